/*
 * Builds a tree of named nodes, where each node holds an instance name, a parent link and an
 * ordered vector of children, and exposes that tree through ITreeNode navigation. The constructor
 * sets the parent link, but child lists are filled separately through addChildren, so callers must
 * do both to keep the tree consistent. Copying works only from a root: clone rebuilds every node
 * with the same names under fresh parents. findSubNodeByName searches the descendants depth first.
 */
package jet.rptservice.pub;

import java.util.Vector;

import jet.rptservice.util.ITreeNode;

public class DataConatinerStructureNode implements ITreeNode {
    private String instName = null;
    private DataConatinerStructureNode parent = null;

    /**
     * Children in insertion order. clear sets this to null, and after that getChildren returns
     * null.
     */
    private Vector children = new Vector();


    //
    // deep clone this object
    //
    public DataConatinerStructureNode cloneIt() {
        DataConatinerStructureNode obj = null;
        try {
            // clone throws for any node that has a parent, so this returns null unless it is
            // called on a root.
            obj = (DataConatinerStructureNode) clone();
        }
        catch (CloneNotSupportedException e) {
            obj = null;
        }

        return obj;
    }


    //
    // deep clone this object
    //
    public Object clone() throws CloneNotSupportedException {
        // only root can be cloned.
        if(!isRoot())
            throw new CloneNotSupportedException("should clone from root node");

        // Only names and structure are copied. The new root has no parent, and every copied
        // descendant is attached beneath it.
        DataConatinerStructureNode rootNew = new DataConatinerStructureNode(instName, null);
        copyChildren(this.children, rootNew);
        return rootNew;
    }

    //
    // recursively copy the given children under the new parent
    //
    private void copyChildren(Vector vChildren, DataConatinerStructureNode parent) {
        if(vChildren.size() <= 0)       //no children
            return;
        Vector vNewChildren = parent.children;
        for(int i=0; i<vChildren.size(); i++) {
            // Each copy gets its new parent here and is appended to that parent's vector on the
            // next line. Its own subtree is then copied recursively, so the order of siblings is
            // kept at every level.
            DataConatinerStructureNode nChild = new DataConatinerStructureNode(((DataConatinerStructureNode)vChildren.get(i)).instName, parent);
            vNewChildren.add(nChild);
            copyChildren(((DataConatinerStructureNode)vChildren.get(i)).children, nChild);
        }
    }

    public void clear() {
        if (children != null) {
            children.clear();
            children = null;
        }
        parent = null;
    }

    /**
     * The node is not added to _parent's children here. Callers must also call addChildren on the
     * parent.
     */
    public DataConatinerStructureNode(String _instName, DataConatinerStructureNode _parent) {
        this.instName = _instName;
        this.parent = _parent;
    }

    public void addChildren(DataConatinerStructureNode node) {
        children.addElement(node);
    }

    public void removeChildren(DataConatinerStructureNode node) {
        children.remove(node);
    }

    // implements ITreeNode
    public ITreeNode getChildAt(int childIndex) {
        return (ITreeNode) children.elementAt(childIndex);
    }

    // implements ITreeNode
    public int getChildIndex(ITreeNode node) {
        return children.indexOf(node);
    }

    // implements ITreeNode
    public int getChildrenCount() {
        return children.size();
    }

    // implements ITreeNode
    public ITreeNode getParent() {
        return parent;
    }

    public String getDataContainerInstName() {
        return instName;
    }

    public DataConatinerStructureNode[] getChildren() {
        if (children == null) return null;
        return (DataConatinerStructureNode[]) children.toArray(new DataConatinerStructureNode[children.size()]);
    }

    // implements ITreeNode
    public boolean isLeaf() {
        if (children.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isRoot() {
        if (parent == null) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Searches only the descendants, not this node, in depth-first pre-order, and returns the
     * first match. For a root with children A (which has child X) and B, a search for "X" checks
     * A, then A's subtree, and returns X before B is visited. A null name never matches, because
     * equals is called on a non-null child name with the search name as argument.
     */
    DataConatinerStructureNode findSubNodeByName(String name) {
        if (this.isLeaf()) {
            return null;
        }
        DataConatinerStructureNode find_node = null;
        DataConatinerStructureNode child_node = null;
        DataConatinerStructureNode child_node_find = null;

        for (int i = 0; i < children.size(); i++) {
            child_node = (DataConatinerStructureNode) children.elementAt(i);
            if (child_node.instName != null && child_node.instName.equals(name)) {
                find_node = child_node;
                break;
            }
            child_node_find = child_node.findSubNodeByName(name);
            if (child_node_find != null) {
                find_node = child_node_find;
                break;
            }
        }
        return find_node;
    }

}

/*
 * Holds a named, described root folder whose children are JetUDBFolder nodes, and picks those
 * children out by folder type. The table, view and synonym getters each scan the direct children
 * for one type constant. getDBFakeNode reuses the table or view list to choose which folders to
 * search for a fake node matching a table or view's resource name. New folders all go through
 * add(JetUDBFolder), which passes -1 to the two-argument add.
 */
package jet.universe;

import java.util.Vector;

import jet.controls.JetString;

public class JetUFolderTree extends JetUDBFolder {

//==== Data ====
    public JetString    name = new JetString(this, "Name");
    public JetString    desc = new JetString(this, "Description");

//==== Methods ====
    /**
     * constructor with name and description
     *
     * @param   strName  name of this folder tree
     * @param   strDesc  description of this folder tree
     */
    public JetUFolderTree(String strName, String strDesc) {
        setName(strName);
        setDesc(strDesc);
    }
    
    /**
     * default constructor
     *
     */
    public JetUFolderTree() {
    }

    /**
     * override add method of UDBFolder
     */
    public void add(JetUDBFolder dbfolder) {
        // add(String, String) also comes through here, so both ways of adding a folder end in the
        // same two-argument call.
        add(dbfolder, -1);
    }

    /**
     * add new folder by name and desc, and return it
     *
     */
    public JetUDBFolder add(String strName, String Desc) {
        // The new folder is added first and then returned, so the caller can fill it in while it
        // is already in the tree.
        JetUDBFolder node = new JetUDBFolder(strName,Desc);
        add(node);
        return node;
    }

    /**
     * get tables folder vector
     *
     * @return vector
     */
    public Vector getTableFolders() {
        Vector recVec = new Vector();
        int iSize = children.size();
        JetUDBFolder child = null;
        // Only direct children are checked; folders nested deeper are not collected by this loop.
        for ( int i = 0;  i < iSize;  i++) {
            child = (JetUDBFolder)children.elementAt(i);
            if( child instanceof JetUDBFolder) {
                if(child.getType()== JetUDBFolder.TYPE_TABLE) {
                    recVec.addElement(child);
                }
            }
        }
        return recVec;
    }

    /**
     * get views folder vector
     *
     * @return vector
     */
    public Vector getViewFolders() {
        Vector recVec = new Vector();
        int iSize = children.size();
        JetUDBFolder child = null;
        for ( int i = 0;  i < iSize;  i++) {
            child = (JetUDBFolder)children.elementAt(i);
            if( child instanceof JetUDBFolder) {
                if(child.getType() == JetUDBFolder.TYPE_VIEW) {
                    recVec.addElement(child);
                }
            }
        }
        return recVec;
    }

    /**
     * get synonyms folder vector
     *
     * @return vector
     */
    public Vector getSynonymFolders() {
        Vector recVec = new Vector();
        int iSize = children.size();
        JetUDBFolder child = null;
        for ( int i = 0;  i < iSize;  i++) {
            child = (JetUDBFolder)children.elementAt(i);
            if( child instanceof JetUDBFolder) {
                if(child.getType() == JetUDBFolder.TYPE_SYNONYM) {
                    recVec.addElement(child);
                }
            }
        }
        return recVec;
    }

    public JetUDBFakeNode getDBFakeNode(JetUTableView node) {
        String resourceName = node.getResourceName();
        Vector rootVec = new Vector();
        // A node that is neither a table nor a view leaves rootVec empty, so the loop never runs
        // and null is returned.
        if(node.isTable()) {
            rootVec = getTableFolders();
        } else if(node.isView()){
            rootVec = getViewFolders();
        }

        JetUDBFakeNode retNode = null;
        JetUDBFolder root = null;
        int size = rootVec.size();
        for (int i = 0; i < size; i ++) {
            root = (JetUDBFolder)rootVec.elementAt(i);
            retNode = root.getDBFakeNodeFromAllByName(resourceName);
            // The first folder that yields a match ends the search, so folders later in the list
            // are not checked for the same name.
            if (retNode != null) {
                break;
            }
        }
        return retNode;
    }
//== Property getter/setter

    public String getName() {
        return name.get();
    }
    public void setName(String strName) {
        name.set(strName);
    }
    public String getDesc() {
        return desc.get();
    }
    public void setDesc(String strDesc) {
        desc.set(strDesc);
    }

    /**
     * get the prefix used for instances of this class.
     */
    public String getInstancePrefix() {
        return "FolderTree";
    }
    public String toString() {
    return name.get();
}
}

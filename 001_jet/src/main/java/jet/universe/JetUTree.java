package jet.universe;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;

public abstract class JetUTree extends JetUTreeNode implements JetContainable {
    Vector children;	// children JetObjects

    public JetUTree() {
        children = new Vector();
    }

// ****************************************************/
// *	Tree Interface (as JetObject Container)	*/
// ****************************************************/
    /**
     *	get children Vector, clone!
     */
    public Vector getChildren() {
        // Shallow copy: callers can iterate or change the copy without touching the tree, but the
        // child objects are shared.
        return (Vector) children.clone();	// careful for locking !!!
    }
    
    /**
     * add a JetObject
     * @param	   child JetObject to be added
     * @return   child 
     */
    public JetObject add(JetObject child) {
        // -1 means append at the end.
        return add(child, -1);
    }
    /**
     * insert a JetObject
     * @param   child JetObject to be added
     * @param	pos position where this child will be inserted 
     * @return  child
     */
    public synchronized JetObject add(JetObject child, int pos) {
        // A null child is ignored and null is returned.
        if (child != null) {
            // remove it from the old parent if the child has a parent
            JetContainable parent = child.getParent();
            if (parent != null) {
                // Adding a child that is already here does nothing and keeps its current position,
                // even when pos differs.
                if (parent == this) {
                    return child;
                }
                // A child has one parent at a time, so it is detached from its old container
                // before being added here.
                parent.remove(child);	// remove
            }
            // add to children vector
            if (pos == -1) {
                children.addElement(child);
            } else {
                // pos must lie between 0 and the child count; otherwise Vector throws
                // ArrayIndexOutOfBoundsException.
                children.insertElementAt(child, pos);
            }
            child.setParent(this);	// set parent
            objectModified();		// mark dirty
        }
        return child;
    }
    /**
     * remove a JetObject
     * @param	child JetObject to be removed
     * @return  child 
     */
    public JetObject remove(JetObject child) {
        objectModified();			// mark dirty
        children.removeElement(child); // remove from children
        // child must not be null. Its parent is cleared even when it was not among these children.
        child.setParent(null);		// set parent as null
        return child;
    }
    /**
     * remove a JetObject which is at position index
     * @param	index index where the children will be removed 
     * @return  child
     */
    public synchronized JetObject remove(int index) {
        // An index out of range throws ArrayIndexOutOfBoundsException.
        return remove((JetObject) children.elementAt(index));
    }

    /**
     *	broadcast 
     * @param		sender	the sender
     * @param	    iMessage	the message
     */
    public void broadcast(JetObject sender, int iMessage) {
        // broadcast to children object
        int iSize = children.size();
        int iIndex = 0;
        while (iIndex < iSize) {
            JetObject xobj = (JetObject) children.elementAt(iIndex++);
            // The sender is skipped so the message is not sent back to it. Only containable
            // children pass it further down.
            if (!xobj.equals(sender)) {	// avoid a loop
                if (xobj instanceof JetContainable) {
                    ((JetContainable) xobj).broadcast(sender, iMessage);
                }
            }
        }
    }
}

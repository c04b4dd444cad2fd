/*
 * Base for tree nodes that pass change notices up to their ancestors: objectModified climbs parent
 * by parent, and handleEvent triggers it for events with id -1000.
 */
package jet.universe;

import java.awt.Event;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.util.HashVector;

public abstract class JetUTreeNode extends JetObject {

    public boolean handleEvent(Event evt) {
        if (evt.id == -1000) {
            objectModified();
        }
        return super.handleEvent(evt);
    }

    /**
     * Recursion stops at the first null or non-JetUTreeNode parent; at this level nothing is
     * recorded, the notice is only forwarded.
     */
    public void objectModified() {
        // return immediately if we don't have a parent.
        JetContainable parent = getParent();
        if (parent == null || !(parent instanceof JetUTreeNode)) {
            return;
        }
        ((JetUTreeNode) parent).objectModified();
    }

    public abstract String getDesc();

    public abstract void setDesc(String desc);

    /**
     * Returns description message about the property groups of UTreeNode.
     * @return HashVector
     */
    public HashVector getPropertyGroups() {
        HashVector grps = super.getPropertyGroups();
        // An empty group set is reported as null, so callers handle only one case for no groups.
        if (grps == null || grps.size() == 0) {
            return null;
        } else {
            return grps;
        }
    }

}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.universe.JetUDemandQuery;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JUnifiedBusinessView;

/**
 * A business view of a data source: named by its display name; its children are the demand query it reads
 * (over a query of the data source) and its elements (details), each naming a field of that query.
 */
public class UnifiedBusinessView extends JUnifiedBusinessView implements JetContainable {

	public JetString displayName = new JetString(this, "DisplayName");

	private final Vector children = new Vector();

	public UnifiedBusinessView() {
	}

	public void add(Object object) {
		children.add(object);
		((JetObject) object).setParent(this);
	}

	/** The elements: the children that are business-logic nodes. */
	public BLNode[] getBLChildren() {
		return blNodes(children);
	}

	/** The business-logic nodes among the children. */
	static BLNode[] blNodes(Vector children) {
		Vector nodes = new Vector();
		for (Object c : children) {
			if (c instanceof BLNode) {
				nodes.add(c);
			}
		}
		return (BLNode[]) nodes.toArray(new BLNode[nodes.size()]);
	}

	public BLNode getByDisplayName(String string) {
		for (BLNode n : getBLChildren()) {
			if (n.getDisplayName().equalsIgnoreCase(string)) {
				return n;
			}
		}
		return null;
	}

	public Vector getChildren() {
		return (Vector) children.clone();
	}

	public String getComment() {
		return null;
	}

	public String getDisplayName() {
		return displayName.get();
	}

	/** A view has no hierarchies here. */
	public HierarchyInfo[] getHierarchies(String string) {
		return new HierarchyInfo[0];
	}

	public String getQualifyDisplayName() {
		return getDisplayName();
	}

	public JetUDemandQuery getQuery() {
		for (Object c : children) {
			if (c instanceof JetUDemandQuery) {
				return (JetUDemandQuery) c;
			}
		}
		return null;
	}

	public String getResourceName() {
		return getDisplayName();
	}

	public JetObject remove(JetObject jetObject) {
		children.remove(jetObject);
		jetObject.setParent((JetContainable) null);
		return jetObject;
	}

	public void setDisplayName(String string) {
		displayName.set(string);
	}

	public void setName(String string) {
		displayName.set(string);
	}
}

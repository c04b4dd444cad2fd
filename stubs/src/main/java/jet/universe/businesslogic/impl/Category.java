// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DTInformation;

/** A folder of business-view elements: named by its display name; its elements (details, ...) are its children. */
public class Category extends jet.universe.businesslogic.CategoryInfo implements JetContainable {

	public JetString displayName = new JetString(this, "DisplayName");

	private final Vector children = new Vector();

	public Category() {
	}

	public void add(Object object) {
		children.add(object);
		((JetObject) object).setParent(this);
	}

	public void addDetail(DTInformation dTInformation) {
		add(dTInformation);
	}

	public void addDetailInformation(DetailInfo detailInfo) {
		add(detailInfo);
	}

	/** The elements: the children that are business-logic nodes. */
	public BLNode[] getBLChildren() {
		return UnifiedBusinessView.blNodes(children);
	}

	/** The business logic this folder lies in. */
	public BusinessLogic getBusinessLogic() {
		return getParent() instanceof BLNode ? ((BLNode) getParent()).getBusinessLogic() : null;
	}

	public Vector getChildren() {
		return (Vector) children.clone();
	}

	public String getDisplayName() {
		return displayName.get();
	}

	public String getName() {
		return getDisplayName();
	}

	/** Named by its display name. */
	public String getResourceName() {
		return getDisplayName();
	}

	public JetObject remove(JetObject jetObject) {
		children.remove(jetObject);
		jetObject.setParent((JetContainable) null);
		return jetObject;
	}

	public void setDescription(Object object) {
	}

	public void setDisplayName(Object object) {
		displayName.set(object);
	}

	public void setName(Object object) {
	}
}

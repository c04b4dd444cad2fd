// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import jet.controls.JetObject;
import jet.controls.JetString;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLNode;

/** An element of a business view: a display name and the mapping name of the field it shows. */
public class DataElement extends JetObject implements jet.universe.businesslogic.DataElementInfo {

	public JetString displayName = new JetString(this, "DisplayName");

	public JetString refMappingName = new JetString(this, "MappingName");

	public DataElement() {
	}

	public String getAggFunction() {
		return null;
	}

	public BLContainer getBLParent() {
		return getParent() instanceof BLContainer ? (BLContainer) getParent() : null;
	}

	/** The business logic the element lies in. */
	public BusinessLogic getBusinessLogic() {
		return getParent() instanceof BLNode ? ((BLNode) getParent()).getBusinessLogic() : null;
	}

	public String getDisplayName() {
		return displayName.get();
	}

	public String getMappingName() {
		return refMappingName.get();
	}

	public String getName() {
		return getDisplayName();
	}

	/** The parent's qualified display name, a dot and the display name. */
	public String getQualifyDisplayName() {
		Object p = getParent();
		return p instanceof BLNode ? ((BLNode) p).getQualifyDisplayName() + "." + getDisplayName() : getDisplayName();
	}

	public String getRefMappingName() {
		return refMappingName.get();
	}

	public String getResourceName() {
		return getDisplayName();
	}
}

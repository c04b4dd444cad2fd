// Stand-in for a class of the missing report engine, written from its callers.
// An entry of a filter control: its fields (the first is the element it filters on).
package jet.reportLogic.objectInfo.osf;

import java.util.Vector;

import jet.ireport.osf.OSFField;

public class OSFEntryInfo extends jet.ireport.osf.OnScreenFilter.OSFEntry {

	private final Vector fields = new Vector();

	public OSFEntryInfo() {
	}

	public void addOSFField(OSFFieldInfo oSFFieldInfo) {
		fields.add(oSFFieldInfo);
	}

	public OSFField getFieldAt(int i) {
		return (OSFField) fields.get(i);
	}

	public int getFieldsCount() {
		return fields.size();
	}

	public Vector getFieldsList() {
		return fields;
	}

	// The business-view element the entry filters on: that of its first field.
	public String getBLColumnName() {
		return fields.isEmpty() ? null : getFieldAt(0).getFieldName();
	}
}

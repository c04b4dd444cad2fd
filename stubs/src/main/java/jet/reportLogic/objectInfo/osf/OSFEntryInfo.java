// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo.osf;

public class OSFEntryInfo extends jet.ireport.osf.OnScreenFilter.OSFEntry {

	public OSFEntryInfo() {
	}

	public void addOSFField(OSFFieldInfo oSFFieldInfo) {
		getFieldsList().add(oSFFieldInfo);
	}

	// The business-view element the entry filters on (given by the entries the callers make).
	public String getBLColumnName() {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.osf;

import jet.ireport.osf.OSFField;
import jet.ireport.osf.OnScreenFilter;

public class DefaultOSFEntryImpl extends OnScreenFilter.OSFEntry {

	public DefaultOSFEntryImpl() {
	}

	public void addOSFField(OSFField oSFField) {
	}
}

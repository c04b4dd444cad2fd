// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.osf;

import jet.controls.QueryInfoImpl;
import jet.ireport.osf.OSFField;

public class DefaultOSFFieldImpl extends OSFField {

	public DefaultOSFFieldImpl() {
	}

	public DefaultOSFFieldImpl(QueryInfoImpl queryInfoImpl, String string, Object object, String string2) {
	}
}

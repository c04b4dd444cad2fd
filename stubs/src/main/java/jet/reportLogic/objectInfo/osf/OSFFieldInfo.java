// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo.osf;

import jet.controls.QueryInfoImpl;

public class OSFFieldInfo extends jet.ireport.osf.OSFField {

	public OSFFieldInfo() {
	}

	public OSFFieldInfo(QueryInfoImpl queryInfoImpl, String string, String string2, String string3) {
		super(queryInfoImpl, string);
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import jet.datastream.DSSection;

public class DSResultKit {

	public DSResultKit() {
	}

	public static boolean hasGroup(DSSection dSSection) {
		return false;
	}

	public static boolean isRootGroup(DSSection dSSection) {
		return false;
	}
}

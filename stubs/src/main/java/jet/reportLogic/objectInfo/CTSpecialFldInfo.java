// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

public class CTSpecialFldInfo extends CTSumFldInfo {

	public CTSpecialFldInfo() {
	}

	public CTSpecialFldInfo(String string, String string2, String string3, int i, int i2, int i3, int i4, boolean b, int i5) {
	}

	public int get_breakBy() {
		return 0;
	}

	public int get_function() {
		return 0;
	}

	public boolean get_isX() {
		return false;
	}

	public int get_refer() {
		return 0;
	}

	public int get_referIndex() {
		return 0;
	}
}

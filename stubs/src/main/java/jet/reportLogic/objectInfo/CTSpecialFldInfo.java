// Stand-in for a class of the missing report engine, written from its callers.
// A special summary of a crosstab: a function (specFunc) of another summary (refer, referIndex),
// broken by a header (breakBy) of an axis (isX).
package jet.reportLogic.objectInfo;

public class CTSpecialFldInfo extends CTSumFldInfo {

	public CTSpecialFldInfo() {
	}

	public CTSpecialFldInfo(String string, String string2, String string3, int i, int i2, int i3, int i4, boolean b, int i5) {
		blColumnName = string;
		aggFunc = string2;
		label = string3;
		type = i;
		breakBy = i2;
		refer = i3;
		function = i4;
		isX = b;
		referIndex = i5;
	}

	public int get_breakBy() {
		return breakBy;
	}

	public int get_function() {
		return function;
	}

	public boolean get_isX() {
		return isX;
	}

	public int get_refer() {
		return refer;
	}

	public int get_referIndex() {
		return referIndex;
	}
}

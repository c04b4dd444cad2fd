// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

public class FlyFormulaInfo {

	public FlyFormulaInfo() {
	}

	public FlyFormulaInfo(String string, String string2, String string3, String string4, int i) {
	}

	public String getBusinessDisplayName() {
		return null;
	}

	public String getBusinessQualifyDisplayName() {
		return null;
	}

	public String getDisplayName() {
		return null;
	}

	public String getFormulaExpression() {
		return null;
	}

	public String getMappingName() {
		return null;
	}

	public Object getRoleType() {
		return null;
	}

	public int getSqlType() {
		return 0;
	}

	public boolean isGroupBy() {
		return false;
	}
}

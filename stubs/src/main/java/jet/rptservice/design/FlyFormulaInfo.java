// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

public class FlyFormulaInfo {

	public FlyFormulaInfo() {
	}

	public FlyFormulaInfo(String string, String string2, int i) {
	}

	public String getDisplayName() {
		return null;
	}

	public Object getExpression() {
		return null;
	}

	public FlyFmlNameInfomation getFlyFmlNameInfomation() {
		return null;
	}

	public Object getRoleType() {
		return null;
	}

	public void setFlyFmlNameInfomation(DisplayName displayName) {
	}
}

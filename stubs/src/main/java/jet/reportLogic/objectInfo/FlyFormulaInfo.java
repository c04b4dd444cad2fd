// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

// A formula added to a report for a business view: the view, its mapping name, the name it shows, its
// expression and its use type; its values are numbers.
public class FlyFormulaInfo {

	private String view, mappingName, displayName, expression;

	private int useType;

	public FlyFormulaInfo() {
	}

	public FlyFormulaInfo(String string, String string2, String string3, String string4, int i) {
		view = string;
		mappingName = string2;
		displayName = string3;
		expression = string4;
		useType = i;
	}

	public String getBusinessDisplayName() {
		return displayName;
	}

	public String getBusinessQualifyDisplayName() {
		return view + "." + displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getFormulaExpression() {
		return expression;
	}

	public String getMappingName() {
		return mappingName;
	}

	public Object getRoleType() {
		return Integer.valueOf(useType);
	}

	public int getSqlType() {
		return java.sql.Types.DECIMAL;
	}

	public boolean isGroupBy() {
		return false;
	}
}

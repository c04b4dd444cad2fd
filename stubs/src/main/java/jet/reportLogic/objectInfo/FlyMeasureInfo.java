// Stand-in for a class of the missing report engine, written from its callers.
// A measure added to a report for a business view: the view, the name it shows, its summary
// function and the element it is based on; its values are decimal numbers.
package jet.reportLogic.objectInfo;

public class FlyMeasureInfo {

	private String view, displayName, function, based;

	public FlyMeasureInfo() {
	}

	public FlyMeasureInfo(String string, String string2, String string3, String string4) {
		view = string;
		displayName = string3;
		function = string4;
	}

	public Object getAggFunctionName() {
		return function;
	}

	public Object getBasedQualifyDisplayName() {
		return based;
	}

	public String getBusinessDisplayName() {
		return displayName;
	}

	public String getBusinessQualifyDisplayName() {
		return view + "." + displayName;
	}

	public Object getDisplayName() {
		return displayName;
	}

	public int getSqlType() {
		return java.sql.Types.DECIMAL;
	}

	public void setBasedQualifyDisplayName(String string) {
		based = string;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

public class FlyMeasureInfo {

	public FlyMeasureInfo() {
	}

	public FlyMeasureInfo(String string, String string2, String string3, String string4) {
	}

	public Object getAggFunctionName() {
		return null;
	}

	public Object getBasedQualifyDisplayName() {
		return null;
	}

	public String getBusinessDisplayName() {
		return null;
	}

	public String getBusinessQualifyDisplayName() {
		return null;
	}

	public Object getDisplayName() {
		return null;
	}

	public int getSqlType() {
		return 0;
	}

	public void setBasedQualifyDisplayName(String string) {
	}
}

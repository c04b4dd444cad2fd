// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

public class FlyMeasureInfo {

	public FlyMeasureInfo() {
	}

	public FlyMeasureInfo(String string, Object object, String string2) {
	}

	public String getBasedResource() {
		return null;
	}

	public Object getDisplayName() {
		return null;
	}

	public Object getFunction() {
		return null;
	}

	public void setFlyMeasureNameInfomation(DisplayName displayName) {
	}
}

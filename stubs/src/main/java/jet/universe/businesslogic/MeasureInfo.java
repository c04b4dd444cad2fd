// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

public class MeasureInfo extends DataElementInfo {

	public MeasureInfo() {
	}

	public String getQualifyDisplayName() {
		return null;
	}

	public boolean isCustomized() {
		return false;
	}
}

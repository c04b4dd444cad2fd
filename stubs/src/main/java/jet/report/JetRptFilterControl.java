// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import java.util.List;
import java.util.Vector;
import jet.ireport.osf.OnScreenFilter;
import jet.report.specialFunc.SpecialFunction;

public class JetRptFilterControl extends OnScreenFilter {

	// A control filtering the rows of data containers on a business-view element: its title and whether
	// it is a slider (and of which type, 0 or 1) or a list.
	public jet.controls.JetString titleText = new jet.controls.JetString(this, "TitleText");

	private int sliderType = -1;

	// The entries (the elements it filters on), the data containers it applies to (all of the report, or
	// those named) and the values chosen in it.
	private final Vector entries = new Vector();

	private boolean applyToAll;

	private List applyTo = new java.util.ArrayList(), selections;

	public JetRptFilterControl() {
		blColumnName = new jet.controls.JetString(this, "BLColumnName");
	}

	public void setSliderType(int i) {
		sliderType = i;
	}

	// Takes what a filter control info says: its entries, slider type and the data containers it applies to.
	public void define(jet.reportLogic.objectInfo.FilterControlInfo info) {
		entries.clear();
		if (info.getOSFEntryList() != null)
			entries.addAll(info.getOSFEntryList());
		if (!entries.isEmpty())
			blColumnName.set(((jet.reportLogic.objectInfo.osf.OSFEntryInfo) entries.get(0)).getBLColumnName());
		sliderType = info.getSliderType();
		applyToAll = info.isApplyToAll(null);
		applyTo = new java.util.ArrayList(info.getApplyToInstNames(null));
	}

	public Vector getFilterEntries() {
		return entries;
	}

	public List getApplyToInstNames(String string) {
		return applyTo;
	}

	public List getCurrentSelections() {
		return selections;
	}

	public List getCustomizedValueList() {
		return null;
	}

	public FormatProperty getFormatProperty() {
		return null;
	}

	public int getSliderType() {
		return sliderType;
	}

	public SpecialFunction getSpecialFunction() {
		return null;
	}

	public boolean isApplyToAllDataContainer(String string) {
		return applyToAll;
	}

	public boolean isCustomizedValueList() {
		return false;
	}

	public void setConditionReversed(boolean b) {
	}

	public void setCurrentSelections(List list) {
		selections = list;
	}

	public void setCurrentSelections(boolean b, List list) {
		selections = list;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import java.util.List;
import jet.ireport.osf.OnScreenFilter;
import jet.report.specialFunc.SpecialFunction;
import jet.util.Propertiable;

public class JetRptFilterControl extends OnScreenFilter {

	// A control filtering the rows of data containers on a business-view element: its title and whether
	// it is a slider (and of which type, 0 or 1) or a list.
	public jet.controls.JetString titleText = new jet.controls.JetString(this, "TitleText");

	private int sliderType = -1;

	public JetRptFilterControl() {
		blColumnName = new jet.controls.JetString(this, "BLColumnName");
	}

	public void setSliderType(int i) {
		sliderType = i;
	}

	public List getApplyToInstNames(String string) {
		return null;
	}

	public List getCurrentSelections() {
		return null;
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
		return false;
	}

	public boolean isCustomizedValueList() {
		return false;
	}

	public void setConditionReversed(boolean b) {
	}

	public void setCurrentSelections(List list) {
	}

	public void setCurrentSelections(boolean b, List list) {
	}
}

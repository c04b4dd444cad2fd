// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import java.util.List;
import jet.ireport.osf.OnScreenFilter;
import jet.report.specialFunc.SpecialFunction;
import jet.util.Propertiable;

public class JetRptFilterControl extends OnScreenFilter {

	public JetRptFilterControl() {
	}

	public List getApplyToInstNames(String string) {
		return null;
	}

	public <R> R getArtificialDataType() {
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

	public <R> R getInstName() {
		return null;
	}

	public Propertiable getPropertyByName(String string) {
		return null;
	}

	public int getSliderType() {
		return 0;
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

// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptSliderCtrl extends JetRptFilterControl {

	public JetRptSliderCtrl() {
	}

	public String getCustomizedEndValue() {
		return null;
	}

	public String getCustomizedStartValue() {
		return null;
	}
}

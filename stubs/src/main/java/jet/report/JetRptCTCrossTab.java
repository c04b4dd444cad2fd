// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;
import jet.ireport.IDataContainer;
import jet.universe.JetUProcParameter;

public class JetRptCTCrossTab extends JetRptDataContainer implements IDataContainer {

	public jet.controls.JetBoolean avoidOrphanHeader;

	public jet.controls.JetNumber boundaryValue;

	public jet.controls.JetBoolean columnTotalOnLeft;

	public jet.controls.JetBoolean isTableStyle;

	public jet.controls.JetBoolean repeatAgg;

	public jet.controls.JetBoolean repeatRowHeader;

	public jet.controls.JetBoolean rowTotalOnTop;

	public jet.controls.JetBoolean verticalLayout;

	public JetRptCTCrossTab() {
	}

	public boolean getColumnTotalOnLeft(Object object) {
		return false;
	}

	public boolean getRowTotalOnTop(Object object) {
		return false;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;
import jet.ireport.IDataContainer;
import jet.universe.JetUProcParameter;

public class JetRptCTCrossTab extends JetRptDataContainer implements IDataContainer {

	public JetUProcParameter avoidOrphanHeader;

	public Property boundaryValue;

	public Property columnTotalOnLeft;

	public FormatProperty isTableStyle;

	public Property repeatAgg;

	public JetUProcParameter repeatRowHeader;

	public Property rowTotalOnTop;

	public JetUProcParameter verticalLayout;

	public JetRptCTCrossTab() {
	}

	public boolean getColumnTotalOnLeft(Object object) {
		return false;
	}

	public boolean getRowTotalOnTop(Object object) {
		return false;
	}
}

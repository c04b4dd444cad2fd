// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import java.util.Vector;
import jet.universe.JetUProcParameter;

public class JetRptChartPlatform {

	public Vector catGroup;

	public jet.controls.JetProperty dataSource;

	public Vector group1;

	public JetUProcParameter group2;

	public jet.controls.JetUnitNumber height;

	public int iNHeight;

	public int iNWidth;

	public JetUProcParameter isCombo;

	public JetUProcParameter primaryType;

	public JetUProcParameter secondType;

	public JetUProcParameter value;

	public jet.controls.JetUnitNumber width;

	public JetRptChartPlatform() {
	}

	public void add(Object object) {
	}

	public String getQualifyName() {
		return null;
	}

	public void setEditable() {
	}

	public void setInstName(String string) {
	}
}

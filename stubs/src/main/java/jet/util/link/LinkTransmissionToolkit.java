// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.link;

import jet.reportset.JetRptReport;

public class LinkTransmissionToolkit {

	public LinkTransmissionToolkit() {
	}

	public static void doPropetyTransmission(Object object, JetRptReport jetRptReport, PropValueProvider propValueProvider, JetRptReport jetRptReport2, boolean b) {
	}
}

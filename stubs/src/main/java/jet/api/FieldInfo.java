// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import jet.report.JetRptCTCrossTab;

public class FieldInfo {

	public Object[] aggInfo;

	public Object[][][] aggs;

	public Object[] colField;

	public Object[] colText;

	public Object[] rowField;

	public Object[] rowText;

	public FieldInfo() {
	}

	public FieldInfo(JetRptCTCrossTab jetRptCTCrossTab) {
	}
}

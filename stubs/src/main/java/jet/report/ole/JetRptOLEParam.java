// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.ole;

public class JetRptOLEParam {

	public JetRptOLEParam() {
	}

	public Object getParamName() {
		return null;
	}

	public Object getParamValue() {
		return null;
	}
}

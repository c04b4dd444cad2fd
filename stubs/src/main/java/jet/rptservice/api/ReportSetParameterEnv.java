// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.formula.ParamDesc;
import jet.rptservice.impl.ReportSetParameterEnvInfo;
import jet.util.nls.NLSApplyParam;

public class ReportSetParameterEnv {

	// The parameters the reports of a set use, by name, and per report the ones it uses.
	private final Hashtable params = new Hashtable();

	private final Map byReport = new HashMap();

	public ReportSetParameterEnv() {
	}

	ReportSetParameterEnv(Map<String, Vector> byReport) {
		for (Map.Entry<String, Vector> e : byReport.entrySet()) {
			this.byReport.put(e.getKey(), e.getValue());
			for (Object d : e.getValue())
				params.put(((ParamDesc) d).getName(), d);
		}
	}

	public void changeParameterPromptNLS(NLSApplyParam nLSApplyParam) {
	}

	public void clear() {
	}

	public Hashtable getAllParameters(boolean b) {
		return params;
	}

	public Map getInteractiveModeReportParameters() {
		return params.isEmpty() ? null : byReport;
	}

	public Object getReportParameters() {
		return byReport;
	}

	public boolean haveParameters() {
		return !params.isEmpty();
	}

	public ParamDesc[] paramValueChanged(String string, Object object) {
		return null;
	}

	public void processInteractiveModeParameterValues() {
	}

	public void startInteractiveMode() {
	}

	public HashMap update() {
		return new HashMap(params);
	}

	public void update(ReportSetParameterEnvInfo reportSetParameterEnvInfo) {
	}

	public Vector validateParameterValues() {
		return new Vector();
	}
}

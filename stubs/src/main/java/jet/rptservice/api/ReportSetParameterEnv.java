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

	public ReportSetParameterEnv() {
	}

	public void changeParameterPromptNLS(NLSApplyParam nLSApplyParam) {
	}

	public void clear() {
	}

	public Hashtable getAllParameters(boolean b) {
		return null;
	}

	public Map getInteractiveModeReportParameters() {
		return null;
	}

	public Object getReportParameters() {
		return null;
	}

	public boolean haveParameters() {
		return false;
	}

	public ParamDesc[] paramValueChanged(String string, Object object) {
		return null;
	}

	public void processInteractiveModeParameterValues() {
	}

	public void startInteractiveMode() {
	}

	public HashMap update() {
		return null;
	}

	public void update(ReportSetParameterEnvInfo reportSetParameterEnvInfo) {
	}

	public Vector validateParameterValues() {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.rptservice.engine;

import java.util.Vector;
import jet.rptservice.engine.infocenter.ReportViewCenter;

public class ViewEngine {

	public ViewEngine() {
	}

	public ReportViewCenter getReportViewCenter() {
		return null;
	}

	public void removeParamFormCatch(Vector vector) {
	}
}

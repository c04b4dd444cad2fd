// Stand-in for a class of the missing report engine, written from its callers.
package jet.convertrpt.exportview;

import java.util.Map;

public class ExportViewConvertResult {

	public ExportViewConvertResult() {
	}

	public Map getLCToResultMapping() {
		return null;
	}

	public ReportSet getReportSet() {
		return null;
	}
}

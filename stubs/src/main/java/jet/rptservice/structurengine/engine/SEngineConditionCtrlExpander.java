// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.engine;

public class SEngineConditionCtrlExpander {

	public SEngineConditionCtrlExpander() {
	}

	public SEngineConditionCtrlExpander(SReportViewEngine sReportViewEngine) {
	}
}

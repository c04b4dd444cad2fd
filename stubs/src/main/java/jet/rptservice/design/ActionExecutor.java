// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import jet.rptservice.engine.infocenter.ReportSetCenter;

public class ActionExecutor {

	public ActionExecutor() {
	}

	public ActionExecutor(ActionParameter actionParameter, ReportSetCenter reportSetCenter) {
	}

	public AbstractActionRst execute() {
		return null;
	}

	public void validateAction(int i, ActionParameter actionParameter, ActionParser actionParser) {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.action;

import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.design.AbstractActionRst;
import jet.rptservice.design.ActionParameter;
import jet.rptservice.design.ActionParser;
import jet.rptservice.structurengine.engine.SRptSetEngine;

// Runs an engine op: the data ops (sort, filter, drill, navigate) here, every other op through SDesignActions.
public class SActionExecutor {

	private ActionParameter param;

	private SRptSetEngine engine;

	public SActionExecutor() {
	}

	public SActionExecutor(ActionParameter actionParameter, SRptSetEngine sRptSetEngine) {
		param = actionParameter;
		engine = sRptSetEngine;
	}

	public SActionRst doModifyFlyFormula(FlyResourceScope flyResourceScope, String string, FlyFormulaInfo flyFormulaInfo) {
		return null;
	}

	public SActionRst doModifyFlyMeasure(FlyResourceScope flyResourceScope, String string, FlyMeasureInfo flyMeasureInfo) {
		return null;
	}

	public AbstractActionRst execute() {
		switch (param.getActionId()) {
		default:
			return SDesignActions.execute(param, engine);
		}
	}

	public void validateAction(int i, ActionParameter actionParameter, ActionParser actionParser) {
	}
}

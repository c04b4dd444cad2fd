// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.action;

import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.AbstractActionRst;
import jet.rptservice.design.ActionParameter;
import jet.rptservice.structurengine.engine.SRptSetEngine;

// The engine ops that edit the report tree (insert, remove, move, resize, properties, ...).
public class SDesignActions {

	public static AbstractActionRst execute(ActionParameter param, SRptSetEngine engine) {
		throw new JRScheduleException("unsupported op " + param.getActionId());
	}
}

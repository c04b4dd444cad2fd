/*
 * Drills up on a component by passing op 126, the current report sheet and the component as drill
 * source to doAction0 in the base class. Type 4 containers add category and series when present,
 * and other containers send the dimension name from jrd_dimension_name.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.ComponentKit;

import java.util.Hashtable;

import jet.report.JetRptObject;

public class GoUpAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter parameter) {
		int op = 126;
		
		String compName = (String)parameter.getRequestParameter("jrd_comp");
		AbStructuredEngine wre = this.getStructuredEngine();
		
		Hashtable paraDefSet = new Hashtable();
		
		paraDefSet.put("rpt_name", wre.getWebReport().getCurrentReportSheet());
		// Unlike GoToAction, drill_source is set for every container type here, type 4 included.
		paraDefSet.put("drill_source", compName);
				
		JetRptObject target = this.getContainerComponent(compName);
		int targetType = ComponentKit.getContainerType(target);
		
		if(targetType == 4){
			String value = (String)parameter.getRequestParameter("category");
			if(value != null)
			   paraDefSet.put("drill_destination", value);
			
			value = (String)parameter.getRequestParameter("series");
			if(value != null)
				paraDefSet.put("drill_destination1", value);
		}
		else{
			paraDefSet.put("drill_destination", (String)parameter.getRequestParameter("jrd_dimension_name"));
		}
		paraDefSet.put("OP", op);
		return super.doAction0(parameter, paraDefSet);			
	}
}

/*
 * Updates a monitor chart's refresh settings and its paper's Y and Y2 axis maxima in one combined
 * engine request. The chart is found by component name in the report set, and its definition is
 * copied. Two sub-requests are built: operation 97 carries the modified chart definition and
 * operation 11 carries the paper axis maxima. Both are wrapped in an operation 125 request and
 * passed to doAction0.
 */
package com.mirevo.web.modules.component.service.action;

import chart.ChartDefinition;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

import jet.report.chart.JetRptChartPlatform;
import jet.rptservice.api.IActionParameter;

public class MonitorGraphAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter ap) {

		// The object definition must arrive already parsed as a JSONObject. A missing one returns
		// error 524293 before any chart lookup.
		JSONObject objectDefinitionJO = (JSONObject) ap.getRequestParameter("jrd_objdef");
		if(objectDefinitionJO == null) {
			return new ActionResultImpl(new WRException(524293, "jrd_objdef" + "is null."));
		}
		String chartName = (String) ap.getRequestParameter("jrd_comp");
		  
		AbStructuredEngine abstructuredengine = getStructuredEngine();
		WebReport webreport = abstructuredengine.getWebReport();
				
		// The component name must resolve to a JetRptChartPlatform in the report set for the cast
		// to succeed.
		JetRptChartPlatform chart = (JetRptChartPlatform)webreport.getJetRptSet().nameToObject(chartName);
		
		//Use a copy instance
		ChartDefinition chartDef = chart.getChartDefinition().getCopyInstance();
		
		//Paper config
		JSONObject paperPops = objectDefinitionJO.optJSONObject("paperPops");
		// paperPops is expected to be present. Its paperInstName names the target paper component,
		// and yMax and y2Max are sent as strings under the axis property keys.
		Hashtable tempElementH = new Hashtable();
		tempElementH.put("comp_name", paperPops.optString("paperInstName"));
		Hashtable propertiesTableH = new Hashtable();
		propertiesTableH.put("AxisYMaxValue", paperPops.optString("yMax"));
		propertiesTableH.put("AxisY2MaxValue", paperPops.optString("y2Max"));//add the yaxis2 max value
		tempElementH.put("properties", propertiesTableH);
		IActionParameterImpl retParameterP_Paper = new IActionParameterImpl(11, tempElementH);
		
		
		//Chart config
		JSONObject chartPops = objectDefinitionJO.optJSONObject("chartDef");
		// Both settings fall back to 0 when chartDef lacks the interval or disNum key.
		chartDef.setRefreshInterval(chartPops.optInt("interval", 0));
		chartDef.setDisplayValueNumber(chartPops.optInt("disNum", 0));
		
		Hashtable hashtable = new Hashtable();
		hashtable.put("rpt_name", abstructuredengine.getCurrentReportSheet());
		hashtable.put("chart_infomation", chartDef);
		hashtable.put("comp_name", chartName);
		hashtable.put("modify_pre_expression", "false");
		hashtable.put("modify_component_title", "false");
		IActionParameterImpl actionParameterChart = new IActionParameterImpl(97, hashtable);
		
		// The chart sub-request is placed before the paper sub-request in the list handed to the
		// engine.
		ArrayList subActionParams = new ArrayList();
		subActionParams.add(actionParameterChart);
		subActionParams.add(retParameterP_Paper);
		
		Hashtable returnH = new Hashtable();
		returnH.put("OP", new Integer(125));
		returnH.put("sub_action_params", subActionParams);
		returnH.put("rpt_name", abstructuredengine.getCurrentReportSheet());
		return super.doAction0(ap, returnH);
	}

	/**
	 * Pairs an operation code with its parameter table so that sub-requests can be nested inside
	 * the operation 125 request. The table is kept by reference.
	 */
	static class IActionParameterImpl implements IActionParameter
	{
		private Hashtable params = null;
		private int op = -1;
		
		public IActionParameterImpl(int op, Hashtable subActionParameter) {
			this.op = op;
			this.params = subActionParameter;
		}

		public int getOp() {
			return op;
		}

		public Hashtable getParams() {
			return params;
		}
		
	}

}

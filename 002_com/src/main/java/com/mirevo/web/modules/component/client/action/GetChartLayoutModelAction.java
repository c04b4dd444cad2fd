/*
 * Builds a chart layout model for one component. It fetches chart data by running
 * GetChartDataAction and loads the component through GetComponentAction. A ChartCreater, using the
 * component's rounding mode, then produces the chart properties and dataset model, which are
 * returned in a new result object under the keys chartProps and chartDatasetModel.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChartDataResult;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.component.client.creater.ChartCreater;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetChartLayoutModelAction extends WebLayoutAction {
	
	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		ActionParameter param = E.getActionParameter();
		ResultObjectImpl ro = new ResultObjectImpl();
		// String.valueOf turns a missing flag into the text "null" rather than null, and turns
		// Boolean.TRUE into "true".
		String isHeatMap = String.valueOf(param.getRequestParameter("jrd_isHeatMap"));
		String jrd_comp = (String) param.getRequestParameter("jrd_comp");
		ChartDataResult chartRst = getChartData(isHeatMap, jrd_comp);
		WebRptObject rpt = getComponent(jrd_comp);
		ChartCreater cc = new ChartCreater(chartRst, rpt);
		// The rounding mode is set on the creater before either getter is called.
		int rMode = getRoundingMode(jrd_comp);
		cc.setrMode(rMode);
		ro.put("chartProps", cc.getChartProsp());
		ro.put("chartDatasetModel", cc.getChartDatasetModel());
		return super.handleActionResult(new ActionResultImpl(ro));
	}

	/**
	 * Runs GetChartDataAction with a cloned parameter that carries the heat-map flag and the
	 * component name. Unlike getComponent, a failed result is thrown as its own exception rather
	 * than turned into null.
	 */
	private ChartDataResult getChartData(String isHeatMap, String jrd_comp) {
		ActionResult result = null;
		try {
			ActionParameter param = E.getActionParameter().cloneIt("GetChartDataAction");
			param.setParameter("jrd_isHeatMap", isHeatMap);
			param.setParameter("jrd_comp", jrd_comp);
			result = webos.doAction(E.getPID(), param);
		} catch (WRException e) {
			Logger.logE(e);
			throw e;
		}
		if (result.isOK()) {
			return (ChartDataResult) result.getResultObject();
		} else {
			throw result.getException();
		}
	}

	/**
	 * Clones the action parameter as GetComponentAction with jrd_comp set. A WRException is logged
	 * and rethrown, and an unsuccessful result gives null.
	 */
	private WebRptObject getComponent(String jrd_comp) {
		ActionResult result = null;
		try {
			ActionParameter param = E.getActionParameter().cloneIt("GetComponentAction");
			param.setRequestParameter("jrd_comp", jrd_comp);
			result = webos.doAction(E.getPID(), param);
		} catch (WRException e) {
			Logger.logE(e);
			throw e;
		}
		if (result.isOK()) {
			return (WebRptObject) result.getResultObject();
		}
		return null;
	}
}

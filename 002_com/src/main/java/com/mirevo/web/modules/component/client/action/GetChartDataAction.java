/*
 * Fetches chart data through webos.doAction and turns it into a ChartDataResult ready for
 * rendering, which is returned through the inherited result handling. The result gets the user's
 * report locale, time zone and the report directory. Then, when chart info exists, NLS
 * dictionaries are attached for heat maps or org charts, and a ChartCreater fills in the chart
 * properties and dataset model. Two helper calls, GetComponentAction and GetAvailNLSDicAction, are
 * made with cloned action parameters.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChartDataResult;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.component.client.creater.ChartCreater;
import com.mirevo.web.modules.component.client.util.HeatMapDataBuild;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.vfs.VFile;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.ChartInfo;

public class GetChartDataAction extends AbstractAction {

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		ActionResult result = null;
		try {
			// A failure carried inside the result is rethrown, so that it and a thrown WRException
			// take the same path: it is logged, then converted by handleWRException.
			result = webos.doAction(E.getPID(), E.getActionParameter());
			WRException e = result.getException();
			if (e != null) {
				throw e;
			}
		} catch (WRException e) {
			Logger.logE(e);
			return super.handleWRException(e);
		}
		// The result object is changed in place, so the same result given to handleActionResult
		// below carries the locale, directory and chart settings.
		ChartDataResult chartDataRst = (ChartDataResult) result.getResultObject();
		chartDataRst.setLocale(user.getRptLocale());
		chartDataRst.setTimeZone(user.getRptTimeZone());
		ActionParameter param = E.getActionParameter();
		VFile dir = E.getReportDir();
		// When no report directory is set, the IDs are set from the product, report-set and report
		// IDs with a null fourth argument, and the directory is read once more.
		if (dir == null) {
			E.setJRIDs(E.getProductID(), E.getRptsetID(), E.getReportID(), null);
			dir = E.getReportDir();
		}
		chartDataRst.setVF(dir);
		String comp = (String) param.getRequestParameter("jrd_comp");
		WebRptObject rpt = getComponent(comp);
		ChartDataModel dataModel = chartDataRst.getChartDataModel();
		ChartInfo chartInfo = dataModel.getChartInfo();
		if (chartInfo != null) {
			boolean isHeatMap = chartInfo.isHeatMap();
			boolean isOrgChart = chartInfo.isOrgChart();
			// Heat map is checked first, so chart info that reports both kinds takes only the
			// heat-map branch. That branch also runs HeatMapDataBuild.calculate with the
			// dictionary before it is attached.
			if (isHeatMap) {
				List colNames = RenderUtil.listChartHeatMapBlColNames(dataModel);
				KVMapDef nls = getNLSDict(rpt, colNames);
				HeatMapDataBuild builder = new HeatMapDataBuild(dataModel, rpt, nls);
				builder.calculate();
				chartDataRst.setHeatMapNLS(nls);
			} else if (isOrgChart) {
				List colNames = RenderUtil.listChartOrgBlColNames(dataModel);
				chartDataRst.setOrgNLS(getNLSDict(rpt, colNames));
			}
			// This runs for every chart that has chart info, after any NLS dictionary has been
			// attached to the result.
			ChartCreater chartCreater = new ChartCreater(chartDataRst, rpt);
			chartDataRst.setChartProps(chartCreater.getChartProsp());
			chartDataRst.setChartDatasetModel(chartCreater.getChartDatasetModel());
		}
		return super.handleActionResult(result);
	}

	/**
	 * Loads the named component by cloning the action parameter as GetComponentAction with
	 * jrd_comp set. A WRException is logged and rethrown, and an unsuccessful result gives null.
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

	/**
	 * Returns null without any call when the user's enableNLS property is false or unset, since
	 * the default is FALSE; this is the key that ChangeAvailNLSAction writes. Otherwise it asks
	 * GetAvailNLSDicAction for a dictionary and returns it, or null when that action fails.
	 */
	protected KVMapDef getNLSDict(WebRptObject rpt, List blColNames) {
		Boolean b = (Boolean) user.getProperty("enableNLS", Boolean.FALSE);
		if (!b) {
			return null;
		}
		ActionParameterImpl param = (ActionParameterImpl) E.getActionParameter().cloneIt("GetAvailNLSDicAction");
		List dms = RenderUtil.listDataMappingFiles(rpt).getFiles();
		KVMapDef imm = RenderUtil.getDataMappingFiles(rpt);
		// Data-mapping files and the inst2dic map are sent only together, and only when the
		// mapping list is non-empty.
		if ((dms != null) && (!dms.isEmpty())) {
			JSONArray jsa = JSONArray.listToJSONArray(dms);
			param.setParameter("dataMapping", jsa);
			param.setParameter("inst2dic", imm);
		}
		// Column names are sent as a JSON array together with the component's instance name; for
		// colNames [Region, Sales], blColNames is a two-entry array. A null or empty list sends
		// neither value.
		if ((blColNames != null) && (!blColNames.isEmpty())) {
			JSONArray jsa = JSONArray.listToJSONArray(blColNames);
			param.setParameter("blColNames", jsa);
			param.setParameter("jrd_comp", rpt.getInstanceName());
		}
		ActionResult result = webos.doAction(E.getPID(), param);
		if (result.isOK()) {
			return (KVMapDef) result.getResultObject();
		}
		return null;
	}
}

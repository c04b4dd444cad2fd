/*
 * Lays out a crosstab component in two kinds of request, told apart by flags in jrd_objdef. A
 * skeleton request (isGetSkeleton true) fetches the definition through GetComponentAction and the
 * data through GetCrosstabDataAction, caches them as "rpt" and "data" on the component's MemvDir
 * under the report directory, and returns a SimpleCrosstab layout. With isNeedDummy it also lays
 * out a canvas over dummy data and caches it as "rst". Any other request is a slice request: it
 * reads the cached "rpt" and "data", cuts out the row and column range named in jrd_objdef, and
 * lays out only that slice on a CrosstabCanvas. A skeleton request therefore has to come first, or
 * the slice requests find nothing cached.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Result;
import com.mirevo.web.ResultObject;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.CrossDataResult;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.report.crosstab.WebRptCTCrosstab;
import com.mirevo.web.modules.component.client.layout.LayoutManager;
import com.mirevo.web.modules.component.client.layout.crosstab.CrosstabCanvas;
import com.mirevo.web.modules.component.client.layout.crosstab.SimpleCrosstab;
import com.mirevo.web.modules.component.client.layout.util.IDGenerator;
import com.mirevo.web.modules.component.client.util.CrosstabDummyDataCreator;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.dataservice.api.adapter.CTAggRow;
import jet.dataservice.api.adapter.CrosstabDataModel;

public class GetSliceCrosstabLayoutAction extends WebLayoutAction {
	/**
	 * Set from jrd_comp at the start of every request; getComponentFile, getCrosstab and
	 * fetchCrosstabData all read it, so it must be set before any of them runs.
	 */
	private String componentName;

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		ActionParameter actionParameter = E.getActionParameter();
		this.componentName = ((String) actionParameter
				.getParameter("jrd_comp"));
		VFile componentFile = getComponentFile();

		Boolean isGetSkeleton = Boolean.valueOf(false);
		boolean noNeedData = false;

		Boolean isNeedDummy = Boolean.valueOf(false);

		JSONObject jsObjDef = null;
		// The definition may arrive already parsed or as a JSON string; any other type leaves
		// jsObjDef null, which is rejected below.
		Object tmp = actionParameter.getParameter("jrd_objdef");
		try {
			if ((tmp instanceof JSONObject)) {
				jsObjDef = (JSONObject) tmp;
			} else if ((tmp instanceof String)) {
				jsObjDef = new JSONObject((String) tmp);
			}
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		if (jsObjDef == null) {
			throw new WRException(524308,
					"jrd_objdef can not be null.");
		}
		// A flag counts only when its key is present and the value, cast to Boolean, is true; an
		// absent key leaves the flag false.
		if ((jsObjDef.containsKey("isGetSkeleton"))
				&& (((Boolean) jsObjDef.get("isGetSkeleton"))
						.booleanValue())) {
			isGetSkeleton = Boolean.valueOf(true);
		}
		if ((jsObjDef.containsKey("noNeedGetData"))
				&& (((Boolean) jsObjDef.get("noNeedGetData"))
						.booleanValue())) {
			noNeedData = true;
		}
		// An absent isNeedDummy key short-circuits to false; otherwise the value is cast to
		// Boolean.
		isNeedDummy = jsObjDef.containsKey("isNeedDummy") && ((Boolean) jsObjDef.get("isNeedDummy"));

		CrosstabDataModel dataModel = null;

		WebRptCTCrosstab crosstab = null;
		ResultObject layoutDef = null;
		try {
			if (isGetSkeleton.booleanValue()) {
				crosstab = getCrosstab();
				componentFile.setAttribute("rpt", crosstab);

				// noNeedGetData keeps the data cached by an earlier skeleton request but still
				// refreshes the definition. If no data was cached, createSimpleCrosstab returns
				// null and the response carries no result object.
				if (noNeedData) {
					dataModel = (CrosstabDataModel) componentFile.getAttribute("data");
				} else {
					dataModel = fetchCrosstabData(jsObjDef);
					componentFile.setAttribute("data", dataModel);
				}
				layoutDef = createSimpleCrosstab(dataModel, crosstab);
				// A failure in the dummy canvas is logged, wrapped in a WRException, and does not
				// fail the skeleton response. Its IDGenerator gets no prefix.
				if (isNeedDummy.booleanValue())
					try {
						CrosstabCanvas contentExpand = layoutCrosstabCanvas(
								CrosstabDummyDataCreator.createDataByOrgData(
										dataModel, crosstab), crosstab,
								new IDGenerator());
						componentFile.setAttribute("rst", contentExpand);
					} catch (Exception e) {
						Logger.logE(new WRException(16711681, e));
					}
			} else {
				// Slice path: uses the "data" and "rpt" cached by an earlier skeleton request for
				// this component.
				Logger.logT("###### Crosstab buffer layout : ");
				dataModel = (CrosstabDataModel) componentFile.getAttribute("data");
				crosstab = (WebRptCTCrosstab) componentFile.getAttribute("rpt");
				layoutDef = getSliceCanvas(dataModel, crosstab, jsObjDef);
			}
		} catch (RuntimeException re) {
			WRException we = new WRException(16711681, re);
			Logger.logE(we);
			throw we;
		}
		Result result = new ActionResultImpl();
		// A null layout, caused by a missing data model or an empty slice, leaves the result
		// without a result object.
		if (null != layoutDef) {
			result.setResultObject(layoutDef);
		}
		return super.handleActionResult(result);
	}

	private VFile getComponentFile() {
		VFile reportDirFile = E.getReportDir();
		if (reportDirFile == null) {
			String productID = E.getProductID();
			String rptsetID = E.getRptsetID();
			String reportID = E.getReportID();
			E.setJRIDs(productID, rptsetID, reportID, null);
			reportDirFile = E.getReportDir();
		}
		VFile file = reportDirFile.getFile(this.componentName);
		if (file == null) {
			file = new MemvDir(reportDirFile, this.componentName);
		}

		return file;
	}

	/**
	 * Returns {rows, cols}: the count of aggregate rows and the count of cells in the first row,
	 * with -1 where unknown. For example, 3 rows of 5 cells give {3, 5}, an empty row list gives
	 * {0, -1}, and a null list gives {-1, -1}.
	 */
	private int[] getDataSize(CrosstabDataModel dataModel) {
		int[] result = { -1, -1 };
		List<CTAggRow> aggRows = dataModel.getAggRows();
		if (aggRows != null) {
			result[0] = aggRows.size();
			if (result[0] > 0) {
				List list = aggRows.get(0).getAggCells();
				if (list != null) {
					result[1] = list.size();
				}
			}
		}
		return result;
	}

	/**
	 * Returns null when there is no data model; otherwise lays out the definition over the full
	 * data.
	 */
	private SimpleCrosstab createSimpleCrosstab(CrosstabDataModel dataModel, WebRptCTCrosstab crosstabDef) {
		SimpleCrosstab crosstab = null;

		if (null != dataModel) {
			crosstab = new SimpleCrosstab();
			crosstab.setRpt(crosstabDef);
			crosstab.setDataProvider(dataModel);
			crosstab.layout();
		}
		return crosstab;
	}

	private CrosstabCanvas getSliceCanvas(CrosstabDataModel dataModel, WebRptCTCrosstab crosstabDef, JSONObject jsObjDef)
	{
		CrosstabCanvas contentExpand = null;

		// Each index is turned into text and parsed, so a JSON number and a numeric string both
		// work; a value that does not parse throws NumberFormatException, which _doAction wraps in
		// a WRException.
		int colStartIndex = Integer.parseInt(String.valueOf(jsObjDef.get("colStartIndex")));
		int colEndIndex = Integer.parseInt(String.valueOf(jsObjDef.get("colEndIndex")));
		int rowStartIndex = Integer.parseInt(String.valueOf(jsObjDef.get("rowStartIndex")));
		int rowEndIndex = Integer.parseInt(String.valueOf(jsObjDef.get("rowEndIndex")));
		CrosstabDataModel sliceDataModel = null;
		if (dataModel != null) {
			sliceDataModel = dataModel.getSliceDataModel(colStartIndex, colEndIndex, rowStartIndex, rowEndIndex);
			// Slice sizes are computed only when trace logging is on.
			if (Logger.T) {
				if (sliceDataModel == null) {
					Logger.logT("### Crosstab get NULL DataModel");
				} else {
					int[] dataCount = getDataSize(sliceDataModel);
					Logger.logT("### Crosstab get data count , cols :: " + dataCount[1] + "   rows :: " + dataCount[0]);
				}
			}

		}

		if (sliceDataModel != null) {
			IDGenerator idg = new IDGenerator();
			// ID prefix identifies the slice by its index range
			String prefix = new StringBuilder().append(colStartIndex).append(".").append(colEndIndex).append(".").append(rowStartIndex).append(".").append(rowEndIndex).append('\007').toString();

			idg.setPrefix(prefix);
			contentExpand = layoutCrosstabCanvas(sliceDataModel, crosstabDef, idg);
		}

		return contentExpand;
	}

	/**
	 * Builds an NLS dictionary from the definition and the data's column names, then hands it to
	 * the LayoutManager that the canvas uses.
	 */
	private CrosstabCanvas layoutCrosstabCanvas(CrosstabDataModel dataModel, WebRptCTCrosstab crosstabDef, IDGenerator idg)
	{
		KVMapDef nlsDict = getNLSDict(crosstabDef,
				RenderUtil.listCrosstabBlColNames(dataModel));

		long start = System.currentTimeMillis();
		LayoutManager layoutManager = new LayoutManager();
		// High-precision layout is on only when the client reports precision 2.
		layoutManager.putLayoutProperty("isHighPrecision", Boolean.valueOf(E.getClientInfo().getPrecision() == 2));
		layoutManager.putLayoutProperty("IDGenerator", idg);
		layoutManager.putLayoutProperty("locale", E.getUserInfo().getRptLocale());
		layoutManager.putLayoutProperty("timeZone", E.getUserInfo().getRptTimeZone());
		layoutManager.putLayoutProperty("nlsDictCache", nlsDict);

		CrosstabCanvas crosstabCanvas = new CrosstabCanvas();
		crosstabCanvas.setSliceLayout(true);
		crosstabCanvas.setLayoutManager(layoutManager);
		crosstabCanvas.setRpt(crosstabDef);
		crosstabCanvas.setDataProvider(dataModel);
		// The canvas is attached to the layout manager and has its properties, size and display
		// list invalidated before validateNow runs on the manager; the two timing logs split setup
		// from the validateNow step.
		crosstabCanvas.invalidateProperties();
		crosstabCanvas.invalidateSize();
		crosstabCanvas.invalidateDisplayList();
		long stage1 = System.currentTimeMillis();
		Logger.logT("###### Crosstab buildDom cost : " + (stage1 - start)
				+ "MS");

		layoutManager.validateNow();
		long stage4 = System.currentTimeMillis();
		Logger.logT("###### Crosstab layout cost : " + (stage4 - stage1)
				+ "MS");
		return crosstabCanvas;
	}

	/**
	 * Runs GetComponentAction for this component. A result that is not OK gives null instead of
	 * throwing, and the skeleton path then stores that null as "rpt".
	 */
	private WebRptCTCrosstab getCrosstab() {
		ActionParameter actionParam = null;

		ActionResult dataResult = null;
		try {
			actionParam = E.getActionParameter().cloneIt(
					"GetComponentAction");
			actionParam.setParameter("jrd_comp", this.componentName);
			dataResult = webos.doAction(E.getPID(), actionParam);
		} catch (WRException re) {
			Logger.logE(re);
			throw re;
		}
		if (dataResult.isOK())
			return (WebRptCTCrosstab) dataResult.getResultObject();
		return null;
	}

	/**
	 * Sends the properties of a new "CrosstabAdapter" adapter info as the jrd_objdef string to
	 * GetCrosstabDataAction for this component, and times the call. A result that is not OK throws
	 * its exception, a null result gives null, and a WRException is logged and rethrown.
	 */
	private CrosstabDataModel fetchCrosstabData(JSONObject jsObjDef) {
		ActionParameter actionParam = null;

		ActionResult dataResult = null;
		try {
			AdapterInfoImpl adapterInfo = new AdapterInfoImpl("CrosstabAdapter");

			actionParam = E.getActionParameter().cloneIt(
					"GetCrosstabDataAction");
			actionParam.setParameter("jrd_comp", this.componentName);
			dataResult = null;

			Properties props = adapterInfo.getProperties();
			Enumeration<Object> iter = props.keys();
			KVMapDef paramDef = new KVMapDef();
			String key = null;
			while (iter.hasMoreElements()) {
				key = (String) iter.nextElement();
				paramDef.put(key, props.getProperty(key));
			}
			actionParam.setParameter("jrd_objdef", paramDef.toString());
			Logger.logT("###### Crosstab get data start : ");
			long start = System.currentTimeMillis();
			dataResult = webos.doAction(E.getPID(), actionParam);
			long end = System.currentTimeMillis();
			Logger.logT("###### Crosstab get data end and cost : " + (end - start) + "MS");

			if (dataResult != null) {
				if (dataResult.isOK()) {
					CrossDataResult cdr = (CrossDataResult) dataResult.getResultObject();
					return cdr.getDataModel();
				}
				throw dataResult.getException();
			}

			Logger.logT("### Crosstab get NULL DataModel");
			return null;
		} catch (WRException e) {
			Logger.logE(e);
			throw e;
		}
	}
}

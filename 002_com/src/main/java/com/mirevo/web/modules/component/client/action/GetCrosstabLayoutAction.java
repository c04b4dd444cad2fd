/*
 * Lays out a crosstab component on the server. It parses row and column count and position values
 * from jrd_objdef, fetches the crosstab data and definition through other actions, and builds a
 * CrosstabCanvas with a LayoutManager, which is returned as the result object. compName is set at
 * the start of _doAction and read by the helpers for the report file, the component and the data,
 * so it must be set before they run. When isNeedDummy is true, a second canvas built from
 * generated dummy data is stored as the rst attribute of the component's report file.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.CrossDataResult;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.report.crosstab.WebRptCTCrosstab;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.component.client.layout.LayoutManager;
import com.mirevo.web.modules.component.client.layout.crosstab.CrosstabCanvas;
import com.mirevo.web.modules.component.client.layout.util.IDGenerator;
import com.mirevo.web.modules.component.client.util.CrosstabDummyDataCreator;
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

public class GetCrosstabLayoutAction extends WebLayoutAction {
	
	/**
	 * Per-request state kept on the action instance; each _doAction call overwrites it.
	 */
	private String compName;

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		ActionParameter param = E.getActionParameter();
		compName = (String) param.getRequestParameter("jrd_comp");
		JSONObject ajson = null;
		Object obj = param.getRequestParameter("jrd_objdef");
		try {
			if (obj instanceof JSONObject) {
				ajson = (JSONObject) obj;
				
			} else if (obj instanceof String) {
				ajson = new JSONObject((String) obj);
			} 
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		// A jrd_objdef of any type other than JSONObject or String leaves ajson null and fails
		// here with code 524308, as does a missing one.
		if (ajson == null) {
			throw new WRException(524308, "jrd_objdef can not be null.");
		}
		// The containsKey test short-circuits before the cast, so a missing key means false, while
		// a present key must hold a Boolean.
		Boolean isNeedDummy=ajson.containsKey("isNeedDummy")&&(Boolean)ajson.get("isNeedDummy");
		VFile srcFile=getReportFile();
		CrosstabCanvas canvas = null;
		WebRptCTCrosstab rpt = getCrosstab();
		// The time spent fetching data is always logged, but the counts are computed only when
		// Logger.T is true.
		long t1 = System.currentTimeMillis();
		CrosstabDataModel dataModel = fetchCrosstabData(ajson);
		long t2= System.currentTimeMillis();
		Logger.logT("###### Crosstab get data cost : "+(t2-t1)+"MS");
		if (Logger.T) {
			if (dataModel == null) Logger.logT("### Crosstab get NULL DataModel");
			else{
				int[] c=getDataCounts(dataModel);
				Logger.logT("### Crosstab get data count , cols :: "+c[0]+"   rows :: "+c[1]);
			}
		}
		// With no data model, no canvas is built and the result carries no result object.
		if (dataModel != null) {
			List colNames = RenderUtil.listCrosstabBlColNames(dataModel);
			KVMapDef nls = getNLSDict(rpt, colNames);
			// The dictionary is built once and shared by the real canvas and the dummy canvas.
			canvas = buildCanvas(dataModel, rpt, nls);
			// A failure while building the dummy canvas is logged, wrapped in code 16711681, and
			// does not stop the real canvas from being returned.
			if(isNeedDummy){
				try{
					CrosstabDataModel dd=CrosstabDummyDataCreator.createDataByOrgData(dataModel,rpt);
					//create dummy
					CrosstabCanvas cc=buildCanvas(dd, rpt, nls);
					// The dummy canvas is kept on the component's report file under the attribute
					// rst and is not returned.
					srcFile.setAttribute("rst", cc);
				}catch(Exception e){
					Logger.logE(new WRException(16711681,e));
				}
			}
		}
		Result result = new ActionResultImpl();
		if(null != canvas) result.setResultObject(canvas);
		return super.handleActionResult(result);
	}
	/**
	 * Returns the child of the report directory named compName, or a new MemvDir of that name
	 * under it when there is none. When the directory is absent, it is first set from the product,
	 * report-set and report IDs.
	 */
	private VFile getReportFile() {
		VFile dir = E.getReportDir();
		if (dir == null) {
			E.setJRIDs(E.getProductID(), E.getRptsetID(), E.getReportID(), null);
			dir = E.getReportDir();
		}
		VFile ret=dir.getFile(compName);
		if(ret==null){
			ret=new MemvDir(dir,compName);
		}
		return ret;
	}
	/**
	 * Returns {agg-row count, cell count of the first agg row}, with -1 for any value that is
	 * unknown. Three rows of five cells give {3, 5}, an empty row list gives {0, -1}, and a null
	 * list gives {-1, -1}.
	 */
	private int[] getDataCounts(CrosstabDataModel dataModel) {
		int[] ret={-1,-1};
		List rowss = dataModel.getAggRows();
		if (rowss != null) {
			ret[0] = rowss.size();
			if (ret[0] > 0) {
				List cells = ((CTAggRow) rowss.get(0)).getAggCells();
				if (cells != null) {
					ret[1] = cells.size();
				}
			}
		}		
		return ret;
	}


	/**
	 * Builds a canvas for the given data. The layout manager gets precision, ID generator, report
	 * locale, time zone and NLS dictionary properties, the canvas gets the manager, report and
	 * data, and validateNow runs last. The time before validateNow is logged as DOM build and the
	 * time after it as layout.
	 */
	private CrosstabCanvas buildCanvas(CrosstabDataModel dataModel, WebRptCTCrosstab rpt, KVMapDef nls) {
		long t1 = System.currentTimeMillis();
		LayoutManager lm = new LayoutManager();
		// isHighPrecision is true only when the client precision equals 2.
		lm.putLayoutProperty("isHighPrecision", E.getClientInfo().getPrecision() == 2);
		lm.putLayoutProperty("IDGenerator", new IDGenerator());
		lm.putLayoutProperty("locale", E.getUserInfo().getRptLocale());
		lm.putLayoutProperty("timeZone", E.getUserInfo().getRptTimeZone());
		lm.putLayoutProperty("nlsDictCache", nls);
		CrosstabCanvas cc = new CrosstabCanvas();
		cc.setLayoutManager(lm);
		cc.setRpt(rpt);
		cc.setDataProvider(dataModel);
		cc.invalidateProperties();
		cc.invalidateSize();
		cc.invalidateDisplayList();
		long t2= System.currentTimeMillis();
		Logger.logT("###### Crosstab buildDom cost : "+(t2-t1)+"MS");
		lm.validateNow();
		long t3= System.currentTimeMillis();
		Logger.logT("###### Crosstab layout cost : "+(t3-t2)+"MS");
		return cc;
	}

	/**
	 * Loads the crosstab definition named compName through GetComponentAction. A WRException is
	 * logged and rethrown, and an unsuccessful result gives null.
	 */
	private WebRptCTCrosstab getCrosstab() {
		ActionResult result = null;
		try {
			ActionParameter param = E.getActionParameter().cloneIt("GetComponentAction");
			param.setParameter("jrd_comp", compName);
			result = webos.doAction(E.getPID(), param);
		} catch (WRException e) {
			Logger.logE(e);
			throw e;
		}
		if (result.isOK()) {
			return (WebRptCTCrosstab) result.getResultObject();
		}
		return null;
	}

	/**
	 * Fetches the data model through GetCrosstabDataAction. Any of colCnt, colPos, rowCnt and
	 * rowPos found in the request JSON are copied as strings onto a CrosstabAdapter info, whose
	 * properties are then copied into a KVMapDef sent as the jrd_objdef text. For {colPos: 0,
	 * colCnt: 20}, the properties are colPos="0" and colCnt="20", and absent keys are skipped.
	 */
	private CrosstabDataModel fetchCrosstabData(JSONObject json) {
		try {
			AdapterInfoImpl ai = new AdapterInfoImpl("CrosstabAdapter");
			String colCnt = "colCnt";
			String colPos = "colPos";
			String rowCnt = "rowCnt";
			String rowPos = "rowPos";
			if (json != null) {
				Object o;
				o = json.get(colCnt);
				if (o != null) {
					ai.setProperty(colCnt, String.valueOf(o));
				}
				o = json.get(colPos);
				if (o != null) {
					ai.setProperty(colPos, String.valueOf(o));
				}
				o = json.get(rowCnt);
				if (o != null) {
					ai.setProperty(rowCnt, String.valueOf(o));
				}
				o = json.get(rowPos);
				if (o != null) {
					ai.setProperty(rowPos, String.valueOf(o));
				}
			}
			ActionParameter param = E.getActionParameter().cloneIt("GetCrosstabDataAction");
			param.setParameter("jrd_comp", compName);
			Properties prop = ai.getProperties();
			Enumeration keys = prop.keys();
			KVMapDef kvm = new KVMapDef();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				kvm.put(key, prop.getProperty(key));
			}
			param.setParameter("jrd_objdef", kvm.toString());
			ActionResult result = webos.doAction(E.getPID(), param);
			// A failed result is thrown as its own exception, and any WRException here is logged
			// and rethrown.
			if (!result.isOK()) {
				WRException e = result.getException();
				throw e;
			}
			CrossDataResult mdr = (CrossDataResult) result.getResultObject();
			return mdr.getDataModel();
		} catch (WRException e) {
			Logger.logE(e);
			throw e;
		}
	}
}

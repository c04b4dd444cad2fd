/*
 * Applies a filter to a report component and returns the refreshed result. The request picks one
 * of three shapes through jrd_objdef. When it is absent, jrd_exp holds a single text expression
 * for jrd_comp. A JSON object describes a column whose fetched values become an IN filter, and a
 * JSON array (or its string form) carries one expression per component. Each shape fills a
 * Hashtable with the component name, the translated expression and an operation code. VCT
 * components instead get the expression set as a runtime external filter, and the engine's changed
 * environment is returned.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.ColumnValuesDef;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.ValueDataResult;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.DCScope;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import jet.controls.JetObject;
import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.ireport.IDataContainer;
import jet.ireport.osf.OnScreenFilter;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.vct.JetRptVCTObject;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUDatabase;

public class FilterAction extends AbstractAction {

	/**
	 * Builds the expression first, then sends it either to the VCT external-filter path or to
	 * doAction0 with the collected parameters under "OP". Any WRException raised while building is
	 * logged and returned as the result instead of being thrown.
	 */
	@Override
	protected ActionResult _doAction(ActionParameter params) {
		Hashtable param = new Hashtable();
		JMap map = params.getAllParameters();
		AbStructuredEngine related = this.getStructuredEngine();
		WebReport webreport = related.getWebReport();
		// The current sheet name is carried in the parameter table that is handed to doAction0 at
		// the end.
		param.put("rpt_name", webreport.getCurrentReportSheet());

		String compName = (String) params.getRequestParameter("jrd_comp");
		Object jrdobjdef = map.get("jrd_objdef");
		// jopt stays 0 when jrd_objdef is none of the handled types, and that 0 is what gets
		// passed as OP.
		int jopt = 0;

		webreport.getJetRptSet().nameToObject(compName);
		Expression exp = null;
		try {
				// With no object definition, the filter text comes from jrd_exp. Blank text yields
				// a null expression, which applySingleFilter accepts without setting
				// filter_expression.
				if (jrdobjdef == null) {
						exp = buildFilterExpression(compName, map
								.getProperty("jrd_exp"), webreport);
						jopt = applySingleFilter(param, compName, exp, webreport);
				} else if (jrdobjdef instanceof JSONObject) {
							ColumnValuesDef def = null;
							try {
								def = ColumnValuesDef.parse((JSONObject) jrdobjdef);
							} catch (JSONException e) {
								throw new WRException(196610, e);
							}
							AdapterInfo dataReq = buildAdapterInfo(def, related);
							ValuesDataModel vdm = null;
							ValueDataResult vdResult = null;
							// Web report products go through this class's getColumnValues, which
							// also handles original-data lookups and the rounding-mode attribute.
							// Other products ask the engine directly.
							if (this.getProductType() == ResourceTypes.PROD_WEBREPORT
									.intType()) {
								vdResult = getColumnValues(related, null, def.getCompName(), dataReq);
								vdResult.setSqlType(def.getSqlType());
							} else {
								vdm = related.getColumnValues(null, def.getCompName(), dataReq);
								vdResult = new ValueDataResult(vdm);
								vdResult.setSqlType(def.getSqlType());
							}
							//apply N
							JSONArray realValues = vdResult.getRealValues(def.getTopN(), def.getBottomN());
							//build expression
							exp = new Expression("IN");
							//column
							Atom column = new Atom();
							column.setInstName(def.getColumn());
							// The column atom and the value atom get different resource types. The
							// IN expression takes the column as its first operand and the value
							// list as its second.
							column.setResourceType(ResourceTypes.getType("8").intType());
							exp.addExpression(new Expression(column));
							//selected_values
							Atom values = new Atom();
							values.setResourceType(ResourceTypes.getType("1").intType());
							values.setRealValue(realValues.toArray());
							exp.addExpression(new Expression(values));
							// This filter targets the component named inside the definition, not
							// jrd_comp.
							jopt = applySingleFilter(param, def.getCompName(), exp, webreport);
						} else if (jrdobjdef instanceof JSONArray
								|| jrdobjdef instanceof String) {
							// A JSON array, or a string holding one, lists several component
							// filters at once.
							jopt = applyMultiFilters(param, jrdobjdef, webreport);
						}
			} catch (WRException e) {
				Logger.logE(e);
				return new ActionResultImpl(e);
			}
			
		// For VCT objects the filter goes to the engine as a runtime external filter rather than
		// through doAction0.
		JetObject jobj = webreport.getJetRptSet().nameToObject(compName);
		if (jobj instanceof JetRptVCTObject) {
			IExpression extexp = null;
			IDataContainer idc = (IDataContainer) jobj;
			DCScope scope = new DCScope(idc, related.getWebReport());
			extexp = ExpressionKit.transExpression(exp, scope);
			
			try {
				related.setRuntimeExtFilter(compName, extexp);
				// The engine applies the changed external environment to the current sheet for
				// just this component, and its return value is converted into the action result.
				ActionResult result = super.extractActionResult(related.getJetEngine().changeExternalEnv(
						related.getCurrentReportSheet(), new String[] { compName }, false),
						related.getWebReport());
				return result;
			} catch (JRScheduleException e) {
				// Scheduling failures are wrapped in a WRException and returned, not thrown.
				WRException wre = new WRException(327682, e);
				return new ActionResultImpl(wre);
			}
		}

		// Only non-VCT components reach here. OP carries the code chosen by the single or multi
		// filter helper, or 0 if neither ran.
		param.put("OP", jopt);
		return super.doAction0(params, param);
	}

	/**
	 * Parses a JSON-text filter expression for one component. Null or whitespace-only text returns
	 * null without checking the component. Otherwise the component must resolve in the current
	 * report to an object with a data set, or a WRException is thrown; a JSON parse error also
	 * becomes a WRException.
	 */
	private Expression buildFilterExpression(String compName, String textExp,
			WebReport report) throws WRException {
		Expression exp = null;
		if (textExp != null && textExp.trim().length() != 0) {
			JetRptObject selectedFilterObj = (JetRptObject) report.getJetRptSet()
					.getCurReport().nameToObject(compName);
			if (ComponentKit.getDataSet(selectedFilterObj) == null) {
				throw new WRException(524303,
						"Error Object(cannot get related DataSet) for fitler:"
								+ compName);
			}
			try {
				exp = Expression.parse(textExp);
			} catch (JSONException e) {
				throw new WRException(196610, e);
			}
		}
		return exp;
	}

	/**
	 * Records comp_name and, when an expression exists, its translation scoped to the component's
	 * data container, then returns the single-filter operation code. The named component must be
	 * an IDataContainer for the cast to succeed.
	 */
	private int applySingleFilter(Hashtable param, String compName,
			Expression exp, WebReport report) throws WRException {
		IDataContainer dc = (IDataContainer) report.getJetRptSet()
				.nameToObject(compName);
		DCScope scope = new DCScope(dc, report);
		param.put("comp_name", compName);
		if (exp != null) {
			IExpression jrpexp = ExpressionKit.transExpression(exp, scope);
			param.put("filter_expression", jrpexp);
		}
		int jopt = 84;
		return jopt;
	}

	/**
	 * Accepts a JSON array or its string form, where each element is an object with comp and exp
	 * keys. Each component maps to its translated expression, or to null when exp is blank. The
	 * whole map is stored under comp_name in place of a single name.
	 */
	private int applyMultiFilters(Hashtable param, Object jrdobjdef,
			WebReport report) throws WRException {
		Object json = null;
		if (jrdobjdef instanceof String) {
			try {
				json = new JSONArray((String) jrdobjdef);
			} catch (JSONException e) {
				throw new WRException(196610, e);
			}
		} else if (jrdobjdef instanceof JSONArray) {
			json = jrdobjdef;
		} else {
			throw new WRException(196610,
					"Unknown JSON object for filter conditions.");
		}
		Map fmap = new HashMap();
		JSONArray jsonfs = (JSONArray) json;
		int length = jsonfs.length();
		// A later element with the same comp replaces the earlier entry in the map.
		for (int i = 0; i < length; i++) {
			try {
				JSONObject auf = jsonfs.getJSONObject(i);
				String curcompName = auf.optString("comp");
				String textExp = auf.optString("exp");
				Expression exp = buildFilterExpression(curcompName, textExp, report);
				IDataContainer dc = (IDataContainer) report.getJetRptSet().nameToObject(curcompName);
				DCScope scope = new DCScope(dc, report);
				if (exp != null) {
					IExpression jrpexp = ExpressionKit.transExpression(exp, scope);
					fmap.put(curcompName, jrpexp);
				} else {
					fmap.put(curcompName, null);
				}
			} catch (JSONException e) {
				throw new WRException(196610, e);
			}
		}
		param.put("comp_name", fmap);
		int jopt = 136;
		return jopt;
	}

	/**
	 * Copies a column-values definition into the properties of a ValuesAdapter request. Optional
	 * fields (datasource, query, bv, lookupCase, format) are set only when non-null, and topN and
	 * bottomN only when positive. Numbers and booleans are stored as strings, so index 3 becomes
	 * "3".
	 */
	private AdapterInfo buildAdapterInfo(ColumnValuesDef dataReq,
			AbStructuredEngine relatedEngine) {
		AdapterInfoImpl adapterInfo = new AdapterInfoImpl("ValuesAdapter");
		adapterInfo.setProperty("column", dataReq.getColumn());
		String dsn = dataReq.getDataSourceName();
		if (dsn != null) {
			adapterInfo.setProperty("datasource", dsn);
		}
		String qn = dataReq.getQueryName();
		if (qn != null) {
			adapterInfo.setProperty("query", qn);
		}
		String bvNameFolder = dataReq.getBusinessName();
		if (bvNameFolder != null) {
			adapterInfo.setProperty("bv", bvNameFolder);
		}
		adapterInfo.setProperty("index", Integer.toString(dataReq.getIndex()));
		adapterInfo.setProperty("num", Integer.toString(dataReq.getNum()));
		adapterInfo.setProperty("type", Integer.toString(dataReq
				.getValueType()));
		adapterInfo.setProperty("sqlType", Integer.toString(dataReq
				.getSqlType()));
		if (dataReq.getTopN() > 0) {
			adapterInfo.setProperty("topN", Integer.toString(dataReq.getTopN()));
		}
		if (dataReq.getBottomN() > 0) {
			adapterInfo.setProperty("bottomN", Integer.toString(dataReq
					.getBottomN()));
		}
		// The definition's expression is round-tripped through its text, parsed, translated
		// without a scope, and attached as data container info.
		if (dataReq.getExp() != null) {
			String texp = dataReq.getExp().toString();
			if (texp != null) {
				Expression exp = Expression.parse(texp);
				IExpression jrdexp = ExpressionKit.transExpression(exp, null,
						false);
				adapterInfo.setDataContainerInfo(jrdexp);
			}
		}
		adapterInfo.setProperty("caseSenstive", Boolean.toString(dataReq
				.isCaseSenstive()));
		adapterInfo.setProperty("sort", Integer.toString(dataReq.getSort()));
		adapterInfo.setProperty("isBasic", Boolean.toString(dataReq.isBasic()));
		if (dataReq.getLookupCase() != null) {
			adapterInfo.setProperty("lookupCase", dataReq.getLookupCase());
		}
		adapterInfo.setProperty("wholeWord", Boolean.toString(dataReq
				.isWholeWord()));
		// Language is set whenever the engine has a locale; country is set only when it is
		// non-null. The time zone is stored by its ID.
		Locale locale = relatedEngine.getLocale();
		if (locale != null) {
			String country = locale.getCountry();
			if (country != null) {
				adapterInfo.setProperty("country", country);
			}
			String language = locale.getLanguage();
			adapterInfo.setProperty("lang", language);
		}
		TimeZone timeZone = relatedEngine.getTimeZone();
		if (timeZone != null) {
				adapterInfo.setProperty("tzID", timeZone.getID());
		}
		if (dataReq.getFormat() != null) {
			adapterInfo.setProperty("format", dataReq.getFormat());
		}
		return adapterInfo;
	}

	/**
	 * Reads type and sqlType back from the adapter properties, so both must be integer strings;
	 * buildAdapterInfo always sets them. Original-type requests query the data source and query
	 * through DataKit, and all other requests go to the engine by component. Filter-control
	 * requests also receive the control's current values.
	 */
	public ValueDataResult getColumnValues(AbStructuredEngine structuredEngine,
			String reportName, String compName, AdapterInfo dataReq) {
		ValueDataResult vdResult = null;
		Properties prop = dataReq.getProperties();
		int type = Integer.parseInt(prop.getProperty("type"));
		int sqlType = Integer.parseInt(prop.getProperty("sqlType"));
		try {
			ValuesDataModel vdm = null;
			if (type == ColumnValuesDef.ORIGNIAL.intType()) {
				String dsn = prop.getProperty("datasource");
				String qn = prop.getProperty("query");
				vdm = DataKit.getColumnValues(structuredEngine, structuredEngine.getDataService(), structuredEngine.getWebReport(), dsn, qn, dataReq);
			} else {
				vdm = structuredEngine.getColumnValues(reportName, compName, dataReq);
			}
			vdResult = new ValueDataResult(vdm, type, sqlType);
			if (type == ColumnValuesDef.FILTERCTRL.intType()) {
				vdResult.setCurValues(structuredEngine.getFilterCtrlValues(compName));
			}
		} catch (WRException e) {
			Logger.logE(e);
			throw e;
		}
		//set Rounding Mode
		String dsname = null;	
		JetRptObject jroc = (JetRptObject) structuredEngine.getWebReport().getJetRptSet().getCurReport()
				.nameToObject(compName);
		if (jroc instanceof IDataContainer) {
			dsname = ((IDataContainer) jroc).getBindedDataSet().getDataSourceName();
		} else if (jroc instanceof JetRptFilterControl) {
			JetRptFilterControl rfc = (JetRptFilterControl) jroc;
			OnScreenFilter.OSFEntry osf = (OnScreenFilter.OSFEntry) rfc.getFilterEntries().get(0);
			dsname = osf.getFieldAt(0).getQueryInfo().getDatasourceName();
		}
		if (dsname != null) {
			JetUDatabase db = structuredEngine.getWebReport().getCatalog().getDatabase(dsname);
			if (db != null) {
				vdResult.setAttribute("DRMode", String.valueOf(db.getDisplayRoundingMode()));
			}
		}
		return vdResult;
	}

}

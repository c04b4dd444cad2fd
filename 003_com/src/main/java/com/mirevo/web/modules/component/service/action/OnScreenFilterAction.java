/*
 * Applies values to an on-screen filter control in one of two ways, chosen by product type. For
 * the web report product, the jrd_exp expression is parsed into a single atom whose values are
 * normalized, with dates reformatted. Those values are sent with the sheet and component name to
 * engine operation 133, inside the component's critical section when one is registered. Otherwise
 * the values go to the filter control engine of the shared set engine, which returns the affected
 * component keys. The report set IDs to refresh are gathered from those keys, from non-URL-frame
 * engines with navigator results and from the current ID. They are returned as a "rptsets" JSON
 * array.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.URLFrameLCEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.concurrent.Critical;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jet.report.JetRptFilterControl;
import jet.rptservice.api.exception.JRScheduleException;

import toolkit.db.gui.MappingSQLType;

public class OnScreenFilterAction extends AbstractAction {

	@SuppressWarnings("unchecked")
	protected ActionResult _doAction(ActionParameter ap) {
		String fc = ap.getAllParameters().getProperty("jrd_comp");
		ActionResultImpl aeio = null;
		Critical critical = null;
		if(getProductType() == ResourceTypes.PROD_WEBREPORT.intType()) {
			Hashtable tab = new Hashtable();
			
			JMap jmap = ap.getAllParameters();
			AbStructuredEngine abstructuredengine = getStructuredEngine();
			WebReport wep = abstructuredengine.getWebReport();
			tab.put("rpt_name", wep.getCurrentReportSheet());
			tab.put("comp_name", fc);
			String expressionForFilterControl = jmap.getProperty("jrd_exp");
			// A null or whitespace-only expression sends no "value" entry, so the engine receives
			// only the sheet and component name.
			if (expressionForFilterControl != null && expressionForFilterControl.trim().length() != 0) {
				try {
					List valueList = parseExpression(expressionForFilterControl, fc, wep);
					tab.put("value", valueList);
				} catch (WRException e) {
					Logger.logE(e);
					return new ActionResultImpl(e);
				}
			}
			// Critical sections are kept per filter component name. enter sits inside the try so
			// that the finally block's exit pairs with it. With none registered, the engine call
			// runs unguarded.
			critical = (Critical) abstructuredengine.getDCCriticals().get(fc);
			try {
				if(critical != null)
					critical.enter();
				aeio = extractActionResult(abstructuredengine.getJetEngine().doAction(133,
							tab), abstructuredengine.getWebReport());
			} catch (JRScheduleException e) {
				WRException wre = new WRException(327682, e);
				aeio = new ActionResultImpl(wre);
			} finally {
				if(critical != null)
					critical.exit();
			}
		}
		else {
			// roi is replaced by buildResult on the normal path.
			ResultObjectImpl roi = new ResultObjectImpl();
			String lcid = E.getRptsetID();
			LCSetEngineImpl lcsEngine = (LCSetEngineImpl)(E.getProductDir().getAttribute("lcse"));
			FilterCtrlEngine fcEngine = lcsEngine.getFilterCtrlEngine();
			
			// jrd_exp may be a parsed JSONArray or JSON text. Any other type, like a missing
			// value, leaves ja null and yields zero values.
			Object exp = ap.getRequestParameter("jrd_exp");
			JSONArray ja = null;
			try
			{
				if(exp != null)
				{
					if(exp instanceof JSONArray)
						ja = (JSONArray)exp;
					else if(exp instanceof String)
						ja = new JSONArray((String)exp);
				}
			}
			catch(JSONException e)
			{
				WRException wre = new WRException(196610, e);
				return new ActionResultImpl(wre);
			}
			
			int length = ja == null ? 0 : ja.length();
			String values[] = new String[length];
			for(int i = 0; i < length; i ++)
				values[i] = ja.optString(i);
			
			List fetList = fcEngine.setFCValue(lcid, fc, values);
			List lcids = new ArrayList();
			// Keys can name the same report set more than once. This loop keeps each ID once, e.g.
			// keys for X, X and Y give [X, Y].
			int size = fetList.size();
			for(int i = 0; i < size; i ++)
			{
				String lcID = ((ComponentKey)fetList.get(i)).getLcid();
				if(!lcids.contains(lcID))
					lcids.add(lcID);
			}
			Map map = lcsEngine.getLCEngineMap();
			List navigatorResult = null;
			// navigatorResult is overwritten for each engine visited, so after the loop it holds
			// the last engine's result, or null if none ran.
			if(map != null)
			{
				Set<String> st = map.keySet();
				for(Iterator itr = st.iterator(); itr.hasNext(); )
				{
					String lcID = (String)itr.next();
					LCEngineImpl lcEngine = lcsEngine.getLCEngine(lcID);
					// URL frame engines are skipped and never added to the refresh list through
					// this loop.
					if(lcEngine instanceof URLFrameLCEngineImpl)
						continue;
					navigatorResult = FilterCtrlTool.getNavigagorResult(lcEngine.getWebReport(), fcEngine.canBack(), fcEngine.canForward());
					if(navigatorResult != null && navigatorResult.size() > 0)
					{
						if(!lcids.contains(lcID))
							lcids.add(lcID);
					}
				}
			}
			try {
				// The current report set is always refreshed, appended last if not already listed.
				if(!lcids.contains(lcid))
					lcids.add(lcid);
				//parse to JSON Object and JSON Array data structure.
				roi = buildResult(lcids, lcsEngine, fetList, fcEngine, navigatorResult);
			} catch (JSONException e) {
				WRException wre = new WRException(196609, e);
				return new ActionResultImpl(wre);
			}
			aeio = new ActionResultImpl(roi);
			Logger.logT("After on screen filter action, the return result object is " + roi.toJSONObject().toString());
		}
		return aeio;
	}

	/**
	 * Accepts only single-atom expressions; anything compound raises error 524289. When the atom's
	 * SQL type is Integer.MAX_VALUE, the type is taken from the filter control's artificial data
	 * type via MappingSQLType. This happens before the values are converted, so the date handling
	 * in toValueList sees the real type.
	 */
	private List parseExpression(String expression, String fc, WebReport wep)
			throws WRException {
		List list = null;
		Expression exp = null;
		try {
			exp = Expression.parse(expression);
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		Object element = null;
		if (exp.isAtom()) {
			Atom atom = exp.getAtom();
			if (atom.getSqlType() == Integer.MAX_VALUE) {
				JetRptFilterControl jrfc = (JetRptFilterControl) wep
						.getJetRptSet().nameToObject(fc);
				atom.setSqlType(MappingSQLType.mergeParamTypeToSQLType(jrfc
						.getArtificialDataType()));
			}
			list = toValueList(atom);
		} else {
			throw new WRException(524289,
					"Illegal on screen filter expression [" + expression
							+ "] in on screen filter action.");
		}
		return list;
	}

	/**
	 * The input pattern comes from StringUtil.getDefaultFormatPattern for the SQL type. Every
	 * value must be a String. A null value array gives an empty list. One unparseable date aborts
	 * the whole conversion with error 1.
	 */
	private List toValueList(Atom atom) throws WRException {
		List list = new ArrayList();
		Object[] os = atom.getRealValue();
		int type = atom.getSqlType();
		switch (type) {
		// DATE, TIME and TIMESTAMP values are read in the default pattern for the type and
		// rewritten as yyyy-MM-dd, HH:mm:ss or yyyy-MM-dd HH:mm:ss.SSS.
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP: {
			SimpleDateFormat formatter1 = new SimpleDateFormat(
					StringUtil.getDefaultFormatPattern(type));
			// Starts as the DATE output pattern and is replaced for TIME and TIMESTAMP.
			SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
			if (type == Types.TIME) {
				formatter2 = new SimpleDateFormat("HH:mm:ss");
			} else if (type == Types.TIMESTAMP) {
				formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			}
			try {
				for (int i = 0, n = os == null ? 0 : os.length; i < n; i++) {
					list.add(formatter2.format(formatter1.parse((String) os[i])));
				}
			} catch (ParseException e) {
				throw new WRException(1, e);
			}
			break;
		}
		default: {
			for (int i = 0, n = os == null ? 0 : os.length; i < n; i++) {
				// Non-date types pass through unchanged, keeping their order.
				list.add((String) os[i]);
			}
		}
		}
		return list;
	}
	
	/**
	 * Wraps the collected refresh IDs as a JSON array under "rptsets" in a new result object.
	 */
	private ResultObjectImpl buildResult(List refreshLCID, LCSetEngineImpl lcsEngine, List fetList, FilterCtrlEngine fcEngine, List navigatorResult)
	{
		ResultObjectImpl impl= new ResultObjectImpl();
		//set refresh result
		JSONArray rptsets = JSONArray
				.listToJSONArray(refreshLCID);
		impl.put("rptsets", rptsets);
		return impl;
	}
	
}

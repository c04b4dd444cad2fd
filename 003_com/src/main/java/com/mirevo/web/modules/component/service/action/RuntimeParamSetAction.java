/*
 * Reads and maintains a user's saved runtime parameter lists through the report server's
 * ParameterRecorder. The product type picks one of two modes. For web report products, jrd_op
 * "get" (or no op) returns the recorder's don't-show and has-default flags. "user_default" replays
 * the user's default list, or falls back to fresh parameters. "original" always builds fresh
 * parameters from a new parameter environment. For other products, such as dashboards, jrd_op
 * selects get, save, delete, default or existed against the dashboard's resource path for the
 * current user id. Those replies echo jrd_op.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportParamListDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.ParameterEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.ParameterUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.formula.ParamDesc;
import jet.rptservice.api.ParameterEnvFactory;
import jet.rptservice.api.ReportSetParameterEnv;
import jet.server.api.ParameterRecorder;
import jet.server.api.paramlist.ParamValue;
import jet.server.api.paramlist.ReportParamList;
import jet.server.jrserver.JRRptServer;

public class RuntimeParamSetAction extends AbstractAction {
	/**
	 * Operation names carried in the jrd_op request parameter.
	 */
	private static final String OP_GET = "get";
	private static final String OP_SAVE = "save";
	private static final String OP_DELETE = "delete";
	private static final String OP_DEFAULT = "default";
	private static final String OP_EXISTED = "existed";

	@Override
	protected ActionResult _doAction(ActionParameter ap) {
		ActionResult result = null;
    	int iProductType = getProductType();
		if (iProductType == ResourceTypes.PROD_WEBREPORT.intType()) {
			final ActionResultImpl rst = new ActionResultImpl();
			final AbStructuredEngine asEngine = getStructuredEngine();
			// The cast requires the structured engine of a web report product to be a
			// StudioEngine.
			final StudioEngine studioEngine = (StudioEngine) asEngine; 
			try {
				final String rptPath = asEngine.getReportInfo().getReportsResourceDef().getFullPath();
		    	final JRRptServer svr = getServiceContext().getJRRptServer();
		    	final String curUserName = asEngine.getUserName();
		    	final ParameterRecorder recorder = svr.getParameterRecorder();
		    	final String op = (String) ap.getRequestParameter("jrd_op");
		    	ResultObjectImpl rsto = null;
		    	// A missing jrd_op is treated the same as "get".
		    	if (op == null || op.equals(OP_GET)) {
		    		boolean isDontShow = recorder.isDontShowParamPage(curUserName, rptPath);
		    		final ReportParamList defRpl = recorder.getDefaultReportParamList(curUserName, rptPath);
		    		// hasUserDefault is true only when the recorder holds a default list for this
		    		// user and report path.
		    		boolean userDefault = defRpl != null;
		    		final Map paramsObj = new HashMap();
		    		paramsObj.put("dontShowScreen", isDontShow);
		    		paramsObj.put("hasUserDefault", userDefault);
		    		rsto = new ResultObjectImpl("info", paramsObj);
		    	} else if (op.equals("user_default")) {
		    		final Map defParamDescMap = asEngine.getParameterEngine().getAllParamDescs();
		    		final ReportParamList defRpl = recorder.getDefaultReportParamList(curUserName, rptPath);
	    			// With no saved default, the reply matches the "original" operation.
	    			if (defRpl != null) {
		    			rsto = applySavedParamValues(defParamDescMap, defRpl, asEngine.getParameterEngine());
	    			} else {
		    			rsto = createReportSetParamEnv(studioEngine);
	    			}
	    		} else if (op.equals("original")) {
	    			rsto = createReportSetParamEnv(studioEngine);
	    		}
			   	// An unrecognised op leaves the result object unset, so an empty result is
			   	// returned.
			   	if (rsto != null) {
			   		rst.setResultObject(rsto);
			   	}
				return rst;
			} catch (final WRException wre) {
				Logger.logE(wre);
				return new ActionResultImpl(wre);
			}
		}
		String dsbId = (String) ap.getRequestParameter("jrd_dsbid");
		final ResultObjectImpl rsto = new ResultObjectImpl();
		final String op = (String) ap.getRequestParameter("jrd_op");
		// Unlike the web report branch, this branch needs a non-null jrd_op, and names are matched
		// case-insensitively. The op names are distinct, so at most one of these blocks runs.
		if (op.equalsIgnoreCase("get")) {
			final List vals = getParamLists(dsbId);
			rsto.put("paramlist", JSONArray.listToJSONArray(vals));
		}
		if (op.equalsIgnoreCase("save")) {
	    	final Object rqpAttr = ap.getRequestParameter("jrd_objdef");
	    	final ReportParamListDef rpStore;
	    	// jrd_objdef may arrive as a JSONObject, as JSON text, or already as a
	    	// ReportParamListDef. Any other type fails the cast.
	    	if (rqpAttr instanceof JSONObject) {
	    	    rpStore = ReportParamListDef.parse((JSONObject)rqpAttr);
	    	} else {
	    		if (rqpAttr instanceof String) {
	    			rpStore = ReportParamListDef.parse(new JSONObject((String)rqpAttr));
	    		} else {
	    			rpStore = (ReportParamListDef) rqpAttr;
	    		}
	    	}
	    	boolean b = saveParamList(rpStore);
	    	// A failed save or delete returns an error result without the echoed jrd_op.
	    	if (!b) {
				return new ActionResultImpl(new WRException(16711681));
	    	}
		}
		if (op.equalsIgnoreCase("delete")) {
			String paramlist = (String) ap.getRequestParameter("paraname");
			boolean b = deleteParamList(dsbId, paramlist);
			if (!b) {
				return new ActionResultImpl(new WRException(16711681));
	    	}
		}
		if (op.equalsIgnoreCase("default")) {
			Object defaultparam = getDefaultParamDef(dsbId);
			rsto.put("param", defaultparam);
		}
		if (op.equalsIgnoreCase("existed")) {
			String paramlist = (String) ap.getRequestParameter("paraname");
			boolean b = existsParamList(dsbId, paramlist);
			rsto.put("existed", b);
		}
		// jrd_op is echoed so the reply names the operation it answers.
		rsto.put("jrd_op", op);
		result = new ActionResultImpl(rsto);
		return result;
	}
	
	/**
	 * Each list the recorder returns is converted to a ReportParamListDef. A null from the
	 * recorder yields an empty list, not null.
	 */
	private List getParamLists(final String dsbId) {
		String rptPath = getReportPath(dsbId);
    	final JRRptServer svr = ctx.getJRRptServer();
    	final String curUserName = E.getUserInfo().getUserID();
    	final ParameterRecorder recorder = svr.getParameterRecorder();		
    	List plist = recorder.getReportParamLists(curUserName, rptPath, (byte) 0);
    	final List vals = new ArrayList();
    	if (plist != null) {
	    	ReportParamListDef rpLstDef = null;
	    	for (final Iterator itr = plist.iterator(); itr.hasNext();) {
	    		rpLstDef = ParameterUtil.convertReportParamListDef((ReportParamList) itr.next(), null, (byte) -1);
	    		vals.add(rpLstDef);
	    	}
    	}
		return vals;
	}

	/**
	 * The dashboard comes from the current product directory's "dsbObject" attribute. Its resource
	 * path is the key the recorder files the lists under.
	 */
	private String getReportPath(final String dsbId) {
		final Dashboard dsb = (Dashboard)E.getProductDir().getAttribute("dsbObject");
		return dsb.getResourceDef().getPath();
	}
	
	/**
	 * Any Throwable from the recorder is logged and reported as false, and the caller turns false
	 * into an error result.
	 */
	private boolean saveParamList(ReportParamListDef rpStore) {
    	final JRRptServer svr = ctx.getJRRptServer();
    	final String userName = E.getUserInfo().getUserID();
    	final ParameterRecorder recorder = svr.getParameterRecorder();
    	final ReportParamList rpl = ParameterUtil.convertReportParamList(rpStore, null, (byte) -1);
		boolean isok = true;
		try {
			recorder.saveReportParamList(userName, rpl);
		} catch (Throwable e) {
            Logger.logE(new WRException(262164, e));
			isok = false;
		}
		return isok;
	}
	
	private ReportParamListDef getDefaultParamDef(final String dsbId) {
		String rptResPath = getReportPath(dsbId);
    	final JRRptServer svr = ctx.getJRRptServer();
    	final String curUserName = E.getUserInfo().getUserID();
    	final ParameterRecorder recorder = svr.getParameterRecorder();
    	final ReportParamList defRpl = recorder.getDefaultReportParamList(curUserName, rptResPath);
		return ParameterUtil.convertReportParamListDef(defRpl, null, (byte) -1);
	}
	
	private boolean deleteParamList(final String dsbId, final String paraName) {
		String rptResPath = getReportPath(dsbId);
    	final JRRptServer svr = ctx.getJRRptServer();
    	final String userName = E.getUserInfo().getUserID();
    	final ParameterRecorder recorder = svr.getParameterRecorder();
		boolean isok = true;
		try {
			// Uses the same byte flag that getParamLists and existsParamList pass, so all three
			// address the same set of lists.
			recorder.deleteReportParamList(userName, rptResPath, paraName, (byte) 0);
		} catch (Throwable e) {
            Logger.logE(new WRException(262164, e));
			isok = false;
		}
		return isok;
	}
	
	private boolean existsParamList(final String dsbId, final String paraName) {
		String rptResPath = getReportPath(dsbId);
    	final JRRptServer svr = ctx.getJRRptServer();
    	final String userName = E.getUserInfo().getUserID();
    	final ParameterRecorder recorder = svr.getParameterRecorder();
		boolean isExisted = false;
		try {
			// A failed lookup is logged and reads as "not existing", which looks the same as an
			// absent list.
			isExisted = recorder.existReportParamList(userName, rptResPath, paraName, (byte) 0);
		} catch (Throwable e) {
            Logger.logE(new WRException(262164, e));
			isExisted = false;
		}
		return isExisted;
	}
	
	/**
	 * Each parameter known to the engine whose name has a saved value is put into preParams, and
	 * names without a saved value are left out. Example: descriptors A and B with a saved A =
	 * ["1", "2"] give preParams {A: ["1", "2"]}. The engine then runs interactive with the current
	 * time, and its resulting report set parameters are returned under "params".
	 */
	private ResultObjectImpl applySavedParamValues(final Map defParamDescMap, final ReportParamList defRpl, final ParameterEngine engine) {
		final Iterator keys = defParamDescMap.keySet().iterator();
		final KVMapDef preParams = new KVMapDef();
		while (keys.hasNext()) { // prepare params.
			final String key = (String) keys.next();
			final ParamDesc pd = (ParamDesc) defParamDescMap.get(key);
    		String paramName = pd.name; 
			if (defRpl != null) {
				final ParamValue val = defRpl.getParamValue(paramName);
				if (val != null) {
					final List list = new ArrayList();
					String[] newValue = val.getValue();
					// The values are copied into a new array, so preParams does not share the
					// saved list's array.
					for (final String value : newValue) {
						list.add(value);
					}
					preParams.put(paramName, (String[]) list.toArray(new String[list.size()]));
				}
			}
		}
		engine.interactive(preParams, new Timestamp(System.currentTimeMillis()));
        final Collection params = engine.getReportSetParameters();
        return new ResultObjectImpl("params", params);
	}

	/**
	 * Builds a new parameter environment from the user's resource store, the report's catalog, set
	 * info and all sheet names. Any failure is wrapped in a WRException. A new ParameterEngineImpl
	 * then uses the studio engine's locale and time zone, and saved values are not applied.
	 */
	private ResultObjectImpl createReportSetParamEnv(final StudioEngine studioEngine) {
		final WebReport wr = studioEngine.getWebReport();
		ReportSetParameterEnv rte;
		try {
    		rte = ParameterEnvFactory.createParameterEnv(
    				ResourceKit.getResourceStoreByUser(studioEngine.getUserName()), wr.getCatalog(), wr.getRptSetDirectInfo(), wr.getReportInfo().getAllSheetsName(), 
    				studioEngine, studioEngine.getDataService(), wr.getCatalogID());
    	} catch (final Exception e) {
    		throw new WRException(393217, e);
    	}
		final ParameterEngine engine = new ParameterEngineImpl(rte, studioEngine.getLocale(), studioEngine.getTimeZone());
        return new ResultObjectImpl( "params", engine.getReportSetParameters());
	}
	
}

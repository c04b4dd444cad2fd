/*
 * Prepares parameters for running a report in the web studio, then runs OpenReportAction
 * in-process. A parameter set stored on the process under the jrd_task name can replace the
 * request's own, once. Running parameters kept in the session are merged in: report, catalog,
 * jrd_param$ entries and data sources. The action name is then switched, an action is created from
 * the factory for the environment's module and run, and the name is restored afterwards. It
 * extends AbstractAction0 directly, so the webreport default parameters are not added by its
 * check.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Action;
import com.mirevo.web.ActionFactory;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.client.ActionEnvImpl;
import com.mirevo.web.client.action.AbstractAction0;
import com.mirevo.web.util.ParameterUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.util.ParamUtil;

@SuppressWarnings("serial")
public class RunWebStudioAppAction extends AbstractAction0 {

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		ActionEnvImpl env = (ActionEnvImpl) E;
		ActionParameterImpl apm = (ActionParameterImpl) env.getActionParameter();
		String task = (String) apm.getRequestParameter("jrd_task");
		// A task entry is consumed: it is read and then cleared on proc, so a second request with
		// the same jrd_task falls back to its own parameters.
		if (task != null && proc.getAttribute(task) != null) {
			ActionParameterImpl otherTas = (ActionParameterImpl) proc
					.getAttribute(task);
			proc.setAttribute(task, null);

			// The stored set receives this request's action and module names, app id and ticket;
			// all other values come from the stored set.
			otherTas.setActionName(apm.getActionName());
			otherTas.setModuleName(apm.getModuleName());
			otherTas.setParameter("j$vm_app", env.getAppID());
			otherTas.setParameter("j$vm_ticket", apm
					.getParameter("j$vm_ticket"));
			apm = otherTas;
			// The environment is pointed at the replacement, so later lookups through E see it.
			env.setParameter(apm);
		}

		apm.setModuleName("webreport");

		Object urlParams = apm.getParameter("jrd_param$");
		JSONObject rtParam;
		// An absent or empty jrd_param$ starts as an empty JSON object; otherwise the value must
		// be a JSON string.
		if (urlParams == null || "".equals(urlParams.toString())) {
			rtParam = new JSONObject();
		} else {
			rtParam = new JSONObject((String) urlParams);
		}

		// merge the running parameters stored in the session
		Object wsParam = apm.getSessionParameter("JReport_running_parameter");
		if (wsParam != null && !"".equals(wsParam)) {
			Map wsParamMap = null;
			String urlDSrcs = (String) apm.getParameter("jrd_datasources");
			String urlUInfo = user.toString();
			Object headRef = apm.getRequestParameter("http_header_referer");

			// When the referer value is runReport.jsp, the session value is converted with
			// ParamUtil.convertJRStoJRD and its entries are copied as strings; otherwise it is
			// parsed as a plain query string.
			if ("runReport.jsp".equals(headRef)) {
				wsParamMap = new HashMap();
				String reportObj = null;
				Map jrParams = ParamUtil.convertJRStoJRD((String) wsParam);
				if (jrParams.containsKey("jrd_report")) {
					ResourceDef report = (ResourceDef) jrParams.get("jrd_report");
					String path = report.getPath();
					// A report with a blank path is recorded as null, so the key exists but does
					// not override the request below.
					if (path != null && path.trim().length() > 0)
						reportObj = report.toString();
					wsParamMap.put("jrd_report", reportObj);
				}

				String catalogObj = null;
				if (jrParams.containsKey("jrd_catalog")) {
					ResourceDef catalog = (ResourceDef) jrParams.get("jrd_catalog");
					String path = catalog.getPath();
					if (path != null && path.trim().length() > 0)
						catalogObj = catalog.toString();
					wsParamMap.put("jrd_catalog", catalogObj);
				}

				Object uObj = jrParams.get("jrd_userinfo");
				if (uObj != null)
					wsParamMap.put("jrd_userinfo", uObj.toString());

				Object pObj = jrParams.get("jrd_param$");
				if (pObj != null)
					wsParamMap.put("jrd_param$", pObj.toString());

				Object qObj = jrParams.get("jrd_datasources");
				if (qObj != null)
					wsParamMap.put("jrd_datasources", qObj.toString());
			} else {
				wsParamMap = StringUtil.extractQueryString((String) wsParam);
			}

			// Only non-null report and catalog values replace the request's.
			if (wsParamMap.get("jrd_report") != null) {
				apm.setParameter("jrd_report", wsParamMap
						.get("jrd_report"));
			}
			if (wsParamMap.get("jrd_catalog") != null) {
				apm.setParameter("jrd_catalog", wsParamMap.get("jrd_catalog"));
			}

			Object wsPObj = wsParamMap.get("jrd_param$");
			// Session entries are put after the request's, so the session value wins on a shared
			// key; e.g. request {a:1} with session {a:2,b:3} gives {a:2,b:3}.
			if (wsPObj != null && !"".equals(wsPObj.toString())) {
				JSONObject wsParObj = new JSONObject(wsPObj.toString());
				for (String key : (Set<String>) wsParObj.keySet())
					rtParam.put(key, wsParObj.get(key));
			}

			Object wsDSrcs = wsParamMap.get("jrd_datasources");
			// mergeDatasource receives the session data sources first and the request's second.
			if (wsDSrcs != null && !"".equals(wsDSrcs.toString()))
				urlDSrcs = ParameterUtil.mergeDatasource(wsDSrcs.toString(), urlDSrcs);

			Object uObj = wsParamMap.get("jrd_userinfo");
			if (uObj != null)
				ParameterUtil.mergeUserInfo(uObj.toString(), urlUInfo);

			// An empty JSON array is stored when no data sources are left after the merge.
			apm.setParameter("jrd_datasources", urlDSrcs != null ? urlDSrcs : "[]");
			apm.setParameter("jrd_param$", rtParam.toString());
		}

		// The factory creates the action from this name, and the action runs with makeout false
		// and jrd_sync true as parameters.
		apm.setActionName("OpenReportAction");
		apm.setParameter("makeout", false);
		apm.setParameter("jrd_sync", true);

		ActionFactory af = ctx.getActionFactory(env.getModuleName());
		try {

			Action action = af.createAction(env);
			try {
				// Runtime failures are normalized to WRException so the outer catch reports every
				// error through handleWRException.
				action.doAction();
			} catch (RuntimeException e) {
				throw e instanceof WRException ? (WRException) e : new WRException(
						16711681, e);
			}
		} catch (WRException e) {
			return super.handleWRException(e);
		} finally {
			// The name is restored whether the run succeeded or failed.
			apm.setActionName("RunWebStudioAppAction");
		}
		// Reached only after a successful run; errors return the handler's code instead.
		return 0;

	}

}

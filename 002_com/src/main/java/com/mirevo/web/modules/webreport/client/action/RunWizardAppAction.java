/*
 * Starts a report wizard. It first creates a report through CreateReportAction, merging session
 * running parameters into jrd_param$. It then seeds the report set directory with the document tag
 * infos, a 1-by-1 tabular model and a wizardObj map, which GetWizardInfoAction and
 * PutWizardInfoAction later read and replace. A parameter set stored on the process under jrd_task
 * may first replace the request's own. Both helper calls run through webos.doAction on cloned
 * parameter sets.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.WizardDef;
import com.mirevo.web.client.ActionEnvImpl;
import com.mirevo.web.modules.webreport.client.util.TabularModel;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class RunWizardAppAction extends AbstractAction {

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		ActionEnvImpl env = (ActionEnvImpl) E;
		ActionParameter apm = E.getActionParameter();
		String task = (String) apm.getRequestParameter("jrd_task");
		// The task entry is cleared even when nothing is stored under it, and unlike
		// RunWebStudioAppAction the ticket is not copied.
		if (task != null) {
			ActionParameterImpl otherTas = (ActionParameterImpl) proc
					.getAttribute(task);
			proc.setAttribute(task, null);

			if (otherTas != null) {
				otherTas.setActionName(apm.getActionName());
				otherTas.setModuleName(apm.getModuleName());
				otherTas.setParameter("j$vm_app", E.getAppID());
				apm = otherTas;
				env.setParameter(apm);
			}
		}

		// A failed creation is returned through the result handler before anything is stored.
		ActionResult result = createReport();
		if (!result.isOK()) {
			return super.handleActionResult(result);
		}
		String cLogSrc = null;
		cLogSrc = (String) apm.getParameter("jrd_catalog");
		ResourceDef catDef;
		try {
			// A catalog that fails to parse aborts the action with code 196610.
			catDef = ResourceDef.parse(cLogSrc);
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}

		// Set before getRptsetDir and the later id getters, which read the environment's ids.
		E.setJRIDs(result.getProductID(), result.getRptsetID(), result.getReportID(), null);

		VFile rptsetDir = E.getRptsetDir();
		JCollection dtis = getDocumentInfos();
		rptsetDir.setAttribute("docs", dtis);
		WizardDef wizardDef = new WizardDef();
		// Only the first doc tag is used, for both the doctag and the page definition.
		DoctagDef dtag = (DoctagDef) dtis.get(0);
		wizardDef.setDoctagDef(dtag);
		wizardDef.setPageDef((PageDef) dtag.getPageSizeInfo());
		TabularModel tabularModel = new TabularModel(1, 1);
		rptsetDir.setAttribute("tabular", tabularModel);
		wizardDef.setTabularDef(tabularModel.getTabularDef());

		KVMapDef kvmap = new KVMapDef();
		// The wizard starts at step 0 with component index 0.
		kvmap.put("step", 0);
		kvmap.put("compIdx", 0);
		kvmap.put("catDef", catDef);
		kvmap.put("wizarddef", wizardDef);

		rptsetDir.setAttribute("wizardObj", kvmap);
		ActionResultImpl ares = new ActionResultImpl();
		ares.setJRIDs(E.getProductID(), E.getRptsetID(), E.getReportID());
		return super.handleActionResult(ares);
	}

	/**
	 * Clones the current parameters for webreport's CreateReportAction and runs them through
	 * webos; any throwable other than a WRException is wrapped with code 16711681 and thrown.
	 */
	private ActionResult createReport() {
		ActionParameter crParams = E.getActionParameter().cloneItFor(
				"webreport", "CreateReportAction");

		Object param = crParams.getSessionParameter("JReport_running_parameter");

		// Session jrd_param$ entries override request entries with the same key; e.g. request
		// {a:1} with session {a:2} gives {a:2}. Without session jrd_param$, the clone keeps the
		// request value untouched.
		if (param != null && !param.equals("")) {
			Map runParamMap = StringUtil.extractQueryString((String) param);
			JSONObject userParameters = null;

			if (crParams.getParameter("jrd_param$") != null
					&& !crParams.getParameter("jrd_param$").equals("")) {
				userParameters = new JSONObject((String) crParams
						.getParameter("jrd_param$"));
			}

			if (runParamMap.containsKey("jrd_param$")) {
				if (userParameters == null)
					userParameters = new JSONObject();

				JSONObject wsParameters = new JSONObject((String) runParamMap
						.get("jrd_param$"));
				for (String key : (Set<String>) wsParameters.keySet())
					userParameters.put(key, wsParameters.get(key));

				crParams.setParameter("jrd_param$", userParameters.toString());
			}
		}

		try {
			return webos.doAction(E.getPID(), crParams);
		} catch (Throwable t) {
			throw t instanceof WRException ? (WRException) t : new WRException(
					16711681, t);
		}
	}

	/**
	 * Fetches the doc tag infos through the resource module on a cloned parameter set; a result
	 * that is not OK throws its error.
	 */
	private JCollection getDocumentInfos() {
		ActionParameter gdiParams = E.getActionParameter().cloneItFor(
				"resource", "GetDocTagInfosAction");
		try {
			ActionResult result = webos.doAction(E.getPID(), gdiParams);

			if (!result.isOK()) {
				// The result's own exception is thrown, so the catch below rethrows it unchanged
				// if it is a WRException and wraps it otherwise.
				throw result.getException();
			}
			Object doctagArr = result.getResultObject();
			return (JCollection) doctagArr;
		} catch (Throwable t) {
			throw t instanceof WRException ? (WRException) t : new WRException(
					16711681, t);
		}
	}

}

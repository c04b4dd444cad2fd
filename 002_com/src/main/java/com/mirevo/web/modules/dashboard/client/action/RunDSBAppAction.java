/*
 * Starts a dashboard app by running other dashboard actions synchronously on the same ActionEnv
 * and parameter object. First it may restore a parameter set stored under "jrd_task". It then
 * finds the ResourceExt from "jrd_resext" or the last session, or uses an empty one. An empty
 * extension leads to CreateDashboardAction and nothing else. Otherwise each resource is opened in
 * order, the returned dashboard ids are collected, and SetActiveDSBAction selects the one at the
 * active index.
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.Action;
import com.mirevo.web.ActionFactory;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceExt;
import com.mirevo.web.client.ActionEnvImpl;
import com.mirevo.web.modules.dashboard.client.util.ResourceExtParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class RunDSBAppAction extends AbstractAction {

	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		// The local E hides the inherited field and is cast so setParameter can swap in restored
		// parameters.
		ActionEnvImpl E = (ActionEnvImpl)(super.E);
		ActionParameterImpl ap = (ActionParameterImpl)E.getActionParameter();

		String key = (String)(ap.getRequestParameter("jrd_task"));
		// The stored parameters are used once, because the attribute is cleared. A repeated
		// request with the same key then uses its own parameters.
		if(key!=null&&proc.getAttribute(key)!=null) {
			ap = (ActionParameterImpl)(proc.getAttribute(key));
			proc.setAttribute(key, null);
			// The restored set takes the current action and module names plus the app id, so it
			// matches this request.
			ap.setActionName(((ActionParameterImpl)E.getActionParameter()).getActionName());
			ap.setModuleName(((ActionParameterImpl)E.getActionParameter()).getModuleName());
			ap.setParameter("j$vm_app", E.getAppID());
			E.setParameter(ap);
		}
		ap.setModuleName("dashboard");
		
		String last_session = (String)ap.getParameter("jrd_lastsession");
		// A missing flag means false. Otherwise only "true", ignoring case, enables the last
		// session.
		boolean bLastSession = last_session!=null?Boolean.parseBoolean(last_session):false;

		ResourceExt ext = null;
		
		key = (String)ap.getParameter("jrd_resext");
		if(key!=null) {
			ext = ResourceExtParser.parseResourceExt(key, req);
		}
		else if(bLastSession) {
			ap.setActionName("GetLastSessionAction");
			ap.setParameter("makeout", false);
			ap.setParameter("jrd_sync", true);
			ActionFactory factory = ctx.getActionFactory(E.getModuleName());
			Action action;
			
			try {
				// The factory builds the action from E, which now carries ap, so the new action
				// name decides which action runs.
				action = factory.createAction(E);
				try {
					action.doAction();
	
					Result r = E.getResult();
					if(!r.isOK())
						throw r.getException();
					
					ext = (ResourceExt)(r.getResultObject());
				}
				catch(RuntimeException e) {
					// WRException is a RuntimeException and is passed on unchanged. Any other
					// runtime failure is wrapped with one code.
					throw (e instanceof WRException) ? (WRException)e : new WRException(16711681, e);
				} 
			}
			catch(WRException e) {
				return super.handleWRException(e);
			}
			finally {
				// The name is restored even on failure, so later steps and the caller see
				// RunDSBAppAction.
				ap.setActionName("RunDSBAppAction");
			}
		}
		else {
			ext = new ResourceExt();
		}
		
		List all_dsbids = new ArrayList();
		List all_res = ext.getResources();

		// No resources and active index -1 mean nothing to restore, so a new dashboard is created
		// and the method ends without opening or activating anything.
		if(all_res.size()==0&&ext.getActiveIndex()==-1) {
			ap.setActionName("CreateDashboardAction");
			ap.setParameter("makeout", false);
			ap.setParameter("jrd_sync", true);

			// The session extension is added here directly, just as AbstractAction does for its
			// own create requests.
			ResourceExt session_ext = ResourceExtParser.getSessionResourceExt(req);
			if(session_ext!=null) {
				ap.setParameter("session_ext", session_ext);
			}
			
			ActionFactory factory = ctx.getActionFactory(E.getModuleName());
			Action action = null;
			
			try {
				action = factory.createAction(E);
				try {
					action.doAction();
					Result result = E.getResult();
					
					if(!result.isOK())
						throw result.getException();
				}
				catch(RuntimeException e) {
					throw (e instanceof WRException) ? (WRException)e : new WRException(16711681, e);
				}
			}
			catch(WRException e) {
				return super.handleWRException(e);  
			}
			finally {
				ap.setActionName("RunDSBAppAction");
			}
			
			return 0;
		}
		
		// Resources are opened in list order, so each position in all_dsbids matches the resource
		// at the same index.
		for(Iterator iter=all_res.iterator(); iter.hasNext();) {
			ResourceDef res = (ResourceDef)(iter.next());
			
			ap.setActionName("OpenDashboardAction");
			ap.setParameter("jrd_dsbres", res);
			ap.setParameter("makeout", false);
			ap.setParameter("jrd_sync", true);

			ActionFactory factory = ctx.getActionFactory(E.getModuleName());
			Action action;
			
			try {
				action = factory.createAction(E);
				try {
					action.doAction();
	
					Result r = E.getResult();
					if(!r.isOK())
						throw r.getException();
					
					KVMapDef kvm = (KVMapDef)(r.getResultObject());
					// The open action's result must be a KVMapDef holding the new dashboard's
					// "dsbid".
					all_dsbids.add((String)kvm.get("dsbid"));
				}
				catch(RuntimeException e) {
					throw (e instanceof WRException) ? (WRException)e : new WRException(16711681, e);
				} 
			}
			catch(WRException e) {
				// The first failure stops the loop. Dashboards opened before it stay open.
				return super.handleWRException(e);
			}
			finally {
				ap.setActionName("RunDSBAppAction");
			}
		}

		ap.setActionName("SetActiveDSBAction");
		// For example, an active index of 1 with three resources activates the id returned by the
		// second open.
		ap.setParameter("jrd_dsbid", all_dsbids.get(ext.getActiveIndex()));
		ap.setParameter("makeout", false);
		ap.setParameter("jrd_sync", true);

		ActionFactory factory = ctx.getActionFactory(E.getModuleName());
		Action action;
		
		try {
			action = factory.createAction(E);
			try {
				action.doAction();

				Result r = E.getResult();
				if(!r.isOK())
					throw r.getException();
			}
			catch(RuntimeException e) {
				throw (e instanceof WRException) ? (WRException)e : new WRException(16711681, e);
			} 
		}
		catch(WRException e) {
			return super.handleWRException(e);
		}
		finally {
			ap.setActionName("RunDSBAppAction");
		}

		return 0;
	}
}

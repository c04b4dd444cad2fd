/*
 * Loads the dashboard UI resources once and adds the session's resource extension to dashboard
 * open and create requests. checkActionEnv fills the shared context from uires.properties the
 * first time it finds no "dashboard" UI resource. _doAction attaches a "session_ext" parameter
 * before passing the request to the inherited handling. Other actions in this package subclass it,
 * so every one of them gets both steps.
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceExt;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.action.AbstractAction0;
import com.mirevo.web.modules.dashboard.client.util.ResourceExtParser;
import com.mirevo.web.util.JProperties;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AbstractAction extends AbstractAction0 {

	protected void checkActionEnv () {
		super.checkActionEnv();
		// The context is shared by all requests, so the class-wide lock lets only one thread test
		// for the marker and load the resources at a time.
		synchronized(AbstractAction.class) {			
			if(ctx.getUIResource("dashboard")==null) {
				JProperties props = Tools.getProperties("uires.properties");
				KVMapDef kvm;
				
				// An entry that fails to parse is logged and skipped, and the remaining keys still
				// load.
				for(Iterator it = props.keySet().iterator(); it.hasNext();) {
					String key = (String)(it.next());
					
					try {
						kvm = KVMapDef.parse(props.getProperty(key));
						ctx.setUIResource(key, kvm);
					}
					catch(JSONException e) {
						Logger.logE(new WRException(196610, e));
					}
				}
			}
		}
	}
	
	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		ActionParameterImpl req_param = (ActionParameterImpl)E.getActionParameter();
		String action_name = req_param.getActionName();
		
		// The action name is matched ignoring case, and only these two names get the extension. A
		// null extension leaves the parameters untouched.
		if("OpenDashboardAction".equalsIgnoreCase(action_name)
				||"CreateDashboardAction".equalsIgnoreCase(action_name)) {
			ResourceExt session_ext = ResourceExtParser.getSessionResourceExt(req);
			if(session_ext!=null) {
				req_param.setParameter("session_ext", session_ext);
			}
		}
		
		return super._doAction(req, resp);
	}
}

/*
 * Opens a dashboard resource. It accepts "jrd_dsbres" as a JSON object, a JSON string or a
 * ResourceDef, and normalizes it to a ResourceDef. For a JSP path with a query, it appends a new
 * process id under two parameter names. It then passes control to the inherited handling.
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenDashboardAction extends AbstractAction {

	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		ActionParameter actionParam = E.getActionParameter();
		Object res;
		
		res = actionParam.getRequestParameter("jrd_dsbres");
		// A missing resource stops the action with an error and no page is opened.
		if(res==null)
			return super.handleWRException(new WRException(524293, "jrd_dsbres"+"is null."));
		
		ResourceDef res_def = null;
		
		try {
			if(res instanceof JSONObject)
				res_def = ResourceDef.parse((JSONObject)res);
			else if(res instanceof String)
				res_def = ResourceDef.parse((String)res);
			else
				res_def = (ResourceDef)res;
		}
		catch(JSONException e) {
			return super.handleWRException(new WRException(196610, e));
		}
		
		String uri = res_def.getPath();
		// With path "a.jsp?x=1" and new pid p, the path becomes
		// "a.jsp?x=1&j$vm_pid=p&jrd_j$vm_pid=p".
		if(uri!=null&&uri.indexOf(".jsp?") !=-1) {
			String pid =ctx.newPID(req, proc.getName()) ;
			uri += "&j$vm_pid="+pid;
			res_def.setPath(uri+"&jrd_j$vm_pid="+pid);
			// The request's resource is replaced with the updated ResourceDef, so the inherited
			// handling sees the new path.
			E.getActionParameter().setParameter("jrd_dsbres", res_def);
		}
			
		return super._doAction(req, resp);
	}
}

/*
 * Stores the request's whole ActionParameter as a process attribute under a fresh unique id, and
 * replies with the process id and that id as "task". Code that knows the id can read the
 * parameters back from the same process.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.Tools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class SubmitTaskAction extends AbstractAction0  {

	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		ActionParameter actnParam = E.getActionParameter();
			
		String taskID = Tools.getUniqueID().toString();
		// The parameters stay on the process under this key until something else removes or
		// replaces them.
		proc.setAttribute(taskID, actnParam);
		
		ActionResultImpl actionResult = new ActionResultImpl();
		KVMapDef resultData = new KVMapDef();
		
		resultData.put("pid", E.getPID());
		resultData.put("task", taskID);
		
		actionResult.setResultObject(resultData);
		
		return handleActionResult(actionResult);
	}
}

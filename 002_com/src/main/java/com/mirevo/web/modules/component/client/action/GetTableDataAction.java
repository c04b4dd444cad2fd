/*
 * Runs the current action parameter through webos for the current PID and, on success, attaches to
 * the returned TableDataResult an in-memory directory for one gadget. The path is
 * proc/"dashboard"/jrd_dsbid/"gadget"/jrd_lcid, and each missing level is created as a MemvDir. An
 * exception, whether thrown by the call or carried in the result, becomes an error response before
 * any directory is touched.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetTableDataAction extends AbstractAction {
	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
		ActionResult ret = null;
		try {
			ret = webos.doAction(E.getPID(),
					E.getActionParameter());
		} catch (WRException wre) {
			return super.handleWRException(wre);
		}
		// A result can report failure without throwing, so its stored exception is checked as
		// well.
		WRException re = ret.getException();
		if (re != null) {
			return super.handleWRException(re);
		}
		ActionParameter param = E.getActionParameter();

		VFile dashboardDir = this.proc.getFile("dashboard");
		if (dashboardDir == null) {
			dashboardDir = new MemvDir(this.proc, "dashboard");
		}
		String json = (String) param.getRequestParameter("jrd_dsbid");

		VFile dashboardFile = dashboardDir.getFile(json);
		if (dashboardFile == null) {
			dashboardFile = new MemvDir(dashboardDir, json);
		}
		VFile gadgetDir = dashboardFile.getFile("gadget");
		if (gadgetDir == null) {
			gadgetDir = new MemvDir(dashboardFile, "gadget");
		}
		String compID = (String) param.getRequestParameter("jrd_lcid");

		// The gadget directory is looked up by the jrd_lcid value as received, and created when
		// absent, so repeated requests for the same dashboard and gadget reuse one directory.
		VFile gadgetFile = gadgetDir.getFile(compID);
		if (gadgetFile == null) {
			gadgetFile = new MemvDir(gadgetDir, compID);
		}
		((TableDataResult) ret.getResultObject()).setVF(gadgetFile);

		return super.handleActionResult(ret);
	}
}

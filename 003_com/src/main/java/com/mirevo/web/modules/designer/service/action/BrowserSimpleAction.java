/*
 * Applies undo, redo or refresh (jrd_sim_op 0, 1 or 2) to the engine picked by jrd_vcid. It then
 * lays out the component named by jrd_comp again and converts the engine result through the
 * inherited extractActionResult.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.service.Logger;

import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;

public class BrowserSimpleAction extends AbstractAction {
	@Override
	protected ActionResult _doAction(ActionParameter ap) {
		String vcKey = (String) ap.getRequestParameter("jrd_vcid");
		VAEngineImpl ve = super.getVAEngine(vcKey);
		String compName = (String) ap.getRequestParameter("jrd_comp");
		// jrd_sim_op must be an Integer. A value outside 0 to 2 leaves srsar null, which returns
		// an empty success without any layout.
		int simOp = ((Integer) ap.getRequestParameter("jrd_sim_op")).intValue();
		StructureJetEngine engine = ve.getJetEngine();
		SRptSetActionResult srsar = null;
		try {
			switch (simOp) {
			case 0:
				srsar = engine.undo();
				break;
			case 1:
				srsar = engine.redo();
				break;
			case 2:
				srsar = engine.refresh();
				break;
			}
		} catch (JRScheduleException e) {
			WRException re = new WRException(327682, e);
			Logger.logE(re);
			return new ActionResultImpl(re);
		}
		if (srsar == null) {
			if (Logger.T)
				Logger.logT("After StructureJetEngine.doAction::\n" + "\tSReportActionResult is null.");
			return new ActionResultImpl();
		}
		ActionResultImpl ar = null;
		try {
			// Layout runs before extraction. An IllegalArgumentException is reported under its own
			// code, apart from other failures.
			ve.preLayout(compName, null);
		} catch (IllegalArgumentException e) {
			WRException re0 = new WRException(458753, e);
			Logger.logE(re0);
			return new ActionResultImpl(re0);
		} catch (Exception e) {
			WRException re0 = new WRException(16711681, e);
			Logger.logE(re0);
			return new ActionResultImpl(re0);
		}
		ar = extractActionResult(srsar, ve);
		return ar;
	}
}

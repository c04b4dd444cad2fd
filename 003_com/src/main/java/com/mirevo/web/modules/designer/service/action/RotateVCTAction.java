/*
 * Rotates one VCT component of an open visual analysis. The engine is found by jrd_vcid, and the
 * report set id, current sheet, component name, engine key and the fixed operation code 149 are
 * handed to the inherited doAction0. Only that component is laid out again afterwards. A layout
 * failure returns an error result at once; on success the result is tagged with the va ids taken
 * from E.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.service.Logger;

import java.util.Hashtable;

public class RotateVCTAction extends AbstractAction {

	protected ActionResult _doAction(ActionParameter param)	{
		ActionResultImpl res = null;

		String rid = (String) param.getRequestParameter("jrd_vcid");
		VAEngineImpl ve = super.getVAEngine(rid);
		WebReport webRpt = ve.getWebReport();

		String vcId = (String) param.getRequestParameter("jrd_comp");
		Hashtable ht = new Hashtable();
		ht.put("rpt_set_id", webRpt.getID().toString());
		ht.put("rpt_name", webRpt.getCurrentReportSheet());
		ht.put("comp_name", vcId);
		ht.put("engine_keyword", ve.getEngineKey());
		ht.put("OP", 
				Integer.valueOf(149));

		res = super.doAction0(ht, ve);

		try {
			// Layout gets the component id here, whereas OnScreenFilterAction passes null.
			ve.preLayout(vcId, null);
		} catch (IllegalArgumentException e) {
			WRException we = new WRException(458753, e);
			Logger.logE(we);
			res = new ActionResultImpl(we);
			return res;
		} catch (Exception e) {
			WRException we = new WRException(16711681, e);
			Logger.logE(we);
			res = new ActionResultImpl(we);
			return res;
		}

		// The ids are set only after layout has succeeded, since both failure branches return
		// before this point.
		res.setJRIDs("va", E.getRptsetID(),
				E.getReportID());

		return res;
	}

}

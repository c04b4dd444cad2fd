/*
 * Returns the visual component named by jrd_comp, in the subreport named by jrd_subrpt, from the
 * VA engine for jrd_vcid. When no engine exists, it returns a map copied from attributes of the
 * file with the same id in the data-set directory: error, catalog or catpath, and report, each
 * only when present.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.vfs.VFile;

public final class GetVisualCompAction extends AbstractAction
{

	protected ActionResult _doAction(ActionParameter param)
	{
		String componentName = (String) param.getRequestParameter("jrd_comp");
		String vcid = (String) param.getRequestParameter("jrd_vcid");
		VAEngineImpl vaEngine = super.getVAEngine(vcid);
		// Fetched before the engine check but used only when there is no engine.
		VFile vfile = super.getDsDir().getFile(vcid);
		if (vaEngine == null)
		{
			KVMapDef infoMap = new KVMapDef();
			Object obj = vfile.getAttribute("error");
			if (obj != null) infoMap.put("error", obj);

			// catalog path
			obj = vfile.getAttribute("catalog");
			// catpath is copied only when catalog is absent, so the map never holds both.
			if (obj != null)
				infoMap.put("catalog", obj);
			else
			{
				obj = vfile.getAttribute("catpath");
				if (obj != null) infoMap.put("catpath", obj);
			}

			obj = vfile.getAttribute("report");
			if (obj != null) infoMap.put("report", obj);

			return new ActionResultImpl(infoMap);
		}

		String subreport = (String) param.getRequestParameter("jrd_subrpt");
		WebRptObject obj = vaEngine.getComponent(subreport, componentName);
		ActionResultImpl result = new ActionResultImpl();
		result.setResultObject(obj);

		return result;
	}
}

/*
 * Returns the GIS info tree that MapKit builds for the jrd_path request parameter.
 */
package com.mirevo.web.modules.map.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.modules.map.service.util.MapKit;

/**
 * Retrieves the GIS info tree for the requested jrd_path.
 */
public class GetGisinfoTreeAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter param) {
		ActionResultImpl ret = new ActionResultImpl();
		// This value is read with getRequestParameter, while the other map actions read theirs
		// with getParameter.
		String jrdPath = (String) param.getRequestParameter("jrd_path"); //$NON-NLS-1$
		ret.setResultObject(MapKit.getGisinfoTree(jrdPath));

		return ret;
	}
}

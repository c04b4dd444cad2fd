/*
 * Loads the saved multipolygon for the poly parameter from the MapKit.getPolygonFilePath location,
 * which SavePolygonAction writes to.
 */
package com.mirevo.web.modules.map.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.modules.map.service.util.MapKit;

import java.io.File;

public class GetPolygonAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter param) {
		String poly = (String) param.getParameter("poly"); //$NON-NLS-1$
		File file = MapKit.getPolygonFilePath(poly);

		ResultObjectImpl result = new ResultObjectImpl();
		Object multipolygon = null;
		// A missing file gives an empty result with no multipolygon key instead of an error, so
		// callers must check for the key.
		if (file.exists()) {
			multipolygon = MapKit.getPolygonFromFile(file);
			result.put("multipolygon", multipolygon); //$NON-NLS-1$
		}

		return new ActionResultImpl(result);
	}
}

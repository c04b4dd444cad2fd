/*
 * Reads the stored geocode for the request's geopath parameter and returns it under the geocode
 * key, reading from the same MapKit path that SaveGeoCodeAction writes to.
 */
package com.mirevo.web.modules.map.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.modules.map.service.util.MapKit;

import java.io.File;

public class GetGeoCodeAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter param) {
		String geopath = (String) param.getParameter("geopath"); //$NON-NLS-1$
		File file = MapKit.getGeoCodeFilePath(geopath);

		ResultObjectImpl result = new ResultObjectImpl();
		Object geoCode = null;
		// When no file exists, the result comes back empty instead of failing, so callers must
		// treat a missing geocode key as nothing saved yet.
		if (file.exists()) {
			geoCode = MapKit.getGeoCodeFromFile(file);
			result.put("geocode", geoCode); //$NON-NLS-1$
		}

		return new ActionResultImpl(result);
	}
}

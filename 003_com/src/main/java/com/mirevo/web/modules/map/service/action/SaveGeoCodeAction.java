/*
 * Replaces the stored geocode for geopath with the one parsed from the geocode parameter, and
 * GetGeoCodeAction later reads it back from the same path.
 */
package com.mirevo.web.modules.map.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.modules.map.GeoCodeImpl;
import com.mirevo.web.modules.map.service.util.MapKit;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;

public class SaveGeoCodeAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter param) {
		String geopath = (String) param.getParameter("geopath"); //$NON-NLS-1$
		File file = MapKit.getGeoCodeFilePath(geopath);
		// The old file is removed before parsing, so when the parse yields null the old geocode is
		// gone and nothing new is written.
		if (file.exists()) {
			file.delete();
		}

		JSONObject data = (JSONObject) param.getParameter("geocode"); //$NON-NLS-1$
		GeoCodeImpl geocode = GeoCodeImpl.parse(data);

		if (geocode != null) {
			MapKit.saveObject(0, geocode, "", file);
		}

		return new ActionResultImpl();
	}
}

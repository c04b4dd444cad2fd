/*
 * Stores the posted preferences for a category, then reads those same keys back from storage and
 * returns them, so the client sees the values as saved. An IOException while storing returns an
 * error result with code 65537 and skips the read-back.
 */
package com.mirevo.web.modules.preference.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.util.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The <code>SetPreference</code> action class. This action class sets the
 * user's preference and returns the stored values of the given keys.
 */
public final class SetPreferenceAction extends AbstractAction {
	protected ActionResult _doAction(ActionParameter param) {
		String category = (String) param.getRequestParameter("category");
		JSONObject prefers = (JSONObject) param.getRequestParameter("prefers");
		try {
			PreferenceKit.setUserPreference(E.getUserInfo(), category, prefers);
		} catch (IOException ie) {
			return new ActionResultImpl(new WRException(65537, ie));
		}
		List itemKeys = new ArrayList();
		// The key list comes from the posted JSON object, so only the submitted keys are read
		// back.
		for (Iterator it = prefers.keys(); it.hasNext();) {
			itemKeys.add(it.next());
		}

		KVMapDef preferenceMap = PreferenceKit.getUserPreference(E.getUserInfo(), category, itemKeys);
		return new ActionResultImpl(preferenceMap);
	}
}

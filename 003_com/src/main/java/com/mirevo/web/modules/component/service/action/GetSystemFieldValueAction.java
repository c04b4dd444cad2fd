/*
 * Fetches the system field values of the component named by jrd_comp through DataKit. It stamps
 * them with the action's locale and the time zone from E.getUserInfo(), then returns their JSON
 * form.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FieldDataResult;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.util.json.JSONException;

public class GetSystemFieldValueAction extends AbstractAction {
	@Override
	protected ActionResult _doAction(ActionParameter parameter) {

		String compName = (String) parameter.getParameter("jrd_comp");

		FieldDataResult data = null;
		// A WRException passes through unchanged, and any other Throwable, errors included, is
		// wrapped so callers see one exception type.
		try {
			data = DataKit.getSystemFieldValue(compName, getStructuredEngine());
		} catch (WRException wre) {
			throw wre;
		} catch (Throwable t) {
			throw new WRException(16711681, t);
		}
		data.setLocale(locale);
		data.setTimeZone(E.getUserInfo().getTimeZone());
		Object jobj = null;
		try {
			jobj = data.toJSONObject();
		} catch (JSONException jsone) {
			throw new WRException(196609, jsone);
		}
		ResultObjectImpl ro = new ResultObjectImpl(jobj);
		return new ActionResultImpl(ro);
	}
}

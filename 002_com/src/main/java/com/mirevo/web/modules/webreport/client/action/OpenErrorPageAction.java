/*
 * Turns an error described as JSON in the jrd_objdef request parameter into a WRException and
 * hands it to the shared error handler.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JException;

@SuppressWarnings("serial")
public class OpenErrorPageAction extends AbstractAction {

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		String errInfo = (String) reqParams.getRequestParameter("jrd_objdef");
		JSONObject jErr = new JSONObject(errInfo);
		// The err string is mapped to a numeric code by strToErrInt, and msg becomes the message
		// of the wrapped JException.
		return super
				.handleWRException(new WRException(WRException.strToErrInt(jErr.optString("err")), new JException(jErr.optString("msg"))));
	}

}

/*
 * Redirects the browser to the web studio run page in wizard mode, passing the process id and the
 * URL-encoded jrd_catalog parameter.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.ClientContext;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public final class OpenWizardAction extends AbstractAction {

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		try {
			// Cleared before the redirect is sent.
			makeout = false;
			String catalog = (String) reqParams.getRequestParameter("jrd_catalog");
			StringBuffer url = new StringBuffer();
			// With no catalog, the ternary yields a null String, and StringBuffer.append writes
			// the text "null" for it.
			url.append(ClientContext.getInstance().getPagePrefix(req))
					.append("webos/app/webstudio/run.jsp")
					.append("?jrd_wizard=1")
					.append("&j$vm_pid=")
					.append(E.getPID())
					.append("&jrd_catalog=")
					.append(catalog == null ? null : URLEncoder.encode(catalog, "UTF-8"));
			res.sendRedirect(url.toString());
		} catch (Exception e) {
			// Any failure, including encoding or sendRedirect errors, becomes a WRException with
			// code 131073.
			throw new WRException(131073, e);
		}
		return 0;
	}

}

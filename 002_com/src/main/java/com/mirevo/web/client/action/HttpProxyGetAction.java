/*
 * Relays a GET to the URL in the "target" action parameter, allowed only on the same host and port
 * as the incoming request. On status 200 it streams the reply body back with its content type. Any
 * failure is wrapped and handed to handleWRException, whose result is returned.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpProxyGetAction extends AbstractAction0 {

	public void init(ActionEnv env) {
		super.init(env);
		isSync = true;
		makeout = false;
	}

	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		String url = (String) E.getActionParameter().getParameter("target");
		HttpURLConnection con = null;
		int ret = 0;

		try {
			URL target = new URL(url);
			// only pages of this server itself are relayed: the host and port the request came on
			if (!target.getHost().equalsIgnoreCase(req.getServerName())
					|| (target.getPort() < 0 ? target.getDefaultPort() : target.getPort()) != req.getServerPort())
				throw new WRException(131073, url);
			con = (HttpURLConnection) target.openConnection();
			con.setRequestProperty("User-Agent", req.getHeader("User-Agent"));
			con.connect();

			switch (con.getResponseCode()) {
			case HttpURLConnection.HTTP_OK:
				copyResponse(res, con);
				break;
			// Other statuses write nothing and return 0.
			default:
			}
		} catch (Exception e) {
			// The mismatch thrown above lands here too and is wrapped again with the same code.
			ret = super.handleWRException(new WRException(131073, e));
		}

		return ret;
	}

	private void copyResponse(HttpServletResponse res, HttpURLConnection con) {
		byte[] buf = new byte[1024];
		res.setContentType(con.getContentType());

		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try {

			in = new BufferedInputStream(con.getInputStream());
			out = new BufferedOutputStream(res.getOutputStream());

			// read starts at 0 so the first pass writes nothing, then loops until read returns -1.
			for (int read = 0; read >= 0; read = in.read(buf))
				if (read > 0)
					out.write(buf, 0, read);
		} catch (IOException e) {} finally {
			// Each close has its own catch so that one failing still lets the other close and the
			// connection disconnect.
			try {
				in.close();
			} catch (Exception e) {}

			try {
				out.close();
			} catch (Exception e) {}

			con.disconnect();
		}
	}
}

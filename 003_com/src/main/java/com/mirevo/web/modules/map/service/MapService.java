/*
 * Describes a map service and its call helpers: a Request turns an options map, whose "server"
 * entry is the base URL, into a query URL and optional headers; a Reader turns a response stream
 * into the result; a Listener receives results of asynchronous calls.
 */
package com.mirevo.web.modules.map.service;

import com.mirevo.web.WRException;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map service built from one ServiceDef: geocoding, polygon extraction or map tiling.
 */
public interface MapService {

	/**
	 * Called once after construction with the gisinfo directory and the service definition.
	 */
	void init(File gisinfoRoot, ServiceDef def);

	ServiceDef getServiceDef();

	/**
	 * Receives the result of an asynchronous call.
	 */
	public static interface Listener {

		void onLoad(Object res);
	}

	/**
	 * Turns a service's response into its result: an Area, a GeoCode or a BufferedImage, as the
	 * service reading it expects.
	 */
	public static interface Reader {

		Object read(InputStream in) throws WRException;
	}

	/**
	 * Builds the URL of one call to a server of the service.
	 */
	public static class Request {

		public Request() {
		}

		/**
		 * The query parameters of a call: the plain (string or number) options, without the
		 * server.
		 */
		public Map getRequestParams(Map options) {
			// LinkedHashMap keeps the options' iteration order, so the query lists parameters in
			// that order.
			Map params = new LinkedHashMap();
			if (options != null) {
				for (Iterator it = options.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					// Other value types are dropped: options server, q "a b", limit 5 and a list
					// give only q and limit.
					if (!"server".equals(e.getKey()) && (e.getValue() instanceof String || e.getValue() instanceof Number))
						params.put(e.getKey(), e.getValue());
				}
			}
			return params;
		}

		/**
		 * Request headers to send with a call; none by default.
		 */
		public Map getConnectProperties() {
			return null;
		}

		/**
		 * The "server" option followed by the URL-encoded request parameters; null values are
		 * left out.
		 */
		public String makeQuery(Map options) {
			// A missing server becomes the text "null" rather than an error.
			StringBuilder sb = new StringBuilder(String.valueOf(options.get("server")));
			// A server URL that already has a query gets the parameters joined with & instead.
			char sep = sb.indexOf("?") < 0 ? '?' : '&';
			try {
				for (Iterator it = getRequestParams(options).entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					// Base parameters never hold null, but a subclass's may.
					if (e.getValue() == null)
						continue;
					// Form encoding turns spaces into +, so the example above gives
					// server?q=a+b&limit=5.
					sb.append(sep).append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					sep = '&';
				}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a standard charset, so this only rewraps a checked exception.
				throw new WRException(1, e);
			}
			return sb.toString();
		}
	}
}

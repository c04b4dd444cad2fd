/*
 * Builds the JSON reply for a client from a Result and writes replies, or any text, to a servlet
 * response as UTF-8 bytes, gzipped when the client accepts it. toJSONObject reads the error code,
 * the exception, the ActionResult routing fields and the result object, and uses the locale to
 * pick the NLS provider for the exception text. The static writers form one chain:
 * writeErrorMessage and writeResultMessage build a Message, writeMessage sets the content type,
 * and writeResponse sets headers, chooses gzip and encodes the characters.
 */
package com.mirevo.web.client;

import com.mirevo.web.ActionResult;
import com.mirevo.web.NLSProvider;
import com.mirevo.web.Result;
import com.mirevo.web.ResultImpl;
import com.mirevo.web.ResultObject;
import com.mirevo.web.WRException;
import com.mirevo.web.util.CharArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.SocketException;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import server.servlet.http.HttpResponse;

/**
 * A message to be written back to the client as JSON.
 */
public final class Message implements Serializable, JSONObject.JSONObjectable
{
	/**
	 * Construct a message to be posted to client.
	 *
	 * @param result the result.
	 * @param locale the locale for display.
	 */
	public Message(Result result, Locale locale) {
		// Every constructor ends here, so a Message always holds a non-null result; the locale is
		// stored as given and is used only when an exception's text is looked up.
		if(result == null) {
			throw new IllegalArgumentException("The result can not be null.");
		}

		this.locale = locale;
		this.result = result;
	}

	/**
	 * Construct a message to be posted to client.
	 *
	 * @param result the action result.
	 * @param locale the locale for display.
	 */
	public Message(ActionResult result, Locale locale) {
		// The cast selects the Result constructor so the same null check applies; the
		// ActionResult-only fields are read later by the instanceof test in toJSONObject.
		this((Result)result, locale);
	}

	/**
	 * Construct a message to be wrote into back the client.
	 *
	 * @param e the exception.
	 * @param locale the locale for display.
	 */
	public Message(WRException e, Locale locale) {
		this(new ResultImpl(e), locale);
	}

	/**
	 * Construct a message to be posted to client.
	 *
	 * @param obj the result object.
	 * @param locale the locale for display.
	 */
	public Message(ResultObject obj, Locale locale) {
		this(new ResultImpl(), locale);
		// The cast holds because the delegated constructor just stored a new ResultImpl; a null
		// obj leaves no result object, so no "obj" key is written.
		if (obj != null) {
			((ResultImpl)result).setResultObject(obj);
		}
	}

	/**
	 * Get the action result.
	 *
	 * @return the action result.
	 */
	public Result getResult() {
		return result;
	}

	/**
	 * Return the string representation of this object.
	 *
	 * @return the string representation.
	 */
	public String toString() {
		try {
			// A JSONException falls back to a fixed JSON error text, so toString never throws it.
			return (this.toJSONObject().toString());
		}
		catch(JSONException e) {
			return ("{\"err\":\"C0030001\", \"msg\":\"Message format exception.\"}");
		}
	}

	/**
	 * Return the JSONObject representation.
	 *
	 * @return the JSONObject.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();

		// The "err" key is always written, converted from the result's integer code by
		// WRException.
		obj.put("err", WRException.intToErrString(result.getErrorCode()));

		WRException e = result.getException();
		if (e != null) {
			e.toJSONObject(obj, ClientContext.getInstance().getNLSProvider(locale));
		}

		String pid = null, appID = null, productID = null;
		String rptsetID = null, reportID = null, module = null;
		String action = null;
		String ticket = null;
		ResultObject resultObject = result.getResultObject();

		// Routing fields are read only from an ActionResult; for a plain Result they all stay null
		// and none of their keys appear.
		if (result instanceof ActionResult) {
			ActionResult actionResult = (ActionResult)result;
			pid = actionResult.getPID();
			appID = actionResult.getAppID();
			productID = actionResult.getProductID();
			rptsetID = actionResult.getRptsetID();
			reportID = actionResult.getReportID();
			module = actionResult.getModule();
			action = actionResult.getAction();
			ticket = actionResult.getTicket();
		}

		if (e != null) {
			obj.put("cause", new StringWriter().toString());
		}

		// Each key below is written only when its value is non-null, so absent fields are left out
		// rather than sent as JSON null; the pid goes out under both "j$vm_pid" and "pid".
		if (pid != null) {
			obj.put("j$vm_pid", pid);
			obj.put("pid", pid);
		}

		if (appID != null) {
			obj.put("j$vm_app", appID);
		}

		if (productID != null) {
			obj.put("jrd_product", productID);
		}

		if (rptsetID != null) {
			obj.put("jrd_rptsetid", rptsetID);
		}

		if (reportID != null) {
			obj.put("jrd_reportid", reportID);
		}

		if (module != null) {
			obj.put("module", module);
		}

		if (action != null) {
			obj.put("action", action);
		}

		if (ticket != null) {
			obj.put("ticket", ticket);
		}

		if (resultObject != null) {
			obj.put("obj", resultObject.toJSONObject());
		}

		return (obj);
	}

	/**
	 * Return the nls message of the specified locale.
	 *
	 * @param errCode the error code.
	 * @param insets the message insets.
	 * @param locale the locale for display.
	 * @return  message text, null if not found.
	 *
	 */
	public static String getNLSMessage(int errCode, String[] insets, Locale locale) {
		NLSProvider provider = ClientContext.getInstance().getNLSProvider(locale);
		// The lookup key is "MSG_" plus the error string; with no provider the key itself is
		// returned, while a provider value that is null or starts with "??" yields null.
		String key = "MSG_" + WRException.intToErrString(errCode), msg = key;
		if (provider != null) {
			msg = provider.getNLSValue(key, insets);
		}

		return (msg == null || msg.startsWith("??") ? null : msg);
	}

	/**
	 * Write the content of the message to the response.
	 *
	 * @param request the HTTP request
	 * @param response the HTTP response.
	 * @param e the action exception.
	 * @param locale the locale for display.
	 */
	public static int writeErrorMessage(HttpServletRequest request, HttpServletResponse response, WRException e, Locale locale) {
		return (writeMessage(request, response, new Message(e, locale)));
	}

	/**
	 * Write the content of the action result to
	 * the response.
	 *
	 * @param request the HTTP request
	 * @param response the HTTP response.
	 * @param result the action result.
	 * @param locale the locale for display.
	 */
	public static int writeResultMessage(HttpServletRequest request, HttpServletResponse response, Result result, Locale locale) {
		return (writeMessage(request, response, new Message(result, locale)));
	}

	/**
	 * Write the content of the action result to
	 * the response.
	 *
	 * @param request the HTTP request
	 * @param response the HTTP response.
	 * @param result the action result.
	 * @param locale the locale for display.
	 */
	public static int writeResultMessage(HttpServletRequest request, HttpServletResponse response, ActionResult result, Locale locale) {
		return (writeMessage(request, response, new Message(result, locale)));
	}

	/**
	 * Write the content of the message to
	 * the response.
	 *
	 * @param request the HTTP request
	 * @param response the HTTP response.
	 * @param message the message to be written.
	 */
	public static int writeMessage(HttpServletRequest request, HttpServletResponse response, Message message) {
		return (writeMessage(request, response, message.toJSONObject().toCharArray(), message.getResult().getContentType()));
	}

	/**
	 * Write the content to the response.
	 *
	 * @param request the HTTP request
	 * @param response the HTTP response.
	 * @param content the message to be written.
	 * @param contentType the content type.
	 */
	public static int writeMessage(HttpServletRequest request, HttpServletResponse response, String content, String ... contentType)
	{
		return (writeMessage(request, response, new CharArray(content), contentType));
	}

	/**
	 * Write the content to the response.
	 *
	 * @param request the HTTP request
	 * @param response the HTTP response.
	 * @param array the content to be written.
	 * @param contentType the content type.
	 */
	public static int writeMessage(HttpServletRequest request, HttpServletResponse response, CharArray array, String ... contentType) {
		// Only the first content type is used; a null or empty varargs array falls back to HTML in
		// UTF-8.
		if(contentType != null && contentType.length > 0) {
			response.setContentType(contentType[0]);
		}
		else {
			response.setContentType("text/html; charset=utf-8");
		}

		return (writeResponse(request, response, array));
	}

	/**
	 * Write the content to response.
	 *
	 * @param request the HTTP request
	 * @param response the HTTP response.
	 * @param content the content to be written.
	 *
	 * @return the bytes written to wire.
	 */
	public static int writeResponse(HttpServletRequest request, HttpServletResponse response, String content) {
		return (writeResponse(request, response, new CharArray(content)));
	}

	/**
	 * Write the content to response.
	 *
	 * @param request the HTTP request
	 * @param response the HTTP response.
	 * @param array the content to be written.
	 *
	 * @return the bytes written to wire.
	 */
	public static int writeResponse(HttpServletRequest request, HttpServletResponse response, CharArray array)
	{
	// Write data to response
		response.setHeader("Access-Control-Allow-Headers", "*");
		// Both CORS headers are set before any body bytes, whether or not gzip is used.
		response.setHeader("Access-Control-Allow-Origin" , "*");

		OutputStream output = null;

		boolean gzipped = false, disableGzip = false;

	// Check if the client supports gzip
		String acceptEncoding = request.getHeader("Accept-Encoding");
		// Gzip is used when Accept-Encoding contains "gzip" anywhere and the disableGzip header is
		// absent or equals "false" in any case; any other value, even an empty one, turns gzip
		// off.
		gzipped = (acceptEncoding != null && (acceptEncoding.indexOf("gzip") != -1));

		String s = request.getHeader("disableGzip");
		disableGzip = (s != null && !s.equalsIgnoreCase("false"));

		gzipped &= disableGzip == false;

		// Counts bytes before compression, so with gzip the count is the UTF-8 length, not what
		// goes on the wire.
		int byteWrote = 0;

		try {
			if (gzipped) {
				response.setHeader("Content-Encoding", "gzip");
				output = new GZIPOutputStream(response.getOutputStream());
			}
			else {
				output = response.getOutputStream();
			}

			// high holds a pending high surrogate, or -1 when none, so that a pair can be joined
			// into one four-byte sequence. Each pass calls array.get() once, and i only limits the
			// calls to array.size().
			int high = -1;
			for (int i = 0, I = array.size(); i < I; ++i) {
				int c = array.get();
				if (high != -1) {
					if (Character.isLowSurrogate((char)c)) {
						// For example, U+1F600 arrives as 0xD83D then 0xDE00, joins to code point
						// 0x1F600 and is written as F0 9F 98 80.
						int cp = Character.toCodePoint((char)high, (char)c);
						output.write(0xF0 | (cp >> 18));
						output.write(0x80 | ((cp >> 12) & 0x3F));
						output.write(0x80 | ((cp >> 6) & 0x3F));
						output.write(0x80 | (cp & 0x3F));
						byteWrote += 4;
						high = -1;
						continue;
					}
					// A high surrogate without a following low one is written alone as three
					// bytes, and then the current char goes through the normal steps below.
					output.write(0xE0 | (high >> 12));
					output.write(0x80 | ((high >> 6) & 0x3F));
					output.write(0x80 | (high & 0x3F));
					byteWrote += 3;
					high = -1;
				}
				// A high surrogate is held back only if another char follows; as the last char it
				// falls through and is written as three bytes.
				if (Character.isHighSurrogate((char)c) && i + 1 < I) {
					high = c;
					continue;
				}
				if (c <= 0x007F)  {
					output.write(c);
					byteWrote++;
				}
				else if (c <= 0x07FF) {
					// For example, 'é' (0xE9) becomes 0xC3 0xA9. Chars up to 0x7F take one byte,
					// up to 0x7FF two, and anything else, lone low surrogates included, three.
					output.write(0xC0 | ((c >> 6) & 0x1F));
					output.write(0x80 | (c & 0x3F));
					byteWrote += 2;
				}
				else  {
					output.write(0xE0 | (c >> 12));
					output.write(0x80 | ((c >> 6) & 0x3F));
					output.write(0x80 | (c & 0x3F));
					byteWrote += 3;
				}
			}

			// finish writes the gzip trailer before the finally block closes the stream.
			if (output instanceof GZIPOutputStream) {
				((GZIPOutputStream)output).finish();

				Logger.logT("GZIPOutputStream write bytes: " + byteWrote);
			}

			return (byteWrote);
		}
		catch(Exception e) {
			Throwable cause = e.getCause();
			// A SocketException, thrown directly or as the cause, is logged under 131073, and
			// anything else under 16711681; nothing reaches the caller, who gets the bytes counted
			// before the failure.
			WRException wre = new WRException(((e instanceof SocketException) || (cause instanceof SocketException)) ?
											  131073 : 16711681, e);
			Logger.logE(wre);
		}
		finally {
			// Closing also closes the response stream; if getOutputStream failed, output is null
			// and the resulting exception is swallowed here.
			try { output.close(); } catch(Exception e) {}
		}

		return (byteWrote);
	}

	/**
	 * Sends a temporary redirect response to the client using the specified redirect location URL.
	 *
	 * @param request the HTTP request
	 * @param response the HTTP response.
	 * @param location the redirect location URL.
	 */
	public static void sendRedirect(HttpServletRequest request, HttpServletResponse response, String location) {
		// Only the server's own HttpResponse gets a real sendRedirect, whose IOException is logged
		// and not thrown; any other response gets a Location header and a 302 status.
		if(response instanceof HttpResponse) {
			try {
				response.sendRedirect(location);
			}
			catch(IOException e) {
				Logger.logE(new WRException(131073, e));
			}
		}
		else {
			response.addHeader("Location", location);
			response.setStatus(javax.servlet.http.HttpServletResponse.SC_MOVED_TEMPORARILY);
		}
	}

	//////////////////////////////////////////////////////////////////////////

	private Locale locale;
	private Result result;

	private static final long serialVersionUID = 864120631035918444L;
}

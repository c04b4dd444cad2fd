/*
 * Runtime exception that carries an integer error code and string parameters, and can turn itself
 * into a JSON error record with an "err" code string and a "msg" text. The constructor tags the
 * top bits of the code according to where the exception was created. intToErrString and
 * strToErrInt convert between the int and an eight-character string. toJSONObject first looks up
 * an NLS message keyed by that string, then falls back to the unwrapped cause's message, then to
 * the first parameter.
 */
package com.mirevo.web;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

import jet.JRException;

public final class WRException extends RuntimeException {

    /**
     * Tagged code: the caller's value with its top bits set by computeErrorCode, assigned only
     * during construction.
     */
    private int          errorCode;
	/**
	 * Parameters for the NLS message lookup; the first one also serves as the plain exception
	 * message.
	 */
	private String[]     errorParams;

	private static final long serialVersionUID = 2546699030164028572L;

    public WRException(int errorCode, String... params) {
	    this(errorCode, null, params);
	}

	public WRException(int errorCode, Throwable cause, String... params) {
		// The first parameter, if there is one, becomes the super message that toJSONObject uses
		// as its last fallback.
		super(params == null || params.length <= 0? null : params[0], cause);
        computeErrorCode(errorCode);
		this.errorParams  = params;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public int getRawErrorCode() {
		// Keeps the low 24 bits and drops the origin tag, so 0xc0000123 gives 0x123.
		return this.errorCode & 0xffffff;
	}

    private void computeErrorCode(int errorCode) {
        // A code whose top bit is already set is treated as tagged and kept unchanged.
        if ((errorCode & 0x80000000) != 0) {
            this.errorCode = errorCode;
            return;
        }
        // Uses the top frame of the stack trace recorded at creation. "service" is tested before
        // "client", so a class name containing both gets 0x80000000. Example: code 0x123 raised in
        // a class whose name contains "client" becomes 0xc0000123.
        String className = this.getStackTrace()[0].getClassName();
        if (className.indexOf("service") != -1) {
            this.errorCode = 0x80000000 | errorCode;
        } else if (className.indexOf("client") != -1) {
            this.errorCode = 0xc0000000 | errorCode;
        } else {
            this.errorCode = 0xa0000000 | errorCode;
        }
    }

    public String[] getErrorParams()	{
		return this.errorParams;
	}

	public static String intToErrString(int errCode)	{
		// The first four characters of the hex form start the string; the rest is the low 16 bits
		// in decimal, zero-padded to four digits.
		String high  = StringUtil.intToHexString(errCode);
		String low   = "000" + Integer.toString(errCode & 0xffff);

		// Example: 0x80000123 has low bits 291, so "000291" is trimmed to "0291".
		low = low.substring(low.length() - 4);
		return high.substring(0, 4).toUpperCase(Locale.ENGLISH) + low;
	}

	public static int strToErrInt(String errCode)	{
		// Reverses intToErrString. For "80000291", "8000" is parsed as hex and shifted into the
		// top half (0x80000000), and "0291" is parsed as decimal 291 (0x123), giving 0x80000123.
		return (Integer.parseInt(errCode.substring(0, 4), 16) << 16) | Integer.parseInt(errCode.substring(4));
	}

	/**
	 * Unwrap the root cause of this exception and return its message.
	 * @return The message of unwrapped root cause
	 */
	public String getMessage(NLSProvider nlsProvider) {
        String message = null;
        Throwable cause = this.getCause();
        if (cause == null) {
            if (this.errorParams != null && this.errorParams.length > 0) {
                message = this.errorParams[0];
            }
            return message;
        }
        cause = findRootCause(cause);
        String className = cause.getClass().getName();
        // A java.* cause is described by its simple class name, its message if non-blank, and the
        // file:line of its top frame, e.g. "NullPointerException at Foo.java:42". A JRException
        // uses the provider's locale, so nlsProvider must be non-null on that path.
        if (className.startsWith("java.")) {
            StackTraceElement e = cause.getStackTrace()[0];
            StringBuilder msg = new StringBuilder(cause.getClass().getSimpleName());
            String msgString = cause.getMessage();
            if (msgString != null && !msgString.trim().isEmpty()) {
                msg.append(" ").append(msgString);
            }
            msg.append(" at ").append(e.getFileName()).
                append(":").append(e.getLineNumber());
            message = msg.toString();
        }
        else if (cause instanceof JRException) {
            message = ((JRException)cause).getLocaleMessage(nlsProvider.getLocale());
        }
        else {
            message = cause.getMessage();
        }
        return message;
    }

	public JSONObject toJSONObject(JSONObject errorInfo, NLSProvider nlsProvider)
			throws JSONException {
		// A null errorInfo gets a fresh object; a given one is filled in and returned.
		errorInfo        = (errorInfo != null) ? errorInfo : new JSONObject();
		int errCode      = this.getErrorCode();
		String errString = intToErrString(errCode);

		errorInfo.put("err", errString);

		String desc = getNLSMessage(nlsProvider, errCode, this.getErrorParams());
		// Fallback order is NLS text, then the unwrapped cause's message, then the first
		// parameter; "msg" is left out when all of them are null.
		if (desc == null || desc.trim().isEmpty()) {
			desc = this.getMessage(nlsProvider);
			desc = (desc != null) ? desc : super.getMessage();
		}
		if (desc != null) {
			errorInfo.put("msg", desc);
		}
		return errorInfo;
	}

	/**
	 * Returns the innermost JRException of the first run of JRExceptions from the given cause down,
	 * else the deepest throwable.
	 */
	private Throwable findRootCause(Throwable cause) {
        Throwable prevCause = cause;
        Throwable inCause = cause;
        // Example: JR1 → JR2 → IOException stops at JR2. With no JRException in the chain, the
        // loop walks to the last link, whose getCause() is null.
        while (inCause != null) {
            prevCause = inCause;
            inCause = prevCause.getCause();
            if ((prevCause instanceof JRException) && (!(inCause instanceof JRException))) {
                break;
            }
        }
        return prevCause;
    }

    public String getNLSMessage(NLSProvider nlsProvider, int errCode, String[] params)	{
		String errKey = "MSG_" + intToErrString(errCode);
		// Without a provider the key itself is the result. A provider value starting with "??"
		// counts as not found and yields null.
		String msg = (nlsProvider != null) ?
				nlsProvider.getNLSValue(errKey, params) : errKey;
		return (msg != null && !msg.startsWith("??")) ? msg : null;
	}
}

package com.mirevo.web;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

import jet.JRException;

/**
 * The {@code WRException} API class represents all exceptions occurred during the processing of
 * web reporting requests.
 *
 * <p>This class contains information for client side global/local error handling.</p>
 */
public final class WRException extends RuntimeException {

  private int errorCode;
  private String errorParams[];

  /**
   * This serial version UID is used by the Serialization runtime to load the class.
   */
  private final static long serialVersionUID = 2546699030164028572L;

  /**
   * Creates a {@code WRException} object.
   *
   * @param errorCode the error code indicating the reason for this exception.
   * @param params the parameters used to define the detailed error message.
   */
  public WRException(int errorCode, String... params) {
    this(errorCode, null, params);
  }

  /**
   * Creates a {@code WRException} object.
   *
   * @param errorCode the error code indicating the reason for this exception.
   * @param cause the cause of this exception.
   * @param params the parameters used to define the detailed error message.
   */
  public WRException(int errorCode, Throwable cause, String... params) {
    // The first parameter doubles as the plain Throwable message; with no parameters it is null.
    super((params != null) && (params.length > 0) ? params[0] : null, cause);
    // Must run after super(), because the code prefix is chosen from the stack trace recorded when
    // the Throwable was constructed.
    initErrorCode(errorCode);
    errorParams = params;
  }

  /**
   * Returns the error code of this exception.
   *
   * @return the error code of this exception.
   */
  public int getErrorCode() {
    return errorCode;
  }

  /**
   * Returns the raw error code of this exception.
   *
   * @return the raw error code of this exception.
   */
  public int getRawErrorCode() {
    // Keeps the lower 24 bits: 0x80000123 gives 0x123.
    return errorCode & 0xFFFFFF;
  }

  /**
   * Initializes the error code of this exception. If the highest bit of the error code is
   * already set, the specified error code is used as is; otherwise, it checks where this
   * exception is initialized: if it is created on the service side, {@code 0x80000000} is
   * added to the error number; if it is created on the client side, {@code 0xC0000000} is
   * added; in all other cases {@code 0xA0000000} is added.
   *
   * @param code the error code specified by the programmer
   */
  private void initErrorCode(int code) {
    // A code with the top bit set already carries its origin prefix.
    if ((code & 0x80000000) != 0) {
      this.errorCode = code;
    } else {
      /*
       * Initialize according to the position the WRException is created,
       * if none of the following position is found, then 0xA0000000 will be used.
       */
      StackTraceElement stackEle = this.getStackTrace()[0];
      String thisClassName = stackEle.getClassName();
      // The check is a plain substring test on the fully qualified class name of the top stack
      // frame. "service" is tested before "client", so a name containing both gets the 0x80000000
      // prefix.
      if (thisClassName.indexOf("service") != -1) {
        this.errorCode = 0x80000000 | code;
      } else if (thisClassName.indexOf("client") != -1) {
        this.errorCode = 0xC0000000 | code;
      } else {
        this.errorCode = 0xA0000000 | code;
      }
    }
  }

  /**
   * Returns the error parameters of this exception.
   *
   * @return the error parameters of this exception.
   */
  public String[] getErrorParams() {
    return errorParams;
  }

  /**
   * Converts an integer error code to a human-readable string. It maps the high
   * significant 2 bytes to a hex string which is at most 4 digits, then maps
   * the low significant 2 bytes to a 4-digit numeric string adding leading zeros
   * if it is required.
   *
   * @param code the integer number to be converted
   * @return the universal error display string for the number
   */
  public static String intToErrString(int code) {
    String errStr = StringUtil.intToHexString(code);
    // Low 16 bits in decimal, padded to four digits. Only the last four digits are kept, so 12345
    // becomes "2345".
    String threeLastDigit = "000" + Integer.toString(code & 0x0000FFFF);

    // Pad 0 if short<10000
    threeLastDigit = threeLastDigit.substring(threeLastDigit.length() - 4);

    // For a hex string "80000123", the low half 0x0123 = 291 gives "80000291".
    return errStr.substring(0, 4).toUpperCase(Locale.ENGLISH) + threeLastDigit;
  }

  /***
   * Convert an int-based error string to an integer code. This is the opposite operation of the
   * intToErrString function.
   *
   * @param errString the error string
   * @return the error code
   */
  public static int strToErrInt(String errString) {
    // First four characters are hex and the rest decimal. "80000291" gives (0x8000 << 16) | 291 =
    // 0x80000123. Non-numeric text throws NumberFormatException.
    int leading = Integer.parseInt(errString.substring(0, 4), 16);
    int last4 = Integer.parseInt(errString.substring(4));

    return (leading << 16) | last4;
  }

  /**
   * Returns the detailed error message with the specified NLS provider.
   *
   * @param nlsProvider the NLS provider providing the language enviroment information
   * @return the detailed error message
   */
  public String getMessage(NLSProvider nlsProvider) {
    Throwable cause = getCause();
    String ret = null;
    if (cause == null) {
      if (errorParams != null && errorParams.length > 0) {
        ret = errorParams[0];
      }
    } else {
      Throwable rootCause = rootCause(cause);

      // JDK exceptions are rendered as simple name, message and top-frame location, e.g.
      // "NullPointerException boom at Foo.java:42".
      if (rootCause.getClass().getName().startsWith("java.")) {
        StackTraceElement ste = rootCause.getStackTrace()[0];

        StringBuilder sb = new StringBuilder(rootCause.getClass().getSimpleName());
        String causeMsg = rootCause.getMessage();
        if (causeMsg != null && !causeMsg.trim().isEmpty()) {
          sb.append(" ").append(causeMsg);
        }

        sb.append(" at ").append(ste.getFileName()).append(":").append(ste.getLineNumber());
        ret = sb.toString();
      } else if (rootCause instanceof JRException) {
        // JRException messages are localized with the provider's locale.
        ret = ((JRException) rootCause).getLocaleMessage(nlsProvider.getLocale());
      } else {
        ret = rootCause.getMessage();
      }
    }

    return ret;
  }

  /**
   * Returns the JSON object which contains the error message in the NLS language setting.
   *
   * @param jsonMsg the JSON object to be appended with the error message, if NULL, a new
   *                JSONObject to be created
   * @param nlsProvider the NLS provider providing the language enviroment information
   * @return the JSON object whose "msg" field is set with the error message for current locale
   * @throws JSONException if the value is a nonfinite number.
   */
  public JSONObject toJSONObject(JSONObject jsonMsg, NLSProvider nlsProvider)
      throws JSONException {
    // "err" is always written. The message comes from the NLS resource, then from getMessage, then
    // from the plain Throwable message. "msg" is left out when all three are null.
    JSONObject jso = jsonMsg == null ? new JSONObject() : jsonMsg;

    int errCode = getErrorCode();
    jso.put("err", intToErrString(errCode));

    String errMsg = getNLSMessage(nlsProvider, errCode, getErrorParams());
    if (errMsg == null || errMsg.trim().isEmpty()) {
      errMsg = getMessage(nlsProvider);
      if (errMsg == null) {
        errMsg = super.getMessage();
      }
    }

    if (errMsg != null) {
      jso.put("msg", errMsg);
    }

    return jso;
  }

  /**
   * Walks down the cause chain and returns its deepest element. The walk stops early at a
   * JRException whose own cause is not a JRException, so a localizable message is preferred over
   * lower-level causes.
   */
  private Throwable rootCause(Throwable error) {
    Throwable rootCause = error, cause = error;
    while (cause != null) {
      rootCause = cause;

      cause = cause.getCause();
      if (!(rootCause instanceof JRException) || (cause instanceof JRException)) {
        continue;
      }

      break;
    }

    return rootCause;
  }

  /**
   * Gets the error message in the NLS environment for the specified error code and the parameters.
   *
   * @param nlsProvider the NLS provider
   * @param errorCode the error code
   * @param messages the parameters
   * @return the error message in the specified NLS environment
   */
  public String getNLSMessage(NLSProvider nlsProvider, int errorCode, String[] messages) {

    // Generate key according to the errorcode
    String key = "MSG_" + intToErrString(errorCode);

    // For example, the key is "MSG_80000291". Without a provider, the key itself is returned as
    // the message.
    String result = key;
    if (nlsProvider != null) {
      result = nlsProvider.getNLSValue(key, messages);
    }

    // Results starting with "??" count as not found.
    if (result == null || result.startsWith("??")) {
      // No string resource matching the key was found.
      // use default error message which is the detailed error
      result = null;
    }

    return result;
  }
}

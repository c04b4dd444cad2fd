/*
 * Value holder for connection settings: thirteen values come through the constructor and two more
 * through setters, and each has a getter. Nothing is validated, converted or copied. The int
 * fields are codes whose meaning this class does not define.
 */
package jet.api;

/**
 * Login and format settings of a JDBC connection: what insert takes for a new connection and
 * getConnectionInfo reads back.
 */
public class ConnectionInfo {
	/**
	 * Their getters are named getUID and getPSWD, not after the fields.
	 */
	String uid;
	String pswd;
	int qualifiedNamePattern;
	int extraNamePattern;
	String extraNameChar;
	String quoteNameChar;
	int encodingPattern;
	String dateFormat;
	String timeFormat;
	String timestampFormat;
	boolean uptoDateSI;
	int transactionIsolation;
	int readOnly;
	/**
	 * The outer join marker and the WSDL timeout are not constructor arguments; they stay null and
	 * 0 until their setters run.
	 */
	String outerJoinMarker;
	int wsdlTimeOut;

	/**
	 * Arguments must come in exactly this order; several neighbours share a type, so swapping two
	 * ints or two strings still compiles but stores the wrong values.
	 */
	public ConnectionInfo(String uid, String pswd, int qualifiedNamePattern, int extraNamePattern,
			String extraNameChar, String quoteNameChar, int encodingPattern, String dateFormat,
			String timeFormat, String timestampFormat, boolean uptoDateSI,
			int transactionIsolation, int readOnly) {
		this.uid = uid;
		this.pswd = pswd;
		this.qualifiedNamePattern = qualifiedNamePattern;
		this.extraNamePattern = extraNamePattern;
		this.extraNameChar = extraNameChar;
		this.quoteNameChar = quoteNameChar;
		this.encodingPattern = encodingPattern;
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
		this.timestampFormat = timestampFormat;
		this.uptoDateSI = uptoDateSI;
		this.transactionIsolation = transactionIsolation;
		this.readOnly = readOnly;
	}

	public String getUID() {
		return uid;
	}

	public String getPSWD() {
		return pswd;
	}

	public int getQualifiedNamePattern() {
		return qualifiedNamePattern;
	}

	public int getExtraNamePattern() {
		return extraNamePattern;
	}

	public String getExtraNameChar() {
		return extraNameChar;
	}

	public String getQuoteNameChar() {
		return quoteNameChar;
	}

	public int getEncodingPattern() {
		return encodingPattern;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public String getTimestampFormat() {
		return timestampFormat;
	}

	public boolean getUptoDateSI() {
		return uptoDateSI;
	}

	public int getTransactionIsolation() {
		return transactionIsolation;
	}

	public int getReadOnly() {
		return readOnly;
	}

	public String getOuterJoinMarker() {
		return outerJoinMarker;
	}

	/**
	 * Returns 0 when setWSDLTimeOut was never called.
	 */
	public int getWSDLTimeOut() {
		return wsdlTimeOut;
	}

	public void setOuterJoinMarker(String outerJoinMarker) {
		this.outerJoinMarker = outerJoinMarker;
	}

	public void setWSDLTimeOut(int wsdlTimeOut) {
		this.wsdlTimeOut = wsdlTimeOut;
	}
}

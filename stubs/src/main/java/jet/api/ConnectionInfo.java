// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.sql.SQLException;

public class ConnectionInfo {

	public ConnectionInfo() {
	}

	public ConnectionInfo(String string, String string2, int i, Object object, String string3, String string4, int i2, String string5, String string6, String string7, Object object2, int i3, int i4) {
	}

	public Object getDateFormat() {
		return null;
	}

	public Object getEncodingPattern() {
		return null;
	}

	public Object getExtraNameChar() {
		return null;
	}

	public int getExtraNamePattern() {
		return 0;
	}

	public Object getOuterJoinMarker() {
		return null;
	}

	public Object getPSWD() throws ClassNotFoundException, SQLException {
		return null;
	}

	public Object getQualifiedNamePattern() {
		return null;
	}

	public String getQuoteNameChar() {
		return null;
	}

	public Object getReadOnly() {
		return null;
	}

	public Object getTimeFormat() {
		return null;
	}

	public Object getTimestampFormat() {
		return null;
	}

	public Object getTransactionIsolation() {
		return null;
	}

	public Object getUID() {
		return null;
	}

	public Object getUptoDateSI() {
		return null;
	}

	public Object getWSDLTimeOut() {
		return null;
	}

	public void setOuterJoinMarker(Object object) {
	}
}

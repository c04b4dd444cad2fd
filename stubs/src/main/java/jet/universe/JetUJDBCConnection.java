// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.sql.Connection;
import java.sql.SQLException;
import toolkit.db.ParameterFormatInvalid;
import toolkit.db.ProcInfo;
import toolkit.db.TableInfo;

public class JetUJDBCConnection extends JetUConnection {

	public jet.controls.JetString customQueryOptimizer;

	public JetUJDBCConnection() {
	}

	public JetUJDBCConnection(String string, String string2, String string3, Object object, Object object2, Object object3, String string4) throws ClassNotFoundException, java.sql.SQLException {
	}

	public JetUProcedure addProcedure(String string, ProcInfo procInfo) throws ParameterFormatInvalid {
		return null;
	}

	public JetUTableView addTableView(Object object, TableInfo tableInfo, Character character) {
		return null;
	}

	public void fetchSupportInfo() throws ClassNotFoundException, SQLException {
	}

	public Connection getConnection() {
		return null;
	}

	public int getExtraNamePattern() {
		return 0;
	}

	public String getJdbcDriver() {
		return null;
	}

	public String getOuterJoinMarker() {
		return null;
	}

	public String getPSWD() {
		return null;
	}

	public int getQualifiedNamePattern() {
		return 0;
	}

	public int getReadOnly() {
		return 0;
	}

	public JetUSupportInfo getSupportInfo() {
		return null;
	}

	public int getTransactionIsolation() {
		return 0;
	}

	public String getUID() {
		return null;
	}

	public boolean isHive() {
		return false;
	}

	public boolean isUptoDateSupportInfo() {
		return false;
	}

	public void setDateFormat(Object object) {
	}

	public void setEncodingPattern(Object object) {
	}

	public void setExtraNamePattern(int i) {
	}

	public void setOuterJoinMarker(Object object) {
	}

	public void setQualifiedNamePattern(Object object) {
	}

	public void setReadOnly(Object object) {
	}

	public void setTimeFormat(Object object) {
	}

	public void setTimestampFormat(Object object) {
	}

	public void setTransactionIsolation(Object object) {
	}

	public void setUptoDateSupportInfo(Object object) {
	}
}

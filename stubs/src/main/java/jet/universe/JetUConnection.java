// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.sql.SQLException;
import java.util.Vector;
import jet.controls.JetObject;

public class JetUConnection extends JetObject implements toolkit.db.DateTimeFormat {

	public static Character conChar;

	public JetUConnection() {
	}

	public JetUFileQuery GetFileQueryByResourceName(String string) {
		return null;
	}

	public JetUTableView GetTableOrViewByRealName(String string) {
		return null;
	}

	public JetUTableView GetTableOrViewByResourceName(String string) {
		return null;
	}

	public JetUFileQuery addFileQuery(String string, Object object) {
		return null;
	}

	public String getDateFormat() {
		return null;
	}

	public int getEncodingPattern() {
		return 0;
	}

	public Vector getFileQueries() {
		return null;
	}

	public Object getJdbcDriver() {
		return null;
	}

	public JetUJdbcSupportInfo getJdbcSupportInfo() throws ClassNotFoundException, SQLException {
		return null;
	}

	public JetUProcedure getProcedureByResourceName(String string) {
		return null;
	}

	public Vector getProcedures() {
		return null;
	}

	public JetUSupportInfo getSupportInfo() {
		return null;
	}

	public Vector getTableViews() {
		return null;
	}

	public JetUTableView getTableViewsByResourceName(String string, int i) {
		return null;
	}

	public String getTimeFormat() {
		return null;
	}

	public String getTimestampFormat() {
		return null;
	}

	public JetUTransformRelationSchema getTransformRelationSchema() {
		return null;
	}

	public String getURL() {
		return null;
	}

	public boolean isDefault() {
		return false;
	}

	public boolean isSQLTypeCaseSensitive(int i) {
		return false;
	}

	public static int mapColType(int i) {
		return 0;
	}

	public boolean removeTableView(JetUTableView jetUTableView) {
		return false;
	}

	public void setDefault() {
	}
}

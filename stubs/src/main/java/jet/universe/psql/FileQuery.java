// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import java.util.Hashtable;
import java.util.Vector;
import jet.formula.JavaFormula;
import jet.universe.JetUConnection;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUUniverse;

public class FileQuery {

	public FileQuery() {
	}

	public static Object createFileQuery(String string, JetUUniverse jetUUniverse, String string2, Object object, String string3, Object object2) {
		return null;
	}

	public FileQuery getCopy() {
		return null;
	}

	public String getOriginalStatement() {
		return null;
	}

	public Hashtable getParameterValuePairs() {
		return null;
	}

	public Object getQualifier() {
		return null;
	}

	public static String getResolvedStatement(String string, Hashtable hashtable, Hashtable hashtable2, Hashtable hashtable3, Hashtable hashtable4, Vector vector, JetUUniverse jetUUniverse, String string2, JetUJDBCConnection jetUJDBCConnection, JetUJdbcSupportInfo jetUJdbcSupportInfo, Object object) {
		return null;
	}

	public static String getResolvedStatement(String string, Hashtable hashtable, Hashtable hashtable2, Hashtable hashtable3, Hashtable hashtable4, Vector vector, JetUUniverse jetUUniverse, String string2, JetUConnection jetUConnection, Object object, Object object2, Object object3) {
		return null;
	}

	public Object getResolvedStatement(JetUUniverse jetUUniverse, String string, JetUJDBCConnection jetUJDBCConnection, String string2, boolean b, JavaFormula javaFormula) {
		return null;
	}

	public String getStatement() {
		return null;
	}

	public static boolean parseStatement(String string, Hashtable hashtable, Hashtable hashtable2, Hashtable hashtable3, Hashtable hashtable4, Vector vector, JetUUniverse jetUUniverse, String string2, JetUConnection jetUConnection, Object object, Object object2, String string3) {
		return false;
	}

	public boolean parseStatement(String string, String string2, JetUJDBCConnection jetUJDBCConnection) {
		return false;
	}

	public boolean parseStatement(JetUUniverse jetUUniverse, String string, JetUJDBCConnection jetUJDBCConnection) {
		return false;
	}

	public void parseStatement(JetUUniverse jetUUniverse, String string, JetUJDBCConnection jetUJDBCConnection, String string2) {
	}

	public void setStatement(String string) {
	}

	public void update(String string, String string2) {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Map;
import java.util.Vector;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.psql.FileQuery;

public class JetUFileQuery extends JetUDBTreeNode implements JetUQueriable, jet.controls.JetContainable {

	public jet.controls.JetString connectionName;

	public FileQuery fileQuery;

	public JetUFileQuery() {
	}

	public JetUFileQuery(String string, String string2, FileQuery fileQuery) {
	}

	public JetUFileQuery(String string, String string2, FileQuery fileQuery, String string3) {
	}

	public boolean canPushdownSort(String string) {
		return false;
	}

	public Vector getAutoGroupFields() {
		return null;
	}

	public JBusinessLogic getBL() {
		return null;
	}

	public JBusinessView getBV() {
		return null;
	}

	public JetUConnection getConnection() {
		return null;
	}

	public JetUConnection[] getConnections() {
		return null;
	}

	public FileQuery getCopy() {
		return null;
	}

	public JetUResourceEntity getFieldByResourceName(String string) {
		return null;
	}

	public Vector getFields() {
		return null;
	}

	public jet.universe.psql.FileQuery getFileQuery() {
		return null;
	}

	public String getFullSQLString() {
		return null;
	}

	public int getMaxDuration() {
		return 0;
	}

	public int getMaxRows() {
		return 0;
	}

	public int getReadOnly() {
		return 0;
	}

	public String getSQLString() {
		return null;
	}

	public int getTransactionIsolation() {
		return 0;
	}

	public JetUUniverse getUniverse() {
		return null;
	}

	public boolean isFieldValidToQuery(JetUUniverse jetUUniverse, JetUResourceEntity jetUResourceEntity) {
		return false;
	}

	public boolean isFieldValidToQuery(JetUUniverse jetUUniverse, String string) {
		return false;
	}

	public boolean isFieldValidToQuery(JetUUniverse jetUUniverse, JetUResourceEntity jetUResourceEntity, String string) {
		return false;
	}

	public boolean isFieldValidToQuery(JetUUniverse jetUUniverse, String string, String string2) {
		return false;
	}

	public boolean isFieldValidToQuery(JetUUniverse jetUUniverse, String string, String string2, Map<String, String> map) {
		return false;
	}

	public int isPushDownGroupQuery() {
		return 0;
	}

	public JBusinessLogic newBL(String string) {
		return null;
	}

	public JBusinessView newBV(String string) {
		return null;
	}

	public void objectModified() {
	}

	public void setFileQuery(Object object) {
	}
}

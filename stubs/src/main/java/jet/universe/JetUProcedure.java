// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Map;
import java.util.Vector;
import jet.controls.JetObject;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;

public class JetUProcedure extends JetObject implements JetUQueriable, jet.controls.JetContainable {

	public jet.controls.JetString connectionName;

	public JetUProcedure() {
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

	public JetUResourceEntity getFieldByResourceName(String string) {
		return null;
	}

	public Vector getFields() {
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

	public Object getOwner() {
		return null;
	}

	public Vector getParameters() {
		return null;
	}

	public String getProcedureName() {
		return null;
	}

	public Object getQualifier() {
		return null;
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
}

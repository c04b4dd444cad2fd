// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Map;
import java.util.Vector;
import jet.controls.JetString;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;

/**
 * A stored procedure under a catalog name, a child of its data source (as queries are) naming its connection:
 * its name in the database, its result columns (JetUProcField) and its parameters (JetUProcParameter) as
 * children. Its data source knows it by name among its queriables.
 */
public class JetUProcedure extends JetUResourceContainer implements JetUQueriable, jet.controls.JetContainable {

	public jet.controls.JetString connectionName = new JetString(this, "ConnectionName");

	public JetString procedureName = new JetString(this, "ProcedureName");

	public JetUProcedure() {
	}

	/** catalog name, description, the procedure's name in the database. */
	public JetUProcedure(String strName, String strDesc, String strProcName) {
		super(strName, strDesc);
		procedureName.set(strProcName);
	}

	public void AfterAdd() {
		super.AfterAdd();
		getDatabase().mapTable4Queriable.put(getResourceName().toUpperCase(), this);
	}

	public void InitAfterLoad() {
		super.InitAfterLoad();
		getDatabase().mapTable4Queriable.put(getResourceName().toUpperCase(), this);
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
		return getDatabase().getConnectionByResourceName(connectionName.get());
	}

	public JetUConnection[] getConnections() {
		return new JetUConnection[] { getConnection() };
	}

	public JetUResourceEntity getFieldByResourceName(String string) {
		return null;
	}

	public Vector getFields() {
		return getExtChildren(JetUProcField.class.getName());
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
		return getExtChildren(JetUProcParameter.class.getName());
	}

	public String getProcedureName() {
		return procedureName.get();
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

// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import toolkit.db.DataSourceInfo;

public class JetUUserDataSource extends JetUDBTreeNode implements JetUQueriable, jet.controls.JetContainable {

	public jet.controls.JetBoolean specifyMetaData;

	public JetUUserDataSource() {
	}

	public JetUUserDataSource(DataSourceInfo dataSourceInfo) {
	}

	public void addColumn(JetUUDSField jetUUDSField) {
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

	public Vector getColumns() {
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

	public String getMappingName(Object object) {
		return null;
	}

	public int getMaxDuration() {
		return 0;
	}

	public int getMaxRows() {
		return 0;
	}

	public Hashtable getNameFormatPair() {
		return null;
	}

	public String getParameter() {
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

	public String getUDSClassName() {
		return null;
	}

	public String getUDSName() {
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

	public String[] parseParameter() {
		return null;
	}

	public void setParameter(String string) {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import toolkit.db.ColumnInfo;
import toolkit.db.ColumnInfoTree;
import toolkit.db.DataSourceInfo;

/** A user data source of a data source: its class and parameter string as properties, its columns as children. */
public class JetUUserDataSource extends JetUResourceContainer implements JetUQueriable {

	public jet.controls.JetBoolean specifyMetaData = new jet.controls.JetBoolean(this, "SpecifyMetaData");

	public jet.controls.JetString className = new jet.controls.JetString(this, "ClassName");

	public jet.controls.JetString parameter = new jet.controls.JetString(this, "Parameter");

	public JetUUserDataSource() {
	}

	/** Named as the data source info, with one field per column it found (or was given). */
	public JetUUserDataSource(DataSourceInfo dataSourceInfo) {
		super(dataSourceInfo.getDSName(), "");
		className.set(dataSourceInfo.getClassName());
		parameter.set(dataSourceInfo.getParameter());
		specifyMetaData.set(dataSourceInfo.isSpecifyMetaData());
		for (Object c : dataSourceInfo.getColumns()) {
			ColumnInfo col = (ColumnInfo) c;
			addColumn(new JetUUDSField(col.strName, "", ColumnInfoTree.strRoot, col));
		}
	}

	public void addColumn(JetUUDSField jetUUDSField) {
		add(jetUUDSField);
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
		return getChildren(JetUUDSField.class.getName());
	}

	public JetUConnection[] getConnections() {
		return null;
	}

	public JetUResourceEntity getFieldByResourceName(String string) {
		return (JetUResourceEntity) findNodeByName(getColumns(), string);
	}

	public Vector getFields() {
		return getColumns();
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
		return parameter.get();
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
		return className.get();
	}

	public String getUDSName() {
		return getResourceName();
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
		parameter.set(string);
	}
}

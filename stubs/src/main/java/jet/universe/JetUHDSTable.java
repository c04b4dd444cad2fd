// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Map;
import java.util.Vector;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.xml.model.ElementNode;

public class JetUHDSTable extends JetUResourceContainer implements JetUQueriable {

	public JetUHDSTable() {
	}

	public JetUHDSTable(ElementNode elementNode) {
	}

	public JetUHDSTable(String string, String string2, String string3) {
	}

	public void InitAfterCreate() {
	}

	public void InitAfterLoad() {
	}

	public void add(Object object) {
	}

	public void addColumn(JetUHDSField jetUHDSField) {
	}

	public boolean canPushdownSort(String string) {
		return false;
	}

	public void cloneChildren(JetUHierDataSource jetUHierDataSource) {
	}

	public Object findNodeByName(Vector vector, Object object) {
		return null;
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

	public JetUConnection[] getConnections() {
		return null;
	}

	public String getDesc() {
		return null;
	}

	public JetUResourceEntity getFieldByResourceName(String string) {
		return null;
	}

	public Vector getFields() {
		return null;
	}

	public <R> R getFullName() {
		return null;
	}

	public String getFullSQLString() {
		return null;
	}

	public String getMappingName(String string, JetUHDSTable jetUHDSTable) {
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

	public boolean isAttrib() {
		return false;
	}

	public boolean isEqualChildren(JetUResourceContainer jetUResourceContainer) {
		return false;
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

	public boolean isSimilar(JetUResourceContainer jetUResourceContainer) {
		return false;
	}

	public void remove(Object object) {
	}

	public void setDesc(Object object) {
	}

	public void setFullName(Object object) {
	}

	public void setMaxDuration(int i) {
	}

	public void setMaxRows(int i) {
	}
}

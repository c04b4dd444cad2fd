// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.onTheFlyFormula;

import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.reportset.JetRptReport;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JUnifiedBusinessView;

public class Scope extends JetUResourceEntity {

	public Scope() {
	}

	public Scope(Object object, JetObject jetObject, Object object2) {
	}

	public Scope(JetRptReport jetRptReport, JetUUniverse jetUUniverse, String string, String string2, String string3) {
	}

	public Scope(JetRptReport jetRptReport, JetUUniverse jetUUniverse, Object object, Object object2, Object object3, int i) {
	}

	public BLNode getBLNodeByQualifiedDisplayName(String string) {
		return null;
	}

	public String getBVName() {
		return null;
	}

	public JUnifiedBusinessView getBusinessView() {
		return null;
	}

	public JetUUniverse getCatalog() {
		return null;
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public String getDataSourceName() {
		return null;
	}

	public int getDataSqlType(BLNode bLNode) {
		return 0;
	}

	public String getDefinition() {
		return null;
	}

	public JetRptFlyFormula getOnTheFlyFormulaByMappingName(String string) {
		return null;
	}

	public Object getQueryInfo() {
		return null;
	}

	public String getQueryName() {
		return null;
	}

	public JetUResourceEntity getResourceEntity(DataElementInfo dataElementInfo) {
		return null;
	}

	public JetUResourceEntity getResourceEntity(String string, boolean b) {
		return null;
	}

	public int getScopeType() {
		return 0;
	}

	public Object isReferenceDynamicResource(JetRptFlyFormula jetRptFlyFormula) {
		return null;
	}

	public String toString() {
		return null;
	}
}

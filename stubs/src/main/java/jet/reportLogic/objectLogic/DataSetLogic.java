// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.report.JRObjectTemplate;
import jet.report.JetRptSystemField;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JUnifiedBusinessView;

public class DataSetLogic {

	public DataSetLogic() {
	}

	public Vector getAllBlNodes(JetUUniverse jetUUniverse, JUnifiedBusinessView jUnifiedBusinessView) {
		return null;
	}

	public Vector getBlColumnNames(JetUUniverse jetUUniverse, JetRptDataSet jetRptDataSet, int i, JetRptReport jetRptReport) {
		return null;
	}

	public Vector getDataContainers(JetRptDataSet jetRptDataSet) {
		return null;
	}

	public <R> R getDataFormat(JetUResourceEntity jetUResourceEntity, String string) {
		return null;
	}

	public List getDataSetAdditionalMappingNames(JetUUniverse jetUUniverse, Object object, JetRptDataSet jetRptDataSet) {
		return null;
	}

	public int getDataSqlType(JetUResourceEntity jetUResourceEntity) {
		return 0;
	}

	public int getDataSqlType(JetUUniverse jetUUniverse, Scope scope, DataElementInfo dataElementInfo) {
		return 0;
	}

	public int getDataSqlTypeForGroupName(JetUUniverse jetUUniverse, JetRptReport jetRptReport, JetRptSystemField jetRptSystemField) {
		return 0;
	}

	public Vector getDbFieldNames(JetUUniverse jetUUniverse, JetRptDataSet jetRptDataSet, int i) {
		return null;
	}

	public String getDefaultFormat(JetUResourceEntity jetUResourceEntity, String string) {
		return null;
	}

	public Object getDefaultHAlignment(JetUResourceEntity jetUResourceEntity, String string) {
		return null;
	}

	public Object getDefaultVAlignment(JetUResourceEntity jetUResourceEntity, String string) {
		return null;
	}

	public Hashtable getFieldStyleProps(JetUUniverse jetUUniverse, JetRptReport jetRptReport, String string, String string2, String string3, int i, String string4, boolean b, Object object, boolean b2) {
		return null;
	}

	public Vector getFormulaNames(JetUUniverse jetUUniverse, JetRptDataSet jetRptDataSet, int i) {
		return null;
	}

	public int getFuncSqlType(String string, Object object) {
		return 0;
	}

	public Hashtable getParametersInDataset(JetUUniverse jetUUniverse, JetRptDataSet jetRptDataSet, boolean b) {
		return null;
	}

	public Object getRefMappingName(JetUUniverse jetUUniverse, JetRptReport jetRptReport, JetRptDataSet jetRptDataSet, String string, boolean b) {
		return null;
	}

	public JetUResourceEntity getResourceByName(JetUUniverse jetUUniverse, JetRptDataSet jetRptDataSet, String string) {
		return null;
	}

	public JetUResourceEntity getResourceEntity(JetUUniverse jetUUniverse, Object object, DataSet dataSet, String string, boolean b) {
		return null;
	}

	public Hashtable getResourceEntityStyleProperties(JetUResourceEntity jetUResourceEntity) {
		return null;
	}

	public Vector getResourceNames(JetUUniverse jetUUniverse, DataSet dataSet, Object object, boolean b) {
		return null;
	}

	public boolean isFromBl(JRObjectTemplate jRObjectTemplate) {
		return false;
	}
}

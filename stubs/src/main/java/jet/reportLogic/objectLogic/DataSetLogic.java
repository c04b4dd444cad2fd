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

	// The format, alignments of a catalog element, as its own properties give them (null when none).
	public String getDefaultFormat(JetUResourceEntity jetUResourceEntity, String string) {
		return (String) own(jetUResourceEntity, "Format");
	}

	public Object getDefaultHAlignment(JetUResourceEntity jetUResourceEntity, String string) {
		return own(jetUResourceEntity, "HorizontalAlignment");
	}

	public Object getDefaultVAlignment(JetUResourceEntity jetUResourceEntity, String string) {
		return own(jetUResourceEntity, "VerticalAlignment");
	}

	private static Object own(JetUResourceEntity e, String name) {
		jet.controls.JetProperty p = e == null ? null : e.nameToProperty(name);
		return p == null || p.getObject() == null ? null : p.toString();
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

	// The mapping name of the column an element of the data set (by its qualified name) shows; a name of a
	// data set over a query is that column's own.
	public Object getRefMappingName(JetUUniverse jetUUniverse, JetRptReport jetRptReport, JetRptDataSet jetRptDataSet, String string, boolean b) {
		jet.universe.JetUDatabase db = jetUUniverse.getDatabase(jetRptDataSet.getDataSourceName());
		jet.universe.businesslogic.impl.UnifiedBusinessView bv = db == null || !jetRptDataSet.fromBl() ? null : db.getBusinessView(jetRptDataSet.getBlName());
		if (bv != null)
			for (jet.universe.businesslogic.BLNode n : bv.getBLChildren())
				if (string.equalsIgnoreCase((String) n.getQualifyDisplayName()) || string.equalsIgnoreCase(n.getDisplayName()))
					return n.getRefMappingName();
		return string;
	}

	public JetUResourceEntity getResourceByName(JetUUniverse jetUUniverse, JetRptDataSet jetRptDataSet, String string) {
		return null;
	}

	public JetUResourceEntity getResourceEntity(JetUUniverse jetUUniverse, Object object, DataSet dataSet, String string, boolean b) {
		return null;
	}

	// The properties of the catalog element a field shows, which a new field starts from.
	public Hashtable getResourceEntityStyleProperties(JetUResourceEntity jetUResourceEntity) {
		return jetUResourceEntity == null ? new Hashtable() : new Hashtable(jetUResourceEntity.getProperties());
	}

	public Vector getResourceNames(JetUUniverse jetUUniverse, DataSet dataSet, Object object, boolean b) {
		return null;
	}

	// Whether an object shows the rows of a business view (its data set's or its container's).
	public boolean isFromBl(JRObjectTemplate jRObjectTemplate) {
		DataSet ds = jet.rptservice.util.ReportTools.getDataSet(jRObjectTemplate);
		return ds != null && ds.fromBl();
	}
}

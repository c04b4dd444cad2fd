// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import com.mirevo.resstore.DiskStore;
import com.mirevo.resstore.MemoryStore;
import com.mirevo.resstore.ResourceStore;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.QueryInfoImpl;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptGroupPanel;
import jet.report.onTheFlyFormula.DCScope;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.agent.RuntimeInfoAgent;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.design.RptSetStatus;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;

public class ReportTools extends JetRptReportSet {

	public static String RuntimeColName_DELIMITER;

	public ReportTools() {
	}

	public static void addMappingNames(Vector vector, String string) {
	}

	public static JetRptReportSet createReportSet(JetRptReportSet jetRptReportSet, JetRptReport jetRptReport, String string, String[] strings) {
		return null;
	}

	public static JetRptReportSet createReportsetWithSubs(JetUUniverse jetUUniverse, List list, ResourceStore resourceStore) {
		return null;
	}

	public static void doGoDown(JetRptReport jetRptReport, Object object) {
	}

	public static void doGoTo(JetRptReport jetRptReport, Object object) {
	}

	public static void doGoToDetail(JetRptReport jetRptReport, Object object) {
	}

	public static void doGoUp(JetRptReport jetRptReport, Object object) {
	}

	public static boolean equals(RuntimeInfoAgent runtimeInfoAgent, RuntimeInfoAgent runtimeInfoAgent2, JetRptReport jetRptReport) {
		return false;
	}

	public static BLNode getBLNode(JetRptReport jetRptReport, JetUUniverse jetUUniverse, String string, String string2, String string3, int i, String string4) {
		return null;
	}

	public static JetProperty getBLPropertyUseColumnName(JetObject jetObject, Object object) {
		return null;
	}

	// The current report of the set and its current view.
	public static String[] getCurrentReportName(JetRptReportSet jetRptReportSet) {
		return new String[] { jetRptReportSet.getCurReportId(), jetRptReportSet.getCurReport().getCurViewName() };
	}

	// The data container the object is or lies in.
	public static IDataContainer getDataContainer(JetObject jetObject, boolean b) {
		Object o = jetObject;
		while (o != null && !(o instanceof IDataContainer))
			o = ((JetObject) o).getParent();
		return (IDataContainer) o;
	}

	public static DataContainerLogic getDataContainerLogic(Object object) {
		return null;
	}

	public static String[] getDataPara(FlyResourceScope flyResourceScope) {
		return null;
	}

	// The data set a data container runs on (its own or the one it inherits), or the one of the container an object lies in.
	public static DataSet getDataSet(JetObject jetObject) {
		IDataContainer dc = getDataContainer(jetObject, true);
		return dc == null ? null : dc.getBindedDataSet();
	}

	public static <R> R getDrillFilterInfo(JetUUniverse jetUUniverse, JetRptReportSet jetRptReportSet, String string, String string2) {
		return (R) jet.rptservice.api.DrillFilterInfo.of(jetRptReportSet.getReport(string).nameToObject(string2));
	}

	public static FlyFormulaInfo getFlyFormulaInfo(JetRptFlyFormula jetRptFlyFormula, Scope scope) {
		return new FlyFormulaInfo(scope.getBVName(), jetRptFlyFormula.getMappingName(), jetRptFlyFormula.getDisplayName(),
				jetRptFlyFormula.getFormulaExpression(), jetRptFlyFormula.getUseType());
	}

	// What a measure of the scope's view is: its names, function and based element.
	public static FlyMeasureInfo getFlyMeasureInfo(JetRptFlyMeasure jetRptFlyMeasure, Scope scope) {
		FlyMeasureInfo info = new FlyMeasureInfo(scope.getBVName(), jetRptFlyMeasure.getRefMappingName(), jetRptFlyMeasure.getDisplayName(),
				jetRptFlyMeasure.getAggFunction());
		info.setBasedQualifyDisplayName(jetRptFlyMeasure.getBasedFieldName());
		return info;
	}

	// A formula over the detail values of the rows (100); group formulas are not made here.
	public static int getFormulaType(JetUUniverse jetUUniverse, Object object, JetUFormula jetUFormula) {
		return 100;
	}

	public static int getGroupPanelType(JetRptGroupPanel jetRptGroupPanel) {
		return 0;
	}

	public static Hashtable getHtJetRptFlyFormulaCollection(DCScope dCScope) {
		return null;
	}

	public static DbColDesc getMeasureSQLType(JetRptReport jetRptReport, JetUUniverse jetUUniverse, String string, String string2, String string3, int i, String string4, MeasureInfo measureInfo) {
		return null;
	}

	public static Hashtable getOnTheFlyParameterCollection(Scope scope) {
		return null;
	}

	public static List getParamNameList(JetUUniverse jetUUniverse, String string, JetUFormulaInterface jetUFormulaInterface) {
		return null;
	}

	public static Object getResourceObject(JetUUniverse jetUUniverse, JetRptReport jetRptReport, QueryInfo queryInfo, String string, boolean b, List list, Hashtable hashtable) {
		return null;
	}

	public static String getRuntimeColumnName(String string, JetUFormulaInterface jetUFormulaInterface, String string2) {
		return null;
	}

	public static DbColDesc getSQLType(JetUUniverse jetUUniverse, JetRptReport jetRptReport, QueryInfoImpl queryInfoImpl, String string, boolean b, Object object, Object object2) {
		return null;
	}

	public static boolean isDrillPathComponent(IDataContainer iDataContainer) {
		return false;
	}

	public static boolean isRealDataInherit(IDataContainer iDataContainer) {
		return iDataContainer.isInheritDataSet();
	}

	public static boolean isSummaryRefernced(JetRptFormula jetRptFormula, Scope scope) {
		return false;
	}

	public static boolean isUseDynamicSummary(Object object) {
		return false;
	}

	public static JavaFormula loadBVJavaFormula(QueryInfo queryInfo, JetUUniverse jetUUniverse) {
		return null;
	}

	public static JavaFormula loadJavaFormula(String string, JetUUniverse jetUUniverse) {
		return null;
	}

	public static Object loadJavaFormulaForCrosstabFormula(JetUUniverse jetUUniverse, JetRptCTCrossTab jetRptCTCrossTab) {
		return null;
	}

	public static Class loadOnTheFlyJavaFormulaClass(Scope scope) {
		return null;
	}

	// Reads a report-set file (the layout of jet.reportset.RptXml) and binds it to the catalog.
	public static JetRptReportSet loadReportSet(String string, String string2, boolean b, JetUUniverse jetUUniverse, MemoryStore memoryStore) {
		try (java.io.InputStream in = new java.io.FileInputStream(string)) {
			JetRptReportSet set = (JetRptReportSet) jet.reportset.RptXml.read(in);
			set.setFullFileName(string);
			set.setBoundUniverse(jetUUniverse);
			return set;
		} catch (Exception e) {
			throw new jet.jetc.ReadFailureException(e);
		}
	}

	public static Class loadRptFormulaClass(String string, JetRptReport jetRptReport) {
		return null;
	}

	public static JetUUniverse loadUniverse(String string, MemoryStore memoryStore) {
		return JetUUniverse.LoadNoCache(string);
	}

	public static void restoreRptSetStatus(JetRptReportSet jetRptReportSet, RptSetStatus rptSetStatus) {
	}

	// Writes a report set to its file in the layout of jet.reportset.RptXml.
	public static void saveToXml(DiskStore diskStore, JetRptReportSet jetRptReportSet, String string) {
		java.io.File f = new java.io.File(string);
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();
		try (java.io.OutputStream out = new java.io.FileOutputStream(f)) {
			jet.reportset.RptXml.write(jetRptReportSet, out);
		} catch (Exception e) {
			throw new jet.jetc.WriteFailureException(e);
		}
	}

	// A table, crosstab or chart: its rows are sorted and filtered while it is browsed.
	public static boolean supportBrowseAction(JetObject jetObject) {
		return jetObject instanceof jet.report.JetRptDataContainer;
	}

	public static boolean useProperty(JetProperty jetProperty) {
		return false;
	}
}

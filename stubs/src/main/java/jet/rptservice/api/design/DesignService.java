// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api.design;

import com.mirevo.resstore.MemoryStore;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.bean.ReportInfo;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.Communicator;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.IOnScreenFilterValue;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.DisplayNameInformation;
import jet.rptservice.design.FlyFormulaInfo;
import jet.rptservice.design.FlyMeasureInfo;
import jet.rptservice.design.ReportRst;
import jet.rptservice.design.ReportViewInfo;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.HierarchyInfo;
import jet.webreport.service.FlyResourceScopeImpl;

public interface DesignService {

	default ReportRst activeReportSheet(String string, String string2) {
		return null;
	}

	default boolean canBack(String string, String string2, String string3) throws JRScheduleException {
		return false;
	}

	default boolean canConvertToChart(String string, String string2, String string3, String string4) throws JRScheduleException {
		return false;
	}

	default boolean canConvertToCrosstab(String string, String string2, String string3, String string4) throws JRScheduleException {
		return false;
	}

	default boolean canForward(String string, String string2, String string3) throws JRScheduleException {
		return false;
	}

	default boolean canRedo(String string) {
		return false;
	}

	default boolean canSortOnGroup(String string, String string2, String string3, String string4, String string5) throws JRScheduleException {
		return false;
	}

	default boolean canUndo(String string) {
		return false;
	}

	default ReportRst changeParameterValues(String string, List list) {
		return null;
	}

	default void checkFlyFormulaSyntax(String string, FlyResourceScopeImpl flyResourceScopeImpl, String string2, String string3) {
	}

	default boolean checkFlyResourceName(String string, FlyResourceScopeImpl flyResourceScopeImpl, String string2) {
		return false;
	}

	default void closeReport(String string) throws JRScheduleException {
	}

	default ReportRst closeReportSheets(String string, String[] strings) throws JRScheduleException {
		return null;
	}

	default ReportRst doAction(int i, Hashtable hashtable) {
		return null;
	}

	default ReportRst exportTo(Hashtable hashtable) {
		return null;
	}

	default List getAllBLNames(String string, Map map) throws JRScheduleException {
		return null;
	}

	default String[] getAllDataContainerNames(String string, String string2, String string3) throws JRScheduleException {
		return null;
	}

	default Hashtable getAvailableChartDrillBLName(String string, String string2, JetRptChartPlatform jetRptChartPlatform, boolean b) {
		return null;
	}

	default Hashtable getAvailableDrillBLName(String string, String string2, JetRptObject jetRptObject) {
		return null;
	}

	default BLNode getBusinessViewFromName(String string, Object object, Object object2, Object object3) {
		return null;
	}

	default String getCSSFileName(String string, String string2) throws JRScheduleException {
		return null;
	}

	default List getCanConvertBVInfos(String string, String string2, String string3, String string4) throws JRScheduleException {
		return null;
	}

	default DisplayName[] getChangeByResourceNames(String string, String string2, String string3, Object object, String string4) {
		return null;
	}

	default DisplayName[] getChangeByResourceNames(String string, String string2, String string3, String string4, String string5) throws JRScheduleException {
		return null;
	}

	default DisplayName[] getColNamesForConditionFormat(String string, String string2, String string3, String string4) throws JRScheduleException {
		return null;
	}

	default Communicator getCommunicator(String string, String string2) {
		return null;
	}

	default Vector getConditionalFormatInfos(String string, String string2, String string3, String string4) throws JRScheduleException {
		return null;
	}

	default List getCurrentValueListForComp(String string, String string2, String string3, String string4, int i, int i2, String string5) throws JRScheduleException {
		return null;
	}

	default List getCurrentValueListForComp(String string, String string2, String string3, String string4, int i, int i2, boolean b, String string5) throws JRScheduleException {
		return null;
	}

	default int getDataSqlType(String string, Object object, Object object2, int i, Object object3, String string2) {
		return 0;
	}

	default int getDataSqlType(String string, String string2, String string3, int i, BLNode bLNode, String string4) throws JRScheduleException {
		return 0;
	}

	default String[] getDetailReportDataSourceNames(String string, String string2, String string3, String string4, MemoryStore memoryStore) throws JRScheduleException {
		return null;
	}

	default List getDirectUsedBlNames(String string, String string2, String string3, String string4) throws JRScheduleException {
		return null;
	}

	default DisplayNameInformation getDisplayNameInfomationInComponent(String string, String string2, Object object, String string3) {
		return null;
	}

	default DisplayNameInformation getDisplayNameInfomationInComponent(String string, String string2, String string3, String string4) throws JRScheduleException {
		return null;
	}

	default DisplayNameInformation getDisplayNameInfomationInDataSet(String string, String string2, String string3, String string4) throws JRScheduleException {
		return null;
	}

	default DrillPathInfo getDrillPathInfo(String string, String string2, String string3, Object object) {
		return null;
	}

	default DrillPathInfo getDrillPathInfo(String string, String string2, String string3, String string4) throws JRScheduleException {
		return null;
	}

	default IOnScreenFilterValue getFilterCtrlCurrValues(String string, String string2, String string3, String string4) throws JRScheduleException {
		return null;
	}

	default JDbBufferData[] getFilterCtrlValueList(String string, String string2, String string3, String string4, String string5, boolean b, int i) throws JRScheduleException {
		return null;
	}

	default DisplayName[] getFlyFormulaDisplayNames(String string, FlyResourceScope flyResourceScope) throws JRScheduleException {
		return null;
	}

	default DisplayName[] getFlyFormulaDisplayNames(String string, FlyResourceScopeImpl flyResourceScopeImpl) {
		return null;
	}

	default DisplayName[] getFlyFormulaDisplayNames(String string, FlyResourceScope flyResourceScope, String string2, String string3) throws JRScheduleException {
		return null;
	}

	default DisplayName[] getFlyFormulaDisplayNames(String string, FlyResourceScopeImpl flyResourceScopeImpl, Object object, String string2) {
		return null;
	}

	default FlyFormulaInfo getFlyFormulaInfo(String string, FlyResourceScopeImpl flyResourceScopeImpl, String string2) {
		return null;
	}

	default FlyMeasureInfo getFlyMeasureInfo(String string, FlyResourceScopeImpl flyResourceScopeImpl, String string2) {
		return null;
	}

	default String[] getFormatTypes(String string, String string2, JetRptField jetRptField) {
		return null;
	}

	default BrowseInfo[] getGoDownBranches(String string, String string2, String string3, String string4, int i, int[][] is) throws JRScheduleException {
		return null;
	}

	default BrowseInfo[] getGoToValues(String string, String string2, String string3, String string4, int i, int[][] is, int i2) throws JRScheduleException {
		return null;
	}

	default HierarchyInfo[] getHierarchy(JetUUniverse jetUUniverse, DataSet dataSet, String string) {
		return null;
	}

	default IExpression getIExpressionForBrowseAction(String string, String string2, String string3, String string4) throws JRSInvalidParameterException {
		return null;
	}

	default String getInstName() {
		return null;
	}

	default BrowseInfo[] getLogicRootGroup(String string, String string2, String string3, String string4, int i) throws JRScheduleException {
		return null;
	}

	default String[] getMappingNamesInComponent(String string, String string2, String string3, String string4) throws JRScheduleException {
		return null;
	}

	default String[] getMappingNamesInDataSet(String string, String string2, String string3, String string4) throws JRScheduleException {
		return null;
	}

	default JetRptObject getObjectByInstName(String string, String string2, Object object, String string3) {
		return null;
	}

	default JetRptObject getObjectByInstName(String string, String string2, String string3, String string4) throws JRScheduleException {
		return null;
	}

	default List getOriginalValueListForComp(String string, String string2, String string3, String string4, int i, int i2, String string5) throws JRScheduleException {
		return null;
	}

	default List getOriginalValueListForComp(String string, String string2, String string3, String string4, int i, int i2, boolean b, String string5) throws JRScheduleException {
		return null;
	}

	default ParameterInteractiveModeEnv getParameterFormEnv(String string, String string2, String string3, Object object) {
		return null;
	}

	default ParameterInteractiveModeEnv getParameterFormEnv(String string, String string2, String string3, String string4) throws JRScheduleException {
		return null;
	}

	default ParameterInteractiveModeEnv getParameterInteractiveModeEnv(String string) throws JRScheduleException {
		return null;
	}

	default Map getParameterInteractiveModeEnvs(String string) throws JRSInvalidParameterException {
		return null;
	}

	default QueryCategory getQueryCategory(String string, String string2, String string3) throws JRScheduleException {
		return null;
	}

	default String getRCNameForComp(String string, String string2, Object object, String string3) {
		return null;
	}

	default BLNode getRefDataElement(String string, String string2, String string3, String string4, String string5) throws JRScheduleException {
		return null;
	}

	default BLNode getRefDataElementWithScope(String string, String string2, String string3, int i, String string4, String string5) throws JRScheduleException {
		return null;
	}

	default String[] getRelevantReports(String string, String[] strings) throws JRScheduleException {
		return null;
	}

	default JetRptReport getReport(String string, String string2, String string3) throws JRScheduleException {
		return null;
	}

	default String getReportId() {
		return null;
	}

	default ReportViewInfo getReportInfo(String string, String string2) throws JRScheduleException {
		return null;
	}

	default JetRptReportSet getReportSetById(String string) {
		return null;
	}

	default Hashtable getReportSheetInfo(String string, MemoryStore memoryStore) {
		return null;
	}

	default Hashtable getResouceDefaultProps(String string, String string2, String string3, int i, String string4, String string5) throws JRScheduleException {
		return null;
	}

	default int getResourceSqlTypeForComp(String string, String string2, String string3, String string4, String string5) throws JRScheduleException {
		return 0;
	}

	default int getResourceSqlTypeForDataset(String string, String string2, Object object, String string3, String string4) {
		return 0;
	}

	default int getResourceSqlTypeForDataset(String string, String string2, String string3, String string4, String string5) throws JRScheduleException {
		return 0;
	}

	default Vector getRptDbFieldMappingNames(String string, String string2, String string3) throws JRScheduleException {
		return null;
	}

	default ReportInfo[] getRuntimeReportSheetInfo(String string) {
		return null;
	}

	default JetRptSortContainer getSortContainerForBrowseAction(String string, String string2, String string3, String string4) throws JRSInvalidParameterException {
		return null;
	}

	default String[] getSubEngineKeyword(String string, String string2) throws JRScheduleException {
		return null;
	}

	default Hashtable getTableDisplayNameInfomationInComponent(String string, String string2, Object object, String string3) {
		return null;
	}

	default Hashtable getTableDisplayNameInfomationInComponent(String string, String string2, String string3, String string4) throws JRScheduleException {
		return null;
	}

	default JetUUniverse getUniverse(String string, String string2, String string3) throws JRScheduleException {
		return null;
	}

	default String[] getUsedDataSets(String string, String string2, String string3) throws JRScheduleException {
		return null;
	}

	default List getValueList(String string, String string2, String string3, Object object, DisplayName displayName, boolean b, int i) {
		return null;
	}

	default boolean hasNextRecordForDetail(String string, String string2) {
		return false;
	}

	default boolean hasPrevRecordForDetail(String string, String string2) {
		return false;
	}

	default boolean isArray(String string, String string2, String string3, String string4, String string5) throws JRScheduleException {
		return false;
	}

	default boolean isBaseOnBusinessLogic(String string, String string2, String string3, String string4) throws JRScheduleException {
		return false;
	}

	default boolean isBlankDataComponent(String string, String string2, String string3, String string4) throws JRScheduleException {
		return false;
	}

	default boolean isDbFiled(String string, String string2, Object object) {
		return false;
	}

	default boolean isDbFiled(String string, String string2, String string3) {
		return false;
	}

	default boolean isFormula(String string, String string2, Object object) {
		return false;
	}

	default boolean isFormula(String string, String string2, String string3) {
		return false;
	}

	default boolean isMainBandedObject(String string, String string2, String string3, String string4) throws JRScheduleException {
		return false;
	}

	default ReportRst refreshReport(String string, String string2) throws JRScheduleException {
		return null;
	}

	default ReportRst removeReportSheets(String string, String[] strings) throws JRScheduleException {
		return null;
	}

	default void saveAs(String string, boolean b, boolean b2, String string2) throws JRScheduleException {
	}

	default void saveCatalogAs(String string, String string2) throws JRScheduleException {
	}

	default void saveRSD(String string, boolean b, String string2) throws JRScheduleException {
	}

	default void setSortMemorySize(String string, int i) throws JRSInvalidParameterException {
	}

	default ReportRst toBusinessCubeComp(String string, String string2, String string3, String string4, String string5) throws JRScheduleException {
		return null;
	}
}

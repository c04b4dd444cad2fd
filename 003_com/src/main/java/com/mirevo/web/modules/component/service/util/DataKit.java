// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.component.service.util;

import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.gmap.api.GeoProxy;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.DContainerInfo;
import com.mirevo.web.beans.DContainerInfoImpl;
import com.mirevo.web.beans.DataSourceDef;
import com.mirevo.web.beans.FieldDataResult;
import com.mirevo.web.beans.GMapDataResult;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.resource.service.action.GetBVTreeAction;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import javax.sql.DataSource;
import jet.connect.DbValue;
import jet.dataengine.api.query.DatabaseMetadataInfo;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.GMapDataModel;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.dataservice.api.adapter.WDbValue;
import jet.formula.JetRptFormula;
import jet.ireport.IReport;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.ISecurityProvider;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.server.api.dynamiccon.DynamicConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.util.DbValueComparer;
import jet.util.nls.INLSMap;
import stubs.acl.Permission;

public class DataKit {

	public DataKit() {
	}

	public static void buildBVNodes(JetUUniverse jetUUniverse, Object object, JetUDatabase jetUDatabase, JNodeImpl jNodeImpl, String string, String string2, String string3, BLNode[] bLNodes, Object object2, UserInfo userInfo, Permission permission, boolean b, Object object3, INLSMap iNLSMap) {
	}

	public static Scope buildBusinessScope(JetUUniverse jetUUniverse, Object object) {
		return null;
	}

	public static Scope buildBusinessScope(JetUUniverse jetUUniverse, IReport iReport, String string, String string2, String string3, Integer integer) {
		return null;
	}

	public static void buildCalculatedNodes(JetUUniverse jetUUniverse, JetRptReport jetRptReport, JetUDatabase jetUDatabase, JNodeImpl jNodeImpl, String string, String string2, BLNode[] bLNodes, Object object, UserInfo userInfo, boolean b, Vector vector) {
	}

	public static void buildColMeta(Atom atom, JetUDatabase jetUDatabase, BLNode bLNode) {
	}

	public static JNode buildParameterNodes(JetUUniverse jetUUniverse, JetRptReport jetRptReport, String string, Set<String> set, Object object, boolean b) {
		return null;
	}

	public static String changeToInStr(DbValue dbValue, Locale locale) {
		return null;
	}

	public static boolean checkDynamicResouceName(String string, StringBuffer stringBuffer) {
		return false;
	}

	public static boolean checkDynamicResourceGrammar(Scope scope, String string, String string2, ResourceStore resourceStore) {
		return false;
	}

	public static JetRptFormula checkDynamicResourceGrammarWithFormula(Scope scope, String string, String string2, ResourceStore resourceStore) {
		return null;
	}

	public static WDbValue createWDbValue(DbValue dbValue) {
		return null;
	}

	public static boolean deleteDynamicFormula(Scope scope, String string, String string2) {
		return false;
	}

	public static boolean deleteDynamicMeasure(Scope scope, String string, String string2) {
		return false;
	}

	public static boolean deleteDynamicParameter(Scope scope, String string, String string2) {
		return false;
	}

	public static void fillCatalogBVs(JNodeImpl jNodeImpl, JetUUniverse jetUUniverse, int i, UserInfo userInfo, Permission permission, GetBVTreeAction getBVTreeAction) {
	}

	public static String formatDateValue(String string, int i, String string2, Locale locale, TimeZone timeZone) {
		return null;
	}

	public static String formatValue(int i, int i2, int i3, String string, String string2, Locale locale, TimeZone timeZone, String string3) {
		return null;
	}

	public static Collection getAllDataContainerNames(RptSetDirectInfo rptSetDirectInfo, String string) {
		return null;
	}

	public static List<String> getAllDataContainerNamesWithQueryInfo(RptSetDirectInfo rptSetDirectInfo, String string, String string2, String string3, String string4, int i) {
		return null;
	}

	public static List getAllRefreshComponents(RptSetDirectInfo rptSetDirectInfo, String string) {
		return null;
	}

	public static BLNode getBLNode(Scope scope, String string) {
		return null;
	}

	public static BLNode getBLNode(JetUUniverse jetUUniverse, String string, DataSet dataSet) {
		return null;
	}

	public static int getBLNodeSQLType(JetUResourceEntity jetUResourceEntity, BLNode bLNode) {
		return 0;
	}

	public static Object getBVOrderType(UserInfo userInfo) {
		return null;
	}

	public static ValuesDataModel getColumnValues(AbStructuredEngine abStructuredEngine, JDataService jDataService, WebReport webReport, String string, String string2, AdapterInfo adapterInfo) {
		return null;
	}

	public static JNode getComponentResource(JetUUniverse jetUUniverse, RptSetDirectInfo rptSetDirectInfo, String string, String string2, UserInfo userInfo) {
		return null;
	}

	public static JNodeImpl getComponentUsedResource(JetUUniverse jetUUniverse, RptSetDirectInfo rptSetDirectInfo, Object object, String string, String string2, Object object2) {
		return null;
	}

	public static JNode getComponentUsedResourceWithoutParams(JetUUniverse jetUUniverse, RptSetDirectInfo rptSetDirectInfo, Object object, String string, String string2, UserInfo userInfo) {
		return null;
	}

	public static Collection getDataContainerInfos(JetUUniverse jetUUniverse, RptSetDirectInfo rptSetDirectInfo, String string, String string2, UserInfo userInfo, Map map) {
		return null;
	}

	public static DatabaseMetadataInfo getDatabaseMetaDataInfo(DataSourceDef dataSourceDef, Map map) {
		return null;
	}

	public static <R> R getDyBVElementDisplayName(UserInfo userInfo) {
		return null;
	}

	public static Object getDynamicConnectionInfo(DynamicConnection dynamicConnection) {
		return null;
	}

	public static IDynamicQueryInfo getDynamicQueryInfo(DataSourceDef dataSourceDef, Map map) {
		return null;
	}

	public static FlyFormulaInfo getFlyFormulaInfo(JetRptFlyFormula jetRptFlyFormula, Scope scope) {
		return null;
	}

	public static List getFlyFormulas(Scope scope) {
		return null;
	}

	public static FlyMeasureInfo getFlyMeasureInfo(JetRptFlyMeasure jetRptFlyMeasure, Scope scope) {
		return null;
	}

	public static String getFlyResourceKey(String string, String string2, String string3) {
		return null;
	}

	public static List getHierarchyInfo(JetUUniverse jetUUniverse, UserInfo userInfo, int i) {
		return null;
	}

	public static ISecurityProvider getISecurityProvider(String string, String string2, String string3) {
		return null;
	}

	public static DataSource getJNDIDataSource(String string) {
		return null;
	}

	public static String getMappingName(JetUUniverse jetUUniverse, String string, DataSet dataSet) {
		return null;
	}

	public static String getNLSString(String string, Object object) {
		return null;
	}

	public static String getNodeDispalyName(BLNode bLNode, String string, Object object, INLSMap iNLSMap) {
		return null;
	}

	public static FieldDataResult getParamFieldValue(String string, WebReport webReport, Map map, UserInfo userInfo) {
		return null;
	}

	public static DContainerInfo getReportBodyDCInfo(WebReport webReport, UserInfo userInfo, StructureJetEngine structureJetEngine) {
		return null;
	}

	public static JNode getReportDynamicResourceWithRoot(Scope scope, Object object, boolean b, Object object2) {
		return null;
	}

	public static JNode getReportResource(JetUUniverse jetUUniverse, JetRptReport jetRptReport, int i, UserInfo userInfo) {
		return null;
	}

	public static Object getResourceList(JetUUniverse jetUUniverse, JetRptReport jetRptReport, String string, String string2, String string3, UserInfo userInfo, Permission permission, int i, int[] is) {
		return null;
	}

	public static int getResourceType(BLNode bLNode) {
		return 0;
	}

	public static FieldDataResult getSystemFieldValue(String string, AbStructuredEngine abStructuredEngine) {
		return null;
	}

	public static Object getSystemFields(String string, AbStructuredEngine abStructuredEngine) {
		return null;
	}

	public static FlyFormulaInfo insertDynamicFormula(Scope scope, String string, String string2, int i, ResourceStore resourceStore) {
		return null;
	}

	public static FlyMeasureInfo insertDynamicMeasure(Scope scope, String string, String string2, String string3, ResourceStore resourceStore) {
		return null;
	}

	public static boolean isDataLevel(int i) {
		return false;
	}

	public static boolean isDateType(int i) {
		return false;
	}

	public static boolean isStringType(int i) {
		return false;
	}

	public static DbValue makeDbValue(String string, String string2, int i, int i2, int i3, TimeZone timeZone) {
		return null;
	}

	public static DbValueComparer makeDbValueComparer(String string, DbValue dbValue) {
		return null;
	}

	public static GMapDataResult mergeGMapData(GMapDataModel gMapDataModel, GeoProxy geoProxy, String string) {
		return null;
	}

	public static void updateDataContainerInfo(DContainerInfoImpl dContainerInfoImpl, JetUUniverse jetUUniverse, JetRptReportSet jetRptReportSet, UserInfo userInfo, Map map) {
	}

	public static FlyFormulaInfo updateDynamicFormula(Scope scope, String string, String string2, String string3, int i, ResourceStore resourceStore) {
		return null;
	}

	public static FlyMeasureInfo updateDynamicMeasure(Scope scope, String string, String string2, String string3, String string4, ResourceStore resourceStore) {
		return null;
	}
}

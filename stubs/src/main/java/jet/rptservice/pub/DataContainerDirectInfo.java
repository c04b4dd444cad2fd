// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.rptengine.RptFilterInfoContainer;
import jet.universe.tools.QueryInfo;

public class DataContainerDirectInfo {

	public static String BOUNDFIELDNAMES;

	public static String CHART_CATEGORY_NAME;

	public static String CHART_CATEGORY_SORTBY;

	public static String CHART_CONDITION_SINGLE_COLOR_OTHERFIELD;

	public static String CHART_MOTION_NAME;

	public static String CHART_MOTION_SORTBY;

	public static String CHART_ORG_CHILD_COLNAME;

	public static String CHART_ORG_PARENT_COLNAME;

	public static String CHART_SERIES_NAME;

	public static String CHART_SERIES_SORTBY;

	public static String CHART_UNIQUEKEY;

	public static String CHART_VALUE;

	public static String CROSSTAB_COL_SORTBY;

	public static String CROSSTAB_ROW_SORTBY;

	public static int DATASET_HDS;

	public static String HMCHART_COLORBYSUMMARY;

	public static String HMCHART_SIZEBYSUMMARY;

	public static String HMChart_CUSSHOWFIELDS;

	public static String LINKREPORT_LINKURL_MAIN_COLNAME;

	public static String SORTBY_FIELDS;

	public static Object TYPE_DBFIELD;

	public static int TYPE_FORMULA;

	public static String strDelim;

	// What the parse of a report found for one data container: its name, the data set it runs on and the
	// mapping names (columns) it uses.
	private String instName, dataSourceName, queryName, blName;

	private int scopeType, dataSetType;

	private boolean underSuppressed;

	private final Hashtable mappingNames = new Hashtable(), keyToSpec = new Hashtable(), crosstabFormulas = new Hashtable(), queryInfos = new Hashtable();

	private Vector otherQueryInfos = new Vector(), pNames = new Vector(), specialObjects = new Vector(), subCols = new Vector(), subReports = new Vector();

	private RptFilterInfoContainer filters;

	public DataContainerDirectInfo() {
	}

	public DataContainerDirectInfo(String string) {
		instName = string;
	}

	public void addCrosstabFormula(String string, String string2, int i) {
	}

	public void addMappingNameWithQueryInfo(String string, MappingNamesourceDesc mappingNamesourceDesc, QueryInfo queryInfo, Object object) {
		mappingNames.put(string, mappingNamesourceDesc);
	}

	public void addMappingNamesInChart(String string) {
	}

	public void addparamsHasDataProvider(String string) {
	}

	public Vector getAllColNameTypeInfosInFilter() {
		return null;
	}

	public List getAllDataContainerInstNames() {
		return null;
	}

	public String getBLName() {
		return blName;
	}

	public ColumnNameDataResourceTypeInfo[] getColNameTypeInfosInFilter(int i) {
		return null;
	}

	public int getDataSetType() {
		return dataSetType;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public RptFilterInfoContainer getFilterContainer() {
		return filters;
	}

	public Collection<? extends Object> getIncludingDC() {
		return null;
	}

	public <R> R getInstName() {
		return (R) instName;
	}

	public Hashtable getKeyToSpecMappNameSourceDescs() {
		return keyToSpec;
	}

	public Hashtable getMappingNameDescs() {
		return mappingNames;
	}

	public Hashtable getMappingNameDescs_crosstabFmls() {
		return crosstabFormulas;
	}

	public Vector getOtherQueryInfos() {
		return otherQueryInfos;
	}

	public Vector getPNameInParamLink() {
		return pNames;
	}

	public Object getProcessDCInstName() {
		return null;
	}

	public Hashtable getQueryInfoWithMappingName() {
		return queryInfos;
	}

	public String getQueryName() {
		return queryName;
	}

	public int getScopeType() {
		return scopeType;
	}

	public Vector getSpecialDealObjInstNames() {
		return specialObjects;
	}

	public Vector getSubCols() {
		return subCols;
	}

	public Vector getSubRptInstNames() {
		return subReports;
	}

	public boolean hasSpecFldsForTotal() {
		return false;
	}

	public boolean isUnderDetailPanelSupressedTrue() {
		return underSuppressed;
	}

	public void mergeInfo(DataContainerDirectInfo dataContainerDirectInfo) {
	}

	public void setBLName(String string) {
		blName = string;
	}

	public void setBParallel(boolean b) {
	}

	public void setBUnderDetailPanelSupressedTrue(boolean b) {
		underSuppressed = b;
	}

	public void setDataSetName(String string) {
	}

	public void setDataSetType(Object object) {
		dataSetType = ((Number) object).intValue();
	}

	public void setDataSourceName(String string) {
		dataSourceName = string;
	}

	public void setFilterContainer(RptFilterInfoContainer rptFilterInfoContainer) {
		filters = rptFilterInfoContainer;
	}

	public void setHasSpecFldsForTotal(boolean b) {
	}

	public void setOtherQueryInfos(Vector vector) {
		otherQueryInfos = vector;
	}

	public void setPNameInParamLink(Vector vector) {
		pNames = vector;
	}

	public void setQueryName(String string) {
		queryName = string;
	}

	public void setScopeType(int i) {
		scopeType = i;
	}

	public void setSubCols(Vector vector) {
		subCols = vector;
	}

	public void setSubRptInstNames(Vector vector) {
		subReports = vector;
	}
}

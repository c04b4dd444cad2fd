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

	public DataContainerDirectInfo() {
	}

	public DataContainerDirectInfo(String string) {
	}

	public void addCrosstabFormula(String string, String string2, int i) {
	}

	public void addMappingNameWithQueryInfo(String string, MappingNamesourceDesc mappingNamesourceDesc, QueryInfo queryInfo, Object object) {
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
		return null;
	}

	public ColumnNameDataResourceTypeInfo[] getColNameTypeInfosInFilter(int i) {
		return null;
	}

	public int getDataSetType() {
		return 0;
	}

	public String getDataSourceName() {
		return null;
	}

	public RptFilterInfoContainer getFilterContainer() {
		return null;
	}

	public Collection<? extends Object> getIncludingDC() {
		return null;
	}

	public <R> R getInstName() {
		return null;
	}

	public Hashtable getKeyToSpecMappNameSourceDescs() {
		return null;
	}

	public Hashtable getMappingNameDescs() {
		return null;
	}

	public Hashtable getMappingNameDescs_crosstabFmls() {
		return null;
	}

	public Vector getOtherQueryInfos() {
		return null;
	}

	public Vector getPNameInParamLink() {
		return null;
	}

	public Object getProcessDCInstName() {
		return null;
	}

	public Hashtable getQueryInfoWithMappingName() {
		return null;
	}

	public String getQueryName() {
		return null;
	}

	public int getScopeType() {
		return 0;
	}

	public Vector getSpecialDealObjInstNames() {
		return null;
	}

	public Vector getSubCols() {
		return null;
	}

	public Vector getSubRptInstNames() {
		return null;
	}

	public boolean hasSpecFldsForTotal() {
		return false;
	}

	public boolean isUnderDetailPanelSupressedTrue() {
		return false;
	}

	public void mergeInfo(DataContainerDirectInfo dataContainerDirectInfo) {
	}

	public void setBLName(String string) {
	}

	public void setBParallel(boolean b) {
	}

	public void setBUnderDetailPanelSupressedTrue(boolean b) {
	}

	public void setDataSetName(String string) {
	}

	public void setDataSetType(Object object) {
	}

	public void setDataSourceName(String string) {
	}

	public void setFilterContainer(RptFilterInfoContainer rptFilterInfoContainer) {
	}

	public void setHasSpecFldsForTotal(boolean b) {
	}

	public void setOtherQueryInfos(Vector vector) {
	}

	public void setPNameInParamLink(Vector vector) {
	}

	public void setQueryName(String string) {
	}

	public void setScopeType(int i) {
	}

	public void setSubCols(Vector vector) {
	}

	public void setSubRptInstNames(Vector vector) {
	}
}

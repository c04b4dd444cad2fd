// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import com.mirevo.resstore.ResourceStore;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptDataSource;
import jet.reportset.JetRptReportSet;

public class Designer {

	public String[] CHARTTYPE;

	public String[] CLASSNAME;

	public String callerid;

	public String catName;

	public CatalogAPI catapi;

	public CrosstabHandler cthandler;

	public String errorinfo;

	public java.util.Hashtable handles = new java.util.Hashtable();

	public int iType;

	public boolean isOK;

	public String key;

	public String setHandle;

	public String uid;

	public Designer() {
	}

	public Designer(CatalogAPI catalogAPI) {
		catapi = catalogAPI;
	}

	public String addDataset(String string, String string2, String string3, String string4, String string5, int i) {
		return null;
	}

	public String addReport(String string, String string2) {
		return null;
	}

	public void bindDataSet(String string, String string2) {
	}

	public void changeTabularHeight(String string, double d) {
	}

	public void changeTabularWidth(String string, double d) {
	}

	public boolean checkGroupby(JetObject jetObject, String string, String string2) {
		return false;
	}

	public boolean checkMappingName(String[] strings, Object object) {
		return false;
	}

	public boolean checkName(JetContainable jetContainable, String string) {
		return false;
	}

	public void checkUser() {
	}

	public void clearMsg() {
	}

	public void close(String string) {
	}

	public boolean closeReportSet() {
		return false;
	}

	public String create(String string, String string2, String string3) {
		return null;
	}

	public String create(File file, String string, String string2, String[] strings, String string3, jet.universe.JetUUniverse universe) {
		return null;
	}

	public void createHandles(Object object, String string) {
	}

	public String createReportSet(String string) {
		return null;
	}

	public Object ctChildrenInfo(String string, Object[] objects) {
		return null;
	}

	public void destroyHandles(Object object, String string) {
	}

	public CatalogAPI getCatalogAPI() {
		return catapi;
	}

	public Vector getChangedByFields(JetObject jetObject, String string) {
		return null;
	}

	public String[] getDBFields(String string) {
		return null;
	}

	public JetRptDataSource getDataSource(String string) {
		return null;
	}

	public String getError() {
		return null;
	}

	public String getFilePath() {
		return null;
	}

	public String getFormat(JetObject jetObject, String string) {
		return null;
	}

	public String getFormat(JetObject jetObject, String string, Object object) {
		return null;
	}

	public String[] getFormats(JetObject jetObject, Object object) {
		return null;
	}

	public String[] getFormulae(String string) {
		return null;
	}

	public String[] getHandles(String string) {
		return null;
	}

	public String[] getHandles(String string, int i, int i2) {
		return null;
	}

	public JetObject getObj(String string) {
		return null;
	}

	public String[] getParameter() {
		return null;
	}

	public String[] getQueries() {
		return null;
	}

	public String[] getQueries(String string) {
		return null;
	}

	public Object getReport(String string) {
		return null;
	}

	public String getReportFileName(String string) {
		return null;
	}

	public String getReportHandle(String string) {
		return null;
	}

	public jet.report.JetRptReportPanel getReportPanel(String string) {
		return null;
	}

	public String getReporthome() {
		return null;
	}

	public ResourceStore getResourceStore() {
		return null;
	}

	public String[] getSummaries(String string) {
		return null;
	}

	public void getTableWidth(String string, TableTemplateInfo tableTemplateInfo) {
	}

	public String insertBandedObject(String string, boolean b, boolean b2, boolean b3) {
		return null;
	}

	public String insertChart(String string, ChartInfo chartInfo) {
		return null;
	}

	public String insertCrossTab(String string, CrossTabInfo crossTabInfo) {
		return null;
	}

	public String insertField(String string, Object object, Object object2, int i, int i2) {
		return null;
	}

	public String insertPage(String string) {
		return null;
	}

	public void insertPageStartEnd(String string, String string2, int i, int i2) {
	}

	public String insertSectionGroup(String string, GroupInfo groupInfo) {
		return null;
	}

	public String insertTable(String string, TableTemplateInfo tableTemplateInfo, boolean b) {
		return null;
	}

	public String insertTabular(String string, String string2, int i, int i2) {
		return null;
	}

	public boolean isInSet(String[] strings, String string) {
		return false;
	}

	public boolean isReportExist(String string) {
		return false;
	}

	public ArrayList mapChartType(int i) {
		return null;
	}

	public String open(String string) {
		return null;
	}

	public void save(String string) {
	}

	public void set(String string, String string2, Object object) {
	}

	public void setDatasetBLFilter(String string, BLFilterInformation bLFilterInformation) {
	}

	public void setDefaultFormat(String string) {
	}

	public void setError(Object object) {
	}

	public String setObject(JetRptReportSet jetRptReportSet) {
		return null;
	}

	public boolean setStyle(String string, String[] strings, String string2, boolean b) {
		return false;
	}

	public void setWarning(String string) {
	}

	public boolean validType(int[] is, int i) {
		return false;
	}
}

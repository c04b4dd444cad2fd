// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import com.mirevo.resstore.ResourceStore;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.formula.JavaFormula;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.util.JFieldValueNLSManager;
import toolkit.db.api.SQLNameAnalyser;
import toolkit.db.api.SQLStmtCreator;
import toolkit.db.queryoptimization.QueryOptimizer;

public class JetUUniverse extends JetUTreeNode implements jet.controls.JetContainable {

	public UniverseEditor editor;

	public JetUUniverse() {
	}

	public static JetUUniverse BuildDefaultUniverse(String string) {
		return null;
	}

	public static JetUUniverse BuildDefaultUniverse(String string, String string2) {
		return null;
	}

	public static JetUUniverse GetCurrentUniverse() {
		return null;
	}

	public JetUQuery GetQueryByResourceName(String string) {
		return null;
	}

	public JetUQuery GetQueryByResourceName(String string, String string2) {
		return null;
	}

	public boolean IsModified() {
		return false;
	}

	public static JetUUniverse LoadNoCache(String string) {
		return null;
	}

	public static JetUUniverse LoadNoCache(String string, String string2, int i) {
		return null;
	}

	public boolean Save() {
		return false;
	}

	public boolean Save(String string, String string2) {
		return false;
	}

	public boolean SaveNoParseFml() {
		return false;
	}

	public JetObject addDatabase(String string) {
		return null;
	}

	public void checkIfMappingFldsValidToQuery(String string, Vector vector) {
	}

	public void checkIfMappingFldsValidToQuery(String string, String string2, Vector vector) {
	}

	public void clearMem() {
	}

	public static void closeCurrentUniverse() {
	}

	public QueryOptimizer createCustomQueryOptimzer(String string) {
		return null;
	}

	public boolean createReportEntity(String string, String string2) {
		return false;
	}

	public boolean createReportFolder(String string) {
		return false;
	}

	public SQLNameAnalyser createSQLNameAnalyser(String string) {
		return null;
	}

	public SQLStmtCreator createSQLStmtCreator(String string) {
		return null;
	}

	public Object deepDupWithName() {
		return null;
	}

	public boolean deleteReport(DocObject docObject, boolean b) {
		return false;
	}

	public void free() {
	}

	public Vector getAllDatabaseNames() {
		return null;
	}

	public Vector getAllDatabases() {
		return null;
	}

	public JetUResourceEntity getAnyResourceByName(String string) {
		return null;
	}

	public Vector getAvailableResourceEntitys(String string, String string2) {
		return null;
	}

	public UnifiedBusinessView getBV(String string, String string2) {
		return null;
	}

	public static Object getCatNameFromFileName(String string) {
		return null;
	}

	public Object getConnectionByResourceName(String string) {
		return null;
	}

	public String getDataMappingBundlePrefix(DataEntryLocation dataEntryLocation) {
		return null;
	}

	public JetUDatabase getDatabase(Object object) {
		return null;
	}

	public String getDesc() {
		return null;
	}

	public JetUDocNode getDocNodeByPath(String string) {
		return null;
	}

	public String getFilePath() {
		return null;
	}

	public Vector getFormulasInDatabase(String string) {
		return null;
	}

	public String getFullFileName() {
		return null;
	}

	public String getInstName() {
		return null;
	}

	public JetUResourceEntity getMaterialByName(String string, String string2) {
		return null;
	}

	public JFieldValueNLSManager getNLSManager(Locale locale) {
		return null;
	}

	public Vector getParameters() {
		return null;
	}

	public Vector<JetUParameter> getParameters(String string) {
		return null;
	}

	public <R> R getQualifyName() {
		return null;
	}

	public JetUQueriable getQueriableByResourceName(String string) {
		return null;
	}

	public JetUQueriable getQueriableByResourceName(String string, String string2) {
		return null;
	}

	public Vector getQueriables() {
		return null;
	}

	public JetUResourceEntity getResourceByName(String string) {
		return null;
	}

	public JetUResourceEntity getResourceByName(String string, String string2) {
		return null;
	}

	public JetUResourceEntity getResourceByName(String string, String string2, Object object) {
		return null;
	}

	public ResourceStore getResourceStore() {
		return null;
	}

	public JetUParameter[] getSQLNameAnalyserParams(String string, String string2) {
		return null;
	}

	public JetUParameter[] getSQLStmtCreatorParams(String string, String string2) {
		return null;
	}

	public DbColDesc getSQLType(String string, String string2, String string3) {
		return null;
	}

	public boolean getSingleThread() {
		return false;
	}

	public Object getSpecialField(int i) {
		return null;
	}

	public JetUWherePortion getUWherePortion(String string, String string2) {
		return null;
	}

	public List getUbvByQuery(String string, String string2) {
		return null;
	}

	public String getWherePortion(String string) {
		return null;
	}

	public String getWherePortion(String string, String string2) {
		return null;
	}

	public JavaFormula loadJavaFormula() {
		return null;
	}

	public JavaFormula loadJavaFormula(String string) {
		return null;
	}

	public static void objectChanged(JetUUniverse jetUUniverse, JetUQueriable jetUQueriable, int i) {
	}

	public void refer() {
	}

	public boolean removeDatabase(String string) {
		return false;
	}

	public boolean renameTo(DocObject docObject, DocObject docObject2) {
		return false;
	}

	public boolean setDefaultDatasource(String string) {
		return false;
	}

	public void setDesc(String string) {
	}

	public void setFullFileName(File file) {
	}

	public void setModified(boolean b) {
	}

	public void setName(String string) {
	}

	public static void setUniverse(Object object) {
	}

	public void setUserTimeZone(String string) {
	}
}

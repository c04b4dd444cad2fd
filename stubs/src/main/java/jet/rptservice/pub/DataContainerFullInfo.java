// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.formula.FormulaQueue;
import jet.rptengine.MappingFldsParseTool;
import jet.universe.JetUFormula;

public class DataContainerFullInfo {

	public DataContainerFullInfo() {
	}

	public DataContainerFullInfo(String string) {
	}

	public void addAllRefDymSumFormulaRuntimeColumnName(String string) {
	}

	public void addCTAggInfos(String string, String string2, Object object) {
	}

	public void addDataContainerJavaFormulaClass(Class aClass) {
	}

	public void addEnhanceMeasure(String string) {
	}

	public void addRefDymSumFormulaMappingNameWithEntity(String string, JetUFormula jetUFormula) {
	}

	public void addRefDymSumFormulaRuntimeNameWithEntity(String string, JetUFormula jetUFormula) {
	}

	public void addUsedBVQualifiedName(int i, String string) {
	}

	public void clearDataContainerJavaFormulaClasses() {
	}

	public Vector getAddMappFlds() {
		return null;
	}

	public Vector getAllCrosstabFormulas() {
		return null;
	}

	public Object getAllRefDymSumFormulaRuntimeColumnNames() {
		return null;
	}

	public Hashtable getCTFMapDisplayNameWithRuntimeColName() {
		return null;
	}

	public Hashtable getCtFldToFml() {
		return null;
	}

	public List getDataContainerJavaFormulaClass() {
		return null;
	}

	public Vector getDbFields() {
		return null;
	}

	public Hashtable getDynamicSummarys() {
		return null;
	}

	public Object getEnhanceMeasure() {
		return null;
	}

	public Hashtable getFlyUFmls() {
		return null;
	}

	public Hashtable getFmlWithoutSecInstName() {
		return null;
	}

	public FormulaQueue getFormulaQueue() {
		return null;
	}

	public Hashtable getFormulaToBreakContainerInstName() {
		return null;
	}

	public Hashtable getFormulaToSecInstName() {
		return null;
	}

	public Vector getGroupParams() {
		return null;
	}

	public Hashtable getHtMappingNameDescs_addFormulaRefDynamicSummary() {
		return null;
	}

	public String getInstName() {
		return null;
	}

	public Vector getMappingFlds() {
		return null;
	}

	public Hashtable getMappingNameDescs_CF() {
		return null;
	}

	public Vector getMappingNamesForCanPushAgg() {
		return null;
	}

	public Hashtable getParamBuff() {
		return null;
	}

	public MappingFldsParseTool getParseEngine() {
		return null;
	}

	public Hashtable getRefDymSumFormulaMappingNameWithEntity() {
		return null;
	}

	public Hashtable getRefDymSumFormulaRuntimeNameWithEntity() {
		return null;
	}

	public Hashtable getRptUFmls() {
		return null;
	}

	public Hashtable getSourceDescToRuntimeColName() {
		return null;
	}

	public Hashtable getSpeKeyToRuntimeColNames() {
		return null;
	}

	public void setCTFldFmlQueue(Hashtable hashtable) {
	}

	public void setCrossTablColSortBys(Vector vector) {
	}

	public void setCrossTablRowSortBys(Vector vector) {
	}

	public void setFlyUFmls(Hashtable hashtable) {
	}

	public void setFormulaQueue(FormulaQueue formulaQueue) {
	}

	public void setParseEngine(MappingFldsParseTool mappingFldsParseTool) {
	}

	public void setRunTimeSotByFields(Object object, String string, String string2) {
	}
}

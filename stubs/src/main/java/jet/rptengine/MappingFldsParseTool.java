// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine;

import java.util.Hashtable;
import java.util.Vector;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class MappingFldsParseTool {

	public MappingFldsParseTool() {
	}

	public MappingFldsParseTool(JetUUniverse jetUUniverse, JetRptReport jetRptReport, Object object, Vector vector, Vector vector2, Vector vector3, int i, Hashtable hashtable) {
	}

	public RptFormulaContainer getFormulaContainer() {
		return null;
	}

	public Hashtable getHtDbFields() {
		return null;
	}

	public Hashtable getParamsBuff() {
		return null;
	}

	public void initialize() {
	}

	public void prepareStart(Hashtable hashtable) {
	}

	public void setAllRefDymSumFormulaRuntimeColumnNames(Object object) {
	}

	public void setDynamicSummary(Hashtable hashtable) {
	}

	public void setEnhanceMeasure(Object object) {
	}

	public void setHtOnTheFlyFlms(Hashtable hashtable) {
	}

	public void setIgnoreParaRefPara(boolean b) {
	}

	public void setOnTheFlyParameter(Hashtable hashtable) {
	}

	public void setRefDymSumFormulas(Hashtable hashtable) {
	}
}

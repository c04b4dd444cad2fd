// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import com.mirevo.resstore.ResourceStore;
import java.util.List;
import jet.report.formula.JetRptAbstractFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.universe.businesslogic.BLNode;

public class OnTheFlyFormulaMeasureLogic {

	public OnTheFlyFormulaMeasureLogic() {
	}

	public JetRptAbstractFormula addOnTheFlyFormula(Scope scope, String string, Object object, Object object2, ResourceStore resourceStore) {
		return null;
	}

	public JetRptFlyMeasure addOnTheFlyMeasure(Scope scope, Object object, Object object2, Object object3, ResourceStore resourceStore) {
		return null;
	}

	public void checkOnTheFlyFormulaGrammar(Scope scope, String string, String string2, ResourceStore resourceStore) {
	}

	public boolean checkOnTheFlyFormulaMeasureDisplayNameExists(Scope scope, String string) {
		return false;
	}

	public void compileOnTheFlyFormulas(Scope scope, boolean b, ResourceStore resourceStore) {
	}

	public void delOnTheFlyFormula(Scope scope, String string, ResourceStore resourceStore) {
	}

	public void delOnTheFlyMeasure(Scope scope, String string, ResourceStore resourceStore) {
	}

	public BLNode getBLNode(Scope scope, String string) {
		return null;
	}

	public BLNode getBLNodeByQualifiedDisplayName(Scope scope, String string) {
		return null;
	}

	// The report model here keeps no on-the-fly formulas (JetRptReport has no formula set).
	public List getJetRptFlyFormulaList(Scope scope) {
		return new java.util.ArrayList();
	}

	public List<JetRptFlyMeasure> getJetRptFlyMeasureList(Scope scope) {
		return null;
	}

	public JetRptFlyFormula getOnTheFlyFormulaByMappingName(Scope scope, String string) {
		return null;
	}

	public JetRptAbstractFormula modifyOnTheFlyFormula(Scope scope, String string, String string2, Object object, Object object2, ResourceStore resourceStore) {
		return null;
	}

	public JetRptFlyMeasure modifyOnTheFlyMeasure(Scope scope, String string, Object object, String string2, Object object2, ResourceStore resourceStore) {
		return null;
	}
}

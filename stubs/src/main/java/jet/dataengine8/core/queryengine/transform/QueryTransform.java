// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.core.queryengine.transform;

import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import jet.connect.DbValue;
import jet.formula.JavaFormula;
import jet.universe.JetUConnection;
import jet.universe.JetUFormula;

public class QueryTransform {

	public QueryTransform() {
	}

	public static DbValue[] computeConstantFormulas(AttributeContainer attributeContainer, Object object, JavaFormula javaFormula) {
		return null;
	}

	public static FormulaMapping createFormulaMapping(JetUFormula jetUFormula) {
		return null;
	}

	public static <R> R parseConnection(JetUConnection jetUConnection) {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

public interface FormulaContainer {

	JetRptFormula getFormula(String string);
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine;

import jet.formula.FormulaQueue;

public class ContainerInfo {

	public static Object DATASET_UNKNOWN;

	public ContainerInfo() {
	}

	public static void printFormulaQueue(FormulaQueue formulaQueue) {
	}
}

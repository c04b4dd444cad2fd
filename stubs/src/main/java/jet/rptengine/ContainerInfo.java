// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine;

import jet.formula.FormulaQueue;

public class ContainerInfo {

	// The data set type of a container bound to no data set.
	public static final int DATASET_UNKNOWN = -1;

	public ContainerInfo() {
	}

	public static void printFormulaQueue(FormulaQueue formulaQueue) {
	}
}

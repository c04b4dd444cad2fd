// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

import java.util.Hashtable;
import java.util.Vector;

public class FormulaQueue {

	public FormulaQueue() {
	}

	public Vector getByRecordQueue(int i) {
		return null;
	}

	public Hashtable getCFFormulas() {
		return null;
	}

	public Vector getConstFmlQueue() {
		return null;
	}

	public Hashtable getFlyFormulas() {
		return null;
	}

	public Vector getGlobalDSumQueue() {
		return null;
	}

	public Vector getGlobalFSumQueue(int i) {
		return null;
	}

	public Vector getGlobalHSumQueue(int i) {
		return null;
	}

	public Vector getPageLevelFormulaNames() {
		return null;
	}
}

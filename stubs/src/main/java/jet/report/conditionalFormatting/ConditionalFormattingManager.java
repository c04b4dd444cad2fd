// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.conditionalFormatting;

import com.mirevo.resstore.ResourceStore;
import java.util.Vector;
import jet.universe.JetUUniverse;

public class ConditionalFormattingManager {

	public ConditionalFormattingManager() {
	}

	public void compileCfFormula(JetUUniverse jetUUniverse, ResourceStore resourceStore) {
	}

	public void forceRecompile(boolean b) {
	}

	public Vector getCompileError() {
		return null;
	}

	public boolean hasErrorDuringCompile() {
		return false;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.summary;

public class JetUSpecFuncValChan extends JetUSpecFuncInfo {

	public JetUSpecFuncValChan() {
	}

	public boolean getIncrease() {
		return false;
	}
}

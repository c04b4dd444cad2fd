// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.summary;

public class JetUSpecFuncNum extends JetUSpecFuncInfo {

	public JetUSpecFuncNum() {
	}
}

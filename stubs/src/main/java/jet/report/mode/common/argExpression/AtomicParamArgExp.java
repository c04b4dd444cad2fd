// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.common.argExpression;

public class AtomicParamArgExp extends jet.controls.JetObject {

	public AtomicParamArgExp() {
	}
}

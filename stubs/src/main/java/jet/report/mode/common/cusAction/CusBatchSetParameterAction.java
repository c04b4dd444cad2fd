// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.common.cusAction;

public class CusBatchSetParameterAction {

	public CusBatchSetParameterAction() {
	}

	public String getActionHandler() {
		return null;
	}

	public void getApplyToTarget() {
	}

	public boolean isApplyToSelf() {
		return false;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

public class SComponentActionResult {

	public SComponentActionResult() {
	}

	public String getComponentName() {
		return null;
	}

	public int getLevel() {
		return 0;
	}

	public int getOperation() {
		return 0;
	}

	public String getParentComponentName() {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

// One component an action changed: its name, its parent, the operation (1 insert, 2 remove, 3 change,
// 4 data) and the level of the change.
public class SComponentActionResult {

	protected String name, parent;

	protected int op, level;

	public SComponentActionResult() {
	}

	public String getComponentName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public int getOperation() {
		return op;
	}

	public String getParentComponentName() {
		return parent;
	}
}

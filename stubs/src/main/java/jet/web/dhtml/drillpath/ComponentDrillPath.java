// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.drillpath;

public class ComponentDrillPath {

	public ComponentDrillPath() {
	}

	public ComponentDrillPath(String string) {
	}

	public ComponentDrillPath(String string, int i) {
	}

	public void add(DrillPath drillPath) {
	}

	public void add(int i, Object object) {
	}

	public void clear() {
	}

	public DrillPath getDrillPath(Object object) {
		return null;
	}

	public <R> R getInstName() {
		return null;
	}

	public int indexOf(DrillPath drillPath) {
		return 0;
	}

	public boolean isEmpty() {
		return false;
	}

	public Object remove(int i) {
		return null;
	}

	public void setDisplay(String string) {
	}

	public void setDrillPath(int i, DrillPath drillPath) {
	}

	public void setType(int i) {
	}

	public int size() {
		return 0;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.drillpath;

public class DrillPath {

	public DrillPath() {
	}

	public DrillPath(String string) {
	}

	public void addNode(DrillPathNode drillPathNode) {
	}

	public DrillPathNode addNode(Object object, Object object2) {
		return null;
	}

	public DrillPathNode getCurrentNode() {
		return null;
	}

	public <R> R getGroupName() {
		return null;
	}

	public DrillPathNode getNode(int i) {
		return null;
	}

	public void removeNode(int i) {
	}

	public void setGroupName(String string) {
	}

	public int size() {
		return 0;
	}
}

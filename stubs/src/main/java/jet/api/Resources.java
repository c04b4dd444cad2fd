// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import jet.universe.JetUDBTreeNode;

public class Resources {

	public CrosstabHandler info;

	public int length;

	public Object[] rscs;

	public Resources() {
	}

	public void add(JetUDBTreeNode jetUDBTreeNode) {
	}

	public JetUDBTreeNode get(Object object) {
		return null;
	}

	public void insert(JetUDBTreeNode jetUDBTreeNode, int i) {
	}
}

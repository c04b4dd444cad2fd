// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import jet.universe.JetUDBTreeNode;

public class UserData {

	public JetUDBTreeNode obj;

	public Object uID;

	public UserData() {
	}
}

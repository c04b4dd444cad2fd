/*
 * Pairs a catalog node with a user id; both fields are set once.
 */
package jet.api;

import jet.universe.JetUDBTreeNode;

/**
 * A catalog object locked for a user.
 */
public class UserData {
	JetUDBTreeNode obj;
	String uID;

	public UserData(JetUDBTreeNode obj, String uID) {
		this.obj = obj;
		this.uID = uID;
	}
}

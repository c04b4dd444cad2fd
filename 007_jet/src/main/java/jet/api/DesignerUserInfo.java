/*
 * Holds the two values without getters, so only code in jet.api can read them.
 */
package jet.api;

/**
 * The user a designer works for: user id and key, checked by Designer.checkUser.
 */
public class DesignerUserInfo {
	String uid;
	String key;

	public DesignerUserInfo(String uid, String key) {
		this.uid = uid;
		this.key = key;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.acl;

public class JetPermission {

	public JetPermission() {
	}

	public Object getPolicy() {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

import stubs.acl.Permission;

public class Permissions {

	public static Object P_EDIT;

	public static Object P_EXECUTE;

	public static Object P_READ;

	public static Permission P_VISIBLE;

	public static Object P_WRITE;

	public Permissions() {
	}
}

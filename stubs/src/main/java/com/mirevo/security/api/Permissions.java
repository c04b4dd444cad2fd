// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.security.api;

import stubs.acl.Permission;

public class Permissions {

	public static Permission P_VISIBLE;

	public Permissions() {
	}
}

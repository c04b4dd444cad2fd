// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.security.api;

import stubs.acl.Permission;

public class AuthorizeManager {

	public AuthorizeManager() {
	}

	public boolean checkPermission(String string, String string2, Permission permission) {
		return false;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.security.api;

public class SecurityService {

	public SecurityService() {
	}

	public AuthorizeManager getCubeAuthorizeManager(String string) {
		return null;
	}

	public static SecurityService getInstance() {
		return null;
	}
}

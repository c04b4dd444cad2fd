// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.api.crd;

public class ApplyCubeListener {

	public ApplyCubeListener() {
	}

	public void afterRename(String string) {
	}
}

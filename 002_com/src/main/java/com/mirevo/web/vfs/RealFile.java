// stubgen draft: the project's own class, to be written for real from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package com.mirevo.web.vfs;

public class RealFile {

	public RealFile() {
	}

	public String getAbsolutePath() {
		return null;
	}
}

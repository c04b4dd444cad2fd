// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.vfs;

import java.io.File;

public class HostFile {

	public HostFile() {
	}

	public HostFile(Process process, String string, File file) {
	}

	public Object getPath() {
		return null;
	}

	public RealFile getRealFile() {
		return null;
	}
}

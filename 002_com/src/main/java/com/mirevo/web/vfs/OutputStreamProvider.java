// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.vfs;

import java.io.OutputStream;

public class OutputStreamProvider {

	public OutputStreamProvider() {
	}

	public void destroy() {
	}

	public OutputStream getOutputStream() {
		return null;
	}
}

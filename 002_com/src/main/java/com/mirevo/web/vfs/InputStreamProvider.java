// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.vfs;

import com.mirevo.web.WRException;
import java.io.InputStream;

public interface InputStreamProvider {

	default void destroy() {
	}

	default InputStream getInputStream() throws WRException {
		return null;
	}
}

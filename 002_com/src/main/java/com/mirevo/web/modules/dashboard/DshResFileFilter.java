// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.dashboard;

import java.io.File;
import java.io.FileFilter;

public class DshResFileFilter implements FileFilter {

	public DshResFileFilter() {
	}

	public boolean accept(File file) {
		return false;
	}
}

/*
 * A FileFilter that lets through folders and every file whose name does not end in .dsh, in any
 * letter case.
 */
package com.mirevo.web.modules.dashboard;

import java.io.File;
import java.io.FileFilter;

/**
 * Chooses the resource files that go with a dashboard when its folder is copied: everything but
 * the dashboard files (.dsh) themselves, which are copied on their own.
 */
public class DshResFileFilter implements FileFilter {

	public boolean accept(File file) {
		// Folders always pass, whatever their name, even one ending in .dsh.
		return file.isDirectory() || !file.getName().toLowerCase().endsWith(".dsh");
	}
}

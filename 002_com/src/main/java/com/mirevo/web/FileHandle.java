// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web;

import com.mirevo.web.util.ID;

public class FileHandle extends FileService.Handle {

	public FileHandle() {
	}

	public FileHandle(ID iD) {
	}
}

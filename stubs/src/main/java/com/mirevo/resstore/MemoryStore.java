// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.resstore;

import java.io.File;
import jet.controls.JetObject;
import jet.util.image.ImageResource;

public class MemoryStore {

	public MemoryStore() {
	}

	public ImageResource loadImage(File file, String string) {
		return null;
	}

	public JetObject loadReport(File file, Object object, Object object2) {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.awt;

import java.awt.Font;
import java.util.Map;

public class JFont extends Font {

	public JFont() {
		super((Map) null);
	}

	public String getMapFontName() {
		return null;
	}
}

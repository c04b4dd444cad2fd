// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.css;

import java.io.InputStreamReader;
import java.util.LinkedHashMap;

public class CssParser {

	public CssParser() {
	}

	public CssParser(InputStreamReader inputStreamReader) {
	}

	public LinkedHashMap getDeclaration(String string) {
		return null;
	}

	public void parse() {
	}

	public static LinkedHashMap parseDeclaration(String string) {
		return null;
	}
}

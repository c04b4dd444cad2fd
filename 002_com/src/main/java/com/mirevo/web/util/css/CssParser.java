/*
 * Parses a style sheet into a map from each selector to its ordered declarations. Call parse once
 * before getDeclaration, which finds nothing until then. parse strips comments and then walks each
 * brace block. It splits the block's selector list on commas and its body with parseDeclaration.
 */
package com.mirevo.web.util.css;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a style sheet into its rules: for each selector, its declarations (property to value) in
 * order. Comments are skipped; a selector listed again adds to and overrides its declarations.
 */
public class CssParser {
	private final Reader in;

	/**
	 * Selectors are keys with each run of blanks made one space. It is a HashMap, so the order of
	 * the selectors is lost.
	 */
	private final Map rules = new HashMap();

	public CssParser(Reader in) {
		this.in = in;
	}

	public void parse() throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		// The whole reader is read first; read returns -1 at the end.
		for (int n; (n = in.read(buf)) > 0;)
			sb.append(buf, 0, n);
		String css = sb.toString().replaceAll("(?s)/\\*.*?\\*/", "");
		int pos = 0;
		for (int open; (open = css.indexOf('{', pos)) >= 0;) {
			int close = css.indexOf('}', open);
			// An unclosed last block takes the rest of the text.
			if (close < 0)
				close = css.length();
			LinkedHashMap decls = parseDeclaration(css.substring(open + 1, close));
			// The text from just after the previous '}' up to this '{' is the selector list.
			String[] selectors = css.substring(pos, open).split(",");
			for (int i = 0; i < selectors.length; i++) {
				// Normalizing stores "a  b" and a selector split over lines as "a b", and
				// getDeclaration must be given that form.
				String selector = selectors[i].trim().replaceAll("\\s+", " ");
				LinkedHashMap old = (LinkedHashMap) rules.get(selector);
				if (old == null)
					rules.put(selector, new LinkedHashMap(decls));
				else
					old.putAll(decls);
			}
			pos = close + 1;
		}
	}

	/** The declarations of the selector, or null. */
	public LinkedHashMap getDeclaration(String selector) {
		return (LinkedHashMap) rules.get(selector);
	}

	/** "color: red; font-family: Arial" gives {color=red, font-family=Arial}; null gives an empty map. */
	public static LinkedHashMap parseDeclaration(String declarations) {
		LinkedHashMap result = new LinkedHashMap();
		if (declarations == null)
			return result;
		String[] items = declarations.split(";");
		for (int i = 0; i < items.length; i++) {
			int colon = items[i].indexOf(':');
			// colon > 0 skips pieces with no property, such as the empty piece after a trailing
			// ';'. Only the first colon splits, so "a:b:c" gives a = "b:c". Property names are
			// lower-cased and values keep their case. A repeated property keeps its last value.
			if (colon > 0)
				result.put(items[i].substring(0, colon).trim().toLowerCase(), items[i].substring(colon + 1).trim());
		}
		return result;
	}
}

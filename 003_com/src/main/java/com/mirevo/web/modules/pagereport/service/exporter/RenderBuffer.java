/*
 * Wraps one StringBuilder that every append writes into; each helper returns this, so calls chain,
 * e.g. rb.append("<tr").appendE("rowIndex", 2).append(">").
 */
package com.mirevo.web.modules.pagereport.service.exporter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The text the HTML exporter writes, with helpers for CSS declarations (appendC), element
 * attributes (appendE), positions (appendR), URL query strings (appendU) and lists (appendA).
 */
public class RenderBuffer {

	private StringBuilder sb;

	public RenderBuffer() {
		sb = new StringBuilder();
	}

	/**
	 * capacity is only the starting size; the buffer still grows past it.
	 */
	public RenderBuffer(int capacity) {
		sb = new StringBuilder(capacity);
	}

	/**
	 * A null argument writes the text "null", as StringBuilder.append does.
	 */
	public RenderBuffer append(Object o) {
		sb.append(o);
		return this;
	}

	/**
	 * One CSS declaration, e.g. ("z-index", 3) gives "z-index:3;".
	 */
	public RenderBuffer appendC(String name, Object value) {
		sb.append(name).append(':').append(value).append(';');
		return this;
	}

	/**
	 * A declaration of several values, e.g. ("border-top", "1px", "solid", "#000000") gives
	 * "border-top:1px solid #000000;".
	 */
	public RenderBuffer appendC(String name, String value, String... more) {
		// Java resolves appendC("color", "red") to the two-argument form, since non-varargs
		// methods are tried first; this one runs only when at least one extra value is given.
		sb.append(name).append(':').append(value);
		for (int i = 0; i < more.length; i++)
			sb.append(' ').append(more[i]);
		sb.append(';');
		return this;
	}

	/**
	 * One element attribute with a leading space, e.g. ("dsid", "d1") gives ' dsid="d1"'. The value
	 * is HTML-escaped.
	 */
	public RenderBuffer appendE(String name, Object value) {
		// A null value becomes the text "null" through String.valueOf before escaping.
		sb.append(' ').append(name).append("=\"").append(ExportHelper.transactValueStr(String.valueOf(value))).append('"');
		return this;
	}

	/**
	 * Position and size in pixels, e.g. (1, 2, 30, 40) gives "left:1px;top:2px;width:30px;height:40px;".
	 */
	public RenderBuffer appendR(int x, int y, int w, int h) {
		return appendR(x, y, w, h, "px");
	}

	public RenderBuffer appendR(int x, int y, int w, int h, String unit) {
		// Joins each int with unit, e.g. (1, 2, 30, 40, "em") gives
		// "left:1em;top:2em;width:30em;height:40em;".
		return appendC("left", x + unit).appendC("top", y + unit).appendC("width", w + unit).appendC("height", h + unit);
	}

	/**
	 * A URL query string of the entries, names and values URL-encoded, e.g. "a=1&b=x+y".
	 */
	public RenderBuffer appendU(Map params) {
		// Null or empty maps add nothing.
		if (params == null)
			return this;
		try {
			boolean first = true;
			// Pairs follow the map's iteration order, so a HashMap gives no fixed order.
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (!first)
					sb.append('&');
				// Null keys or values are written as "null" via String.valueOf.
				sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				first = false;
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required of every Java platform, so this path is not expected to
			// run.
			throw new IllegalStateException(e);
		}
		return this;
	}

	/**
	 * The items separated by commas, e.g. [a, b] gives "a,b"; a null list adds nothing.
	 */
	public RenderBuffer appendA(List items) {
		if (items == null)
			return this;
		for (int i = 0; i < items.size(); i++) {
			if (i > 0)
				sb.append(',');
			// A null item writes "null", as StringBuilder.append does.
			sb.append(items.get(i));
		}
		return this;
	}

	public int length() {
		return sb.length();
	}

	public void delete(int start, int end) {
		sb.delete(start, end);
	}

	public void clear() {
		// Empties the text but keeps the allocated capacity for reuse.
		sb.setLength(0);
	}

	public String toString() {
		return sb.toString();
	}
}

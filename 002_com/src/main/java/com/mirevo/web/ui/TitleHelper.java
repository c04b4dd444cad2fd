/*
 * Builds page titles from a template read from "title-pattern.properties": the "title" entry, or
 * "${prefix}${page}${suffix}" when it is absent, is parsed once at class load. Every other
 * property whose key names a template variable fills that variable. getComposedTitle then sets the
 * "page" variable for each call and renders the shared template.
 */
package com.mirevo.web.ui;

import com.mirevo.web.util.JProperties;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;
import com.mirevo.web.util.template.core.Parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;

public class TitleHelper {
	private static JProperties properties;
	private static final String TITLE_KEY = "title";
	private static final String PAGE_KEY = "page";
	private static Templates template = null;
	private static ViewLogic rootViewLogic = null;

	static {
		properties = Tools.getProperties("title-pattern.properties"); //$NON-NLS-1$
		try {
			StringReader sr = new StringReader(properties.getProperty(TITLE_KEY, "${prefix}${page}${suffix}")); //$NON-NLS-1$
			template = Parser.parse(new BufferedReader(sr));
			rootViewLogic = TemplateAssembler.createViewLogic(template);
			// Removes the template itself so the loop below only assigns the remaining entries as
			// variable values.
			properties.remove(TITLE_KEY);
			for (Iterator iter = properties.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				ViewLogic vl = rootViewLogic.getViewLogic(key);
				if (vl != null)
					vl.setValue(properties.getProperty(key, "")); //$NON-NLS-1$
			}
		} catch (Exception e) {
		}
	}

	public static String getComposedTitle(String title) {
		if (rootViewLogic != null) {
			StringWriter sw = new StringWriter();
			// The page value is stored in shared static view logic and then rendered, so both
			// steps run under the class lock to keep concurrent callers from rendering each
			// other's titles.
			synchronized (TitleHelper.class) {
				ViewLogic vl = rootViewLogic.getViewLogic(PAGE_KEY);
				if (vl != null)
					vl.setValue(title);
				try {
					TemplateAssembler.write(sw, template, rootViewLogic);
				} catch (IOException e) {
				}
			}
			String sb = sw.toString();
			// Drops the last character the writer produced, so rendered "Home|" becomes "Home";
			// empty output is returned as is.
			return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb;
		}
		return title;
	}
}

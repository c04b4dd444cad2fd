// Stand-in for a class of the missing report engine, written from its callers.
// Gives objects of a report a style: "None", or a style sheet's name followed by "<CSS>". The sheet's rules
// "<class>, <class> { <property>: <value>; ... }" name report objects by their class's simple name; an object
// and its parts take the declarations of their own class's rules over those of their ancestors' (as CSS
// inherits them): color and background-color ("#rrggbb" or transparent: Foreground, Background), font-family
// (FontFace), font-size in points (FontSize), font-weight bold (Bold), font-style italic (Italic). A sheet that is
// not of this form is refused.
package jet.reportLogic.builder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.controls.JetProperty;
import jet.css.CssStyleSheetManager;
import jet.css.JCSSException;
import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class ApplyCSSStyleActionBuilder {

	private static final Pattern RULE = Pattern.compile("([^{}]*)\\{([^{}]*)\\}");

	private Vector objects;

	private String style;

	public ApplyCSSStyleActionBuilder() {
	}

	public ApplyCSSStyleActionBuilder(JetUUniverse jetUUniverse, JetRptReport jetRptReport, Vector vector, String string, boolean b) {
		objects = vector;
		style = string;
	}

	public Action build() {
		return () -> {
			Map<String, Map<String, String>> rules = rules(style);
			for (Object o : objects) {
				((JetRptObject) o).styleName.set(style);
				apply((JetRptObject) o, rules, new HashMap<String, String>());
			}
			return objects;
		};
	}

	private static void apply(JetRptObject o, Map<String, Map<String, String>> rules, Map<String, String> inherited) {
		Map<String, String> own = new HashMap<String, String>(inherited);
		own.putAll(rules.getOrDefault(o.getClass().getSimpleName(), java.util.Collections.emptyMap()));
		for (Map.Entry<String, String> d : own.entrySet()) {
			JetProperty p = o.getProperties().get(d.getKey());
			if (p != null)
				p.set(d.getValue());
		}
		for (Object c : o.getChildren())
			apply((JetRptObject) c, rules, own);
	}

	// The declarations of the sheet's rules by class name, as report properties; none for "None" or a style
	// without a sheet.
	private static Map<String, Map<String, String>> rules(String style) {
		Map<String, Map<String, String>> rules = new HashMap<String, Map<String, String>>();
		String path = style == null || style.equals("None") ? null : CssStyleSheetManager.getSuportStyleFullPath(style);
		if (path == null)
			return rules;
		try {
			String css = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).replaceAll("(?s)/\\*.*?\\*/", "");
			Matcher m = RULE.matcher(css);
			int end = 0;
			for (; m.find() && m.start() == end; end = m.end())
				for (String selector : m.group(1).split(","))
					for (String d : m.group(2).split(";")) {
						if (d.trim().isEmpty())
							continue;
						String[] pv = declaration(d.substring(0, d.indexOf(':')).trim().toLowerCase(), d.substring(d.indexOf(':') + 1).trim());
						if (pv != null)
							rules.computeIfAbsent(selector.trim(), k -> new HashMap<String, String>()).put(pv[0], pv[1]);
					}
			if (!css.substring(end).trim().isEmpty())
				throw new JCSSException();
		} catch (java.io.IOException | RuntimeException e) {
			throw new JCSSException();
		}
		return rules;
	}

	private static String[] declaration(String name, String value) {
		switch (name) {
		case "color":
			return new String[] { "Foreground", color(value) };
		case "background-color":
			return new String[] { "Background", color(value) };
		case "font-family":
			return new String[] { "FontFace", value.split(",")[0].replaceAll("[\"']", "").trim() };
		case "font-size":
			return new String[] { "FontSize", String.valueOf(guitools.toolkit.Unit.convertInchToUnit(Double.parseDouble(value.replaceFirst("pt$", "")) / 72)) };
		case "font-weight":
			return new String[] { "Bold", String.valueOf(value.equals("bold")) };
		case "font-style":
			return new String[] { "Italic", String.valueOf(value.equals("italic")) };
		}
		return null;
	}

	private static String color(String value) {
		if (value.equalsIgnoreCase("transparent"))
			return "Transparent";
		if (!value.startsWith("#"))
			throw new JCSSException();
		return String.valueOf(Integer.parseInt(value.substring(1), 16));
	}
}

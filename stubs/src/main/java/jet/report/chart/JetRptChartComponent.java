// Stand-in for a class of the missing report engine, written from its callers.
// A part of a chart (its paper, its legend); it has a font name and style for each of its texts.
package jet.report.chart;

public class JetRptChartComponent extends jet.report.JRObjectTemplate implements jet.controls.JetContainable {

	public JetRptChartComponent() {
	}

	// The properties <text>FontName ("Default"), <text>FontStyle (plain) and <text>FontSize of each text named.
	protected void fonts(String... texts) {
		for (String t : texts) {
			new jet.controls.JetString(this, t + "FontName").set("Default");
			new jet.controls.JetNumber(this, t + "FontStyle", 0);
			new jet.controls.JetNumber(this, t + "FontSize", 0);
		}
	}

	// The pens (<name>PenColor, black), fills (<name>PatternType, and <name>PatternColor when a colour
	// is given), texts (a font, black fill and pen), lists and plain values a chart part is drawn with.
	static void pens(jet.controls.JetObject o, String... names) {
		for (String n : names)
			new jet.controls.JetString(o, n + "PenColor").set("0x000000");
	}

	static void fills(jet.controls.JetObject o, String color, String... names) {
		for (String n : names) {
			new jet.controls.JetString(o, n + "PatternType").set(color == null ? "None" : "Color");
			if (color != null)
				new jet.controls.JetString(o, n + "PatternColor").set(color);
		}
	}

	protected void texts(String... names) {
		fonts(names);
		pens(this, names);
		fills(this, "0x000000", names);
	}

	static void lists(jet.controls.JetObject o, String... names) {
		for (String n : names)
			new jet.controls.JetVector(o, n);
	}

	static void strings(jet.controls.JetObject o, String... nameValues) {
		for (int i = 0; i < nameValues.length; i += 2)
			new jet.controls.JetString(o, nameValues[i]).set(nameValues[i + 1]);
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
// A part of a chart (its paper, its legend); it has a font name and style for each of its texts.
package jet.report.chart;

public class JetRptChartComponent extends jet.report.JRObjectTemplate {

	public JetRptChartComponent() {
	}

	// The properties <text>FontName ("Default") and <text>FontStyle (plain) of each text named.
	protected void fonts(String... texts) {
		for (String t : texts) {
			new jet.controls.JetString(this, t + "FontName").set("Default");
			new jet.controls.JetNumber(this, t + "FontStyle", 0);
		}
	}
}

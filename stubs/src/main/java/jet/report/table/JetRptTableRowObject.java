// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;


public class JetRptTableRowObject extends jet.report.JRObjectTemplate implements jet.controls.JetContainable {

	// The background of a row (the gradient and texture colors; none by default).
	public jet.controls.JetString bgStart = new jet.controls.JetString(this, "BGGradientStartColor");

	public jet.controls.JetString bgEnd = new jet.controls.JetString(this, "BGGradientEndColor");

	public jet.controls.JetString bgTextureBack = new jet.controls.JetString(this, "BGTextureBackground");

	public jet.controls.JetString bgTextureFore = new jet.controls.JetString(this, "BGTextureForeground");

	public JetRptTableRowObject() {
		bgStart.set("Transparent");
		bgEnd.set("Transparent");
		bgTextureBack.set("Transparent");
		bgTextureFore.set("Transparent");
	}
}

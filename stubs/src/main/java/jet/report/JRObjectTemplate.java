// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;

public class JRObjectTemplate extends jet.report.link.Linkable {

	public boolean bNShadow;

	// How the object is placed in its container (the CSS names; InsertKit sets "absolute").
	public JetRptChoice position = new JetRptChoice(this, "position", new String[] { "static", "relative", "absolute", "fixed" }, 0);

	public JRObjectTemplate() {
	}

	public String getDspFldName() {
		return null;
	}

	public FormatProperty getFormatProperty() {
		return null;
	}

	public jet.controls.JetProperty getProperty(String string) {
		return getProperties().get(string);
	}

	// The new size in pixels at the client resolution.
	public void resize(int i, int i2) {
		int res = guitools.toolkit.Unit.getResolution();
		width.setUnitValue(guitools.toolkit.Unit.convertPixelToUnit((double) i, res));
		height.setUnitValue(guitools.toolkit.Unit.convertPixelToUnit((double) i2, res));
	}
}

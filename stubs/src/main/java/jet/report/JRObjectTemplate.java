// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;

public class JRObjectTemplate extends jet.report.link.Linkable {

	public boolean bNShadow;

	public jet.controls.JetNumber position;

	public JRObjectTemplate() {
	}

	public String getDspFldName() {
		return null;
	}

	public FormatProperty getFormatProperty() {
		return null;
	}

	public <R> R getInstName() {
		return null;
	}

	public jet.controls.JetProperty getProperty(String string) {
		return null;
	}

	public void resize(int i, int i2) {
	}
}

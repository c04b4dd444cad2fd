// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.PropertyImpl;

public class JRObjectTemplate extends JetRptObject {

	public boolean bNShadow;

	public Property position;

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

	public PropertyImpl getProperty(String string) {
		return null;
	}

	public void resize(int i, int i2) {
	}
}

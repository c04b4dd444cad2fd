// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import java.awt.Color;
import jet.universe.JetUResourceField;

public class JetColor extends JetProperty {

	public JetColor() {
	}

	public JetColor(JetUResourceField jetUResourceField, String string, Color color) {
	}

	public JetColor(JetUResourceField jetUResourceField, String string, Color color, boolean b) {
	}

	public Color get() {
		return null;
	}
}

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

	// A color of a report object, given as its RGB number (decimal, or hex digits) or "Transparent" (none).
	public JetColor(Object owner, String string) {
		super(owner, string);
	}

	protected Object fromText(String text) {
		if (text.equalsIgnoreCase("Transparent"))
			return null;
		try {
			return new Color(Integer.parseInt(text.trim()));
		} catch (NumberFormatException e) {
			return new Color(Integer.parseInt(text.trim(), 16));
		}
	}

	public Color get() {
		return (Color) value;
	}

	public String toString() {
		return value instanceof Color ? String.valueOf(((Color) value).getRGB()) : "Transparent";
	}
}

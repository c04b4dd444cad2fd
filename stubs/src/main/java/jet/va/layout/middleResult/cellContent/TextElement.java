// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

public class TextElement {

	public TextElement() {
	}

	public Color getColor() {
		return null;
	}

	public int getDirection() {
		return 0;
	}

	public Font getFont() {
		return null;
	}

	public String getFormattedText() {
		return null;
	}

	public Vector getSegments() {
		return null;
	}

	public Object getTransparency() {
		return null;
	}

	public boolean isStrikethrough() {
		return false;
	}

	public boolean isUnderline() {
		return false;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.graphic;

import java.awt.Color;

// How a shape is filled: a color and its opacity in percent.
public class Fill {

	protected Color color;

	protected short transparency;

	public Fill() {
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setTransparency(short s) {
		transparency = s;
	}
}

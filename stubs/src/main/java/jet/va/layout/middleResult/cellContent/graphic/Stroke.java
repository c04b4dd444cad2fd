// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.graphic;

import java.awt.Color;

// How a shape is outlined: a color, its opacity in percent and the line's thickness.
public class Stroke {

	protected Color color;

	protected short transparency;

	private int thickness;

	public Stroke() {
	}

	public int getWeight() {
		return thickness;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setThickness(int i) {
		thickness = i;
	}

	public void setTransparency(short s) {
		transparency = s;
	}
}

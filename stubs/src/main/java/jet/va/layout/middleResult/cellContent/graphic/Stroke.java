// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.graphic;

import java.awt.Color;

public class Stroke {

	public Stroke() {
	}

	public int getWeight() {
		return 0;
	}

	public void setColor(Color color) {
	}

	public void setThickness(int i) {
	}

	public void setTransparency(short s) {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.graphic;

import java.awt.Color;

public class Fill {

	public Fill() {
	}

	public void setColor(Color color) {
	}

	public void setTransparency(short s) {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package chart;

import java.awt.Rectangle;

public class ChartCoordinatePaper {

	public ChartCoordinatePaper() {
	}

	public Rectangle getBounds() {
		return null;
	}
}

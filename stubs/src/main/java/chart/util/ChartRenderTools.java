// Stand-in for a class of the missing report engine, written from its callers.
package chart.util;

import java.awt.geom.Rectangle2D;

public class ChartRenderTools {

	public ChartRenderTools() {
	}

	public static Rectangle2D getStringBounds(String string, java.awt.Font font) {
		return null;
	}
}

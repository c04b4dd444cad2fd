// Stand-in for a class of the missing report engine, written from its callers.
package chart.util;

import java.awt.geom.Rectangle2D;
import jet.api.BLCategoryInfo;

public class ChartRenderTools {

	public ChartRenderTools() {
	}

	public static Rectangle2D getStringBounds(String string, BLCategoryInfo bLCategoryInfo) {
		return null;
	}
}

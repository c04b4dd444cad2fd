// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl.graphicImpl;

import java.awt.Color;
import jet.va.layout.middleResult.cellContent.graphic.Fill;

public class SolidFillImpl extends Fill {

	public SolidFillImpl() {
	}

	public Color getColor() {
		return color;
	}

	public short getTransparency() {
		return transparency;
	}
}

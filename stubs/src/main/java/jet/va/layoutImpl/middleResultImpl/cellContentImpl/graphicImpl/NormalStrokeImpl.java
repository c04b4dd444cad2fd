// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl.graphicImpl;

import java.awt.Color;
import jet.va.layout.middleResult.cellContent.graphic.Stroke;

public class NormalStrokeImpl extends Stroke {

	public NormalStrokeImpl() {
	}

	public Color getColor() {
		return color;
	}

	public short getTransparency() {
		return transparency;
	}
}

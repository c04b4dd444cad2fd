// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.va.legendLogic;

import java.util.List;

public class ShapeLegendHandle {

	public ShapeLegendHandle() {
	}

	public List<ShapeInfo> getShapeInfoForUI() {
		return null;
	}

	public List getShapeInfoForUI(String string) {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.va.legendLogic;

import java.util.List;

public class ColorLegendHandle {

	public ColorLegendHandle() {
	}

	public List<ColorInfo> getDisplayLegendColors() {
		return null;
	}

	public List<ColorInfo> getDisplayLegendColors(String string) {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent;

import java.util.List;
import jet.va.layout.middleResult.cellContent.geom.GeomElement;

public class TextObj extends GeomElement {

	public TextObj() {
	}

	public List getCombination() {
		return null;
	}

	public List getTextElements() {
		return null;
	}
}

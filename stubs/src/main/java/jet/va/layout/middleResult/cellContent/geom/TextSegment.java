// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.geom;

public class TextSegment extends GeomElement {

	public TextSegment() {
	}

	public Object getLength() {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.graphic;

public class SolidFill extends Fill {

	public SolidFill() {
	}

	public Object getColor() {
		return null;
	}

	public Object getTransparency() {
		return null;
	}
}

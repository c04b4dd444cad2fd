// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.graphic;

public class NormalStroke extends Stroke {

	public NormalStroke() {
	}

	public Object getColor() {
		return null;
	}

	public float getTransparency() {
		return 0;
	}
}

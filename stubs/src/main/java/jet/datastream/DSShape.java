// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

public class DSShape extends JRObjectResult {

	public DSShape() {
	}

	public int getBottomAttachIndex() {
		return 0;
	}

	public int getTopAttachIndex() {
		return 0;
	}
}

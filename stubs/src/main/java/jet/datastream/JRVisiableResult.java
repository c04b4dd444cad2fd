// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

public class JRVisiableResult extends JRObjectResult {

	public JRVisiableResult() {
	}

	public Bounds getBounds() {
		return null;
	}

	public int getHeight() {
		return 0;
	}

	public int getStartXPos() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}
}

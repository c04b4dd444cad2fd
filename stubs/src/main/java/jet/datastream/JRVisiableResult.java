// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

public class JRVisiableResult extends JRObjectResult {

	public JRVisiableResult() {
	}

	public Bounds getBounds() {
		return null;
	}

	public int getHeight() {
		return height != null ? height : unit(((jet.controls.JetObject) getTemplate()).height);
	}

	public int getStartXPos() {
		return 0;
	}

	public int getX() {
		return x != null ? x : unit(((jet.report.JetRptObject) getTemplate()).x);
	}

	public int getY() {
		return y != null ? y : unit(((jet.report.JetRptObject) getTemplate()).y);
	}
}

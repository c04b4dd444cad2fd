// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

public class DSParameterForm extends JRVisiableResult {

	public DSParameterForm() {
	}

	public int getHeight() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public boolean isShowTitle() {
		return false;
	}
}

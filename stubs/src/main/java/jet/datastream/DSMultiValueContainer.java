// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import jet.datastream.render.Render;

public class DSMultiValueContainer extends JRVisiableResult {

	public DSMultiValueContainer() {
	}

	public int getFormIndex() {
		return 0;
	}

	public int[] getNothingIndex() {
		return null;
	}

	public Render getRender() {
		return null;
	}
}

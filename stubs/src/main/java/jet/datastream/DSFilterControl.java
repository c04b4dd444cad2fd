// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.util.List;

public class DSFilterControl extends JRVisiableResult {

	public DSFilterControl() {
	}

	public List getAllTextList() {
		return null;
	}

	public List getAllValueList() {
		return null;
	}

	public List[] getControlTextList() {
		return null;
	}

	public List[] getControlValueList() {
		return null;
	}

	public String getTitleText() {
		return null;
	}

	public boolean isNoData() {
		return false;
	}

	public boolean isShowTitle() {
		return false;
	}
}

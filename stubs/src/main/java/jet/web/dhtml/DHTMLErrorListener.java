// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import java.util.List;

public class DHTMLErrorListener {

	public DHTMLErrorListener() {
	}

	public void clearErrors() {
	}

	public List getAllErrorTypes() {
		return null;
	}

	public List getAllErrors() {
		return null;
	}

	public void noteError(Object object, Throwable throwable, int i, Object object2) {
	}
}

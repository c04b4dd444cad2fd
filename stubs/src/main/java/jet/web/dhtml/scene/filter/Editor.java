// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene.filter;

import java.util.List;

public class Editor {

	public Editor() {
	}

	public void applyNLSValue(List list, String string) {
	}

	public Object getParent() {
		return null;
	}

	public void setSelectValueDialogScene(Object object) {
	}
}

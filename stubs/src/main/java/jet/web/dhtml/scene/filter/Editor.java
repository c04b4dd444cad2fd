// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene.filter;

import java.util.List;
import jet.web.dhtml.scene.bcfilter.Parent;

public class Editor {

	public Editor() {
	}

	public void applyNLSValue(List list, String string) {
	}

	public Parent getParent() {
		return null;
	}

	public void setSelectValueDialogScene(Object object) {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl;

import java.util.List;
import jet.va.layout.middleResult.cellContent.TextObj;

public class TextObjImpl extends TextObj {

	public TextObjImpl() {
	}

	public void setHeight(int i) {
	}

	public void setTextElements(List list) {
	}

	public void setWidth(int i) {
	}
}

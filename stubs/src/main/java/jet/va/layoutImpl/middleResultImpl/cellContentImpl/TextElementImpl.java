// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

public class TextElementImpl {

	public TextElementImpl() {
	}

	public Segments getSegments() {
		return null;
	}

	public void setColor(Color color) {
	}

	public void setFont(Font font) {
	}

	public void setFormatedS(String string) {
	}

	public void setTextSegments(List list) {
	}
}

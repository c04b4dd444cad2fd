// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl;

public class TextSegmentImpl {

	public TextSegmentImpl() {
	}

	public int getHeight() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public void setHeight(int i) {
	}

	public void setLength(int i) {
	}

	public void setWidth(int i) {
	}

	public void setX(int i) {
	}

	public void setY(int i) {
	}
}

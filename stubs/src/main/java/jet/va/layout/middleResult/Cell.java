// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult;

import java.util.List;

public class Cell {

	public Cell() {
	}

	public int getColSpan() {
		return 0;
	}

	public List getCombination() {
		return null;
	}

	public int getHeight() {
		return 0;
	}

	public int getRowSpan() {
		return 0;
	}

	public List getShapes() {
		return null;
	}

	public List getTextElement() {
		return null;
	}

	public List getTextObjs() {
		return null;
	}

	public int getWidth() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}
}

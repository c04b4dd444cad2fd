// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.awt.Rectangle;
import java.util.Vector;

// A page of a run: its number and the results on it.
public class DSPage {

	private final int pageNum;

	private final Vector children = new Vector();

	public DSPage() {
		this(0);
	}

	DSPage(int pageNum) {
		this.pageNum = pageNum;
	}

	public Vector getChildren() {
		return children;
	}

	public JRObjectResult getObject(int i) {
		return (JRObjectResult) children.get(i);
	}

	public int getPageNum() {
		return pageNum;
	}

	public Rectangle getPrintableArea() {
		return null;
	}

	public int size() {
		return children.size();
	}
}

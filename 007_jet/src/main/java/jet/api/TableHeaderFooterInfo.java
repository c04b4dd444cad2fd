/*
 * Holds the Vector of displayed fields that is passed in, not a copy; addDisplayInfo appends to
 * that same Vector, so the caller sees the additions.
 */
package jet.api;

import java.util.Vector;

/**
 * A header or footer row of a table with the fields it shows.
 */
public class TableHeaderFooterInfo {
	Vector displayInfos;
	float height;
	boolean verticalToDetail;

	public TableHeaderFooterInfo(Vector displayInfos) {
		this.displayInfos = displayInfos;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setVerticalToDetail(boolean verticalToDetail) {
		this.verticalToDetail = verticalToDetail;
	}

	public void addDisplayInfo(DisplayFieldInfo displayFieldInfo) {
		displayInfos.addElement(displayFieldInfo);
	}
}

/*
 * Extends the label fields with a list of titles kept in the order added, and a horizontal flag
 * fixed at construction.
 */
package jet.api;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Chart labels given as a list of titles, each placed by its type, for a horizontal or vertical
 * chart.
 */
public class CryChartLabelInfo extends ChartLabelInfo {
	boolean horizontal;
	Vector titles = new Vector();

	public CryChartLabelInfo(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public void addTitle(TitleInfo title) {
		titles.addElement(title);
	}

	/**
	 * Enumerates the live vector in insertion order.
	 */
	public Enumeration getAllTitles() {
		return titles.elements();
	}

	public boolean isHorizontal() {
		return horizontal;
	}
}

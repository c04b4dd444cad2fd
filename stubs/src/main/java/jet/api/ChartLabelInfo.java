// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Enumeration;

public class ChartLabelInfo {

	public String btmName;

	public String btmText;

	public String leftName;

	public String leftText;

	public String titleName;

	public String titleText;

	public ChartLabelInfo() {
	}

	public Enumeration getAllTitles() {
		return null;
	}

	public boolean isHorizontal() {
		return false;
	}
}

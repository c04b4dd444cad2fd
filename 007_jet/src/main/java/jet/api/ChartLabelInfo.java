package jet.api;

/**
 * Instance names and texts of the head (title), left and foot notes of a new chart.
 */
public class ChartLabelInfo {
	public String titleName;
	public String titleText;
	public String leftName;
	public String leftText;
	public String btmName;
	public String btmText;

	public ChartLabelInfo() {
	}

	public ChartLabelInfo(String titleName, String titleText, String leftName, String leftText,
			String btmName, String btmText) {
		this.titleName = titleName;
		this.titleText = titleText;
		this.leftName = leftName;
		this.leftText = leftText;
		this.btmName = btmName;
		this.btmText = btmText;
	}
}

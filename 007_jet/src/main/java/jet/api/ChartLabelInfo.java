/*
 * Public-field holder for three labels, each a name and a text, all null until assigned.
 */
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
}

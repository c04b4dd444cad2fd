/*
 * Pairs a summary name with an int order code; both are set only by the constructor.
 */
package jet.api;

/**
 * Sorts a group by a summary: the summary name and order (0 ascending, 1 descending, 3 none).
 */
public class SortInfo {
	String summary;
	int order;

	public SortInfo(String summary, int order) {
		this.summary = summary;
		this.order = order;
	}
}

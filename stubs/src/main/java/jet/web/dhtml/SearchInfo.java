// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

public class SearchInfo {

	public String[] Ranges;

	public int columnIndex;

	public String[][] columnList;

	public String content;

	public boolean isAll;

	public boolean isContent;

	public boolean isHighLightAll;

	public boolean isMatchCase;

	public boolean isNumericalColumn;

	public boolean isRangeAll;

	public boolean isUp;

	public boolean isWholeWord;

	public int rangeIndex;

	public int valueIndex;

	public String[] valueList;

	public SearchInfo() {
	}
}

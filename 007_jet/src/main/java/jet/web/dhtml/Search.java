/*
 * Holds the state of a report find dialog, which runs either a free-text search or a search by
 * value in one chosen column. For the value search, the column's values are fetched from every
 * component bound to it, merged with insertSortedValue, and cut into groups of rangeSize. Each
 * group shows as a "first - last" range label. Page input comes in through the setters, by label,
 * by index, or through setDsid from a focused report object. refreshArray then calls getSearchInfo
 * and buildSearchInfo, which check the stored column, range and value choices against freshly
 * rebuilt lists and write the result as a JavaScript array literal. The choices depend on each
 * other in order: the column decides the groups, the range label picks one group, and the value
 * label is looked up inside that group.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.resource.data.Summary;

import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbValue;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSParagraphText;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.util.DbValueFormat;

public class Search {

	/**
	 * Maps a column mapping name to a Vector. Element 0 is a display name or null. Each later
	 * element is a Vector of object key, component mapping name and DisplayName.
	 */
	private Hashtable canSearchColumns = null;

	/**
	 * Number of values in each group; the constructor sets it to 50.
	 */
	private int rangeSize;

	/**
	 * Range and value labels longer than this are cut and end with "..." in getSearchInfo; the
	 * constructor sets it to 180.
	 */
	private int maxShowValueLength;

	private DesignService designService = null;

	private String sessionId = null;

	private String rptSetId = null;

	private String rptId = null;

	public String encoding = null;

	/**
	 * Taken from the session; when set, buildColumnList sorts the column list with sortType.
	 */
	boolean isSortColumn;

	int sortType;

	// 下面是从页面传来的数据
	private String searchText = "";

	private String selectedColumn = null;

	/**
	 * Formatted "first - last" label of the chosen group, as built by toRangeStrings.
	 */
	private String rangeLabel = null;

	private boolean isContent;

	private boolean matchCase;

	private boolean wholeWord;

	private boolean up;

	private boolean all;

	/**
	 * Unformatted text of the chosen value (formatValue with false), which is the form
	 * indexOfValueLabel compares against.
	 */
	private String valueLabel = null;

	private boolean rangeAll;

	private boolean numericalColumn = false;

	/**
	 * Column for which numericalColumn was last worked out, so updateNumericalColumn can skip
	 * repeat lookups.
	 */
	private String lastNumericColumn = null;

	private DbValue rangeStart = null;

	private DbValue rangeEnd = null;

	/**
	 * Range label for which rangeStart and rangeEnd were last worked out; it is set to null
	 * whenever the numeric column changes.
	 */
	private String lastRange = null;

	private boolean highLightAll = false;

	private DbValue dbValue; // set the selected value.

	/**
	 * Looks the sheet up again on every call. When it is true, buildValueGroups returns no groups
	 * and buildSearchInfo switches to content search.
	 */
	private boolean isRsd() {
		return DHTMLService.getInstance().getDHTMLRptSheet(this.sessionId,
				this.rptSetId, this.rptId).isRsd();
	}

	public void clear() {
		searchText = null;
		selectedColumn = null;
		rangeLabel = null;
		valueLabel = null;
		canSearchColumns = null;
		designService = null;
	}

	private int getRangeSize() {
		return rangeSize;
	}

	private void setRangeSize(int rangeSize) {
		this.rangeSize = rangeSize;
	}

	public Search(DesignService designService, DHTMLSession session,
			DHTMLRptSet rs, DHTMLRptSheet report) throws JRScheduleException {
		super();
		encoding = report.encoding;
		this.designService = designService;
		this.sessionId = session.getSessionId();
		this.rptSetId = rs.getRptSetId();
		this.rptId = report.getRptId();
		this.isSortColumn = session.isDisplayNameSort();
		this.sortType = session.getSearchDisplayNameSortType();
		setRangeSize(50);
		setMaxShowValueStringLength(180);
		// If loading the columns fails, the error is only logged and selectedColumn stays null;
		// buildSearchInfo later picks the first column.
		try {
			canSearchColumns = DisplayNames.getCanSearchColumnsInfo(sessionId,
					rptSetId, rptId);
			// The first row, after display-name handling and any sort, becomes the default column.
			String[][] temp = buildColumnList();
			if (temp.length != 0) {
				selectedColumn = temp[0][0];
			}
		} catch (Throwable t) {
			if (JDLog.isError(2)) {
				JDLog.error(2, t);
			}
		}
		setIsContent(false);
		setIsMatchCase(false);
		setIsWholeWord(false);
		setIsUp(false);
		setIsAll(true);
		setRangeAll(true);
	}

	public void refreshColumns() {
		try {
			canSearchColumns = DisplayNames.getCanSearchColumnsInfo(sessionId,
					rptSetId, rptId);
		} catch (Throwable t) {
			if (JDLog.isError(2)) {
				JDLog.error(2, t);
			}
		}
	}

	/**
	 * private String[][] buildColumnList()
	 * <p>
	 * <b>寻找可以搜索的列,并且找到相应的Lable</b> <br>
	 * </p>
	 */
	private String[][] buildColumnList() {
		// Builds rows of {mapping name, display label}. When no display name is stored, the label
		// comes from the first component's DisplayName, then its bl display name, both passed
		// through getMetaNLSString. If neither exists, the raw mapping name is used.
		DHTMLService service = DHTMLService.getInstance();
		Enumeration enu = canSearchColumns.keys();
		String[][] displayNameList = new String[canSearchColumns.size()][2];
		String mappingName;
		int totalDisplayName = 0;
		// The NLS map is placed on the service for the loop and cleared afterwards, so that
		// getMetaNLSString resolves names for this report set.
		service.setINLSMap(service.getINLSMap(sessionId, rptSetId));
		while (enu.hasMoreElements()) {
			mappingName = (String) enu.nextElement();
			Vector info = (Vector) canSearchColumns.get(mappingName);
			String colDisplayName = (String) info.get(0);
			if (colDisplayName == null) {
				// fl/bl name
				DisplayName dname = (DisplayName) ((Vector) info.get(1)).get(2);
				String name = dname.getDisplayName();
				if (name == null) {
					name = dname.getBlDisplayName();
				}
				if (name == null) {
					colDisplayName = mappingName;
				} else {
					colDisplayName = service.getMetaNLSString(name);
				}
			}
			displayNameList[totalDisplayName][0] = mappingName;
			displayNameList[totalDisplayName][1] = colDisplayName;
			totalDisplayName++;
		}
		service.clearThreadLocal();
		// Hashtable enumeration order is not fixed, so which row ends up at index 0 comes from
		// these helpers and the optional sort.
		displayNameList = DHTMLUtil.buildDisplayNameListArray(displayNameList);
		if (this.isSortColumn) {
			displayNameList = DHTMLUtil.sortArray(displayNameList, this.sortType);
		}
		return displayNameList;
	}

	/**
	 * private int indexOfColumn(String[][] , String ) -> return ColumnIndex
	 * <p>
	 * <b> 寻找一个列在所有的可搜索列中的positon</b> <br>
	 * </p>
	 */
	private int indexOfColumn(String[][] columnList, String column) {
		// Both sides go through the same getString conversion so that page-sent names compare like
		// server names. A miss returns -1, and callers fall back to index 0.
		String clientColumn = DataTools.getString(column, "8859_1");
		for (int i = 0; i < columnList.length; i++) {
			String columnName = DataTools.getString(columnList[i][0], "8859_1");
			if (columnName.equals(clientColumn)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * indexOfRangeLabel
	 * <p>
	 * <b>寻找一个RangeLable在所有可用组合中的postion</b> <br>
	 * </p>
	 */
	private int indexOfRangeLabel(String[] Ranges, String selectedRangeLabel) {
		String clientRange = DataTools.getString(selectedRangeLabel, "8859_1");
		for (int i = 0; i < Ranges.length; i++) {
			String range = DataTools.getString(Ranges[i], "8859_1");
			if (range.equals(clientRange)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * indexOfValueLabel
	 * <p>
	 * <b>寻找一个ValueLable在所有的选择中的index</b> <br>
	 * </p>
	 */
	private int indexOfValueLabel(List ranges, String selectedValueLabel) {
		String clientValue = DataTools.getString(selectedValueLabel, "8859_1");
		for (int i = 0; i < ranges.size(); i++) {
			// Uses formatValue with false, the same unformatted form stored in valueLabel, so
			// formatted display strings never match here.
			String value = DataTools.getString(formatValue(this.selectedColumn,
					(DbValue) ranges.get(i), false), "8859_1");
			if (value.equals(clientValue)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Inserts def ahead of the first element, from nPos on, whose compareTo(def) is positive, or
	 * at the end if there is none. An element comparing equal means def is dropped as a duplicate.
	 * Returns the index that holds def or its duplicate.
	 */
	int insertSortedValue(Vector rDst, DbValue def, int nPos) {
		int nSize = rDst.size();
		DbValue tmp = null;
		boolean bInserted = false;
		int i;

		// Example with rDst [1,3,5] and nPos 0: def 3 equals index 1, nothing is added and 1 is
		// returned. def 4 goes in at 2, giving [1,3,4,5]. def 9 runs past the end and is appended
		// at 3.
		for (i = nPos; i < nSize; ++i) {
			tmp = (DbValue) rDst.get(i);
			int value = tmp.compareTo(def);
			if (value == 0) {
				bInserted = true;
				break;
			} else if (value > 0) {
				bInserted = true;
				rDst.add(i, def);
				break;
			}
		}

		if (!bInserted) {
			rDst.add(i, def);
		}

		return i;
	}

	/**
	 * Each search starts one slot after where the previous value landed, so an ascending rSrc is
	 * merged in a single forward pass. Merging [2,4] into [1,3,5] puts 2 at 1, then searches from
	 * 2 and puts 4 at 3, giving [1,2,3,4,5]. nCur starts at 0 for every call, so each source list
	 * is compared from the beginning of rDst.
	 */
	void mergeSortDbValueList(Vector rDst, Vector rSrc) {
		int nCur = 0;
		int nSize = rSrc.size();

		for (int i = 0; i < nSize; ++i) {
			DbValue def = (DbValue) rSrc.get(i);
			nCur = insertSortedValue(rDst, def, nCur);
			++nCur;
		}

	}

	/**
	 * private Vector buildValueGroups(String column) -> RangeGroups
	 * <p>
	 * <b>构建所有的可用组合,并且按照一定的大小组合起来 </b>
	 * 
	 * </p>
	 */
	private Vector buildValueGroups(String column) {
		// Returns an empty Vector for RSD sheets, for an unknown column (the "null" exception) and
		// for any exception during fetching.
		Vector valueGroups = new Vector();
		if (this.isRsd()) {
			return valueGroups;
		}
		try {
			Vector columnPool = new Vector();
			int size = getRangeSize();
			Vector componentNames = (Vector) canSearchColumns.get(column);
			if (componentNames == null) {
				throw new Exception("null");
			}

			// Starts at 1 because element 0 of the column entry is the display name. Every
			// component's full value list, from 0 to Integer.MAX_VALUE, is pulled and merged into
			// columnPool.
			for (int i = 1; i < componentNames.size(); i++) {
				Vector componentName = (Vector) componentNames.get(i);
				Vector flparas = new Vector();
				String objectKey = (String) componentName.get(0);
				String mappingName = (String) componentName.get(1);
				RptToolkit.getComponentValuesList(this.designService,
						sessionId, rptSetId, rptId, mappingName, objectKey,
						column, 0, Integer.MAX_VALUE, flparas, true);

				mergeSortDbValueList(columnPool, flparas);
			}
			// Example: 120 values with size 50 give k=2 and m=20, so the groups are 0-49, 50-99
			// and 100-119. An empty pool gives no groups, so no group is ever empty.
			int arraySize = columnPool.size();
			int k = arraySize / size;
			int m = arraySize % size;
			for (int i = 0; i < k; i++) {
				Vector temp = new Vector();
				int start = i * size;
				for (int j = start; j < start + size; j++) {
					temp.add((DbValue) columnPool.get(j));
				}
				valueGroups.add(temp);
			}
			if (m > 0) {
				Vector temp = new Vector();
				int start = k * size;
				for (int i = start; i < start + m; i++) {
					temp.add((DbValue) columnPool.get(i));
				}
				valueGroups.add(temp);
			}
			return valueGroups;
		} catch (Exception e) {
			return new Vector();
		}
	}

	/**
	 * this function is get the value format.
	 */
	private DbValueFormat getColumnFormat(String column) {
		// Reads the first component's DisplayName for the base SQL type and the session's browser
		// locale. The format string comes from the first DB field with this mapping name.
		Vector temp = (Vector) canSearchColumns.get(column);
		temp = (Vector) temp.get(1);
		DisplayName dn = (DisplayName) temp.get(2);
		String format = null;
		DbValueFormat df = null;
		DHTMLService service = DHTMLService.getInstance();
		Locale locale = ((DHTMLSession) service
				.getDHTMLSession(this.sessionId)).getBrowserLocale();
		try {
			format = (String) ((DHTMLDataInfoImpl) service.getDHTMLDataInfo())
					.getFistDBFieldFormatByMappingName(rptSetId, rptId, column);
		} catch (Exception e) {
			format = null;
		}

		// A lookup exception, a null format and an empty format all give a null DbValueFormat,
		// which makes formatValue fall back to plain parsing.
		if (format != null) {
			if (format.equals("")) {
				df = null;
			} else {
				df = DataTools.makeDbValueFormat(dn.getBaseSqlType(), format,
						locale);
			}
		}
		return df;
	}

	private String formatValue(String column, DbValue value,
			boolean applyForamatIfExists) {
		// 如果有format,db filed的format优先
		DbValueFormat df = getColumnFormat(column);
		// Display labels pass true and get the column format. Matching keys pass false and get
		// parseValueToString, so stored labels and compared labels must use the same flag.
		if (df != null && applyForamatIfExists) {
			return DataTools.format(df, value, encoding);
		}
		return DataTools.parseValueToString(value, encoding);
	}

	/**
	 * private Vector buildRangeStrings(String column) -> RangeStrings
	 * <p>
	 * <b>格式化所有的可用组合的Display String </b>
	 * 
	 * </p>
	 */
	private Vector buildRangeStrings(String column) {
		return formatGroups(buildValueGroups(column), column);
	}

	/**
	 * Builds a Vector of string lists with the same shape and indices as valueGroups, so group i
	 * and label list i describe the same values. Any exception gives an empty Vector.
	 */
	private Vector formatGroups(Vector valueGroups, String column) {
		try {
			Vector rangeNames = new Vector();
			for (int i = 0; i < valueGroups.size(); i++) {
				Vector names = new Vector();
				Vector sub = (Vector) valueGroups.get(i);
				for (int j = 0; j < sub.size(); j++) {
					String s = formatValue(column, (DbValue) sub.get(j), true);
					names.add(s);
				}
				rangeNames.add(names);
			}
			return rangeNames;

		} catch (Exception e) {
			return new Vector();
		}
	}

	private String[] toRangeStrings(Vector rangeNames) {
		String[] strsRanges = new String[rangeNames.size()];
		for (int i = 0; i < strsRanges.length; i++) {
			List temp = (List) rangeNames.get(i);
			// A one-value group gives "x - x". The same join is rebuilt by findLabelsForRange and
			// findValuesForRange, so all three must keep the " - " separator.
			strsRanges[i] = (String) temp.get(0) + " - "
					+ temp.get(temp.size() - 1);
		}
		return strsRanges;
	}

	/**
	 * public SearchInfo getSearchInfo()
	 * <p>
	 * <b>返回用以Java Script生成数组的对象</b> <br>
	 * </p>
	 */
	public SearchInfo getSearchInfo() {
		SearchInfo info = buildSearchInfo();
		// Truncation and escaping run after buildSearchInfo has chosen the indices, so the indices
		// stay valid. The 180-character cut counts unescaped characters.
		for (int i = 0; i < info.Ranges.length; i++) {
			if (info.Ranges[i].length() > getMaxShowValueStringLength())
				info.Ranges[i] = info.Ranges[i].substring(0,
						getMaxShowValueStringLength())
						+ "...";
			info.Ranges[i] = DHTMLUtil.escape(info.Ranges[i]);
		}

		for (int i = 0; i < info.valueList.length; i++) {
			if (info.valueList[i].length() > getMaxShowValueStringLength())
				info.valueList[i] = info.valueList[i].substring(0,
						getMaxShowValueStringLength())
						+ "...";
			info.valueList[i] = DHTMLUtil.escape(info.valueList[i]);
		}
		return info;
	}

	private SearchInfo buildSearchInfo() {
		// RSD sheets have no value groups, so content search is forced.
		if (this.isRsd()) {
			setIsContent(true);
		}
		SearchInfo info = new SearchInfo();
		info.content = this.searchText;
		info.isContent = this.isContent;
		info.isMatchCase = this.matchCase;
		info.isUp = this.up;
		info.isWholeWord = this.wholeWord;
		info.isAll = this.all;
		info.isRangeAll = this.rangeAll;
		info.isHighLightAll = this.highLightAll;

		// 这部分是要组列名表
		info.columnList = buildColumnList();
		// With no searchable columns, content mode is stored on both info and this object. All
		// range and value fields are left as SearchInfo creates them.
		if (info.columnList.length == 0) {
			info.isContent = true;
			isContent = true;
			return info;
		}
		// A stored column that is no longer in the list falls back to index 0 and is replaced with
		// that column's mapping name.
		if (this.selectedColumn == null) {
			this.selectedColumn = info.columnList[0][0];
			info.columnIndex = 0;
		} else {
			info.columnIndex = indexOfColumn(info.columnList,
					this.selectedColumn);
			if (info.columnIndex == -1) {
				info.columnIndex = 0;
			}
			this.selectedColumn = info.columnList[info.columnIndex][0];
		}

		// 这部分是要构建区间的所有格式化值
		Vector valueGroups = buildValueGroups(this.selectedColumn);
		Vector rangeStrings = formatGroups(valueGroups, this.selectedColumn);
		info.Ranges = toRangeStrings(rangeStrings);

		updateNumericalColumn(this.selectedColumn);
		info.isNumericalColumn = isNumericalColumn();

		// 如果Range不是All状态而且不是numerical列，那么Value不能是All状态。
		if (!isRangeAll() && !isNumericalColumn()) {
			setIsAll(false);
			info.isAll = this.all;
		}

		if (info.Ranges.length == 0) {
			return info;
		}
		if (this.rangeLabel == null) {
			this.rangeLabel = info.Ranges[0];
			info.rangeIndex = 0;
		} else {
			// On a miss, isRangeAll is set only on info; the rangeAll field is left as it was.
			info.rangeIndex = indexOfRangeLabel(info.Ranges, this.rangeLabel);
			if (info.rangeIndex == -1) {
				// 如果没找到，那么可能出现了问题或者是第二次把所有的都否掉了
				info.rangeIndex = 0;
				info.isRangeAll = true;
			}
			this.rangeLabel = info.Ranges[info.rangeIndex];
		}
		// rangeLabel now equals one of info.Ranges, which was built with the same formatting, so
		// both lookups find the same group.
		List ranges = findValuesForRange(valueGroups, this.rangeLabel);
		info.valueList = findLabelsForRange(rangeStrings, this.rangeLabel);
		if (info.valueList.length == 0) {
			return info;
		}

		// The default value is the group's first value in unformatted form, matching how
		// indexOfValueLabel compares.
		if (this.valueLabel == null) {
			this.valueLabel = formatValue(this.selectedColumn,
					(DbValue) ranges.get(0), false);
			info.valueIndex = 0;
		} else {
			info.valueIndex = indexOfValueLabel(ranges, this.valueLabel);
			if (info.valueIndex == -1) {
				// 如果没找到，那么可能出现了问题或者是第二次把所有的都否掉了
				info.valueIndex = 0;
				info.isAll = true;
				this.setIsAll(true);
			}
		}

		// 如果选择的不是All状态，那么Value也不能是All状态。
		if (rangeAll == false && numericalColumn == false) {
			all = false;
			info.isAll = this.all;
		}

		// 如果选择的不是All状态而且这是一个数值列，那么得到这个Range里最大和
		// 最小的值。供DHTML层面来进一步确定Range之间的关系。
		if (rangeAll == false && all == true && numericalColumn == true) {
			updateRangeBounds();
		}

		return info;
	}

	// 这个函数计算并设置了当前Range的范围，只在当前的Range改变时重新计算。
	private void updateRangeBounds() {
		// Recomputes only when the range label differs from lastRange. That value is reset by
		// updateNumericalColumn when the column changes. Each recompute fetches the groups again.
		if (this.rangeLabel != null && !this.rangeLabel.equals(this.lastRange)) {
			Vector valueGroups = buildValueGroups(this.selectedColumn);
			List ranges = findValuesForRange(valueGroups, this.rangeLabel);
			// When no group matches the label, the previous bounds stay but lastRange is still
			// updated.
			if (ranges != null) {
				rangeStart = (DbValue) ranges.get(0);
				if (ranges.size() == 1) {
					rangeEnd = rangeStart;
				} else {
					rangeEnd = (DbValue) ranges.get(ranges.size() - 1);
				}
			}
			lastRange = this.rangeLabel;
		}
	}

	/**
	 * Rebuilds each group's label from its formatted strings in the same way as toRangeStrings and
	 * returns that group's strings. No match gives an empty array.
	 */
	private String[] findLabelsForRange(Vector rangeStrings, String RangeLabel) {
		int len = rangeStrings.size();
		Vector rangeValues = null;
		for (int i = 0; i < len; i++) {
			List sub = (List) rangeStrings.get(i);
			String str = (String) sub.get(0) + " - "
					+ sub.get(sub.size() - 1);
			if (str.equals(RangeLabel)) {
				String[] sd = (String[]) sub
						.toArray(new String[0]);
				if (sd == null) {
					sd = new String[0];
				}
				return sd;
			}
		}

		return new String[0];
	}

	/**
	 * Builds labels from the DbValues with format applied, as formatGroups does, so a label from
	 * toRangeStrings matches its group. No match returns null.
	 */
	private List findValuesForRange(Vector valueGroups, String RangeLabel) {
		int len = valueGroups.size();
		List rangeValues = null;
		for (int i = 0; i < len; i++) {
			List sub = (List) valueGroups.get(i);
			String str = formatValue(this.selectedColumn, (DbValue) sub.get(0),
					true);
			str += " - "
					+ formatValue(this.selectedColumn, (DbValue) sub.get(sub
							.size() - 1), true);
			if (str.equals(RangeLabel)) {
				rangeValues = sub;
				break;
			}
		}
		return rangeValues;
	}

	public void setIsAll(boolean isAll) {
		this.all = isAll;
	};

	public void setIsContent(boolean isContent) {
		this.isContent = isContent;
	};

	public void setIsMatchCase(boolean isMatchCase) {
		this.matchCase = isMatchCase;
	};

	public void setIsWholeWord(boolean isWholeWord) {
		this.wholeWord = isWholeWord;
	};

	public void setIsUp(boolean isUp) {
		this.up = isUp;
	};

	public void setContent(String content) {
		this.searchText = content;
	}

	public void setColumn(String column) {
		this.selectedColumn = column;
	}

	public void setValueRange(String selectedRange) {
		this.rangeLabel = selectedRange;
	}

	private String formatRangeLabel(DbValue begin, DbValue end) {
		String bs = formatValue(this.selectedColumn, begin, true);
		String es = formatValue(this.selectedColumn, end, true);
		return bs + " - " + es;
	}

	/**
	 * Needs the column set first, because the groups come from getColumn. The group scan assumes
	 * ascending groups and stops at the first group that begins above the value. With groups
	 * [1..50] and [51..100], value 60 passes group 0 (end 50 < 60) and picks "51 - 100". Value 0
	 * is below 1, so the scan stops, the range stays null and isAll becomes true.
	 */
	public void setValue(DbValue value) {
		this.setDbValue(value); // set the dbValue.
		this.setValue(DataTools.parseValueToString(value, encoding));

		try {
			Vector valueGroups = buildValueGroups(getColumn());
			String selectedRange = null;
			for (int i = 0, count = valueGroups.size(); i < count; i++) {
				List valueGroup = (List) valueGroups.get(i);
				if (valueGroup.size() == 0)
					continue;
				DbValue begin = (DbValue) valueGroup.get(0);
				DbValue end = (DbValue) valueGroup.get(valueGroup.size() - 1);
				int i1 = value.compareTo(begin);
				if (i1 == 0) { // begin === value
					selectedRange = formatRangeLabel(begin, end);
					break;
				} else if (i1 > 0) { // begin < value
					int i2 = value.compareTo(end);
					if (i2 <= 0) { // begin < value <= end
						selectedRange = formatRangeLabel(begin, end);
						break;
					}
				} else
					break;
			}
			// A value outside every group, or no groups at all, clears the range label and falls
			// back to searching all values.
			if (selectedRange == null) {
				this.setIsAll(true);
			}
			this.setValueRange(selectedRange);
		} catch (Exception e) {
			this.setIsAll(true);
		}
	}

	public void setValue(String value) {
		this.valueLabel = value;
	}

	public String getTarget() {
		// Content mode returns the typed text; otherwise it returns the value label, or "All" when
		// there is none.
		if (this.isContent) {
			return this.searchText;
		}
		if (this.valueLabel != null)
			return valueLabel;
		return "All";
	}

	public boolean isUp() {
		return up;
	}

	public boolean isAll() {
		return all;
	}

	public boolean isContent() {
		return isContent;
	}

	public boolean isMatchCase() {
		return matchCase;
	}

	public boolean isWholeWord() {
		return wholeWord;
	}

	// 判断当前列是否是Numerical
	private void updateNumericalColumn(String col) {
		// The cache means the SQL type is read only when the column changes. Date, time and
		// timestamp columns are counted as numerical along with number types.
		if (col == null || col.equals(this.lastNumericColumn)) {
			return;
		}
		Vector temp = (Vector) canSearchColumns.get(col);
		temp = (Vector) temp.get(1);
		DisplayName dn = (DisplayName) temp.get(2);
		int type = dn.getSqlType();
		if (type == Types.SMALLINT || type == Types.INTEGER
				|| type == Types.DECIMAL || type == Types.TINYINT
				|| type == Types.BIGINT || type == Types.FLOAT
				|| type == Types.DOUBLE || type == Types.NUMERIC
				|| type == Types.REAL || type == Types.DATE
				|| type == Types.TIME || type == Types.TIMESTAMP) {
			setNumericalColumn(true);
		} else {
			setNumericalColumn(false);
		}
		this.lastNumericColumn = col;
		// 一旦lastNumericalColumn被动了，那么这说明当前的Range全部调整
		this.lastRange = null;
	}

	// 构建供页面使用的JavaScript数组字符串
	public String refreshArray(boolean setContentFlag) {
		// The page reads this array by position: isContent, content, matchCase, wholeWord, up,
		// isAll, column pairs, columnIndex, ranges, rangeIndex, values, valueIndex, isRangeAll,
		// isNumericalColumn, isHighLightAll, setContentFlag. Any reordering must be made on both
		// sides. Range and value strings were escaped in getSearchInfo, and content goes through
		// toScriptString.
		StringBuffer strBuffer = new StringBuffer();
		SearchInfo theInfo = this.getSearchInfo();
		strBuffer.append("[" + theInfo.isContent);
		strBuffer
				.append(",\"" + DHTMLUtil.toScriptString(theInfo.content) + "\"");
		strBuffer.append("," + theInfo.isMatchCase);
		strBuffer.append("," + theInfo.isWholeWord);
		strBuffer.append("," + theInfo.isUp);
		strBuffer.append("," + theInfo.isAll);

		strBuffer.append(",[");
		for (int i = 0; i < theInfo.columnList.length; i++) {
			strBuffer.append("[\"" + theInfo.columnList[i][0] + "\"");
			strBuffer.append(",\"" + theInfo.columnList[i][1] + "\"]");
			if (i < theInfo.columnList.length - 1) {
				strBuffer.append(",");
			}
		}
		strBuffer.append("]," + theInfo.columnIndex);

		strBuffer.append(",[");
		for (int i = 0; i < theInfo.Ranges.length; i++) {
			strBuffer.append("\"" + theInfo.Ranges[i] + "\"");
			if (i < theInfo.Ranges.length - 1) {
				strBuffer.append(",");
			}
		}
		strBuffer.append("]," + theInfo.rangeIndex);

		strBuffer.append(",[");
		for (int i = 0; i < theInfo.valueList.length; i++) {
			strBuffer.append("\"" + theInfo.valueList[i] + "\"");
			if (i < theInfo.valueList.length - 1) {
				strBuffer.append(",");
			}
		}
		strBuffer.append("]," + theInfo.valueIndex);
		strBuffer.append("," + theInfo.isRangeAll);
		strBuffer.append("," + theInfo.isNumericalColumn);
		strBuffer.append("," + theInfo.isHighLightAll);
		strBuffer.append("," + setContentFlag);
		strBuffer.append("]");
		return strBuffer.toString();
	}

	public String getColumn() {
		return this.selectedColumn;
	}

	public void setDsid(DHTMLRptSheet report, String dsId) throws JRScheduleException {
		// An empty id leaves the search state unchanged.
		if (dsId.length() <= 0) {
			return;
		}
		JRObjectResult so = report.getRstObj(dsId);
		JetRptObject template = (JetRptObject) so.getTemplate();
		String subReport = DToolkit.getSubReportKey(report, so);
		// Summary fields, non-DB fields, fields with no mapping name, fields outside a searchable
		// crosstab level and columns missing from the list all become a content search with the
		// object's text. Only the remaining case switches to a value search.
		if (so instanceof DSDBField) {
			if (template instanceof JetRptDBField) {
				JetRptDBField detailField = (JetRptDBField) template;
				if (Summary.Is(designService, this.rptSetId, this.rptId,
						subReport, detailField)) {
					this.setIsContent(true);
					this.setContent(((DSField) so).getText());
				} else {
					String MappingName = DisplayNames
							.getMappingName(sessionId, rptSetId, rptId,
									(DSDBField) so,
									DHTMLConstant.canDoSearchByValueComponentTypes);
					DbValue value = ((DSDBField) so).getValue();
					if (MappingName != null && MappingName.length() > 0) {
						JetRptObject crosstabComponent = RptToolkit
								.getCrosstabLevelComponentBySubObject(template,
										DHTMLConstant.canDoSearchByValueComponentTypes);
						if (crosstabComponent == null
								|| !RptToolkit.checkCanSearch(designService, sessionId,
										rptSetId, rptId, subReport,
										crosstabComponent.getInstName(),
										MappingName)) {
							this.setIsContent(true);
							this.setContent(((DSField) so).getText());
						} else { // 当前FOCUS在跨表的一个level里
							String temp[][] = this.buildColumnList();
							if (indexOfColumn(temp, MappingName) != -1) {
								// The column is set before setValue because setValue builds groups
								// from getColumn. setValue may turn isAll back to true when no
								// group holds the value.
								this.setIsContent(false);
								this.setColumn(MappingName);
								this.setIsAll(false);
								this.setRangeAll(false);
								this.setValue(value);
							} else {
								this.setIsContent(true);
								this.setContent(((DSField) so).getText());
							}
						}
					} else {
						this.setIsContent(true);
						this.setContent(((DSField) so).getText());
					}
				}
			} else {
				this.setIsContent(true);
				this.setContent(((DSField) so).getText());
			}
		} else if (so instanceof DSField) {
			this.setIsContent(true);
			this.setContent(((DSField) so).getText());
		} else if (((Object) so instanceof DSParagraphText)) {
			this.setIsContent(true);
			this.setContent(((DSParagraphText) (Object) so).getText());
		}
	}

	public void setColumnIndex(String index) {
		// The index is read against a freshly built list, so it matches the page only while the
		// columns and sort order are the same as when the list was sent.
		int i = Integer.parseInt(index);
		String columns[][] = buildColumnList();
		this.selectedColumn = columns[i][0];
	}

	/**
	 * The value label resets to the first value of the chosen range, unformatted as
	 * indexOfValueLabel expects. The range labels here carry formatting, as in toRangeStrings.
	 */
	public void setValueRangeIndex(String index) {
		// Groups are fetched twice, once for labels and once for DbValues. Both come from
		// buildValueGroups, so ranges[i] is the label of the group findValuesForRange returns.
		Vector valueGroups = buildRangeStrings(this.selectedColumn);
		String ranges[] = toRangeStrings(valueGroups);
		int i = Integer.parseInt(index);
		this.rangeLabel = ranges[i];
		List values = findValuesForRange(buildValueGroups(this.selectedColumn),
				this.rangeLabel);
		this.valueLabel = formatValue(this.selectedColumn,
				(DbValue) values.get(0), false);
	}

	public void setValueIndex(String index) {
		List values = findValuesForRange(buildValueGroups(this.selectedColumn),
				this.rangeLabel);
		// 数值列的页面索引要减一
		int i;
		// Numerical columns subtract one from the page index, and -1 is clamped to 0. An index
		// past the group, or a range label that matches no group, leaves valueLabel and dbValue
		// unchanged.
		if (this.numericalColumn) {
			i = Integer.parseInt(index) - 1;
		} else {
			i = Integer.parseInt(index);
		}
		if (i == -1)
			i = 0;
		if (values != null && i < values.size()) {
			this.valueLabel = formatValue(this.selectedColumn,
					(DbValue) values.get(i), false);
			this.setDbValue((DbValue) values.get(i));
		}
	}

	private Vector getBlColumnNames(String mappingName) {
		// Skips element 0, which is the display name, and collects each component's non-null bl
		// column name.
		Vector temp = (Vector) canSearchColumns.get(mappingName);
		Vector result = new Vector();
		for (int i = 1; i < temp.size(); i++) // get bl columns
		{
			Vector componentName = (Vector) temp.get(i);
			DisplayName dn = (DisplayName) componentName.get(2);
			String column = dn.getBlColumnName();
			if (column != null) {
				result.add(column);
			}
		}
		return result;
	}

	private String lastColumnName = null;

	// 如果col name不为空，记录lastColumnName，返回col name是否等于当前列的mapping name;
	// 否则判断bl column name是否属于当前列。
	public boolean isSelectColumn(JetRptDBField dbf) {
		// With no column name, the field counts as selected when its bl column name belongs to the
		// current column. Otherwise the column name is compared directly with the current mapping
		// name.
		String columnName = dbf.getColumnName(null);
		if (columnName == null || columnName.equals("")) {
			String currentColumnName = dbf.blColumnName.get();
			Vector temp = getBlColumnNames(this.getColumn());
			if (RptToolkit.isInVector(temp, currentColumnName)) {
				return true;
			} else {
				return false;
			}
		}

		if (!columnName.equals(this.lastColumnName)) {
			this.lastColumnName = columnName;
		}

		// columnName 就是mappingName
		return columnName.equals(this.getColumn());
	}

	public int getMaxShowValueStringLength() {
		return maxShowValueLength;
	}

	public void setMaxShowValueStringLength(int length) {
		this.maxShowValueLength = length;
	}

	public boolean isRangeAll() {
		return rangeAll;
	}

	public void setRangeAll(boolean rangeAll) {
		this.rangeAll = rangeAll;
	}

	// 使index位置的字符大写。
	private static String capitalizeAt(String value, int index) {
		// An index at or past the end returns the string unchanged.
		if (index >= value.length()) {
			return value;
		}
		String target = value.substring(index, index + 1).toUpperCase();
		return value.substring(0, index)
				+ target
				+ value.substring(index + 1, value.length());
	}

	// 把每一个单词的首字符换成大写。
	private static String capitalizeWords(String value) {
		// Example: "ab  cd" first becomes "Ab  cd". The space search finds index 2, the inner loop
		// skips both spaces and capitalizes index 4, giving "Ab  Cd". The next search finds no
		// space and returns. A space in the last position ends the loop at once.
		String converted = "";
		if (value == null || value.equals("")) {
			return converted;
		}
		converted = value;
		converted = capitalizeAt(converted, 0);
		int index = 0;
		while (true) {
			index = converted.indexOf(' ', index);
			if (index == -1 || index == converted.length() - 1) {
				return converted;
			}
			for (; index < converted.length() - 1; index++) {
				if (converted.charAt(index) != ' ') {
					converted = capitalizeAt(converted, index);
					break;
				}
			}
		}
	}

	public boolean isNumericalColumn() {
		return numericalColumn;
	}

	// 设置当前的值类型是否为numerical类型。
	public void setNumericalColumn(boolean numericalColumn) {
		this.numericalColumn = numericalColumn;
	}

	// 取得当前range的最小值。
	public DbValue getRangeStart() {
		return rangeStart;
	}

	// 取得当前range的最大值。
	public DbValue getRangeEnd() {
		return rangeEnd;
	}

	public boolean isHighLightAll() {
		return highLightAll;
	}

	public void setHighLightAll(boolean highLightAll) {
		this.highLightAll = highLightAll;
	}

	// returns the cloned selected value.
	public DbValue getDbValue() {
		return this.dbValue;
	}

	// this will set the dbValue for search.
	private void setDbValue(DbValue dbValue) {
		// Cloning keeps later changes to the caller's DbValue from changing the stored search
		// value.
		this.dbValue = (DbValue) dbValue.clone();
	}
}

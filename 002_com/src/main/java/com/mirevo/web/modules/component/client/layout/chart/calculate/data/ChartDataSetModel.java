/*
 * Holds a chart's value cube of y rows, series and categories, together with the category and
 * series names, and on init turns them into per-data-set objects ready for drawing. The
 * constructor normalises the names into [label, alias] pairs, and the setters for filters, data
 * window, swap flag and valueSql must run before init. init deep-copies the values and may swap
 * the category and series axes. It then cuts the cube to the window, applies reversals, and splits
 * the y rows among data sets using the boundaries in chartTypes. TableRange resolves the window
 * against the current name arrays, so the getters answer in the possibly swapped layout.
 */
package com.mirevo.web.modules.component.client.layout.chart.calculate.data;

import com.mirevo.web.modules.component.client.layout.chart.calculate.ChartConstants;
import com.mirevo.web.modules.component.client.layout.chart.calculate.util.GraphUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.text.DecimalFormat;

public class ChartDataSetModel {

	/**
	 * When 0, copyData turns null, empty and "nan" values into null and init computes min/max per
	 * data set; any other value keeps the value strings as given and skips min/max.
	 */
	private int valueSql;
	private int categorySql;
	private int seriesSql;
	ChartDefaultValueMap valueMap;
	private JSONArray chartDataSets;
	private ChartDataFilter primFilter = null;
	private ChartDataFilter hintFilter = null;
	private ChartDataFilter secFilter = null;
	private ChartDataFilter seriesFilter = null;
	private JSONArray rawData;
	private JSONArray processedData;
	/**
	 * Each entry is a two-element [label, alias] array; transpose swaps this array with
	 * seriesNames.
	 */
	private JSONArray categoryNames;
	private JSONArray seriesNames;
	private JSONArray categoryLabels;
	private JSONArray categoryAliases;
	private JSONArray seriesLabels;
	private JSONArray seriesAliases;
	private int yCount;
	private boolean detail;
	/**
	 * Set by the constructor when no series names are given; it decides whether normalizeLayout
	 * transposes and whether oneGroupForBar can hold.
	 */
	private boolean oneGroup;
	private JSONArray chartTypes; // boundary indexes of the values belonging to each data set
	private int categoryTotal;
	private int seriesTotal;
	/**
	 * Data window in inclusive indexes, with -1 meaning unset; transpose swaps its column and row
	 * bounds along with the names.
	 */
	TableRange offset;
	private ChartDataSetInfo[] dataSetInfos;
	private boolean oneGroupForBar;
	private boolean turnedXZ;
	private boolean reverseCategory;
	private boolean reverseSeries;
	private boolean swapGroup;
	private JSONArray valuesName;
	private JSONArray valuesNameByBV;
	private String mapCategoryName;
	private String mapSeriesName;
	private String categoryName;
	private String seriesName;

	/**
	 * Expects data as [y][series][category] cell objects, and types with one more boundary than
	 * there are infos. A null label gives ["", ""], and a missing alias copies the label, so
	 * ["East"] becomes ["East", "East"].
	 */
	public ChartDataSetModel(JSONArray categoryName, JSONArray seriesName, JSONArray data, ChartDefaultValueMap vMap, ChartDataSetInfo[] info, JSONArray types) {
		categoryNames = new JSONArray();
		seriesNames = new JSONArray();
		categoryLabels = new JSONArray();
		categoryAliases = new JSONArray();
		seriesLabels = new JSONArray();
		seriesAliases = new JSONArray();
		categoryTotal = 0;
		seriesTotal = 0;
		oneGroup = false;
		chartDataSets = new JSONArray();
		offset = new TableRange();
		valueSql = 0;
		valueMap = vMap;
		if(categoryName != null && categoryName.size() > 0) {
			categoryNames = new JSONArray();
			categoryTotal = categoryName.size();
			for(int i = 0; i < categoryTotal; ++i) {
				JSONArray cn = (JSONArray) categoryName.get(i);
				JSONArray temp = new JSONArray();
				if (cn.get(0) == null) {
					temp.add(0, "");
					temp.add(1, "");
				}
				else {
					temp.add(0, cn.get(0));
					if(cn.size() == 2)
						temp.add(1, cn.get(1));
					else
						temp.add(1, cn.get(0));
				}
				categoryNames.add(i, temp);
			}
		} else {
			// With no category names the list gets one ["", ""] pair while categoryTotal stays 0,
			// so TableRange still sees one category.
			JSONArray t = new JSONArray();
			t.add(0, "");
			t.add(1, "");
			categoryNames.add(0, t);
		}
		if(seriesName != null && seriesName.size() > 0) {
			seriesNames = new JSONArray();
			seriesTotal = seriesName.size();
			for(int i = 0; i < seriesTotal; ++i) {
				JSONArray sn = (JSONArray) seriesName.get(i);
				JSONArray temp = new JSONArray();
				if( sn.get(0) == null) {
					temp.add(0, "");
					temp.add(1, "");
				}
				else {
					temp.add(0, sn.get(0));
					if(sn.size() == 2)
						temp.add(1, sn.get(1));
					else
						temp.add(1, sn.get(0));
				}
				seriesNames.add(i, temp);
			}
		} else {
			// With no series names the list gets one [null, null] pair, seriesTotal stays 0 and
			// the model counts as one group.
			JSONArray t = new JSONArray();
			t.add(0, null);
			t.add(1, null);
			seriesNames.add(0, t);
			this.oneGroup = true;
		}
		rawData = data;
		offset = new TableRange();

		// Without infos, a single info of the first built-in chart type is used.
		if(info == null) {
			dataSetInfos = new ChartDataSetInfo[1];
			dataSetInfos[0] = new ChartDataSetInfo(ChartConstants.BUILTINTYPES[0][0]);
		} else
			dataSetInfos = info;
		chartTypes = types;
	}

	public void init() {
		// rawData itself is not changed here; transpose and the slicing read only this copy.
		processedData = copyData(rawData);
		yCount = rawData.size();

		// normalizeLayout transposes only when oneGroup is false and updateTurnedXZ only when it
		// is true, so on a first init at most one of them swaps the axes.
		normalizeLayout();
		updateTurnedXZ();

		// Windowing comes before reversing, so a reversal flips only the rows the window keeps.
		JSONArray yRows = applyReversals(sliceByRange(processedData));

		ChartDataSet dataSet = null;
		int infoLen = this.dataSetInfos.length;
		for(int i = 0; i < infoLen; i++) {
			int begin = chartTypes.getInt(i);
			// Data set i gets y rows from begin to end-1, with end capped at yCount; boundaries
			// [0, 2, 5] with yCount 4 give rows 0-1 and 2-3.
			int end = chartTypes.getInt(i + 1) > yCount ? yCount : chartTypes.getInt(i + 1);
			int type = ChartConstants.getSeriesType(dataSetInfos[i].getChartType());
			JSONArray data = null;
			if (yRows != null)
				data = new JSONArray(yRows.subList(begin, end));

			dataSet = null;
			// Only the 1V and 3V series types produce a data set; other types add nothing to
			// chartDataSets, so list positions can differ from data-set indexes.
			switch (type) {
			case ChartConstants.SERIESTYPE_1V:
				dataSet = new Chart1DDataSet(this, data, dataSetInfos[i]);
				((Chart1DDataSet)dataSet).setValuesName(valuesName, begin, end);
				((Chart1DDataSet)dataSet).setValuesNameByBV(valuesNameByBV, begin, end);
				break;
			case ChartConstants.SERIESTYPE_3V:
				dataSet = new Chart3DDataSet(this, data, dataSetInfos[i]);
				((Chart3DDataSet)dataSet).setValuesName(valuesName, begin, end);
				((Chart3DDataSet)dataSet).setValuesNameByBV(valuesNameByBV, begin, end);
				break;
			}
			if (dataSet == null)
				continue;
			dataSet.setBeginIndex(begin);
			dataSet.setEndIndex(end);
			if(dataSetInfos[i].getAxisInfo() == 0 && primFilter != null) {
				dataSet.setFilter(primFilter);
			}
			if(i == 1 && secFilter != null) {
				dataSet.setFilter(secFilter);
			}
			dataSet.setDataSetIndex(i);
			dataSet.initDataSeries();
			if(valueSql == 0) {
				dataSet.calculateMinMax();
			}
			this.chartDataSets.add(dataSet);
		}

		int len;
		JSONArray temp;
		// Read after any transpose, so categoryLabels follows the current category axis.
		len = this.categoryNames.size();
		for(int i = 0; i < len; i++) {
			temp = (JSONArray)this.categoryNames.get(i);
			this.categoryLabels.add(i, temp.get(0));
			this.categoryAliases.add(i, temp.get(1));
		}
		len = this.seriesNames.size();
		for(int i = 0; i < len; i++) {
			temp = (JSONArray)this.seriesNames.get(i);
			this.seriesLabels.add(i, temp.get(0));
			this.seriesAliases.add(i, temp.get(1));
		}
	}

	/**
	 * Returns the input itself when neither flag is set; series order is reversed first, then
	 * category order, into new arrays, so a row [[a,b],[c,d]] with both flags becomes
	 * [[d,c],[b,a]].
	 */
	private JSONArray applyReversals(JSONArray array) {
		if (!reverseCategory && !reverseSeries)
			return array;

		JSONArray reversed = null;
		if (reverseSeries) {
			reversed = new JSONArray();
			for (int i = 0; i < array.size(); i++) {
				reversed.add(reverseArray((JSONArray)array.get(i)));
			}
		}
		if (reverseCategory) {
			JSONArray temp = reversed == null ? array : reversed;
			reversed = new JSONArray();
			for (int i = 0; i < temp.size(); i++) {
				JSONArray sArray = (JSONArray)temp.get(i);
				JSONArray cArray = new JSONArray();
				for (int j = 0; j < sArray.size(); j++) {
					cArray.add(reverseArray((JSONArray)sArray.get(j)));
				}
				reversed.add(cArray);
			}
		}
		return reversed;
	}

	/**
	 * Cuts every y row to the window with exclusive ends, series first and then the categories
	 * inside each series; with series window 1-2 and category window 0-1, each row becomes 2
	 * series of 2 values.
	 */
	private JSONArray sliceByRange(JSONArray array) {
		int cStart = offset.getCategoryStart();
		int cEnd = offset.getCategoryEnd();
		int sStart = offset.getSeriesStart();
		int sEnd = offset.getSeriesEnd();

		if (cStart == 0 && cEnd == categoryTotal && sStart == 0 && sEnd == seriesTotal)
			return array;

		JSONArray sliceS = new JSONArray();
		JSONArray sliceC = new JSONArray();
		for (int i = 0; i < yCount; i++) {
			JSONArray temp = array.getJSONArray(i);
			sliceS.add(new JSONArray(temp.subList(sStart, sEnd)));
		}
		for (int i = 0; i < yCount; i++) {
			JSONArray temp = sliceS.getJSONArray(i);
			JSONArray sArray = new JSONArray();
			for (int j = 0; j < temp.size(); j++) {
				JSONArray cArray = temp.getJSONArray(j);
				sArray.add(new JSONArray(cArray.subList(cStart, cEnd)));
			}
			sliceC.add(sArray);
		}
		return sliceC;
	}

	/**
	 * oneGroupForBar needs one group, one data set, primitive type bar or bench, and a single y row. The
	 * XOR transposes only when turnedXZ actually changes, so an unchanged state leaves the layout
	 * as it is.
	 */
	private void updateTurnedXZ() {
		int chartType = dataSetInfos[0].getChartType();
		this.oneGroupForBar = oneGroup && (dataSetInfos.length ==1 &&
			(ChartConstants.getPrimType(chartType) == ChartConstants.TYPE_BAR ||
			 ChartConstants.getPrimType(chartType) == ChartConstants.TYPE_BENCH) &&
			 yCount == 1);
		// On a first init turnedXZ is false, so transpose runs exactly when the new value is true.
		boolean turned = this.turnedXZ;
		this.turnedXZ = oneGroupForBar && dataSetInfos[0].getMinmaxType() != 0;
		if(turned ^ this.turnedXZ)
			transpose();
	}

	/**
	 * Applies only when isSingleChartType holds; there, several series groups are transposed,
	 * while a single group is never transposed here.
	 */
	private void normalizeLayout() {
		if(isSingleChartType()) {
			if(this.oneGroup) {
				if(this.yCount > 1)
					resetLayout();
			}else
				transpose();
		}
	}

	/**
	 * Rebuilds processedData as [y][category][series] from the copy already held in processedData.
	 * It then swaps every per-axis value (names, Sql markers, totals, window bounds, reverse flags),
	 * so later "category" reads refer to the former series. Sizes come from the name arrays, so each rawData level must be
	 * at least that large.
	 */
	private void transpose() {
		// The rebuild below writes matrix[i][k][j], so the new middle level runs over the old
		// categories.
		Object[][][] matrix = new Object[rawData.size()][seriesNames.size()][categoryNames.size()];
		for(int i = 0; i < rawData.size(); i++) {
			for(int j = 0; j < seriesNames.size(); j++) {
				for(int k = 0; k < categoryNames.size(); k++) {
					matrix[i][j][k] = ((JSONArray)((JSONArray)processedData.get(i)).get(j)).get(k);
				}
			}
		}

		JSONArray trunedRawData = new JSONArray();
		for(int i = 0; i < rawData.size(); i++){
			JSONArray tt = new JSONArray();
			for(int j = 0; j < categoryNames.size(); j++) {
				JSONArray rowData = new JSONArray();
				for(int k = 0; k < seriesNames.size(); k++) {
					rowData.add(matrix[i][k][j]);
				}
				tt.add(rowData);
			}
			trunedRawData.add(tt);
		}
		processedData = trunedRawData;

		JSONArray temp = categoryNames;
		categoryNames = seriesNames;
		seriesNames = temp;
		int tempI = categorySql;
		categorySql = seriesSql;
		seriesSql = tempI;

		// Totals come from the swapped name arrays, so an axis that had no names and a total of 0
		// now counts 1 for its single blank pair.
		seriesTotal = seriesNames.size();
		categoryTotal = categoryNames.size();

		// colStart and colEnd bound categories and rowStart and rowEnd bound series, so the window
		// keeps selecting the same cells after the swap.
		tempI = offset.colStart;
		offset.colStart = offset.rowStart;
		offset.rowStart = tempI;
		tempI = offset.colEnd;
		offset.colEnd = offset.rowEnd;
		offset.rowEnd = tempI;

		boolean t = reverseCategory;
		reverseCategory = reverseSeries;
		reverseSeries = t;
	}

	/**
	 * Builds a new array, but the elements are shared rather than copied.
	 */
	private JSONArray reverseArray(JSONArray array){
		JSONArray reverseArray = new JSONArray();
		for(int i = array.size() - 1; i >= 0; i--)
			reverseArray.add(array.get(i));
		return reverseArray;
	}

	private void resetLayout() {
	}

	private boolean isSingleChartType() {
		int chartType = ChartConstants.getPrimType(this.dataSetInfos[0].getChartType());
		return this.swapGroup && this.dataSetInfos.length == 1 && chartType != ChartConstants.TYPE_BUBBLE &&
				chartType != ChartConstants.TYPE_STOCK && chartType != ChartConstants.TYPE_LED &&
				chartType != ChartConstants.TYPE_BULLET;
	}

	/**
	 * Deep-copies the [y][series][category] cube into new objects holding only v, cProps, rType
	 * and gP, so any other keys are dropped.
	 */
	private JSONArray copyData(JSONArray initialData) {
		JSONArray data = new JSONArray();
		int dataLength = initialData.size();
		for(int i = 0; i < dataLength; i++) {
			JSONArray sData = new JSONArray();
			JSONArray saData = (JSONArray)initialData.get(i);
			int saDataLength = saData.size();
			for(int j = 0; j < saDataLength; j++) {
				JSONArray sdData = new JSONArray();
				JSONArray sdaData = (JSONArray)saData.get(j);
				int sdaDataLength = sdaData.size();
				for(int k = 0; k < sdaDataLength; k++) {
					JSONObject row = (JSONObject)sdaData.get(k);
					JSONObject temp = new JSONObject();
					String valueStr = row.getString("v");
					// With valueSql 0, "NaN" in any case and an empty string become null, while
					// "12.5" stays a string.
					if(valueSql == 0)
						temp.put("v", (valueStr == null || valueStr.equalsIgnoreCase("nan") || valueStr.length() == 0) ? null : valueStr);
					else
						temp.put("v", valueStr);
					JSONArray cProperties = null;
					// A cell without cProps gets a null cProps entry, not an empty array.
					if(row.get("cProps") != null) {
						JSONArray cProps = row.getJSONArray("cProps");
						cProperties = new JSONArray();
						int cPropsLength = cProps.size();
						for(int l = 0; l < cPropsLength; l++) {
							JSONObject cProp = (JSONObject)cProps.get(l);

							JSONObject tempObj = new JSONObject();
							String catName = cProp.getString("0");
							String serName = cProp.getString("1");
							// rangeObj must be an Object[] or absent; any other type fails this
							// cast with ClassCastException.
							Object[] rangeObj = (Object[])cProp.get("rangeObj");

							// The pattern key comes from the category name alone, or from "c" +
							// category + series when both exist ("A" and "B" give "cAB"); with no
							// category name there is no "c" key.
							if(catName != null) {
								if(serName != null) {
									catName = "c"+catName+serName;
									tempObj.put("c", GraphUtil._mapPattern(catName));
								}else{
									tempObj.put("c", GraphUtil._mapPattern(catName));
								}
							}
							if(rangeObj != null) {
								tempObj.put("rangeObj", rangeObj);
							}
							cProperties.add(l, tempObj);
						}
					}
					temp.put("cProps", cProperties);
					temp.put("rType", row.get("rType"));
					temp.put("gP", row.get("gP"));
					sdData.add(k, temp);
				}
				sData.add(j, sdData);
			}
			data.add(i, sData);
		}
		return data;
	}

	public int getSeriesCount() {
		return this.offset.getSeriesCount();
	}

	/**
	 * Counts come from the window, not the totals; 5 categories with window 1..3 give 3.
	 */
	public int getCategoryCount() {
		return this.offset.getCategoryCount();
	}

	public ChartDefaultValueMap getValueMap() {
		return this.valueMap;
	}

	/**
	 * Returns null for a null sum; without hintFilter, a default-locale DecimalFormat groups
	 * digits and keeps at most three decimals, so 1234.5678 gives "1,234.568" in an English
	 * locale.
	 */
	public String getFormatedHintValue(Number lastHintSumValue) {
		if(lastHintSumValue != null) {
			if(this.hintFilter == null) {
				return new DecimalFormat().format(lastHintSumValue);
			}else
				return this.hintFilter.filter(lastHintSumValue);
		}else
			return null;
	}

	public int getYcnt() {
		return this.yCount;
	}

	public boolean isOneGroup() {
		return this.oneGroup;
	}


	public JSONArray getChartDataSets() {
		return this.chartDataSets;
	}

	public boolean isDetail() {
		return this.detail;
	}

	/**
	 * @return the valueSql
	 */
	public int getValueSql() {
		return valueSql;
	}

	/**
	 * @param valueSql the valueSql to set
	 */
	public void setValueSql(int valueSql) {
		this.valueSql = valueSql;
	}

	/**
	 * @return the categorySql
	 */
	public int getCategorySql() {
		return categorySql;
	}

	/**
	 * @param categorySql the categorySql to set
	 */
	public void setCategorySql(int categorySql) {
		this.categorySql = categorySql;
	}

	/**
	 * @return the seriesSql
	 */
	public int getSeriesSql() {
		return seriesSql;
	}

	/**
	 * @param seriesSql the seriesSql to set
	 */
	public void setSeriesSql(int seriesSql) {
		this.seriesSql = seriesSql;
	}

	/**
	 * @return the primFilter
	 */
	public ChartDataFilter getPrimFilter() {
		return primFilter;
	}

	/**
	 * @param primFilter the primFilter to set
	 */
	public void setPrimFilter(ChartDataFilter primFilter) {
		this.primFilter = primFilter;
	}

	/**
	 * @return the hintFilter
	 */
	public ChartDataFilter getHintFilter() {
		return hintFilter;
	}

	/**
	 * @param hintFilter the hintFilter to set
	 */
	public void setHintFilter(ChartDataFilter hintFilter) {
		this.hintFilter = hintFilter;
	}

	/**
	 * @return the secFilter
	 */
	public ChartDataFilter getSecFilter() {
		return secFilter;
	}

	/**
	 * @param secFilter the secFilter to set
	 */
	public void setSecFilter(ChartDataFilter secFilter) {
		this.secFilter = secFilter;
	}

	/**
	 * @return the seriesFilter
	 */
	public ChartDataFilter getSeriesFilter() {
		return seriesFilter;
	}

	/**
	 * @param seriesFilter the seriesFilter to set
	 */
	public void setSeriesFilter(ChartDataFilter seriesFilter) {
		this.seriesFilter = seriesFilter;
	}

	public boolean isNumberCatgoryName() {
		for(int i = 0; i < this.categoryNames.size(); i++) {
			if(this.categoryNames.get(i) != null) {
				if(this.categoryNames.get(i) instanceof Number)
					return true;
				else
					return false;
			}
		}
		return false;
	}


	/**
	 * i counts within the window: label start + i normally, end - 1 - i when reversed, so window
	 * 2..5 with i = 0 gives label 2 or label 4; labels exist only after init.
	 */
	public Object getCategoryName(int i) {
		if (reverseCategory)
			return this.categoryLabels.get(offset.getCategoryEnd() - 1 - i);
		return this.categoryLabels.get(i + offset.getCategoryStart());
	}

	/**
	 * Non-static, so its bounds resolve against whatever categoryNames and seriesNames currently
	 * are; the getters return a start and an exclusive end.
	 */
	class TableRange {

		int colStart = -1;
		int rowStart = -1;
		int colEnd = -1;
		int rowEnd = -1;

		int getCategoryCount(){
			return getCategoryEnd() - getCategoryStart();
		}
		int getSeriesCount(){
			return getSeriesEnd() - getSeriesStart();
		}
		/**
		 * A negative start, or a start past a positive end, falls back to 0, and a start beyond
		 * the names is clamped to the last index.
		 */
		int getCategoryStart(){
			if(colStart < 0 || (colStart > colEnd && colEnd > 0))
				return 0;
			if(colStart >= categoryNames.size())
				return categoryNames.size() -1;
			return colStart;
		}
		/**
		 * An unset, too large or inverted end selects up to the last name; with 5 names, start 1
		 * and end 3 give 1..4, while start 2 and end 0 give 2..5.
		 */
		int getCategoryEnd(){
			if(colEnd >= categoryNames.size() || colEnd < 0 || colStart > colEnd) {
				return categoryNames.size();
			}
			return colEnd + 1;
		}
		int getSeriesStart(){
			if(rowStart < 0 || (rowStart > rowEnd && rowEnd > 0))
				return 0;
			if(rowStart >= seriesNames.size())
				return seriesNames.size() -1;
			return rowStart;
		}
		int getSeriesEnd(){
			if(rowEnd >= seriesNames.size() || rowEnd < 0 || rowStart > rowEnd)
				return seriesNames.size();
			return rowEnd + 1;
		}
	}

	/**
	 * Only bounds set before init shape the data; after a transpose, colStart and colEnd bound
	 * what was the series axis.
	 */
	public void setDataWindow(int colStart, int rowStart, int colEnd, int rowEnd) {
		offset.colStart = colStart;
		offset.rowStart = rowStart;
		offset.colEnd = colEnd;
		offset.rowEnd = rowEnd;
	}

	public boolean isSwapGroup() {
		return swapGroup;
	}

	public void setSwapGroup(boolean swapGroup) {
		this.swapGroup = swapGroup;
	}

	public boolean isOneGroupForBar() {
		return oneGroupForBar;
	}

	/**
	 * updateTurnedXZ recomputes this during init, so a value set earlier is overwritten.
	 */
	public void setOneGroupForBar(boolean oneGroupForBar) {
		this.oneGroupForBar = oneGroupForBar;
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}

	public void setOneGroup(boolean oneGroup) {
		this.oneGroup = oneGroup;
	}

	public int getCategoryStart() {
		return offset.getCategoryStart();
	}

	public int getCategoryEnd() {
		return offset.getCategoryEnd();
	}

	public int getSeriesStart() {
		return offset.getSeriesStart();
	}

	public int getSeriesEnd() {
		return offset.getSeriesEnd();
	}

	public JSONArray getCategoryNames() {
		return categoryNames;
	}

	public JSONArray getSeriesNames() {
		return seriesNames;
	}

	/**
	 * @return the turnedXZ
	 */
	public boolean isTurnedXZ() {
		return turnedXZ;
	}

	/**
	 * @return the reverseCategory
	 */
	public boolean isReverseCategory() {
		return reverseCategory;
	}

	/**
	 * @return the reverseSeries
	 */
	public boolean isReverseSeries() {
		return reverseSeries;
	}

	public JSONArray getValuesName() {
		return valuesName;
	}

	public JSONArray getValuesNameByBV() {
		return valuesNameByBV;
	}

	public void setValuesName(JSONArray valuesName) {
		this.valuesName = valuesName;
	}

	public void setValuesNameByBV(JSONArray array) {
		this.valuesNameByBV = array;
	}

	/**
	 * @return the mapCategoryName
	 */
	public String getMapCategoryName() {
		return mapCategoryName;
	}

	/**
	 * @param mapCategoryName the mapCategoryName to set
	 */
	public void setMapCategoryName(String mapCategoryName) {
		this.mapCategoryName = mapCategoryName;
	}

	/**
	 * @return the mapseriesName
	 */
	public String getMapseriesName() {
		return mapSeriesName;
	}

	/**
	 * @param mapseriesName the mapseriesName to set
	 */
	public void setMapseriesName(String mapseriesName) {
		this.mapSeriesName = mapseriesName;
	}

	/**
	 * @return the categoryName
	 */
	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * @param categoryName the categoryName to set
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * @return the seriesName
	 */
	public String getSeriesName() {
		return seriesName;
	}

	/**
	 * @param seriesName the seriesName to set
	 */
	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

}

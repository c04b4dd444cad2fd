/*
 * Computes heat-map color and size data from grouped report data and writes it into each WGroup's
 * attribute map. The constructor reads settings from the report cell and walks its chart paper
 * into per-level lists of color-by flags, border styles and title heights. calculate then runs its
 * passes in a fixed order. buildColumnNames collects color keys and values, and sumValues stores
 * sizes. Gradients or palette colors come next, and buildLabels last gives each leaf its color and
 * builds the legend. Palette strings from the cell's pattern list are turned into "color,alpha" or
 * "angle-from-to,alpha" text by colorItem.
 */
package com.mirevo.web.modules.component.client.util;

import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroup;
import jet.dataservice.api.adapter.WGroupModel;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;
import jet.dataservice.api.adapter.chart.ConditionValueItem;
import jet.dataservice.api.adapter.chart.ConditionValueObject;
import jet.dataservice.api.adapter.chart.ConditionValueProperty;

/**
 * The collections below are filled during calculate and never cleared, so a second call adds to
 * the values from the first.
 */
public class HeatMapDataBuild {

	/**
	 * Scaling code read by toScale for size values: 0 keeps the value, 1 takes log10, 2 takes the
	 * natural log, and any other code keeps it.
	 */
	private int sizeAlgorithm;

	/**
	 * Same codes as sizeAlgorithm, applied to color values.
	 */
	private int colorAlgorithm;

	/**
	 * Count of distinct color keys stored in recordValues so far; it is the palette index handed
	 * to the next new key.
	 */
	private int addCount = 0;

	/**
	 * Column whose values drive color; a blank value means colors come from the palette or from
	 * conditions instead of a gradient.
	 */
	private String runtimeColorSummary;

	/**
	 * Written as the first label of the gradient legend.
	 */
	private String colorSummary;

	private String runtimeSizeSummary;

	/**
	 * Stored with a two-character prefix that colorForValue strips and replaces with '#'.
	 */
	private String nullColor;

	/**
	 * Same format as nullColor; it is the middle stop when a gradient crosses zero.
	 */
	private String zeroColor;

	private boolean gradientReverse;

	private boolean useColorForZero;

	/**
	 * True when size and color use the same column; negative color values are then kept out of the
	 * default gradient range.
	 */
	private boolean sameSummary;

	private ColorGradient defaultGradient;

	/**
	 * Color key to ColorGradient, filled by buildGradients when some level is flagged for
	 * color-by.
	 */
	private Map gradientsByName = new HashMap();

	/**
	 * Color key to the palette string its gradient was built from; buildLabels uses it as the
	 * legend value.
	 */
	private Map valuesByName = new HashMap();

	private WebRptObject cell;

	private WGroupModel chartModel;

	private Rectangle chartBounds = new Rectangle();

	private boolean hasConditions = false;

	private List conditionProperties;

	/**
	 * One title height per group rectangle, added only after that rectangle's nested rectangles
	 * have been read.
	 */
	private List groupTitleHeights = new ArrayList();

	/**
	 * Scaled color values of the leaves; their range sets the default gradient.
	 */
	private JSONArray summaryValues = new JSONArray();

	private List rootGroups = new ArrayList();

	private List groupList = new ArrayList();

	/**
	 * Separator lines, each an array of start point, end point and border style.
	 */
	private JSONArray layoutRectsJson = new JSONArray();

	/**
	 * One border style per group rectangle, in the order readGroupRect meets them; layoutRects
	 * reads it by nesting level.
	 */
	private JSONArray borderStyles = new JSONArray();

	/**
	 * One flag per group rectangle in pre-order, read by nesting level, so index n matches depth n
	 * when each rectangle nests at most one group rectangle.
	 */
	private JSONArray colorByFlags = new JSONArray();

	/**
	 * Single-key objects mapping a color key to its palette color, used when no color column is
	 * set.
	 */
	private JSONArray recordValues = new JSONArray();

	/**
	 * Single-key objects, one per distinct color key, mapping the key to its legend value.
	 */
	private JSONArray legendItems = new JSONArray();

	/**
	 * Color key to the JSONArray of scaled leaf values that share that key.
	 */
	private JSONObject valuesByColor = new JSONObject();

	/**
	 * Palette entries from the "vector" of the cell's PatternList; indexes into it wrap by its
	 * size.
	 */
	private JSONArray colorList = new JSONArray();

	/**
	 * Read from the chart paper; false makes colorItem return entry 0 for every index.
	 */
	private boolean varyColorByValues = true;

	private ConditionValueObject conditionValueObject;

	private WGroup rootGroup;

	private KVMapDef objectTypeMap;

	public HeatMapDataBuild(ChartDataModel model, WebRptObject cell, KVMapDef objectTypeMap) {
		WGroup groupData = model.getGroupData();
		ChartInfo chartInfo = model.getChartInfo();
		this.cell = cell;

		final JSONObject pattern = (JSONObject) this.cell.getPropertyByName("PatternList");
		this.sizeAlgorithm = RenderUtil.getIntProperty(this.cell, "HMChartSizeByAlgorithm", "v");
		this.colorAlgorithm = RenderUtil.getIntProperty(this.cell, "HMChartColorByAlgorithm", "v");
		this.nullColor = RenderUtil.getStringProperty(this.cell, "HMColorOfNullValue", "v");
		this.zeroColor = RenderUtil.getStringProperty(this.cell, "HMColorOfZeroValue", "v");
		this.gradientReverse = RenderUtil.getBoolProperty(this.cell, "HMChartGradientIsReverse", "v");
		this.useColorForZero = RenderUtil.getBoolProperty(this.cell, "HMUseColorForZero", "v");

		this.runtimeColorSummary = RenderUtil.getStringProperty(this.cell, "RuntimeHMChartColorBySummary", "v");
		this.colorSummary = RenderUtil.getStringProperty(this.cell, "HMChartColorBySummary", "v");
		this.runtimeSizeSummary = RenderUtil.getStringProperty(this.cell, "RuntimeHMChartSizeBySummary", "v");

		this.colorList = pattern.getJSONArray("vector");
		this.rootGroup = groupData;
		this.rootGroups = groupData.getSubGroups();
		// The group model one step below the heat-map model goes with the top-level groups; each
		// recursive pass steps to getNext as it descends.
		this.chartModel = chartInfo.getHeatMapGroupModel().getNext();
		// The first entry of the condition values is a list, and only its first
		// ConditionValueObject is used; its default properties give the fallback color in
		// resolveColumnValue.
		List conditionValues = (List) chartInfo.getConditionValueObject().get(0);
		if ((conditionValues != null) && (conditionValues.size() > 0)) {
			this.conditionValueObject = ((ConditionValueObject) conditionValues.get(0));
		}
		if (this.conditionValueObject != null) {
			this.conditionProperties = this.conditionValueObject.getDefaultProperties();
		}
		this.hasConditions = (this.conditionValueObject != null);
		this.objectTypeMap = objectTypeMap;

		// Fills colorByFlags, borderStyles and groupTitleHeights, which every later pass indexes
		// by level.
		readChartPaper();
	}

	private void readChartPaper() {
		List children = this.cell.getChildren();
		int size = children.size();
		// Each chart paper child resets the bounds and varyColorByValues, so with several papers
		// the last one wins.
		for (int i = 0; i < size; i++) {
			WebRptObject paper = (WebRptObject) children.get(i);
			if ("jet.report.chart.JetRptChartPaper".equals(paper.getObjectType())) {
				int w = RenderUtil.getIntProperty(paper, "Width", "v");
				int h = RenderUtil.getIntProperty(paper, "Height", "v");
				this.chartBounds.setBounds(0, 0, w, h);
				List groupRects = paper.getChildren();
				this.varyColorByValues = RenderUtil.getBoolProperty(paper, "VaryColorByValues");

				int jSize = groupRects.size();
				for (int j = 0; j < jSize; j++) {
					WebRptObject rect = (WebRptObject) groupRects.get(j);
					if ("jet.report.chart.JetRptChartGroupRect".equals(rect.getObjectType())) {
						readGroupRect(rect);
						// Only the first group rectangle on a paper is followed; nested ones are
						// reached by recursion in readGroupRect.
						break;
					}
				}
			}
		}
	}

	private void readGroupRect(WebRptObject rect) {
		// The flag and border style are added before the nested rectangles are read, so they come
		// out in pre-order.
		boolean isColorBy = RenderUtil.getBoolProperty(rect, "IsColorBy", "v");
		JSONObject isColorByFlag = new JSONObject();
		if (isColorBy) {
			isColorByFlag.put("isColorBy", Boolean.valueOf(true));
		} else {
			isColorByFlag.put("isColorBy", Boolean.valueOf(false));
		}
		this.colorByFlags.add(isColorByFlag);

		List children = rect.getChildren();

		JSONObject borderStyle = new JSONObject();

		String borderPenColor = RenderUtil.getStringProperty(rect, "BorderPenColor", "v");
		// A "0x" prefix becomes "#", so "0xff0000" gives "#ff0000".
		String borderStyleColor = borderPenColor.replace("0x", "#");
		borderStyle.put("stroke", borderStyleColor);

		int borderPenThickness = RenderUtil.getIntProperty(rect, "BorderPenThickness", "v");
		borderStyle.put("lineWidth", Integer.valueOf(borderPenThickness));

		String borderPenTransparency = RenderUtil.getStringProperty(rect, "BorderPenTransparency", "v");
		borderStyle.put("opacity", borderPenTransparency);

		this.borderStyles.add(borderStyle);

		int groupRectTitleHeight = 0;
		int size = children.size();
		for (int i = 0; i < size; i++) {
			WebRptObject child = (WebRptObject) children.get(i);
			if (child.getObjectType().equals("jet.report.chart.JetRptChartGroupRect")) {
				readGroupRect(child);
			} else if (child.getObjectType().equals("jet.report.chart.JetRptChartGroupRectTitle")) {
				// An invisible title counts as height 0; if a rectangle has several title
				// children, the last one wins.
				if (RenderUtil.getBoolProperty(child, "Invisible", "v")) {
					groupRectTitleHeight = 0;
				} else {
					groupRectTitleHeight = RenderUtil.getIntProperty(child, "Height", "v");
				}
			}
		}

		// Added after the recursion, so a nested rectangle's height comes before its parent's.
		this.groupTitleHeights.add(Integer.valueOf(groupRectTitleHeight));
	}

	private void prepareGradient(Map groupAttributes) {
		// Drops the first two characters of each stored color and adds '#'. The root attributes
		// are passed on so createGradient also writes the gradient legend.
		String startColor = RenderUtil.getStringProperty(this.cell, "HMChartGradientStartColor", "v");
		String startColor0 = "#" + startColor.substring(2);

		String endColor = RenderUtil.getStringProperty(this.cell, "HMChartGradientEndColor", "v");
		String endColor0 = "#" + endColor.substring(2);

		this.defaultGradient = createGradient(groupAttributes, this.summaryValues, startColor0, endColor0);
	}

	/**
	 * Expects "#rrggbb"; parseHex turns a null or "Transparent" channel into 0.
	 */
	private Color parseColor(String rgb) {
		int r = parseHex(rgb.substring(1, 3));
		int g = parseHex(rgb.substring(3, 5));
		int b = parseHex(rgb.substring(5));
		return new Color(r, g, b);
	}

	private int parseHex(String s) {
		int result = 0;
		if ((s != null) && (!"Transparent".equalsIgnoreCase(s)))
			result = Integer.parseInt(s, 16);
		return result;
	}

	public void calculate() {
		this.sameSummary = false;
		if (this.runtimeSizeSummary.equals(this.runtimeColorSummary)) {
			this.sameSummary = true;
		}

		// Must come first: it fills summaryValues and valuesByColor, which the gradient step
		// reads, and recordValues, which buildLabels reads.
		buildColumnNames(this.rootGroups, this.chartModel, "", 0);
		// Stores "sum" and "isValid" on every group and returns the total of the top-level sums.
		Double totalValue = sumValues(this.rootGroups, this.chartModel, 0);
		Map groupAttributes = this.rootGroup.getAttributes();

		// A gradient is used only when a color column is set and there are no conditions. If any
		// level is flagged color-by, each key gets its own gradient and there is no gradient
		// legend; otherwise one default gradient is built with a legend.
		if ((this.runtimeColorSummary.trim().length() > 0) && (!this.hasConditions)) {
			if (hasColorBy()) {
				buildGradients();
				groupAttributes.put("gradientLegend", Boolean.valueOf(false));
			} else {
				prepareGradient(groupAttributes);
				groupAttributes.put("gradientLegend", Boolean.valueOf(true));
			}
		} else {
			groupAttributes.put("gradientLegend", Boolean.valueOf(false));
		}

		this.addCount = 0;
		// Needs the gradients built above, because resolveColumnValue looks them up for each leaf.
		buildLabels(this.rootGroups, this.chartModel, "", 0);

		// Results for the whole chart go on the root group's attributes.
		groupAttributes.put("totalSUM", totalValue);
		groupAttributes.put("colorLegend", this.legendItems);
		groupAttributes.put("groupRectTitleH", this.groupTitleHeights);
		groupAttributes.put("useCnds", Boolean.valueOf(this.hasConditions));
	}

	private void buildGradients() {
		// Start color for solid palette entries. It is not reset per key, so a solid entry that
		// follows a gradient entry starts from that gradient's start color.
		String lastColorStr = "#ffffff";
		int colorIndex = 0;
		String iColorStr = null;

		int colorListSize = this.colorList.size();
		for (Iterator iter = this.valuesByColor.keySet().iterator(); iter.hasNext();) {
			String colorValue = (String) iter.next();
			JSONArray values = (JSONArray) this.valuesByColor.get(colorValue);
			// Keys take palette entries in iteration order, wrapping around: with 3 entries, the
			// fourth key reuses entry 0.
			iColorStr = colorItem(colorIndex % colorListSize);
			String colorStr = iColorStr.split(",")[0];
			// gradient patterns look like "angle-startColor-endColor,alpha"
			if (iColorStr.indexOf('-') != -1) {
				lastColorStr = iColorStr.split(",")[0].split("-")[1];
				colorStr = iColorStr.split(",")[0].split("-")[2];
			}
			// Passing null attributes means no legend, and the minimum is lowered by 10% of the
			// range.
			ColorGradient gradient = createGradient(null, values, lastColorStr, colorStr);
			this.gradientsByName.put(colorValue, gradient);
			this.valuesByName.put(colorValue, iColorStr);
			colorIndex++;
		}
	}

	private ColorGradient createGradient(Map groupAttributes, JSONArray values, String startColor, String endColor) {
		Double minValue = Double.valueOf(0.0D);
		Double maxValue = Double.valueOf(0.0D);

		int valuesSize = values.size();
		if (valuesSize > 0) {
			// An invalid first value (null, NaN or infinite) seeds both ends with 0; empty input
			// leaves the range at 0 to 0.
			if ((values.get(0) == null) || (Double.isNaN(values.getDouble(0))) || (Double.isInfinite(values.getDouble(0)))) {
				minValue = Double.valueOf(0.0D);
				maxValue = Double.valueOf(0.0D);
			} else {
				minValue = values.getDouble(0);
				maxValue = values.getDouble(0);
			}
		}

		String startColor1 = startColor;
		String endColor1 = endColor;
		for (int i = 0; i < valuesSize; i++) {
			Double value = Double.valueOf(0.0D);

			// Invalid values count as 0, so they can stretch the range to include 0.
			if ((values.get(i) == null) || (Double.isNaN(values.getDouble(i))) || (Double.isInfinite(values.getDouble(i))))
				value = Double.valueOf(0.0D);
			else {
				value = values.getDouble(i);
			}
			if (value.doubleValue() > maxValue.doubleValue()) {
				maxValue = value;
			}

			if (value.doubleValue() < minValue.doubleValue()) {
				minValue = value;
			}
		}

		if (groupAttributes == null) {
			// Example: values 10 to 60 give a range of 5 and a minimum of 5, so the smallest value
			// sits above the start of the gradient.
			Double range = Double.valueOf(0.1D * (maxValue.doubleValue() - minValue.doubleValue()));
			minValue = Double.valueOf(minValue.doubleValue() - range.doubleValue());
		} else if ((minValue.doubleValue() < 0.0D) && (maxValue.doubleValue() > 0.0D) && (this.useColorForZero)) {
			// When the range crosses zero, a symmetric gradient from -d to d is sampled at the
			// real min and max, so both sides keep the same scale around the zero color. Example:
			// min -20 and max 80 give d = 80, sampled at -20 and 80.
			Double d = Double.valueOf(Math.max(Math.abs(minValue.doubleValue()), Math.abs(maxValue.doubleValue())));

			ColorGradient gradient = createGradientRange(Double.valueOf(0.0D - d.doubleValue()), d, null, startColor1, endColor1);

			Color c = gradient.getColor(minValue);
			if (c != null) {
				startColor1 = StringUtil.formatColor(c.getRGB());
			}

			c = gradient.getColor(maxValue);
			if (c != null) {
				endColor1 = StringUtil.formatColor(c.getRGB());
			}
		}

		return createGradientRange(minValue, maxValue, groupAttributes, startColor1, endColor1);
	}

	private ColorGradient createGradientRange(Double minValue, Double maxValue, Map groupAttributes, String startColor, String endColor) {
		Color[] colors = null;

		double[] radius = (double[]) null;

		// Three stops with the zero color at 0 when the range crosses zero and zero coloring is
		// on; otherwise two stops. gradientReverse swaps the outer colors in both cases.
		if ((minValue.doubleValue() < 0.0D) && (maxValue.doubleValue() > 0.0D) && (this.useColorForZero)) {
			radius = new double[3];
			colors = new Color[3];
			radius[1] = 0.0D;
			// Drops the two-character prefix of the stored zero color before parsing.
			String zeroColor1 = "#" + this.zeroColor.substring(2);
			colors[1] = parseColor(zeroColor1);

			radius[0] = minValue.doubleValue();
			radius[2] = maxValue.doubleValue();
			if (this.gradientReverse) {
				colors[0] = parseColor(endColor);
				colors[2] = parseColor(startColor);
			} else {
				colors[0] = parseColor(startColor);
				colors[2] = parseColor(endColor);
			}
		} else {
			radius = new double[2];
			colors = new Color[2];
			radius[0] = minValue.doubleValue();
			radius[1] = maxValue.doubleValue();
			if (this.gradientReverse) {
				colors[0] = parseColor(endColor);
				colors[1] = parseColor(startColor);
			} else {
				colors[0] = parseColor(startColor);
				colors[1] = parseColor(endColor);
			}
		}

		// The legend labels are the color column name, the first stop and the last stop; its
		// colors are the outer stops.
		if (groupAttributes != null) {
			JSONObject gradientLegends = new JSONObject();
			JSONArray gradientLabels = new JSONArray();
			gradientLabels.add(this.colorSummary);
			gradientLabels.add(Double.valueOf(radius[0]));
			gradientLabels.add(Double.valueOf(radius[(radius.length - 1)]));

			gradientLegends.put("startColor", StringUtil.formatColor(colors[0].getRGB()));
			gradientLegends.put("endColor", StringUtil.formatColor(colors[(colors.length - 1)].getRGB()));
			gradientLegends.put("useZero", Boolean.valueOf(this.useColorForZero));
			gradientLegends.put("labels", gradientLabels);

			groupAttributes.put("gradientLegends", gradientLegends);
		}
		return new ColorGradient(colors, radius);
	}

	private void buildColumnNames(List groups, WGroupModel dataModel, String colName, int level) {
		int size = groups.size();
		for (int i = 0; i < size; i++) {
			String childColName = "";
			WGroup group = (WGroup) groups.get(i);
			List subGroups = group.getSubGroups();
			Map groupAttributes = group.getAttributes();

			String groupName = mapGroupName(group.getGroupName().toString(), this.objectTypeMap, dataModel.getGroupMetaData());

			// The child key grows with this group's name ("A", then "A, B") only where the rules
			// allow. With a color column, only flagged levels add their name. Without one, every
			// level adds it when all or no levels are flagged; otherwise only flagged levels do.
			if (subGroups != null) {
				childColName = colName;
				// Needs one flag per depth; a level deeper than the flags list fails here.
				JSONObject thisLevelObj = (JSONObject) this.colorByFlags.get(level);
				if (this.runtimeColorSummary.trim().length() > 0) {
					if ((hasColorBy()) && (thisLevelObj.getBoolean("isColorBy"))) {
						childColName = "".equals(colName) ? groupName : colName + ", " + groupName;
					}
				} else if ((allColorBy()) || (thisLevelObj.getBoolean("isColorBy")) || (!hasColorBy())) {
					childColName = "".equals(colName) ? groupName : colName + ", " + groupName;
				}

				buildColumnNames(subGroups, dataModel.getNext(), childColName, level + 1);
			}
			if (group.isLeafGroup()) {
				if (this.runtimeColorSummary.trim().length() > 0) {
					// sumValues computes this same value again and stores it under "colorBySumV".
					Double sumValue = summaryValue(group.getGroupRecord(), dataModel, this.runtimeColorSummary);

					sumValue = toScale(this.colorAlgorithm, sumValue);
					groupAttributes.put("colorBySumV", sumValue);

					if (sumValue != null) {
						// When size and color share a column, negative color values stay out of
						// the default gradient range.
						if (this.sameSummary) {
							if (sumValue.doubleValue() >= 0.0D) {
								this.summaryValues.add(sumValue);
							}
						} else {
							this.summaryValues.add(sumValue);
						}
					}

					// Per-key values feed buildGradients. On an unflagged leaf level the parent
					// key is used, so those sibling leaves share one gradient.
					if (hasColorBy()) {
						String tempColName = colName;
						JSONObject jsonObject = (JSONObject) this.colorByFlags.get(level);
						if (jsonObject.getBoolean("isColorBy")) {
							tempColName = "".equals(colName) ? groupName : colName + ", " + groupName;
						}

						addValue(tempColName, sumValue);
					}
				} else {
					String tempColName = colName;
					JSONObject jsonObject = (JSONObject) this.colorByFlags.get(level);
					if ((allColorBy()) || (jsonObject.getBoolean("isColorBy")) || (!hasColorBy())) {
						tempColName = "".equals(colName) ? groupName : colName + ", " + groupName;
					}

					// The color is chosen from the current addCount before the duplicate check, so
					// each new key gets the next palette entry when a level is flagged. Keys East,
					// West, East get entries 0 and 1, and the second East is skipped.
					String colorInfo = resolveColumnValue(group, this.addCount, "");
					if (findRecordValue(tempColName) == null) {
						this.addCount += 1;
						JSONObject colorValue = new JSONObject();
						colorValue.put(tempColName, colorInfo);
						this.recordValues.put(colorValue);
					}

				}
			}
		}
	}

	private Double sumValues(List groups, WGroupModel dataModel, int level) {
		Double total = Double.valueOf(0.0D);

		int size = groups.size();
		for (int i = 0; i < size; i++) {
			WGroup group = (WGroup) groups.get(i);

			Double groupSum = Double.valueOf(0.0D);

			List subGroups = group.getSubGroups();
			Map groupAttributes = group.getAttributes();
			if (subGroups != null) {
				groupSum = sumValues(subGroups, dataModel.getNext(), level + 1);
			}
			if (group.isLeafGroup()) {
				// Without a size column every leaf weighs 100, giving equal sizes.
				Double leafSum = Double.valueOf(100.0D);
				if (this.runtimeSizeSummary.trim().length() > 0) {
					leafSum = summaryValue(group.getGroupRecord(), dataModel, this.runtimeSizeSummary);
				}
				// A null or negative raw size keeps groupSum at 0 and sets "isValid" to "true".
				if ((leafSum != null) && !(leafSum.doubleValue() < 0.0D)) {
					groupSum = toScale(this.sizeAlgorithm, leafSum);
					// Log scales give 0 for a value of 1 and -Infinity for 0; such leaves are also
					// marked "true".
					if ((groupSum.doubleValue() <= 0.0D) || (groupSum.isInfinite())) {
						groupAttributes.put("isValid", "true");
					} else {
						groupAttributes.put("isValid", "false");
					}
				} else {
					groupAttributes.put("isValid", "true");
				}

				if (this.runtimeColorSummary.trim().length() > 0) {
					Double sumValue = summaryValue(group.getGroupRecord(), dataModel, this.runtimeColorSummary);

					sumValue = toScale(this.colorAlgorithm, sumValue);
					groupAttributes.put("colorBySumV", sumValue);
				}
			}
			// A negative sum, such as log10 of 0.5 (about -0.3) or -Infinity, gets no "sum"
			// attribute and is left out of the parent total.
			if (groupSum.doubleValue() >= 0.0D) {
				groupAttributes.put("sum", groupSum);
				total = Double.valueOf(total.doubleValue() + groupSum.doubleValue());
			}
		}
		return total;
	}

	private void addValue(String colName, Double valueObj) {
		// Values are grouped by key in arrival order; repeated values are kept.
		if (this.valuesByColor.get(colName) == null) {
			JSONArray values = new JSONArray();
			values.add(valueObj);
			this.valuesByColor.put(colName, values);
		} else {
			((JSONArray) this.valuesByColor.get(colName)).add(valueObj);
		}
	}

	/**
	 * Finds the column by case-insensitive name in this level's metadata and reads the cell at the
	 * same index. It throws if the column is missing and returns null for a database null or a
	 * level without metadata. A non-null value must be a Number.
	 */
	private Double summaryValue(WRecord record, WGroupModel dataModel, String column) {
		Double result = null;
		List metaDatas = dataModel.getGroupMetaDatas();
		if (metaDatas != null) {
			int cellIndex = -1;
			int sqlType = 2147483647;
			int size = metaDatas.size();
			for (int k = 0; k < size; k++) {
				WMetaData meta = (WMetaData) metaDatas.get(k);
				if (column.equalsIgnoreCase(meta.getColumnName())) {
					cellIndex = k;
					sqlType = meta.getSqlType();
					break;
				}
			}
			if (cellIndex == -1) {
				throw new RuntimeException("Not found mapping column " + column);
			}

			WDbValue dbValue = record.getCell(cellIndex);
			if (dbValue.isNull()) {
				result = null;
			} else {
				result = Double.valueOf(((Number) dbValue.getValue()).doubleValue());
			}
		}
		return result;
	}

	/**
	 * Example: 1000 with strategy 1 gives 3. Null passes through every strategy. Log of 0 gives
	 * -Infinity, and log of a negative gives NaN.
	 */
	private Double toScale(int strategy, Double value) {
		Double scaledValue = Double.valueOf(0.0D);
		switch (strategy) {
		case 0:
			scaledValue = value;
			break;
		case 1:
			if (value == null) {
				scaledValue = null;
			} else {
				scaledValue = Double.valueOf(Math.log10(value.doubleValue()));
			}
			break;
		case 2:
			if (value == null) {
				scaledValue = null;
			} else {
				scaledValue = Double.valueOf(Math.log(value.doubleValue()));
			}
			break;
		default:
			scaledValue = value;
		}

		return scaledValue;
	}

	private void buildLabels(List groups, WGroupModel dataModel, String colName, int level) {
		int size = groups.size();
		for (int i = 0; i < size; i++) {
			String colorValueName = "";

			WGroup group = (WGroup) groups.get(i);
			List subGroups = group.getSubGroups();
			Map groupAttributes = group.getAttributes();

			String groupName = mapGroupName(group.getGroupName().toString(), this.objectTypeMap, dataModel.getGroupMetaData());

			if (subGroups != null) {
				String tempColName = colName;
				JSONObject jsonObject = (JSONObject) this.colorByFlags.get(level);
				// Keys here follow the rule buildColumnNames uses when no color column is set,
				// whether or not one is set.
				if ((allColorBy()) || (jsonObject.getBoolean("isColorBy")) || (!hasColorBy())) {
					tempColName = "".equals(colName) ? groupName : colName + ", " + groupName;
				}

				buildLabels(subGroups, dataModel.getNext(), tempColName, level + 1);
			}
			if (group.isLeafGroup()) {
				colorValueName = "";
				String tempColName = colName;

				JSONObject jsonObject = (JSONObject) this.colorByFlags.get(level);
				if ((allColorBy()) || (jsonObject.getBoolean("isColorBy")) || (!hasColorBy())) {
					tempColName = "".equals(colName) ? groupName : colName + ", " + groupName;
				}

				Object colorValue = null;
				if (this.runtimeColorSummary.trim().length() > 0) {
					// The color comes from the key's gradient, or from the default one. When a
					// color-by level exists and no record value is stored, the legend value is the
					// key's palette string.
					colorValueName = resolveColumnValue(group, 0, tempColName);
					if ((findRecordValue(tempColName) == null) && (hasColorBy())) {
						colorValue = this.valuesByName.get(tempColName);
					}
				} else {
					// Relies on buildColumnNames having stored this key; it uses the same naming
					// rule in this mode, so the key is present.
					colorValue = findRecordValue(tempColName);
					colorValueName = colorValue.toString();
				}

				// One legend item per distinct key; the first leaf to reach a key decides its
				// value.
				if (findLegendValue(tempColName) == null) {
					JSONObject legendItem = new JSONObject();
					legendItem.put(tempColName, colorValue);
					this.legendItems.put(legendItem);
				}

				groupAttributes.put("colorInfo", colorValueName);
			}
		}
	}

	private Object findRecordValue(String key) {
		// Linear scan over single-key objects; the first non-null match wins, so a key stored with
		// a null value counts as absent.
		Object result = null;
		int size = this.recordValues.size();
		for (int i = 0; i < size; i++) {
			JSONObject valueObj = (JSONObject) this.recordValues.get(i);
			if (valueObj.get(key) != null) {
				result = valueObj.get(key);
				break;
			}
		}
		return result;
	}

	private Object findLegendValue(String key) {
		// Same scan as findRecordValue, over the legend items.
		Object result = null;
		int size = this.legendItems.size();
		for (int i = 0; i < size; i++) {
			JSONObject valueObj = (JSONObject) this.legendItems.get(i);
			if (valueObj.get(key) != null) {
				result = valueObj.get(key);
				break;
			}
		}
		return result;
	}

	// Splits the groups into two rectangles at groupSplitIndex and recurses; stores the separator lines.
	private void layoutRects(List groups, Rectangle rect, int groupSplitIndex, int initialX, int initialY, Double totalSum, int level) {
		int size = groups.size();
		if (groupSplitIndex > 0) {
			Rectangle rect1 = new Rectangle();
			Rectangle rect2 = new Rectangle();

			Double sumNumber = sumRange(groups, 0, groupSplitIndex);
			int line1X1 = 0;
			int line1Y1 = 0;
			int line1X2 = 0;
			int line1Y2 = 0;

			JSONObject styleObj = (JSONObject) this.borderStyles.get(level);
			int lineWidth = styleObj.getInt("lineWidth");
			int y = 0;

			// Splits across the longer side. Example: width 200, line width 2, left groups summing
			// 30 of 100. rect1 is (int)(0.3 * 198) = 59 wide, and rect2 starts 61 further right
			// and is 139 wide.
			if (rect.width >= rect.height) {
				y = (int) (sumNumber.doubleValue() / totalSum.doubleValue() * (rect.width - lineWidth));

				rect1.y = initialY;
				rect2.y = initialY;

				rect1.height = rect.height;
				rect2.height = rect.height;

				rect1.width = y;
				rect2.width = (rect.width - rect1.width - lineWidth);

				rect1.x = initialX;
				rect2.x = (initialX + rect1.width + lineWidth);
				line1X1 = initialX + rect1.width;
				line1X2 = initialX + rect1.width;
				line1Y1 = initialY;
				line1Y2 = initialY + rect.height;
			} else {
				y = (int) (sumNumber.doubleValue() / totalSum.doubleValue() * (rect.height - lineWidth));

				rect1.x = initialX;
				rect2.x = initialX;

				rect1.width = rect.width;
				rect2.width = rect.width;

				rect1.height = y;
				rect2.height = (rect.height - rect1.height - lineWidth);

				rect1.y = initialY;
				rect2.y = (initialY + rect1.height + lineWidth);
				line1X1 = initialX;
				line1X2 = initialX + rect.width;
				line1Y1 = rect2.y;
				line1Y2 = rect2.y;
			}

			List group1 = groups.subList(0, groupSplitIndex);
			List group2 = groups.subList(groupSplitIndex, size);

			// Each half gets its own split index, starting from that half's sum as the threshold.
			int groupSplitIndex1 = splitIndex(group1, sumNumber);
			Double sumNumber1 = sumRange(groups, groupSplitIndex, size);

			int groupSplitIndex2 = splitIndex(group2, sumNumber1);

			JSONArray positionObJ = new JSONArray();

			JSONObject xyVal1 = new JSONObject();
			xyVal1.put("x", Integer.valueOf(line1X1));
			xyVal1.put("y", Integer.valueOf(line1Y1));
			positionObJ.put(xyVal1);

			JSONObject xyVal2 = new JSONObject();
			xyVal2.put("x", Integer.valueOf(line1X2));
			xyVal2.put("y", Integer.valueOf(line1Y2));
			positionObJ.put(xyVal2);

			// The stored line is the start point, the end point and the border style of this
			// level.
			positionObJ.put(styleObj);

			this.layoutRectsJson.put(positionObJ);

			layoutRects(group1, rect1, groupSplitIndex1, rect1.x, rect1.y, sumNumber, level);

			layoutRects(group2, rect2, groupSplitIndex2, rect2.x, rect2.y, sumNumber1, level);
		} else {
			// A split index of 0 means no further split: each group takes the whole rectangle.
			// Groups with sub-groups give up the title height at the top to their children.
			for (int i = 0; i < size; i++) {
				WGroup group = (WGroup) groups.get(i);
				List subGroups = group.getSubGroups();

				Map groupAttributes = group.getAttributes();

				// Title heights are read by nesting level, the same index used for borderStyles.
				int height = ((Integer) this.groupTitleHeights.get(level)).intValue();
				if (subGroups != null) {
					int splitIndex = splitIndex(subGroups, (Double) groupAttributes.get("sum"));

					int subRectHeight = rect.height - height;

					rect.height = subRectHeight;
					layoutRects(subGroups, rect, splitIndex, initialX, initialY + height, totalSum, level + 1);
				}

				JSONObject paperLocation = new JSONObject();
				paperLocation.put("x", Integer.valueOf(initialX));
				paperLocation.put("y", Integer.valueOf(initialY));
				paperLocation.put("width", Integer.valueOf(rect.width));
				paperLocation.put("height", Integer.valueOf(rect.height));
				groupAttributes.put("rect", paperLocation);
			}
		}
	}

	// Finds the index that splits the groups into two parts with the closest sums.
	private int splitIndex(List groups, Double total) {
		int index = 0;
		Double groups1Sum = Double.valueOf(0.0D);
		Double groups2Sum = Double.valueOf(0.0D);
		Double diff = Double.valueOf(0.0D);
		int size = groups.size();
		// Example: sums 50, 30 and 20 with a total of 100. Cut 1 gives |50 - 50| = 0 and cut 2
		// gives 60, so 1 is returned. A single group, or no cut with a difference below the total,
		// returns 0.
		for (int i = 1; i < size; i++) {
			groups1Sum = sumRange(groups, 0, i);
			groups2Sum = sumRange(groups, i, size);
			diff = Double.valueOf(Math.abs(groups1Sum.doubleValue() - groups2Sum.doubleValue()));
			if (diff.doubleValue() < total.doubleValue()) {
				total = diff;
				index = i;
			}
		}
		return index;
	}

	private Double sumRange(List groups, int startIndex, int endIndex) {
		Double result = Double.valueOf(0.0D);
		// Each group in the range must carry a "sum" attribute, which sumValues sets only for
		// non-negative sums.
		for (int i = startIndex; i < endIndex; i++) {
			WGroup group = (WGroup) groups.get(i);
			Map groupAttributes = group.getAttributes();
			Double sumDouble = (Double) groupAttributes.get("sum");

			result = Double.valueOf(result.doubleValue() + sumDouble.doubleValue());
		}
		return result;
	}

	private String resolveColumnValue(WGroup group, int i, String colName) {
		String colorInfo = "#000000";
		int colorListSize = this.colorList.size();
		Map groupAttributes = group.getAttributes();
		// With conditions the color comes from the group's condition items; a group without a
		// "conditionItems" attribute stays black.
		if (this.hasConditions) {
			int currentColorIndex = 0;
			if (groupAttributes.get("conditionItems") != null) {
				List conditionProps = (List) groupAttributes.get("conditionItems");
				if (conditionProps.size() == 0) {
					if (this.conditionProperties.size() > 0) {
						String subColorStr = "";
						ConditionValueProperty currentProperty = (ConditionValueProperty) this.conditionProperties.get(0);
						// Only a first default property named "0" is used; characters 3 to 8 of
						// its unit string become the hex color.
						if (currentProperty.getPropertyName().equals("0")) {
							subColorStr = currentProperty.getUnitStringValue();
							colorInfo = '#' + subColorStr.substring(3, 9);
						}
					}
				} else {
					ConditionValueItem conditionItem = (ConditionValueItem) conditionProps.get(0);
					colorInfo = conditionItem.getInstance();
				}
			}
		} else if (this.runtimeColorSummary.trim().length() == 0) {
			// Without a color column, colors come from the palette: by index when a level is
			// flagged, otherwise always the first entry.
			if (hasColorBy())
				colorInfo = colorItem(i % colorListSize);
			else
				colorInfo = colorItem(0);
		} else {
			// colName selects the key's gradient; colorForValue turns null, NaN or infinite values
			// into the null color.
			Double colorSum = (Double) groupAttributes.get("colorBySumV");
			if (hasColorBy()) {
				ColorGradient gradient = (ColorGradient) this.gradientsByName.get(colName);
				colorInfo = colorForValue(gradient, colorSum);
			} else {
				colorInfo = colorForValue(this.defaultGradient, colorSum);
			}
		}
		return colorInfo;
	}

	private boolean hasColorBy() {
		// True if any level is flagged color-by; false when there are no levels.
		boolean flag = false;

		int size = this.colorByFlags.size();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = (JSONObject) this.colorByFlags.get(i);
			if (!jsonObject.getBoolean("isColorBy")) {
				continue;
			}
			flag = true;
			break;
		}

		return flag;
	}

	private boolean allColorBy() {
		// True only if every level is flagged, and also when there are no levels.
		boolean flag = true;

		int size = this.colorByFlags.size();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = (JSONObject) this.colorByFlags.get(i);
			if (jsonObject.getBoolean("isColorBy")) {
				continue;
			}
			flag = false;
			break;
		}

		return flag;
	}

	// Converts a pattern entry (solid color or gradient starting with 'g') into "color,alpha" or "angle-from-to,alpha".
	private String colorItem(int index) {
		String retCs = "";
		int tmpIndex = index;
		if (!this.varyColorByValues) {
			tmpIndex = 0;
		}

		String colorsetStr = this.colorList.get(tmpIndex).toString();
		int colorSetLength = colorsetStr.length();
		// 103 is the char 'g'. Gradient entries hold the start color at characters 5-10, the end
		// color at 13-18, four three-digit numbers at 19-30 and the transparency from 31 on.
		if (colorsetStr.indexOf(103) == 0) {
			String[] rects = computeGradientAngle(Double.valueOf(colorsetStr.substring(19, 22)).doubleValue() / 100.0D, Double
					.valueOf(colorsetStr.substring(22, 25)).doubleValue() / 100.0D, Double.valueOf(colorsetStr.substring(25, 28)).doubleValue() / 100.0D, Double
					.valueOf(colorsetStr.substring(28, 31)).doubleValue() / 100.0D);

			String startColorStr = '#' + colorsetStr.substring(5, 11);
			String toStr = '#' + colorsetStr.substring(13, 19);
			Double transStr = Double.valueOf(colorsetStr.substring(31, colorSetLength));
			Double transparencyPer2 = null;
			// Transparency t percent becomes alpha 1 - t/100, so 40 gives 0.6 and 0 gives 1.0.
			if (transStr.doubleValue() == 0.0D)
				transparencyPer2 = Double.valueOf(1.0D);
			else {
				transparencyPer2 = Double.valueOf(1.0D - transStr.doubleValue() / 100.0D);
			}

			String rectistr = rects[1];
			String angleP1 = rects[0];

			// When computeGradientAngle reports reverse, the end color is written before the start
			// color.
			if (rectistr.equalsIgnoreCase("true"))
				retCs = angleP1 + '-' + toStr + '-' + startColorStr + "," + transparencyPer2;
			else {
				retCs = angleP1 + '-' + startColorStr + '-' + toStr + "," + transparencyPer2;
			}
		} else {
			// Solid entries hold the color at characters 3-8 and the transparency from 9 on.
			Double transStr = Double.valueOf(colorsetStr.substring(9, colorSetLength));
			Double transparencyPer2 = null;
			if (transStr.doubleValue() == 0.0D)
				transparencyPer2 = Double.valueOf(1.0D);
			else {
				transparencyPer2 = Double.valueOf(1.0D - transStr.doubleValue() / 100.0D);
			}
			retCs = '#' + colorsetStr.substring(3, 9) + "," + transparencyPer2;

			// An entry whose text between the first character and the last three reads "No_Color"
			// becomes white with the same alpha.
			if (colorsetStr.substring(1, colorSetLength - 3).equals("No_Color")) {
				retCs = "#ffffff," + transparencyPer2;
			}
		}
		return retCs;
	}

	private String colorForValue(ColorGradient gradient, Double value) {
		String colorInfo = "#000000";

		// A value that is null, NaN or infinite gets the null color, with its two-character prefix
		// replaced by '#'. If the gradient gives no color, the value stays black.
		if ((null != value) && (!Double.isNaN(value.doubleValue())) && (!Double.isInfinite(value.doubleValue()))) {
			Color c = gradient.getColor(value);
			if (c != null) {
				colorInfo = StringUtil.formatColor(c.getRGB());
			}
		} else {
			colorInfo = "#" + this.nullColor.substring(2);
		}
		return colorInfo;
	}

	private String[] computeGradientAngle(Double p1, Double p2, Double p3, Double p4) {
		int angle = 0;
		String isReverse = "false";
		String isEqual = "false";
		// The inputs are scaled back to integers: p1 and p3 act as the x of two points, p2 and p4
		// as their y.
		int angle1 = (new Double(p1.doubleValue() * 100.0D)).intValue();
		int angle2 = (new Double(p3.doubleValue() * 100.0D)).intValue();
		int angle3 = (new Double(p2.doubleValue() * 100.0D)).intValue();
		int angle4 = (new Double(p4.doubleValue() * 100.0D)).intValue();
		String[] result = new String[3];

		// Coinciding points give angle 0 and isEqual "true". The same x gives 90, reversed when
		// the first y is larger.
		if ((angle1 == angle2) && (angle3 == angle4)) {
			isEqual = "true";
		} else if (angle1 == angle2) {
			angle = 90;
			if (angle3 > angle4)
				isReverse = "true";
			else
				isReverse = "false";
		} else {
			// Otherwise the slope angle in degrees, cut to an int and wrapped to be non-negative:
			// points (0,100) and (100,0) give about -45, which becomes about 315. The result is
			// reversed when the first x is larger.
			angle = (int) (Math.atan((double) (angle3 - angle4) / (angle1 - angle2)) * 180.0D / 3.141592653589793D);

			if (angle < 0)
				angle = 360 + angle;
			if (angle1 > angle2)
				isReverse = "true";
			else {
				isReverse = "false";
			}

		}

		// colorItem reads only the angle and the reverse flag.
		result[0] = (angle + "");
		result[1] = isReverse;
		result[2] = isEqual;

		return result;
	}

	private String mapGroupName(String text, KVMapDef objectTypeMap2, WMetaData meta) {
		if (objectTypeMap2 == null) {
			return text;
		}

		// Mapping goes from column id to dictionary id through col2dic, then from dictionary id to
		// a value map through dic2map.
		KVMapDef blColNames = (KVMapDef) objectTypeMap2.get("blColNames");

		KVMapDef col2dic = null;

		KVMapDef dic2map = null;
		if (blColNames != null) {
			col2dic = (KVMapDef) blColNames.get("col2dic");
			dic2map = (KVMapDef) blColNames.get("dic2map");
		}

		String originValue = text;
		String returnValue = originValue;
		// Blank text, or a column without a BL column name, is returned unchanged.
		if ((originValue == null) || (originValue.trim().length() == 0)) {
			return returnValue;
		}

		String blId = meta.getBLColumnName();
		if ((blId == null) || (blId.trim().length() == 0)) {
			return returnValue;
		}

		String dicId = null;
		if (col2dic != null) {
			dicId = (String) col2dic.get(blId);
			if (dicId != null) {
				KVMapDef groupBy = (KVMapDef) dic2map.get(dicId);
				if (groupBy != null) {
					// A value with no entry in the map falls through and is returned as it came.
					String mV = (String) groupBy.get(originValue);
					if (mV != null) {
						return mV;
					}
				}
			}
		}
		return originValue;
	}

}

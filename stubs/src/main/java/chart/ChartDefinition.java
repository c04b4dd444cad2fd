// Stand-in for a class of the missing report engine, written from its callers.
package chart;

import chart.data.ChartDataSetInfo;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ChartDefinition {

	// What a chart shows: the category and series elements and, per chart type, its value fields
	// ({kind, display name, element}: kind 0 an element, 1 a constant, 2 an average).
	private String category, series, splitSize, motion;

	private final List<Object[]> types = new java.util.ArrayList<Object[]>();

	private boolean detail, bvData, realTime;

	private int interval, valueNumber;

	private Vector uniqueKeys;

	public ChartDefinition() {
	}

	public ChartDefinition(String string, String string2) {
		category = string;
		series = string2;
	}

	public void addType(String string, boolean b) {
		addType(string, new java.util.ArrayList<String[]>(), b, -1);
	}

	public void addType(String string, List<String[]> list, boolean b, int i) {
		types.add(new Object[] { string, Boolean.valueOf(b), list });
	}

	// The values of a chart type are shown by another type, on the secondary axis when b.
	public void changeType(String string, String string2, boolean b) {
		for (Object[] t : types)
			if (t[0].equals(string)) {
				t[0] = string2;
				t[1] = Boolean.valueOf(b);
			}
	}

	// The value elements of each chart type, in the order of getChartDatasetSequence.
	public List getAllShowValues() {
		List all = new java.util.ArrayList();
		for (Object name : getChartDatasetSequence()) {
			List<String[]> values = (List<String[]>) (getY1Datasets().containsKey(name) ? getY1Datasets() : getY2Datasets()).get(name);
			String[] elements = new String[values.size()];
			for (int i = 0; i < elements.length; i++)
				elements[i] = values.get(i)[2];
			all.add(elements);
		}
		return all;
	}

	public String getCategory() {
		return category;
	}

	public ChartDataSetInfo[] getChartDataSetInfos() {
		return null;
	}

	// The chart types, those of the primary axis first.
	public List getChartDatasetSequence() {
		List names = new java.util.ArrayList(getY1Datasets().keySet());
		names.addAll(getY2Datasets().keySet());
		return names;
	}

	public ChartDefinition getCopyInstance() {
		ChartDefinition copy = new ChartDefinition();
		copy.readFromString(toString());
		copy.uniqueKeys = uniqueKeys;
		return copy;
	}

	public String getDataSplitSize() {
		return splitSize;
	}

	public int getDisplayValueNumber() {
		return valueNumber;
	}

	// The elements of the value fields (as getIndexedValueNames).
	public String[] getIndexedFieldNames() {
		return getIndexedValueNames();
	}

	// The elements of the value fields, in order.
	public String[] getIndexedValueNames() {
		List<String> names = new java.util.ArrayList<String>();
		for (Object[] t : types)
			for (String[] v : (List<String[]>) t[2])
				names.add(v[2]);
		return names.toArray(new String[0]);
	}

	public boolean getIsRealTimeChart() {
		return realTime;
	}

	public String getMotionField() {
		return motion;
	}

	public int getRefreshInterval() {
		return interval;
	}

	public String getSeries() {
		return series;
	}

	public List<String> getShowValueGotoDetailFields(String string, String string2, boolean b) {
		return null;
	}

	public ShowValuesGotoDetailInfo getShowValueGotoDetailInfo(String string, String string2, boolean b) {
		return null;
	}

	// Show-value settings of the chart's values: none are defined here.
	public List getShowValueInfoList() {
		return new java.util.ArrayList();
	}

	public Vector getUniqueKeys() {
		return uniqueKeys;
	}

	// The value fields by chart type of the primary (Y1) and the secondary (Y2) axis.
	public Map getY1Datasets() {
		return datasets(false);
	}

	public Map getY2Datasets() {
		return datasets(true);
	}

	private Map datasets(boolean secondary) {
		Map map = new java.util.LinkedHashMap();
		for (Object[] t : types)
			if (((Boolean) t[1]).booleanValue() == secondary)
				map.put(t[0], t[2]);
		return map;
	}

	public boolean is3DEffect() {
		return false;
	}

	public boolean isBVData() {
		return bvData;
	}

	public boolean isDetail() {
		return detail;
	}

	public boolean isHeatMapChart() {
		return false;
	}

	public boolean isMotionChart() {
		return false;
	}

	public boolean isORGChart() {
		return false;
	}

	public boolean isPieType() {
		return false;
	}

	public boolean isUsedSystemRefreshTimeForCategory() {
		return false;
	}

	public void processReplaceChartDefinition(String string, String string2) {
	}

	public void readFromString(String string) {
		java.util.List<String> t = new java.util.ArrayList<String>();
		for (java.util.StringTokenizer st = new java.util.StringTokenizer(string, ","); st.hasMoreTokens();)
			t.add(st.nextToken());
		int k = 3;
		category = decode(t.get(k));
		series = decode(t.get(k += 2));
		int count = Integer.parseInt(t.get(++k));
		String[] names = new String[count];
		for (int i = 0; i < count; i++)
			names[i] = decode(t.get(++k));
		int primary = Integer.parseInt(t.get(++k));
		types.clear();
		for (int i = 0; i < count; i++) {
			List<String[]> values = new java.util.ArrayList<String[]>();
			for (int n = Integer.parseInt(t.get(++k)); n > 0; n--)
				values.add(decode(t.get(++k)).split(";", 3));
			addType(names[i], values, i >= primary, -1);
		}
		splitSize = t.get(++k) + ";" + t.get(++k);
		k += 2;
		org.json.JSONObject o = new org.json.JSONObject(decode(t.get(++k)));
		motion = o.optString("motion", null);
		detail = o.optBoolean("detail");
		bvData = o.optBoolean("bv");
		realTime = o.optBoolean("realTime");
		interval = o.optInt("interval");
		valueNumber = o.optInt("valueNumber");
	}

	// The text form the project's ChartDefObject reads: a version, category and series, the chart types
	// (primary ones first) each with its value fields "kind;display name;element", the value rows and
	// columns, the sparkline flag, no type info, and the other settings as a JSON object.
	public String toString() {
		StringBuilder b = new StringBuilder("ChartDefinition,257,Category,").append(encode(category)).append(",Series,").append(encode(series));
		List<Object[]> ordered = new java.util.ArrayList<Object[]>();
		for (Object[] t : types)
			if (!((Boolean) t[1]).booleanValue())
				ordered.add(t);
		int primary = ordered.size();
		for (Object[] t : types)
			if (((Boolean) t[1]).booleanValue())
				ordered.add(t);
		b.append(',').append(ordered.size());
		for (Object[] t : ordered)
			b.append(',').append(encode((String) t[0]));
		b.append(',').append(primary);
		for (Object[] t : ordered) {
			List<String[]> values = (List<String[]>) t[2];
			b.append(',').append(values.size());
			for (String[] v : values)
				b.append(',').append(encode(v[0] + ";" + v[1] + ";" + v[2]));
		}
		String[] dims = (splitSize == null ? "1" : splitSize).split(";");
		b.append(',').append(dims[0]).append(',').append(dims.length > 1 ? dims[1] : "1").append(",false,0,");
		org.json.JSONObject o = new org.json.JSONObject();
		o.put("motion", motion).put("detail", detail).put("bv", bvData).put("realTime", realTime).put("interval", interval).put("valueNumber", valueNumber);
		return b.append(encode(o.toString())).toString();
	}

	private static String encode(String s) {
		return s == null ? "^0" : s.replace(",", "^");
	}

	private static String decode(String s) {
		return "^0".equals(s) ? null : s.replace("^", ",");
	}

	public void setBVData(boolean b) {
		bvData = b;
	}

	public void setDataSplitSize(String string) {
		splitSize = string;
	}

	public void setDetail(boolean b) {
		detail = b;
	}

	public void setDisplayValueNumber(int i) {
		valueNumber = i;
	}

	public void setIsRealTimeChart(boolean b) {
		realTime = b;
	}

	public void setMotionField(String string) {
		motion = string;
	}

	public void setRefreshInterval(int i) {
		interval = i;
	}

	public void setShowValueGotoDetailFields(String string, String string2, boolean b, List<String> list) {
	}

	public void setShowValueGotoDetailFieldsInfo(String string, String string2, boolean b, ShowValuesGotoDetailInfo showValuesGotoDetailInfo) {
	}

	public void setUniqueKeys(Vector<String> vector) {
		uniqueKeys = vector;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package chart;

import chart.data.ChartDataSetInfo;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ChartDefinition {

	// What a chart shows: the category and series elements and, per chart type, its value fields
	// ({kind, display name, element}: kind 0 an element, 1 a constant, 2 an average); its text form is
	// a JSON object.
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

	public void changeType(String string, String string2, boolean b) {
	}

	public List getAllShowValues() {
		return null;
	}

	public String getCategory() {
		return category;
	}

	public ChartDataSetInfo[] getChartDataSetInfos() {
		return null;
	}

	public List getChartDatasetSequence() {
		return null;
	}

	public ChartDefinition getCopyInstance() {
		return null;
	}

	public String getDataSplitSize() {
		return splitSize;
	}

	public int getDisplayValueNumber() {
		return valueNumber;
	}

	public String[] getIndexedFieldNames() {
		return null;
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

	public List getShowValueInfoList() {
		return null;
	}

	public Vector getUniqueKeys() {
		return uniqueKeys;
	}

	public Map getY1Datasets() {
		return null;
	}

	public Map getY2Datasets() {
		return null;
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
		org.json.JSONObject o = new org.json.JSONObject(string);
		category = o.optString("category", null);
		series = o.optString("series", null);
		splitSize = o.optString("split", null);
		motion = o.optString("motion", null);
		detail = o.optBoolean("detail");
		bvData = o.optBoolean("bv");
		realTime = o.optBoolean("realTime");
		interval = o.optInt("interval");
		valueNumber = o.optInt("valueNumber");
		types.clear();
		org.json.JSONArray ts = o.optJSONArray("types");
		for (int i = 0; ts != null && i < ts.length(); i++) {
			org.json.JSONObject t = ts.getJSONObject(i);
			List<String[]> values = new java.util.ArrayList<String[]>();
			org.json.JSONArray vs = t.getJSONArray("values");
			for (int j = 0; j < vs.length(); j++) {
				org.json.JSONArray v = vs.getJSONArray(j);
				values.add(new String[] { v.optString(0, null), v.optString(1, null), v.optString(2, null) });
			}
			addType(t.getString("type"), values, t.optBoolean("secondary"), -1);
		}
	}

	public String toString() {
		org.json.JSONObject o = new org.json.JSONObject();
		o.put("category", category).put("series", series).put("split", splitSize).put("motion", motion);
		o.put("detail", detail).put("bv", bvData).put("realTime", realTime).put("interval", interval).put("valueNumber", valueNumber);
		for (Object[] t : types) {
			org.json.JSONObject jt = new org.json.JSONObject().put("type", t[0]).put("secondary", t[1]);
			jt.put("values", new org.json.JSONArray((List<String[]>) t[2]));
			o.append("types", jt);
		}
		return o.toString();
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

/*
 * Parses a comma-separated chart definition string into category and series labels, an ordered
 * list of series chart-type names, and per-series value field lists split into primary and
 * secondary groups, plus counts, flags and optional trailing data. The constructor runs init, and
 * the getters then only read the parsed state, apart from setDetail. Every getter relies on one
 * pairing by position: series i in seriesNames matches entry i of primaryValues when i is below
 * the primary count, and otherwise entry i minus that count of secondaryValues. From that pairing
 * the class derives per-series data set infos with an axis, flat value lists, cumulative
 * boundaries and display descriptors.
 */
package com.mirevo.web.modules.component.client.layout.chart;

import com.mirevo.web.modules.component.client.layout.chart.calculate.ChartConstants;
import com.mirevo.web.modules.component.client.layout.chart.calculate.data.ChartDataSetInfo;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;
import java.util.StringTokenizer;

import jet.util.JStringToolKit;

public class ChartDefObject {

    private static final String COMMA = ",";
    private static final String FIELD_SEPARATOR = ";";
    // Token that stands for a null string in the definition
    private static final String NULL_MARKER = "^" + Integer.toHexString(0);
    /**
     * decode uses this as a regex to find caret characters, and encode uses it as a replacement
     * string, where the escaped form yields a literal caret.
     */
    private static final String CARET_REGEX = "\\^";
    private static final int KIND_BOOLEAN = 0;
    private static final int KIND_EQUALS = 1;
    private static final int KIND_EQUALS_IGNORE_CASE = 2;
    private static final int KIND_GET = 3;
    private static final int KIND_CHART_DATA_SET_INFOS = 5;
    private static final int KIND_CHART_TYPE = 6;
    private static final int KIND_GET_INT = 7;
    private static final int KIND_JSON_ARRAY = 0;
    private static final int KIND_JSON_OBJECT = 1;
    private static final int KIND_PRIM_TYPE = 2;
    private int valueRowCount = 0;
    private int valueColumnCount = 0;

    /**
     * Decoded labels from the definition; either becomes null when its token is the null marker.
     */
    public String category = "";
    public String series = "";

    private String bulletInfo = "";
    private String extraInfo;

    /**
     * Set from the token after the row and column counts. Boolean.valueOf yields true only for the
     * text "true" in any case, and isDetail and setDetail expose the flag.
     */
    private boolean sparkLineChart = false;
    private boolean hasTypeInfo = false;
    /**
     * mapType and typeCode keep these defaults unless the optional type-info token equals 1.
     */
    private int mapType = 5;
    private int typeCode = 20;

    /**
     * Stays null when the trailing extra-values section is absent or its count is zero.
     */
    private JSONArray extraValues;

    /**
     * Each element is a JSON object whose "key" is a series name and whose "value" is that series'
     * list of field objects, or null when the series has no fields.
     */
    private JSONArray primaryValues = new JSONArray();
    @SuppressWarnings("unchecked")
    private JSONArray secondaryValues = new JSONArray();
    @SuppressWarnings("unchecked")
    private List seriesNames = new JSONArray();

    public ChartDefObject(String chartDef) {
        init(chartDef);
    }

    /**
     * Reads tokens strictly in order: an ignored token, the version, an ignored token, the
     * category, an ignored token, the series, the series count and that many names, and the
     * primary count. Next come a field count and its fields for each series, then the row count,
     * column count and sparkline flag. StringTokenizer drops empty tokens, so two adjacent commas
     * act as one separator. A missing required token throws NoSuchElementException, and a
     * non-numeric count throws NumberFormatException.
     */
    @SuppressWarnings("unchecked")
    public void init(String chartDef) {
        boolean isBullet = false;
        StringTokenizer stk = new StringTokenizer(chartDef, COMMA);
        stk.nextToken();
        int version = Integer.parseInt(stk.nextToken());
        stk.nextToken();
        this.category = decode(stk.nextToken());
        stk.nextToken();
        this.series = decode(stk.nextToken());

        int seriesCount = Integer.parseInt(stk.nextToken());
        // Fresh lists on every call, so a second init does not append to the names or values of an
        // earlier one.
        this.seriesNames = new JSONArray();
        for (int i = 0; i < seriesCount; i++) {
            this.seriesNames.add(decode(stk.nextToken()));
        }

        this.primaryValues = new JSONArray();
        this.secondaryValues = new JSONArray();

        // The first primarySeriesCount series go to primaryValues and the rest to secondaryValues;
        // for example, three series with a count of 1 give one primary entry and two secondary
        // ones.
        int primarySeriesCount = Integer.parseInt(stk.nextToken());

        for (int i = 0; i < seriesCount; i++) {
            String seriesName = (String) this.seriesNames.get(i);
            // A name containing this text causes one extra bullet-info token to be read after the
            // sparkline flag.
            if (seriesName.indexOf("Bullet 2-D") != -1) {
                isBullet = true;
            }
            int valueCount = Integer.parseInt(stk.nextToken());

            JSONArray s;
            // A count of zero stores null as the series' value list rather than an empty array, so
            // readers must check for null.
            if (valueCount == 0) {
                s = null;
            } else {
                s = new JSONArray();
            }

            for (int j = 0; j < valueCount; j++) {
                JSONObject entry = new JSONObject();
                // Before version 257 each field takes two tokens, the display name and then the
                // calculation name, with field type 0. From 257 on, one token holds type, display
                // name and calculation name separated by semicolons; for example,
                // "1;Sales;SUM(SALES)" gives type 1.
                if (version < 257) {
                    entry.put("fieldType", Integer.valueOf(0));
                    entry.put("fldDispName", decode(stk.nextToken()));
                    entry.put("fldCalcName", decode(stk.nextToken()));
                } else {
                    String fldInfo = decode(stk.nextToken());
                    String[] fldValues = JStringToolKit.splitString(fldInfo, FIELD_SEPARATOR);
                    entry.put("fieldType", Integer.valueOf(Integer.parseInt(fldValues[0])));
                    entry.put("fldDispName", fldValues[1]);
                    entry.put("fldCalcName", fldValues[2]);
                }
                s.add(entry);
            }

            JSONObject valueObject = new JSONObject();
            valueObject.put("key", seriesName);
            valueObject.put("value", s);

            if (i < primarySeriesCount) {
                this.primaryValues.add(valueObject);
            } else {
                this.secondaryValues.add(valueObject);
            }
        }

        this.valueRowCount = Integer.parseInt(stk.nextToken());
        this.valueColumnCount = Integer.parseInt(stk.nextToken());

        this.sparkLineChart = Boolean.valueOf(stk.nextToken());

        if (isBullet) {
            this.bulletInfo = decode(stk.nextToken());
        }
        // The remaining sections are optional and are read only while tokens remain: a type-info
        // flag, then extra info, then a counted list of extra values.
        if (stk.hasMoreTokens()) {
            if (Integer.parseInt(stk.nextToken()) == 1) {
                this.hasTypeInfo = true;
                this.mapType = Integer.parseInt(stk.nextToken());
                this.typeCode = Integer.parseInt(stk.nextToken());
            }
        }
        if (stk.hasMoreTokens()) {
            this.extraInfo = decode(stk.nextToken());
        }

        if (stk.hasMoreTokens()) {
            int size = Integer.parseInt(stk.nextToken());
            if (size == 0) {
                this.extraValues = null;
            } else {
                this.extraValues = new JSONArray();
                for (int i = 0; i < size; i++) {
                    this.extraValues.add(decode(stk.nextToken()));
                }
            }
        }
    }

    /**
     * Turns null into the null marker and each comma into a caret, so a value can sit inside the
     * comma-separated definition.
     */
    private static final String encode(String str) {
        return str == null ? NULL_MARKER : str.replaceAll(COMMA, CARET_REGEX);
    }

    /**
     * Inverse of encode: the null marker becomes null and each caret becomes a comma.
     */
    private static final String decode(String str) {
        return str.equals(NULL_MARKER) ? null : str.replaceAll(CARET_REGEX, COMMA);
    }

    /**
     * Builds one info per series name, with the chart type mapped from the name. Series whose
     * index is at least the number of primary entries are put on axis 1; the others keep whatever
     * axis ChartDataSetInfo starts with.
     */
    public ChartDataSetInfo[] getChartDataSetInfos() {
        int size = this.seriesNames.size();
        ChartDataSetInfo[] infos = new ChartDataSetInfo[size];
        for (int i = 0; i < size; i++) {
            String name = (String) this.seriesNames.get(i);
            infos[i] = new ChartDataSetInfo(ChartConstants.mapTypeFromStrToInt(name));
            if (i >= this.primaryValues.size()) {
                infos[i].setAxisInfo(1);
            }
        }

        return infos;
    }

    /**
     * Decides from the first series' chart type, unlike isDetail, which returns the parsed
     * sparkline flag. Returns false when there are no series.
     */
    public boolean isSparklineChart() {
        ChartDataSetInfo[] infos = getChartDataSetInfos();
        if (infos != null && infos.length > 0) {
            return ChartConstants.isSparkLineChart(infos[0].getChartType());
        }

        return false;
    }

    /**
     * Compares the primitive type of the first series' chart type with the argument, returning
     * false when there are no series. Each call rebuilds the info array.
     */
    public boolean judgeChartType(int chartType) {
        ChartDataSetInfo[] infos = getChartDataSetInfos();
        if (infos != null && infos.length > 0) {
            return (ChartConstants.getPrimType(infos[0].getChartType()) == chartType);
        }
        return false;
    }

    /**
     * Concatenates the field objects of every series in series order, so primary series come first
     * because their indices come first. Series with no fields add nothing.
     */
    public JSONArray getAllShowValues() {

        String key = "";
        JSONArray allShowValues = new JSONArray();
        int seriesSize = this.seriesNames.size();
        int primarySize = this.primaryValues.size();
        for (int i = 0; i < seriesSize; i++) {
            String seriesName = (String) this.seriesNames.get(i);

            JSONArray seriesValues = null;
            if (i < primarySize) {
                seriesValues = findValues(this.primaryValues, seriesName, i);
            } else {
                seriesValues = findValues(this.secondaryValues, seriesName, i - primarySize);
            }

            int size = seriesValues == null ? 0 : seriesValues.size();
            for (int j = 0; j < size; j++) {
                allShowValues.add(seriesValues.get(j));
            }
        }

        return allShowValues;
    }

    /**
     * Keys match ignoring case and the search starts at the series' own position in its list, so
     * series of the same chart type, hence the same name, each get their own entry. Returns null
     * when nothing matches, and the stored value may itself be null.
     */
    private JSONArray findValues(@SuppressWarnings("rawtypes") JSONArray primaryValuesOrSecondaryValues, String seriesName, int position) {

        int length = primaryValuesOrSecondaryValues.size();
        for (int i = position; i < length; i++) {
            JSONObject object = primaryValuesOrSecondaryValues.getJSONObject(i);
            if (object.getString("key").equalsIgnoreCase(seriesName))
                return object.getJSONArray("value");
        }

        return null;
    }

    /**
     * Returns cumulative field counts with a leading 0, one element longer than the series list.
     * For example, field counts 2, 0 and 3 give [0, 2, 2, 5], so series i's fields in
     * getAllShowValues run from element i up to, but not including, element i + 1.
     */
    public JSONArray getSeparatingIndex() {
        JSONArray separatingIndex = new JSONArray();
        separatingIndex.add(0, Integer.valueOf(0));

        int primarySize = primaryValues.size();
        int size = this.seriesNames.size();
        JSONArray values = null;
        for (int i = 0; i < size; i++) {
            String seriesName = (String) this.seriesNames.get(i);

            if (i < primarySize) {
                values = findValues(this.primaryValues, seriesName, i);
                separatingIndex.add(i + 1, separatingIndex.getInt(i) + (values == null ? 0 : values.size()));
            } else {
                values = findValues(this.secondaryValues, seriesName, i - primarySize);
                separatingIndex.add(i + 1, separatingIndex.getInt(i) + (values == null ? 0 : values.size()));
            }
        }
        return separatingIndex;
    }

    /**
     * Returns one element per series holding its field list, null for a series without fields, so
     * positions line up with seriesNames.
     */
    public JSONArray getIndexedValueNames() {
        JSONArray valuesNames = new JSONArray();
        int size = this.seriesNames.size();
        int primarySize = primaryValues.size();
        for (int i = 0; i < size; i++) {
            String seriesName = (String) this.seriesNames.get(i);
            if (i < primarySize) {
                valuesNames.add(findValues(this.primaryValues, seriesName, i));
            } else {
                valuesNames.add(findValues(this.secondaryValues, seriesName, i - primarySize));
            }

        }
        return valuesNames;
    }

    public boolean isDetail() {
        return this.sparkLineChart;
    }

    public void setDetail(boolean detail) {
        this.sparkLineChart = detail;
    }

    /**
     * Builds display descriptors with valOrgName, chartType, valType, axisType and valDisName;
     * chart types are looked up by series name in the chart type enumeration map.
     */
    public JSONArray getShowValueInfoList() {
        JSONArray array = new JSONArray();
        // For heat map charts, a single entry built from the first series replaces the per-field
        // entries.
        boolean singleEntry = judgeChartType(ChartConstants.TYPE_HEATMAP);
        JSONObject map = ChartConstants.CHART_TYPE_ENUMERATIONS;
        if (singleEntry) {
            // Uses field type 0, axis 0 and an empty display name. Needs at least one series name,
            // or get(0) fails.
            JSONObject info = createShowValueInfo(0, 0, map.getInt((String) this.seriesNames.get(0)), "");
            info.put("valOrgName", "");
            array.add(info);
        } else {
            // Primary entries are added before secondary ones, so the order matches
            // getAllShowValues.
            addEntries(array, this.primaryValues);
            addEntries(array, this.secondaryValues);
        }
        return array;
    }

    private void addEntries(JSONArray array, JSONArray entries) {
        JSONObject map = ChartConstants.CHART_TYPE_ENUMERATIONS;

        int size = entries.size();
        for (int i = 0; i < size; i++) {
            JSONObject entry = (JSONObject) entries.get(i);
            JSONArray value = entry.getJSONArray("value");
            int type = map.getInt(entry.getString("key"));

            // Compared by reference, so only the secondaryValues list itself yields axis 1; any
            // other list, including primaryValues, yields axis 0.
            int axis = entries == this.secondaryValues ? 1 : 0;
            int entrySize = value == null ? 0 : value.size();
            for (int j = 0; j < entrySize; j++) {
                JSONObject v = value.getJSONObject(j);

                JSONObject infor = createShowValueInfo(v.getInt("fieldType"), axis, type, v.getString("fldDispName"));
                infor.put("valOrgName", v.getString("fldCalcName"));
                array.add(infor);
            }
        }
    }

    /**
     * valOrgName starts empty, and callers overwrite it with the calculation name where one
     * exists.
     */
    private JSONObject createShowValueInfo(int valType, int axis, int chartType, String dispName) {
        JSONObject entry = new JSONObject();
        entry.put("valOrgName", "");
        entry.put("chartType", chartType);
        entry.put("valType", valType);
        entry.put("axisType", axis);
        entry.put("valDisName", dispName);

        return entry;
    }

    /**
     * True when the first series' primitive chart type is LED or pie; each check rebuilds the info
     * array.
     */
    public Boolean isSPType1() {
        return (judgeChartType(ChartConstants.TYPE_LED) || judgeChartType(ChartConstants.TYPE_PIE));
    }

    /**
     * True when the first series' primitive chart type is org or heat map; each check rebuilds the
     * info array.
     */
    public Boolean isSPType2() {
        return (judgeChartType(ChartConstants.TYPE_ORG) || judgeChartType(ChartConstants.TYPE_HEATMAP));
    }
}

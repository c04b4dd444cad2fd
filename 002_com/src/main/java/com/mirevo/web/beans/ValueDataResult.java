/*
 * Wraps a ValuesDataModel as a result object and renders its values as JSON, each as a raw "real"
 * string plus a "disp" string that is formatted and then looked up in an NLS dictionary.
 * toJSONObject chooses between a flat list rendered with one sqlType and format and, for the
 * two-dimensional value type, rows rendered column by column with sqlTypeArray and formatArray.
 * Current selections, available indexes, type and format metadata and every string attribute are
 * copied alongside. The DRMode attribute selects the display mode passed to value2String, and
 * getRealValues returns a head, tail or full run of the raw values.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import jet.dataservice.api.adapter.ValuesDataModel;
import jet.dataservice.api.adapter.WDbValue;

public final class ValueDataResult extends DataResult implements ResultObject {

    /**
     * Attribute key whose value must parse as an int. Like every attribute, it is also copied into
     * the output JSON.
     */
    public static final String DRMODE = "DRMode";
    private ValuesDataModel dataModel;
    private int valType, sqlType;
    private String format;
    private Properties attributes;
    /**
     * Selections for the flat list mode, each put into "current" as is; curValuesArray serves the
     * array mode and must hold String[] elements.
     */
    private List curValues;
    private String[] formatArray;
    private int[] sqlTypeArray;
    private List curValuesArray;
    /**
     * the dictionary for NLS
     */
    private List nlsDictionary;
    private static final long serialVersionUID = 4349684983326623357L;

    /**
     * A null model is rejected because toJSONObject and getRealValues dereference it without
     * checks.
     */
    public ValueDataResult(ValuesDataModel dataModel) {
        if (dataModel == null) {
            throw new IllegalArgumentException("The dataModel can not be null.");
        }
        this.dataModel = dataModel;
        attributes = new Properties();
    }

    public ValueDataResult(ValuesDataModel dataModel, int valIndicator, int sqlType) {
        this(dataModel);
        this.valType = valIndicator;
        this.sqlType = sqlType;
    }

    /**
     * Both setValueType and setValType write valType.
     */
    public void setValueType(int valIndicator) {
        this.valType = valIndicator;
    }

    public int getValType() {
        return valType;
    }

    public void setValType(int valType) {
        this.valType = valType;
    }

    public void setSqlType(int sqlType) {
        this.sqlType = sqlType;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public List getCurValues() {
        return curValues;
    }

    public void setCurValues(List curValues) {
        this.curValues = curValues;
    }

    public String getAttribute(String key) {
        return attributes.getProperty(key);
    }

    public void setAttribute(String key, String value) {
        attributes.setProperty(key, value);
    }

    public Properties getAttributes() {
        return attributes;
    }

    public String[] getFormatArra() {
        return formatArray;
    }

    public void setFormatArra(String[] formatArra) {
        this.formatArray = formatArra;
    }

    public int[] getSqlTypeArra() {
        return sqlTypeArray;
    }

    public void setSqlTypeArra(int[] sqlTypeArra) {
        this.sqlTypeArray = sqlTypeArra;
    }

    public List getCurValuesArra() {
        return curValuesArray;
    }

    public void setCurValuesArra(List curValues) {
        this.curValuesArray = curValues;
    }

    public String getObjectClass() {
        return getClass().getName();
    }

    public Object toJSONObject() throws JSONException {
        JSONObject json = (JSONObject) super.toJSONObject();
        String modeStr = attributes.getProperty(DRMODE);
        // A missing DRMode gives 6; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException out of toJSONObject.
        int drMode = modeStr == null ? 6 : Integer.parseInt(modeStr);

        // value type 34: two-dimension value arrays
        if (valType == 34) {
            fillArrayJSON(json, drMode);
        } else {
            fillValuesJSON(json, drMode);
        }

        json.put("total", dataModel.getTotalCount());
        return json;
    }

    /**
     * Each row from getValuesArra becomes a JSON array of {real, disp} pairs. Column j always
     * reads sqlTypeArray[j], so that array must be set and at least as long as every row.
     * formatArray may be null or shorter: with a formatArray of length 1, column 0 is formatted
     * and column 1 shows its real value.
     */
    private void fillArrayJSON(JSONObject json, int drMode) throws JSONException {
        List<WDbValue[]> valArrayList = dataModel.getValuesArra();
        JSONArray values = new JSONArray();
        if (valArrayList != null) {
            for (WDbValue[] curValues : valArrayList) {
                JSONArray jArr = new JSONArray();
                int length = curValues.length;
                for (int j = 0; j < length; j++) {
                    JSONObject jVal = new JSONObject();
                    String rValue = value2UnFormattedlString(curValues[j], sqlTypeArray[j]);
                    String dValue = null;
                    if (formatArray == null || formatArray.length <= j) {
                        dValue = rValue;
                    } else {
                        dValue = value2String(curValues[j], sqlTypeArray[j], formatArray[j], true, drMode);
                    }
                    jVal.put("real", rValue);
                    jVal.put("disp", translate(dValue));
                    jArr.add(jVal);
                }
                values.add(jArr);
            }
        }
        json.put("list", values);

        List aIndexs = dataModel.getAvailableIndexs();
        if (aIndexs != null) {
            json.put("aIndexs", JSONArray.listToJSONArray(aIndexs));
        }

        // Each element is cast to String[], so any other element type fails here.
        if (curValuesArray != null) {
            JSONArray jArr = new JSONArray();
            int size = curValuesArray.size();
            for (int i = 0; i < size; i++) {
                String[] cs = (String[]) curValuesArray.get(i);
                JSONArray jCurArr = new JSONArray();
                for (String c : cs) {
                    jCurArr.put(c);
                }
                jArr.put(jCurArr);
            }
            json.put("current", jArr);
        }

        if (sqlTypeArray != null) {
            JSONArray jsonSqlTypes = new JSONArray();
            for (int sqltype : sqlTypeArray) {
                jsonSqlTypes.put(sqltype);
            }
            json.put("sqlType", jsonSqlTypes);
        }

        if (formatArray != null) {
            JSONArray jsonFormatArray = new JSONArray();
            for (String f : formatArray) {
                jsonFormatArray.put(f);
            }
            json.put("format", jsonFormatArray);
        }

        // Attributes are written last, so one keyed "list", "current", "sqlType" or "format"
        // replaces the value built above; "total" is put afterwards in toJSONObject and overrides
        // an attribute of that name.
        Enumeration enumes = attributes.keys();
        while (enumes.hasMoreElements()) {
            String key = (String) enumes.nextElement();
            json.put(key, attributes.getProperty(key));
        }
    }

    /**
     * Unlike the array mode, a format made only of whitespace also counts as no format here.
     */
    private void fillValuesJSON(JSONObject json, int drMode) throws JSONException {
        JSONArray values = new JSONArray();
        List curValues = dataModel.getValues();
        if (curValues != null) {
            for (Iterator it = curValues.iterator(); it.hasNext();) {
                JSONObject jVal = new JSONObject();
                WDbValue val = (WDbValue) it.next();
                String rValue = value2UnFormattedlString(val, sqlType);
                String dValue = null;
                if (format == null || format.trim().length() == 0) {
                    dValue = rValue;
                } else {
                    dValue = value2String(val, sqlType, format, true, drMode);
                }
                jVal.put("real", rValue);
                jVal.put("disp", translate(dValue));
                values.put(jVal);
            }
        }

        json.put("list", values);

        // Unavailable values are formatted through the four-argument value2String, which takes no
        // drMode.
        List unavailableList = dataModel.getUnAvailableValues();
        if (unavailableList != null) {
            JSONArray unList = new JSONArray();
            for (Iterator it = unavailableList.iterator(); it.hasNext();) {
                JSONObject jVal = new JSONObject();
                WDbValue val = (WDbValue) it.next();
                String rValue = value2UnFormattedlString(val, sqlType);
                String dValue = null;
                if (format == null || format.trim().length() == 0) {
                    dValue = rValue;
                } else {
                    dValue = value2String(val, sqlType, format, true);
                }
                jVal.put("real", rValue);
                jVal.put("disp", translate(dValue));
                unList.put(jVal);
            }
            json.put("unlist", unList);
        }

        List aIndexs = dataModel.getAvailableIndexs();
        if (aIndexs != null) {
            json.put("aIndexs", JSONArray.listToJSONArray(aIndexs));
        }

        // this.curValues is the selection list, not the local curValues read from the model above.
        if (this.curValues != null) {
            JSONArray jArr = new JSONArray();
            int size = this.curValues.size();
            for (int i = 0; i < size; i++) {
                jArr.put(this.curValues.get(i));
            }
            json.put("current", jArr);
        }

        json.put("sqlType", sqlType);
        // The default pattern is stored into the field itself, so a later call formats display
        // values with it whenever that pattern is not blank.
        if (format == null) {
            format = StringUtil.getDefaultFormatPattern(sqlType);
        }
        json.put("format", format);

        Enumeration enumes = attributes.keys();
        while (enumes.hasMoreElements()) {
            String key = (String) enumes.nextElement();
            json.put(key, attributes.getProperty(key));
        }
    }

    /**
     * @param start return n first values, if the value <=0, ignore the param
     * @param end return n last values, if the value <=0, ignore the param
     */
    public JSONArray getRealValues(int start, int end) throws JSONException {
        // Start takes precedence over end, and both are clamped to the list size. With five
        // values: start 2 returns indexes 0 and 1; start 0 and end 2 returns indexes 4 then 3, so
        // the tail comes in reverse order; both at most 0 returns all five in order.
        JSONArray jRealValues = new JSONArray();
        List values = dataModel.getValues();
        if (values != null) {
            int size = values.size();
            int i;
            Object val;
            if (start > 0) {
                if (size < start) {
                    start = size;
                }
                for (i = 0; i < start; i++) {
                    val = values.get(i);
                    jRealValues.add(value2UnFormattedlString((WDbValue) val, sqlType));
                }
            } else if (end > 0) {
                if (size < end) {
                    end = size;
                }
                for (i = size - 1, start = size - end; i >= start; i--) {
                    val = values.get(i);
                    jRealValues.add(value2UnFormattedlString((WDbValue) val, sqlType));
                }
            } else {
                for (Iterator it = values.iterator(); it.hasNext();) {
                    jRealValues.add(value2UnFormattedlString((WDbValue) it.next(), sqlType));
                }
            }
        }

        return jRealValues;
    }

    /**
     *
     * @return nlsDictionary the dictionary for NLS
     */
    public List getNlsDictionary() {
        return nlsDictionary;
    }

    /**
     * Set the value display for current language
     *
     * @param nlsDictionary the nlsDictionary to set
     */
    public void setNlsDictionary(List nlsDictionary) {
        this.nlsDictionary = nlsDictionary;
    }

    /**
     * translate the display value if it is listed in the dictionary of NLS
     *
     * @param value
     * @return the translated value
     */
    private String translate(String value) {
        // With no dictionaries the display value passes through unchanged.
        if (nlsDictionary == null || nlsDictionary.isEmpty()) {
            return value;
        }
        String translated = null;
        // Dictionaries are tried in list order and the first non-null translation wins; every
        // element must be a KVMapDef.
        for (Iterator it = nlsDictionary.iterator(); it.hasNext();) {
            KVMapDef nls = (KVMapDef) it.next();
            translated = (String) nls.get(value);
            if (translated != null) {
                return translated;
            }
        }
        return value;
    }
}

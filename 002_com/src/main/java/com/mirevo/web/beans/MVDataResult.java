/*
 * Extends DataResult with parameter values, text values and a container data model, and serializes
 * them as two parallel arrays: disps with display strings and reals with the matching raw values.
 * toJSONObject gathers pairs from the parameter lists, then the text lists, then every cell of the
 * data model, keeping only the first display seen for each real value. sortPairs then orders the
 * pairs by real value. The setters only store references, so data and each value list with its
 * display list must be set before serialization.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.MVContainerDataModel;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;

public class MVDataResult extends DataResult {

    /**
     * Parallel to paramDispValue: the display at the same index pairs with each raw value, and
     * both are read by index during serialization.
     */
    private List paramValue;

    private List paramDispValue;

    /**
     * Parallel to textDispValue in the same way as the parameter lists; entries must be Strings,
     * since they are cast when read.
     */
    private List textValue;

    private List textDispValue;

    private MVContainerDataModel data;

    public MVDataResult() {
    }

    public String getObjectClass() {
        return MVDataResult.class.getName();
    }

    public List getParamValue() {
        return paramValue;
    }

    public void setParamValue(List paramValue) {
        this.paramValue = paramValue;
    }

    public List getParamDispValue() {
        return paramDispValue;
    }

    public void setParamDispValue(List paramDispValue) {

        this.paramDispValue = paramDispValue;
    }

    public List getTextValue() {
        return textValue;
    }

    public void setTextValue(List textValue) {
        this.textValue = textValue;
    }

    public List getTextDispValue() {
        return textDispValue;
    }

    public void setTextDispValue(List textDispValue) {
        this.textDispValue = textDispValue;
    }

    public MVContainerDataModel getData() {
        return data;
    }

    public void setData(MVContainerDataModel data) {
        this.data = data;
    }

    /**
     * Requires data to be non-null. Its metadata and row list may each be null; null metadata
     * contributes no cells.
     */
    public Object toJSONObject() throws JSONException {
        JSONObject json = (JSONObject) super.toJSONObject();
        List reals = new ArrayList();
        List disps = new ArrayList();
        if (paramValue != null) {
            int size = paramValue.size();
            for (int i = 0; i < size; i++) {
                String value = (String) paramValue.get(i);
                // A real value seen before keeps its first display. For example, values [a, a]
                // with displays [A1, A2] give one pair, a with A1.
                if (!reals.contains(value)) {
                    reals.add(value);
                    disps.add(paramDispValue.get(i));
                }
            }
        }
        if (textValue != null) {
            int size = textValue.size();
            for (int i = 0; i < size; i++) {
                String value = (String) textValue.get(i);
                if (!reals.contains(value)) {
                    reals.add(value);
                    disps.add(textDispValue.get(i));
                }
            }
        }
        List md = data.getMetaData();
        int mdSize = md == null ? 0 : md.size();
        List dt = data.getData();
        int dtSize = dt == null ? 0 : dt.size();
        if (md != null) {
            for (int i = 0; i < dtSize; i++) {
                WRecord rd = (WRecord) dt.get(i);
                for (int j = 0; j < mdSize; j++) {
                    WDbValue cellValue = rd.getCell(j);
                    WMetaData wmd = (WMetaData) md.get(j);
                    List patterns = wmd.getPatterns();
                    String pattern = null;
                    // Only the first pattern in a column's metadata is used for formatting; a
                    // column with no patterns passes null.
                    if (patterns != null && patterns.size() > 0) {
                        pattern = (String) patterns.get(0);
                    }
                    // Each cell is turned into a formatted display string and an unformatted real
                    // string, both using the column's SQL type.
                    String disp = value2FormattedString(cellValue, wmd
                            .getSqlType(), pattern);
                    String real = value2UnFormattedlString(cellValue, wmd
                            .getSqlType());
                    if (!reals.contains(real)) {
                        reals.add(real);
                        disps.add(disp);
                    }
                }
            }
        }
        // Sorting happens after all three sources are merged, so parameter, text and cell values
        // end up interleaved by real value.
        sortPairs(disps, reals);
        json.put("disps", JSONArray.listToJSONArray(disps));
        json.put("reals", JSONArray.listToJSONArray(reals));
        return json;
    }

    // Sorts both lists by the real values, keeping each display value paired with its real value.
    private void sortPairs(List disps, List reals) {
        // reals are already distinct when this runs, so the map keeps every pair. Keys sort in
        // String natural order: reals [b, a] with disps [B, A] become [a, b] and [A, B].
        Map map = new HashMap();
        int size = disps.size();
        for (int i = 0; i < size; i++)
            map.put(reals.get(i), disps.get(i));
        List keys = new ArrayList();
        for (Iterator iter = map.keySet().iterator(); iter.hasNext();)
            keys.add((String) iter.next());

        Collections.sort(keys);
        disps.clear();
        reals.clear();
        for (Iterator iter = keys.iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            reals.add(key);
            disps.add(map.get(key));
        }
    }
}

/*
 * Base for result objects that turn database values (WDbValue) plus column metadata (WMetaData)
 * into strings and JSON. A value is either formatted with a pattern through the number, character,
 * date-time and bit format managers, or rendered raw. Arrays are handled by recursing over their
 * elements, and binary data goes either to a virtual file or to a BinaryDataMap. The formatted
 * path uses the managers and the dataMap without null checks. toJSONObject creates any that are
 * missing, so it must run before formatted conversion. Locale and time zone are kept across
 * serialization, while the managers, the map and the file are transient.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.WRException;
import com.mirevo.web.util.BinaryDataMap;
import com.mirevo.web.util.BitFormatManager;
import com.mirevo.web.util.CharFormatManager;
import com.mirevo.web.util.DateTimeFormat;
import com.mirevo.web.util.DatetimeFormatManager;
import com.mirevo.web.util.NumberFormat;
import com.mirevo.web.util.NumberFormatManager;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.InputStreamProvider;
import com.mirevo.web.vfs.StreamFile;
import com.mirevo.web.vfs.VFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WMetaData;

public abstract class DataResult implements ResultObject{

    /**
     * Not transient, so the locale and time zone survive serialization. Both default to the JVM
     * defaults and feed every number and date-time formatter lookup.
     */
    protected Locale               lc     = Locale.getDefault();
    protected TimeZone             tz     = TimeZone.getDefault();
    /**
     * Transient, like the format managers below. After deserialization they are null until
     * toJSONObject recreates them.
     */
    protected transient BinaryDataMap dataMap;
    protected transient NumberFormatManager nFormatMgr;
    protected transient CharFormatManager cFormatMgr;
    protected transient DatetimeFormatManager dFormatMgr;
    protected transient BitFormatManager bFormatMgr;

    /**
     * When set, binary column values are written as files under this location instead of being
     * registered in dataMap. It is transient and, unlike the managers, never recreated.
     */
    private transient VFile vfile  = null;

    private static final long      serialVersionUID = 1640924751907012774L;

    public final void setLocale(Locale lc) {

        this.lc = lc;
    }

    public final void setTimeZone(TimeZone tz) {

        this.tz = tz;
    }

    public final void setBinaryDataMap(BinaryDataMap bdm) {

        this.dataMap = bdm;
    }

    public final BinaryDataMap getBinaryDataMap() {

        return dataMap;
    }

    /**
     * Writes the column name, its pattern list and its java.sql.Types code under the keys "coln",
     * "patterns" and "sqltype".
     */
    protected JSONObject metaData2JSON(WMetaData metaData) throws JSONException {

        JSONObject jo = new JSONObject();
        jo.put("coln", metaData.getColumnName());
        jo.put("patterns", JSONArray.listToJSONArray(metaData.getPatterns()));
        jo.put("sqltype", Integer.valueOf(metaData.getSqlType()));
        return jo;
    }

    /**
     * Keeps list order. Every element must be a WMetaData, otherwise the cast fails.
     */
    protected JSONArray metaDatas2JSON(List metaDatas) throws JSONException {

        JSONArray array = new JSONArray();
        for (int i = 0, size = metaDatas.size(); i < size; i++) {
            array.put(metaData2JSON((WMetaData) metaDatas.get(i)));
        }
        return array;
    }

    /**
     * Every key must be a String and every value a List of WMetaData, matching the casts below.
     */
    protected JSONObject metaMap2JSON(Map metaDatas) {

        JSONObject jo = new JSONObject();
        Iterator iter = metaDatas.keySet().iterator();
        String key;
        while (iter.hasNext()) {
            key = (String) iter.next();
            jo.put(key, metaDatas2JSON((List) metaDatas.get(key)));
        }
        return jo;
    }

    /**
     * Converts the WDbValue to formatted/unformatted String based on "format" input boolean and the sql type 
     * @param value The WDbValue to be converted
     * @param sqlType The sql type of the respective column
     * @param format The format to be applied, if the boolean value is true 
     * @param formatted input boolean to check, whether to apply the format or not
     * @return The converted String of the given WDbValue based on the input format and boolean values
     */
    protected String value2String(WDbValue value, int sqlType, String format,
            boolean formatted) {

        // Uses the legacy BigDecimal.ROUND_HALF_EVEN constant, which the rounding-mode conversion
        // below maps to RoundingMode.HALF_EVEN.
        return value2String(value, sqlType, format, formatted, java.math.BigDecimal.ROUND_HALF_EVEN);
    }

    protected String value2String(WDbValue value, int sqlType, String format,
            boolean formatted, int dimalRoundingMode) {

        // A blank or null pattern, or formatted set to false, takes the raw path. A null value
        // therefore yields null there, whereas the formatted path returns "".
        if (formatted && format != null && format.trim().length() != 0) {
            return value2FormattedString(value, sqlType, format, dimalRoundingMode);
        } else {
            return value2UnFormattedlString(value, sqlType);
        }
    }

    protected String value2FormattedString(WDbValue value, int sqlType,
            String format) {

        return value2FormattedString(value, sqlType, format, 
                java.math.BigDecimal.ROUND_HALF_EVEN);
    }

    protected String value2FormattedString(WDbValue value, int sqlType,
                String format, int dimalRoundingMode) {

        if (value == null)
            return "";

        if (value.isNull())
            return "";

        // Each element is formatted with the array's element type, and the results are joined by
        // single spaces. For example, elements 1, 2 and 3 give "1 2 3".
        if (value.isArray()) {
            WDbValue[] subValues = value.getArray();
            int size = subValues.length;
            String[] results = new String[size];
            int sqlType1 = value.getArrayObjectType();
            for (int i = 0; i < size; i++) {
                results[i] = value2FormattedString(subValues[i], sqlType1, format, dimalRoundingMode);
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    sb.append(results[i]);
                } else {
                    sb.append(results[i]).append(" ");
                }
            }
            return sb.toString();
        } else if (sqlType != Types.CHAR && sqlType != Types.VARCHAR
                && sqlType != Types.BIT) {
            // For every type except CHAR, VARCHAR and BIT, a non-blank string form of the value is
            // returned as is and the pattern is not applied. The switch below is reached only when
            // that string is null or blank.
            if (value.getString() != null && value.getString().trim().length() > 0) {
                return value.getString();
            }
            // else fall through
        }

        int mode;
        // RoundingMode.valueOf(int) accepts the legacy BigDecimal.ROUND_* codes, and their
        // ordinals match those codes. ROUND_HALF_EVEN (6) maps to HALF_EVEN, whose ordinal 6 maps
        // back to HALF_EVEN at the next step. An out-of-range code such as 9 throws and falls back
        // to HALF_EVEN.
        try {
            mode = RoundingMode.valueOf(dimalRoundingMode).ordinal();
        } catch (IllegalArgumentException e) {
            mode = RoundingMode.HALF_EVEN.ordinal();
        }

        RoundingMode roundingMode = RoundingMode.valueOf(mode);
        String result = null;
        // SQL types not listed below leave result as null, so they come back as null rather than
        // "".
        switch (sqlType) {

        case Types.BIGINT:
            // The number formatter is fetched per locale, pattern and type and then given the
            // rounding mode. nFormatMgr must already be set, because this method never creates it.
            NumberFormat f1 = nFormatMgr.getFormat(lc, format, sqlType);
            f1.setRoundingMode(roundingMode);
            result = f1.format(value.getLong());

            break;
        case Types.BIT:
            result = bFormatMgr.getFormat(format).format(value.getString());

            break; 

        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.NVARCHAR:
        case Types.LONGNVARCHAR:
        case Types.NCHAR:
        case Types.CLOB:
             result = cFormatMgr.getFormat(format).format(value.getString());

            break;

        case Types.DATE:
            DateTimeFormat dsptf = dFormatMgr.getFormat(lc, tz, format, sqlType);
            result = value.getDate() == null ? "" : dsptf.format(value.getDate());

            break;

        case Types.DECIMAL:
        case Types.NUMERIC:
            NumberFormat f2 = nFormatMgr.getFormat(lc, format, sqlType);
            f2.setRoundingMode(roundingMode);

            result = value.getBigDecimal() == null ? ""
                    : f2.format(value.getBigDecimal());

            break;

        case Types.DOUBLE:
        case Types.FLOAT:
            // A NaN is returned as "NaN" before any formatter is consulted. The REAL case does the
            // same.
            if (Double.isNaN(value.getDouble()))
                return "NaN";
            NumberFormat f3 = nFormatMgr.getFormat(lc, format, sqlType);
            f3.setRoundingMode(roundingMode);
            result = f3.format(value.getDouble());

            break;

        case Types.REAL:
            if (Float.isNaN(value.getFloat()))
                return "NaN";
            NumberFormat f4 = nFormatMgr.getFormat(lc, format, sqlType);
            f4.setRoundingMode(roundingMode);
            result = f4.format(value.getFloat());

            break;

        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
            NumberFormat f5 = nFormatMgr.getFormat(lc, format, sqlType);
            f5.setRoundingMode(roundingMode);
            result = f5.format(value.getInt());

            break;

        case Types.TIME:
            DateTimeFormat dsptf2 = dFormatMgr.getFormat(lc, tz, format, sqlType);
            result = value.getTime() == null ? "" : dsptf2.format(value.getTime());

            break;

        case Types.TIMESTAMP:
            DateTimeFormat dsptf3 = dFormatMgr.getFormat(lc, tz, format, sqlType);
            result = value.getTimestamp() == null ? "" : dsptf3.format(value
                .getTimestamp());

            break;

        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:        
        case Types.BLOB:
            // With vfile set, the bytes are stored as a new file and its path is returned.
            // Otherwise they are registered in dataMap and its ID is returned, which requires
            // dataMap to be non-null.
            if (vfile != null) {
                result = storeBytes(value.getBytes(), vfile);
            }
            else {
                result = dataMap.createBinaryData(value.getBytes()).getID().toString();
            }
            break;
        }

        return result;
    }

    /**
     * Renders without a pattern. Numbers use String.valueOf, while date, time and timestamp values
     * use the default pattern for their SQL type.
     */
    protected String value2UnFormattedlString(WDbValue value, int sqlType) {

        if (value == null)
            return null;

        if (value.isNull())
            return null;

        if (value.isArray()) {
            WDbValue[] subValues = value.getArray();
            int size = subValues.length;
            String[] results = new String[size];
            int sqlType1 = value.getArrayObjectType();
            for (int i = 0; i < size; i++) {
                results[i] = value2UnFormattedlString(subValues[i], sqlType1);
            }
            // Array elements are rendered recursively with the element type, and the result is the
            // text of a JSON array of those strings rather than a space-joined string.
            JSONArray result = new JSONArray();
            for (int i = 0; i < size; i++) {
                result.put(results[i]);
            }
            return result.toString();
        } else if (sqlType != Types.CHAR && sqlType != Types.VARCHAR
                && sqlType != Types.BIT) {
            if (value.getString() != null && value.getString().trim().length() > 0) {
                return value.getString();
            }
            // else fall through
        }

        String result = null;
        switch (sqlType) {

        case Types.BIGINT:
            result = String.valueOf(value.getLong());

            break;
        case Types.BIT:
            result = value.getString();

            break; 
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.NVARCHAR:
        case Types.LONGNVARCHAR:
        case Types.NCHAR:
        case Types.CLOB:
             result = value.getString();

             break;
                
        case Types.DATE:
            // This path may run before toJSONObject, so the date-time manager is created on demand
            // here. The other managers are not needed for raw rendering.
            if (dFormatMgr == null) {
                dFormatMgr = new DatetimeFormatManager();
            }
            DateTimeFormat dsptf = dFormatMgr.getFormat(lc, tz,
                StringUtil.getDefaultFormatPattern(sqlType), sqlType);
            result = value.getDate() == null ? "" : dsptf.format(value.getDate());

            break;

        case Types.DECIMAL:
        case Types.NUMERIC:
            result = String.valueOf(value.getBigDecimal());

            break;

        case Types.DOUBLE:
        case Types.FLOAT:
            result = String.valueOf(value.getDouble());

            break;

        case Types.REAL:
            result = String.valueOf(value.getFloat());

            break;

        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
            result = String.valueOf(value.getInt());

            break;

        case Types.TIME:
            if (dFormatMgr == null) {
                dFormatMgr = new DatetimeFormatManager();
            }
            DateTimeFormat dsptf2 = dFormatMgr.getFormat(lc, tz,
                StringUtil.getDefaultFormatPattern(sqlType), sqlType);
            result = value.getTime() == null ? "" : dsptf2.format(value.getTime());

            break;

        case Types.TIMESTAMP:
            if (dFormatMgr == null) {
                dFormatMgr = new DatetimeFormatManager();
            }
            DateTimeFormat dsptf3 = dFormatMgr.getFormat(lc, tz,
                StringUtil.getDefaultFormatPattern(sqlType), sqlType);
            result = value.getTimestamp() == null ? "" : dsptf3.format(value.getTimestamp());

            break;

        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            if (vfile != null) {
                result = storeBytes(value.getBytes(), vfile);
            }
            else {
                // As in the formatted path, dataMap must already be set when no vfile is
                // configured.
                result = dataMap.createBinaryData(value.getBytes()).getID().toString();
            }
            break;
        }
        return result;
    }

    protected JSONArray values2JSONArray(List values, List metaDatas, boolean formatted) throws JSONException {
        return values2JSONArray(values, metaDatas, formatted, java.math.BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * Pairs each value with the metadata at the same index, so metaDatas must be at least as long
     * as values. Each value becomes its own inner array with one string per pattern.
     */
    protected JSONArray values2JSONArray(List values, List metaDatas, boolean formatted,
             int dimalRoundingMode) throws JSONException {

        JSONArray array = new JSONArray();
        JSONArray jsonArray;
        WDbValue dbValue;
        // A null list is treated as empty and yields an empty outer array.
        int size = values == null ? 0 : values.size();
        for (int i = 0; i < size; i++) {
            dbValue = (WDbValue) values.get(i);
            String[] values2StringArray = value2StringArra(dbValue, (WMetaData) metaDatas
                .get(i), formatted, dimalRoundingMode);
            jsonArray = JSONArray.arrayToJSONArray(values2StringArray);
            array.put(jsonArray);
        }

        return array;

    }

    protected JSONArray values2JSONArray(List values, WMetaData metaData, boolean formatted)  throws JSONException {
        return values2JSONArray(values, metaData, formatted, java.math.BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * All values share one metadata entry. Each inner array is built element by element from the
     * strings returned for that value.
     */
    protected JSONArray values2JSONArray(List values, WMetaData metaData, boolean formatted,
            int dimalRoundingMode) throws JSONException { 
        
        JSONArray array = new JSONArray();
        JSONArray jsonArray;
        WDbValue dbValue;
        int size = values == null ? 0 : values.size();
        for (int i = 0; i < size; i++) {
            dbValue = (WDbValue) values.get(i);
            
            String[] values2StringArray = value2StringArra(dbValue, metaData,
                    formatted, dimalRoundingMode);
            
            jsonArray = new JSONArray();
            for (String s : values2StringArray) {
                jsonArray.put(s);
            }

            array.put(jsonArray);
        }

        return array;
    }

    protected String[] value2StringArra(WDbValue value, WMetaData metaData, boolean formatted) {
        return value2StringArra(value, metaData, formatted, java.math.BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * Produces one string per pattern when formatting is requested and patterns exist. For
     * example, patterns "#,##0" and "" give the formatted value followed by the raw value. Without
     * patterns, or with formatted false, it returns a one-element array holding the raw value.
     */
    protected String[] value2StringArra(WDbValue value, WMetaData metaData, boolean formatted,
                int dimalRoundingMode) {

        String[] values2StringArray = null;
        final List formats = metaData.getPatterns();
        int _size = formats == null ? 0 : formats.size();

        // _size guards against a null pattern list, which is treated like an empty one.
        if (formatted && _size > 0) {
            values2StringArray = new String[_size];
            String str;
            String format;
            for (int i = 0, size = formats.size(); i < size; i++) {
                format = (String) formats.get(i);

                if (format == null || format.trim().length() == 0) {
                    str = value2UnFormattedlString(value, metaData.getSqlType());
                } else {
                    str = value2FormattedString(value, metaData.getSqlType(), (String)formats
                        .get(i), dimalRoundingMode);
                }
                values2StringArray[i] = str;
            }
        } else {
            values2StringArray = new String[1];
            values2StringArray[0] = value2UnFormattedlString(value, metaData.getSqlType());
        }

        return values2StringArray;
    }

    /**
     * Lazily creates the dataMap and the four format managers that the conversion methods depend
     * on, then returns an empty JSONObject. Calling it before any formatted conversion ensures
     * that none of these is null.
     */
    public Object toJSONObject() throws JSONException {

        if (dataMap == null) {
            dataMap = new BinaryDataMap();
        }
        if (nFormatMgr == null) {
            nFormatMgr = new NumberFormatManager();
        }
        if (cFormatMgr == null) {
            cFormatMgr = new CharFormatManager();
        }
        if (dFormatMgr == null) {
            dFormatMgr = new DatetimeFormatManager();
        }
        if (bFormatMgr == null) {
            bFormatMgr = new BitFormatManager();
        }
        return new JSONObject();
    }

    public VFile getVF() {
        return vfile;
    }

    public void setVF(VFile f) {
        vfile = f;
    }
    
    /**
     * Names the new file with a fresh unique ID, feeds it from the given bytes, and returns the
     * path of the StreamFile created under f.
     */
    private String storeBytes(byte[] bytes, VFile f) {
        String name = Tools.getUniqueID().toString();
        InputStreamProvider isp = new MyInputStreamProvider(new ByteArrayInputStream(bytes));
        return new StreamFile(f, name, isp, null).getPath();
    }

    /**
     * Wraps one already-open stream. Every getInputStream call returns that same instance, so its
     * content can be consumed only once. destroy closes the stream and rethrows any IOException as
     * a WRException.
     */
    static class MyInputStreamProvider implements InputStreamProvider {
        
        private InputStream is = null;
        
        public MyInputStreamProvider(InputStream is) {
            this.is = is;
        }
        
        public void destroy() {
            try {
                is.close();
            } catch (IOException e) {
                throw new WRException(65537, e);
            }
            is = null;
        }

        public InputStream getInputStream() throws WRException {
            
            return is;
        }
    }
}

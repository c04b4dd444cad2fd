/*
 * Converts database values between the engine's cell types and the WDbValue wrapper, and renders
 * them as text. createWDbValue and getWDbValue build a WDbValue from a DbValue or from one column
 * of an ITuple, picking the setter from the java.sql.Types code; array cells go through
 * toWDbValueArray, which makes one wrapper per element. The formatting side builds DecimalFormat
 * and SimpleDateFormat objects for a locale and time zone. value2FormattedString then uses
 * isNumber and isDateTime to send a value to the number or date formatter, or to plain toString.
 * All methods are static and keep no state between calls.
 */
package jet.dataservice.impl.adapter;

import com.mirevo.web.beans.WDbValueImpl;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import jet.connect.DbArray;
import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataservice.api.adapter.WDbValue;

public class DataKit
{
    /**
     * A null input or an SQL NULL gives a wrapper whose value is null and whose null flag is set.
     * Otherwise the SQL type code chooses which typed setter is filled, and types with no case,
     * ARRAY and OTHER among them, leave a fresh wrapper with nothing set.
     */
    public static WDbValue createWDbValue(DbValue value)
    {
        WDbValueImpl dbValue = new WDbValueImpl();

        if (value == null || value.isNull())
        {
            dbValue.setValue(null);
            dbValue.setNull(true);
            return dbValue;
        }

        int type = value.getSqlType();

        // Arrays are checked before the switch because the type code of a DbArray is treated as
        // its element type: it is stored as the array object type and is not used to pick a scalar
        // setter.
        if (value instanceof DbArray)
        {
            dbValue.setValue(DataKit.toWDbValueArray(value));

            // According to set array element type.
            dbValue.setArray(true);
            dbValue.setArrayObjectType(type);

            // return after setting array data.
            return dbValue;
        }

        switch (type)
        {
        case Types.ARRAY:
            break;
        case Types.BIGINT:
            dbValue.setLong(((DbBigInt) value).get());
            break;
        case Types.NUMERIC:
        case Types.DECIMAL:
            // The DbValue subclass must match the type code, since a mismatched pair fails the
            // cast with ClassCastException.
            dbValue.setBigDecimal((BigDecimal) ((DbDecimal) value).get());
            break;
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            dbValue.setBytes((byte[]) ((DbBinary) value).get());
            break;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.CLOB:
        case Types.NCHAR:
        case Types.NVARCHAR:
        case Types.LONGNVARCHAR:
            dbValue.setString((String) ((DbChar) value).get());
            break;
        case Types.DATE:
            dbValue.setDate(((DbDate) value).getDate());
            break;
        case Types.TIME:
            dbValue.setTime(((DbTime) value).getTime());
            break;
        case Types.TIMESTAMP:
            dbValue.setTimestamp(((DbTimestamp) value).getTimestamp());
            break;
        case Types.REAL:
            dbValue.setFloat(((DbReal) value).get());
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            dbValue.setDouble(((DbDouble) value).get());
            break;
        case Types.INTEGER:
            dbValue.setInt(((DbInteger) value).get());
            break;
        // SMALLINT and TINYINT values are widened and stored with setInt, so readers use getInt
        // for all three integer widths.
        case Types.SMALLINT:
            dbValue.setInt((int) ((DbSmallInt) value).get());
            break;
        case Types.TINYINT:
            dbValue.setInt((int) ((DbTinyInt) value).get());
            break;
        case Types.BIT:
            // BIT is kept as the string form that DbBit gives, not as a boolean.
            dbValue.setString(((DbBit) value).toString());
            break;
        case Types.OTHER:
            break;
        }

        return dbValue;
    }

    /**
     * Convert a matrix to a string.
     * 
     * @param arr
     * @return
     */
    public static String intArrayToString(int arr[][])
    {
        // Rows are separated by ';' and columns by ','; for example {{1,2},{3,4}} gives "1,2;3,4",
        // and an empty outer array gives "".
        StringBuilder sb = new StringBuilder();

        int rowLen = arr.length;
        for (int i = 0; i < rowLen; i++)
        {
            // The column count comes from the first row on every pass, so each row is read to the
            // first row's length.
            int colLen = arr[0].length;
            for (int j = 0; j < colLen; j++)
            {
                sb.append(arr[i][j]);
                if (j < colLen - 1)
                {
                    sb.append(",");
                }
            }

            if (i < rowLen - 1)
            {
                sb.append(";");
            }
        }

        return sb.toString();
    }

    // ----------------- Private area----------------------

    private static WDbValue[] toWDbValueArray(DbValue value)
    {
        // Builds one WDbValueImpl per element of the array behind the DbArray. That array's Java
        // class must match the element type (long[] for BIGINT, DATE and TIME, String[] for
        // character types and so on), or the cast throws ClassCastException. Binary, OTHER and
        // unlisted element types return null, which createWDbValue then stores as the array value.
        int type = value.getSqlType();
        WDbValueImpl[] ret = null;

        switch (type)
        {
        case Types.BIGINT:
            long[] longArray = (long[]) ((DbArray) value).getValue();
            ret = new WDbValueImpl[longArray.length];
            for (int i = 0; i < longArray.length; i++)
            {
                ret[i] = new WDbValueImpl();
                ret[i].setLong(longArray[i]);
            }
            break;
        case Types.NUMERIC:
        case Types.DECIMAL:
            BigDecimal[] bigDecArray = (BigDecimal[]) ((DbArray) value).getValue();
            ret = new WDbValueImpl[bigDecArray.length];
            for (int i = 0; i < bigDecArray.length; i++)
            {
                ret[i] = new WDbValueImpl();
                ret[i].setBigDecimal(bigDecArray[i]);
            }
            break;
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            break;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.CLOB:
        case Types.NCHAR:
        case Types.NVARCHAR:
        case Types.LONGNVARCHAR:
            String[] strArray = (String[]) ((DbArray) value).getValue();
            ret = new WDbValueImpl[strArray.length];
            for (int i = 0; i < strArray.length; i++)
            {
                ret[i] = new WDbValueImpl();
                ret[i].setString(strArray[i]);
            }
            break;
        case Types.DATE:
            long[] dates = (long[]) ((DbArray) value).getValue();
            ret = new WDbValueImpl[dates.length];
            for (int i = 0; i < dates.length; i++)
            {
                ret[i] = new WDbValueImpl();
                // DATE and TIME elements arrive as epoch milliseconds and are wrapped directly in
                // java.sql.Date and java.sql.Time.
                ret[i].setDate(new java.sql.Date(dates[i]));
            }
            break;
        case Types.TIME:
            long[] times = (long[]) ((DbArray) value).getValue();
            ret = new WDbValueImpl[times.length];
            for (int i = 0; i < times.length; i++)
            {
                ret[i] = new WDbValueImpl();
                ret[i].setTime(new java.sql.Time(times[i]));
            }
            break;
        case Types.TIMESTAMP:
            // Combine the millisecond values with the millisecond part of the nanos.
            long[] timestamps = (long[]) ((DbArray) value).getValue();
            // The nanos array must be at least as long as the timestamp array. For example, 1000
            // ms with 250000000 nanos gives a timestamp of 1250 ms, because integer division drops
            // anything finer than a millisecond.
            int[] nanos = ((DbArray) value).getNanos();
            ret = new WDbValueImpl[timestamps.length];
            for (int i = 0; i < timestamps.length; i++)
            {
                ret[i] = new WDbValueImpl();
                java.sql.Timestamp ts = new java.sql.Timestamp(timestamps[i] + (nanos[i] / 1000000));
                ret[i].setTimestamp(ts);
            }
            break;
        case Types.REAL:
            float[] floatArray = (float[]) ((DbArray) value).getValue();
            ret = new WDbValueImpl[floatArray.length];
            for (int i = 0; i < floatArray.length; i++)
            {
                ret[i] = new WDbValueImpl();
                ret[i].setFloat(floatArray[i]);
            }
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            double[] doubleArray = (double[]) ((DbArray) value).getValue();
            ret = new WDbValueImpl[doubleArray.length];
            for (int i = 0; i < doubleArray.length; i++)
            {
                ret[i] = new WDbValueImpl();
                ret[i].setDouble(doubleArray[i]);
            }
            break;
        case Types.INTEGER:
            int[] intArray = (int[]) ((DbArray) value).getValue();
            ret = new WDbValueImpl[intArray.length];
            for (int i = 0; i < intArray.length; i++)
            {
                ret[i] = new WDbValueImpl();
                ret[i].setInt(intArray[i]);
            }
            break;
        case Types.SMALLINT:
            short[] shortArray = (short[]) ((DbArray) value).getValue();
            ret = new WDbValueImpl[shortArray.length];
            for (int i = 0; i < shortArray.length; i++)
            {
                ret[i] = new WDbValueImpl();
                // Unlike the scalar path, SMALLINT and TINYINT array elements keep their width
                // through setShort and setByte.
                ret[i].setShort(shortArray[i]);
            }
            break;
        case Types.TINYINT:
            byte[] byteArray = (byte[]) ((DbArray) value).getValue();
            ret = new WDbValueImpl[byteArray.length];
            for (int i = 0; i < byteArray.length; i++)
            {
                ret[i] = new WDbValueImpl();
                ret[i].setByte(byteArray[i]);
            }
            break;
        case Types.BIT:
            boolean[] boolArray = (boolean[]) ((DbArray) value).getValue();
            ret = new WDbValueImpl[boolArray.length];
            for (int i = 0; i < boolArray.length; i++)
            {
                ret[i] = new WDbValueImpl();
                // Each BIT element becomes the string "true" or "false".
                ret[i].setString(Boolean.toString(boolArray[i]));
            }
            break;
        case Types.OTHER: // NOT supported currently !!!
            break;
        }

        return ret;
    }

    /**
     * 
     * @param qtube
     * @param type
     * @param index
     * @return
     * @throws DSException
     */
    public static WDbValue getWDbValue(ITuple qtube, int type, int index) throws DSException
    {
        // Reads the column at index with the getter that matches type, a code the caller supplies
        // rather than one taken from the tuple; OTHER and unlisted types return an empty wrapper.
        WDbValueImpl dbValue = new WDbValueImpl();

        switch (type)
        {
        case Types.BIGINT:
            dbValue.setLong(qtube.getLong(index));
            break;
        case Types.NUMERIC:
        case Types.DECIMAL:
            dbValue.setBigDecimal(qtube.getBigDecimal(index));
            break;
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            dbValue.setBytes(qtube.getBytes(index));
            break;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.CLOB:
        case Types.NCHAR:
        case Types.NVARCHAR:
        case Types.LONGNVARCHAR:
            dbValue.setString(qtube.getString(index));
            break;
        case Types.DATE:
            // Date, time and timestamp columns must come back as the Mirevo date types, and their
            // millisecond value is copied into new java.sql objects.
            MirevoDate dBDate = (MirevoDate) qtube.getDate(index);
            dbValue.setDate(new java.sql.Date(dBDate.getTime()));
            break;
        case Types.TIME:
            MirevoTime time = (MirevoTime) qtube.getTime(index);
            dbValue.setTime(new java.sql.Time(time.getTime()));
            break;
        case Types.TIMESTAMP:
            MirevoTimeStamp dBTimestamp = (MirevoTimeStamp) qtube.getTimeStamp(index);
            dbValue.setTimestamp(new java.sql.Timestamp(dBTimestamp.getTime()));
            break;
        case Types.REAL:
            dbValue.setFloat(qtube.getFloat(index));
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            dbValue.setDouble(qtube.getDouble(index));
            break;
        case Types.INTEGER:
            dbValue.setInt(qtube.getInt(index));
            break;
        case Types.SMALLINT:
            // Smaller integer columns are read with getInt and stored as int, as in
            // createWDbValue.
            dbValue.setInt(qtube.getInt(index));
            break;
        case Types.TINYINT:
            dbValue.setInt(qtube.getInt(index));
            break;
        case Types.BIT:
            // The boolean is stored as "true" or "false" text, matching how BIT is handled in the
            // other methods of this class.
            dbValue.setString(Boolean.toString(qtube.getBoolean(index)));
            break;
        case Types.OTHER:
            break;
        }

        return dbValue;
    }

    /**
     * 
     * @param value
     * @param type
     * @param format
     * @param scale
     * @return
     */
    public static String numberValue2FormattedString(WDbValue value, int type, DecimalFormat format, int scale)
    {
        RoundingMode roundingMode = null;
        try
        {
            // The scale argument is used as a rounding-mode code. RoundingMode.valueOf(int) maps
            // the BigDecimal ROUND_ constants 0 to 7, so 4 gives HALF_UP, and any other value
            // lands in the catch and falls back to HALF_EVEN.
            roundingMode = RoundingMode.valueOf(scale);
        }
        catch (IllegalArgumentException ex)
        {
            roundingMode = RoundingMode.HALF_EVEN;
        }
        // The mode is set on the caller's DecimalFormat, so it stays on that object after this
        // method returns.
        format.setRoundingMode(roundingMode);
        String nbrString = null;
        // Types without a case, such as CHAR, leave the result null.
        switch (type)
        {
        case Types.BIGINT:
            nbrString = format.format(value.getLong());
            break;
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
            format.setRoundingMode(roundingMode);
            nbrString = format.format(value.getInt());
            break;
        case Types.DECIMAL:
        case Types.NUMERIC:
            // A DECIMAL or NUMERIC wrapper with no BigDecimal formats as the empty string rather
            // than null.
            if (value.getBigDecimal() == null)
            {
                nbrString = "";
            }
            else
            {
                nbrString = format.format(value.getBigDecimal());
            }
            break;
        case Types.DOUBLE:
        case Types.FLOAT:
            // NaN is returned as the literal "NaN" before formatting, so the pattern and locale
            // symbols never apply to it.
            if (Double.isNaN(value.getDouble()))
            {
                return "NaN";
            }
            nbrString = format.format(value.getDouble());
            break;
        case Types.REAL:
            if (Float.isNaN(value.getFloat()))
            {
                return "NaN";
            }
            format.setRoundingMode(roundingMode);
            nbrString = format.format(value.getFloat());
            break;
        }

        return nbrString;
    }

    /**
     * 
     * @param value
     * @param type
     * @param format
     * @return
     */
    public static String dateTimeValue2FormattedString(WDbValue value, int type, SimpleDateFormat format)
    {
        // Each date-time type reads its own getter, so the type code must match the setter used
        // when the wrapper was filled. A missing value gives "" and an unlisted type gives null.
        String formattedString = null;
        switch (type)
        {
        case Types.DATE:
            if (value.getDate() == null)
            {
                formattedString = "";
            }
            else
            {
                formattedString = format.format(value.getDate());
            }
            break;
        case Types.TIME:
            if (value.getTime() == null)
            {
                formattedString = "";
            }
            else
            {
                formattedString = format.format(value.getTime());
            }
            break;
        case Types.TIMESTAMP:
            if (value.getTimestamp() == null)
            {
                formattedString = "";
            }
            else
            {
                formattedString = format.format(value.getTimestamp());
            }
            break;
        }
        return formattedString;
    }

    /**
     * 
     * @param value
     * @param type
     * @param scale
     * @param nbrFormat
     * @param dtFormat
     * @return
     */
    public static String value2FormattedString(WDbValue value, int type, int scale, DecimalFormat nbrFormat, SimpleDateFormat dtFormat)
    {
        // Numbers and date-times go to their formatters without a null-flag check here. Only the
        // fallback branch returns null for a null wrapper; otherwise it returns the raw value's
        // toString.
        if (isNumber(type))
        {
            return numberValue2FormattedString(value, type, nbrFormat, scale);
        }
        else if (isDateTime(type))
        {
            return dateTimeValue2FormattedString(value, type, dtFormat);
        }
        else
        {
            Object obj = value.getValue();
            if (value.isNull() || obj == null)
            {
                return null;
            }
            return obj.toString();
        }
    }

    /**
     * @param datetimePattern
     * @param timezone
     * @param country
     * @param language
     * @return
     */
    public static SimpleDateFormat getDateTimeFormat(String datetimePattern, String timezone, String country, String language)
    {
        // A null time zone id means the JVM default, and TimeZone.getTimeZone returns GMT for an
        // id it does not recognise.
        TimeZone tz = null;
        if (timezone == null)
        {
            tz = TimeZone.getDefault();
        }
        else
        {
            tz = TimeZone.getTimeZone(timezone);
        }

        Locale locale = DataKit.createLocale(country, language);

        // every call creates a new SimpleDateFormat,
        // so we do not need to synchronize
        SimpleDateFormat dtFormat = new SimpleDateFormat(datetimePattern, locale);
        // The calendar carries the time zone, so formatted output shows wall-clock time in tz
        // rather than in the default zone.
        dtFormat.setCalendar(new GregorianCalendar(tz));

        return dtFormat;
    }

    /**
     * 
     * @param country
     * @param language
     * @return
     */
    private static Locale createLocale(String country, String language)
    {
        // The language decides the case. With no language the default locale is used even if a
        // country is given; with a language but no country, only the language is set.
        Locale locale = null;

        if (language == null)
        {
            locale = Locale.getDefault();
        }
        else if (country == null)
        {
            locale = new Locale(language);
        }
        else
        {
            locale = new Locale(language, country);
        }

        return locale;
    }

    /**
     * 
     * @param numberPattern
     * @param country
     * @param language
     * @return
     */
    public static DecimalFormat getNumberFormat(String numberPattern, String country, String language)
    {
        Locale locale = DataKit.createLocale(country, language);
        // The symbols fix the decimal and grouping characters by locale, so "#,###.00" renders
        // 1234.5 as "1,234.50" in English and as "1.234,50" in German.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);

        return new DecimalFormat(numberPattern, symbols);
    }

    /**
     * 
     * @param dataType
     * @return
     */
    public static boolean isNumber(int dataType)
    {
        // BIT and BOOLEAN are not counted as numbers, so value2FormattedString sends them to its
        // toString branch.
        if (dataType == Types.BIGINT || dataType == Types.INTEGER || dataType == Types.SMALLINT || dataType == Types.TINYINT
                || dataType == Types.NUMERIC || dataType == Types.DECIMAL || dataType == Types.DOUBLE || dataType == Types.REAL || dataType == Types.FLOAT)
        {
            return true;
        }

        return false;
    }

    /**
     * 
     * @param dataType
     * @return
     */
    public static boolean isDateTime(int dataType)
    {
        // Only these three types reach dateTimeValue2FormattedString through
        // value2FormattedString.
        if (dataType == Types.DATE || dataType == Types.TIMESTAMP || dataType == Types.TIME)
        {
            return true;
        }

        return false;
    }

    /**
     * @param dataType
     *            : java.sql.Types
     * @return : a default data format pattern for the specified data type.
     */
    public static String getDefaultFormatPattern(int dataType)
    {
        String pattern = null;
        // Integer types get a pattern without grouping or decimals, other numeric types get
        // grouping and two fixed decimals, and any type not listed gets the pattern in the default
        // branch.
        switch (dataType)
        {
        case Types.BIGINT:
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
            pattern = "####";
            break;
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.DOUBLE:
        case Types.REAL:
        case Types.FLOAT:
            pattern = "#,###.00";
            break;
        case Types.DATE:
            pattern = "yyyy-MM-dd";
            break;
        case Types.TIME:
            pattern = "HH:mm:ss";
            break;
        case Types.TIMESTAMP:
            pattern = "yyyy-MM-dd HH:mm:ss.SSS";
            break;
        case Types.BIT:
        case Types.BOOLEAN:
            pattern = "True/False";
            break;
        default:
            pattern = "XXXXXXXXX...";
            break;
        }
        return pattern;
    }
}

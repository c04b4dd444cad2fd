/*
 * Mutable WDbValue holding one boxed value in a single Object field: each typed setter replaces it
 * and each typed getter casts it back. A getter must therefore match the last setter or a
 * ClassCastException follows, and the primitive getters throw NullPointerException when the value
 * is null. The null and array flags are kept apart from the value and are not changed by any
 * setter.
 */
package com.mirevo.web.beans;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import jet.dataservice.api.adapter.WDbValue;

public class WDbValueImpl implements WDbValue {

    private boolean nullValue;
    private boolean booleanValue;
    private int arrayObjectType;

    private Object value;

    public WDbValueImpl() {
    }

    public BigDecimal getBigDecimal() {
        return (BigDecimal) value;
    }

    public void setBigDecimal(BigDecimal bigDecimal) {
        value = bigDecimal;
    }

    /**
     * Unboxing means a null value throws NullPointerException, and the cast does not widen: an
     * Integer read through getLong fails.
     */
    public boolean getBoolean() {
        return ((Boolean) value).booleanValue();
    }

    public void setBoolean(boolean booleanValue) {
        value = booleanValue;
    }

    public byte getByte() {
        return ((Byte) value).byteValue();
    }

    public void setByte(byte byteValue) {
        value = byteValue;
    }

    public byte[] getBytes() {
        return (byte[]) value;
    }

    public void setBytes(byte[] o) {
        value = o;
    }

    public double getDouble() {
        return ((Double) value).doubleValue();
    }

    public void setDouble(double doubleValue) {
        value = doubleValue;
    }

    public float getFloat() {
        return ((Float) value).floatValue();
    }

    public void setFloat(float floatValue) {
        value = floatValue;
    }

    public int getInt() {
        return ((Integer) value).intValue();
    }

    public void setInt(int intValue) {
        value = intValue;
    }

    public long getLong() {
        return ((Long) value).longValue();
    }

    public void setLong(long longValue) {
        value = longValue;
    }

    public short getShort() {
        return ((Short) value).shortValue();
    }

    public void setShort(short shortValue) {
        value = shortValue;
    }

    /**
     * Unlike the other getters, this returns null rather than throwing when the value is not a
     * String.
     */
    public String getString() {
        if (value instanceof String) {
            return (String) value;
        }

        return null;
    }

    public void setString(String stringValue) {
        value = stringValue;
    }

    public Time getTime() {
        return (Time) value;
    }

    public void setTime(Time timeValue) {
        value = timeValue;
    }

    public Timestamp getTimestamp() {
        return (Timestamp) value;
    }

    public void setTimestamp(Timestamp timestampValue) {
        value = timestampValue;
    }

    public Date getDate() {
        return (Date) value;
    }

    public void setDate(Date dateValue) {
        value = dateValue;
    }

    public void setNull(boolean value) {
        this.nullValue = value;
    }

    /**
     * Reports only the flag set through setNull, so a value of null with the flag false counts as
     * not null.
     */
    public boolean isNull() {
        return nullValue;
    }

    /**
     * The array flag lives in the field named booleanValue, which setBoolean does not touch, since
     * setBoolean writes value.
     */
    public boolean isArray() {
        return booleanValue;
    }

    public void setArray(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    /**
     * Requires value to hold a WDbValue[]; setArray(true) alone does not put one there.
     */
    public WDbValue[] getArray() {
        return (WDbValue[]) value;
    }

    public int getArrayObjectType() {
        return arrayObjectType;
    }

    public void setArrayObjectType(int type) {
        this.arrayObjectType = type;
    }

    /**
     * Null gives an empty string. Double and Float use "####.##", so 3.14159 gives "3.14" and 2.0
     * gives "2". Any java.util.Date subclass, including Time and Timestamp, prints as yyyy-MM-dd.
     */
    public String toString() {
        if (value == null) {
            return "";
        }
        if (value instanceof Double || value instanceof Float) {
            return new DecimalFormat("####.##").format(((Number) value).doubleValue());
        }
        if (value instanceof java.util.Date) {
            return new SimpleDateFormat("yyyy-MM-dd").format((java.util.Date) value);
        }
        return value.toString();
    }

    public Object getValue() {
        return value;
    }

    /**
     * Accepts any object without a type check; the typed getters decide later whether it fits.
     */
    public void setValue(Object value) {
        this.value = value;
    }
}

package com.mirevo.web.modules.component.client.data;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import jet.dataservice.api.adapter.WDbValue;

/**
 * Holds one database value in typed slots. Each setter fills only its own slot, so readers must
 * use the getter that matches how the value was set. The other getters return their defaults: 0,
 * false or null.
 */
public class WDbValueImpl implements WDbValue {
	/**
	 * @param array
	 *            The array to set.
	 */
	public void setArray(WDbValue[] array) {
		this.array = array;
	}

	public WDbValue[] getArray() {
		return array;
	}

	/**
	 * @param arrayObjectType
	 *            The arrayObjectType to set.
	 */
	public void setArrayObjectType(int arrayObjectType) {
		this.arrayObjectType = arrayObjectType;
	}

	public int getArrayObjectType() {
		return arrayObjectType;
	}

	/**
	 * @param bigDecimal
	 *            The bigDecimal to set.
	 */
	public void setBigDecimal(BigDecimal bigDecimal) {
		this.bigDecimal = bigDecimal;
	}

	public BigDecimal getBigDecimal() {
		return bigDecimal;
	}

	/**
	 * @param booleanValue
	 *            The booleanValue to set.
	 */
	public void setBoolean(boolean booleanValue) {
		this.booleanValue = booleanValue;
	}

	public boolean getBoolean() {
		return booleanValue;
	}

	/**
	 * @param byteValue
	 *            The byteValue to set.
	 */
	public void setByte(byte byteValue) {
		this.byteValue = byteValue;
	}

	public byte getByte() {
		return byteValue;
	}

	/**
	 * @param bytes
	 *            The bytes to set.
	 */
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	/**
	 * @param date
	 *            The date to set.
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * @param doubleValue
	 *            The doubleValue to set.
	 */
	public void setDouble(double doubleValue) {
		this.doubleValue = doubleValue;
	}

	public double getDouble() {
		return doubleValue;
	}

	/**
	 * @param floatValue
	 *            The floatValue to set.
	 */
	public void setFloat(float floatValue) {
		this.floatValue = floatValue;
	}

	public float getFloat() {
		return floatValue;
	}

	/**
	 * @param intValue
	 *            The intValue to set.
	 */
	public void setInt(int intValue) {
		this.intValue = intValue;
	}

	public int getInt() {
		return intValue;
	}

	/**
	 * @param longValue
	 *            The longValue to set.
	 */
	public void setLong(long longValue) {
		this.longValue = longValue;
	}

	public long getLong() {
		return longValue;
	}

	/**
	 * @param shortValue
	 *            The shortValue to set.
	 */
	public void setShort(short shortValue) {
		this.shortValue = shortValue;
	}

	public short getShort() {
		return shortValue;
	}

	/**
	 * @param string
	 *            The string to set.
	 */
	public void setString(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	/**
	 * @param time
	 *            The time to set.
	 */
	public void setTime(Time time) {
		this.time = time;
	}

	public Time getTime() {
		return time;
	}

	/**
	 * @param timestamp
	 *            The timestamp to set.
	 */
	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	/**
	 * @param isArray
	 *            The isArray to set.
	 */
	public void setIsArray(boolean isArray) {
		this.isArray = isArray;
	}

	public boolean isArray() {
		return isArray;
	}

	/**
	 * @param isNull
	 *            The isNull to set.
	 */
	public void setIsNull(boolean isNull) {
		// isNull is a plain flag. It neither clears nor checks the typed slots.
		this.isNull = isNull;
	}

	public boolean isNull() {
		return isNull;
	}
	
	/**
	 * Always returns null, whichever slot is set.
	 */
	public Object getValue(){
		return null;
	}

	private WDbValue[] array;
	private int arrayObjectType;
	private BigDecimal bigDecimal;
	private boolean booleanValue;
	private byte byteValue;
	private byte[] bytes;
	private Date date;
	private double doubleValue;
	private float floatValue;
	private int intValue;
	private long longValue;
	private short shortValue;
	private String string;
	private Time time;
	private Timestamp timestamp;
	private boolean isArray;
	private boolean isNull;
}

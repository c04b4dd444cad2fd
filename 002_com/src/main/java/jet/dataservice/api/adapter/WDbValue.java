/*
 * Wraps one database value with a getter for each Java type, from boolean and the number types to
 * SQL Date, Time and Timestamp, plus getValue for the raw object. An array value reports isArray
 * and gives its elements through getArray, with an element type; isNull marks an SQL null.
 */
package jet.dataservice.api.adapter;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A value of a data record, read as the type its SQL type calls for.
 */
public interface WDbValue {

	public WDbValue[] getArray();

	public int getArrayObjectType();

	public BigDecimal getBigDecimal();

	public boolean getBoolean();

	public byte getByte();

	public byte[] getBytes();

	public Date getDate();

	public double getDouble();

	public float getFloat();

	public int getInt();

	public long getLong();

	public short getShort();

	public String getString();

	public Time getTime();

	public Timestamp getTimestamp();

	public Object getValue();

	public boolean isArray();

	public boolean isNull();
}

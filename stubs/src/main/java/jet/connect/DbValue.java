// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A value of a column: its description (with the SQL type) and, for the number types, the number.
 * The subclasses of the other types hold theirs in their own field.
 */
public class DbValue {

	public static DbColDesc CHAR_DESC;

	public DbColDesc desc;

	public BigDecimal value;

	public DbValue() {
	}

	public Object clone() {
		return null;
	}

	public int compareTo(DbValue dbValue) {
		return 0;
	}

	public double doubleValue() {
		return 0;
	}

	public DbColDesc getColDesc() {
		return desc;
	}

	public Object getDate() {
		return null;
	}

	public int[] getNanos() {
		return null;
	}

	public int getSqlType() {
		return desc == null ? 0 : desc.getSqlType();
	}

	public InputStream getStream() {
		return null;
	}

	public Object getTime() {
		return null;
	}

	public Object getTimestamp() {
		return null;
	}

	public Object getValue() {
		return null;
	}

	public boolean isNull() {
		return value == null;
	}

	public long longValue() {
		return 0;
	}

	public static DbValue makeDbValue(DbColDesc dbColDesc) {
		return null;
	}

	public void set(DbValue dbValue) {
	}

	public void setColDesc(DbColDesc dbColDesc) {
		desc = dbColDesc;
	}

	public void setNull() {
	}

	/** Reads the number from its plain text; text that is no number throws NumberFormatException. */
	public void setValue(String string) {
		value = string == null ? null : new BigDecimal(string.trim());
	}

	public String toFormatString(String string) {
		return null;
	}

	public String toString() {
		return value == null ? null : value.toPlainString();
	}

	public String toStringValue() {
		return null;
	}

	public Date toUtilDate() {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;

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
		return null;
	}

	public Object getDate() {
		return null;
	}

	public int[] getNanos() {
		return null;
	}

	public int getSqlType() {
		return 0;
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
		return false;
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
	}

	public void setNull() {
	}

	public void setValue(String string) {
	}

	public String toFormatString(String string) {
		return null;
	}

	public String toString() {
		return null;
	}

	public String toStringValue() {
		return null;
	}

	public Date toUtilDate() {
		return null;
	}
}

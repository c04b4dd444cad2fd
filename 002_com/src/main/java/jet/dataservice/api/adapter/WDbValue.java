// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface WDbValue {

	default WDbValue[] getArray() {
		return null;
	}

	default int getArrayObjectType() {
		return 0;
	}

	default BigDecimal getBigDecimal() {
		return null;
	}

	default boolean getBoolean() {
		return false;
	}

	default byte getByte() {
		return 0;
	}

	default byte[] getBytes() {
		return null;
	}

	default Date getDate() {
		return null;
	}

	default double getDouble() {
		return 0;
	}

	default float getFloat() {
		return 0;
	}

	default int getInt() {
		return 0;
	}

	default long getLong() {
		return 0;
	}

	default short getShort() {
		return 0;
	}

	default String getString() {
		return null;
	}

	default Time getTime() {
		return null;
	}

	default Timestamp getTimestamp() {
		return null;
	}

	default Object getValue() {
		return null;
	}

	default boolean isArray() {
		return false;
	}

	default boolean isNull() {
		return false;
	}
}

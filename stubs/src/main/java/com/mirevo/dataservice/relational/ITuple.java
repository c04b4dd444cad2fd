// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.relational;

import com.mirevo.api.datatypes.Date;
import com.mirevo.api.datatypes.Time;
import com.mirevo.api.datatypes.Timestamp;
import java.math.BigDecimal;
import jet.dataengine.api.DSException;

public interface ITuple {

	default BigDecimal getBigDecimal(int i) throws DSException {
		return null;
	}

	default boolean getBoolean(int i) throws DSException {
		return false;
	}

	default byte[] getBytes(int i) throws DSException {
		return null;
	}

	default Date getDate(int i) throws DSException {
		return null;
	}

	default double getDouble(int i) throws DSException {
		return 0;
	}

	default float getFloat(int i) throws DSException {
		return 0;
	}

	default int getInt(int i) throws DSException {
		return 0;
	}

	default long getLong(int i) throws DSException {
		return 0;
	}

	default String getString(int i) throws DSException {
		return null;
	}

	default Time getTime(int i) throws DSException {
		return null;
	}

	default Timestamp getTimeStamp(int i) throws DSException {
		return null;
	}

	default void init(Object object) {
	}

	default void init(int i) throws DSException {
	}
}

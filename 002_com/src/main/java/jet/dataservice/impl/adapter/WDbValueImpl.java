// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.WDbValue;

public class WDbValueImpl implements WDbValue {

	public WDbValueImpl() {
	}

	public void setArray(boolean b) {
	}

	public void setArrayObjectType(int i) {
	}

	public void setBigDecimal(Number number) {
	}

	public void setBoolean(boolean b) {
	}

	public void setByte(byte b) {
	}

	public void setBytes(Object object) {
	}

	public void setDate(Object object) {
	}

	public void setDouble(double d) {
	}

	public void setFloat(double d) {
	}

	public void setInt(double d) {
	}

	public void setLong(double d) {
	}

	public void setNull(boolean b) {
	}

	public void setShort(short s) {
	}

	public void setString(Object object) {
	}

	public void setTime(Object object) {
	}

	public void setTimestamp(Object object) {
	}

	public void setValue(WDbValue[] wDbValues) {
	}
}

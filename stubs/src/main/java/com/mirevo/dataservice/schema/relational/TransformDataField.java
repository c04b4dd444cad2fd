// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.schema.relational;

import com.mirevo.dataservice.api.schema.relational.JTransformDataField;

public class TransformDataField extends JTransformDataField {

	public TransformDataField() {
	}

	public TransformDataField(String string, int i, int i2, int i3, int i4, boolean b, int i5, boolean b2) {
	}

	public Object getBaseType() {
		return null;
	}

	public int getDataType() {
		return 0;
	}

	public Object getLength() {
		return null;
	}

	public Object getName() {
		return null;
	}

	public Object getPrecision() {
		return null;
	}

	public Object getScale() {
		return null;
	}

	public Object isNullable() {
		return null;
	}

	public boolean isCurrency() {
		return false;
	}
}

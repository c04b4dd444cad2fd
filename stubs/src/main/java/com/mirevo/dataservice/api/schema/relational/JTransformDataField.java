// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.api.schema.relational;

public class JTransformDataField {

	public JTransformDataField() {
	}

	public void setBaseType(int i) {
	}
}

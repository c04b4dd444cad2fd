// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JAttribute;

public class Attribute extends JAttribute {

	public Attribute() {
	}

	public Attribute(Object object, int i, Object object2, Object object3, Object object4, Object object5, Object object6) {
	}

	public int getDataType() {
		return 0;
	}
}

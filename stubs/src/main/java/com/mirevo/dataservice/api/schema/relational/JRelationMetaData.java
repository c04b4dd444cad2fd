// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.api.schema.relational;

import com.mirevo.dataservice.relational.Attribute;

public class JRelationMetaData {

	public JRelationMetaData() {
	}

	public int findColumn(String string) {
		return 0;
	}

	public Attribute getAttribute(int i) {
		return null;
	}

	public int getColumnType(int i) {
		return 0;
	}
}

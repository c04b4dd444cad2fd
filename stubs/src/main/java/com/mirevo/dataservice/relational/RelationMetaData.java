// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;

public class RelationMetaData extends JRelationMetaData {

	public RelationMetaData() {
	}

	public RelationMetaData(JAttribute[] jAttributes) {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.api.schema.relational.datasource.relational;

import com.mirevo.dataservice.api.schema.relational.datasource.JDSDataField;

public class JRdbDataField extends JDSDataField {

	public JRdbDataField() {
	}

	public String getAliasName() {
		return null;
	}

	public Object getExpression() {
		return null;
	}

	public int getFieldIndex() {
		return 0;
	}

	public Object getName() {
		return null;
	}

	public RelationModel getRelationModel() {
		return null;
	}

	public boolean useExpression() {
		return false;
	}
}

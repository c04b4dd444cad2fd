// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.api.schema.relational.datasource;

public class JDSDataField {

	public JDSDataField() {
	}
}

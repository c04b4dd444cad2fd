// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.schema.relational.datasource.relational;

public class RdbConnection {

	public RdbConnection() {
	}
}

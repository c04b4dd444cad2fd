// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package com.mirevo.dataservice.api.schema.relational.datasource.relational;

public class RelationModel {

	public RelationModel() {
	}

	public Object getAliasName() {
		return null;
	}
}

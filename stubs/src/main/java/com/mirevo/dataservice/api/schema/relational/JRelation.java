// Stand-in for a class of the missing report engine, written from its callers.
// A relation (the rows a query gives) held by the data service.
package com.mirevo.dataservice.api.schema.relational;

public interface JRelation {

	JRelationMetaData getMetaData();
}

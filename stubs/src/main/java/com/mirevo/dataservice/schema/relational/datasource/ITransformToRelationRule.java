// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.schema.relational.datasource;

public interface ITransformToRelationRule {

	default IMappingRule[] getMappingRules() {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.schema.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationModel;

public class TransformRelationSchema {

	public TransformRelationSchema() {
	}

	public TransformRelationSchema(String string) {
	}

	public void addRelationModel(TransformRelationModel transformRelationModel) {
	}

	public String getName() {
		return null;
	}

	public JRelationModel[] getRelationModels() {
		return null;
	}
}

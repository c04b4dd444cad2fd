// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.schema.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import com.mirevo.dataservice.api.schema.relational.JTransformDataField;
import com.mirevo.dataservice.schema.relational.datasource.ITransformToRelation;

public class TransformRelationModel extends JRelationModel {

	public TransformRelationModel() {
	}

	public TransformRelationModel(String string) {
	}

	public void addTransformDataField(JTransformDataField jTransformDataField) {
	}

	public String getName() {
		return null;
	}

	public TransformDataField[] getTransformDataFields() {
		return null;
	}

	public ITransformToRelation getTransformToRelation() {
		return null;
	}

	public void setTransformToRelation(ITransformToRelation iTransformToRelation) {
	}
}

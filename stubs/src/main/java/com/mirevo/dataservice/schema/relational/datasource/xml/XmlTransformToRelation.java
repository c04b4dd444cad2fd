// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.schema.relational.datasource.xml;

import com.mirevo.dataservice.schema.relational.datasource.ITransformToRelation;
import com.mirevo.dataservice.schema.relational.datasource.ITransformToRelationRule;

public class XmlTransformToRelation implements ITransformToRelation {

	public XmlTransformToRelation() {
	}

	public void addTransformRule(Object object) {
	}

	public ITransformToRelationRule[] getTransformRules() {
		return null;
	}

	public XmlTransformToRelationRule[] getXmlTransformRules() {
		return null;
	}
}

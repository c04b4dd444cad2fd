// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.schema.relational.datasource.xml;

public class XmlTransformToRelationRule {

	public XmlTransformToRelationRule() {
	}

	public XmlTransformSource getXmlTransformSource() {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.xml;

import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelationRule;

public class JetUXmlTransformToRelationRule {

	public JetUXmlTransformToRelationRule() {
	}

	public JetUXmlTransformToRelationRule(XmlTransformToRelationRule xmlTransformToRelationRule) {
	}

	public Object createXmlTransformToRelationRule() {
		return null;
	}
}

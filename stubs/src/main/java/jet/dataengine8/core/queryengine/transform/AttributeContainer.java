// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.core.queryengine.transform;

import com.mirevo.dataservice.api.schema.relational.datasource.JDSDataField;

public class AttributeContainer {

	public AttributeContainer() {
	}

	public void add(Object object) {
	}

	public AggInfos getAggInfos() {
		return null;
	}

	public JDSDataField[] getAllDBFields() {
		return null;
	}

	public Object getElementByAliasName(Object object) {
		return null;
	}
}

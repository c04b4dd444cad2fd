// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter.expression;

public class AttributeImpl {

	public AttributeImpl() {
	}

	public Object getDataType() {
		return null;
	}

	public Object getLength() {
		return null;
	}

	public Object getName() {
		return null;
	}

	public Object getNullable() {
		return null;
	}

	public Object getPrecision() {
		return null;
	}

	public Object getScale() {
		return null;
	}

	public Object isCurrency() {
		return null;
	}
}

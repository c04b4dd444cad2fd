// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter.expression;

public class ColumnDesc {

	public ColumnDesc() {
	}

	public String getAliasName() {
		return null;
	}

	public AttributeImpl getAttribute() {
		return null;
	}

	public Integer getColumnIndex() {
		return null;
	}

	public int getDataType() {
		return 0;
	}

	public String getName() {
		return null;
	}

	public int getScope() {
		return 0;
	}

	public void setAliasName(String string) {
	}

	public void setAvgConstantValue(double d) {
	}

	public void setColumnIndex(int i) {
	}

	public void setDataType(int i) {
	}

	public void setLength(int i) {
	}

	public void setName(String string) {
	}

	public void setPrecision(int i) {
	}

	public void setScale(int i) {
	}

	public void setScope(int i) {
	}

	public void setType(int i) {
	}

	public void setValueType(int i) {
	}
}

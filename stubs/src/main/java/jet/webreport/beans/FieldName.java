// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.beans;

public class FieldName {

	public FieldName() {
	}

	public FieldName(String string, String string2) {
	}

	public int compareTo(FieldName fieldName) {
		return 0;
	}

	public int getFieldType() {
		return 0;
	}

	public String getFormatPattern() {
		return null;
	}

	public <R> R getName() {
		return null;
	}

	public void setFieldType(int i) {
	}

	public void setFormatPattern(String string) {
	}

	public void setPrecision(int i) {
	}

	public void setScale(int i) {
	}

	public void setSqlType(int i) {
	}
}

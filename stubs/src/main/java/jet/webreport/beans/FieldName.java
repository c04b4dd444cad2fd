// Stand-in for a class of the missing report engine, written from its callers.
// A column of a component: its (mapping) name, display name, kind bits and format;
// two are equal when their names are, and they sort by display name.
package jet.webreport.beans;

public class FieldName {

	private String name;

	private String displayName;

	private int fieldType;

	private String formatPattern;

	public FieldName() {
	}

	public FieldName(String string, String string2) {
		name = string;
		displayName = string2;
	}

	public int compareTo(FieldName fieldName) {
		return displayName.compareTo(fieldName.displayName);
	}

	public int getFieldType() {
		return fieldType;
	}

	public String getFormatPattern() {
		return formatPattern;
	}

	public <R> R getName() {
		return (R) name;
	}

	public void setFieldType(int i) {
		fieldType = i;
	}

	public void setFormatPattern(String string) {
		formatPattern = string;
	}

	public void setPrecision(int i) {
	}

	public void setScale(int i) {
	}

	public void setSqlType(int i) {
	}

	public boolean equals(Object o) {
		return o instanceof FieldName && name.equals(((FieldName) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}
}

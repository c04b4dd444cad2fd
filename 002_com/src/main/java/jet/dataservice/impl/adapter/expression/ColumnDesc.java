/*
 * Describes a column for expressions as a mutable bean filled through setters. Its SQL attributes
 * are handed out on demand as a fresh AttributeImpl. Scope, chart type, value type and the average
 * constant stay only in this object.
 */
package jet.dataservice.impl.adapter.expression;

/**
 * A column that an expression of a component reads: its name, the alias the expression uses, its
 * index in the record, its SQL type and sizes, the scope it belongs to (0 the component, 1 its
 * data container), and, for charts, the axis (type), value type and average constant.
 */
public class ColumnDesc {
	private String name;
	private String aliasName;
	private int columnIndex;
	private int dataType;
	private int precision;
	private int scale;
	private int length;
	private int scope;
	private int type;
	private int valueType;
	private double avgConstantValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	public void setAvgConstantValue(double avgConstantValue) {
		this.avgConstantValue = avgConstantValue;
	}

	/** The index as a key of a map. */
	public Integer getColumnIndex() {
		// The index is boxed with Integer.valueOf, which may return a shared cached instance for
		// small values. Compare results with equals, not ==.
		return Integer.valueOf(columnIndex);
	}

	public AttributeImpl getAttribute() {
		// Builds a new object on every call, copying the current values. Later setter calls
		// therefore do not change an AttributeImpl already returned. scope, type, valueType and
		// avgConstantValue are not carried over.
		return new AttributeImpl(name, dataType, precision, scale, length);
	}
}

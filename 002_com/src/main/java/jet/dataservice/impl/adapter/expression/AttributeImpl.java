/*
 * An immutable view of one column's name, data type, precision, scale and length, all fixed by the
 * constructor with no setters.
 */
package jet.dataservice.impl.adapter.expression;

/**
 * The attributes of one column, as an expression sees it.
 */
public class AttributeImpl {
	private String name;
	private int dataType;
	private int precision;
	private int scale;
	private int length;

	public AttributeImpl(String name, int dataType, int precision, int scale, int length) {
		this.name = name;
		this.dataType = dataType;
		this.precision = precision;
		this.scale = scale;
		this.length = length;
	}

	public String getName() {
		return name;
	}

	public int getDataType() {
		return dataType;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}

	public int getLength() {
		return length;
	}

	/** A column may hold nulls. */
	public boolean getNullable() {
		return true;
	}

	/**
	 * Always false, so no column described by this class is reported as currency.
	 */
	public boolean isCurrency() {
		return false;
	}
}

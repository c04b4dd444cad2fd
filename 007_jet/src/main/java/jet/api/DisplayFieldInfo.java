/*
 * Field description set by the constructor, with width, field type, summary column placement and
 * detail column index added by setters.
 */
package jet.api;

/**
 * A field shown in a table: its field or formula, parameter, caption and where in the table it
 * goes.
 */
public class DisplayFieldInfo {
	String field;
	String parameter;
	String caption;
	/**
	 * The parent is untyped and kept as given; the numeric settings stay 0 until their setters
	 * run.
	 */
	Object parent;
	double width;
	int fieldType;
	int showSummaryColumnIn;
	int detailColumnIndex;

	public DisplayFieldInfo(String field, String parameter, String caption, Object parent) {
		this.field = field;
		this.parameter = parameter;
		this.caption = caption;
		this.parent = parent;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public void setShowSummaryColumnIn(int showSummaryColumnIn) {
		this.showSummaryColumnIn = showSummaryColumnIn;
	}

	public void setDetailColumnIndex(int detailColumnIndex) {
		this.detailColumnIndex = detailColumnIndex;
	}
}

/*
 * Carries one catalog parameter: seven scalar settings set by the constructor, plus default values
 * and range limits added afterwards. Getters expose only the scalar settings.
 */
package jet.api;

/**
 * A catalog parameter as getParameterInfo reads it and set(name, ParameterInfo) writes it: name,
 * description, type, prompt, format, operator and default index, with its default values and, for
 * a range, its two limits.
 */
public class ParameterInfo {
	String name;
	String description;
	String type;
	String prompt;
	String format;
	int operator;
	int index;
	String[] values;
	/**
	 * Counts the used slots of values; entries past it are unused.
	 */
	int valueLength;
	/**
	 * Always holds exactly two slots, so a range has one lower and one upper limit.
	 */
	String[] limits = new String[2];

	public ParameterInfo(String name, String description, String type, String prompt,
			String format, int operator, int index) {
		this.name = name;
		this.description = description;
		this.type = type;
		this.prompt = prompt;
		this.format = format;
		this.operator = operator;
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	public String getPrompt() {
		return prompt;
	}

	public String getFormat() {
		return format;
	}

	public int getOperator() {
		return operator;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Appends a default value; values[0..valueLength) hold them in the order given.
	 */
	public void setDefaultValue(String value) {
		// The array is created only on the first default value, with 4 slots.
		if (values == null)
			values = new String[4];
		else if (valueLength == values.length) {
			// A full array doubles: the fifth value moves the 4 held values into 8 slots.
			String[] more = new String[values.length * 2];
			System.arraycopy(values, 0, more, 0, valueLength);
			values = more;
		}
		values[valueLength++] = value;
	}

	/**
	 * Sets the lower (0) or upper (1) limit of a range parameter.
	 */
	public void setLimit(String limit, int i) {
		// An index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
		limits[i] = limit;
	}
}

/*
 * Holds a measure's five strings from the constructor, plus an optional aggregate field and
 * function set afterwards.
 */
package jet.api;

/**
 * A business-logic measure to insert: its names and prompt, and either a summary it maps to or an
 * aggregate function over a field.
 */
public class BLMeasureInfo {
	String name;
	String displayName;
	String description;
	String prompt;
	String refMappingName;
	/**
	 * Both aggregate values stay null until their setters run, because the constructor never sets
	 * them.
	 */
	String aggField;
	String aggFunction;

	/**
	 * BVAggregationInfo passes the same five arguments through unchanged.
	 */
	public BLMeasureInfo(String name, String displayName, String description, String prompt,
			String refMappingName) {
		this.name = name;
		this.displayName = displayName;
		this.description = description;
		this.prompt = prompt;
		this.refMappingName = refMappingName;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public String getPrompt() {
		return prompt;
	}

	public String getRefMappingName() {
		return refMappingName;
	}

	public String getAggField() {
		return aggField;
	}

	public String getAggFunction() {
		return aggFunction;
	}

	/**
	 * Each setter replaces only its own value, so setting just one of the pair leaves the other
	 * null.
	 */
	public void setAggField(String aggField) {
		this.aggField = aggField;
	}

	public void setAggFunction(String aggFunction) {
		this.aggFunction = aggFunction;
	}
}

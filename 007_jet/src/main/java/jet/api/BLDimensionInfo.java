/*
 * Value holder for a dimension, with the same five strings as a detail, fixed by the constructor
 * and read through getters.
 */
package jet.api;

/**
 * A business-logic dimension to insert: name, display name, description, prompt and the field it
 * maps to.
 */
public class BLDimensionInfo {
	String name;
	String displayName;
	String description;
	String prompt;
	String refMappingName;

	/**
	 * BVGroupInfo forwards its five arguments here unchanged, so any change to this signature
	 * reaches it too.
	 */
	public BLDimensionInfo(String name, String displayName, String description, String prompt,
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
}

/*
 * Adds nothing to BLDimensionInfo; only its runtime type sets it apart from a plain dimension.
 */
package jet.api;

/**
 * A group of a business view: inserted as a Group rather than a plain dimension.
 */
public class BVGroupInfo extends BLDimensionInfo {

	public BVGroupInfo(String name, String displayName, String description, String prompt,
			String refMappingName) {
		super(name, displayName, description, prompt, refMappingName);
	}
}

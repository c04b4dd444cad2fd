/*
 * Adds nothing to BLMeasureInfo; only its runtime type sets it apart from a plain measure.
 */
package jet.api;

/**
 * An aggregation of a business view: inserted as an Aggregation rather than a plain measure.
 */
public class BVAggregationInfo extends BLMeasureInfo {

	public BVAggregationInfo(String name, String displayName, String description, String prompt,
			String refMappingName) {
		super(name, displayName, description, prompt, refMappingName);
	}
}

/*
 * Adds nothing to BLDetailInfo; only its runtime type sets it apart from a plain detail.
 */
package jet.api;

/**
 * A detail of a business view: inserted as a Detail rather than a plain detail info.
 */
public class BVDetailInfo extends BLDetailInfo {

	public BVDetailInfo(String name, String displayName, String description, String prompt,
			String refMappingName) {
		super(name, displayName, description, prompt, refMappingName);
	}
}

/*
 * Adds nothing to BLCategoryInfo, children included; only the type differs.
 */
package jet.api;

/**
 * A category of a business view.
 */
public class BusinessViewCategoryInfo extends BLCategoryInfo {

	public BusinessViewCategoryInfo(String name, String displayName, String description) {
		super(name, displayName, description);
	}
}

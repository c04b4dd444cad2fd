/*
 * Gives a field's id, its WDbValue and its map of CF values.
 */
package jet.dataservice.api.adapter;

import java.util.Map;

/**
 * An aggregate field of a crosstab cell.
 */
public interface CTAggField {

	public Map getCFValues();

	public int getId();

	public WDbValue getValue();
}

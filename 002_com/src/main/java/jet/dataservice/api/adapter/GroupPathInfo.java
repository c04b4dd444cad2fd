/*
 * Gives a group's dimension and its group number, both as ints.
 */
package jet.dataservice.api.adapter;

/**
 * Where a group sits in its tree of groups.
 */
public interface GroupPathInfo {

	public int getDimension();

	public int getGroupNumber();
}

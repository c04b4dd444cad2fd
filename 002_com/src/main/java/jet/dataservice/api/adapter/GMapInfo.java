/*
 * Its one method answers the map's DicName as text.
 */
package jet.dataservice.api.adapter;

/**
 * What a geographic map component shows.
 */
public interface GMapInfo {
	public String getDicName();
}

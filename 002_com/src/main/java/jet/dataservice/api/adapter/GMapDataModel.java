/*
 * Its one method answers the GMapInfo that describes the map.
 */
package jet.dataservice.api.adapter;

/**
 * The data of a geographic map component.
 */
public interface GMapDataModel {
	public GMapInfo getGMapInfo();
}

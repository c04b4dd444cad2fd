// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.geom;

import java.util.List;

// An area of a map layout: the location it shows, the group values it stands for, whether it is hidden.
public interface GeoArea {

	List getCombination();

	String getLocation();

	boolean isInvisible();
}

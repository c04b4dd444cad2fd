// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import jet.webreport.PropertiesInfo;
import jet.webreport.beans.Property;

public class PropertiesInfoImpl extends PropertiesInfo {

	public PropertiesInfoImpl() {
	}

	public void addProperty(Property property) {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import java.util.List;
import jet.webreport.beans.Name;

public class DrillableInfoImpl {

	public DrillableInfoImpl() {
	}

	public DrillableInfoImpl(Name name) {
	}

	public String getName() {
		return null;
	}

	public void setDrillToDimensions(List list) {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import java.util.List;
import jet.webreport.beans.Name;

// A component a channel can drill, by its name, with the dimensions (Name) it can drill to.
public class DrillableInfoImpl {

	private String name;

	private List drillToDimensions;

	public DrillableInfoImpl() {
	}

	public DrillableInfoImpl(Name name) {
		this.name = name.getName();
	}

	public String getName() {
		return name;
	}

	public List getDrillToDimensions() {
		return drillToDimensions;
	}

	public void setDrillToDimensions(List list) {
		drillToDimensions = list;
	}
}

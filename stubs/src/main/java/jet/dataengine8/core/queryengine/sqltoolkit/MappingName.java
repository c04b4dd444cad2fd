// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.core.queryengine.sqltoolkit;

import jet.universe.JetUField;

public class MappingName {

	public boolean hasAt;

	public String name;

	public Object obj;

	public String paramVal;

	public int type;

	public MappingName() {
	}

	public <R> R toUpperCase() {
		return null;
	}
}

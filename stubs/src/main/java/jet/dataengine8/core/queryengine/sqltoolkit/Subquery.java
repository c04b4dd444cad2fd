// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.core.queryengine.sqltoolkit;

public class Subquery {

	public Subquery() {
	}
}

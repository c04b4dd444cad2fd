// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.dbbuffer;

import jet.dataengine.valuelist.ValueListLoader;

public class DbBufferDataAdapterRelation extends ValueListLoader {

	public DbBufferDataAdapterRelation() {
	}
}

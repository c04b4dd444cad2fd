// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.dbbuffer;

import jet.dataengine.api.dbbuffer.JDbBufferData;

public class DbBufferDataImpl extends JDbBufferData {

	public DbBufferDataImpl() {
	}
}

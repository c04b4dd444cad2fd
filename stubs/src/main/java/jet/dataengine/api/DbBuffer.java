// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.dataengine.api;

import jet.dataengine.api.dbbuffer.JRecord;

public class DbBuffer {

	public DbBuffer() {
	}

	public JRecord createRecord() {
		return null;
	}
}

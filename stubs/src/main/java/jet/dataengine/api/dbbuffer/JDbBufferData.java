// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.dbbuffer;

import com.mirevo.dataservice.relational.swap.RelationPool;

public class JDbBufferData {

	public JDbBufferData() {
	}

	public JDbBufferCursor createCursor() {
		return null;
	}

	public RelationPool getRd() {
		return null;
	}

	public JRecordModel getRecordModel() {
		return null;
	}
}

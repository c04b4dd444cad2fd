// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.dbbuffer;

import com.mirevo.dataservice.relational.ITuple;
import jet.dataengine.api.dbbuffer.JRecord;

public class TupleAdapterRecord implements ITuple {

	public TupleAdapterRecord() {
	}

	public TupleAdapterRecord(JRecord jRecord) {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.dbbuffer;

import com.mirevo.dataservice.relational.swap.RelationPool;
import java.util.ArrayList;
import java.util.List;
import jet.connect.DbValue;

// A buffer of records: one value per column of its record model in each record.
public class JDbBufferData {

	private JRecordModel model = new JRecordModel();

	private List<DbValue[]> records = new ArrayList<DbValue[]>();

	public JDbBufferData() {
	}

	public JDbBufferData(JRecordModel model, List<DbValue[]> records) {
		this.model = model;
		this.records = records;
	}

	public JDbBufferCursor createCursor() {
		return new JDbBufferCursor(this);
	}

	public RelationPool getRd() {
		return null;
	}

	public JRecordModel getRecordModel() {
		return model;
	}

	List<DbValue[]> records() {
		return records;
	}
}

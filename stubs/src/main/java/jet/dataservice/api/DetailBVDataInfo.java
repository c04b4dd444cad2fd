// Stand-in for a class of the missing report engine (its data service API), written from its callers.
// The detail rows of a piece of a data container, with the columns of its data set's rows.
package jet.dataservice.api;

import java.util.List;

import jet.dataengine.DataSetRows;

public class DetailBVDataInfo {

	private DataSetRows columns;

	private List<Object[]> rows;

	public DetailBVDataInfo(DataSetRows columns, List<Object[]> rows) {
		this.columns = columns;
		this.rows = rows;
	}

	public DataSetRows getColumns() {
		return columns;
	}

	public List<Object[]> getRows() {
		return rows;
	}
}

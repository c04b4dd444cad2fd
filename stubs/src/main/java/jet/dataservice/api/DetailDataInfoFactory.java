// Stand-in for a class of the missing report engine (its data service API), written from its callers.
// Each result is a new result set over the detail rows, a column per column of the rows (named by its
// mapping name), bound by those names.
package jet.dataservice.api;

import java.sql.SQLException;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import jet.dataengine.DataSetRows;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.MappingNameBindInfo;

public class DetailDataInfoFactory {

	private DetailBVDataInfo detail;

	public DetailDataInfoFactory(DetailBVDataInfo detailBVDataInfo) {
		detail = detailBVDataInfo;
	}

	public void close() {
		detail = null;
	}

	public BVToRstInfo getResultSet() {
		DataSetRows columns = detail.getColumns();
		int n = columns.getNames().size();
		try {
			RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
			meta.setColumnCount(n);
			MappingNameBindInfo[] bind = new MappingNameBindInfo[n];
			for (int i = 0; i < n; i++) {
				meta.setColumnName(i + 1, columns.getNames().get(i));
				meta.setColumnLabel(i + 1, columns.getNames().get(i));
				meta.setColumnType(i + 1, columns.getType(i));
				meta.setNullable(i + 1, java.sql.ResultSetMetaData.columnNullable);
				bind[i] = new MappingNameBindInfo(columns.getNames().get(i), i + 1);
			}
			CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
			rs.setMetaData(meta);
			for (Object[] row : detail.getRows()) {
				rs.afterLast(); // a row is inserted at the cursor: here, after the last
				rs.moveToInsertRow();
				for (int i = 0; i < n; i++)
					rs.updateObject(i + 1, row[i]);
				rs.insertRow();
				rs.moveToCurrentRow();
			}
			rs.beforeFirst();
			return new BVToRstInfo(rs, bind);
		} catch (SQLException e) {
			throw new DSException(e.toString());
		}
	}
}

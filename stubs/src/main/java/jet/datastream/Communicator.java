// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.sql.SQLException;
import jet.dataengine.DataSetRows;
import jet.ireport.IDataContainer;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableRowObject;
import jet.reportset.DataSet;
import jet.rptengine.JReportEngine;

// The pages of a report of a run: one page, the report's body with a result for each object in
// it. In a data container bound to a data set, the parts holding its DB fields come once for each
// row of the data set, a DB field giving the row's value; a label gives its text. A table's rows
// lie one under another, a row's cells side by side.
public class Communicator {

	private JReportEngine engine;

	public Communicator() {
	}

	public Communicator(JReportEngine engine) {
		this.engine = engine;
	}

	public void clearMem() {
	}

	public Object getDataStream(int i) {
		return new DataStream();
	}

	public ExportTimeInfo getExportTimeInfo() {
		return null;
	}

	public String getLinkedInfo(int i) {
		return null;
	}

	public DSPage getOnDemandPage(int i) {
		return null;
	}

	public Communicator getOriginalComm() {
		return null;
	}

	public DSPage getPage(int i) {
		if (engine == null || i != 1)
			return null;
		DSPage page = new DSPage(1);
		JetRptObject body = engine.getReport().getRptBody();
		JRObjectResult result = new DSBody().of(body, null, 0);
		page.getChildren().add(result);
		try {
			for (Object o : body.getChildren())
				add((JetRptObject) o, result, null, null);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return page;
	}

	private void add(JetRptObject o, JRObjectResult parent, DataSetRows rows, Object[] row) throws SQLException {
		if (o instanceof JetRptField) {
			String text = o instanceof JetRptDBField ? value(rows, row, (JetRptDBField) o) : o instanceof JetRptTextField ? ((JetRptTextField) o).text.get() : null;
			new DSField().of(o, parent, 256).setText(text == null ? "" : text);
			return;
		}
		JRObjectResult result = new DSContainer().of(o, parent, 16385);
		DataSet set = o instanceof IDataContainer ? ((IDataContainer) o).getBindedDataSet() : null;
		if (set != null) {
			rows = engine.getRptSetEngine().rows((IDataContainer) o);
			row = null;
		}
		for (Object c : o.getChildren()) {
			JetRptObject child = (JetRptObject) c;
			if (set != null && holdsDBField(child))
				for (Object[] each : rows.getRows())
					add(child, result, rows, each);
			else
				add(child, result, rows, row);
		}
		if (o instanceof JetRptTableRowObject || o instanceof JetRptNewTable || o instanceof JetRptTableGroup)
			lay(result, o instanceof JetRptTableRowObject);
	}

	// A row's cells side by side, a table's (or table group's) parts one under another, in their
	// order; the row as wide, the table as high as they are together.
	private static void lay(JRObjectResult result, boolean row) {
		int at = 0;
		for (Object c : result.getChildren()) {
			JRVisiableResult part = (JRVisiableResult) c;
			if (row) {
				part.x = at;
				at += part.getWidth();
			} else {
				part.y = at;
				at += part.getHeight();
			}
		}
		if (row)
			result.width = at;
		else
			result.height = at;
	}

	// Whether a DB field lies in the object, outside the data containers bound to data sets in it.
	private static boolean holdsDBField(JetRptObject o) {
		if (o instanceof JetRptDBField)
			return true;
		if (o instanceof IDataContainer && ((IDataContainer) o).getBindedDataSet() != null)
			return false;
		for (Object c : o.getChildren())
			if (holdsDBField((JetRptObject) c))
				return true;
		return false;
	}

	private static String value(DataSetRows rows, Object[] row, JetRptDBField field) {
		int c = rows == null ? -1 : rows.column((String) field.getColumnName());
		return row == null || c < 0 || row[c] == null ? null : row[c].toString();
	}

	public JetRptObject getPageControlObject(int i) {
		return null;
	}

	public int getPageNum() {
		return 1;
	}

	public int getPhysicalTotalPageNum() {
		return 0;
	}

	public int getResolution() {
		return 0;
	}

	public Object getStreamEngine() {
		return null;
	}

	public boolean isEngineFinished() {
		return false;
	}

	public void setResolution(int i) {
	}
}

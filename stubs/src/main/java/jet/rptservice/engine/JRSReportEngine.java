// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;
import jet.connect.DbBit;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.DataSetRows;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.icontrols.QueryInfo;
import jet.ireport.osf.OnScreenFilter;
import jet.report.JetRptFilterControl;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;

// A report of a viewing run; it is its own (only) view engine.
public class JRSReportEngine extends JReportEngine {

	private JRptSetEngine setEngine;

	private JetRptReport report;

	private ReportViewCenter center;

	private final Map fcValueLists = new HashMap();

	private int fcRequests;

	public JRSReportEngine() {
	}

	JRSReportEngine(JRptSetEngine setEngine, JetRptReport report) {
		this.setEngine = setEngine;
		this.report = report;
		this.center = new ReportViewCenter(this);
	}

	public JetRptReport getReport() {
		return report;
	}

	public JRptSetEngine getRptSetEngine() {
		return setEngine;
	}

	public ReportSetCenter getReportSetCenter() {
		return setEngine.getReportSetCenter();
	}

	public ReportViewCenter getReportViewCenter() {
		return center;
	}

	public String[] getViewNames() {
		return new String[] { report.getCurViewName() };
	}

	public void clearMem() {
	}

	public ReportCenter getReportCenter() {
		return null;
	}

	public JReportEngine getViewEngine() {
		return null;
	}

	public ViewEngine getViewEngine(String string) {
		return null;
	}

	public Vector getViewEngines() {
		Vector engines = new Vector();
		engines.add(this);
		return engines;
	}

	// A filter control's value list, kept under the request id answered: the distinct values, in
	// order, of its column in the rows of the report set's data set that its first field comes from,
	// each with whether it is available (each is: no other control narrows the rows of a viewing run).
	public int registForFCValueList(JetRptFilterControl control, String column, boolean includeNull, int type) {
		QueryInfo q = ((OnScreenFilter.OSFEntry) control.getFilterEntries().get(0)).getFieldAt(0).getQueryInfo();
		DataSet set = null;
		for (DataSet d : setEngine.getReportSet().getAllDataSet())
			if (set == null && d.getDataSourceName().equals(q.getDatasourceName())
					&& String.valueOf(d.fromBl() ? d.getBlName() : d.getQueryName()).equals(d.fromBl() ? q.getBLName() : q.getQueryName()))
				set = d;
		DataSetRows rows;
		try {
			rows = setEngine.rows(set);
		} catch (java.sql.SQLException e) {
			throw new jet.rptservice.api.exception.JRScheduleException(e);
		}
		int c = rows.column(column);
		TreeSet distinct = new TreeSet(DataSetRows::compareValues);
		for (Object[] row : rows.getRows())
			if (includeNull || row[c] != null)
				distinct.add(row[c]);
		// the values are of the control's type where it has one
		int sqlType = control.getArtificialDataType() == null ? rows.getType(c) : toolkit.db.gui.MappingSQLType.mergeParamTypeToSQLType(control.getArtificialDataType());
		List<DbValue[]> records = new ArrayList<DbValue[]>();
		for (Object v : distinct) {
			DbBit available = new DbBit();
			available.value = true;
			records.add(new DbValue[] { jet.webreport.service.DataKit.makeDbValue(sqlType, 0, 0, String.valueOf(v), setEngine.getLocale()), available });
		}
		JRecordModel model = new JRecordModel(new DbColDesc[] { new DbColDesc(column, sqlType, 0, 0, 1), new DbColDesc("available", java.sql.Types.BIT, 1, 0, 0) });
		fcValueLists.put(++fcRequests, new JDbBufferData[] { new JDbBufferData(model, records) });
		return fcRequests;
	}

	public JDbBufferData[] getFCValueList(int i) {
		return (JDbBufferData[]) fcValueLists.get(i);
	}

	public void unregistForFCValueList(int i) {
		fcValueLists.remove(i);
	}
}

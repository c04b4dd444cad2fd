// Stand-in for a class of the missing report engine, written from its callers.
// What a crosstab shows: its column (X) and row headers, its summaries, its data set and style. Made by
// the caller for a new crosstab, or read from a crosstab of a report (getCrosstableInfo).
package jet.reportLogic.objectInfo;

import java.util.Vector;

import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUUniverse;

public class CrosstableInfo {

	private Vector<CTHdFldInfo> columns = new Vector<CTHdFldInfo>();

	private Vector<CTHdFldInfo> rows = new Vector<CTHdFldInfo>();

	private Vector<CTSumFldInfo> summaries = new Vector<CTSumFldInfo>();

	private JetRptDataSet dataSet;

	private boolean inheritDataSet, styleInherit;

	private String style;

	public CrosstableInfo() {
	}

	public CrosstableInfo(Object object, Object object2, Object object3, Vector<CTHdFldInfo> vector, Vector<CTHdFldInfo> vector2, Vector<CTSumFldInfo> vector3) {
		columns = vector;
		rows = vector2;
		summaries = vector3;
	}

	public Vector<CTHdFldInfo> getColumnFldInfos() {
		return columns;
	}

	// The headers (by axis, in depth order) and summaries (in index order) of a crosstab of a report.
	public static CrosstableInfo getCrosstableInfo(JetRptCTCrossTab jetRptCTCrossTab) {
		CrosstableInfo info = new CrosstableInfo();
		Vector kids = jetRptCTCrossTab.getChildren();
		for (Object o : kids) {
			if (o instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField h = (JetRptCTHdDBField) o;
				CTHdFldInfo f = new CTHdFldInfo(h.getInstNameDirectly(), h.isXheader.booleanValue());
				f.set_blColumnName(h.blColumnName.get());
				f.set_sortOrder(h.sortOrder.get());
				for (Object t : kids)
					if (t instanceof JetRptCTHdDBTitleField && ((JetRptCTHdDBTitleField) t).depth.get() == h.depth.get()
							&& ((JetRptCTHdDBTitleField) t).isXheader.booleanValue() == h.isXheader.booleanValue())
						f.set_title(((JetRptCTHdDBTitleField) t).text.get());
				Vector<CTHdFldInfo> axis = h.isXheader.booleanValue() ? info.columns : info.rows;
				axis.setSize(Math.max(axis.size(), h.depth.get() + 1));
				axis.set(h.depth.get(), f);
			} else if (o instanceof JetRptCTAggInfo) {
				JetRptCTAggInfo a = (JetRptCTAggInfo) o;
				CTSumFldInfo s = new CTSumFldInfo();
				s.set_blColumnName(a.blColumnName.get());
				s.set_aggFunc(a.aggFunc.get());
				for (Object t : kids)
					if (t instanceof JetRptCTHdLabelField && ((JetRptCTHdLabelField) t).index.get() == a.index.get())
						s.set_label(((JetRptCTHdLabelField) t).text.get());
				for (Object t : kids)
					if (t instanceof JetRptCTAggField && ((JetRptCTAggField) t).index.get() == a.index.get())
						s.setProperty("Format", ((JetRptCTAggField) t).format.get());
				info.summaries.setSize(Math.max(info.summaries.size(), a.index.get() + 1));
				info.summaries.set(a.index.get(), s);
			}
		}
		info.dataSet = jetRptCTCrossTab.getDataSet();
		info.inheritDataSet = jetRptCTCrossTab.isInheritDataSet();
		info.style = jetRptCTCrossTab.styleName.get();
		info.styleInherit = jetRptCTCrossTab.styleInherit.booleanValue();
		return info;
	}

	public JetRptDataSet getDataSet() {
		return dataSet;
	}

	public Vector<CTHdFldInfo> getRowFldInfos() {
		return rows;
	}

	public String getStyle() {
		return style;
	}

	public Vector<CTSumFldInfo> getSummaryFldInfos() {
		return summaries;
	}

	public boolean isStyleInherit() {
		return styleInherit;
	}

	public boolean isInheritDataSet() {
		return inheritDataSet;
	}

	public void setClearCurStyle(boolean b) {
	}

	public void setColumnFldInfos(Vector<CTHdFldInfo> vector) {
		columns = vector;
	}

	public void setDataSet(JetRptDataSet jetRptDataSet) {
		dataSet = jetRptDataSet;
	}

	public void setHorizontal(boolean b) {
	}

	public void setInheritDataSet(boolean b) {
		inheritDataSet = b;
	}

	public void setPosition(int i) {
	}

	public void setRowFldInfos(Vector<CTHdFldInfo> vector) {
		rows = vector;
	}

	public void setStyle(String string) {
		style = string;
	}

	public void setStyleInherit(boolean b) {
		styleInherit = b;
	}

	public void setUniverse(JetUUniverse jetUUniverse) {
	}

	public void setsmrFldInfos(Vector<CTSumFldInfo> vector) {
		summaries = vector;
	}
}

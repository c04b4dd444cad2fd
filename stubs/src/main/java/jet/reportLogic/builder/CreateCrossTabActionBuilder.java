// Stand-in for a class of the missing report engine, written from its callers.
// A new crosstab from a crosstab info, laid out as the project's CrosstabHandler lays one out: per
// column header (depth i) its total text, title and header field; per row header the same; per
// summary k an aggregate info, its label at each column depth and one aggregate cell for each pair of column depth
// 0..columns and row depth 0..rows (depth 0 the grand total, the headers' count the detail). It is
// bound to the info's data set and carries the title given.
package jet.reportLogic.builder;

import guitools.toolkit.Unit;

import java.util.Collections;
import java.util.Vector;

import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.reportLogic.action.Action;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;

public class CreateCrossTabActionBuilder {

	private CrosstableInfo info;

	private DisplayFieldInfo title;

	public CreateCrossTabActionBuilder() {
	}

	public CreateCrossTabActionBuilder(CrosstableInfo crosstableInfo, DisplayFieldInfo displayFieldInfo) {
		info = crosstableInfo;
		title = displayFieldInfo;
	}

	public Action build() {
		return () -> {
			JetRptCTCrossTab ct = new JetRptCTCrossTab();
			ct.setBindedDataSet(info.isInheritDataSet(), info.getDataSet());
			ct.styleInherit.set(Boolean.valueOf(info.isStyleInherit()));
			if (title != null)
				ct.add(CreateTableActionBuilder.title(title));
			Vector<CTHdFldInfo> cols = info.getColumnFldInfos(), rows = info.getRowFldInfos();
			Vector<CTSumFldInfo> sums = info.getSummaryFldInfos();
			for (int i = 0; i < cols.size(); i++)
				header(ct, cols.get(i), i, true);
			for (int j = 0; j < rows.size(); j++)
				header(ct, rows.get(j), j, false);
			if (cols.isEmpty())
				ct.add(total(0, true));
			if (rows.isEmpty())
				ct.add(total(0, false));
			int w = Unit.convertInchToUnit(1.0), h = Unit.convertInchToUnit(0.25);
			for (int k = 0; k < sums.size(); k++) {
				CTSumFldInfo s = sums.get(k);
				JetRptCTAggInfo agg = new JetRptCTAggInfo();
				agg.index.set(Integer.valueOf(k));
				agg.blColumnName.set(s.get_blColumnName());
				agg.aggFunc.set(s.get_aggFunc());
				ct.add(agg);
				for (int x = 0; x <= cols.size(); x++) {
					JetRptCTHdLabelField label = new JetRptCTHdLabelField();
					label.index.set(Integer.valueOf(k));
					label.depth.set(Integer.valueOf(x));
					label.text.set(s.get_label() != null ? s.get_label() : s.get_blColumnName());
					ct.add(label);
				}
				for (int x = 0; x <= cols.size(); x++)
					for (int y = 0; y <= rows.size(); y++) {
						JetRptCTAggField cell = new JetRptCTAggField();
						cell.index.set(Integer.valueOf(k));
						cell.xdepth.set(Integer.valueOf(x));
						cell.ydepth.set(Integer.valueOf(y));
						cell.blColumnName.set(s.get_blColumnName());
						cell.runtimeColumnName.set(s.get_blColumnName());
						cell.aggFunc.set(s.get_aggFunc());
						Names.apply(cell, s.getProperties());
						cell.width.setUnitValue(w);
						cell.height.setUnitValue(h);
						ct.add(cell);
					}
			}
			ct.width.setUnitValue(w * (rows.size() + Math.max(1, sums.size())));
			ct.height.setUnitValue(h * (cols.size() + 2));
			return Collections.singletonList(ct);
		};
	}

	// The total text, title and header field of a header at a depth of its axis.
	private static void header(JetRptCTCrossTab ct, CTHdFldInfo f, int depth, boolean isX) {
		ct.add(total(depth, isX));
		if (f.get_title() != null) {
			JetRptCTHdDBTitleField t = new JetRptCTHdDBTitleField();
			t.depth.set(Integer.valueOf(depth));
			t.isXheader.set(Boolean.valueOf(isX));
			t.text.set(f.get_title());
			ct.add(t);
		}
		JetRptCTHdDBField hd = new JetRptCTHdDBField();
		if (f.get_fldname() != null && f.get_fldname().length() > 0)
			hd.setInstName(f.get_fldname());
		hd.depth.set(Integer.valueOf(depth));
		hd.isXheader.set(Boolean.valueOf(isX));
		hd.blColumnName.set(f.get_blColumnName());
		hd.runtimeColumnName.set(f.get_blColumnName());
		hd.sortOrder.set(Integer.valueOf(f.get_sortOrder()));
		Names.apply(hd, f.getProperties());
		hd.width.setUnitValue(Unit.convertInchToUnit(1.0));
		hd.height.setUnitValue(Unit.convertInchToUnit(0.25));
		ct.add(hd);
	}

	private static JetRptCTHdTextField total(int depth, boolean isX) {
		JetRptCTHdTextField t = new JetRptCTHdTextField();
		t.depth.set(Integer.valueOf(depth));
		t.isXheader.set(Boolean.valueOf(isX));
		return t;
	}
}

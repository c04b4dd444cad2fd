// Stand-in for a part of the missing report engine, written from its callers.
package jet.rptservice.structurengine.action;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.report.JetRptCTCrossTab;
import jet.report.JetRptObject;
import jet.reportLogic.builder.CreateCrossTabActionBuilder;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.rptservice.api.exception.JRScheduleException;

// The crosstab ops: the crosstab's info (its row and column headers and summaries) is read from it,
// changed, and the crosstab laid out again from it under its name, place and title.
final class SCrosstabActions {

	private SCrosstabActions() {
	}

	static void run(SDesignActions a) {
		JetRptObject o = a.object("comp_name");
		if (!(o instanceof JetRptCTCrossTab))
			throw new JRScheduleException(SDesignActions.name(o) + " is no crosstab");
		JetRptCTCrossTab crosstab = (JetRptCTCrossTab) o;
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		switch (a.p.getActionId()) {
		case 25: // dimensions on rows (if_row) or columns, at position_index
			for (String f : names(a, "dimension_names")) {
				boolean row = !"false".equals(a.text("if_row"));
				CTHdFldInfo h = new CTHdFldInfo(null, !row);
				h.set_blColumnName(f);
				insert(row ? info.getRowFldInfos() : info.getColumnFldInfos(), h, a.number("position_index", -1));
			}
			break;
		case 62:
			for (String f : names(a, "dimension_names"))
				if (!info.getRowFldInfos().removeIf(h -> f.equals(h.get_blColumnName())) & !info.getColumnFldInfos().removeIf(h -> f.equals(h.get_blColumnName())))
					throw new JRScheduleException("No dimension " + f + " in " + crosstab.getInstName());
			break;
		case 24: // measures with their functions and labels, at position_index
			String[] measures = names(a, "measure_name");
			String[] functions = (String[]) a.p.get("function"), labels = (String[]) a.p.get("display_name");
			for (int i = 0; i < measures.length; i++) {
				CTSumFldInfo s = new CTSumFldInfo();
				s.set_blColumnName(measures[i]);
				s.set_aggFunc(functions != null && i < functions.length ? functions[i] : "Sum");
				s.set_label(labels != null && i < labels.length ? labels[i] : measures[i]);
				insert(info.getSummaryFldInfos(), s, a.number("position_index", -1) < 0 ? -1 : a.number("position_index", -1) + i);
			}
			break;
		case 61:
			for (String f : names(a, "measure_name"))
				if (!info.getSummaryFldInfos().removeIf(s -> f.equals(s.get_blColumnName())))
					throw new JRScheduleException("No measure " + f + " in " + crosstab.getInstName());
			break;
		case 162: // the function of the measures given
			for (String f : names(a, "measure_name")) {
				boolean found = false;
				for (CTSumFldInfo s : info.getSummaryFldInfos())
					if (f.equals(s.get_blColumnName())) {
						s.set_aggFunc(a.text("function"));
						found = true;
					}
				if (!found)
					throw new JRScheduleException("No measure " + f + " in " + crosstab.getInstName());
			}
			break;
		case 22: // rows become columns and columns rows
			Vector<CTHdFldInfo> rows = info.getRowFldInfos();
			info.setRowFldInfos(info.getColumnFldInfos());
			info.setColumnFldInfos(rows);
			for (CTHdFldInfo h : info.getRowFldInfos())
				h.set_isXheader(false);
			for (CTHdFldInfo h : info.getColumnFldInfos())
				h.set_isXheader(true);
			break;
		case 23: // dimensions move to rows (if_row) or columns, at position_index
			for (String f : names(a, "dimension_names")) {
				CTHdFldInfo h = null;
				for (List<CTHdFldInfo> axis : List.of(info.getRowFldInfos(), info.getColumnFldInfos()))
					for (CTHdFldInfo c : new ArrayList<CTHdFldInfo>(axis))
						if (f.equals(c.get_blColumnName()) || f.equals(c.get_fldname())) {
							h = c;
							axis.remove(c);
						}
				if (h == null)
					throw new JRScheduleException("No dimension " + f + " in " + crosstab.getInstName());
				boolean row = !"false".equals(a.text("if_row"));
				h.set_isXheader(!row);
				insert(row ? info.getRowFldInfos() : info.getColumnFldInfos(), h, a.number("position_index", -1));
			}
			break;
		default:
			throw new JRScheduleException("unsupported op " + a.p.getActionId());
		}
		layout(a, crosstab, info);
	}

	private static String[] names(SDesignActions a, String key) {
		String[] names = (String[]) a.p.get(key);
		if (names == null || names.length == 0)
			throw new JRScheduleException("No " + key);
		return names;
	}

	private static <T> void insert(List<T> list, T item, int at) {
		list.add(at < 0 || at > list.size() ? list.size() : at, item);
	}

	// The crosstab's parts are made again from the info; it keeps its name, place and title.
	static void layout(SDesignActions a, JetRptCTCrossTab crosstab, CrosstableInfo info) {
		JetRptObject fresh = (JetRptObject) new CreateCrossTabActionBuilder(info, null).build().doAction().get(0);
		Object title = crosstab.getTitleObject();
		for (Object c : new ArrayList<Object>(crosstab.getChildren()))
			if (c != title)
				crosstab.remove(c);
		for (Object c : new ArrayList<Object>(fresh.getChildren())) {
			fresh.remove(c);
			a.put(crosstab, (JetRptObject) c, -1);
		}
		if (fresh.width.getUnit() > 0)
			crosstab.width.setUnitValue(fresh.width.getUnit());
		if (fresh.height.getUnit() > 0)
			crosstab.height.setUnitValue(fresh.height.getUnit());
		a.changed(crosstab, SDesignActions.DATA);
	}
}

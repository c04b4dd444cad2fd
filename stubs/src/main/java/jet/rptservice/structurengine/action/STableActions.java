// Stand-in for a part of the missing report engine, written from its callers.
package jet.rptservice.structurengine.action;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.List;

import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.rptservice.api.exception.JRScheduleException;

// The table ops: columns of a table are the cells at one xIndex in each of its rows (header, group
// headers and footers, detail, footer) and a column of its grid.
final class STableActions {

	private STableActions() {
	}

	// Columns for the fields given, before or after the column at column_index (at the end without
	// one): the header shows each field's name, the detail its value.
	static void insertColumns(SDesignActions a) {
		JetRptNewTable table = (JetRptNewTable) a.object("comp_name");
		String[] fields = (String[]) a.p.get("field_names");
		DisplayFieldInfo[] infos = (DisplayFieldInfo[]) a.p.get("field_ifno");
		int count = table.getColumNum();
		int at = a.number("column_index", count - 1) + ("true".equals(a.text("is_before")) ? 0 : 1);
		if (at < 0 || at > count)
			throw new JRScheduleException("No column " + a.text("column_index") + " in " + a.name(table));
		String view = a.text("dhtml_view");
		String bv = view == null ? null : view.substring(view.lastIndexOf('.') + 1);
		for (int i = 0; i < fields.length; i++) {
			String label = infos != null && infos[i] != null && infos[i].getDisplayName() != null ? infos[i].getDisplayName()
					: bv != null && fields[i].startsWith(bv + ".") ? fields[i].substring(bv.length() + 1) : fields[i];
			JetRptDBField field = new JetRptDBField();
			field.blColumnName.set(fields[i]);
			field.runtimeColumnName.set(fields[i]);
			field.displayName.set(label);
			if (infos != null && infos[i] != null)
				SDesignActions.apply(field, infos[i].getProperties());
			field.width.setUnitValue(Unit.convertInchToUnit(1.0));
			JetRptTextField text = new JetRptTextField();
			text.text.set(label);
			shift(table, at + i, 1);
			for (JetRptTableRowObject row : rows(table))
				if (!row.getChildren().isEmpty())
					cell(a, row, at + i, row instanceof JetRptTableDetail ? field : row instanceof JetRptTableHeader ? text : null);
			JetRptTableDetailColumn column = new JetRptTableDetailColumn();
			column.bindData.set(fields[i]);
			column.columnWidth.setUnitValue(Unit.convertInchToUnit(1.0));
			column.width.setUnitValue(Unit.convertInchToUnit(1.0));
			a.put(columns(table), column, at + i);
			table.width.setUnitValue(table.width.getUnit() + column.width.getUnit());
		}
		a.changed(table, SDesignActions.DATA);
	}

	// Removes the column at column_index: its cells in every row and its grid column.
	static void removeColumn(SDesignActions a) {
		JetRptNewTable table = (JetRptNewTable) a.object("comp_name");
		int at = index(a, table, "column_index");
		for (JetRptTableRowObject row : rows(table)) {
			JetRptTableCell c = cellAt(row, at);
			if (c != null)
				row.remove(c);
		}
		JetRptTableColumn column = table.getTableColumn(at);
		column.getParent().remove(column);
		table.width.setUnitValue(Math.max(0, table.width.getUnit() - column.width.getUnit()));
		shift(table, at + 1, -1);
		a.changed(table, SDesignActions.DATA);
	}

	// Moves the column at from_index before or after the column at to_index.
	static void moveColumn(SDesignActions a) {
		JetRptNewTable table = (JetRptNewTable) a.object("comp_name");
		int from = index(a, table, "from_index"), to = index(a, table, "to_index");
		int at = to + ("true".equals(a.text("is_before")) ? 0 : 1);
		if (at > from)
			at--;
		List<JetRptTableRowObject> rows = rows(table);
		List<JetRptTableCell> moved = new ArrayList<JetRptTableCell>();
		for (JetRptTableRowObject row : rows) {
			JetRptTableCell c = cellAt(row, from);
			moved.add(c);
			if (c != null)
				row.remove(c);
		}
		JetRptTableColumn column = table.getTableColumn(from);
		JetRptObject columns = (JetRptObject) column.getParent();
		columns.remove(column);
		shift(table, from + 1, -1);
		shift(table, at, 1);
		for (int i = 0; i < rows.size(); i++)
			if (moved.get(i) != null) {
				moved.get(i).xIndex.set(Integer.valueOf(at));
				rows.get(i).add(moved.get(i), position(rows.get(i), at));
			}
		columns.add(column, at);
		a.changed(table, SDesignActions.DATA);
	}

	private static int index(SDesignActions a, JetRptNewTable table, String key) {
		int i = a.number(key, -1);
		if (i < 0 || i >= table.getColumNum())
			throw new JRScheduleException("No column " + a.text(key) + " in " + a.name(table));
		return i;
	}

	// The rows of a table, in order, those of its groups among them.
	static List<JetRptTableRowObject> rows(JetRptObject o) {
		List<JetRptTableRowObject> rows = new ArrayList<JetRptTableRowObject>();
		for (Object c : o.getChildren())
			if (c instanceof JetRptTableRowObject)
				rows.add((JetRptTableRowObject) c);
			else if (c instanceof jet.report.table.JetRptTableGroup)
				rows.addAll(rows((JetRptObject) c));
		return rows;
	}

	static JetRptTableColGroup columns(JetRptNewTable table) {
		for (Object c : table.getChildren())
			if (c instanceof jet.report.table.JetRptTableGrid)
				for (Object g : ((JetRptObject) c).getChildren())
					if (g instanceof JetRptTableColGroup)
						return (JetRptTableColGroup) g;
		throw new JRScheduleException("No grid in " + table.getInstName());
	}

	// Cells at or right of a column move by n columns.
	static void shift(JetRptNewTable table, int from, int n) {
		for (JetRptTableRowObject row : rows(table))
			for (Object c : row.getChildren())
				if (c instanceof JetRptTableCell && ((JetRptTableCell) c).getXIndex() >= from)
					((JetRptTableCell) c).xIndex.set(Integer.valueOf(((JetRptTableCell) c).getXIndex() + n));
	}

	static JetRptTableCell cellAt(JetRptTableRowObject row, int x) {
		for (Object c : row.getChildren())
			if (c instanceof JetRptTableCell && ((JetRptTableCell) c).getXIndex() == x)
				return (JetRptTableCell) c;
		return null;
	}

	// Where a cell of a column goes among a row's children: before the first cell right of it.
	static int position(JetRptTableRowObject row, int x) {
		List kids = row.getChildren();
		for (int i = 0; i < kids.size(); i++)
			if (kids.get(i) instanceof JetRptTableCell && ((JetRptTableCell) kids.get(i)).getXIndex() > x)
				return i;
		return -1;
	}

	// A new cell of a row at a column, holding content when given.
	static void cell(SDesignActions a, JetRptTableRowObject row, int x, JetRptObject content) {
		JetRptTableCell cell = new JetRptTableCell();
		cell.xIndex.set(Integer.valueOf(x));
		JetRptTableCell any = row.getChildren().isEmpty() ? null : (JetRptTableCell) row.getChildren().get(0);
		cell.yIndex.set(Integer.valueOf(any == null ? 0 : any.getYIndex()));
		if (content != null)
			cell.add(content);
		a.put(row, cell, position(row, x));
	}
}

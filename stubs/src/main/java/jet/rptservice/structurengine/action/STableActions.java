// Stand-in for a part of the missing report engine, written from its callers.
package jet.rptservice.structurengine.action;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.List;

import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.builder.CreateTableActionBuilder;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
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

	// A group of the rows on a field (group_name): inside the innermost group, or around (if_up) or
	// inside the group whose header is group_panel_name; its header shows the group's value.
	static void insertGroup(SDesignActions a) {
		JetRptNewTable table = (JetRptNewTable) a.object("comp_name");
		JetRptObject holder = innermost(table);
		String panel = a.text("group_panel_name");
		if (panel != null) {
			JetRptObject header = (JetRptObject) a.report.nameToObject(panel);
			if (header == null || !(header.getParent() instanceof JetRptTableGroup))
				throw new JRScheduleException("No group header " + panel);
			holder = (JetRptObject) header.getParent();
			if ("true".equals(a.text("if_up"))) {
				JetRptObject parent = (JetRptObject) holder.getParent();
				wrap(a, parent, List.of(holder), a.text("group_name"), 0);
				a.changed(table, SDesignActions.DATA);
				return;
			}
		}
		wrap(a, holder, content(holder), a.text("group_name"), 0);
		a.changed(table, SDesignActions.DATA);
	}

	// Removes the groups on the fields given (dimension_names); what they held takes their place.
	static void removeGroups(SDesignActions a) {
		JetRptNewTable table = (JetRptNewTable) a.object("comp_name");
		for (String field : (String[]) a.p.get("dimension_names"))
			unwrap(group(table, field));
		a.changed(table, SDesignActions.DATA);
	}

	// The field of the detail column at column_index becomes a group: the innermost one, whose header
	// shows its value in that column.
	static void detailToGroup(SDesignActions a) {
		JetRptNewTable table = (JetRptNewTable) a.object("comp_name");
		int at = index(a, table, "column_index");
		JetRptTableCell cell = cellAt(detail(table), at);
		JetRptDBField field = cell == null ? null : (JetRptDBField) cell.getChildren().stream().filter(c -> c instanceof JetRptDBField).findFirst().orElse(null);
		if (field == null)
			throw new JRScheduleException("No field in column " + at + " of " + a.name(table));
		JetRptObject holder = innermost(table);
		wrap(a, holder, content(holder), field.blColumnName.get(), at);
		cell.remove(field);
		a.changed(table, SDesignActions.DATA);
	}

	// The group whose value shows in column column_index is removed; the detail shows its field there.
	static void groupToDetail(SDesignActions a) {
		JetRptNewTable table = (JetRptNewTable) a.object("comp_name");
		int at = index(a, table, "column_index");
		for (Object g : table.getGroups()) {
			JetRptTableGroup group = (JetRptTableGroup) g;
			JetRptSystemField name = ObjectLogicFactory.getTableLogic().getGroupName(group);
			if (name != null && ((JetRptTableCell) name.getParent()).getXIndex() == at) {
				unwrap(group);
				JetRptDBField field = new JetRptDBField();
				field.blColumnName.set(group.blColumnName.get());
				field.runtimeColumnName.set(group.blColumnName.get());
				field.width.setUnitValue(Unit.convertInchToUnit(1.0));
				JetRptTableCell cell = cellAt(detail(table), at);
				if (cell == null)
					cell(a, detail(table), at, field);
				else if (cell.getChildren().stream().noneMatch(c -> c instanceof JetRptDBField))
					a.put(cell, field, -1);
				a.changed(table, SDesignActions.DATA);
				return;
			}
		}
		throw new JRScheduleException("No group in column " + at + " of " + a.name(table));
	}

	// Moves the group source_group_name next to destination_group_name: above it (if_up) or below it.
	static void moveGroup(SDesignActions a) {
		JetRptNewTable table = (JetRptNewTable) a.object("comp_name");
		List<JetRptTableGroup> order = new ArrayList<JetRptTableGroup>();
		for (Object g : table.getGroups())
			order.add((JetRptTableGroup) g);
		JetRptTableGroup source = group(table, a.text("source_group_name")), to = group(table, a.text("destination_group_name"));
		order.remove(source);
		order.add(order.indexOf(to) + ("true".equals(a.text("if_up")) ? 0 : 1), source);
		JetRptObject outer = (JetRptObject) table.getGroups().get(0);
		JetRptObject parent = (JetRptObject) outer.getParent();
		int at = parent.getChildren().indexOf(outer);
		List inner = content(innermost(table));
		for (JetRptTableGroup g : order)
			for (Object c : content(g))
				g.remove(c);
		parent.remove(outer);
		JetRptObject holder = parent;
		for (JetRptTableGroup g : order) {
			holder.add(g, holder == parent ? at : position(g, holder));
			holder = g;
		}
		for (Object c : inner)
			holder.add((JetRptObject) c, position(null, holder));
		a.changed(table, SDesignActions.DATA);
	}

	// A new group on a field around some of a holder's rows, at their place; its header shows the group's
	// value in column x.
	private static void wrap(SDesignActions a, JetRptObject holder, List rows, String field, int x) {
		if (field == null || field.isEmpty())
			throw new JRScheduleException("No field for the group");
		JetRptTableGroup group = new JetRptTableGroup();
		group.blColumnName.set(field);
		JetRptTableGroupHeader header = new JetRptTableGroupHeader();
		JetRptTableCell cell = new JetRptTableCell();
		cell.xIndex.set(Integer.valueOf(x));
		cell.add(CreateTableActionBuilder.groupName());
		header.add(cell);
		group.add(header);
		int at = holder.getChildren().indexOf(rows.get(0));
		for (Object r : rows) {
			holder.remove(r);
			group.add((JetRptObject) r);
		}
		group.add(new JetRptTableGroupFooter());
		a.put(holder, group, at);
	}

	private static void unwrap(JetRptTableGroup group) {
		JetRptObject parent = (JetRptObject) group.getParent();
		int at = parent.getChildren().indexOf(group);
		parent.remove(group);
		for (Object c : content(group))
			parent.add((JetRptObject) c, at++);
	}

	// The group on a field (or of an instance name) in a table.
	private static JetRptTableGroup group(JetRptNewTable table, String name) {
		for (Object g : table.getGroups())
			if (((JetRptTableGroup) g).blColumnName.get().equalsIgnoreCase(String.valueOf(name)) || String.valueOf(name).equals(((JetRptTableGroup) g).getInstName()))
				return (JetRptTableGroup) g;
		throw new JRScheduleException("No group " + name + " in " + table.getInstName());
	}

	// What a table or group holds between its header and footer rows: groups and the detail.
	private static List content(JetRptObject holder) {
		List rows = new ArrayList();
		for (Object c : holder.getChildren())
			if (c instanceof JetRptTableGroup || c instanceof JetRptTableDetail)
				rows.add(c);
		return rows;
	}

	// Where rows go in a holder: before its footer (a group's) or before the table's footer and grid.
	private static int position(Object row, JetRptObject holder) {
		List kids = holder.getChildren();
		for (int i = 0; i < kids.size(); i++)
			if (kids.get(i) instanceof JetRptTableGroupFooter || kids.get(i) instanceof jet.report.table.JetRptTableFooter
					|| kids.get(i) instanceof jet.report.table.JetRptTableGrid)
				return i;
		return -1;
	}

	private static JetRptObject innermost(JetRptNewTable table) {
		JetRptObject holder = table;
		for (boolean deeper = true; deeper;) {
			deeper = false;
			for (Object c : holder.getChildren())
				if (c instanceof JetRptTableGroup) {
					holder = (JetRptObject) c;
					deeper = true;
					break;
				}
		}
		return holder;
	}

	private static JetRptTableDetail detail(JetRptNewTable table) {
		for (Object d : content(innermost(table)))
			if (d instanceof JetRptTableDetail)
				return (JetRptTableDetail) d;
		throw new JRScheduleException("No detail in " + table.getInstName());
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
			else if (c instanceof JetRptTableGroup)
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

// Stand-in for a class of the missing report engine, written from its callers.
// A new table from a table info: bound to the info's data set, with its title, a header row (the
// labels given, else one per detail field), its groups, a detail row with one field per element shown
// and a footer row, each row a cell per column; and a grid whose column group has one column per
// detail field. Its rows are sorted as the info says.
package jet.reportLogic.builder;

import guitools.toolkit.Unit;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.report.JetRptTextField;
import jet.report.JetRptTitleTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.reportLogic.action.Action;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.TableInfo;

public class CreateTableActionBuilder {

	private TableInfo info;

	private DisplayFieldInfo title;

	public CreateTableActionBuilder() {
	}

	public CreateTableActionBuilder(TableInfo tableInfo, DisplayFieldInfo displayFieldInfo) {
		info = tableInfo;
		title = displayFieldInfo;
	}

	public Action build() {
		return () -> {
			JetRptNewTable table = new JetRptNewTable();
			table.setBindedDataSet(info.isInheritDataSet(), info.getDataSet());
			Names.apply(table, info.getProperties());
			StringBuilder sorts = new StringBuilder();
			for (Object o : info.getSortInfos()) {
				SortInfo s = (SortInfo) o;
				sorts.append(sorts.length() == 0 ? "" : ";").append(s.getFieldName()).append(':').append(s.getSortType());
			}
			table.sortInfos.set(sorts.length() == 0 ? null : sorts.toString());
			if (title != null)
				table.add(title(title));

			List details = new Vector();
			for (Object row : info.getRowInfo())
				if (row instanceof DetailInfo)
					details.addAll(((DetailInfo) row).getDisplayInfos());
			int colWidth = Unit.convertInchToUnit(1.0);
			int[] y = { 0 };

			JetRptTableHeader header = new JetRptTableHeader();
			for (Object h : info.getHeaderInfos())
				labels(header, ((HeaderInfo) h).getDisplayInfos(), y[0]);
			if (header.getChildren().isEmpty())
				labels(header, details, y[0]);
			add(table, header, y);

			JetRptObject holder = table;
			for (Object g : info.getGroupInfos()) {
				GroupInfo gi = (GroupInfo) g;
				JetRptTableGroup group = new JetRptTableGroup();
				group.blColumnName.set(gi.getGroupFieldInfo().getBLName());
				group.sortType.set(Integer.valueOf(gi.getSortType()));
				JetRptTableGroupHeader gh = new JetRptTableGroupHeader();
				for (Object h : gi.getHeaderInfos())
					labels(gh, ((HeaderInfo) h).getDisplayInfos(), y[0]);
				if (gh.getChildren().isEmpty())
					cell(gh, 0, y[0]).add(groupName());
				holder.add(group);
				add(group, gh, y);
				holder = group;
			}
			JetRptTableDetail detail = new JetRptTableDetail();
			for (Object row : info.getRowInfo())
				if (row instanceof DetailInfo)
					Names.apply(detail, ((DetailInfo) row).getProperties());
			for (int i = 0; i < details.size(); i++) {
				DisplayFieldInfo f = (DisplayFieldInfo) details.get(i);
				JetRptDBField field = new JetRptDBField();
				field.blColumnName.set(f.getBLName());
				field.runtimeColumnName.set(f.getBLName());
				field.displayName.set(f.getDisplayName());
				Names.apply(field, f.getProperties());
				field.width.setUnitValue(colWidth);
				cell(detail, i, y[0]).add(field);
			}
			add(holder, detail, y);
			for (JetRptObject g = holder; g instanceof JetRptTableGroup; g = (JetRptObject) g.getParent())
				add(g, new JetRptTableGroupFooter(), y);

			JetRptTableFooter footer = new JetRptTableFooter();
			for (Object f : info.getFooterInfos())
				labels(footer, ((FooterInfo) f).getDisplayInfos(), y[0]);
			add(table, footer, y);

			JetRptTableGrid grid = new JetRptTableGrid();
			JetRptTableColGroup columns = new JetRptTableColGroup();
			for (Object d : details) {
				JetRptTableDetailColumn column = new JetRptTableDetailColumn();
				column.bindData.set(((DisplayFieldInfo) d).getBLName());
				column.columnWidth.setUnitValue(colWidth);
				column.width.setUnitValue(colWidth);
				columns.add(column);
			}
			grid.add(columns);
			table.add(grid);
			int x = colWidth * details.size();
			table.width.setUnitValue(x);
			return Collections.singletonList(table);
		};
	}

	// A label per field, showing its name, each in its cell of the row (table row y).
	private static void labels(JetRptObject row, List fields, int y) {
		for (int i = 0; i < fields.size(); i++) {
			JetRptTextField label = new JetRptTextField();
			label.text.set(((DisplayFieldInfo) fields.get(i)).getDisplayName());
			label.width.setUnitValue(Unit.convertInchToUnit(1.0));
			cell(row, i, y).add(label);
		}
	}

	// The cell of a row at a column, made when the row has none there.
	private static JetRptTableCell cell(JetRptObject row, int column, int y) {
		for (Object c : row.getChildren())
			if (c instanceof JetRptTableCell && ((JetRptTableCell) c).xIndex.intValue() == column)
				return (JetRptTableCell) c;
		JetRptTableCell cell = new JetRptTableCell();
		cell.width.setUnitValue(Unit.convertInchToUnit(1.0));
		cell.xIndex.set(Integer.valueOf(column));
		cell.yIndex.set(Integer.valueOf(y));
		row.add(cell);
		return cell;
	}

	// Adds a row to its table or group; rows are numbered in order. A row with cells is as high as
	// its info says (else a quarter inch), and so are its cells and what they hold.
	private static void add(JetRptObject parent, JetRptObject row, int[] y) {
		if (row.height.getUnit() == 0 && !row.getChildren().isEmpty())
			row.height.setUnitValue(Unit.convertInchToUnit(0.25));
		for (Object c : row.getChildren()) {
			((JetRptTableCell) c).yIndex.set(Integer.valueOf(y[0]));
			((JetRptTableCell) c).height.setUnitValue(row.height.getUnit());
			for (Object f : ((JetRptTableCell) c).getChildren())
				((JetRptObject) f).height.setUnitValue(row.height.getUnit());
		}
		parent.add(row);
		y[0]++;
	}

	// The field showing the value of its group.
	public static jet.report.JetRptSystemField groupName() {
		jet.report.JetRptSystemField name = new jet.report.JetRptSystemField();
		name.fieldType.set(Integer.valueOf(9));
		name.width.setUnitValue(Unit.convertInchToUnit(1.0));
		return name;
	}

	static JetRptTitleTextField title(DisplayFieldInfo title) {
		JetRptTitleTextField t = new JetRptTitleTextField();
		t.text.set(title.getDisplayName());
		Names.apply(t, title.getProperties());
		t.width.setUnitValue(title.getWidth());
		t.height.setUnitValue(title.getHeight());
		return t;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
// A new table from a table info: bound to the info's data set, with its title, a header row (the
// labels given, else one per detail field), its groups, a detail row with one field per element shown,
// a footer row and one column per detail field; its rows are sorted as the info says.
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
import jet.report.table.JetRptTableDetailColumn;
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

			JetRptTableHeader header = new JetRptTableHeader();
			for (Object h : info.getHeaderInfos())
				labels(header, ((HeaderInfo) h).getDisplayInfos(), colWidth);
			if (header.getChildren().isEmpty())
				labels(header, details, colWidth);
			table.add(header);

			JetRptObject holder = table;
			for (Object g : info.getGroupInfos()) {
				GroupInfo gi = (GroupInfo) g;
				JetRptTableGroup group = new JetRptTableGroup();
				group.blColumnName.set(gi.getGroupFieldInfo().getBLName());
				group.sortType.set(Integer.valueOf(gi.getSortType()));
				JetRptTableGroupHeader gh = new JetRptTableGroupHeader();
				for (Object h : gi.getHeaderInfos())
					labels(gh, ((HeaderInfo) h).getDisplayInfos(), colWidth);
				group.add(gh);
				holder.add(group);
				holder = group;
			}
			JetRptTableDetail detail = new JetRptTableDetail();
			for (Object row : info.getRowInfo())
				if (row instanceof DetailInfo)
					Names.apply(detail, ((DetailInfo) row).getProperties());
			int x = 0;
			for (Object d : details) {
				DisplayFieldInfo f = (DisplayFieldInfo) d;
				JetRptDBField field = new JetRptDBField();
				field.blColumnName.set(f.getBLName());
				field.runtimeColumnName.set(f.getBLName());
				field.displayName.set(f.getDisplayName());
				Names.apply(field, f.getProperties());
				field.x.setUnitValue(x);
				field.width.setUnitValue(colWidth);
				x += colWidth;
				detail.add(field);
			}
			holder.add(detail);
			for (JetRptObject g = holder; g instanceof JetRptTableGroup; g = (JetRptObject) g.getParent())
				g.add(new JetRptTableGroupFooter());

			JetRptTableFooter footer = new JetRptTableFooter();
			for (Object f : info.getFooterInfos())
				labels(footer, ((FooterInfo) f).getDisplayInfos(), colWidth);
			table.add(footer);

			for (Object d : details) {
				JetRptTableDetailColumn column = new JetRptTableDetailColumn();
				column.bindData.set(((DisplayFieldInfo) d).getBLName());
				column.width.setUnitValue(colWidth);
				table.add(column);
			}
			table.width.setUnitValue(x);
			return Collections.singletonList(table);
		};
	}

	// A label per field, showing its name, side by side.
	private static void labels(JetRptObject row, List fields, int colWidth) {
		int x = 0;
		for (Object o : fields) {
			DisplayFieldInfo f = (DisplayFieldInfo) o;
			JetRptTextField label = new JetRptTextField();
			label.text.set(f.getDisplayName());
			label.x.setUnitValue(x);
			label.width.setUnitValue(colWidth);
			x += colWidth;
			row.add(label);
		}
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

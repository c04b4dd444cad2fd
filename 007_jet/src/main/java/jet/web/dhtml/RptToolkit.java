/*
 * Static helpers the DHTML report viewer uses to inspect a report's component tree and its sort,
 * filter and link settings. getComponentTypeIndex resolves a component's kind to one of the TYPE_
 * indexes, which also index componentTypeNames. Callers therefore pass filters as type names,
 * which toComponentTypeIndexes and getMatchingTypeIndex turn back into indexes. Tree walks such as
 * getSomeLevelComponent collect the instance names of matching data containers. The sort and
 * filter methods load a report through DesignService, find the component by name, and read its
 * sort settings or filter expression, often through a BSFilterEditor that is destroyed once read.
 * The remaining methods work out link and detail targets and build a component's group-by
 * structure.
 */
package jet.web.dhtml;

import chart.ChartDefinition;

import com.mirevo.util.JDLog;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JDException;
import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.cs.util.APIUtil;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.DSField;
import jet.datastream.DSPicture;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetLink;
import jet.report.JetRptArea;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPicture;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.JetRptTable;
import jet.report.chart.JetRptChartPlatform;
import jet.report.conditionallink.JetRptConditionalLinkItem;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableHeader;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.design.QueryCategory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.util.Propertiable;
import jet.web.dhtml.exception.AlertMessage;
import jet.web.dhtml.filter.FilterCondition;
import jet.web.dhtml.filter.FilterToolkit;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.bsfilter.BSFilterEditor;
import jet.web.dhtml.scene.bsfilter.BSFilterScene;
import jet.web.dhtml.scene.filter.Condition;

/**
 * Holds only static methods and constants, with no instance state.
 */
public class RptToolkit {

	/**
	 * Each TYPE_ value is both the result of getComponentTypeIndex and the position of that type's
	 * name in componentTypeNames, so a name filter such as "Chart" resolves to 1 and is compared
	 * against the same number the component produces.
	 */
	private final static int TYPE_CROSS_TAB = 0;
	private final static int TYPE_CHART = 1;
	private final static int TYPE_NEW_TABLE = 2;
	private final static int TYPE_TABLE = 3;
	private final static int TYPE_GROUP_PANEL = 4;
	private final static int TYPE_GROUP_HEADER = 5;
	private final static int TYPE_GROUP_FOOTER = 6;
	private final static int TYPE_DETAIL_PANEL = 7;
	private final static int TYPE_SECTION_OBJECT = 8;
	private final static int TYPE_PAGE_PANEL = 9;
	private final static int TYPE_TABLE_DETAIL = 10;
	private final static int TYPE_SECTION_PAGE_HEADER = 11;
	private final static int TYPE_SECTION_PAGE_FOOTER = 12;
	private final static int TYPE_TABLE_HEADER = 13;
	private final static int TYPE_TABLE_FOOTER = 14;

	/**
	 * Maps a component to its type name through getComponentTypeIndex. A component with no
	 * recognised type yields null, and this includes a section object with no group header, group
	 * footer or detail panel below it.
	 */
	public static String getComponentTypeString(JetRptObject component) {
		int component_type = RptToolkit.getComponentTypeIndex(component);
		return component_type == -1 ? null : componentTypeNames[component_type];
	}

	/**
	 * componentTypeNames的位置序号，应与上面的常量相匹配
	 */
	private final static String[] componentTypeNames = new String[] {
			"CrossTab", "Chart", "NewTable", "Table", "GroupPanel",
			"GroupHeader", "GroupFooter", "DetailPanel", "SectionObject",
			"PagePanel", "TableDetail", "SectionPageHeader",
			"SectionPageFooter", "TableHeader", "TableFooter" };

	/**
	 * Group-by kind codes placed first in the Vector from getComponentStructure. They are separate
	 * from the TYPE_ indexes, and TABLE is used for both JetRptTable and JetRptNewTable.
	 */
	public final static int CROSSTAB = 0;
	public final static int CHART = 1;
	public final static int TABLE = 2;
	/**
	 * Turns type names into TYPE_ indexes by case-insensitive lookup in componentTypeNames, and an
	 * unknown name becomes -1, so {"chart", "Foo"} gives {1, -1}. A null array stands for the six
	 * default names listed below, so with a null filter a Table, group header, group footer, page
	 * panel or table section never matches.
	 */
	private static int[] toComponentTypeIndexes(String[] componentTypes) {
		if (componentTypes == null) {
			componentTypes = new String[] {
					"CrossTab", "Chart", "NewTable",
					"GroupPanel",
					"DetailPanel", "SectionObject" };
		}
		int[] componentTypeIndexes = new int[componentTypes.length];
		for (int i = 0; i < componentTypes.length; i++) {
			// Preset to -1 so a name with no match stays unmatched instead of reading as 0, the
			// CrossTab index.
			componentTypeIndexes[i] = -1;
			for (int j = 0; j < componentTypeNames.length; j++) {
				if (componentTypes[i].equalsIgnoreCase(componentTypeNames[j])) {
					componentTypeIndexes[i] = j;
					break;
				}
			}
		}
		return componentTypeIndexes;
	}

	/**
	 * 根据定义的顺序， 增加对新组件的支持:
	 * 
	 * 1.增加一个动作的常量定义TYPE_XXX
	 * 
	 * 2.在componentTypeNames中加入该组件的类型名字,位置序号应与上面的常量一致
	 * （注意，Table1,Table2..之类），因此，这种情况下，只要Table就够了
	 * ；GroupPanel,PagePanel,DetailPanel，GroupHeader等等,都按顺序定义
	 * 
	 * 3.如果新增加的组件有层次结构，类似SECTION_ObJECT,判断在getComponentTypeIndex()中；
	 * 如果没有，在该函数现有的结构中用一个新的分支表示（参照GroupPanel即可）。
	 * 
	 * @param component
	 * @return 类型序号, 不支持的组件返回-1
	 */
	private static int getComponentTypeIndex(JetRptObject component) {
		// The first matching instanceof branch wins, so the order of the tests decides the type of
		// an object that is an instance of more than one listed class. A section object counts
		// only when hasSectionChild finds a group header, group footer or detail panel below it;
		// otherwise the later branches may still match it.
		int component_type = -1;

		if (component instanceof JetRptTable) {
			component_type = TYPE_TABLE;
		} else if (component instanceof JetRptCTCrossTab) {
			component_type = TYPE_CROSS_TAB;
		} else if (component instanceof JetRptChartPlatform) {
			component_type = TYPE_CHART;
		} else if (component instanceof JetRptDetailPanel) {
			component_type = TYPE_DETAIL_PANEL;
		} else if (component instanceof JetRptGroupPanel) {
			component_type = TYPE_GROUP_PANEL;
		} else if (component instanceof JetRptGroupHeaderPanel) {
			component_type = TYPE_GROUP_HEADER;
		} else if (component instanceof JetRptGroupFooterPanel) {
			component_type = TYPE_GROUP_FOOTER;
		} else if (component instanceof JetRptNewTable) {
			component_type = TYPE_NEW_TABLE;
		} else if (component instanceof JetRptSectionPageHeader) {
			component_type = TYPE_SECTION_PAGE_HEADER;
		} else if (component instanceof JetRptSectionPageFooter) {
			component_type = TYPE_SECTION_PAGE_FOOTER;
		} else if (component instanceof JetRptTableHeader) {
			component_type = TYPE_TABLE_HEADER;
		} else if (component instanceof JetRptTableFooter) {
			component_type = TYPE_TABLE_FOOTER;
		} else if (component instanceof JetRptSectionObject
				&& hasSectionChild(component)) {
			component_type = TYPE_SECTION_OBJECT;
		} else if (component instanceof JetRptPagePanel) {
			component_type = TYPE_PAGE_PANEL;
		} else if (component instanceof JetRptTableDetail) {
			component_type = TYPE_TABLE_DETAIL;
		}

		return component_type;
	}

	/**
	 * Depth-first search for a JetRptSection child that getMatchingTypeIndex classifies as
	 * GroupHeader, GroupFooter or DetailPanel, stopping at the first hit. It does not descend into
	 * cross tabs or charts, so sections inside them are ignored.
	 */
	private static boolean hasSectionChild(JetRptObject section) {
		boolean hasSectionChild = false;
		Vector children = section.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object object = children.get(i);
			if (object instanceof JetRptObject) {
				JetRptObject child = ((JetRptObject) object);
				if (child instanceof JetRptSection
						&& getMatchingTypeIndex(child, new String[] {
								"GroupHeader", "GroupFooter", "DetailPanel" }) != -1) {
					hasSectionChild = true;
					break;
				} else if (!(child instanceof JetRptCTCrossTab)
						&& !(child instanceof JetRptChartPlatform)) {
					// The recursion only happens when the child has a children Vector, and a null
					// one ends this branch.
					Vector cchildren = child.getChildren();
					if (cchildren != null) {
						if (hasSectionChild(child)) {
							hasSectionChild = true;
							break;
						}
					}
				}
			}
		}
		return hasSectionChild;
	}

	/**
	 * @param component
	 * @return 组件所用数据集的名字, 没有数据集时返回null
	 */
	public static String getDataSet(JetRptObject component) {
		// Resolves the dataset through ReportTools. A null result means the component is not bound
		// to a dataset, which keeps data containers out of the tree walks below.
		DataSet dataset = ReportTools.getDataSet(component);
		return dataset == null ? null : dataset.getName();
	}

	/**
	 * Returns false when no dataset is found, otherwise the dataset's own HDS flag.
	 */
	public static boolean isHDS(JetRptObject component) {
		DataSet dataset = ReportTools.getDataSet(component);
		return dataset == null ? false : dataset.isHDS();
	}

	/**
	 * Sort, filter and TopN candidates are gathered by the same walk from the report root. Only
	 * the filter passed in differs, and a null filter uses getSomeLevelComponent's default name
	 * list.
	 */
	public static Vector getSortComponent(JetRptReport report,
			String[] comp_filter) {
		Vector result = new Vector();

		RptToolkit.getSomeLevelComponent(result, report, comp_filter);

		return result;
	}

	/**
	 * Same walk as getSortComponent.
	 */
	public static Vector getFilterComponent(JetRptReport report,
			String[] comp_filter) {
		Vector result = new Vector();

		RptToolkit.getSomeLevelComponent(result, report, comp_filter);

		return result;
	}

	/**
	 * Same walk as getSortComponent.
	 */
	public static Vector getTopNComponent(JetRptReport report,
			String[] comp_filter) {
		Vector result = new Vector();

		RptToolkit.getSomeLevelComponent(result, report, comp_filter);
		return result;
	}

	/**
	 * Collects the outermost matching components. Once a data container with a dataset matches,
	 * its name is added and its subtree is not searched, so nested matches beneath it are left
	 * out. A group header or footer contributes its parent's name instead, and if that name is
	 * already listed the walk goes on into the header's children. A JetRptTableGroup matches
	 * without needing a dataset.
	 */
	public static void getTopLevelComponent(Vector component_names,
			JetRptObject report, String[] comp_filter) {
		if (comp_filter == null) {
			comp_filter = new String[] { "CrossTab", "Chart", "NewTable",
					"GroupPanel", "GroupHeader", "GorupFooter", "DetailPanel",
					"SectionObject" };
		}

		String dataset_name = null;
		int component_type_index = -1;

		// 仅在datacontainer上调用
		if (report instanceof JetRptDataContainer) {
			dataset_name = getDataSet(report);

			if (dataset_name != null
					&& (component_type_index = getMatchingTypeIndex(report,
							comp_filter)) != -1) {
				JetRptObject checked_component = report;

				if (component_type_index == TYPE_GROUP_HEADER
						|| component_type_index == TYPE_GROUP_FOOTER) {
					String sname = ((JetRptObject) checked_component.getParent())
							.getInstName();

					// Duplicate check: a header and a footer can share the same parent, so only
					// the first one reached adds the name.
					for (int i = 0; i < component_names.size(); i++) {
						if (component_names.get(i).equals(sname)) {
							sname = null;
						}
					}

					if (sname != null) {
						component_names.add(sname);
						return;
					}
				} else {
					String sname = checked_component.getInstName();
					component_names.add(sname);
					return;
				}
			}
		} else if (report instanceof JetRptTableGroup
				&& (component_type_index = getMatchingTypeIndex(report,
						comp_filter)) != -1) {
			component_names.add(report.getInstName());
			return;
		}

		// Reached only when nothing was added above. Children that are not JetRptObject are
		// skipped.
		Vector col = report.getChildren();
		if (col != null) {
			for (int i = 0; i < col.size(); i++) {
				Object oj = col.elementAt(i);
				if (oj instanceof JetRptObject) {
					getTopLevelComponent(component_names, (JetRptObject) oj,
							comp_filter);
				}
			}
		}
	}

	/**
	 * Unlike the other walks, this adds every matching component in the subtree with no dataset or
	 * DHTML visibility check. That includes the start component and matches nested inside other
	 * matches. Children are cast to JetRptObject without a type test.
	 */
	public static void getSubComponents(Vector slist, JetRptObject component,
			String[] comp_filter) {
		if (comp_filter == null) {
			comp_filter = new String[] { "CrossTab", "Chart", "NewTable",
					"GroupPanel", "GroupHeader", "GorupFooter", "DetailPanel",
					"SectionObject" };
		}
		int ctindex = -1;

		if ((ctindex = getMatchingTypeIndex(component, comp_filter)) != -1) {
			slist.add(component.getInstName());
		}

		Vector children = component.getChildren();
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				getSubComponents(slist, (JetRptObject) children.elementAt(i),
						comp_filter);
			}
		}
	}

	/**
	 * A component is hidden only when the ExportToDHTML property exists and is false, so a
	 * component without that property counts as visible.
	 */
	private static boolean isHiddenInDhtml(JetRptObject child) {
		JetBoolean exportcp = (JetBoolean) child.nameToProperty("ExportToDHTML");
		if (exportcp != null && !exportcp.booleanValue()) {
			return true;
		}
		return false;
	}

	/**
	 * Works like getTopLevelComponent, but the walk keeps descending after a match, so nested
	 * components are listed too, in depth-first order. A component whose ExportToDHTML is false is
	 * neither listed nor descended into, which hides its whole subtree. A header or footer match
	 * adds the parent's name once, and only if the parent itself is visible.
	 */
	public static void getSomeLevelComponent(Vector slist,
			JetRptObject component, String[] comp_filter) {
		if (comp_filter == null) {
			comp_filter = new String[] { "CrossTab", "Chart", "NewTable",
					"GroupPanel", "GroupHeader", "GorupFooter", "DetailPanel",
					"SectionObject" };
		}

		String dataset_name = null;
		int component_type_index = -1;

		if (component instanceof JetRptDataContainer) {
			dataset_name = getDataSet(component);

			if (dataset_name != null
					&& (component_type_index = getMatchingTypeIndex(component,comp_filter)) != -1) {
				JetRptObject checked_component = component;

				if (component_type_index == TYPE_GROUP_HEADER
						|| component_type_index == TYPE_GROUP_FOOTER) {
					String sname = ((JetRptObject) checked_component
							.getParent()).getInstName();
					JetRptObject parent = (JetRptObject) checked_component
					.getParent();
					for (int i = 0; i < slist.size(); i++) {
						if (slist.get(i).equals(sname)) {
							sname = null;
						}
					}
					if (sname != null && !isHiddenInDhtml(parent)) {
						slist.add(sname);
					}
				} else if (!isHiddenInDhtml(checked_component)) {
					slist.add(checked_component.getInstName());
				}
			}
		} else if (component instanceof JetRptTableGroup
				&& (component_type_index = getMatchingTypeIndex(component,
								comp_filter)) != -1
				&& !isHiddenInDhtml(component)) {
			slist.add(component.getInstName());
		}
		// Checked after the matching step so that a hidden component is skipped both as an entry
		// and as a subtree.
		if (isHiddenInDhtml(component)) {
			return;
		}

		Vector children = component.getChildren();
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				if (children.elementAt(i) instanceof JetRptObject) {
					getSomeLevelComponent(
							slist,
							(JetRptObject) (children.elementAt(i)),
							comp_filter);
				}
			}
		}
	}

	/**
	 * Name lookup is delegated to nameToObject on the given root, and the result is cast to
	 * JetRptObject.
	 */
	public static JetRptObject getComponentByName(JetRptObject rob,
			String component_name) {
		JetRptObject successor;
		successor = (JetRptObject) rob.nameToObject(component_name);
		return successor;
	}

	/**
	 * Walks up the parent chain starting from the component itself and returns the first object
	 * whose type is in comp_filter. The report at the top is never tested, so null means no object
	 * below it matched. A null filter means the six default names of toComponentTypeIndexes.
	 */
	public static JetRptObject getCrosstabLevelComponentBySubObject(
			JetRptObject component, String[] comp_filter) {
		JetRptObject checked_component = component;

		while (!(checked_component instanceof JetRptReport)) {
			if (getMatchingTypeIndex(checked_component, comp_filter) != -1) {
				return checked_component;
			}
			checked_component = (JetRptObject) checked_component.getParent();
		}

		return null;
	}

	/**
	 * From an area, goes up two levels to the containing table, then scans the table's siblings
	 * and returns the first JetRptGroupPanel among them. It returns null for a null or non-area
	 * input, or when no sibling is a group panel.
	 */
	public static JetRptObject getGroupByAreaLink(JetRptObject area) {
		if (area == null || !(area instanceof JetRptArea)) {
			return null;
		}
		JetRptObject table = (JetRptObject) ((JetRptObject) area.getParent())
				.getParent();
		Vector children = ((JetRptObject) table.getParent())
				.getChildren(); // JetRptSecitons by
		// design

		JetRptObject rtn = null;
		for (int i = 0; i < children.size(); i++) {
			Object oj = children.get(i);
			if (oj instanceof JetRptGroupPanel) {
				rtn = (JetRptGroupPanel) oj;
				break;
			}
		}
		return rtn;
	}

	/**
	 * Returns the component's TYPE_ index only if that index is among the filter's, otherwise -1.
	 * For example, a chart with filter {"CrossTab", "Chart"} gives 1, and with {"CrossTab"} it
	 * gives -1. The filter names are converted again on every call.
	 */
	private static int getMatchingTypeIndex(JetRptObject component,
			String[] comp_filter) {
		int[] subCompTypes = toComponentTypeIndexes(comp_filter);

		int component_type = getComponentTypeIndex(component);

		if (component_type != -1) {
			for (int i = 0; i < subCompTypes.length; i++) {
				if (component_type == subCompTypes[i]) {
					return component_type;
				}
			}
		}

		return -1;
	}

	/**
	 * 查找与标题字段同一方向、同一深度的交叉表维度字段
	 * 
	 * @param ctht
	 * @param ctcross 为null时取ctht所在的交叉表
	 * @return
	 */
	public static JetRptCTDBField getCTDBFieldFromCTHDTitle(
			JetRptCTHdDBTitleField ctht, JetRptCTCrossTab ctcross) {
		// Without an explicit cross tab, the nearest enclosing CrossTab is used, and if there is
		// none there is nothing to search.
		if (ctcross == null) {
			ctcross = (JetRptCTCrossTab) RptToolkit
					.getCrosstabLevelComponentBySubObject(ctht,
							new String[] { "CrossTab" });

			if (ctcross == null) {
				return null;
			}
		}

		// A dimension field matches when its header orientation and depth both equal the title's.
		// The first such direct child of the cross tab is returned.
		boolean bisx = ctht.getIsXHeader(null);
		int depth = ctht.getDepth(null);

		Vector children = ctcross.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject curChild = (JetRptObject) children.get(i);
			if ((curChild instanceof JetRptCTDBField)
					&& ((JetRptCTDBField) curChild).getIsXHeader(null) == bisx
					&& ((JetRptCTDBField) curChild).getDepth(null) == depth) {
				return (JetRptCTDBField) curChild;
			}
		}
		return null;
	}

	/**
	 * Only direct children of the cross tab are checked, and dimension fields are told apart from
	 * measures by class.
	 */
	public static Vector getUsedDimensionByCrosstab(JetRptCTCrossTab ctcross) {
		Vector ctfields = new Vector();

		Vector children = ctcross.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject curChild = (JetRptObject) children.get(i);
			if (curChild instanceof JetRptCTDBField) {
				ctfields.add(curChild);
			}
		}

		return ctfields;
	}

	/**
	 * Same scan as getUsedDimensionByCrosstab, keeping the JetRptCTAggField children instead.
	 */
	public static Vector getUsedMeasureByCrosstab(JetRptCTCrossTab ctcross) {
		Vector ctfields = new Vector();

		Vector children = ctcross.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject curChild = (JetRptObject) children.get(i);
			if (curChild instanceof JetRptCTAggField) {
				ctfields.add(curChild);
			}
		}

		return ctfields;
	}

	/**
	 * True only for a link of type 0 whose file name equals the last path segment of the report
	 * set name and whose instance name equals selfInstName. For example, a report set named
	 * "dir/sales.cls" is compared as "sales.cls"; with no '/', lastIndexOf gives -1 and the whole
	 * name is used.
	 */
	public static boolean isLinkSelf(DHTMLRptSet rptset, JetLink link,
			String selfInstName) {
		boolean rtn = false;

		if (link != null && link.getLinkType() == 0) {
			String linkName = link.getFileName();
			String linkInstName = link.getRptInstName();

			String linkTo = linkName;

			rtn = linkTo.equals(rptset.getReportSetName().substring(
					rptset.getReportSetName().lastIndexOf('/') + 1))
					&& linkInstName.equals(selfInstName);
		}

		return rtn;
	}

	/**
	 * Dispatches on the runtime class to the overloads below, and any other result object has no
	 * detail.
	 */
	public static boolean hasDetail(JRObjectResult job) {
		if (job instanceof DSPicture) {
			return hasDetail((DSPicture) job);
		} else if (job instanceof DSField) {
			return hasDetail((DSField) job);
		}
		return false;
	}

	/**
	 * A field has a detail report when its DetailReport property holds a non-empty string. A
	 * missing property or a null value means it has none.
	 */
	public static boolean hasDetail(DSField dsf) {
		Propertiable dp = dsf.getPropertyByName("DetailReport");

		String detail = null;

		if (dp != null) {
			detail = (String) dp.getObject();
		}

		return detail != null && detail.length() > 0;
	}

	/**
	 * Same rule as the DSField overload, applied to pictures.
	 */
	public static boolean hasDetail(DSPicture dsp) {
		Propertiable dp = dsp
				.getPropertyByName("DetailReport");

		String detail = null;

		if (dp != null) {
			detail = (String) dp.getObject();
		}

		return detail != null && detail.length() > 0;
	}

	/**
	 * Iterates from the end so that removing an element does not shift the ones still to be
	 * checked. The result keeps only header dimension fields.
	 */
	public static Vector getCTHdDbFilelds(JetRptCTCrossTab ctcross) {
		Vector vctuseddims = RptToolkit.getUsedDimensionByCrosstab(ctcross);

		for (int i = vctuseddims.size() - 1; i >= 0; i--) {
			if (!(((JetRptObject) vctuseddims.get(i)) instanceof JetRptCTHdDBField)) {
				vctuseddims.remove(i);
			}
		}

		return vctuseddims;
	}

	/**
	 * Two-level copy: the outer Vector and each row Vector are new, but the row elements are
	 * shared. Row edits on the copy, such as setting a logic operator, therefore leave the source
	 * rows alone. Every element must be a Vector.
	 */
	static Vector clone2lVector(Vector vctSource) {
		// Shallow copy of the outer vector
		Vector vctPlural = (Vector) vctSource.clone();

		// Clone each row vector as well
		for (int i = 0; i < vctPlural.size(); i++) {
			vctPlural.setElementAt(((Vector) vctPlural.get(i)).clone(), i);
		}

		return vctPlural;
	}

	/**
	 * Insert TopN/Bottom node into filter expression: once at the head and
	 * once after every node whose logic operator is OR. <blockquote>
	 * <code>Node format: {BlockTag, column, operate, value, logicOperate}</code>
	 * </blockquote>
	 * 
	 * @param vctExpr
	 * @param vctTopNsNode
	 */
	static void insertTopNsNode(Vector vctExpr, Vector vctTopNsNode) {
		// Add new clip calculation
		vctTopNsNode.set(4, "AND");
		// The same vctTopNsNode instance is inserted at each position, so all inserted entries
		// share one row object and its AND operator.
		vctExpr.insertElementAt(vctTopNsNode, 0);
		// Trace: [A(OR), B(END)] becomes [T, A(OR), T, B(END)]. The ++i steps over the inserted
		// node, which carries AND and so would not trigger another insertion anyway.
		for (int i = 1; i < vctExpr.size(); i++) {
			if (((String) ((Vector) vctExpr.get(i)).get(4)).equals("OR")) {
				vctExpr.insertElementAt(vctTopNsNode, ++i);
			}
		}
	}

	/**
	 * Builds two copies of the expression, one with the head node inserted and one with the tail
	 * node, then joins them with OR by changing the last row of the first copy. The input Vector
	 * is cleared and refilled, so the caller's reference ends up holding the merged result. The
	 * two-level clone keeps that OR change out of the second copy's rows.
	 */
	private static Vector mergeTopNNodes(Vector v, Vector head, Vector tail) {
		Vector vhead = clone2lVector(v);
		Vector vtail = clone2lVector(v);
		v.clear();

		insertTopNsNode(vhead, head);
		insertTopNsNode(vtail, tail);

		// Correct for linking vhead and vtail by OR
		((Vector) vhead.lastElement()).set(4, "OR");

		v.addAll(vhead);
		v.addAll(vtail);
		return v;
	}

	/**
	 * Builds a selection condition on fieldMappingName from the picked values in filterRows and
	 * ANDs it with the component's current expression from getExpression. filterRows must hold at
	 * least one element. A trailing Boolean marks that empty values were picked, and it is removed
	 * from the caller's Vector.
	 */
	public static IExpression getTopNIExpression(DesignService ds, String sessionid,
			String reportSetId, String reportid, String codePage, String componentName, Vector filterRows, String fieldMappingName) throws Exception {
		String selectValue = getDatasetIdByComName(ds, reportSetId, reportid, codePage, componentName);

		// Conditions on formula fields are tagged "formula", and all others "dbfiled".
		String type = "dbfiled";

		if (ds.isFormula(reportSetId, selectValue, fieldMappingName)) {
			type = "formula";
		}

		int lastmember = filterRows.size() - 1;

		Object oj = filterRows.get(lastmember);
		Vector vctValues = new Vector();

		// The isnull condition is joined by OR when other values follow; otherwise it ends the
		// list with END.
		if (oj instanceof Boolean) { // Filter empty.
			filterRows.remove(lastmember);
			vctValues.add(new FilterCondition(fieldMappingName, "isnull", "",
					filterRows.size() > 0 ? "OR" : "END", type));
		}

		if (filterRows.size() > 0) {
			int sqlType;
			sqlType = ds.getResourceSqlTypeForDataset(reportSetId, reportid,
					getDatasetIdByComName(ds, reportSetId, reportid, codePage,
							componentName), fieldMappingName, codePage);
			// Non-boolean columns get one "in" condition over all values, which must be Strings
			// for the array cast. Boolean columns get one "eq" per value, joined by OR and ending
			// with END. For example, values {"true", "false"} give eq true OR, then eq false END.
			if (!DataTools.isBooleanSQLType(sqlType)) {
				vctValues.add(new FilterCondition(fieldMappingName, "in",
						(String[]) filterRows.toArray(new String[0]), "END",
						type));
			} else {
				for (int i = 0; i < filterRows.size(); i++) {
					vctValues.add(new FilterCondition(fieldMappingName, "eq",
							filterRows.get(i), (i == filterRows.size() - 1) ? "END" : "OR", type));
				}
			}

		}

		// With no conditions at all selectCriterion stays null, so the result is the existing
		// expression alone, or null if there is none.
		IExpression selectCriterion = vctValues.size() > 0 ? FilterToolkit
				.getFilterExpression(vctValues) : null;

		IExpression topNSExpr = getExpression(ds, reportSetId, reportid, codePage, componentName);
		if (topNSExpr != null) {
			if (selectCriterion == null) {
				selectCriterion = topNSExpr;
			} else {
				selectCriterion = FilterToolkit.createBinaryLogicExpression(
						topNSExpr, selectCriterion, "AND");
			}
		}

		return selectCriterion;
	}

	/**
	 * Loads the component's current expression into a BSFilterEditor and flattens its condition
	 * tree into rows of {"", column, operator, value, "END"}. Logic groups are walked depth-first,
	 * but their own operators are not recorded, so every row ends with END. Returns null when
	 * there is no root condition, or on any exception, which is logged.
	 */
	public static Vector getFilterConditions(DesignService ds, String sessionID,
			String reportSetId, String reportName, String reportId,
			String componentName) {
		DHTMLService dhtmlService = DHTMLService.getInstance();

		DHTMLSession session = dhtmlService.getDHTMLSession(sessionID);
		try {
			IExpression source = getExpression(dhtmlService.ds, reportSetId, 
					reportName, reportId, componentName);

			String[][] fieldlist = BSFilterScene.buildColumnList(sessionID, reportSetId, reportName, reportId, componentName);
			
			BSFilterEditor editor = new BSFilterEditor(session.getSceneContainer(), fieldlist, source, reportSetId, reportName, reportId, componentName);
			Condition rootCondition = editor.getNormalModeEditor().getRootCondition();
			if (rootCondition != null) {
				Vector vctExpr = new Vector();
				collectFilterConditions(vctExpr, rootCondition);
				editor.destroy();
				return vctExpr;
			} else {
				editor.destroy();
				return null;
			}
		} catch (Exception ex) {
			if (JDLog.isError(3)) {
				JDLog.error(3, 3910017, ex);
			}
			return null;
		}
	}
	
	/**
	 * The row layout follows the filter node format {BlockTag, column, operate, value,
	 * logicOperate}, with an empty block tag.
	 */
	private static void addFilterCondition(Vector vctReturn, Condition curItem) {		
		Vector vctSec = new Vector();
		vctSec.add("");
		vctSec.add(curItem.getColumn());
		vctSec.add(getOperateName(curItem));
		vctSec.add(getConditionValue(curItem));
		vctSec.add("END");
		vctReturn.add(vctSec);

	}
	
	/**
	 * Each entry of values is a String array, and only its first element is used. One entry gives
	 * a plain String, several give a String array, and none or null give null.
	 */
	private static Object getConditionValue(Condition cd) {
		Vector values = cd.getValues();
		if (values != null) {
			int len = values.size();
			if (len == 1) {
				return ((String[])values.get(0))[0];
			} else if (len > 1) {
				String[] rtn = new String[len];
				for (int i = 0; i < len; i++) {
					rtn[i] = ((String[])values.get(i))[0];
				}
				return rtn;
			} else
				return null;
		}
		return null;
	}
	

	/**
	 * Translates the condition's numeric operator code to the operator name used in filter rows.
	 * Any code not listed gives null.
	 */
	private static String getOperateName(Condition cd) {
		switch (cd.get_operate()) {
		case 4:
			return "eq";
		case 5:
			return "gt";
		case 6:
			return "geq";
		case 7:
			return "lt";
		case 8:
			return "leq";
		case 9:
			return "neq";
		case 10:
			return "in";
		case 11:
			return "notin";
		case 14:
			return "between";
		case 15:
			return "notbetween";
		case 16:
			return "isnull";
		case 17:
			return "isnotnull";
		default:
			return null;
		}
	}

	/**
	 * The recursion stops at non-group conditions, which become rows in the order they are
	 * visited.
	 */
	private static void collectFilterConditions(Vector vctReturn, Condition ca) {
		if (ca.isLogicGroup()){
			for (int i = 0; i < ca.childrenSize(); i++) {
				collectFilterConditions(vctReturn, ca.getChild(i));
			}
		} else {
			addFilterCondition(vctReturn, ca);
		}
	}

	/**
	 * Reads the component's sort columns as rows of {column, "true" for ascending or "false"},
	 * using the source that fits the component's class, then drops the columns checkCanSort
	 * rejects. The report is loaded before the try, so its JRScheduleException reaches the caller;
	 * later exceptions are logged and give null.
	 */
	public static String[][] getSortConditions(DesignService ds, String sessionID,
			String reportSetId, String reportName, String reportId,
			String componentName) throws JRScheduleException {
		// result:
		// [[field1,true/false(asc/desc)],[field2,true/false(asc/desc)]...]
		String[][] result = null;

		
		JetRptReport rptTmp = null;
		
		// Without a report id, the report is looked up by name in the report set.
		if (reportId != null) {
        	rptTmp = ds.getReport(reportSetId, reportName, reportId);
        } else {
        	rptTmp = ds.getReportSetById(reportSetId).getReport(reportName);
        }
		
		JetRptObject component = getComponentByName(rptTmp, componentName);

		try {
			if (component instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField ctf = (JetRptCTHdDBField) component;
				int order = ctf.sortOrder.get();
				String orderby = ctf.orderby.get();
				// A cross-tab header field sorts on its orderby column. An empty column or order 3
				// yields no conditions, and order 0 maps to ascending.
				if (orderby.equals("") || order == 3) {
					return null;
				} else {
					result = new String[1][2];
					result[0][0] = orderby;
					result[0][1] = order == 0 ? "true" : "false";
					return result;
				}
			} else if (component instanceof JetRptGroupPanel) {
				JetRptGroupPanel gp = (JetRptGroupPanel) component;
				// sortBy and sortOrder are parallel Vectors, and an order reading ASCENDING in any
				// case gives "true".
				Vector orderby = gp.sortBy.get();
				Vector orderbytype = gp.sortOrder.get();
				if (orderby == null) {
					result = null;
				} else {
					int len = orderby.size();
					if (len == 0) {
						result = null;
					} else {
						result = new String[len][2];
						for (int i = 0; i < len; i++) {
							result[i][0] = (String) orderby.get(i);
							result[i][1] = ((String) orderbytype.get(i))
							.equalsIgnoreCase("ASCENDING") ? "true"
																: "false";
						}
					}
				}
			} else if ((component instanceof JetRptSectionObject)
					|| component instanceof JetRptNewTable) {
				JetRptSortContainer sc = ds
				.getSortContainerForBrowseAction(
						reportSetId, reportName,
						reportId, componentName);
				
				// A missing or empty sort container gives no conditions. Otherwise each JetRptSort
				// child gives one row, with order 0 becoming "true".
				if (sc == null || sc.size() == 0) {
					result = null;
				} else {
					Vector vctTmp = sc.getChildren();
					int len1 = vctTmp.size();
					result = new String[len1][2];
					for (int i = 0; i < len1; i++) {
						JetRptSort curItem = (JetRptSort) vctTmp.get(i);
						result[i][0] = curItem.getColumn();
						result[i][1] = curItem.getOrder() == 0 ? "true"
								: "false";
					}
				}
			} else {
				// Other components take their sort rows from the browse expression. A
				// ConditionException is logged and rethrown as JDException, which the outer catch
				// then turns into a null result.
				IExpression expr = getExpression(ds, reportSetId, reportName, reportId,
						componentName);

				if (expr != null) {
					try {
						result = DExpression.toSortConditions(expr);
					} catch (ConditionException e) {
						if (JDLog.isError(2)) {
							JDLog.error(2, e);
						}
						throw new JDException(e);
					}
				}
			}

			// Rows keep their original order. The array is rebuilt at the reduced size, so it may
			// be zero-length rather than null.
			if (result != null) {
				Vector vtmp = new Vector();
				for (int i = 0; i < result.length; i++) {
					if (checkCanSort(ds, sessionID, reportSetId, reportId,
							reportName, componentName, result[i][0])) {
						vtmp.add(result[i]);
					}
				}

				result = new String[vtmp.size()][2];
				for (int i = 0; i < vtmp.size(); i++) {
					result[i] = (String[]) (vtmp.get(i));
				}
			}

			return result;
		} catch (Exception ex) {
			if (JDLog.isError(3)) {
				JDLog.error(3, 3910234, ex);
			}
			return null;
		}
	}

	/**
	 * Returns 0 when the column is sorted ascending, 1 when descending, and 2 when it is not among
	 * the sort conditions or they could not be read. The column name is compared ignoring case.
	 */
	public static int getSortColState(DesignService ds, String sessionID,
			String reportSetId, String reportName, String reportId,
			String componentName, String column) {
		String[][] conditions = null;
		try {
			conditions = getSortConditions(ds, sessionID, reportSetId,
					reportName, reportId, componentName);
		} catch (JRScheduleException e) {
			if (JDLog.isError(3)) {
				JDLog.error(3, e);
			}
		}

		if (conditions != null) {
			for (int i = 0; i < conditions.length; i++) {
				if (conditions[i][0].equalsIgnoreCase(column)) {
					return conditions[i][1].equalsIgnoreCase("true") ? 0 : 1;
				}
			}
			return 2;
		}

		return 2;
	}

	/**
	 * Finds the component in the report the same way as getSortConditions and returns its dataset
	 * name, or null when it has no dataset.
	 */
	public static String getDatasetIdByComName(DesignService ds, String reportSetId, String reportName,
			String reportId, String componentName) throws JRScheduleException {
		JetRptReport rptTmp = null;
		
		if (reportId != null) {
        	rptTmp = ds.getReport(reportSetId, reportName, reportId);
        } else {
        	rptTmp = ds.getReportSetById(reportSetId).getReport(reportName);
        }
		
		JetRptObject component = getComponentByName(rptTmp, componentName);

		return getDataSet(component);
	}

	// 1. dhtmlDataInfo的排序组件中有该组件
	// 2. 该列在可排序的映射名中
	public static boolean checkCanSort(DesignService ds, String sessionID,
			String reportSetId, String codePage, String reportName,
			String componentName, String column) throws JRScheduleException {
		// Both matches are exact and case-sensitive. The column is looked for in column 0 of the
		// sortable mapping/display name pairs, and codePage is passed on as the third key of the
		// sort component lookup.
		boolean bcontain = false;

		DHTMLService dhtmlService = DHTMLService.getInstance();
		if (isInVector(dhtmlService.getDHTMLDataInfo().getSortComponents(reportSetId, reportName, codePage), componentName)) {		
			if (hasValueInColumn(DisplayNames.getCanSortMappingNamesAndDisplayNames(sessionID, reportSetId, 
					reportName, codePage, componentName, false), column, 0)) {
				bcontain = true;
			}
		}
		return bcontain;
	}

	// isInDs true: aname is a dataset name, the mapping names are read from the dataset.
	// isInDs false: aname is a component name, the mapping names are read from the component.
	// BLOB and array columns are left out.
	public static String[] getMappingNames(DesignService ds, String reportSetId,
			String reportName, String aname, String reportId, boolean isInDs)
	throws JRScheduleException {
		// The SQL type and array checks use a dataset name, so in component mode the component's
		// dataset is looked up first. A null list from the service gives null, while a list whose
		// entries are all filtered out gives an empty array.
		String[] mappingNames = null;
		String searchedName = null;
		if(isInDs) {
			mappingNames = ds.getMappingNamesInDataSet(reportSetId, reportName, aname, reportId);//aname just dataset name
			searchedName = aname;			
		} else {
			mappingNames = ds.getMappingNamesInComponent(reportSetId, reportName, aname, reportId);
			searchedName = getDatasetIdByComName(ds, reportSetId, reportName, reportId, aname);
		}
		
		if (mappingNames == null) {
			return null;
		} else {
			Vector v = new Vector();

			for (int i = 0; i < mappingNames.length; i++) {
				int type = ds.getResourceSqlTypeForDataset(reportSetId, reportName, searchedName, mappingNames[i], reportId);
				boolean isArray = ds.isArray(reportSetId, reportName, searchedName, mappingNames[i], reportId);
				if (type != Types.BLOB && !isArray && mappingNames[i] != null)
					v.add(mappingNames[i]);
				
			}
			if (v.size() == 0) {
				return new String[0];
			} else {
				return (String[]) v.toArray(new String[v.size()]);
			}
		}
	}

	public static boolean checkCanFilter(DesignService ds, String sessionID,
			String reportSetId, String reportName, String reportId,
			String componentName, String column) throws JRScheduleException {
		// True when the column appears, exactly, in column 0 of the filterable mapping/display
		// name pairs.
		if (hasValueInColumn(DisplayNames.getCanFilterMappingNamesAndDisplayNames(
								sessionID, 
								reportSetId, 
								reportName, 
								reportId, 
								componentName, 
								false), column, 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Null rows and rows too short to have the column are skipped. The match is exact and
	 * case-sensitive, and a null v never matches.
	 */
	private static boolean hasValueInColumn(String[][] array, String v, int col) {
		if(array == null || array.length == 0) {
			return false;
		}
		for(int i = 0; i < array.length; i++) {
			if(array[i] == null) {
				continue;
			}
			if (array[i].length <= col) {
				continue;
			}
			if (array[i][col] != null && array[i][col].equals(v)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear exact-match search that skips null entries. Null or empty input gives false.
	 */
	static public boolean isInVector(String[] vct, String sName) {
		if(vct == null || vct.length == 0) {
			return false;
		}
		for(int i = 0; i < vct.length; i++) {
			if(vct[i] == null) {
				continue;
			}
			if (vct[i].equals(sName))
				return true;
		}
		return false;
	}
	
	/**
	 * Same search over a Vector, whose elements must be Strings.
	 */
	static public boolean isInVector(Vector vct, String sName) {
		if(vct == null || vct.size() == 0) {
			return false;
		}
		for(int i = 0; i < vct.size(); i++) {
			String cur = (String) vct.get(i);
			if(cur == null) {
				continue;
			}
			if (cur.equals(sName))
				return true;
		}
		return false;
	}

	// 1. 列名在数据表中
	// 2. canfilter条件
	public static boolean checkCanSearch(DesignService ds, String sessionID,
			String reportSetId, String reportName, String reportId,
			String componentName, String column) throws JRScheduleException {
		// Membership in the report's database field mapping names is checked first, exactly and
		// case-sensitively, before the filterability check in checkCanFilter.
		Vector mappingNames = ds.getRptDbFieldMappingNames(reportSetId,
				reportName, reportId);
		if (!isInVector(mappingNames, column)) {
			return false;
		}
		return checkCanFilter(ds, sessionID, reportSetId,
				reportName, reportId, componentName, column);

	}

	public static boolean checkCanFilterClear(DesignService ds,
			String sessionID, String reportSetId, String reportName,
			String reportId, String componentName, String column) {
		// Rebuilds the filter editor from the current expression to ask whether any condition uses
		// the column. Any exception gives false.
		try {
			IExpression source = getExpression(ds, reportSetId, reportName, reportId,
					componentName);
			UISceneContainer sc = DHTMLService.getInstance()
			.getDHTMLSession(sessionID).getSceneContainer();
			String[][] columnList = BSFilterScene.buildColumnList(sessionID,
					reportSetId, reportName, reportId, componentName);

			BSFilterEditor editor = new BSFilterEditor(sc, columnList, source, reportSetId, reportName, reportId, componentName);

			boolean can = editor
			.haveColumnCondition(column);
			editor.destroy();
			return can;

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the component's expression as rebuilt by the editor after the column's conditions
	 * are removed. The editor is destroyed before returning, and exceptions propagate to the
	 * caller.
	 */
	public static IExpression filterClearByCol(DesignService ds, String sessionID,
			String reportSetId, String reportName, String reportId,
			String componentName, String mappingName) 
		throws Exception {
		IExpression source = getExpression(ds, reportSetId, reportName, reportId,
				componentName);
		UISceneContainer sc = DHTMLService.getInstance()
				.getDHTMLSession(sessionID).getSceneContainer();
		String[][] columnList = BSFilterScene.buildColumnList(sessionID,
				reportSetId, reportName, reportId, componentName);

		BSFilterEditor editor = new BSFilterEditor(sc, columnList, source, reportSetId, reportName, reportId, componentName);
		editor.removeColumn(mappingName);
		IExpression ret = editor.toIExpression();
		editor.destroy();
		return ret;
	}
	
	
	public static IExpression getExpression(DesignService ds, String reportSetId,
			String reportName, String reportId, String componentName) throws JRScheduleException {
		// Only data containers and datasets carry a browse expression. Any other component, or a
		// name that finds nothing, gives null.
		JetRptObject component = getComponentByName(ds.getReport(reportSetId, reportName, reportId), componentName);
		
		if (!(component instanceof JetRptDataContainer)
				&& !(component instanceof JetRptDataSet)) {
			return null;
		}
		
		return ds.getIExpressionForBrowseAction(reportSetId, reportName, reportId, componentName);
	}
	
	/**
	 * 不支持, 总是抛出UnsupportedOperationException.
	 */
	public static int getDatasetValuesList(DesignService ds, String sessionID,
			String reportSetId, String reportName, String reportId,
			String componentName, String mappingName, int skip,
			int displayCount, java.util.List outList) {
		throw new UnsupportedOperationException("The method will not be invoked.");
	}

	/**
	 * Fetches a page of values for mappingName, from the current or the original value list, into
	 * outList. It returns the skip actually used, or -1 when the result is missing, has fewer than
	 * two entries, or anything is thrown. Entries 0 and 1 are header entries, and the values start
	 * at entry 2.
	 */
	public static int getComponentValuesList(DesignService ds, String sessionID,
			String reportSetId, String reportid, String codePage,
			String componentName, String mappingName, int skip,
			int displayCount, java.util.List outList, boolean useCurrent) {
		List result;

		try {
			if (useCurrent) {
				result = ds.getCurrentValueListForComp(reportSetId, reportid, componentName,
						mappingName, skip, displayCount, codePage);
			} else {
				result = ds.getOriginalValueListForComp(reportSetId, reportid, componentName,
						mappingName, skip, displayCount, codePage);
			}

			// outList is emptied even when the call then fails, so callers never keep stale
			// values.
			outList.clear();

			if (result == null || result.size() < 2) {
				return -1;
			}

			// When entry 0 is "0" and a page past the start was asked for, the request is repeated
			// from skip 0.
			if (result.get(0).equals("0") && skip != 0) {
				return getComponentValuesList(ds, sessionID, reportSetId, reportid,
						codePage, componentName, mappingName, 0, displayCount,
						outList, useCurrent);
			}

			if (result.size() != 2) {//values follow the two header entries
				for (int i = 2; i < result.size(); i++) {
					outList.add(result.get(i));
				}
				return skip;
			} else {//only the row count came back
				// With only the two header entries, entry 1 is read as the row count. If skip is
				// past the end, the call is retried from the last page: rows 50, displayCount 20
				// and skip 60 give lowBound 30. When rows is 0, skip comes back unchanged with an
				// empty list.
				int rows = Integer.parseInt((String) result.get(1));
				if (skip >= rows && skip != 0 && rows != 0)//not enough rows
				{
					int lowBound = rows - displayCount;
					if (lowBound < 0)
						lowBound = 0;
					return getComponentValuesList(ds, sessionID, reportSetId, reportid,
							codePage, componentName, mappingName, lowBound,
							displayCount, outList, useCurrent);
				} else
					return skip;
			}
		} catch (Throwable e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
			return -1;
		}
	}

	/**
	 * 向前台提供当前服务器端支持的所有字符编码表
	 */
	public static String[][] getSupportedEncoding() {
		return APIUtil.getSupportedEncodings();
	}

	/**
	 * Appends ht to the report set's filter parameter list, creating the list when there is none,
	 * and stores the list back on the report set.
	 */
	public static void pushFilterParam(DHTMLRptSet rs , Hashtable ht) {
		List filterParams = rs.getFilterParam();
		if (filterParams == null) {
			filterParams = new ArrayList();
		}
		filterParams.add(ht);

		rs.setFilterParam(filterParams);
	}

	public static List getAllFilterParam(DHTMLRptSet rs) {
		return rs.getFilterParam();
	}

	/**
	 * Same append-and-store pattern as pushFilterParam, for sort parameters.
	 */
	public static void pushSortParam(DHTMLRptSet rs , Hashtable ht) {
		List sortParams = rs.getSortParam();
		if (sortParams == null) {
			sortParams = new ArrayList();
		}
		sortParams.add(ht);

		rs.setSortParam(sortParams);
	}

	public static List getAllSortParam(DHTMLRptSet rs) {
		return rs.getSortParam();
	}

	/**
	 * Climbs from obj to the nearest section object, new table or report. Returns true when that
	 * ancestor's type name is in compTypeFilter and a field below it has the prompted column. The
	 * type name is null for an unrecognised ancestor, which gives false.
	 */
	public static boolean checkCanDoFilterByComponent(JetRptObject obj, JetRptObject lastPromptComp,
			String curPromptDBField, String[] compTypeFilter) {
		boolean bcan = false;//是否可以由此组件出发到达curPromptDBField代表的object
		int index = 0;
		
		JetRptObject tmpRob = obj;
		
		while (!(tmpRob instanceof JetRptSectionObject)
				&& !(tmpRob instanceof JetRptNewTable)
				&& !(tmpRob instanceof JetRptReport)) {
			tmpRob = (JetRptObject) tmpRob.getParent();
		}
		
		String tmpname = RptToolkit.getComponentTypeString(tmpRob);
				
		if (JDLog.isAd()) {
			JDLog.print("tmpname=" + tmpname);
		}

		for (int i = 0; i < compTypeFilter.length; i++) {
			if (tmpname != null && tmpname.equals(compTypeFilter[i])) {
				if (findCanDoFilterDBFieldObj(tmpRob, curPromptDBField)) {
					bcan = true;
					break;
				}
			}
		}
		return bcan;
	}
	
	/**
	 * Depth-first search over the subtree, in which every child must be a JetRptObject. A
	 * JetRptField matches when its column name equals curPromptDBField after trimming both, and
	 * the first match returns true.
	 */
	public static boolean findCanDoFilterDBFieldObj(JetRptObject rob, String curPromptDBField) {
		if(rob == null) {
			return false;
		}
		Vector children = rob.getChildren();
		JetRptObject child = null;
		boolean bcan = false;
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				child = (JetRptObject) children.elementAt(i);
				if (child instanceof JetRptField) {
					String columnName = ((JetRptField) child).getColumnName(null);
					if (columnName != null && curPromptDBField != null && curPromptDBField.trim().equals(columnName.trim())) {
						return true;
					}
				}
				if(findCanDoFilterDBFieldObj(child, curPromptDBField)) {
					return true;
				}
			}
			return bcan;
		}
		return bcan;
	}


	/**
	 * 权限标签为special_sqlstatement时, 若组件数据集所用的查询是HDS则抛出AlertMessage.
	 * 
	 * @throws AlertMessage
	 * @throws JRScheduleException 
	 */	
	public static void checkAddLableAvailability(String curRightsLabel, String sessionID, String user_id, JRObjectResult returnValue) throws AlertMessage, JRScheduleException {
		// Only the special_sqlstatement label is checked. A component without a dataset, or a
		// query category that is not found, passes silently. An HDS query raises an AlertMessage
		// carrying the text from the session's message factory.
		if(curRightsLabel.equals("special_sqlstatement")) {
			DataSet ds = ReportTools.getDataSet((JetRptObject)returnValue.getTemplate());
			if(ds == null) {
				return;
			}
			String datasource = ds.getDataSourceName();
			String querycat = ds.getQueryName();
			QueryCategory qc = DHTMLService.getInstance().ds.getQueryCategory(user_id, datasource, querycat);
			if(qc == null) {
				return;
			}
			if(qc.isHDS()) {
				String err = WebActLogic.getMsgFactory(sessionID, user_id, DHTMLService.getInstance()).getMessage("31012822");
				throw new AlertMessage(sessionID, user_id, err);
			}
		}
	}


	/**
	 * Defaults to "_blank" in an HTML page and "_self" otherwise. A non-empty DetailTargetFrame on
	 * a picture, field or map overrides the default, and other templates always use it.
	 */
	public static String getGoToDetailTarget(JRObjectResult jro, boolean isHtmlPage) {
		String newtarget = isHtmlPage ? "_blank" : "_self";

		DSTemplatible temp = jro.getTemplate();
		String cusDetailTarget = null;
		if (temp instanceof JetRptPicture) {
			cusDetailTarget = ((JetStringList) ((JetRptPicture) temp).getPropertyByName("DetailTargetFrame")).get(); 
		} else if (temp instanceof JetRptField) {
			cusDetailTarget = ((JetStringList) ((JetRptField) temp).getPropertyByName("DetailTargetFrame")).get();
		} else if (temp instanceof JetRptMap) {
			cusDetailTarget = ((JetStringList) ((JetRptMap) temp).getPropertyByName("DetailTargetFrame")).get(); 
		} else {
			cusDetailTarget = "";
		}
		
		if (cusDetailTarget.equals("")) {
			return newtarget;
		} else {
			return cusDetailTarget;
		}
	}
	
	public static String getLinkTarget(JRObjectResult rsObj, boolean isHtmlPage) {
		String newtarget = isHtmlPage ? "_blank" : "_self";
		return resolveLinkTarget(rsObj, newtarget);
	}
	
	private static String resolveLinkTarget(JRObjectResult rsObj, String newtarget) {
		return getLinkTarget((JetRptObject) rsObj.getTemplate(), newtarget);
	}
	
	/**
	 * Computes the frame target of a picture, field, conditional link item or area from its Link,
	 * LinkURLTargetFrame and CusTargetFrame properties. Any other object gives an empty string.
	 */
	public static String getLinkTarget(JetRptObject jrFieldObj, String newtarget) {
		JetLink link = null;
		JetEnumeration target = null;
		JetString cusTarget = null;
		if (jrFieldObj instanceof JetRptPicture
				|| jrFieldObj instanceof JetRptField
				|| jrFieldObj instanceof JetRptConditionalLinkItem) {

			link = (JetLink) jrFieldObj
			.nameToProperty("Link");
			target = (JetEnumeration) jrFieldObj
			.nameToProperty("LinkURLTargetFrame");
			cusTarget = (JetString) jrFieldObj
			.nameToProperty("CusTargetFrame");

		} else if (jrFieldObj instanceof JetRptArea) {
			JetRptObject reduceArea = jrFieldObj;
			// An area set to UseDefault takes all three properties from its based area instead of
			// from itself.
			if (((JetBoolean) reduceArea.nameToProperty("UseDefault"))
					.booleanValue()) {
				reduceArea = (JetRptObject) ((JetRptArea) reduceArea)
				.getBasedArea();
			}

			link = (JetLink) reduceArea
			.nameToProperty("Link");
			target = (JetEnumeration) reduceArea
			.nameToProperty("LinkURLTargetFrame");
			cusTarget = (JetString) reduceArea
			.nameToProperty("CusTargetFrame");
		} else {
			return "";
		}

		// A link of type 3 always opens in "_self". Otherwise the target enumeration decides:
		// value 4 keeps the caller's default, 5 uses the custom frame name, and unknown values
		// give an empty string.
		if (link != null && link.getLinkType() == 3)
		{
			newtarget = "_self";
		} else {
			switch (target.intValue()) {
			case 0:
				newtarget = "_blank";
				break;
			case 4:
				break;
			case 2:
				newtarget = "_self";
				break;
			case 1:
				newtarget = "_parent";
				break;
			case 3:
				newtarget = "_top";
				break;
			case 5:
				newtarget = cusTarget.get();
				break;
			default:
				newtarget = "";
			}
		}
		return newtarget;
	}
	

	/**
	 * 返回部件的group by结构: 先是类型(TABLE/CROSSTAB/CHART), 再是各列名的Vector
	 * @param report 部件所在的report
	 * @param instname 部件的名字
	 * @return
	 */
	public static Vector getComponentStructure(JetRptReport report,
			String instname) {
		// An unknown name or an unsupported component gives an empty Vector, as does a cross tab
		// or chart with no group-by columns. The first element is an Integer code after
		// autoboxing.
		Vector result = new Vector();
		JetRptObject component = getComponentByName(report, instname);
		if(component == null) {
			return result;
		}
		int groupby_type = -1;
		if(component instanceof JetRptTable) {
			Vector tempv = new Vector();
			// Every group panel anywhere under the table is collected in depth-first order, so a
			// nested group adds its column after its outer group's.
			getSubComponents(tempv, component, new String[] {"GroupPanel"});
			Vector columns = new Vector();
			for(int i = 0; i < tempv.size(); i++) {
				// getSubComponents collects instance names, resolve them to the panels
				JetRptGroupPanel group = (JetRptGroupPanel) getComponentByName(report, (String) tempv.get(i));
				columns.add(group.blColumnName.get());
			}
			groupby_type = RptToolkit.TABLE;
			result.add(groupby_type);
			result.add(columns);
		} else if(component instanceof JetRptCTCrossTab) {
			Vector children = ((JetRptCTCrossTab) component).getChildren();
			Vector xheaders = new Vector();
			Vector yheaders = new Vector();
			for(int i = 0; i < children.size(); i++) {
				Object obj = children.get(i);
				if(!(obj instanceof JetRptCTHdDBField)) {
					continue;
				}
				JetRptCTHdDBField field = (JetRptCTHdDBField) obj;
				// Header fields are split by bNIsXHeader into the x list and the y list, keeping
				// child order.
				if(field.bNIsXHeader) {
					xheaders.add(field.blColumnName.get());
				} else {
					yheaders.add(field.blColumnName.get());
				}
			}
			if(xheaders.size() > 0 || yheaders.size() > 0) {
				groupby_type = RptToolkit.CROSSTAB;
				result.add(groupby_type);
				result.add(xheaders);
				result.add(yheaders);
			}
		} else if(component instanceof JetRptChartPlatform) {
			// A chart contributes at most one category column and one series column.
			ChartDefinition cd = ((JetRptChartPlatform) component).getChartDefinition();
			String category = cd.getCategory();
			String series = cd.getSeries();
			Vector cate_v = new Vector();
			Vector series_v = new Vector();
			if(category != null) {
				cate_v.add(category);
			}
			if(series != null) {
				series_v.add(series);
			}
			if(cate_v.size() > 0 || series_v.size() > 0) {
				groupby_type = RptToolkit.CHART;
				result.add(groupby_type);
				result.add(cate_v);
				result.add(series_v);
			}
		} else if(component instanceof JetRptNewTable) {
			// New tables list the column of each group returned by getGroupPanels, in that order,
			// and each element must be a JetRptTableGroup.
			Vector v = ((JetRptNewTable) component).getGroupPanels();
			Vector columns = new Vector();
			for(int i = 0; i < v.size(); i++) {
				JetRptTableGroup gp = (JetRptTableGroup) v.get(i);
				columns.add(gp.blColumnName.get());
			}
			groupby_type = RptToolkit.TABLE;
			result.add(groupby_type);
			result.add(columns);
		}
		
		return result;
	}

	
	
}

/*
 * Collects component metadata for a web report designer. It names report components by their
 * class, walks the component tree up or down to find components of wanted types, and builds
 * property lists for a report, a page, a component or a renderer. The property builders share one
 * flow. Each looks up the session's DHTML sheet and set through DHTMLService and resolves the
 * template object. Then, for each property name, it asks DesignService for dynamic choices,
 * converts them with collectChangeByInfos and passes them to ComponentPropertyBuilder. The type
 * names from getComponentType are what the type sets used by the search methods are compared
 * against.
 */
package jet.webreport.service;

import com.mirevo.util.JDLog;
import com.mirevo.web.beans.ChangeByOtherInfo;
import com.mirevo.web.util.Tools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetObject;
import jet.datastream.DSDBField;
import jet.formula.Functions;
import jet.report.JRObjectTemplate;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.renderer.JetRptBarCodeRender;
import jet.report.mode.renderer.JetRptButtonRender;
import jet.report.mode.renderer.JetRptChkBoxRender;
import jet.report.mode.renderer.JetRptDDListRender;
import jet.report.mode.renderer.JetRptHiddenRenderer;
import jet.report.mode.renderer.JetRptImageBtnRender;
import jet.report.mode.renderer.JetRptImageRender;
import jet.report.mode.renderer.JetRptListRender;
import jet.report.mode.renderer.JetRptRadioBtnRender;
import jet.report.mode.renderer.JetRptRankRender;
import jet.report.mode.renderer.JetRptResetBtnRender;
import jet.report.mode.renderer.JetRptSubmitBtnRender;
import jet.report.mode.renderer.JetRptTextAreaRender;
import jet.report.mode.renderer.JetRptTextFieldRender;
import jet.report.mode.renderer.JetRptTextRender;
import jet.report.table.JetRptTableCell;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUUniverse;
import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.DToolkit;
import jet.web.dhtml.DisplayNames;
import jet.web.dhtml.RptToolkit;
import jet.webreport.ComponentTypes;
import jet.webreport.PropertiesInfo;
import jet.webreport.beans.Name;
import jet.webreport.beans.Property;
import jet.webreport.service.builder.ComponentPropertyBuilder;

/**
 * Static helper class; canFilterTypes, canSortTypes and canDrillTypes are not declared here, so
 * they resolve through ComponentTypes.
 */
public final class ComponentKit extends ComponentTypes {
	public static final String TYPE_REPORT = "Report";
	public static final String TYPE_CROSSTABHDFIELD = "CTHdDBField";
	public static final String TYPE_TABLEGROUP = "TableGroup";

	/**
	 * The leading dot makes the match start at a package or class boundary, so the short type name
	 * is whatever follows the last ".JetRpt".
	 */
	private static final String CLASS_PREFIX = ".JetRpt";
	private static final int PREFIX_LENGTH = CLASS_PREFIX.length();

	/**
	 * For jet.report.JetRptDBField, ".JetRpt" is found at index 10, and the substring from 17
	 * gives "DBField". A class name without the prefix yields "UNKNOWN".
	 */
	public static String getComponentType(JetRptObject component) {
		String type = "UNKNOWN";
		String name = component.getClass().getName();
		int index = name.lastIndexOf(CLASS_PREFIX);
		if (index != -1)
			type = name.substring(index + PREFIX_LENGTH);

		if ("SectionObject".equals(type) && hasGroupDescendant(component))
			return "SectionObject";
		return type;
	}

	/**
	 * Short type names of the panels that count as group parts when a section object's descendants
	 * are scanned.
	 */
	private static HashSet groupTypes = new HashSet();
	static {
		groupTypes.add("GroupHeaderPanel");
		groupTypes.add("GroupFooterPanel");
		groupTypes.add("DetailPanel");
	}

	/**
	 * Scans children depth first. Each child is named with getComponentType and checked against
	 * groupTypes before descending into its own child list. The component's own child vector is
	 * iterated without a null check.
	 */
	private static boolean hasGroupDescendant(JetRptObject component) {
		Vector children = component.getChildren();
		JetRptObject child;
		String childType;
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			child = (JetRptObject) iter.next();
			childType = getComponentType(child);
			if (groupTypes.contains(childType))
				return true;
			if (child.getChildren() != null && hasGroupDescendant(child))
				return true;
		}

		return true;
	}

	/**
	 * A null type array yields null instead of a search; otherwise the array is turned into a set
	 * for the overload below.
	 */
	public static JetRptObject getMatchedParentComponent(JetRptObject current, String[] types) {
		return types == null ? null : getMatchedParentComponent(current, Tools.stringArrayToSet(types));
	}

	/**
	 * Tests current itself first and then each ancestor, stopping as soon as a JetRptReport is
	 * reached. Because the report root is never tested, a search that reaches it returns null.
	 */
	public static JetRptObject getMatchedParentComponent(JetRptObject current, Set types) {
		JetRptObject parent = current;
		while (!(parent instanceof JetRptReport)) {
			if (types.contains(getComponentType(parent)))
				return parent;
			parent = (JetRptObject) parent.getParent();
		}

		return null;
	}

	public static List getMatchedChildComponents(List all, JetRptObject current, String[] types) {
		return types == null ? null : getMatchedChildComponents(all, current, Tools.stringArrayToSet(types));
	}

	/**
	 * Pre-order traversal that appends into one shared list. A caller may pass an existing list to
	 * accumulate results, or null to start a new one, and gets the same list back.
	 */
	public static List getMatchedChildComponents(List all, JetRptObject current, Set types) {
		List components = (all == null ? new ArrayList() : all);

		String componentType = getComponentType(current);
		String name = null;
		String dispName = null;

		// Data containers qualify only when ReportTools finds a data set bound to them; other
		// components qualify on their type alone.
		if (current instanceof JetRptDataContainer && types.contains(componentType)) {
			if (ReportTools.getDataSet(current) != null) {
				// Group headers and footers are listed under the enclosing group's instance and
				// display names, so choosing either one selects the group itself.
				if ("GroupHeaderPanel".equals(componentType)
						|| "GroupFooterPanel".equals(componentType)) {
					JetRptObject realGroup = (JetRptObject) current.getParent();
					name = realGroup.getInstName();
					dispName = realGroup.getDisplayName();
				} else {
					name = current.getInstName();
					dispName = current.getDisplayName();
				}
			}
		} else if (types.contains(componentType)) {
			name = current.getInstName();
			dispName = current.getDisplayName();
		}

		if (name != null) {
			Name nameObj = new Name(name, dispName);
			// Duplicates are detected through Name equality with indexOf, so the first occurrence
			// keeps its position in the list.
			if (components.indexOf(nameObj) == -1)
				components.add(nameObj);
		}

		Vector children = current.getChildren();
		// Only children that are JetRptObject instances are visited; the recursion writes into the
		// same components list.
		if (children != null) {
			Object child;
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				child = iter.next();
				if (child instanceof JetRptObject)
					getMatchedChildComponents(components, (JetRptObject) child, types);
			}
		}
		return components;
	}

	/**
	 * Wraps each filterable name found under the report root in a FilterableInfoImpl and appends
	 * it to the given list, or to a new one when null.
	 */
	public static List getFilterableComponents(List all, JetRptReport root) {
		List components = all == null ? new ArrayList() : all;

		Iterator iter = getMatchedChildComponents(null, root, canFilterTypes()).iterator();
		while (iter.hasNext())
			components.add(new FilterableInfoImpl((Name) iter.next()));

		return components;
	}

	/**
	 * Same pattern as getFilterableComponents, using the sortable type set and SortableInfoImpl.
	 */
	public static List getSortableComponents(List all, JetRptReport root) {
		List components = all == null ? new ArrayList() : all;

		Iterator iter = getMatchedChildComponents(null, root, canSortTypes()).iterator();
		while (iter.hasNext())
			components.add(new SortableInfoImpl((Name) iter.next()));

		return components;
	}

	/**
	 * Same pattern, using the drillable type set and DrillableInfoImpl.
	 */
	public static List getDrillableComponents(List all, JetRptReport root) {
		List components = all == null ? new ArrayList() : all;

		Iterator iter = getMatchedChildComponents(null, root, canDrillTypes()).iterator();
		while (iter.hasNext())
			components.add(new DrillableInfoImpl((Name) iter.next()));

		return components;
	}

	/**
	 * Builds the property list of the report template itself. Its dynamic choices are looked up
	 * without a catalog key.
	 */
	public static PropertiesInfo getReportProperties(String sessionId,
			String reportName,
			String templateId) {
		DHTMLService service = DHTMLService.getInstance();
		DesignService ds = service.ds;
		DHTMLRptSet set = service.getDHTMLSession(sessionId).getDHTMLRptSet(reportName);

		JetRptObject obj = null;
		try {
			// If the template cannot be loaded, the error is logged and null is returned, so
			// callers must handle a missing result.
			obj = ds.getReport(reportName, templateId, null);
		} catch (JRScheduleException ex) {
			if (JDLog.isError(3))
				JDLog.error(3, ex);
			return null;
		}

		PropertiesInfoImpl info = new PropertiesInfoImpl();
		Map props = obj.getProperties();
		Iterator iter = props.keySet().iterator();
		String propName;
		DisplayName[] dynamics;
		ComponentPropertyBuilder builder = new ComponentPropertyBuilder(sessionId,
				reportName, templateId, null, set.isAdvanceUser);
		while (iter.hasNext()) {
			propName = (String) iter.next();
			dynamics = null;
			// The Name property is never given dynamic choices.
			if (!propName.equals("Name")) {
				try {
					dynamics = ds.getChangeByResourceNames(reportName, templateId,
							null, obj.getInstName(), propName);
				} catch (Throwable ex) {
					if (JDLog.isError(3))
						JDLog.error(3, 3910236, ex);
				}
			}
			// Resource type 0 makes collectChangeByInfos key each choice by mapping name.
			info.addProperty(builder.buildProperty(obj, propName, false,
					collectChangeByInfos(dynamics, null, sessionId, reportName, 0)));
		}

		return info;
	}

	/**
	 * Builds the properties of the page panel for a page of the given result set; page properties
	 * never receive dynamic choices.
	 */
	public static PropertiesInfo getPageProperties(String sessionId,
			String reportName,
			String templateId,
			String rstKey,
			String pageId) {
		DHTMLService service = DHTMLService.getInstance();
		DHTMLRptSheet sheet = service.getDHTMLRptSheet(sessionId, reportName, templateId);
		DHTMLRptSet set = service.getDHTMLSession(sessionId).getDHTMLRptSet(reportName);
		PropertiesInfoImpl info = new PropertiesInfoImpl();
		JetRptObject obj = sheet.getPagePanel(reportName, templateId, pageId,
				rstKey);
		Map props = obj.getProperties();
		String propName;
		Iterator iter = props.keySet().iterator();
		ComponentPropertyBuilder builder = new ComponentPropertyBuilder(sessionId,
				reportName, templateId, rstKey, set.isAdvanceUser);
		while (iter.hasNext()) {
			propName = (String) iter.next();
			// Each property gets its own fresh, empty list.
			info.addProperty(builder.buildProperty(obj, propName, false,
					new ArrayList()));
		}

		return info;
	}

	/**
	 * Forwards its fourth argument as the rstKey with no componentId, so the component is the one
	 * bound to that key in the sheet.
	 */
	public static PropertiesInfo getComponentProperties(String sessionId, String reportName, String sheetName, String componentId) {
		return getComponentProperties(sessionId, reportName, sheetName, componentId, null);
	}

	public static PropertiesInfo getComponentProperties(String sessionId,
			String reportName, String templateId, String rstKey, String componentId) {
		DHTMLService service = DHTMLService.getInstance();
		DesignService ds = service.ds;
		DHTMLRptSheet sheet = (DHTMLRptSheet) service.getDHTMLRptSheet(sessionId, reportName, templateId);
		DHTMLRptSet set = service.getDHTMLSession(sessionId).getDHTMLRptSet(reportName);
		// The subreport key scopes the catalog, data set and change-by lookups below to the
		// subreport that holds rstKey.
		String catalogKey = DToolkit.getSubReportKey(sheet, rstKey);

		PropertiesInfoImpl info = new PropertiesInfoImpl();
		JetRptObject obj = (JetRptObject) sheet.getRstObj(rstKey).getTemplate();

		JetUUniverse catalog = null;
		try {
			// On failure the catalog stays null; it is used only when building format lists for
			// filter controls.
			catalog = ds.getUniverse(reportName, templateId, catalogKey);
		} catch (JRScheduleException ex) {
			if (JDLog.isError(3))
				JDLog.error(3, "Get Catalog error.", ex);
		}

		DataSet dataSet;
		DisplayName[] dynamics;
		String propName;
		boolean hasFormula;

		String instName = obj.getInstName();
		// True only when the component's data set reports resource type 0. That forces the
		// change-by path below even when dynamic formulas are enabled.
		boolean zeroResourceType = false;
		dataSet = DataKit.getDataSetByComponent(ds, reportName, templateId, catalogKey, instName);
		if (null != dataSet) {
			zeroResourceType = (dataSet.getDataResourceType() == 0);
		}

		String blName = null;
		// Builds a qualified business-logic name only when both the data source and the query are
		// known. For example, source "DS", query "Q" and name "B" give "DS.Q.B", and without a
		// name the result is "DS.Q.".
		if (dataSet != null && dataSet.getDataSourceName() != null && dataSet.getQueryName() != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(dataSet.getDataSourceName()).append(".");
			buffer.append(dataSet.getQueryName()).append(".");
			String blname = dataSet.getBlName();
			if (blname != null)
				buffer.append(blname);

			blName = buffer.toString();
		}

		// Retargets the lookup from the template object to a named sub-object: a matching child of
		// a chart platform, or the group that owns a group header or footer. If nothing matches,
		// the template object is kept.
		if (componentId != null && !obj.getInstName().equals(componentId)) {
			if (obj instanceof JetRptChartPlatform) {
				Vector subComponents = ((JetRptChartPlatform) obj).getChildren();
				for (int i = 0; i < subComponents.size(); i++) {
					if (((JetRptObject) subComponents.get(i)).getInstName().equals(componentId)) {
						obj = (JetRptObject) subComponents.get(i);
						break;
					}
				}
			} else if (obj instanceof JetRptGroupHeaderPanel || obj instanceof JetRptGroupFooterPanel) {
				JetRptObject parent = (JetRptObject) obj.getParent();
				if (parent.getInstName().equals(componentId))
					obj = parent;
			}
		}

		Map props = obj.getProperties();

		Iterator iter = props.keySet().iterator();
		ComponentPropertyBuilder builder = new ComponentPropertyBuilder(sessionId,
				reportName, templateId, null, set.isAdvanceUser);
		while (iter.hasNext()) {
			propName = (String) iter.next();

			// The Scope property is listed only when the object actually has it and the object
			// either sits inside a cross tab or is a table cell; otherwise it is skipped.
			if (propName.equals("Scope")) {
				if (obj.getParent() != null && obj.getParent() instanceof JetRptCTCrossTab) {
					if (obj.nameToProperty(propName) == null)
						continue;
				} else if (!(obj instanceof JetRptTableCell) ||
						obj.nameToProperty(propName) == null)
					continue;
			}

			List dynamicInfo = new ArrayList();
			hasFormula = false;
			if (!propName.equals("Name") && obj.nameToProperty(propName) != null) {
				try {
					// Fly-formula display names are used when dynamic formulas are on and the data
					// set is not resource type 0; otherwise change-by resource names are used.
					if (!zeroResourceType && set.isUseDyFormula) {
						// Without a qualified business-logic name this branch adds no dynamic
						// choices, and hasFormula stays false.
						if (blName != null) {
							FlyResourceScopeImpl flyScope = new FlyResourceScopeImpl();
							flyScope.setReportName(templateId);
							flyScope.setBLName(blName);
							// The scope asks for resource type 2, while the returned names are
							// converted as type 1, which keys them by business-logic column name.
							flyScope.setResourceType(2);

							dynamics = service.ds.getFlyFormulaDisplayNames(reportName, flyScope, obj.getInstName(), propName);
							collectChangeByInfos(dynamics, dynamicInfo, sessionId, reportName, 1);
							hasFormula = true;
						}
					} else {
						dynamics = ds.getChangeByResourceNames(reportName, templateId, catalogKey, obj.getInstName(), propName);

						collectChangeByInfos(dynamics, dynamicInfo, sessionId, reportName, 0);
					}
				} catch (Throwable ex) {
					if (JDLog.isError(3))
						JDLog.error(3, 3910298, ex);
				}
			}
			Property property = builder.buildProperty(obj, propName, hasFormula,
					dynamicInfo);

			// A database field's display name falls back in three steps: the stored value, then
			// the name DisplayNames derives for the field, then the instance name. Any step that
			// yields null or "" moves to the next.
			if (propName.equals("DisplayName") && obj instanceof JetRptDBField) {
				String value = (String) obj.nameToProperty(propName).getValue();
				if (value == null || value.equals(""))
					value = DisplayNames.getDisplayNameForDBField(sessionId,
							reportName, templateId, (DSDBField) sheet.getRstObj(
									rstKey), null);
				if (value == null || value.equals(""))
					value = obj.getInstName();
				property.setValue(value);
			} else if (propName.equals("Format")) {
				// Filter controls take their formats from the catalog. Other components ask
				// DesignService for the format types of the object as a field.
				if (obj instanceof JetRptFilterControl) {
					try {
						List list = com.mirevo.web.modules.component.service.util.ComponentKit.getFormatList((JRObjectTemplate) (Object) obj, catalog);
						String[] formats = new String[list.size()];
						list.toArray(formats);
						property.setValues(formats);
						property.setValueIndex(DHTMLUtil.indexOf(property.getValues(),
								property.getValue()));
					} catch (JRUnSupportedSpecialTypeException ex) {
						if (JDLog.isError(3))
							JDLog.error(3, ex);
						// When the special type is unsupported, the continue skips adding this
						// Format property to the result at all.
						continue;
					}
				} else {

					property.setValues(ds.getFormatTypes(reportName, templateId,
							(JetRptField) obj));
					property.setValueIndex(DHTMLUtil.indexOf(property.getValues(),
							property.getValue()));
				}
			}

			// Offers the special functions valid for the SQL type of the group's column. The
			// column is taken from the groupBy mapping name, or looked up from the business-logic
			// column name when that is blank.
			if (obj instanceof JetRptGroupPanel && propName.equals("SpecialFunc")) {
				try {
					String mappinName = ((JetRptGroupPanel) obj).groupBy.get();
					if (mappinName == null || mappinName.trim().equals("")) {
						mappinName = DisplayNames.getMappinNameByBlname(sessionId,
								reportName, templateId, catalogKey, obj.getInstName(), ((JetRptGroupPanel) obj).blColumnName.get());
					}

					int type = ds.getResourceSqlTypeForDataset(reportName, templateId,
							RptToolkit.getDatasetIdByComName(ds, reportName, templateId,
									catalogKey, obj.getInstName()), mappinName, catalogKey);
					// The codes become string values, for example {3, 5} gives {"3", "5"}. A null
					// result leaves the property's values as the builder set them.
					int[] ends = Functions.getSpecFuncForType(type);
					if (ends != null) {
						String[] funcs = new String[ends.length];
						for (int i = 0; i < ends.length; i++)
							funcs[i] = String.valueOf(ends[i]);
						property.setValues(funcs);
						property.setValueIndex(DHTMLUtil.indexOf(property.getValues(),
								property.getValue()));
					}
				} catch (JRScheduleException ex) {
					if (JDLog.isError(3))
						JDLog.error(3, ex);
				}
			}
			info.addProperty(property);
		}

		return info;
	}

	/**
	 * Lists the properties a renderer of the given type would have for the field bound to rstKey.
	 * Unlike the other builders, the catalog key is passed to the property builder.
	 */
	public static PropertiesInfo getRenderPropertyInfo(String sessionId,
			String reportName,
			String templateId,
			String rstKey,
			int type) {
		DHTMLService service = DHTMLService.getInstance();
		DesignService ds = service.ds;
		DHTMLRptSheet sheet = (DHTMLRptSheet) service.getDHTMLRptSheet(sessionId, reportName, templateId);
		DHTMLRptSet set = service.getDHTMLSession(sessionId).getDHTMLRptSet(reportName);
		String catalogKey = DToolkit.getSubReportKey(sheet, rstKey);
		PropertiesInfoImpl info = new PropertiesInfoImpl();
		Object obj = (JetRptObject) sheet.getRstObj(rstKey).getTemplate();
		String instName = ((JetRptObject) obj).getInstName();

		boolean zeroResourceType = false;
		DataSet dataSet = DataKit.getDataSetByComponent(ds, reportName, templateId, catalogKey, instName);
		String blName = null;
		if (null != dataSet) {
			zeroResourceType = (dataSet.getDataResourceType() == 0);
		}

		if (dataSet != null && dataSet.getDataSourceName() != null && dataSet.getQueryName() != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(dataSet.getDataSourceName()).append(".");
			buffer.append(dataSet.getQueryName()).append(".");
			String blname = dataSet.getBlName();
			if (blname != null)
				buffer.append(blname);

			blName = buffer.toString();
		}

		// reuse the current renderer when it has the requested type, otherwise use a new one
		RptRenderer render = ((JetRptField) obj).getJetRptMode().getCurrentRender();
		if (render.getRenderType() == type) {
			obj = (JetRptObject) render;
		} else {
			// Codes 0 to 14 each create a fresh renderer with its own default properties. Any
			// other code leaves obj as the field template, whose properties are then listed.
			switch (type) {
			case 0:
				obj = new JetRptTextRender();
				break;
			case 1:
				obj = new JetRptRankRender();
				break;
			case 2:
				obj = new JetRptBarCodeRender();
				break;
			case 3:
				obj = new JetRptImageRender();
				break;
			case 4:
				obj = new JetRptTextFieldRender();
				break;
			case 5:
				obj = new JetRptTextAreaRender();
				break;
			case 6:
				obj = new JetRptChkBoxRender();
				break;
			case 7:
				obj = new JetRptRadioBtnRender();
				break;
			case 8:
				obj = new JetRptListRender();
				break;
			case 9:
				obj = new JetRptDDListRender();
				break;
			case 10:
				obj = new JetRptImageBtnRender();
				break;
			case 11:
				obj = new JetRptButtonRender();
				break;
			case 12:
				obj = new JetRptSubmitBtnRender();
				break;
			case 13:
				obj = new JetRptResetBtnRender();
				break;
			case 14:
				obj = new JetRptHiddenRenderer();
				break;
			}
		}
		String propName;
		DisplayName[] dynamics;
		ComponentPropertyBuilder builder = new ComponentPropertyBuilder(sessionId,
				reportName, templateId, catalogKey, set.isAdvanceUser);
		// Iterates the properties of whichever object was chosen above: the live renderer, a new
		// renderer or the field.
		for (Iterator iter = ((JetRptObject) obj).getProperties().keySet().iterator(); iter.hasNext();) {
			propName = (String) iter.next();
			dynamics = null;
			List dynamicInfo = new ArrayList();
			boolean hasFormula = false;
			if (!propName.equals("Name") && ((JetRptObject) obj).nameToProperty(propName) != null) {
				((JetRptObject) obj).nameToProperty(propName);
				try {
					if (!zeroResourceType && set.isUseDyFormula) {
						if (blName != null) {
							FlyResourceScopeImpl flyScope = new FlyResourceScopeImpl();
							flyScope.setReportName(templateId);
							flyScope.setBLName(blName);

							// This overload takes no instance or property name, so every property
							// of the renderer receives the same fly-formula list for the
							// business-logic name.
							dynamics = service.ds.getFlyFormulaDisplayNames(reportName, flyScope);
							collectChangeByInfos(dynamics, dynamicInfo, sessionId, reportName, 1);

							hasFormula = true;
						}
					} else {
						dynamics = ds.getChangeByResourceNames(reportName, templateId, catalogKey, ((JetRptObject) obj).getInstName(), propName);
						collectChangeByInfos(dynamics, dynamicInfo, sessionId, reportName, 0);
					}
				} catch (Throwable ex) {
					if (JDLog.isError(3))
						JDLog.error(3, 3910298, ex);
				}
			}
			info.addProperty(builder.buildProperty((JetObject) obj, propName,
					hasFormula, dynamicInfo));
		}

		return info;
	}

	/**
	 * Converts display names into ChangeByOtherInfo entries appended to dynamicInfo, creating the
	 * list when null, and returns it. Type 1 uses the business-logic column name as key and the
	 * qualified display name as label. Type 0 uses the mapping name and the original mapping name.
	 */
	private static List collectChangeByInfos(DisplayName[] dynamics, List dynamicInfo, String sessionId, String applicationId, int resourceType) {
		if (dynamicInfo == null)
			dynamicInfo = new ArrayList();

		// Null or empty input returns the list unchanged and leaves the service's NLS state
		// untouched.
		int len = dynamics == null ? 0 : dynamics.length;

		DHTMLService service = DHTMLService.getInstance();

		if (len > 0) {
			// getMetaNLSString reads the NLS map and dynamic display names installed here for this
			// session and application. They are cleared with clearThreadLocal once every label has
			// been translated.
			service.setINLSMap(service.getINLSMap(sessionId, applicationId));
			service.setDyBVDisNames(service.getDynamicBVElementDisplayName(sessionId, applicationId));
			DisplayName displayName;
			String key;
			String displayValue;

			for (int i = 0; i < len; i++) {
				displayName = dynamics[i];

				key = resourceType == 1 ? displayName.getBlColumnName() : displayName.getMappingName();

				displayValue = service.getMetaNLSString(resourceType == 1 ? displayName.getBlQualifiedDispName() : displayName.getOriginalMappingName());

				dynamicInfo.add(new ChangeByOtherInfo(key, displayValue, resourceType));
			}
			service.clearThreadLocal();
		}
		return dynamicInfo;
	}

}

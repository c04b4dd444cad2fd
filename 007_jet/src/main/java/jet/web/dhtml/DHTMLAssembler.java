/*
 * Builds the engine-level request parameter tables for interactive report actions in the DHTML
 * viewer, such as drilling, moving and resizing components, editing tables and crosstabs,
 * filtering, sorting, browsing groups and inserting components. Most methods read browser keys
 * such as "rptsetid", "rptname", "com_inst_name" and "dsid" from the incoming Hashtable and
 * resolve the clicked result object or its template through the DHTMLRptSheet stored under
 * "rptsheet". They then write engine keys such as "rpt_set_id", "rpt_name", "comp_name" and
 * "engine_keyword" into a new table. Screen coordinates go through transActualPixel before any
 * unit conversion. Some methods also change sheet or report-set state (drill paths, browse caches,
 * wizard information) or throw exceptions that redirect the action.
 */
package jet.web.dhtml;

import chart.ChartDefinition;

import com.mirevo.util.JDLog;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.ParamControlDef;
import com.mirevo.web.beans.ParamFormControlDef;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.beans.create.CrosstabDef;
import com.mirevo.web.beans.create.FieldDef;
import com.mirevo.web.modules.component.service.TemplateDesignerPageViewer;
import com.mirevo.web.modules.component.service.util.EngineDrillValue;
import com.mirevo.web.modules.component.service.util.EngineDrillValueInfo;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.pagereport.service.object.layout.ChartAreaResultObject;
import com.mirevo.web.modules.pagereport.service.profile.configuration.application.features.drill.DrillLogic;
import com.mirevo.web.modules.pagereport.service.profile.configuration.application.features.insert.page.LayoutCallback4InsertPageBreaker;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.resource.data.sql.Type;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.components.banded.PageBreak;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.render.type.DefaultRenderType;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JDException;
import jet.ReportEnv;
import jet.connect.DbValue;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSDBField;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.exception.UserException;
import jet.naming.PropertyNames;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSectionPagePanel;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.ParamFormInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.DisplayNameInformation;
import jet.rptservice.util.ReportTools;
import jet.security.PageFilter;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.web.dhtml.drillpath.ComponentDrillPath;
import jet.web.dhtml.drillpath.DrillPath;
import jet.web.dhtml.drillpath.DrillPathNode;
import jet.web.dhtml.exception.ActionJump;
import jet.web.dhtml.exception.AlertMessage;
import jet.web.dhtml.exception.ConfirmGCasDC;
import jet.web.dhtml.exception.InsertBetweenSameLevelGCS;
import jet.web.dhtml.filter.FilterCondition;
import jet.web.dhtml.filter.FilterConditionException;
import jet.web.dhtml.filter.FilterLogic;
import jet.web.dhtml.filter.FilterToolkit;
import jet.web.dhtml.noise.DataContainerWizardInformation;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.bcfilter.BCFilterScene;

/**
 *
 * DHTMLAssembler provides all the methods that prepare parameters for requeest in Server side.
 *
 */
public class DHTMLAssembler {

	/**
	 * Passed as the report set id when getDoFilterParams fetches a message factory only to read
	 * its locale, so that lookup is not tied to any report set.
	 */
	private static final String NO_RPT_SET_ID = null;
	/**
	 * Marker compared with a chart value's AdditionalType in ConvertChartValues; a match produces
	 * an entry of kind 1 that carries AdditionalValue instead of a base-on column.
	 */
	public final static String ChartConstant = "chart_constant_value";
	/**
	 * Parses the "op" entry as an int. A missing key, a non-String value or non-numeric text all
	 * end in the catch block, which logs at error level 2 and leaves the result at -1.
	 * getBrowseActionParameter relies on this to skip its op-specific branch when no op is given.
	 */
	public static int getOP(Hashtable st) {
		int op = -1;
		try {
			op = Integer.parseInt((String) st.get("op"));
		} catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}
		return op;
	}

	/**
	 * All members are static, so the class is never instantiated.
	 */
	private DHTMLAssembler() {
	}
	
	/**
    * request parameters for Drill Down
    * 
    */
	static Hashtable getDrillDownParams(DesignService ds, Hashtable requestParams)
			throws JRScheduleException {

		// Drill-down parameters: the result object comes from "dsid", the template from
		// "inst_name" or the dsid result via getComponent. A destination column is taken from the
		// request or defaulted below, then the op is chosen by where the template sits in the
		// report tree. Returns null when there is no destination or no drillable container.
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) requestParams.get("rptsheet");
		String comp = (String) requestParams.get("inst_name");
		String dsid = (String) requestParams.get("dsid");
		String guuid = (String) requestParams.get("rptsetid");
		String rptid = (String) requestParams.get("rptname");
		String destination = (String) requestParams.get("col");

		int op = -1;
		Hashtable drillParams = null;
		JRObjectResult jrobj = rptsheet.getRstObj(dsid);

		JetRptObject template = getComponent(ds, rptsheet, comp, dsid);
		// With no "col" from the client, the first entry of the drill-down column list (flag
		// false) becomes the destination; element 0 of that String[] is the column name. An empty
		// list means nothing can be drilled, so null is returned.
		if (destination == null) {
			Vector v = DrillLogic.getDrillUpDownColumns(
					DHTMLService.getInstance(), guuid, rptid, jrobj,
					DToolkit.getSubReportKey(rptsheet, dsid), false, rptsheet
							.getSessionId());
			if (v.size() <= 0)
				return null;
			String[] d = (String[]) v.get(0);
			destination = d[0];
		}
		JetRptObject moveTo = template;
		// A chart area drills on the chart itself: the area's template parent becomes the drill
		// source and op is fixed at 144 without walking the tree.
		if (jrobj instanceof ChartAreaResultObject) {
			op = 144;
			template = (JetRptObject) jrobj.getTemplate();
			template = (JetRptObject) template.getParent();
		}
		else {
			// Climbs from the clicked object toward the report panel. The first enclosing table
			// group or group panel replaces template, so the drill source becomes the nearest
			// group. The walk stops at the first table, crosstab or section; a table needs a table
			// group (op 38), a section needs a group panel (op 39), a crosstab always gives op 37.
			// Example: a field in a table group in a table ends with template set to that group
			// and op 38, while a field in an ungrouped table leaves op at -1.
			while (!(moveTo instanceof JetRptReportPanel)) {
				if (moveTo instanceof JetRptTableGroup
						&& !(template instanceof JetRptTableGroup)) {
					template = moveTo;
				}
				if (moveTo instanceof JetRptGroupPanel
						&& !(template instanceof JetRptGroupPanel)) {
					template = moveTo;
				}
				if (moveTo instanceof JetRptNewTable) {
					if (template instanceof JetRptTableGroup) {
						op = 38;
					}
					break;
				}
				if (moveTo instanceof JetRptCTCrossTab) {
					op = 37;
					break;
				}
				if (moveTo instanceof JetRptSectionObject) {
					if (template instanceof JetRptGroupPanel) {
						op = 39;
					}
					break;
				}
				moveTo = (JetRptObject) moveTo.getParent();
			}
		}

		// drillParams is still null here, so callers receive null for a component that cannot be
		// drilled down.
		if (op == -1)// can't DrillDown
			return drillParams;

		drillParams = new Hashtable();
		drillParams.put("op", String.valueOf(op));
		drillParams.put("rpt_set_id", guuid);
		drillParams.put("rpt_name", rptid);
		
		// For charts, a category area sends its column as "drill_destination" and any other area
		// as "drill_destination1", with the chart named in "comp_name"; other components send the
		// group as "drill_source" instead.
		if (op == 144) {
			drillParams.put("comp_name", template.getInstName());
			if (((ChartAreaResultObject) jrobj).isInCategory())
				drillParams.put("drill_destination", destination);
			else {
				drillParams.put("drill_destination1", destination);
			}
		} else {
			drillParams.put("drill_source", template.getInstName());
			drillParams.put("drill_destination", destination);
		}

		// The true flag makes getDrillValueInfo keep only the first group of the result's group
		// chain, or the single area value for charts.
		drillParams.put("value_info", getDrillValueInfo(jrobj, template.getInstName(),true));

		// The engine keyword is added only when DToolkit resolves one for this result object.
		String keyword = DToolkit.getSubReportKey(rptsheet, dsid);
		if (keyword != null)
			drillParams.put("engine_keyword", keyword);

		return drillParams;
	}

	/**
    * request parameters for Drill Up
    * 
    */
	static Hashtable getDrillUpParams(DesignService ds, Hashtable requestParams)
			throws JRScheduleException {
		// Drill-up parameters: the op is always 126 once a destination exists, and unlike drill
		// down there is no walk up the container tree. The source is the chart owning an area, or
		// the component found by name or dsid.
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) requestParams.get("rptsheet");
		String comp = (String) requestParams.get("inst_name");
		String dsid = (String) requestParams.get("dsid");
		String guuid = (String) requestParams.get("rptsetid");
		String rptid = (String) requestParams.get("rptname");
		String destination = (String) requestParams.get("col");

		JRObjectResult jrobj = rptsheet.getRstObj(dsid);
		JetRptObject template = null;
		if (jrobj instanceof ChartAreaResultObject) {
			template = (JetRptObject) jrobj.getTemplate();
			template = (JetRptObject) template.getParent();
		} else {
			template = getComponent(ds, rptsheet, comp, dsid);
		}
		// Same default as drill down but with the flag set to true, so the first drill-up column
		// is chosen; an empty list returns null.
		if (destination == null) {
			Vector v = DrillLogic.getDrillUpDownColumns(
					DHTMLService.getInstance(), guuid, rptid, jrobj,
					DToolkit.getSubReportKey(rptsheet, dsid), true, rptsheet
							.getSessionId());
			if (v.size() <= 0)
				return null;
			String[] d = (String[]) v.get(0);
			destination = d[0];
		}

		// prepare request parameters
		Hashtable drillParams = new Hashtable();
		drillParams.put("op", String.valueOf(126));
		drillParams.put("rpt_set_id", guuid);
		drillParams.put("rpt_name", rptid);
		drillParams.put("drill_source", template.getInstName());
		// Only a series area uses "drill_destination1"; category areas and every non-chart source
		// use "drill_destination".
		if (jrobj instanceof ChartAreaResultObject
				&& ((ChartAreaResultObject) jrobj).isInSeries())
			drillParams.put("drill_destination1", destination);
		else
			drillParams.put("drill_destination", destination);
		
		String keyword = DToolkit.getSubReportKey(rptsheet, dsid);
		if (keyword != null)
			drillParams.put("engine_keyword", keyword);
		
		return drillParams;
	}

	/**
    * request parameters for Drill To 
    * 
    */
	static Hashtable getDrillToParams(DesignService ds, Map param, boolean hasValue) {

		// Drill-to parameters: the destination is used as sent, with no default. hasValue chooses
		// between two op families: table group 35 or 32, crosstab 34 or 31, section group 36 or
		// 33, and 144 for chart areas. Returns null when no op applies.
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) param.get("rptsheet");
		String guuid = (String) param.get("rptsetid");
		String rptid = (String) param.get("rptname");
		String comp = (String) param.get("inst_name");
		String dsid = (String) param.get("dsid");
		String destination = (String) param.get("col");
		String dhtmlViewInstName = (String) param.get("dhtmlview");
		
		JetRptObject template = null;
		int op = -1;
		Hashtable drillParams = null;
		JRObjectResult jrobj = rptsheet.getRstObj(dsid);
		template = getComponent(ds, rptsheet, comp, dsid);

		JetRptObject moveTo = template;

		if (jrobj instanceof ChartAreaResultObject) {
			op = 144;
			template = (JetRptObject) jrobj.getTemplate();
			template = (JetRptObject) template.getParent();
		} else {
			// Same upward walk as drill down. A section always stops the walk, but only a
			// group-panel template gets an op, so a field in an ungrouped section still returns
			// null.
			while (!(moveTo instanceof JetRptReportPanel)) {
				if (moveTo instanceof JetRptTableGroup && !(template instanceof JetRptTableGroup)) {
					template = moveTo;
				}
				if (moveTo instanceof JetRptGroupPanel
						&& !(template instanceof JetRptGroupPanel)) {
					template = moveTo;
				}

				if (moveTo instanceof JetRptNewTable) {

					if (template instanceof JetRptTableGroup) {
						if (hasValue) {
							op = 35;
						} else {
							op = 32;
						}
					}
					break;
				}
				if (moveTo instanceof JetRptCTCrossTab) {
					if (hasValue) {
						op = 34;
						break;
					} else {
						op = 31;
						break;
					}
				}
				if (moveTo instanceof JetRptSectionObject) {
					if (template instanceof JetRptGroupPanel) {
						if (hasValue) {
							op = 36;
							break;
						} 
						else {
							op = 33;
						}
					}
				   break;
				}
				moveTo = (JetRptObject) moveTo.getParent();
			}
		}

		if (op == -1)// can't DrillTo
			return drillParams;

		drillParams = new Hashtable();
		drillParams.put("op", String.valueOf(op));
		drillParams.put("rpt_set_id", guuid);
		drillParams.put("rpt_name", rptid);
		// Outside charts, "comp_name" is the container where the walk stopped (table, crosstab or
		// section) and "drill_source" is the group found on the way.
		if (op == 144) {
			drillParams.put("comp_name", template.getInstName());
			if (((ChartAreaResultObject) jrobj).isInCategory())
				drillParams.put("drill_destination", destination);
			else {
				drillParams.put("drill_destination1", destination);
			}
		} else {
			drillParams.put("comp_name", moveTo.getInstName());
			drillParams.put("drill_source", template.getInstName());
			drillParams.put("drill_destination", destination);
		}
		drillParams.put("if_new_report", "false");
		// A missing "dhtmlview" entry is sent as the literal "true"; otherwise the view instance
		// name is passed through.
		drillParams.put("from_dhtml_view", dhtmlViewInstName == null?"true":dhtmlViewInstName);

		// The value chain is attached only for the with-value variants, and with the false flag so
		// every group in the chain is included.
		if (hasValue) {
			drillParams.put("value_info", getDrillValueInfo(jrobj, template.getInstName(),false));
		}
		
		String keyword = DToolkit.getSubReportKey(rptsheet, dsid);
		if (keyword != null)
			drillParams.put("engine_keyword", keyword);

		return drillParams;
	}

	/**
	 * Returns the business-layer column bound to a DB field or group panel, and "" for any other
	 * object type.
	 */
	private static String getBlColumnName(JetRptObject template) {
		String colname = "";
		if (template instanceof JetRptDBField)
			colname = ((JetRptDBField) template).blColumnName.get();
		else if (template instanceof JetRptGroupPanel)
			colname = ((JetRptGroupPanel) template).blColumnName.get();
		return colname;
	}

	/**
    * request parameters for Drill Detail
    * 
    */
	static Hashtable getDrillDetailParams(DesignService ds, Hashtable requestParams) 
	{

		// Drill-detail parameters: op 40 is set only when the nearest component matched by the
		// "CrossTab" filter is a crosstab; otherwise null is returned. The value info carries the
		// full group chain of the clicked result.
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) requestParams.get("rptsheet");
		String guuid = (String) requestParams.get("rptsetid");
		String rptid = (String) requestParams.get("rptname");
		String comp = (String) requestParams.get("inst_name");
		String dsid = (String) requestParams.get("dsid");

		JRObjectResult jrobj = rptsheet.getRstObj(dsid);
		JetRptObject template = getComponent(ds, rptsheet, comp, dsid);

		int op = -1;
		Hashtable drillParams = null;

		JetRptObject target = RptToolkit
				.getCrosstabLevelComponentBySubObject(template,
						new String[] { "CrossTab" });

		if (target != null && target instanceof JetRptCTCrossTab)
			op = 40;

		if (op == -1)// can't DrillDetail
			return drillParams;
		drillParams = new Hashtable();
		drillParams.put("op", String.valueOf(op));
		drillParams.put("rpt_set_id", guuid);
		drillParams.put("rpt_name", rptid);
		drillParams.put("value_info", getDrillValueInfo(jrobj, template.getInstName(),false));
		String keyword = DToolkit.getSubReportKey(rptsheet, dsid);
		if (keyword != null)
			drillParams.put("engine_keyword", keyword);

		return drillParams;
	}

	/**
    * request parameters for Drill Back 
    * 
    */
	static Hashtable getDrillBackParams(DesignService ds, Map param)
			throws JDException, ConditionException {

		// Drill-back parameters: "groupIndex" and "actionIndex" pick a node on the sheet's current
		// drill path and must parse as ints. The op is always 102, the node name becomes
		// "field_name", and the node's full value is sent only if it has one. The engine keyword
		// comes from the sheet's current sub-engine key, not from a dsid.
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) param.get("rptsheet");
		String guuid = (String) param.get("rptsetid");
		String rptid = (String) param.get("rptname");
		int group = Integer.parseInt((String) param.get("groupIndex"));
		int index = Integer.parseInt((String) param.get("actionIndex"));

		// The sheet records the chosen group and node before the path is read, so calling this
		// method changes sheet state even though it only returns parameters.
		rptsheet.setChangedPosition(new int[] {group,index});
		ComponentDrillPath path = rptsheet.getCurrentDrillPath();
		DrillPath dp = path.getDrillPath(group);
		DrillPathNode dpn = dp.getNode(index);

		Hashtable drillParams = new Hashtable();
		drillParams.put("op", String.valueOf(102));
		drillParams.put("rpt_set_id", guuid);
		drillParams.put("rpt_name", rptid);
		drillParams.put("comp_name", path.getInstName());

		drillParams.put("field_name", dpn.getName());

		if (dpn.hasValue())
			drillParams.put("value_info", dpn.getFullValue());

		drillParams.put("group_name", dp.getGroupName());

		String keyword = rptsheet.getCurrentSubEngineKey();
		if (keyword != null)
			drillParams.put("engine_keyword", keyword);

		return drillParams;
	}

	/**
	 * Turns drill path nodes 0..index into an equality filter chain. Only nodes with a value add a
	 * condition. For a valued node at position i the field is resolved from node i-1 and compared
	 * with node i's value. The last valued node gets the "END" connector and the others "AND".
	 * Example: index 3 with values on nodes 1 and 3 gives two conditions, node 1 joined by AND and
	 * node 3 ending the chain.
	 */
	private static IExpression getDrillPathFilterExpression(DesignService ds,
			DrillPath dp, int index, DHTMLRptSheet rptsheet, String comp,
			String keyword) throws JDException, ConditionException,
			FilterConditionException {
		Vector filters = new Vector();
		// the last node with a value ends the condition chain
		int endIndex = index;
		for (int i = 0; i <= index; i++) {
			DrillPathNode node = dp.getNode(i);
			if (node.hasValue()) {
				endIndex = i;
			}
		}
		try {
			String nodeEQStyle = "eq";
			String nodeAndStyle = "AND";
			for (int i = 0; i <= index; i++) {
				DrillPathNode node = dp.getNode(i);
				if (!node.hasValue()) {
					continue;
				}
				DrillPathNode last = dp.getNode(i - 1);
				// query the field in the backing
				Dimension df = (Dimension) ds.getRefDataElement(rptsheet.getRptSetId(), rptsheet.getRptId(), comp, last.getName(), keyword);
				String ds_id = RptToolkit.getDatasetIdByComName(ds, rptsheet.getRptSetId(), rptsheet.getRptId(), keyword, comp);
				// The field type defaults to "parameter" and is narrowed to "dbfiled" or "formula"
				// when the component's dataset reports the mapping name as one of those. A
				// JRScheduleException stops the loop and is logged, and the conditions gathered so
				// far still form the expression.
				String fieldType = "parameter";
				if(ds.isDbFiled(rptsheet.getRptSetId(), ds_id, df.getRefMappingName())) {
					fieldType = "dbfiled";
				}
				else if(ds.isFormula(rptsheet.getRptSetId(), ds_id, df.getRefMappingName())) {
					fieldType = "formula";
				}
				filters.add(new FilterCondition(df.getRefMappingName(),
						nodeEQStyle, node.getValue(), i == endIndex ? "END"
								: nodeAndStyle, fieldType));
			}
		} catch (JRScheduleException e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}

		return FilterToolkit.getFilterExpression(filters);
	}

	/**
     * handle the operation of saving the coordinate information of a component,
     * 
     */
	public static Hashtable getMoveParams(Hashtable requestParams) 
	{
		// Move parameters: both offsets are converted from zoomed to actual pixels. An empty or
		// missing "com_inst_name" falls back to the template of the dsid result. The name is sent
		// as a one-element array and the container may grow to fit.
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) requestParams.get("rptsheet");
		Hashtable dp = new Hashtable();
		String offsetX = transActualPixel(requestParams.get("offsetX"),
				rptsheet);
		String offsetY = transActualPixel(requestParams.get("offsetY"),
				rptsheet);
		String inst = (String) requestParams.get("com_inst_name");

		if (inst == null || inst.equals("")) {
			JRObjectResult jrobj = rptsheet.getRstObj((String) requestParams.get("dsid"));
			inst = jrobj.getTemplate().getInstName();
		}
		dp.put("rpt_set_id", requestParams.get("rptsetid"));
		dp.put("rpt_name", requestParams.get("rptname"));
		dp.put("comp_name", new String[] { inst });
		putEngineKeyword(requestParams, dp);
		dp.put("horizontal_size", offsetX);
		dp.put("vertical_size", offsetY);
		dp.put("is_increase_container", Boolean.TRUE);

		return dp;
	}
	
	/**
     * handle the operation of removing a component,
     * 
     */
	public static Hashtable getRemoveParams(Hashtable requestParams) 
	{
		// Remove parameters: "comp_name" is a plain String here, unlike the array used by move.
		// Any drill path the sheet holds for the removed component is cleared as well.
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) requestParams.get("rptsheet");
		Hashtable dp = new Hashtable();
		String inst = (String) requestParams.get("com_inst_name");

		if (inst == null || inst.equals("")) {
			JRObjectResult jrobj = rptsheet.getRstObj((String) requestParams.get("dsid"));
			inst = jrobj.getTemplate().getInstName();
		}
		dp.put("rpt_set_id", requestParams.get("rptsetid"));
		dp.put("rpt_name", requestParams.get("rptname"));
		dp.put("comp_name", inst);
		putEngineKeyword(requestParams, dp);
		
		if(rptsheet.hasDrillPath(inst))
			rptsheet.clearDrillPath(inst);

		return dp;
	}

	/**
     * handle the operation of merging cells,
     * 
     */
	public static Hashtable getMergeTabularParams(Hashtable requestParams) {
		// "cellid" must already be a String[]; the cast fails for a single String value.
		Hashtable dp = new Hashtable();
		String[] cell = (String[]) requestParams.get("cellid");

		dp.put("rpt_set_id", requestParams.get("rptsetid"));
		dp.put("rpt_name", requestParams.get("rptname"));
		dp.put("comp_name", requestParams.get("com_inst_name"));
        putEngineKeyword(requestParams, dp);
		dp.put("cell_ids", cell);

		return dp;
	}

	/**
     * handle the operation of splitting a cell, 
     * 
     */
	public static Hashtable getSplitTabularParams(Hashtable requestParams) {
		// Split parameters are passed through unchanged: the target cell and the row and column
		// counts to split into.
		Hashtable dp = new Hashtable();

		dp.put("rpt_set_id", requestParams.get("rptsetid"));
		dp.put("rpt_name", requestParams.get("rptname"));
		dp.put("comp_name", requestParams.get("com_inst_name"));
        putEngineKeyword(requestParams, dp);
		dp.put("cell_id", requestParams.get("cellid"));
		dp.put("row_num", requestParams.get("rownum"));
		dp.put("col_num", requestParams.get("colnum"));

		return dp;
	}

	/**
     * handle the operation of resizing a component, 
     * the horizontal_size and vertical_size parameter in dp is the width and height of the component.
     * 
     */
	public static Hashtable getResizeComParams(Hashtable requestParams) 
	{
		// Resize parameters: the component name always comes from the dsid result's template. The
		// new and original width and height are all converted to actual pixels, and
		// "reference_point" is fixed at "1".
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) requestParams.get("rptsheet");
		Hashtable dp = new Hashtable();
		dp.put("rpt_set_id", requestParams.get("rptsetid"));
		dp.put("rpt_name", requestParams.get("rptname"));

		String dsid = (String) requestParams.get("dsid");
		JRObjectResult jrobj = rptsheet.getRstObj(dsid);
		String inst = jrobj.getTemplate().getInstName();

		dp.put("comp_name", new String[] { inst });
		putEngineKeyword(requestParams, dp);
		String width = transActualPixel(requestParams.get("width"), rptsheet);
		String oriWidth = transActualPixel(requestParams.get("oriWidth"), rptsheet);
		String height = transActualPixel(requestParams.get("height"), rptsheet);
		String oriHeight = transActualPixel(requestParams.get("oriHeight"), rptsheet);
		dp.put("horizontal_size", width);
		dp.put("vertical_size", height);
		dp.put("horizontal_old_size", oriWidth);
		dp.put("vertical_old_size", oriHeight);
		dp.put("is_increase_container", true);
		dp.put("reference_point", String.valueOf(1));

		return dp;
	}
	
	/**
     * handle the operation of resizing a container,
     * which has the same effect as resize a component 
     */
	public static Hashtable getResizePanelParams(Hashtable requestParams) {

		// Works on the request table itself: "height" is removed, parsed as an int and converted
		// to inches without the zoom correction of transActualPixel. It is stored back under
		// "Width" when "isHorizontal" is "true" and under "Height" otherwise, as {value, "false"},
		// and the same table is returned.
		String height = String.valueOf(Unit.convertPixelToInch(Integer
				.parseInt((String) requestParams.remove("height"))));

		String dataItem = "Height";
		String isHorizontal = (String) requestParams.get("isHorizontal");
		if (isHorizontal != null && isHorizontal.equals("true"))
			dataItem = "Width";
		requestParams.put(dataItem,
				new String[] { height, "false" });
		return requestParams;
	}
	
	/**
     * handle the operation of resizing a cell in a table, 
     * 
     */
	public static Hashtable getResizeCellParams(Hashtable requestParams) 
	{
		// Column and row indexes are copied only when present, so a request can resize either or
		// both. The new size is zoom-corrected, and both the table and its container may grow.
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) requestParams.get("rptsheet");
		Hashtable dp = new Hashtable();
		dp.put("rpt_set_id", requestParams.get("rptsetid"));
		dp.put("rpt_name", requestParams.get("rptname"));
		dp.put("comp_name", requestParams.get("com_inst_name"));
		putEngineKeyword(requestParams, dp);
		if (requestParams.containsKey("colIndex"))
			dp.put("column_index", requestParams.get("colIndex"));
		if (requestParams.containsKey("rowIndex"))
			dp.put("row_index", requestParams.get("rowIndex"));
		dp.put("is_increase_table", Boolean.TRUE);
		dp.put("is_increase_container", Boolean.TRUE);
		dp.put("size", transActualPixel(requestParams.get("size"), rptsheet));

		return dp;
	}
	
	/**
     * handle the operation of pivoting a crosstab, 
     * 
     */
	public static Hashtable getPivotOnCrossTabParams(Hashtable rp) {
		// Pivot parameters: the single dimension name is wrapped in a Vector, "depth" becomes the
		// target position and "ifrow" selects the row or column side.
		Hashtable result = new Hashtable();
		result.put("rpt_set_id", rp.get("rptsetid"));
		result.put("rpt_name", rp.get("rptname"));
		result.put("comp_name", rp.get("com_inst_name"));
		putEngineKeyword(rp, result);
		
		Vector v = new Vector();
		v.add(rp.get("dimname"));
		result.put("dimensions", v);
		result.put("position_index", rp.get("depth"));

		result.put("if_row", rp.get("ifrow"));
		return result;
	}
	
	/**
     * handle the operation of changing a column in a table, 
     * 
     */
	public static Hashtable getChangeTableColParams(Hashtable rp) {
		// Column move parameters are passed through from the request: source index, target index
		// and whether to place before the target.
		Hashtable result = new Hashtable();
		result.put("rpt_set_id", rp.get("rptsetid"));
		result.put("rpt_name", rp.get("rptname"));
		result.put("comp_name", rp.get("com_inst_name"));
		putEngineKeyword(rp, result);
		
		result.put("from_index", rp.get("fromindex"));
		result.put("to_index", rp.get("toindex"));
		result.put("is_before", rp.get("is_before"));
		return result;
	}
	
	/**
     * handle the operation of inserting dimensions on a crosstab,
     * 
     */
	public static Hashtable getInsertDimsOnCrossTabParams(Hashtable rp) {
		// "dimname" may arrive as one String or as a String[]; both become an array, and
		// "dimension_names" is omitted when neither is present. The view name is unescaped before
		// use.
		Hashtable result = new Hashtable();
		result.put("rpt_set_id", rp.get("rptsetid"));
		result.put("rpt_name", rp.get("rptname"));
		result.put("comp_name", rp.get("com_inst_name"));
		putEngineKeyword(rp, result);

		String[] dims = null;
		if (rp.get("dimname") instanceof String[])
			dims = (String[]) rp.get("dimname");
		else if (rp.get("dimname") instanceof String) {
			dims = new String[1];
			dims[0] = (String) rp.get("dimname");
		}
		if (dims != null)
			result.put("dimension_names", dims);
		result.put("position_index", rp.get("depth"));
		result.put("dhtml_view", DHTMLUtil.unescape((String)rp.get("dhtmlviewinstname")));
		result.put("if_row", rp.get("ifrow"));

		return result;
	}

	/**
	 * Maps the client column codes to engine column types: GC 0, DC 1, SC 2, CC 3, and -1 for
	 * anything else. getLastColumnIndex uses the same 1 and 2 for detail and summary.
	 */
	private static int getColumnType(String type) {
		int result = -1;
		if (type.equals("DC")) {
			result = 1;
		} else if (type.equals("SC")) {
			result = 2;
		} else if (type.equals("CC")) {
			result = 3;
		} else if (type.equals("GC")) {
			result = 0;
		}
		return result;
	}

	/**
	 * Stores the numeric type as a String under "column_type".
	 */
	private static void putColumnType(Hashtable p, String type) {
		p.put("column_type", "" + getColumnType(type));
	}

	private static boolean isDimension(String nodeType) {
		return "dimension".equals(nodeType);
	}

	/**
     * handle the operation of inserting a column in a table, since different types of column can be inserted,
     * it will also set the column type in the request paramter if it's possible to 
     * determine the type before the operation is submitted 
     */
	public static Hashtable getInsertTableColumnParams(Hashtable host,
			String sessionid, String guuid, DHTMLRptSheet rptsheet)
			throws ConfirmGCasDC, ActionJump, AlertMessage, JRScheduleException {

		// Insert-column parameters with three possible outcomes. It returns p, throws
		// ConfirmGCasDC carrying p when the user must choose between a group and a detail column,
		// or throws ActionJump after rewriting host into a group insert (op "70"). AlertMessage is
		// thrown when a group would sit between two group columns of the same level.
		Hashtable p = new Hashtable();
		p.put("rpt_set_id", host.get("rptsetid"));
		p.put("rpt_name", host.get("rptname"));
		p.put("comp_name", host.get("com_inst_name"));
		String type;
		boolean isbefore = Boolean.valueOf((String) host.get("is_before"))
				.booleanValue();
		JetRptNewTable table = null;
		String keyword = putEngineKeyword(host, p);
		String instName = (String) host.get("com_inst_name");
		String nodene = (String) host.get("nodetype");
		type = (String) host.get("type");
		int colid = Integer.parseInt((String) host.get("colindex"));
		String dhtmlViewInstName = DHTMLUtil.unescape((String)host.get("dhtmlviewinstname"));
		p.put("dhtml_view", dhtmlViewInstName);
		// The dsid result's template must be a table; the cast fails for any other component.
		JRObjectResult o = rptsheet.getRstObj((String) host.get("dsid"));
		JetRptObject temp = (JetRptObject) o.getTemplate();
		table = (JetRptNewTable) temp;
		Object f = host.get("fieldname");
		String[] fieldnames = null;
		if (f instanceof String[])
			fieldnames = (String[]) f;
		else if (f instanceof String) {
			fieldnames = new String[1];
			fieldnames[0] = (String) f;
		}
		
		// Display names are resolved with the service's thread-local NLS maps set for this session
		// and report set, and cleared after the loop. "field_ifno" is sent only if every field
		// resolved; one unknown field drops the whole array.
		if (fieldnames != null) {
			DHTMLService ser = DHTMLService.getInstance();
			DisplayFieldInfo[] infos = new DisplayFieldInfo[fieldnames.length];
			int found = 0;
			ser.setINLSMap(ser.getINLSMap(sessionid, guuid));
			ser.setDyBVDisNames(ser.getDynamicBVElementDisplayName(sessionid, guuid));
			String drName = table.getDataSet().getDataSourceName();
			for (int i = 0; i < fieldnames.length; i++) {
				fieldnames[i] = DHTMLUtil.unescape(fieldnames[i]);
				BLNode mea = ser.ds.getRefDataElementWithScope(
						guuid, rptsheet.getRptId(), dhtmlViewInstName, 2, fieldnames[i], keyword);
				if (mea != null) {
					infos[i] = new DisplayFieldInfo(fieldnames[i],
							null, ser.getMetaNLSString(mea,drName),null);
					++found;
				}
			}
			ser.clearThreadLocal();
			if(found==fieldnames.length) {
				p.put("field_ifno", infos);
			}
		}
		
		// "field_names" is always present, as an empty array when the request had no "fieldname".
		if (fieldnames != null) {
			p.put("field_names", fieldnames);
		} else {
			p.put("field_names", new String[0]);
		}
		p.put("column_index", host.get("colindex"));
		p.put("is_before", host.get("is_before"));

		// An explicit non-empty type from the client (other than the literal "null") is used
		// directly and the node type is not examined.
		if (type != null && !type.equals("null") && !type.equals("")) {
			putColumnType(p, type);

			if (colid == -1) {
				colid = getLastColumnIndex(table, -1);
			}
		} else {
			// Dimensions become group columns where checkGroupInsert allows. Next to a detail
			// column the user is asked to confirm a detail column instead (ConfirmGCasDC with type
			// DC). In every other case the request is rewritten as a table group insert and
			// re-dispatched through ActionJump, so p is never returned from this branch. This path
			// reads fieldnames[0], so a field name must be present.
			if (isDimension(nodene)) {
				boolean bCanInsertGroup = false;
				try {
					bCanInsertGroup = canInsertGroup(table, isbefore, colid,	keyword, instName);
				} catch (InsertBetweenSameLevelGCS ex) {
					String msg = WebActLogic.getMsgFactory(
							sessionid, guuid, DHTMLService.getInstance()).getMessage("31013243");
					throw new AlertMessage(sessionid, guuid, msg);

				}
				if (bCanInsertGroup) {
					putColumnType(p, "GC");
				}
				else {
					if (isNextToDetailColumn(table, isbefore, colid, keyword, instName)) {
						putColumnType(p, "DC");
						throw new ConfirmGCasDC(p, sessionid, guuid);

					} else {
						putColumnType(p, "GC");
					}
				}
				ActionJump ja = new ActionJump();
				host.put("op", "70");
				putGroupInsertParams(table, host, isbefore, colid);
				host.put("groupname", fieldnames[0]);
				ja.setModifiedParam(host);
				throw ja;
			} else if (isMeasure(nodene)) {
				putColumnType(p, "SC");
			} else if (isDetail(nodene)) {

				putColumnType(p, "DC");
			} else if (isDynamicFormula(nodene))
			{
				boolean IsAggFormula = isGroupByFormula(nodene, fieldnames[0], guuid, rptsheet.getRptId(),keyword,dhtmlViewInstName);
				if (IsAggFormula) {
					putColumnType(p, "SC");
				} else {
					putColumnType(p, "DC");
				}
			}
		}
		return p;
	}
	
	/**
    * get the index of the last detail (type 1) or summary (type 2) column
    * 
    */
	private static int getLastColumnIndex(JetRptNewTable table, int type) {
		// Returns the table index of the last column in the detail (type 1) or summary (type 2)
		// list, falling back to all columns when that list is empty. Any other type returns 0.
		// Example: detail columns at positions 1 and 2 give 2 for type 1.
		int position = 0;
		Vector columns = null;

		if (type == 1) {
			columns = table.getTableDetailColumns();
			if (columns.size() == 0)
				columns = table.getTableColumns();

			position = table.getColumnIndex((JetRptTableColumn) columns
					.elementAt(columns.size() - 1));
		}
		else if (type == 2) {
			columns = table.getTableSummaryColumns();
			
			if (columns.size() == 0)
				columns = table.getTableColumns();

			position = table.getColumnIndex((JetRptTableColumn) columns
					.elementAt(columns.size() - 1));
		}

		return position;
	}

	/**
     * retrieve the tabel group by the column index 
     * 
     */
	private static void putGroupInsertParams(JetRptNewTable table,
			Hashtable p, boolean isbefore, int colid) {
		// Scans left from the insertion point (colid-1 when inserting before, colid otherwise) for
		// the nearest group column. Its bound table group becomes "target_tablegroupname" with
		// "ifup" false. Example: columns [G, D, D], colid 2, before: the scan starts at 1 and
		// finds G at 0. The reference keys, including the spelling "create_group_colum", are read
		// back by getInsertGroupOnTabParams.
		String tableGroupName = null;
		Vector columns = table.getTableColumns();
		int index = isbefore ? colid - 1 : colid;

		JetRptTableGroup tp = null;
		for (int i = index; i >= 0; i--) {
			JetRptTableColumn temp = (JetRptTableColumn) columns.get(i);
			if (temp instanceof JetRptTableGroupColumn) {
				tp = table
						.getTableGroup(((JetRptTableGroupColumn) temp)
								.getBindGroupLevel());
				break;
			}
		}
		if (tp != null) {
			tableGroupName = tp.getInstName();
			p.put("target_tablegroupname", tableGroupName);
			p.put("ifup", "false");
		}
		
		p.put("g_r_idx", colid + "");
		p.put("g_r_is_left", isbefore + "");
		p.put("create_group_colum", "true");
	}

	/**
    * handle the operation of converting the group name to the left/above side 
    * 
    */
	public static Hashtable getConvertTableColumnParams(Hashtable host,
			String sessionid, String guuid) throws JDException {

		// Group name placement: "Above" is sent as 0, "Left" as 1 and "LeftAbove" as 2. A null or
		// unknown style sends no "group_name_location". "colindex" must parse as an int.
		Hashtable p = new Hashtable();
		p.put("rpt_set_id", host.get("rptsetid"));
		p.put("rpt_name", host.get("rptname"));
		p.put("comp_name", host.get("com_inst_name"));
		putEngineKeyword(host, p);
		String tableInstname = (String) host.get("com_inst_name");
		String type = (String) host.get("groupStyle");
		int colid = Integer.parseInt((String) host.get("colindex"));

		p.put("column_index", host.get("colindex"));

		if (type != null) {
			if (type.equals("Above")) {
				p.put("group_name_location", "0");
			} else if (type.equals("LeftAbove")) {
				p.put("group_name_location", "2");
			} else if (type.equals("Left")) {
				p.put("group_name_location", "1");
			}
		}

		return p;
	}

	/**
	 * Looks up the field in scope 2 of the view and casts it to an on-the-fly formula; the result
	 * is whether that formula is a group-by formula. A non-formula element fails the cast.
	 */
	private static boolean isGroupByFormula(String nodene, String fieldname, String guuid, String rptid,  String keyword, String dhtmlViewInstName) throws JRScheduleException
	{
		DesignService ds = DHTMLService.getInstance().ds;
		JetRptFlyFormula formula = (JetRptFlyFormula) ds.getRefDataElementWithScope(
				guuid, rptid, dhtmlViewInstName, 2, fieldname,keyword);
		return formula.getJetUFormula().isGroupBy();
	}

	/**
    * whether the nodes type is "dynamic.formula" or "dynamic.formula.used" 
    * 
    */
	private static boolean isDynamicFormula(String nodene) {

		return "dynamic.formula".equals(nodene)
				|| "dynamic.formula.used".equals(nodene);
	}

	/**
    * whether the nodes type is detail 
    * 
    */
	private static boolean isDetail(String nodene) {
		return "detail".equals(nodene);
	}

	/**
    * whether the nodes type is measure 
    * 
    */
	private static boolean isMeasure(String nodene) {
		// Plain, dynamic and used-dynamic measures all count as measures.
		return "measure".equals(nodene)
				|| "dynamic.measure".equals(nodene)
				|| "dynamic.measure.used".equals(nodene);
	}

	/**
    * whether it is possible to select detail type when insert a column in a table
    * 
    */
	private static boolean isNextToDetailColumn(JetRptNewTable table,
			boolean isbefore, int colid, String keyword, String tableName) {
		// True when the column at colid, or its neighbour on the insertion side (left when
		// inserting before, right otherwise), is a detail column. Example: [G, D] with colid 1 and
		// before checks D itself and returns true. colid must be a valid index, because elementAt
		// has no bounds guard here.
		Vector columns = table.getTableColumns();

		boolean isOK = false;
		JetRptTableColumn current = (JetRptTableColumn) columns
				.elementAt(colid);
		JetRptTableColumn next = null;

		if (isbefore ? colid - 1 >= 0 : colid + 1 < columns.size())
			next = (JetRptTableColumn) columns.elementAt(isbefore ? colid - 1
					: colid + 1);

		if (current instanceof JetRptTableDetailColumn || 
				(next != null && next instanceof JetRptTableDetailColumn)) {
			isOK = true;
		}
		return isOK;
	}

	/**
    * whether it is possible to select group type when insert a column in a table
    * 
    */
	private static boolean canInsertGroup(JetRptNewTable table,
			boolean isbefore, int colid, String keyword, String tableName)	throws InsertBetweenSameLevelGCS 
	{
		boolean isOK = false;
		if (checkGroupInsert(table, isbefore, colid, keyword, tableName)) {
			isOK = true;
		}
		return isOK;
	}

	private static boolean checkGroupInsert(JetRptNewTable table, 
			boolean isbefore, int colid, String keyword, String tableName) throws InsertBetweenSameLevelGCS 
	{
		// When the current column is a group column, a column of the same group level anywhere on
		// the insertion side raises InsertBetweenSameLevelGCS; otherwise the insert is allowed.
		// Otherwise, when the neighbour on the insertion side is a group column, the other side of
		// colid is scanned for that neighbour's level. Example: [G0, D, D], colid 1, before: the
		// neighbour G0 has no same-level column to the right, so a group column is allowed. A
		// non-group neighbour gives false.
		boolean isOK = false;
		Vector columns = table.getTableColumns();
		JetRptTableColumn current = (JetRptTableColumn) columns
				.elementAt(colid);

		if (current instanceof JetRptTableGroupColumn) {
			if (isbefore) {
				for (int i = colid - 1; i >= 0; i--) {
					JetRptTableColumn temp = (JetRptTableColumn) columns
							.elementAt(i);
					if (isSameGroupLevel(temp, current))
					{
						throw new InsertBetweenSameLevelGCS();
					} 
				}
			} else {
				for (int i = colid + 1; i < columns.size(); i++) {
					JetRptTableColumn temp = (JetRptTableColumn) columns.elementAt(i);
					
					if (isSameGroupLevel(temp, current))
					{
						throw new InsertBetweenSameLevelGCS();
					}
				}
			}
			isOK = true;

		} else {
			JetRptTableColumn brother = null;
			if (isbefore ? colid - 1>= 0 :colid + 1 < columns.size())
				brother = (JetRptTableColumn) columns.elementAt(isbefore ? colid - 1: colid + 1);
			if (brother != null && brother instanceof JetRptTableGroupColumn) {
				if (isbefore) {
					for (int i = colid + 1; i < columns.size(); i++) {
						JetRptTableColumn temp = (JetRptTableColumn) columns.elementAt(i);
						if (isSameGroupLevel(temp, brother)) {
							throw new InsertBetweenSameLevelGCS();
						}
					}
				} else {
					for (int i = colid - 1; i >= 0; i--) {
						JetRptTableColumn temp = (JetRptTableColumn) columns
								.elementAt(i);
						if (isSameGroupLevel(temp, brother)) {
							throw new InsertBetweenSameLevelGCS();
						} 
					}
				}
				isOK = true;
			}
		}
		return isOK;
	}

	/**
	 * Only two group columns bound to the same group level match; any non-group column never does.
	 */
	private static boolean isSameGroupLevel(JetRptTableColumn temp, JetRptTableColumn current)
	{
		if (temp instanceof JetRptTableGroupColumn && current instanceof JetRptTableGroupColumn)
		{
			JetRptTableGroupColumn gcTemp = (JetRptTableGroupColumn) temp;
			JetRptTableGroupColumn gcCurr = (JetRptTableGroupColumn) current;
			if(gcTemp.getBindGroupLevel() == gcCurr.getBindGroupLevel())
				return true;
		}
		return false;
	}
	
	/**
     * whether the dimension has child, it always returns false
     * 
     */
	private static boolean hasChild(String keyword, boolean isRow, int index,
			String rptName, String guuid) {
         return false;
	}

	/**
     * handle the operation of replacing a column in a table
     * 
     */
	public static Hashtable getReplaceTableColumnParams(Hashtable host) {

		// Replace parameters: the new field name and the view name are unescaped, and the column
		// is identified by its index string.
		Hashtable p = new Hashtable();

		p.put("rpt_set_id", host.get("rptsetid"));
		p.put("rpt_name", host.get("rptname"));
		p.put("comp_name", host.get("com_inst_name"));
		putEngineKeyword(host, p);
		String fieldname = DHTMLUtil.unescape((String) host.get("fieldname"));
		String colid = (String) host.get("colindex");
		
		String dhtmlViewInstName = DHTMLUtil.unescape((String)host.get("dhtmlviewinstname"));
		p.put("dhtml_view", dhtmlViewInstName);
		p.put("column_index", colid);
		p.put("field_name", fieldname);
		return p;
	}

	/**
     * handle the operation of removing a column in a table 
     * 
     */
	public static Hashtable getRemoveTableColumnParams(Hashtable host) {
		Hashtable p = new Hashtable();

		p.put("rpt_set_id", host.get("rptsetid"));
		p.put("rpt_name", host.get("rptname"));
		p.put("comp_name", host.get("com_inst_name"));
		putEngineKeyword(host, p);
		p.put("column_index", host.get("colindex"));

		return p;
	}

	/**
    * handle the operation of hiding a column in a table 
    * 
    */
	public static Hashtable getHidenTableColumnParams(Hashtable host) {

		// Expands a spanned header into one index per covered column. Example: colindex "3" and
		// colspan "2" give {"3", "4"}; colspan 0 gives an empty array.
		Hashtable p = new Hashtable();
		p.put("rpt_set_id", host.get("rptsetid"));
		p.put("rpt_name", host.get("rptname"));
		p.put("comp_name", host.get("com_inst_name"));
		putEngineKeyword(host, p);

		int colIndex = Integer.parseInt((String) host.get("colindex"));
		int colspan = Integer.parseInt((String) host.get("colspan"));

		String[] comIDs = new String[colspan];
		for (int i = 0; i < colspan; i++)
			comIDs[i] = String.valueOf(colIndex + i);
		p.put("column_index", comIDs);
		return p;
	}

	/**
    * handle the operation of inserting group on a table or table's header 
    * 
    */
	public static Hashtable getInsertGroupOnTabParams(DesignService ds,  Hashtable host, DHTMLRptSheet rptsheetimpl) 
	{
		// Group insert on a table has two sources. When "tablegroupname" names a group header, the
		// header's parent group panel is targeted and the group column is placed after the last
		// column of that group (index 0 if the parent is not a table group). Otherwise the
		// "target_tablegroupname" and "g_r_*" keys written by putGroupInsertParams are copied. The
		// table is taken from rptsheetimpl, not from host's "rptsheet".
		JetRptNewTable table = null;

		Hashtable p = new Hashtable();
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) host.get("rptsheet");
		String guuid = (String) host.get("rptsetid");
		String rptname = (String) host.get("rptname");
		String instName = (String) host.get("com_inst_name");

		p.put("rpt_set_id", guuid);
		p.put("rpt_name", rptname);
		p.put("comp_name", instName);
        putEngineKeyword(host, p);

		String targetTableGroupInstName = (String) host.get("target_tablegroupname");

		if ((host.get("tablegroupname") != null)
				&& !((String) host.get("tablegroupname")).equals("")) {
			table =  (JetRptNewTable) (JetRptObject) rptsheetimpl.getRstObj(
					(String) host.get("dsid")).getTemplate();

			JetRptTableGroupHeader tp = (JetRptTableGroupHeader) table
					.nameToObject((String) host.get("tablegroupname"));
			String groupPanelName = ((JetRptObject) tp.getParent()).getInstName();
			p.put("header_name", host.get("tablegroupname"));
			p.put("group_panel_name", groupPanelName);
			p.put("if_up", host.get("ifup"));

			JetRptObject parent = (JetRptObject) tp.getParent();
			int referenceIndex = 0;

			if (parent instanceof JetRptTableGroup) {
				Vector v = table.getTableGroupColumns((JetRptTableGroup) parent);
				referenceIndex = table.getColumnIndex((JetRptObject) v.get(v.size()-1));
			}
			
			p.put("group_column_reference_index", referenceIndex + "");
			p.put("group_column_reference_direction_if_before", "false");
			p.put("create_group_column", "true");
		} else {
			if(targetTableGroupInstName != null) {
				if(targetTableGroupInstName != null) {
					p.put("group_panel_name", targetTableGroupInstName);
					p.put("if_up", host.get("ifup"));
				}
				p.put("group_column_reference_index", host.get("g_r_idx"));
				p.put("group_column_reference_direction_if_before", host.get("g_r_is_left"));
				p.put("create_group_column", host.get("create_group_colum"));
			}
		}

		// The group name location is always "2", the value getConvertTableColumnParams sends for
		// "LeftAbove".
		p.put("group_name_location", "2");
		p.put("group_name", host.get("groupname"));
		if(host.get("isVGH")!=null)
			p.put("vertical_to_detail", host.get("isVGH"));
		String dhtmlViewInstName = DHTMLUtil.unescape((String)host.get("dhtmlviewinstname"));		
		p.put("dhtml_view", dhtmlViewInstName);
		
		// Indent settings come from the user's preferences: a boolean flag, and a size in inches
		// converted to report units. The size property must be present, since Float.valueOf fails
		// on null.
		DHTMLService server = DHTMLService.getInstance();
		String userName = (String) host.get("username");
		Properties usersPreferences = server.dhtmlupm.getUserPreference(userName);
		boolean flag = Boolean.valueOf(usersPreferences.getProperty("dhtml.customize_indent")).booleanValue();		  
		String height = usersPreferences.getProperty("dhtml.customize_indent_size");
		int size = Unit.convertInchToUnit(Float.valueOf(height).floatValue());
		p.put("indent_group_name", Boolean.toString(flag));
		p.put("indent_size",Integer.toString(size));		
	
		return p;
	}

	/**
	 * handle the operation of reordering the groups of a table
	 * 
	 */
	public static Hashtable getPivotTableGroupParams(DesignService ds,  Hashtable host) 
	{		
		// "ifup" must be present; "true" sends direction 97 and anything else 96, moving the
		// source group header relative to the destination header.
		Hashtable p = new Hashtable();
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) host.get("rptsheet");

		String guuid = (String) host.get("rptsetid");
		String rptname = (String) host.get("rptname");
		String instName = (String) host.get("com_inst_name");

		p.put("rpt_set_id", guuid);
		p.put("rpt_name", rptname);
		p.put("comp_name", instName);
        putEngineKeyword(host, p);
        if(((String) host.get("ifup")).equals("true"))
        	p.put("direction", String.valueOf(97));
        else
        	p.put("direction", String.valueOf(96));
        p.put("source_group_header_name", host.get("srcInstName"));
        p.put("destination_group_header_name", host.get("tarInstName"));

		return p;
	}
	
	/**
    * handle the operation of inserting group on a section or section's header 
    * 
    */
	public static Hashtable getInsertGroupOnSectionParams(DesignService ds,  Hashtable host) 
	{
		// "headername" must be non-null. An empty name sends no "header_name" or "if_up", so the
		// group is inserted without a reference header. Indent preferences are read as for tables.
		Hashtable p = new Hashtable();
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) host.get("rptsheet");
		String guuid = (String) host.get("rptsetid");
		String rptname = (String) host.get("rptname");
		String instName = (String) host.get("com_inst_name");

		p.put("rpt_set_id", guuid);
		p.put("rpt_name", rptname);
		p.put("comp_name", instName);
        putEngineKeyword(host, p);
		String headerName = (String) host.get("headername");
		if(!headerName.equals("")) {
			p.put("header_name", headerName);
			p.put("if_up", host.get("ifup"));
		}
		p.put("group_name", host.get("groupname"));
		String dhtmlViewInstName = DHTMLUtil.unescape((String)host.get("dhtmlviewinstname"));
		p.put("dhtml_view", dhtmlViewInstName);
		
		DHTMLService server = DHTMLService.getInstance();
		String userName = (String) host.get("username");
		Properties usersPreferences = server.dhtmlupm.getUserPreference(userName);
		boolean flag = Boolean.valueOf(usersPreferences.getProperty("dhtml.customize_indent")).booleanValue();		  
		String height = usersPreferences.getProperty("dhtml.customize_indent_size");
		int size = Unit.convertInchToUnit(Float.valueOf(height).floatValue());
		p.put("indent_group_name", Boolean.toString(flag));
		p.put("indent_size",Integer.toString(size));
		
		return p;
	}

	/**
    * handle the operation of inserting DBFields on a section or table 
    * 
    */
	public static Hashtable getInsertDBFieldsParams(DesignService ds,  Hashtable host) 
	{	
		// Field insert parameters: report lookups use the sheet's own set and report ids, while
		// "rpt_set_id" is copied from the request. The engine keyword is resolved only when a dsid
		// is sent. Every field gets a DisplayFieldInfo at the same drop point, with a null display
		// name when its lookup fails. "comp_title" depends on the target band.
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) host.get("rptsheet");

		Hashtable p = new Hashtable();
		String guuid = rptsheet.getRptSetId();
		String rptname = rptsheet.getRptId();
		String guid = rptsheet.getSessionId();
		
		p.put("rpt_set_id", host.get("rptsetid"));
		p.put("rpt_name", host.get("rptname"));
		String instName = (String) host.get("com_inst_name");
		p.put("comp_name", instName);
		
        String keyword = null;
		String dsid = (String) host.get("dsid");
		if(dsid!=null){
			keyword = DToolkit.getSubReportKey(rptsheet, dsid);
			if(keyword != null)
				p.put("engine_keyword", keyword);
		}
		
		String dhtmlViewInstName = DHTMLUtil.unescape((String)host.get("dhtmlviewinstname"));
		Object f = host.get("fieldname");
		String[] fieldnames = null;
		if (f instanceof String[])
			fieldnames = (String[]) f;
		else if (f instanceof String) {
			fieldnames = new String[1];
			fieldnames[0] = (String) f;
		}
		
		// The position is zoom-corrected before the try block, so it is sent even if the report
		// lookup below fails and the field infos are left out.
		String xPos = transActualPixel(host.get("offsetx"), rptsheet);
		String yPos = transActualPixel(host.get("offsety"), rptsheet);
		
		p.put("position_x", xPos);
		p.put("position_y", yPos);
		p.put("dhtml_view", dhtmlViewInstName);
		
		DesignService service = ds;
		try {
			JetRptReport rpt = service.getReport(guuid, rptname, keyword);
			JetRptObject template = RptToolkit.getComponentByName(rpt, instName);
			if (fieldnames != null) {
				DHTMLService ser = DHTMLService.getInstance();
				DisplayFieldInfo[] infos = new DisplayFieldInfo[fieldnames.length];
				ser.setINLSMap(ser.getINLSMap(guid, guuid));
				ser.setDyBVDisNames(ser.getDynamicBVElementDisplayName(guid, guuid));
				String drName = ReportTools.getDataSet(template).getDataSourceName();
				for (int i = 0; i < fieldnames.length; i++) {
					fieldnames[i] = DHTMLUtil.unescape(fieldnames[i]);
					BLNode mea = null;
					try{
						mea = ser.ds.getRefDataElementWithScope(
							guuid, rptname, dhtmlViewInstName, 2, fieldnames[i],keyword);						
					}catch(JRScheduleException ex){}
					String name = null;
					if(mea != null)
						name = ser.getMetaNLSString(mea,drName);
					infos[i] = new DisplayFieldInfo(fieldnames[i],
							null, name,null);
					// The drop point is converted from actual pixels to report units at the engine
					// resolution; the sent position_x and position_y stay in pixels.
					infos[i].setX(Unit.convertPixelToUnit(Integer.parseInt(xPos), rptsheet.getEngineRes()));
					infos[i].setY(Unit.convertPixelToUnit(Integer.parseInt(yPos), rptsheet.getEngineRes()));
				}
				ser.clearThreadLocal();
				p.put("field_ifno", infos);
				p.put("field_names", fieldnames);
			}
			// For a detail panel the title target is the section page header of the enclosing
			// section object; if several page panels hold one, the last one found wins.
			if(template instanceof JetRptDetailPanel) {
				
				JetRptObject cherrybin = RptToolkit.getCrosstabLevelComponentBySubObject(template, new String[]{"SectionObject"});
				if(cherrybin != null) {
					Vector v = cherrybin.getChildren();
					for(int i = 0; i<v.size(); i++) {
						Object temp = v.get(i);
						if(temp instanceof JetRptSectionPagePanel) {
							Vector vec = ((JetRptSectionPagePanel) temp).getChildren();
							for(int j = 0; j<vec.size(); j++) {
								Object temp2 = vec.get(j);
								if(temp2 instanceof JetRptSectionPageHeader) {
									p.put("comp_title", ((JetRptSectionPageHeader)temp2).getInstName());

								}
							}
						}
					}
				}
			}
			// Group headers and footers and section headers and footers are their own title
			// targets.
			if(template instanceof JetRptGroupFooterPanel ||
					template instanceof JetRptGroupHeaderPanel) {
				p.put("comp_title", template.getInstName());
			}
			if(template instanceof JetRptSectionHeader ||
					template instanceof JetRptSectionFooter) {
				p.put("comp_title", template.getInstName());
			}
			
			if(template instanceof JetRptTableCell) {
				JetRptObject parent = (JetRptObject) template.getParent();
				if(parent instanceof JetRptTableGroupFooter) {
					
				} else if(parent instanceof JetRptTableGroupHeader) {
					
				}
			}
			
		} catch (JRScheduleException e) {
			
		}		 

		return p;
	}

	/**
    * handle the operation of removing a DBField from section or table
    * 
    */
	public static Hashtable getRemoveDBFieldsParams(Hashtable host) 
	{
		// Unlike the insert path, field names are passed on without unescaping; a single String is
		// wrapped in a one-element array.
		Hashtable p = new Hashtable();
		p.put("rpt_set_id", host.get("rptsetid"));
		p.put("rpt_name", host.get("rptname"));
		p.put("comp_name", host.get("com_inst_name"));
        putEngineKeyword(host, p);
		String[] fieldnames = null;
		if (host.get("fieldname") instanceof String[])
			fieldnames = (String[]) host.get("fieldname");
		else if (host.get("fieldname") instanceof String) {
			fieldnames = new String[1];
			fieldnames[0] = (String) host.get("fieldname");
		}
		if (fieldnames != null)
			p.put("field_names", fieldnames);
		return p;
	}

	/**
    * handle the operation of inserting measure on crosstab
    * 
    */
	public static Hashtable getInsertMeasOnCrossTabParams(Hashtable host) {

		// The dsid result must be a crosstab field whose template is an aggregate field; its
		// xdepth and ydepth become the column and row index. Measure names, functions and display
		// names are unescaped in place. A blank function gives use_type 2 and any other gives 0.
		// Example: functions {"Sum", ""} give use_type {0, 2}.
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) host.get("rptsheet");

		JRObjectResult o = rptsheet.getRstObj((String) host.get("dsid"));
		JetRptCTAggField template = (JetRptCTAggField) ((DSCTField) o)
				.getTemplate();
		Hashtable p = new Hashtable();
		p.put("rpt_set_id", host.get("rptsetid"));
		p.put("rpt_name", host.get("rptname"));
		p.put("comp_name", host.get("com_inst_name"));
        putEngineKeyword(host, p);
		String[] meaname = null;
		if (host.get("meaname") instanceof String[])
		{
			meaname = (String[]) host.get("meaname");
			// to unescape all measure names in array
			for (int i = 0; i < meaname.length; i++)
			{
				meaname[i] = DHTMLUtil.unescape(meaname[i]);
			}
		} else if (host.get("meaname") instanceof String) {
			meaname = new String[1];
			meaname[0] = DHTMLUtil.unescape((String) host.get("meaname"));
		}
		
		if (host.get("function") != null) {
			String[] aggfunc = null;
			int[] use_type = null;
			if (host.get("function") instanceof String[]) {
				aggfunc = (String[]) host.get("function");
				use_type = new int[aggfunc.length];
				for (int j = 0; j < aggfunc.length; j++) {
					aggfunc[j] = DHTMLUtil.unescape(aggfunc[j]);
					if (aggfunc[j] == null || aggfunc[j].trim().length() == 0) {
						use_type[j] = 2;
					} else {
						use_type[j] = 0;
					}
				}
			} else if (host.get("function") instanceof String) {
				aggfunc = new String[1];
				use_type = new int[1];
				aggfunc[0] = DHTMLUtil
						.unescape((String) host.get("function"));

				if (aggfunc[0] == null || aggfunc[0].trim().length() == 0)
					use_type[0] = 2;
				else
					use_type[0] = 0;
			}

			if (aggfunc != null && use_type != null) {
				p.put("function", aggfunc);
				p.put("use_type", use_type);
			}
		}

		if (host.get("display_name") != null) {
			String[] displayname = null;
			if (host.get("display_name") instanceof String[]) {
				displayname = (String[]) host.get("display_name");
				for (int j = 0; j < displayname.length; j++)
				{
					displayname[j] = DHTMLUtil.unescape(displayname[j]);
				}
			} else if (host.get("display_name") instanceof String) {
				displayname = new String[1];
				displayname[0] = DHTMLUtil.unescape((String)host.get("display_name"));
			}
			if (displayname != null)
				p.put("display_name", displayname);
		}
		
		p.put("position_index", host.get("index"));
		p.put("column_index", String.valueOf(template.xdepth.get()));
		p.put("row_index", String.valueOf(template.ydepth.get()));
		
		if (meaname != null)
			p.put("measure_name", meaname);
		p.put("dhtml_view", DHTMLUtil.unescape((String)host.get("dhtmlviewinstname")));
		
		return p;
	}

	/**
    * handle the operation of removing dimensions from a crosstab
    * 
    */
	public static Hashtable getRemoveDimsOnCrossTabParams(Hashtable host) {
		// Dimension names arrive as one String or an array and are sent without unescaping;
		// "if_row" picks the row or column axis.
		Hashtable p = new Hashtable();
		p.put("rpt_set_id", host.get("rptsetid"));
		p.put("rpt_name", host.get("rptname"));
		p.put("comp_name", host.get("com_inst_name"));
        putEngineKeyword(host, p);
		String[] dims = null;
		if (host.get("dimname") instanceof String[])
			dims = (String[]) host.get("dimname");
		else if (host.get("dimname") instanceof String) {
			dims = new String[1];
			dims[0] = (String) host.get("dimname");
		}
		if (dims != null)
			p.put("dimension_names", dims);

		p.put("if_row", host.get("ifrow"));
		return p;
	}

	/**
    * handle the operation of removing group header on a table
    * 
    */
	public static Hashtable getRemoveGroupOnTableParams(DesignService ds,  Hashtable host) 
	{
		// The group header to drop is named by "panel_inst_name", and indent preferences are sent
		// so the remaining groups can be re-indented.
		Hashtable p = new Hashtable();
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) host.get("rptsheet");
		String guuid = (String) host.get("rptsetid");
		String rptname = (String) host.get("rptname");
		String instName = (String) host.get("com_inst_name");

		p.put("rpt_set_id", guuid);
		p.put("rpt_name", rptname);
		p.put("comp_name", instName);
        putEngineKeyword(host, p);

		p.put("header_name", host.get("panel_inst_name"));
		DHTMLService server = DHTMLService.getInstance();
		String userName = (String) host.get("username");
		Properties usersPreferences = server.dhtmlupm.getUserPreference(userName);
		boolean flag = Boolean.valueOf(usersPreferences.getProperty("dhtml.customize_indent")).booleanValue();		  
		String height = usersPreferences.getProperty("dhtml.customize_indent_size");
		int size = Unit.convertInchToUnit(Float.valueOf(height).floatValue());
		p.put("indent_group_name", Boolean.toString(flag));
		p.put("indent_size",Integer.toString(size));
	
		return p;
	}
	
	/**
    * handle the operation of removing group header on a section
    * 
    */
	public static Hashtable getRemoveGroupOnSectionParams(DesignService ds,  Hashtable host) {

		Hashtable p = new Hashtable();
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) host.get("rptsheet");
		String guuid = (String) host.get("rptsetid");
		String rptname = (String) host.get("rptname");
		String instName = (String) host.get("com_inst_name");

		p.put("rpt_set_id", guuid);
		p.put("rpt_name", rptname);
		p.put("comp_name", instName);
        putEngineKeyword(host, p);
		// The section variant also sends "if_remove_children" as "false", so the header is removed
		// without its contents.
		p.put("header_name", host.get("panel_inst_name"));
		p.put("if_remove_children", "false");

		DHTMLService server = DHTMLService.getInstance();
		String userName = (String) host.get("username");
		Properties usersPreferences = server.dhtmlupm.getUserPreference(userName);
		boolean flag = Boolean.valueOf(usersPreferences.getProperty("dhtml.customize_indent")).booleanValue();		  
		String height = usersPreferences.getProperty("dhtml.customize_indent_size");
		int size = Unit.convertInchToUnit(Float.valueOf(height).floatValue());
		p.put("indent_group_name", Boolean.toString(flag));
		p.put("indent_size",Integer.toString(size));
		
		return p;
	}
	
	/**
    * handle the operation of removing measure on crosstab
    * 
    */
	public static Hashtable getRemoveMeasOnCrossTabParams(Hashtable host) {
		// Measure names are sent without unescaping, unlike getInsertMeasOnCrossTabParams.
		Hashtable p = new Hashtable();

		p.put("rpt_set_id", host.get("rptsetid"));
		p.put("rpt_name", host.get("rptname"));
		p.put("comp_name", host.get("com_inst_name"));
        putEngineKeyword(host, p);
		// remove measure
		String[] meaname = null;
		if (host.get("meaname") instanceof String[])
			meaname = (String[]) host.get("meaname");
		else if (host.get("meaname") instanceof String) {
			meaname = new String[1];
			meaname[0] = (String) host.get("meaname");
		}
		if (meaname != null)
			p.put("measure_name", meaname);

		return p;
	}

	/**
    * handle the operation of navigating to a part of a component, 
    * 
    */
	public static Hashtable getNavigatorParams(Hashtable host) {

		Hashtable p = new Hashtable();
		// -1 means the last part and is sent as Integer.MAX_VALUE ("2147483647"). No engine
		// keyword is added here.
		int partnumber = Integer.parseInt((String) host.get("partnumber"));
		if (partnumber == -1)
			partnumber = Integer.MAX_VALUE;

		p.put("rpt_set_id", host.get("rptsetid"));
		p.put("rpt_name", host.get("rptname"));
		p.put("comp_name", host.get("com_inst_name"));
		p.put("value", String.valueOf(partnumber));

		return p;
	}

	/**
    * handle the operation of rotating a crosstab
    * 
    */
	public static Hashtable getRotateCrossTabParams(Hashtable host) {
		// Only the component identity is sent; rotating needs no other input.
		Hashtable p = new Hashtable();
		p.put("rpt_set_id", host.get("rptsetid"));
		p.put("rpt_name", host.get("rptname"));
		p.put("comp_name", host.get("com_inst_name"));
        putEngineKeyword(host, p);
		return p;
	}

	/**
    * handle the operation of rotating a table
    * 
    */
	public static Hashtable getRotateTableParams(Hashtable host) {
		Hashtable p = new Hashtable();
		p.put("rpt_set_id", host.get("rptsetid"));
		p.put("rpt_name", host.get("rptname"));
		p.put("comp_name", host.get("com_inst_name"));
        putEngineKeyword(host, p);
		return p;
	}
	
	/**
    * get the request parameter for filter operation
    * 
    */
	public static Hashtable getDoFilterParams(DesignService ds, Hashtable ht)  throws Exception
	{
		// Filter parameters: a clear request drops the filter on one column, or sends no
		// expression when no column is named. Otherwise the column, operator, value and logic must
		// all be present or no expression is built. With "logicWithExist" 1 or 2 the new
		// conditions are merged with the component's existing filter through addContextFilter; any
		// other value builds a standalone expression.
		Object column 		= ht.get("col");
		Object expression 	= ht.get("operate");
		Object value 		= ht.get("value");
		Object valueIsInput = ht.get("isInput");
		Object condition 	= ht.get("logic");
		String reportobject = DHTMLUtil.unescape((String) ht.get("comp"));
		String clear 				  = (String) ht.get("filterclear");//filter clear
		String sessionid			  = (String) ht.get("sessionid");
		String rptSetId				  = (String) ht.get("rptsetid");
		String reportid 			  = (String) ht.get("rptname");
		String dsid	= (String)ht.get("dsid");
		// The client sends the text "null" for a missing dsid.
		if("null".equals(dsid)){
			dsid = null;
		}
		String subRptRef  = (String) ht.get("subrptkey");
		int logicWithExist = 0;
		String logicWithExistStr = (String) ht.get("logicWithExist");
		// Without an explicit "logicWithExist", a filter from a clicked result (dsid present)
		// merges with existing filters (1) and one without a dsid replaces them (0).
		if(logicWithExistStr!=null){
			logicWithExist = Integer.parseInt(logicWithExistStr);
		}else{
			logicWithExist = dsid!=null?1:0;
		}

		Hashtable r = new Hashtable();
		DHTMLSession session = (DHTMLSession) ht.get("session");
		DHTMLRptSet rptset 	 = (DHTMLRptSet) ht.get("rptset");
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) ht.get("rptsheet");
		//resolve the sub report key from the result object when one is given
		if(dsid!=null){
			subRptRef = DToolkit.getSubReportKey(rptsheet, dsid);
		}else if(subRptRef!=null&&subRptRef.equals("null")){
			subRptRef = null;
		}
		IExpression iExpression = null;
		String isDataSetFilter = (String) ht.get("isdataset");
		String datasetId = null; 
		// For a dataset filter, "comp" already names the dataset; otherwise the dataset is looked
		// up from the component name.
		if(isDataSetFilter!=null&&isDataSetFilter.equals("true")){
			datasetId = reportobject;
		}else{
			datasetId = RptToolkit.getDatasetIdByComName(ds, rptSetId, reportid, subRptRef, reportobject);
		}
		r.put("rpt_set_id", rptSetId);
		r.put("rpt_name", reportid);
		r.put("comp_name", reportobject);
		//add subrpt ref
		if(subRptRef!=null){
			r.put("engine_keyword", subRptRef);
		}
		
		iExpression = null;
		if(clear != null && clear.equals("true")){
			if(column != null && (column instanceof String) && !((String) column).isEmpty() && !"null".equals(column)) {  
				iExpression = RptToolkit.filterClearByCol(ds, sessionid, rptSetId, reportid, subRptRef, reportobject, 
						DHTMLUtil.unescape((String)column));
			}
			else{
				iExpression = null;
			}
		}
		else {
			boolean parameterError = false;
			boolean mutiCol 	= false;	
			if(column == null || expression == null || value == null || condition == null){
				parameterError = true;
			}else{
				if(column instanceof String){
					mutiCol	= false;
				}else if(column instanceof String[]){
					mutiCol	= true ;
				}
			}
			if(!parameterError) {
				// Multi-column form: each value is converted with its own "isInput" flag. The
				// placeholder "ISVALUELIST" at position i means the real value or values were sent
				// under "value"+i and "isInput"+i, which are removed from ht as they are read.
				// Column names are unescaped in place and typed as "formula" or "dbfiled".
				if(mutiCol){
					String[] values = (String[])value;
					String[] valueIsInputArr = (String[])valueIsInput;
					Object[] new_value = new Object[values.length];
					for(int i=0; i<values.length; i++){
						if("ISVALUELIST".equals(values[i])){
							Object v_temp = ht.remove("value" + i);
				    		Object isInput = ht.remove("isInput" + i);
							if(v_temp instanceof String){
								boolean isInputBool = false;
				        		if(isInput == null){
				        			isInputBool = false;
				        		}else{
				        			isInputBool = ((String)isInput).equals("true");
				        		}
				    		    v_temp = DHTMLUtil.get_filter_StringValue_fromeUI((String)v_temp, isInputBool);
							}else if(v_temp instanceof String[]){
								String[] valueTArr = (String[])v_temp;
								for(int j=0;j<valueTArr.length;j++){
									boolean isInputBool = false;
				            		if(isInput == null){
				            			isInputBool = false;
				            		}else{
				            			isInputBool = ((String[])isInput)[j].equals("true");
				            		}
				            		valueTArr[j] = DHTMLUtil.get_filter_StringValue_fromeUI(valueTArr[j], isInputBool);
								}
								v_temp = valueTArr;
							}
							new_value[i] = v_temp;
						}else{
							boolean isInputBool = false;
	                		if(valueIsInputArr == null){
	                			isInputBool = false;
	                		}else{
	                			isInputBool = valueIsInputArr[i].equals("true");
	                		}
	                		new_value[i] = DHTMLUtil.get_filter_StringValue_fromeUI(values[i], isInputBool);
						}	
					}
					String[] cName 	= (String[])column;
					String[] tyeps  = new String[cName.length];
					for(int i=0; i<cName.length; i++){
						cName[i] = DHTMLUtil.unescape(cName[i]);
						if(ds.isFormula(rptSetId, datasetId, cName[i])){
							tyeps[i] = "formula";
						}else{
							tyeps[i] = "dbfiled";
						}
					}
					switch(logicWithExist){
					case 1:
					case 2:
						iExpression = FilterLogic.addContextFilter(sessionid, rptSetId, reportid, subRptRef, reportobject, cName, (String[])expression, new_value, (String[])condition,tyeps,logicWithExist);
						break;
					default:
						iExpression = FilterLogic.getFilterIExpression(cName, (String[])expression, new_value, (String[])condition,tyeps);
					}
				}
				else {
					// Single-column form: the value list, if any, is under "value0" and
					// "isInput0", and a single value becomes a one-element array.
					if("ISVALUELIST".equals(value)){
						Object v_temp = ht.remove("value" + 0);
			    		Object isInput = ht.remove("isInput" + 0);
						if(v_temp instanceof String){
							boolean isInputBool = false;
		        		if(isInput == null){
		        			isInputBool = false;
		        		}else{
		        			isInputBool = ((String)isInput).equals("true");
		        		}
		        		v_temp = DHTMLUtil.get_filter_StringValue_fromeUI((String)v_temp, isInputBool);
							value = new String [] { (String)v_temp };
						}else if(v_temp instanceof String[]) {
							String[] valueTArr = (String[])v_temp;
							String isInputTArr[] = (String[])isInput;
							for (int i = 0; i < valueTArr.length; i ++) {
								boolean isInputBool = false;
	            		if(isInputTArr == null){
	            			isInputBool = false;
	            		}else{
	            			isInputBool = (isInputTArr)[i].equals("true");
	            		}
	            		valueTArr[i] = DHTMLUtil.get_filter_StringValue_fromeUI(valueTArr[i], isInputBool);
							}
							value = valueTArr;
						}						
					}else{
						boolean isInputBool = false;
	              if(valueIsInput == null){
	          			isInputBool = false;
	          		}else{
	          			isInputBool = ((String)valueIsInput).equals("true");
	          		}
	          		value = DHTMLUtil.get_filter_StringValue_fromeUI((String)value, isInputBool);
	          		
	          		// With a "valueFormat", the typed value is replaced by the real value: element
	          		// 1 of the first pair returned for this column, parsed in the message
	          		// factory's locale.
	          		String valueFormatStr = (String) ht.get("valueFormat");
	          		if(valueFormatStr!=null){
							DHTMLDataInfo dataInfo = DHTMLService.getInstance().getDHTMLDataInfo();
							Locale locale = WebActLogic.getMsgFactory(sessionid,
				   				NO_RPT_SET_ID, DHTMLServiceFactory.getDHTMLClientService()).getLocale();
							
							value = ((String[]) dataInfo.getDisplayAndRealValueByInpput(
									sessionid, rptSetId,reportid
									,subRptRef
									,reportobject
									, DHTMLUtil.unescape((String)column)
									,null
									,valueFormatStr
									,(String)value, locale,false, false).get(0))[1];
	          		}
				}

				String col = DHTMLUtil.unescape((String)column);
				String type0 = null;
				if(ds.isFormula(rptSetId, datasetId, col)){
					type0 = "formula";
				}else{
					type0 = "dbfiled";
				}
				switch(logicWithExist){
				case 1:
				case 2:
					iExpression = FilterLogic.addContextFilter(sessionid, rptSetId, reportid, subRptRef, reportobject, new String[]{col},new String[]{(String)expression}, new Object[]{value}, new String[]{(String)condition},new String[]{type0},logicWithExist);
					break;
				default:
					iExpression = FilterLogic.getFilterIExpression(new String[]{col},new String[]{(String)expression}, new Object[]{value}, new String[]{(String)condition},new String[]{type0});
				}
			}
		}
		}
		
		// "filter_expression" is left out entirely when no expression was built, for example a
		// clear without a column.
		if(iExpression != null)
			r.put("filter_expression", iExpression);
		
		return r;
	}
	
	/**
    * get the request parameter for sorting operation
    * 
    */
	public static Object[] buildDoSortParams(DesignService ds, Hashtable ht, String sessionid,String rptSetId,String reportid, String dsid)  throws Exception
	{
		// Returns {unescaped component name, columns, orders}. For a single column with no "ord",
		// the existing sort on that column is toggled: "false" becomes "true" and anything else
		// becomes "false". A column without an existing sort gets "true". Example: existing
		// {"Sales","true"} with col "Sales" gives "false". Several columns need an order array;
		// otherwise both arrays stay null.
		Object column 		  = ht.get("col");
		String reportobject = DHTMLUtil.unescape((String) ht.get("comp"));
		Object ord		  = ht.get("ord");
		
		String[] cols = null, orders = null;

		if(column != null) {
			if(column instanceof String) {
				cols = new String[1];
				orders = new String[1];
				if(ord == null){
					DesignService service = ds;
					JetRptReport rpt = service.getReportSetById(rptSetId).getReport(reportid);
					JetRptObject report = RptToolkit.getComponentByName(rpt, reportobject);
					JetRptObject jrObject = RptToolkit.getCrosstabLevelComponentBySubObject(report,
							new String[]{"CrossTab", "Chart", "NewTable", "GroupPanel", "SectionObject"});
					String[][] list = RptToolkit.getSortConditions(ds, sessionid,rptSetId, reportid, dsid, reportobject);
					if(list != null){
						for(int i = 0;i<list.length;i++){
							// The match uses the column as sent, before the unescape applied to
							// cols below.
							if(list[i][0].equals(column)){
								if(list[i][1].equalsIgnoreCase("false")){
									ord = "true";
								}
								else{
									ord = "false";
								}
								break;
							}
						}
					}
					if(ord == null){
						ord = "true";
					}
			}
				cols[0] = (String)column;
				orders[0] = (String)ord;
            }
			else if(column instanceof String[] && ord != null) {
				cols = (String[])column;
				orders = (String[])ord;
			}
        }

		if(cols != null){
			for(int i = 0; i < cols.length; i++) {
				cols[i] = DHTMLUtil.unescape(cols[i]);
			}
		}
		return new Object[]{reportobject,cols,orders};
	}
	
	/**
    * <p>transfer the Zoom pixel to Actual pixel
    * 
    */
	public static String transActualPixel(Object value,DHTMLRptSheet rptSheet) 
	{
		// Converts a zoomed screen coordinate to actual pixels: the float is truncated to an int,
		// then scaled by 100 × engine resolution / (zoom × default resolution) with integer
		// division. Example: "150.7" at zoom 150 with both resolutions 96 gives
		// 150×100×96/(150×96) = 100. The value must be a numeric String.
		int p = (int) Float.parseFloat(((String) value));
		return String.valueOf(  (p * 100 * rptSheet.getEngineRes()) / (rptSheet.getZoom() * rptSheet.getDefResolution()) );
	}
	
    /**
     * Holds the browse position as a two-row int array: row 0 holds group indexes and row 1 node
     * indexes, as filled by parseBrowseActionInfo. The sheet turns it into group indexes and
     * values.
     */
    static class BrowseActionInfo
    {
    	private int[][] groupNodeIndex;
    	
    	BrowseActionInfo(int[][] groupNodeIndex)
    	{
    		this.groupNodeIndex = groupNodeIndex;
    	}
    	
    	int[][] getGroupNodexIndex()
    	{
    		return this.groupNodeIndex;
    	}
    }

    /**
     * 
     * get the request parameter for browsing operation that is on a Area(part report or chart)
     * 
     */
	public static Hashtable getAreaBrowseActionParameter(DesignService ds, Hashtable ht, boolean getCo) 
	{
		// Browse parameters for an area. The template is the component linked to the area's group,
		// or else the enclosing section object. With getCo false the browse cache is rebuilt and
		// the position is derived from the area's group path, while the "param" string is ignored.
		// With getCo true only the component is named, and in go-to-detail mode the main report
		// set id is used.
		Hashtable ho = new Hashtable();
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) ht.get("rptsheet");

		String guuid = (String) ht.get("rptsetid");
		String rptid = (String) ht.get("rptname");
		String dsid = (String) ht.get("dsid");
		String param = (String) ht.get("param");
		JRObjectResult o = rptsheet.getRstObj(dsid);
		DSSection jr = o.getSection();
		int groupTreeIdx = jr.getGroupTreeIDX();
		
		JetRptObject tp = (JetRptObject)o.getTemplate();
		JetRptObject tp1 = RptToolkit.getGroupByAreaLink(tp);
		JetRptObject tp2 = RptToolkit.getCrosstabLevelComponentBySubObject(tp, new String[]{"SectionObject"});
		JetRptObject template = tp1;
				
		if(template == null)
			template = tp2;
			
		String keyword = DToolkit.getSubReportKey(rptsheet,dsid);
		if(keyword != null)
			ho.put("engine_keyword", keyword);
			
		if (!getCo) {
			//clear the cached browse information of the component before updating it
			rptsheet.clearBrowseInfos(tp2.getInstName(),groupTreeIdx);
			rptsheet.initBrowseInfos(keyword,jr,groupTreeIdx); 
			
			BrowseActionInfo bcInfo = null;
			if(bcInfo == null)
				bcInfo = buildBrowseActionInfo(rptsheet,tp2.getInstName(),o,groupTreeIdx );
			
			//get the engine layer parameter
			BrowseInfoNode root = rptsheet.getRootNode(tp2.getInstName(),groupTreeIdx);
			int[] groupIndex = rptsheet.getBrowseGroupIndexs(root,bcInfo);
			DbValue[] vs = rptsheet.getBrowseValues(root,bcInfo); 		
			
			ho.put("group_index", groupIndex);
			ho.put("value", vs);
			// The go-to target is the last browse value, so at least one value must be returned.
			ho.put("gotoValue", new DHTMLRptSheet.GoToValue(vs[vs.length -1 ], keyword, template.getInstName()));
		}
		else {
			template = tp2;
			if(rptsheet.isGoToDetailMode()) 
				guuid = rptsheet.getRptSet().getMainRptSetId();
		}
		
		ho.put("rpt_set_id", guuid);
		ho.put("rpt_name", rptid);
		ho.put("comp_name", template.getInstName());	
				
        // The component's drill path is loaded once and kept on the sheet; a lookup failure is
        // only logged.
        if(!rptsheet.hasDrillPath(tp2.getInstName()))
            try {
                rptsheet.addDrillPath(tp2.getInstName(), ds.getDrillPathInfo(guuid,
                        rptid, keyword, tp2.getInstName()));
            } catch (JRScheduleException e) {
            	if(JDLog.isError(2))
            		JDLog.error(2,e);
            }
                
		Properties pro = null;
		Communicator com = ds.getCommunicator(guuid, rptid);		
		if(com instanceof JCommunicator){			
			JCommunicator jcom = (JCommunicator)com;
			pro = jcom.getParameterInfoProperties(o);
		}
		
		ho.put("group_tree_index",String.valueOf(groupTreeIdx));
		
		if(pro != null)
			ho.put("properties", pro);
			
		return ho;
	}
	/**
	 * 
	 * get the request parameter for browsing operation that is on a Component
	 * 	 
	 */
	public static Hashtable getBrowseActionParameter(DesignService ds, Hashtable ht, boolean getCo) 
	{	
		// Browse parameters for a component. Area results are handed to
		// getAreaBrowseActionParameter. A sub-report uses its first child section. The template is
		// the nearest group panel or section object, falling back to the section object. A client
		// "param" position is preferred over the one derived from the group path.
		int op = getOP(ht);

		DHTMLRptSheet rptsheet = (DHTMLRptSheet) ht.get("rptsheet");
		String dsid = (String) ht.get("dsid");
		JRObjectResult object = rptsheet.getRstObj(dsid);		
		
		if (object != null && object instanceof DSArea) {
			return getAreaBrowseActionParameter(ds, ht, getCo);
		}
		Hashtable ho = new Hashtable();
		String guuid = (String) ht.get("rptsetid");
		String rptname = (String) ht.get("rptname");
		ho.put("rpt_set_id", guuid);
		ho.put("rpt_name", rptname);
		String param = (String) ht.get("param");//from browse action
		DSSection jr = null;
		if(object instanceof DSSubReport) {
			Object child = ((DSSubReport)object).getChildren().firstElement();
			if(child instanceof DSSection) {
				jr = (DSSection)child;
			}
		}else{		
			// A null result leaves jr null, and only the set and report ids are filled.
			jr = object == null?null:object.getSection();
		}
		if(jr != null){
			int groupTreeIdx = jr.getGroupTreeIDX();
			JetRptObject tp = (JetRptObject)jr.getTemplate();	
			JetRptObject tp1 = RptToolkit.getCrosstabLevelComponentBySubObject(tp, new String[]{"GroupPanel", "SectionObject"});
			JetRptObject tp2 = RptToolkit.getCrosstabLevelComponentBySubObject(tp, new String[]{"SectionObject"});
			JetRptObject template = tp1;
			if(template == null)
				template = tp2;
						
			String keyword = DToolkit.getSubReportKey(rptsheet,dsid);
			if(keyword != null) {
				ho.put("engine_keyword", keyword);
			}
			if (!getCo) {
				//clear the cached browse information of the component before updating it
				rptsheet.clearBrowseInfos(tp2.getInstName(),groupTreeIdx);
				rptsheet.initBrowseInfos(keyword,jr,groupTreeIdx); 					
			
				BrowseActionInfo bcInfo = parseBrowseActionInfo(param);
				if(bcInfo == null)
					bcInfo = buildBrowseActionInfo(rptsheet,tp2.getInstName(),jr,groupTreeIdx );
				
				//get the engine layer parameter
				BrowseInfoNode root = rptsheet.getRootNode(tp2.getInstName(),groupTreeIdx);
				int[] groups = rptsheet.getBrowseGroupIndexs(root,bcInfo);
				DbValue[] vs = rptsheet.getBrowseValues(root,bcInfo);
				
				ho.put("group_index", groups);
				ho.put("value", vs);
				ho.put("gotoValue", new DHTMLRptSheet.GoToValue(vs[vs.length -1 ], keyword, template.getInstName()));						
			}
			else {
				template = tp2;
				if(rptsheet.isGoToDetailMode()) 
					guuid = rptsheet.getRptSet().getMainRptSetId();
			}
			
			ho.put("rpt_set_id", guuid);
			ho.put("comp_name", template.getInstName());
		}
		// Ops 101 to 104 also send the group tree index and the communicator's parameter
		// properties; these ops need a resolved section. The communicator is looked up with guuid,
		// which may already be the main report set id.
		switch (op) {
		case 101:
		case 102:
		case 103:
		case 104:
			Communicator com = ds.getCommunicator(guuid, rptname);	
			Properties propties = null;	
			if(com instanceof JCommunicator){
				JCommunicator jcom = (JCommunicator)com;
				propties = jcom.getParameterInfoProperties(object);						
			}
			ho.put("group_tree_index", String.valueOf(jr.getGroupTreeIDX()));
			if(propties != null)
				ho.put("properties",propties);				
			break;
		default:
			break;
		}
		
		return ho;
	}
	
	/**
    * build the browse information from the group path of the result object
    * 
    */
	private static BrowseActionInfo buildBrowseActionInfo(DHTMLRptSheet rptsheet, String instName, JRObjectResult jr, int groupTreeIdx) {
		// The root group index comes from the first cached root, or is 0 without one. The group
		// path of a section or area is rebuilt relative to that root; other result types give an
		// info with a null array.
		int rootGroupIndex = 0;
		BrowseInfoNode[] roots = rptsheet.getRoots(instName, groupTreeIdx);
		if(roots.length > 0 && roots[0] != null)
			rootGroupIndex = roots[0].getValue().getGroupIndex();
		int[][] groupNodeIndex = null;
		if(jr instanceof DSSection)
			groupNodeIndex = DHTMLRptSheet.rebuildGroupNodeIndex(((DSSection)jr).getGroupPath(), rootGroupIndex);
		else if(jr instanceof DSArea)
			groupNodeIndex = DHTMLRptSheet.rebuildGroupNodeIndex(((DSArea)jr).getGroupPath(), rootGroupIndex);
		return new BrowseActionInfo(groupNodeIndex);
	}
	
	/**
    * parse the browse information sent by the client,
    * the parameter has the form "g0,g1,...~n0,n1,..."
    * 
    */	
	private static BrowseActionInfo parseBrowseActionInfo(String param){
		// Example: "0,2~1,3" gives {{0,2},{1,3}}. A null param returns null so the caller builds
		// the position itself. The string must contain "~", and the node list must be at least as
		// long as the group list.
		if(param == null)
			return null;
		String[] parts = param.split("~");
		String[] groups = parts[0].split(",");
		String[] nodes = parts[1].split(",");
		int[][] val = new int[2][groups.length];
		for(int i = 0; i < groups.length; i++) {
			val[0][i] = Integer.parseInt(groups[i]);
			val[1][i] = Integer.parseInt(nodes[i]);
		}
		return new BrowseActionInfo(val);
	}
	
	/**
    * get the request parameter for LinkDetail
    * 
    */
	public static Hashtable getLinkDetailParameter(Hashtable ht) {
		// Link-detail parameters: nothing is filled when the result has no enclosing section
		// object, so an empty table is returned. A chart area is replaced by its parent; a chart
		// platform also sends the unescaped x and z values it was clicked at.
		Hashtable ho = new Hashtable();
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) ht.get("rptsheet");
		String guuid = (String) ht.get("rptsetid");
		String rptid = (String) ht.get("rptname");
		String dsid = (String) ht.get("dsid");
		
		JRObjectResult o = rptsheet.getRstObj(dsid);
		Object object = o.getTemplate();		
		JetRptObject jrObject = (JetRptObject) object;
		JetRptObject linkDetailComponent = RptToolkit.getCrosstabLevelComponentBySubObject(jrObject, new String[]{"SectionObject"});
		
		if(linkDetailComponent != null){
			ho.put("rpt_set_id", guuid);
			ho.put("rpt_name", rptid);
			ho.put("comp_name", linkDetailComponent.getInstName());
			// The keyword is taken from the original result object, before a chart area is swapped
			// for its parent.
			String keyword = DToolkit.getSubReportKey(rptsheet,o);
			if(o instanceof ChartAreaResultObject)
				o = (JRObjectResult)o.getParent();
			
			ToDetailInfo dlInfo = null;
			if(o instanceof DSChartPlatform) {
				String xValue = DHTMLUtil.unescape((String)ht.get("xValue"));
				String zValue = DHTMLUtil.unescape((String)ht.get("zValue"));
				dlInfo = new ToDetailInfo((DSChartPlatform)o,xValue,zValue);
			}
			else {
				dlInfo = new ToDetailInfo(o);
			}
			Vector vec = new Vector();
			vec.add(dlInfo);
			ho.put("value_info",vec);
			if(keyword != null)
				ho.put("engine_keyword", keyword);
		}
		
		return ho;
	}
	
	/**
     * getting engine keyword 
     * 
     */
	private static String putEngineKeyword(Hashtable ht,Hashtable ho){
		// Shared by most builders: adds "engine_keyword" only when a dsid is sent and resolves to
		// a key, and returns that key, or null, for further lookups.
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) ht.get("rptsheet");
		String dsid = (String) ht.get("dsid");
		String keyword = null;
		if(dsid != null){
			keyword = DToolkit.getSubReportKey(rptsheet,dsid);	
			if(keyword != null)
				ho.put("engine_keyword", keyword);
		}
		
		return keyword;
	}
	
	public static void processBCFilterParamsForInsertComponent(Hashtable requestParams
			,DHTMLSession session,String blName, Hashtable host, DHTMLRptSet rptset) throws Exception {
		// Passes a filter built for the same business view on to the new component. With a scene,
		// its expression is reused only when its business view equals blName. Without one, the
		// report set's previous wizard information is reused under the same rule. Either way,
		// rptset ends up holding wizard information for blName, and "pre_expression" is set only
		// for a non-null expression.
		String sceneId = ((String)requestParams.get("sceneid"));
		UIScene scene = null;
		if(sceneId != null) {
			scene = session.getSceneContainer().getUIScene(sceneId);
		}
		if(scene != null) {
			BCFilterScene bcfilterScene = (BCFilterScene)scene;
			IExpressionInfo iExprInfo = bcfilterScene.getIExpressionInfo();
			if(iExprInfo == null || !bcfilterScene.getBV().equals(blName)) {
				rptset.setPreviousWizardInfomation(new DataContainerWizardInformation(blName));
			}
			else {
				host.put("pre_expression", iExprInfo);
				DataContainerWizardInformation dcwi = new DataContainerWizardInformation(blName);
				dcwi.setiExpressionInfo(iExprInfo);
				rptset.setPreviousWizardInfomation(dcwi);
			}
		}
		else {
			DataContainerWizardInformation dcwi = rptset.getPreviousWizardInfomation();
			if(dcwi == null || !dcwi.getBcName().equals(blName)) {
				rptset.setPreviousWizardInfomation(new DataContainerWizardInformation(blName));
			}
			else {
				IExpressionInfo ei = dcwi.getiExpressionInfo();
				if(ei != null) {
					host.put("pre_expression", ei);
				}
				DataContainerWizardInformation dcwi0 = new DataContainerWizardInformation(blName);
				dcwi0.setiExpressionInfo(ei);
				rptset.setPreviousWizardInfomation(dcwi0);
			}			
		}
	}
	
	public static void SetDataFormat(DisplayFieldInfo d, DHTMLSession ds) {
		// The session date format is applied only when the session has formatting enabled.
		if (ds.isFormat()) {
			d.setProperty("Format",ds.getDateFormat());
		}
	}
	
	/**
	 * Same as SetDataFormat, using the session time format.
	 */
	public static void SetTimeFormat(DisplayFieldInfo d, DHTMLSession ds) {
		if (ds.isFormat()) {
			d.setProperty("Format",ds.getTimeFormat());
		}
	}
		
   /**
    * 
    * get the request parameter for operation that insert component from Pallet
    * 
    */
	public static int getInsertComponentParams(Hashtable requestParams, Hashtable params) throws Exception 
	{
		// Fills params in place for a palette drop and returns the engine op, or -1 for an unknown
		// component type. Style inheritance depends on the drop target. One result type always
		// inherits. A section inherits except for certain section types, and a chart dropped on a
		// section follows the client's "isInheritStyle". Any other target does not inherit.
		boolean isStyleInherit = false;
		String styleName = (String) params.get("style_name");
		
		DHTMLSession session = (DHTMLSession) requestParams.get("session");
		DHTMLRptSet rptset = (DHTMLRptSet) requestParams.get("rptset");
		DHTMLRptSheet rptSheet = (DHTMLRptSheet) requestParams.get("rptsheet");
		String guuid = (String) requestParams.get("rptsetid");
		String rptid = (String) requestParams.get("rptname");
		String comp = (String) requestParams.get("comp");
		String instName = (String) requestParams.get("instName");
		String dsid = (String)requestParams.get("dsid");
		
		String xPos 		= transActualPixel(requestParams.get("x"),rptSheet);
		String yPos 	 = transActualPixel(requestParams.get("y"),rptSheet);
		String keyword 	= DToolkit.getSubReportKey(rptSheet,dsid);
		// An empty "instName" falls back to the dsid result's template, which becomes
		// "parent_container".
		if(instName == null || instName.equals(""))
			instName = rptSheet.getRstObj(dsid).getTemplate().getInstName();
		JRObjectResult jro = rptSheet.getRstObj(dsid);
		int resolution = rptSheet.getCurResolution(); 

		if(jro.getObjectType() == 262180) 
		{
			isStyleInherit = true;
		}
		else if (jro instanceof DSSection) 
		{
			int sectionType = jro.getObjectType();
			if(comp != null && comp.equalsIgnoreCase("chart")) {
				isStyleInherit = Boolean.valueOf((String)requestParams.get("isInheritStyle")).booleanValue();
			}
			else 
			{
				if(sectionType == 513 
					||	sectionType == 516 
					|| 	sectionType == 514
					||	sectionType == 517 
					||  sectionType == 262177
					||  sectionType == 262182	
					||  sectionType == 47){
					isStyleInherit = false;
				}else
					isStyleInherit = true;
			}
		}
		
		params.put("rpt_set_id", guuid);
		params.put("rpt_name", rptid);
		params.put("parent_container", instName);
		if(keyword != null)
			params.put("engine_keyword", keyword);
		
		params.put("x", xPos);
		params.put("y", yPos);
		int op = -1;
		
		params.put("style_inherit", String.valueOf(isStyleInherit));
		params.put("replace_current_style", "false");
		
		DesignService ds = DHTMLService.getInstance().ds;
		Communicator com = ds.getCommunicator(rptset.getRptSetId(), rptSheet.getRptId());
		// A page-filter wrapper is unwrapped to its original communicator. The current page is
		// requested before its page control object is read.
		if(com instanceof PageFilter)
			com = ((PageFilter)com).getOriginalComm();
		rptSheet.getDSPage(com,rptSheet.getCurPageNum());
		JetRptObject obj = ((JCommunicator) com).getPageControlObject(rptSheet.getCurPageNum());
		JetRptPagePanel panel = null;
		JetRptPageBreaker breaker = null;
		
		// A page breaker or page start yields the page panel (and the breaker, if any). A section
		// page panel leaves both null, and any other object aborts with an Exception.
		if( (obj instanceof JetRptPageBreaker) || (obj instanceof JetRptPageStart) ) {
			if(obj instanceof JetRptPageBreaker)
				breaker = (JetRptPageBreaker)obj;
			panel = ObjectLogicFactory.getPageLogic().getPage(obj);
		}
		else if(obj instanceof JetRptSectionPagePanel)
			;
		else
			throw new Exception();
			
		JetRptReport report = ds.getReport(guuid, rptid, keyword);
	
		// "comp" must be non-null. The tabular width is the raw "w" minus the zoom-corrected x,
		// and the height is 4/5 of it. Example: w 500 and x 100 give 400 by 320, laid out as a 2×2
		// grid.
		if (comp.equalsIgnoreCase("tabular")) 
		{
			int finalWidth = Integer.parseInt((String)requestParams.get("w")) - Integer.parseInt(xPos);
			String finalHeight = String.valueOf(Math.abs(finalWidth*4/5));
			params.put("width", String.valueOf(finalWidth));
			params.put("height", finalHeight);
			params.put("col_num", "2");
			params.put("row_num", "2");
			op = 93;
		}
		else if (comp.equalsIgnoreCase("table")) 
		{
			String blName = DHTMLUtil.unescape((String) requestParams.get("query"));
			params.put("table_infomation",getTableInfo(requestParams,rptSheet,xPos,guuid,rptid,keyword,blName,session.getUserName()));
			params.put("bl_name", blName);
			processBCFilterParamsForInsertComponent(requestParams,session,blName,params,rptset);
			op = 92;
		} 
		else if (comp.equalsIgnoreCase("section")) 
		{
			String blName = DHTMLUtil.unescape((String) requestParams.get("query"));
			params.put("sectionobject_infomation",getSectionObjectInfo(requestParams,rptSheet,xPos,guuid,rptid,keyword,blName,session.getUserName()));
			params.put("bl_name", blName);
			processBCFilterParamsForInsertComponent(requestParams,session,blName,params,rptset);
			op = 96;
		} 
		else if (comp.equalsIgnoreCase("crosstab")) 
		{
			// getCrosstableInfo writes the definition's own style into "cstyle", so it takes
			// precedence over a client "cstyle". A style name without "Customize" becomes a path,
			// for example "Blue" gives stylePath + "Blue.css".
			CrosstableInfo crosstableInfo = getCrosstableInfo(requestParams);
			String styleInForCrossTab = (String) requestParams.get("cstyle");
			String isInhForCrossTab = (String) requestParams.get("isInheritStyle");
			String isReplaceCur = (String) requestParams.get("isReplaceCurrent");
			
			if(!"true".equals(isInhForCrossTab))
				isInhForCrossTab = "false";
			if(!"true".equals(isReplaceCur))
				isReplaceCur = "false";
			
			if(styleInForCrossTab != null){
				if(styleInForCrossTab.indexOf("Customize") < 0)
					styleInForCrossTab = ReportEnv.stylePath+styleInForCrossTab+".css";
				crosstableInfo.setStyle(styleInForCrossTab);
				crosstableInfo.setStyleInherit("true".equals(isInhForCrossTab));
				crosstableInfo.setClearCurStyle("true".equals(isReplaceCur));
			}
			params.put("crosstab_infomation",crosstableInfo);
			String blName = DHTMLUtil.unescape((String) requestParams.get("query"));
			params.put("bl_name", blName);
			processBCFilterParamsForInsertComponent(requestParams,session,blName,params,rptset);
			op = 94;
		} 
		else if (comp.equalsIgnoreCase("chart")) 
		{
			String widthP = (String) requestParams.get("w");
			String heightP = (String) requestParams.get("h");
			// Both corners are zoom-corrected. The size is the corner minus the drop point minus
			// 3, for example 600 - 100 - 3 = 497, and a non-positive result is left out. The
			// category and series group info is sent only when the client sent an order for it.
			if(widthP!=null&&!widthP.equalsIgnoreCase("null")&&heightP!=null&&!heightP.equalsIgnoreCase("null")){
				int width = Integer.parseInt(transActualPixel(widthP,rptSheet)) - Integer.parseInt(xPos);
				int height = Integer.parseInt(transActualPixel(heightP,rptSheet)) - Integer.parseInt(yPos);
				width -= 3;
				height -= 3;
				if(width > 0) params.put("width", width + "");
				if(height > 0) params.put("height", height + "");
			}
			String blName = DHTMLUtil.unescape((String) requestParams.get("query"));
			params.put("bl_name", blName);
			
			params.put("chart_infomation",getChartDefinition(requestParams));
			GroupInfo categoryGi = getGroupInfo(requestParams,true);
			if(categoryGi!=null)
				params.put("chart_category_group_info",categoryGi);
			GroupInfo seriesGi = getGroupInfo(requestParams,false);
			if(seriesGi!=null)
				params.put("chart_series_group_info",seriesGi);
			
			processBCFilterParamsForInsertComponent(requestParams,session,blName,params,rptset);
			op = 95;
		} 
		else if (comp.equalsIgnoreCase("label")) 
		{
			// A plain label reading "Label", 6000 by 1037 units, placed at the drop point
			// converted at the current resolution; field type 9 is the one this class also uses
			// for titles.
			DisplayFieldInfo dff = new DisplayFieldInfo(null, null, "Label",null,6000,1037,Unit.convertPixelToUnit(Integer.parseInt(xPos), resolution),Unit.convertPixelToUnit(Integer.parseInt(yPos), resolution));
			dff.setFieldType(9);
			//Prepare the DisplayFieldInfo object array
			DisplayFieldInfo[] infos = new DisplayFieldInfo[1];
			infos[0] = dff;
			params.put("field_ifno", infos);
			params.put("comp_name",instName);
			op = 104;
		}
		else if(comp.startsWith("special"))
		{
			// The availability check may throw before anything else is set. Each special name maps
			// to a system field type, and date and time variants also take the session format. An
			// unknown special name leaves no system type.
			RptToolkit.checkAddLableAvailability(comp, session.getSessionId(), guuid, jro);
			DisplayFieldInfo dff = new DisplayFieldInfo(null, null, null,
					new Integer(0), 6000,
					1037,
					Unit.convertPixelToUnit(Integer.parseInt(xPos),
							resolution), Unit.convertPixelToUnit(Integer
							.parseInt(yPos), resolution));
			if (comp.equals("special_printdate")) {
				dff.setSystemFieldType(2);
				SetDataFormat(dff, session);
			} else if (comp.equals("special_printtime")) {
				dff.setSystemFieldType(3);
				SetTimeFormat(dff, session);
			} else if (comp.equals("special_fetchdate")) {
				dff.setSystemFieldType(4);
				SetDataFormat(dff, session);
			} else if (comp.equals("special_fetchtime")) {
				dff.setSystemFieldType(5);
				SetTimeFormat(dff, session);
			} else if (comp.equals("special_recordnumber")) {
				dff.setSystemFieldType(8);
			} else if (comp.equals("special_totalrecords")) {
				dff.setSystemFieldType(17);
			} else if (comp.equals("special_totalfetchrecords")) {
				dff.setSystemFieldType(18);
			} else if (comp.equals("special_groupname")) {
				dff.setSystemFieldType(9);
			} else if (comp.equals("special_groupnumber")) {
				dff.setSystemFieldType(10);
			} else if (comp.equals("special_totalgroupnumber")) {
				dff.setSystemFieldType(11);
			} else if (comp.equals("special_pagenumber")) {
				dff.setSystemFieldType(12);
			} else if (comp.equals("special_globalpagenumber")) {
				dff.setSystemFieldType(19);
			} else if (comp.equals("special_totalpagenumber")) {
				dff.setSystemFieldType(13);
			} else if (comp.equals("special_globaltotalpagenumber")) {
				dff.setSystemFieldType(20);
			} else if (comp.equals("special_sqlstatement")) {
				dff.setSystemFieldType(14);
			} else if (comp.equals("special_username")) {
				dff.setSystemFieldType(1);
			} else if (comp.equals("special_modifieddate")) {
				dff.setSystemFieldType(6);
				SetDataFormat(dff, session);
			} else if (comp.equals("special_modifiedtime")) {
				dff.setSystemFieldType(7);
				SetTimeFormat(dff, session);
			} else if (comp.equals("special_taskid")) {
				dff.setSystemFieldType(15);
			} else if (comp.equals("special_pagenofm")) {
				dff.setSystemFieldType(16);
			} else if (comp.equals("special_globalpagenofm")) {
				dff.setSystemFieldType(21);
			} else if (comp.equals("special_catalogpathondisk")) {
				dff.setSystemFieldType(25);
			} else if (comp.equals("special_catalogpathonserver")) {
				dff.setSystemFieldType(24);
			} else if (comp.equals("special_reportpathondisk")) {
				dff.setSystemFieldType(23);
			} else if (comp.equals("special_reportpathonserver")) {
				dff.setSystemFieldType(22);
			}
			dff.setFieldType(37);
			//Prepare the DisplayFieldInfo object array
			DisplayFieldInfo[] infos = new DisplayFieldInfo[1];
			infos[0] = dff;
			params.put("field_ifno", infos);
			params.put("comp_name",instName);
			op = 104;
		}
		else if (comp.equalsIgnoreCase("image")){
			// Image width and height are raw pixels converted at the current resolution, without
			// zoom correction.
			int imageWidth = Unit.convertPixelToUnit(Integer.parseInt((String) requestParams.get("w")),resolution);
			int imageHeight = Unit.convertPixelToUnit(Integer.parseInt((String) requestParams.get("h")),resolution);
			
			params.put("width", String.valueOf(imageWidth));
			params.put("height", String.valueOf(imageHeight));
			params.put("picture_name",DHTMLUtil.unescape((String) requestParams.get("imageName")));
			params.put("display_name",DHTMLUtil.unescape((String) requestParams.get("displayName")));
			params.put("position_x", String.valueOf(Unit.convertPixelToUnit(Integer.parseInt(xPos), resolution)));
			params.put("position_y", String.valueOf(Unit.convertPixelToUnit(Integer.parseInt(yPos), resolution)));			
			params.put("comp_name",instName);
			
			op = 105;
		}
		else if (comp.equalsIgnoreCase("filter_control")) {
			// The control types below convert x and y with the one-argument convertPixelToUnit and
			// replace the pixel values sent earlier.
			params.put("x", Integer.toString(Unit.convertPixelToUnit(Integer.parseInt(xPos))));
			params.put("y", Integer.toString(Unit.convertPixelToUnit(Integer.parseInt(yPos))));
			params.put("comp_name",instName);
			FilterControlDef fcd = FilterControlDef.parse((String) requestParams.get(DHTMLConstant.PARAM_OBJ_DEF));
			FilterControlInfo fci = TemplateKit.convertFilterControlDef(fcd);
			fci.setFormat(fcd.getFormat());
			params.put("object_info", fci);
			op = 130;
		}
		else if (comp.equalsIgnoreCase("parameter_form_control")) {
			params.put("x", Integer.toString(Unit.convertPixelToUnit(Integer.parseInt(xPos))));
			params.put("y", Integer.toString(Unit.convertPixelToUnit(Integer.parseInt(yPos))));
			params.put("comp_name",instName);
			ParamFormControlDef fcd = ParamFormControlDef.parse((String) requestParams.get(DHTMLConstant.PARAM_OBJ_DEF));
			ParamFormInfo pfi = getParamFormInfo(fcd);
			params.put("object_info", pfi);
			op = 128;
		}
		else if (comp.equalsIgnoreCase("parameter_control")) {
			params.put("x", Integer.toString(Unit.convertPixelToUnit(Integer.parseInt(xPos))));
			params.put("y", Integer.toString(Unit.convertPixelToUnit(Integer.parseInt(yPos))));
			params.put("comp_name",instName);
			// The label text falls back from prompt to display name to parameter name. The title
			// sits at the drop point and the input field 6000 units to its right, 8986 by 1152
			// units. The parameter's data source, if any, also becomes "dhtml_view".
			ParameterInfo parameter = ParamControlDef.parse((String) requestParams.get(DHTMLConstant.PARAM_OBJ_DEF)).getParameterInfo();
			String lableText = getParamLableText(parameter);
			DisplayFieldInfo dff = new DisplayFieldInfo(null, parameter.getName(),lableText,null);
			dff.setFieldType(344);
			dff.setDataSourceName(parameter.getDataSource());
			dff.setWidth(8986);
			dff.setHeight(1152);
			
			DisplayFieldInfo titleInfo = new DisplayFieldInfo(null, null, lableText,null);
			titleInfo.setFieldType(9);
			int realX = Unit.convertPixelToUnit(Integer.parseInt(xPos));
			int realY = Unit.convertPixelToUnit(Integer.parseInt(yPos));
			titleInfo.setX(realX);
			titleInfo.setY(realY);
			dff.setTitle(titleInfo);
			dff.setX(realX + 6000);
			dff.setY(realY);
			
			DisplayFieldInfo[] infos = new DisplayFieldInfo[1];
			infos[0] = dff;
			params.put("field_ifno", infos);
			
			if(parameter.getDataSource()!=null){
				params.put("dhtml_view",parameter.getDataSource());
			}
			
			op = 129;
		}else if (comp.equalsIgnoreCase("navigation_control")) {
			params.put("x", Integer.toString(Unit.convertPixelToUnit(Integer.parseInt(xPos))));
			params.put("y", Integer.toString(Unit.convertPixelToUnit(Integer.parseInt(yPos))));
			params.put("comp_name",instName);
			int[] order = new int[]{3,5,2};
			params.put("navigation_button_order", order);
			op = 131;
		}else if (comp.equalsIgnoreCase("pagebreak")) {
			
			//insert the breaker into the section owning the drop target when possible
			String ownerDsId = ((String) requestParams.get("SectionDsId"));
			// With an owning section that allows page breaks, the breaker goes into that section
			// before the nearest header, footer or detail band, and the engine keyword is replaced
			// by the section's own. Otherwise the current page is laid out, and the callback
			// splits the detail objects at the drop height into the two name lists.
			JetRptObject jrObject =  ownerDsId != null ? (JetRptObject)rptSheet.getRstObj(ownerDsId).getTemplate() : null;
			JetRptSectionObject cellType =  null;
			boolean canInsert = false;
			if(ownerDsId != null)
			{
				cellType =  (JetRptSectionObject)RptToolkit.getCrosstabLevelComponentBySubObject(jrObject, 
				new String[]{"SectionObject"});
				canInsert = PageBreak.CanInsert(cellType);
			}
			if(canInsert)
			{
				JetRptObject refObject = RptToolkit.getCrosstabLevelComponentBySubObject(jrObject,
				new String[]{"GroupHeader",
						"GroupFooter",
						"DetailPanel",
						"SectionPageHeader",
						"SectionPageFooter"});
				params.remove("engine_keyword");
				String keyword2 = DToolkit.getSubReportKey(rptSheet,ownerDsId);
				if(keyword2 != null) {
					params.put("engine_keyword", keyword2);
				}
				params.put("parent_container",cellType.getInstName());
				params.put("reference_point",refObject.getInstName());
				op = 161;
			}
			else
			{
			    int y = Unit.convertPixelToUnit(Integer.parseInt(yPos));
			    
			    //Local variables to record the insertion index
			    List oldDetailInstNameList = new ArrayList();
			    List newDetailInstNameList = new ArrayList();
			    TemplateDesignerPageViewer.Layout(panel, ObjectLogicFactory.getPageLogic().getObjectList(panel,breaker), new LayoutCallback4InsertPageBreaker(oldDetailInstNameList,newDetailInstNameList,y));
				
				  params.put("parent_container",panel.getInstName());
				  params.put("comp_name",oldDetailInstNameList);
				  params.put("comp_name1",newDetailInstNameList);
			    if(breaker != null)
			        params.put("reference_point",breaker.getInstNameDirectly());
			    op = 161;
			}
		}
		// When the parent container is the report body, the page breaker and page panel of the
		// current page are also sent as reference point and start position; the panel must be
		// resolved in that case.
		String insCompName = (String)params.get("parent_container");
		if(report.getRptBody().getInstName().equals(insCompName)) {
			if(breaker != null)
				params.put("reference_point", breaker.getInstNameDirectly());
			params.put("start_position", panel.getInstName());
		}

		return op;
	}
	
   /**
    * 
    * get the section object information for inserting a section
    * 
    */
	private static SectionObjectInfo getSectionObjectInfo(Hashtable ht,  DHTMLRptSheet rptsheet, String xOffset, String guuid,String rptid,String keyword,String blName,String userName) throws JRScheduleException
	{
		// Builds a vertical section object from the wizard. The width is the zoom-corrected "w"
		// minus the x offset minus 1, in units. Each row is 0.20833 inch high, and the section is
		// five rows. A report header, an unsuppressed page header and page footer, and a report
		// footer of "FT" summary fields are created first, then the "F" entries build the group
		// and detail tree.
		DHTMLService server = DHTMLService.getInstance();
		DesignService ds = server.ds;
		Properties usersPreferences = server.dhtmlupm.getUserPreference(userName);
		boolean customizeIndent = Boolean.valueOf(usersPreferences.getProperty("dhtml.customize_indent")).booleanValue();
		String customizeIndentSize = usersPreferences.getProperty("dhtml.customize_indent_size");
		int indentSize = Unit.convertInchToUnit(Float.valueOf(customizeIndentSize).floatValue());
		boolean alignSummaryValue = Boolean.valueOf(usersPreferences.getProperty("dhtml.align_summaries")).booleanValue();
	      
		int width = Unit.convertPixelToUnit(Integer.parseInt(transActualPixel(ht.get("w"),rptsheet)) - Integer.parseInt(xOffset) - 1);
		int height = Unit.convertInchToUnit(0.20833);
		
		SectionObjectInfo sectionObjectInfo = new SectionObjectInfo();
		sectionObjectInfo.setHorizontal(false);
		sectionObjectInfo.setWidth(width);
		sectionObjectInfo.setHeight(height * 5);
			
		GroupInfo currentGroupInfo = null;
		DetailInfo detailInfo = null; 
		DisplayFieldInfo displayFieldInfo = null;
		
		//to add header
		String[] fieldInfo;
		HeaderInfo headerInfo = new HeaderInfo(new Vector(),width,height);
		sectionObjectInfo.addHeaderInfo(headerInfo);
			
		//to add pageHeader
		HeaderInfo pageHeaderInfo = new HeaderInfo(new Vector(),width,height);
		pageHeaderInfo.setProperty("Suppressed", "false");
		sectionObjectInfo.addPageHeaderInfo(pageHeaderInfo);

		//to add pageFooter
		FooterInfo pageFooterInfo = new FooterInfo(new Vector(),width,height);
		pageFooterInfo.setProperty("Suppressed", "false");
		sectionObjectInfo.addPageFooterInfo(pageFooterInfo);
		
		//to add footer
		FooterInfo footerInfo = new FooterInfo(new Vector(),width,height);
		// Each "FT"+i entry is {name, type, parent, label}. The parent is only parsed, and each
		// field becomes a labelled summary in the report footer with the view's default
		// properties.
		int ftLength = Integer.parseInt((String)ht.get("fts"));
		for(int i = 0;i<ftLength;i++){
			fieldInfo = (String[] ) ht.get("FT"+i);
			String meaname = fieldInfo[0];
			String type = fieldInfo[1];
			Integer.parseInt(fieldInfo[2]);
			String label = DHTMLUtil.unescape(fieldInfo[3]);
			Hashtable resource = ds.getResouceDefaultProps(guuid,rptid,blName,2,meaname,keyword);			
			DisplayFieldInfo labelInfo = new DisplayFieldInfo(null,null,label,null);
			labelInfo.setFieldType(9);
			DisplayFieldInfo disFieldInfo = new DisplayFieldInfo(meaname,null,label,null);
			disFieldInfo.setTitle(labelInfo);
			disFieldInfo.setProperties(resource);
			disFieldInfo.setSummaryInfo(true, null, null);
			footerInfo.addDisplayInfo(disFieldInfo);
		}
		
		sectionObjectInfo.addFooterInfo(footerInfo);
		
		String styleInForCrossTab = (String) ht.get("cstyle");
		String isInhForCrossTab = (String) ht.get("isInheritStyle");
		String isReplaceCur = (String) ht.get("isReplaceCurrent");
		if(!"true".equals(isInhForCrossTab))
			isInhForCrossTab = "false";
		if(!"true".equals(isReplaceCur))
			isReplaceCur = "false";
		if(styleInForCrossTab != null) {
			if(styleInForCrossTab.indexOf("Customize") < 0)
				styleInForCrossTab = ReportEnv.stylePath+styleInForCrossTab+".css";
			sectionObjectInfo.setStyle(styleInForCrossTab);
			sectionObjectInfo.setStyleInherit("true".equals(isInhForCrossTab));
			sectionObjectInfo.setClearCurStyle("true".equals(isReplaceCur));
		}
		
		//to add fields and groups
		Vector parentsVector = new Vector();
		
		//tip setting the section-info to the parent vector
		parentsVector.add(sectionObjectInfo);
		
		// Each "F"+i entry points to its parent by position in parentsVector, where position 0 is
		// the section and every group and detail row is appended. Example: {"Region","G","0","1"},
		// {"","DR","1"} and {"Sales","D","2","Sales"} give a group at 1 and a detail row at 2
		// under it, with currDR 1. Sales (parent 2 > 1) lands in that row, and fields at or above
		// currDR go to a group footer.
		int fLength = Integer.parseInt((String)ht.get("fs"));
		String meaname = null;
		String type = null;
		//index of the parent of the last detail row, -1 if none has been added
		int currDR = -1;
		for(int i = 0;i<fLength;i++){
			fieldInfo = (String[] ) ht.get("F"+i);
			meaname = fieldInfo[0];
			type = fieldInfo[1];
			int parentIdx = Integer.parseInt(fieldInfo[2]);
			String label = null;
			int groupId = 0;
			// For groups the fourth element is the group id; for fields it is the label.
			if(fieldInfo.length > 3){
				if(type.equals("G")){
					groupId = Integer.parseInt(fieldInfo[3]);
				}else{
					label = DHTMLUtil.unescape(fieldInfo[3]);
				}
			}			
			if(type.equals("G")) {
				currentGroupInfo = new GroupInfo(meaname,null,groupId,null,true);
				//to init the headerInfo and footerInfo
				HeaderInfo addedHeader = new HeaderInfo(new Vector());
				addedHeader.setWidth(width);
				addedHeader.setHeight(height);
				currentGroupInfo.addHeaderInfo(addedHeader);
				FooterInfo addedFooter = new FooterInfo(new Vector());
				addedFooter.setWidth(width);
				addedFooter.setHeight(height);
				currentGroupInfo.addFooterInfo(addedFooter);
				
				// A customized indent uses the preference size; otherwise the indent is the
				// field's default width property.
				if(customizeIndent)
					currentGroupInfo.setIndentSize(indentSize);
				else{
					Hashtable resource = ds.getResouceDefaultProps(guuid,rptid,blName,2,meaname,keyword);
					currentGroupInfo.setIndentSize(Integer.parseInt((String)resource.get(PropertyNames.getDefinitionName(PropertyNames.Width))));
				}
				
				//to add it with parent
				GroupInfo parent = null;
				Object object = parentsVector.get(parentIdx);
				if(object instanceof SectionObjectInfo)
		   			((SectionObjectInfo)object).addChild(currentGroupInfo); 
		   		else if(object instanceof GroupInfo) {
		   			parent = (GroupInfo)object;
		   			parent.addChild(currentGroupInfo); 
		   		}		
				//to add it to the parent vector
		   		parentsVector.add(currentGroupInfo);
		   	}else if(type.equals("DR")){
					detailInfo = new DetailInfo(new Vector(),false,false,false);
					detailInfo.setWidth(width);
					detailInfo.setHeight(height);
					// A detail row under position 0 belongs to the section; any higher position
					// must be a group.
					if(parentIdx > 0){
						currentGroupInfo = (GroupInfo)parentsVector.get(parentIdx);
		   				currentGroupInfo.addChild(detailInfo);
					}
		   			else if(sectionObjectInfo == parentsVector.get(parentIdx)){
		   				sectionObjectInfo.addChild(detailInfo);
		   			}						
						parentsVector.add(detailInfo);
						currDR = parentIdx;
			}else if((type.equals("D") ||type.equals("M")) && currDR !=-1 && parentIdx > currDR ){
						detailInfo = (DetailInfo)parentsVector.get(parentIdx);
						if(parentIdx > currDR){
							Hashtable hash  = ds.getResouceDefaultProps(guuid,rptid,blName,2,meaname,keyword);
							displayFieldInfo = new DisplayFieldInfo(meaname ,null,label,pageHeaderInfo);						
							displayFieldInfo.setProperties(hash);
							detailInfo.addDisplayInfo(displayFieldInfo);
						}
			}else if((type.equals("D") || type.equals("M")) && (currDR == -1 || parentIdx <= currDR)){
						currentGroupInfo = (GroupInfo)parentsVector.get(parentIdx);
						FooterInfo currentFooterInfo  = null;
						Vector footerInfos = currentGroupInfo.getFooterInfos();
						if(footerInfos == null || footerInfos.size() == 0){
							currentFooterInfo = new FooterInfo(new Vector());
							currentFooterInfo.setWidth(width);
							currentFooterInfo.setHeight(height);
							currentGroupInfo.addFooterInfo(currentFooterInfo);
						}else{
							currentFooterInfo = currentGroupInfo.getFooterInfo(0);
						}
						Hashtable hash = ds.getResouceDefaultProps(guuid,rptid,blName,2,meaname,keyword);
						displayFieldInfo = new DisplayFieldInfo(meaname,null,label,currentFooterInfo);
						displayFieldInfo.setFieldType(10);
						if(type.equals("M")){	
							BLNode node = ds.getRefDataElementWithScope(guuid,rptid,blName,2,meaname,keyword);
							String func = null;
							if(node.getElementType() == 5){
								MeasureInfo measure = (MeasureInfo)node;
								func = measure.getAggFunction();
								displayFieldInfo.setSummaryInfo(true,func,null);
								displayFieldInfo.setSumOnFieldName(measure.getRefMappingName());
							}	
							if(label != null && !label.equals("")){
								DisplayFieldInfo infoTitle = new DisplayFieldInfo(null,null,label,null);
								infoTitle.setFieldType(9);
								displayFieldInfo.setTitle(infoTitle);
							}							
						}
						displayFieldInfo.setProperties(hash);
						currentFooterInfo.addDisplayInfo(displayFieldInfo);
					}
		   		}
		sectionObjectInfo.setAlignSummaryVertically(alignSummaryValue);
		return sectionObjectInfo;
	}
	
	/**
    * 
    * get the table information for inserting a table
    * 
    */
	private static TableInfo getTableInfo(Hashtable ht, DHTMLRptSheet rptsheet, String xOffset,String guuid,String rptid,String keyword,String blName,String userName) throws JRScheduleException
	{
		// Builds a table from the wizard the same way as getSectionObjectInfo but without page
		// bands. "tableType" selects the layout: group above 0, group left 1, group left above 2,
		// summary 3. Any other or missing value keeps 0.
		DHTMLService server = DHTMLService.getInstance();
		DesignService ds = server.ds;
		Properties usersPreferences = server.dhtmlupm.getUserPreference(userName);
		boolean customizeIndent = Boolean.valueOf(usersPreferences.getProperty("dhtml.customize_indent")).booleanValue();
		String customizeIndentSize = usersPreferences.getProperty("dhtml.customize_indent_size");
		int indentSize = Unit.convertInchToUnit(Float.valueOf(customizeIndentSize).floatValue());
		boolean alignSummaryValue = Boolean.valueOf(usersPreferences.getProperty("dhtml.align_summaries")).booleanValue();
		int width = Unit.convertPixelToUnit(Integer.parseInt(transActualPixel(ht.get("w"),rptsheet)) - Integer.parseInt(xOffset) - 1);
		int height = Unit.convertInchToUnit(0.20833);
		
		// 0: group above, 1: group left, 2: group left above, 3: summary
		int option = 0;
		if(ht.containsKey("tableType")) {
			String temp = (String)ht.get("tableType");
			if(temp.equals("table_group_above"))
				option = 0;
			else if(temp.equals("table_group_left"))
				option = 1;
			else if(temp.equals("table_group_left_above"))
				option = 2;
			else if(temp.equals("table_summary"))
				option = 3;
		}
		
		TableInfo table = new TableInfo(null,null,null,new Vector());
		table.setTableEnv(2);
		table.setCreateTableWay(option);
		table.setHorizontal(false);
		table.setWidth(width);
		
		GroupInfo currentGroupInfo = null;
		DetailInfo detailInfo = null; 
		DisplayFieldInfo displayFieldInfo = null;
		
		//to add header
		String[] fieldInfo;
		HeaderInfo headerInfo = new HeaderInfo(new Vector(),width,height);
		table.addHeaderInfo(headerInfo);
		
		//to add footer
		FooterInfo footerInfo = new FooterInfo(new Vector(),width,height);
		int ftLength = Integer.parseInt((String)ht.get("fts"));
		for(int i = 0;i<ftLength;i++){
			fieldInfo = (String[] ) ht.get("FT"+i);
			String meaname = fieldInfo[0];
			String type = fieldInfo[1];
			Integer.parseInt(fieldInfo[2]);
			String label = DHTMLUtil.unescape(fieldInfo[3]);
			int defType = Type.Get(ds, guuid, rptid, keyword, blName, meaname);
			int valueAlign = 0;
			valueAlign = DefaultRenderType.Get(defType);
			
			Hashtable resource = ds.getResouceDefaultProps(guuid,rptid,blName,2,meaname,keyword);						
			// In the group-left layout an entry with six elements names its band ("Header" or
			// "Footer") and a detail column. A blank column index shows the summary column as 1;
			// otherwise it is 2 with that index.
			if(option == 1 && fieldInfo.length > 5) {								
				String col = fieldInfo[4];
				String clo = fieldInfo[5];
				if(col.equals("Header")){
					displayFieldInfo = new DisplayFieldInfo(meaname,null,label,headerInfo);
					displayFieldInfo.setRenderType(valueAlign);
					displayFieldInfo.setProperties(resource);
					DisplayFieldInfo titleInfo = new DisplayFieldInfo(null,null,label,null);
					titleInfo.setFieldType(9);
					displayFieldInfo.setTitle(titleInfo);
					displayFieldInfo.setSummaryInfo(true,null,null);
					if(!clo.trim().equals("")) {
						displayFieldInfo.setShowSummaryColumn(2);
						displayFieldInfo.setDetailColumnIndex(Integer.parseInt(clo));
					}
					else 
						displayFieldInfo.setShowSummaryColumn(1);
					headerInfo.addDisplayInfo(displayFieldInfo);
				}
				else if(col.equals("Footer")) {
					displayFieldInfo = new DisplayFieldInfo(meaname,null,label,footerInfo);
					displayFieldInfo.setRenderType(valueAlign);
					displayFieldInfo.setProperties(resource);
					displayFieldInfo.setSummaryInfo(true,null,null);
					boolean indiTitle = true;
					if(option == 1) {
						if(type.equals("M")){	
							BLNode node = ds.getRefDataElementWithScope(guuid,rptid,blName,2,meaname,keyword);
							String func = null;
							if(node.getElementType() == 5){
								func = ((MeasureInfo)node).getAggFunction();
							}
							displayFieldInfo.setSummaryInfo(true,func,null);
							if(node.getElementType() == 5)
								displayFieldInfo.setSumOnFieldName(((MeasureInfo)node).getRefMappingName());
							// display one title, if there are several fields with the same aggfunc
							for(int j = 0; j < footerInfo.getDisplayInfos().size(); j ++){ 
								DisplayFieldInfo sibling = footerInfo.getDisplayInfo(j);
								if(sibling.getAggFunc() != null && func != null && sibling.getAggFunc().equals(func)) {
									indiTitle = false; 
									break;
								}
							}
						}
					}
					if(indiTitle) {
						DisplayFieldInfo titleInfo = new DisplayFieldInfo(null,null,label,null);
						titleInfo.setFieldType(9);
						displayFieldInfo.setTitle(titleInfo);
					}
					if(!clo.trim().equals("")) {
						displayFieldInfo.setShowSummaryColumn(2);
						displayFieldInfo.setDetailColumnIndex(Integer.parseInt(clo));
					}
					else 
						displayFieldInfo.setShowSummaryColumn(1);
					footerInfo.addDisplayInfo(displayFieldInfo);
				}
			}
			else {
				// Other layouts put every report summary in the footer with its own title; the
				// summary layout hides the summary column (0).
				displayFieldInfo = new DisplayFieldInfo(meaname,null,label,footerInfo);
				displayFieldInfo.setRenderType(valueAlign);
				displayFieldInfo.setProperties(resource);
				DisplayFieldInfo titleInfo = new DisplayFieldInfo(null,null,label,null);
				titleInfo.setFieldType(9);
				displayFieldInfo.setTitle(titleInfo);
				String func = null;
				if(type.equals("M")){	
					BLNode node = ds.getRefDataElementWithScope(guuid,rptid,blName,2,meaname,keyword);
					
					if(node.getElementType() == 5){
						MeasureInfo measure = (MeasureInfo)node;
						func = measure.getAggFunction();
						displayFieldInfo.setSumOnFieldName(measure.getRefMappingName());
					}	
				}
				displayFieldInfo.setSummaryInfo(true,func,null);
				if(table.getCreateTableWay() == 3)
					displayFieldInfo.setShowSummaryColumn(0);
				footerInfo.addDisplayInfo(displayFieldInfo);
			}
		}
		table.addFooterInfo(footerInfo);
		
		String styleInForCrossTab = (String) ht.get("cstyle");
		String isInhForCrossTab = (String) ht.get("isInheritStyle");
		String isReplaceCur = (String) ht.get("isReplaceCurrent");
		if(!"true".equals(isInhForCrossTab))
			isInhForCrossTab = "false";
		if(!"true".equals(isReplaceCur))
			isReplaceCur = "false";
		if(styleInForCrossTab != null) {
			if(styleInForCrossTab.indexOf("Customize") < 0)
				styleInForCrossTab = ReportEnv.stylePath+styleInForCrossTab+".css";
			table.setStyle(styleInForCrossTab);
			table.setStyleInherit("true".equals(isInhForCrossTab));
			table.setClearCurStyle("true".equals(isReplaceCur));
		}
		
		//to add fields and groups
		Vector parentsVector = new Vector();
		Vector groups = new Vector();
		//tip setting the table-info to the parent vector
		parentsVector.add(table);
		int fLength = Integer.parseInt((String)ht.get("fs"));
		int currDR = -1;
		for(int i = 0;i<fLength;i++){
			fieldInfo = (String[] ) ht.get("F"+i);
			String meaname = fieldInfo[0];
			String type = fieldInfo[1];
			int parentIdx = Integer.parseInt(fieldInfo[2]);
			int defType = Type.Get(ds, guuid, rptid, keyword, blName, meaname);
			int valueAlign = 0;
			valueAlign = DefaultRenderType.Get(defType);
			
			String label = null;
			int groupId = 0;
			// For tables a group entry carries both a group id (fourth element) and a display
			// label (fifth).
			if(fieldInfo.length > 3){
				if(type.equals("G")){
					groupId = Integer.parseInt(fieldInfo[3]);
					label = DHTMLUtil.unescape(fieldInfo[4]);
				}else{
					label = DHTMLUtil.unescape(fieldInfo[3]);
				}
			}			
			if(type.equals("G")) {
				currentGroupInfo = new GroupInfo(meaname,null,groupId,null,true);
				currentGroupInfo.getGroupFieldInfo().setDisplayName(label);
				// Layout 0 uses group headers only; layouts 1 to 3 also create group columns.
				// Layouts 1 and 3 combine the header, and layout 1 also turns off repeating the
				// group value.
				if(table.getCreateTableWay() == 0){
					currentGroupInfo.setCreateGroupColumn(false);
					currentGroupInfo.setCombineGroupHeader(false);
				}else if(table.getCreateTableWay() == 1){
					currentGroupInfo.setCreateGroupColumn(true);
					currentGroupInfo.setCombineGroupHeader(true);
					currentGroupInfo.getGroupFieldInfo().setProperty("Repeat","false");
				}else if(table.getCreateTableWay() == 2){
					currentGroupInfo.setCreateGroupColumn(true);
					currentGroupInfo.setCombineGroupHeader(false);
				}else if(table.getCreateTableWay() == 3){
					currentGroupInfo.setCreateGroupColumn(true);
					currentGroupInfo.setCombineGroupHeader(true);
				}
				//to init the headerInfo and footerInfo
				HeaderInfo addedHeader = new HeaderInfo(new Vector());
				addedHeader.setWidth(width);
				addedHeader.setHeight(height);
				currentGroupInfo.addHeaderInfo(addedHeader);
				FooterInfo addedFooter = new FooterInfo(new Vector());
				addedFooter.setWidth(width);
				addedFooter.setHeight(height);
				currentGroupInfo.addFooterInfo(addedFooter);
						
				if(customizeIndent)
					currentGroupInfo.setIndentSize(indentSize);
				else{
					Hashtable resource = ds.getResouceDefaultProps(guuid,rptid,blName,2,meaname,keyword);
					currentGroupInfo.setIndentSize(Integer.parseInt((String)resource.get(PropertyNames.getDefinitionName(PropertyNames.Width))));
				}
				
				// "VERTICAL_TO_DETAIL" "true" marks each new group header as vertical to the
				// detail.
				if(ht.get("VERTICAL_TO_DETAIL") != null && ht.get("VERTICAL_TO_DETAIL").equals("true"))
					addedHeader.setVerticalToDetail(true);
				else
					addedHeader.setVerticalToDetail(false);	
			
				//to add it with parent
				GroupInfo parent = null;
				Object object = parentsVector.get(parentIdx);
				if(object instanceof TableInfo)
		   			((TableInfo)object).addChild(currentGroupInfo); 
		   		else if(object instanceof GroupInfo) {
		   			parent = (GroupInfo)object;
		   			parent.addChild(currentGroupInfo);
		   		}		
				//to add it to the parent vector
		   		parentsVector.add(currentGroupInfo);
		   		groups.add(currentGroupInfo);
		   	}else if(type.equals("DR")){
					detailInfo = new DetailInfo(new Vector(),false,false,false);
					detailInfo.setWidth(width);
					detailInfo.setHeight(height);
					if(parentIdx > 0){
						currentGroupInfo = (GroupInfo)parentsVector.get(parentIdx);
		   				currentGroupInfo.addChild(detailInfo);
					}
		   			else if(table == parentsVector.get(parentIdx)){
		   				table.addChild(detailInfo);
		   			}
					// The summary layout keeps detail rows but marks them invisible.
					if(table.getCreateTableWay() == 3) 
						detailInfo.setProperty("Invisible","true");
					parentsVector.add(detailInfo);
					currDR = parentIdx;
			}else if((type.equals("D") ||type.equals("M")) && currDR !=-1 && parentIdx > currDR ){
						detailInfo = (DetailInfo)parentsVector.get(parentIdx);
						if(parentIdx > currDR){
							Hashtable hash  = ds.getResouceDefaultProps(guuid,rptid,blName,2,meaname,keyword);
							// Detail fields are created with the table header info and the field's
							// default render alignment.
							displayFieldInfo = new DisplayFieldInfo(meaname ,null,label,headerInfo);
							displayFieldInfo.setRenderType(valueAlign);
							displayFieldInfo.setProperties(hash);
							detailInfo.addDisplayInfo(displayFieldInfo);
						}
			}else if((type.equals("D") || type.equals("M")) && (currDR == -1 || parentIdx <= currDR)){
						Hashtable hash = ds.getResouceDefaultProps(guuid,rptid,blName,2,meaname,keyword);			
						currentGroupInfo = (GroupInfo)parentsVector.get(parentIdx);
						// Group-level fields in the group-left layout follow the band named in the
						// entry; the header band is created on demand like the footer.
						if(option == 1 && fieldInfo.length > 5) {
							String col = fieldInfo[4];
							String clo = fieldInfo[5];
							if(col.equals("Header")){
								HeaderInfo groupHeaderInfo = null;
								Vector headerInfos = currentGroupInfo.getHeaderInfos();
								if(headerInfos == null || headerInfos.size() == 0){
									groupHeaderInfo = new HeaderInfo(new Vector());
									groupHeaderInfo.setWidth(width);
									groupHeaderInfo.setHeight(height);
									currentGroupInfo.addHeaderInfo(groupHeaderInfo);
								}else{
									groupHeaderInfo = currentGroupInfo.getHeaderInfo(0);
								}
								displayFieldInfo = new DisplayFieldInfo(meaname,null,label,null);
								displayFieldInfo.setFieldType(10);
								displayFieldInfo.setShowSummaryColumn(2);
								displayFieldInfo.setDetailColumnIndex(Integer.parseInt(clo));
								if(type.equals("M")){	
									BLNode node = ds.getRefDataElementWithScope(guuid,rptid,blName,2,meaname,keyword);
									String func = null;
									if(node.getElementType() == 5){
										MeasureInfo measure = (MeasureInfo)node;
										func = measure.getAggFunction();
										displayFieldInfo.setSummaryInfo(true,func,null);
										displayFieldInfo.setSumOnFieldName(measure.getRefMappingName());
									}
									if(label != null && !label.equals("")){
										DisplayFieldInfo infoTitle = new DisplayFieldInfo(null,null,label,null);
										infoTitle.setFieldType(9);
										displayFieldInfo.setTitle(infoTitle);
									}							
								}
								displayFieldInfo.setRenderType(valueAlign);
								displayFieldInfo.setProperties(hash);
								groupHeaderInfo.addDisplayInfo(displayFieldInfo);
							}
							else if(col.equals("Footer")) {
								Vector footerInfos = null;
								footerInfos = currentGroupInfo.getFooterInfos();
								if(footerInfos == null || footerInfos.size() == 0){
									footerInfo = new FooterInfo(new Vector());
									footerInfo.setWidth(width);
									footerInfo.setHeight(height);
									currentGroupInfo.addFooterInfo(footerInfo);
								}else{
									footerInfo = currentGroupInfo.getFooterInfo(0);
								}
								
								displayFieldInfo = new DisplayFieldInfo(meaname,null,label,null);
								displayFieldInfo.setFieldType(10);
								displayFieldInfo.setShowSummaryColumn(2);
								displayFieldInfo.setDetailColumnIndex(Integer.parseInt(clo));
								if(type.equals("M")){	
									BLNode node = ds.getRefDataElementWithScope(guuid,rptid,blName,2,meaname,keyword);
									String func = null;
									if(node.getElementType() == 5){
										MeasureInfo measure = (MeasureInfo)node;
										func = measure.getAggFunction();
										displayFieldInfo.setSummaryInfo(true,func,null);
										displayFieldInfo.setSumOnFieldName(measure.getRefMappingName());
									}		
									if(label != null && !label.equals("")){
										boolean indiTitle = true;
										if(option == 1) {
											//display one title, if there are several fields with the same aggfunc
											for(int j = 0; j < footerInfo.getDisplayInfos().size(); j ++){
												DisplayFieldInfo sibling = footerInfo.getDisplayInfo(j);
												if(sibling.getAggFunc() != null && func != null && sibling.getAggFunc().equals(func)) {
													indiTitle = false;
													break;
												}
											}
										}
										if(indiTitle) {
											DisplayFieldInfo infoTitle = new DisplayFieldInfo(null,null,label,null);
											infoTitle.setFieldType(9);
											displayFieldInfo.setTitle(infoTitle);
										}
									}							
								}
								displayFieldInfo.setRenderType(valueAlign);
								displayFieldInfo.setProperties(hash);
								footerInfo.addDisplayInfo(displayFieldInfo);
							}
						}
						else {
							Vector footerInfos = null;
							footerInfos = currentGroupInfo.getFooterInfos();
							if(footerInfos == null || footerInfos.size() == 0){
								footerInfo = new FooterInfo(new Vector());
								footerInfo.setWidth(width);
								footerInfo.setHeight(height);
								currentGroupInfo.addFooterInfo(footerInfo);
							}else{
								footerInfo = currentGroupInfo.getFooterInfo(0);
							}
							displayFieldInfo = new DisplayFieldInfo(meaname,null,label,null);
							displayFieldInfo.setFieldType(10);
							// Show-summary-column is 1 for layout 0, 0 for layouts 2 and 3, and
							// left unset for the rest.
							if(table.getCreateTableWay() == 0){
								displayFieldInfo.setShowSummaryColumn(1);
							}else if(table.getCreateTableWay() == 2){
								displayFieldInfo.setShowSummaryColumn(0);
							}else if(table.getCreateTableWay() == 3){
								displayFieldInfo.setShowSummaryColumn(0);
							}
							if(type.equals("M")){	
								BLNode node = ds.getRefDataElementWithScope(guuid,rptid,blName,2,meaname,keyword);
								String func = null;
								if(node.getElementType() == 5){
									MeasureInfo measure = (MeasureInfo)node;
									func = measure.getAggFunction();
									displayFieldInfo.setSummaryInfo(true,func,null);
									displayFieldInfo.setSumOnFieldName(measure.getRefMappingName());
								}
								if(label != null && !label.equals("")){
									DisplayFieldInfo infoTitle = new DisplayFieldInfo(null,null,label,null);
									infoTitle.setFieldType(9);
									displayFieldInfo.setTitle(infoTitle);
								}
							}
							displayFieldInfo.setRenderType(valueAlign);
							displayFieldInfo.setProperties(hash);
							// In the summary layout group k sits at parentsVector position k+1, so
							// groups.get(parentIdx-1) is the field's group. With several groups, a
							// field of the last group goes into its header and others into their
							// footers. Example: two groups, parent 2 gives the header of group 2
							// and parent 1 the footer of group 1.
							if(table.getCreateTableWay() == 3){
								if(groups.size() > 1){
									if(parentIdx == groups.size())
										((GroupInfo)groups.get(parentIdx-1)).getHeaderInfo(0).addDisplayInfo(displayFieldInfo);
									else 
										((GroupInfo)groups.get(parentIdx-1)).getFooterInfo(0).addDisplayInfo(displayFieldInfo);
								}
								else 
									((GroupInfo)groups.get(parentIdx-1)).getHeaderInfo(0).addDisplayInfo(displayFieldInfo);
							}
							else
								footerInfo.addDisplayInfo(displayFieldInfo);
						}
					}
   		}
		table.setAlignSummaryVertically(alignSummaryValue);
		
		return table;
	}
	
   /**
    * 
    * get crosstable informaton
    * 
    */
	private static CrosstableInfo getCrosstableInfo(Hashtable ht){
		// Translates the crosstab definition: column fields become X-axis headers and row fields
		// Y-axis headers, with sort 0 and 1 kept and any other sort sent as 3. A non-blank label
		// becomes the title. The definition's style is also copied into ht under "cstyle" for
		// callers that read it later.
		Vector topXOffset = new Vector();
		Vector topYOffset = new Vector();
		Vector summaries = new Vector();

		String crosstabDefStr = (String) ht.get("crosstabDef");
		
		CrosstabDef crosstabDef = CrosstabDef.parse(crosstabDefStr);
		String style = crosstabDef.getStyle();
		if(style!=null){
			ht.put("cstyle", style);
		}
		
		List colFields = crosstabDef.getColumnFields();
		if(colFields != null){
			for(Iterator iter = colFields.iterator();iter.hasNext();){
				FieldDef colField = (FieldDef)iter.next();
				CTHdFldInfo ctHdFldInfo = new CTHdFldInfo("",true);
				ctHdFldInfo.set_blColumnName(colField.getField().getMappingName());
				ctHdFldInfo.set_sortOrder(colField.getSort() == 0 ?
						 0 :colField.getSort() == 1 ? 1:3) ;
				if(colField.getLabel()!=null&&!colField.getLabel().equals(""))
					ctHdFldInfo.set_title(colField.getLabel());
				topXOffset.add(ctHdFldInfo);
			}
		}
		
		List rowFields = crosstabDef.getRowFields();
		if(rowFields != null){
			for(Iterator iter = rowFields.iterator();iter.hasNext();){
				FieldDef rowField = (FieldDef)iter.next();
				CTHdFldInfo ctHdFldInfo = new CTHdFldInfo("",false);
				ctHdFldInfo.set_blColumnName(rowField.getField().getMappingName());
				ctHdFldInfo.set_sortOrder(rowField.getSort() == 0 ?
						 0 :rowField.getSort() == 1 ? 1:3) ;
				if(rowField.getLabel()!=null&&!rowField.getLabel().equals(""))
					ctHdFldInfo.set_title(rowField.getLabel());
				topYOffset.add(ctHdFldInfo);
			}
		}
		
		List sumFields = crosstabDef.getSummaryFields();
		if(sumFields != null){
			for(Iterator iter = sumFields.iterator();iter.hasNext();){
				FieldDef summaryField = (FieldDef)iter.next();
				CTSumFldInfo ctsumFldInfo = new CTSumFldInfo();
				ctsumFldInfo.set_blColumnName(summaryField.getField().getMappingName());
				if(summaryField.getLabel()!=null&&!summaryField.getLabel().equals(""))
					ctsumFldInfo.set_label(summaryField.getLabel());
				summaries.add(ctsumFldInfo);
			}
		}
		CrosstableInfo crosstableInfo = new CrosstableInfo(null,null,
				null,topXOffset,topYOffset, summaries);
		crosstableInfo.setHorizontal(false);
		crosstableInfo.setPosition(2);
		return crosstableInfo;	
	}
	/**
	 * Keys are prefixed "category" or "series"; without an order key null is returned. Example:
	 * order "descending", select type "Top", select value "5" give order 1, TOP_N and N = 5. The
	 * select type and select value keys must be present, and an unknown order gives -1.
	 */
	public static GroupInfo getGroupInfo(Hashtable ht,boolean isCategory){
		String flag = isCategory?"category":"series";
		Object order = ht.get(flag+"order");
		if(order == null) {
			return null;
		}
		else {
			int orderType = -1;
			if(((String)order).equals("ascending")) {
				orderType = 0;
			}
			else if(((String)order).equals("descending")) {
				orderType = 1;
			}
			else if(((String)order).equals("nosort")) {
				orderType = 3;
			}
			
			GroupInfo gi = new GroupInfo(null,null,orderType);
			
			//Filter
			String selectntype = (String)ht.get(flag+"selectntype");
			String ffyType = null;
			if(selectntype.equals("All")) {
				ffyType = "ALL";
			}
			else if(selectntype.equals("Top")) {
				ffyType = "TOP_N";
			}
			else if(selectntype.equals("Bottom")) {
				ffyType = "BOTTOM_N";
			}
			gi.getAdvOption().setSelectType(ffyType);
			
			String selectnvalue = (String)ht.get(flag+"selectnvalue");
			gi.getAdvOption().setSelectN(Integer.parseInt(selectnvalue));
			
			//Base on
			boolean baseOn = Boolean.valueOf((String)ht.get(flag+"is_baseon")).booleanValue();
			if(baseOn) {
				String baseOnItem = (String)ht.get(flag+"baseon");
				String _baseOnOrder = (String)ht.get(flag+"baseonorder");
				int baseOnOrder = (_baseOnOrder.equals("ascending")?0:
									(_baseOnOrder.equals("descending")?1:3));
				gi.addSortInfo(new SortInfo(baseOnItem,baseOnOrder));
			}
			
			//Other
			boolean isOtherName = Boolean.valueOf((String)ht.get(flag+"is_other")).booleanValue();
			gi.getAdvOption().setKeepOthers(isOtherName);
			if(isOtherName) {
				String otherName = (String)ht.get(flag+"other");
				gi.getAdvOption().setOtherName(otherName);
			}
			return gi;
		}
	}
	
	/**
    * 
    * get the definition used for chart  
    * 
    */
	public static ChartDefinition getChartDefinition(Hashtable ht) throws JSONException, UserException {
		// The category (X) and series (Z) names start the definition. "pa" and "sa" list names
		// whose values sit under "pa_"+name and "sa_"+name. Primary entries are added with false
		// and secondary entries with true, each converted by ConvertChartValues.
		String isDetail = (String) ht.get("isDetail");
		boolean detail = false;
		if(isDetail != null)
			detail = Boolean.valueOf(isDetail).booleanValue();
		
		String x = (String) ht.get("X");
		String z = (String) ht.get("Z");
		ChartDefinition cdef = new ChartDefinition(x,z);
		
		Object pao = ht.get("pa");
		String[] paArray = new String[0];
		if(pao instanceof String) {
			paArray = new String[1];
			paArray[0] = (String)pao;
		}
		else if (pao instanceof String[]) {
			paArray = (String[])pao;
		}
		
		Object sao = ht.get("sa");
		String[] saArray = new String[0];
		if(sao instanceof String) {
			saArray = new String[1];
			saArray[0] = (String)sao;
		}
		else if (sao instanceof String[]) {
			saArray = (String[])sao;
		}
		
		for(int i = 0; i < paArray.length; i ++) {
			Vector value = new Vector();
			Object va = ht.get("pa_"+paArray[i]);
			if (va instanceof String) {
				value.add(va);
			}
			else if(va instanceof String[]) {
				String vArray[] = (String[])va;
				for(int j = 0; j < vArray.length; j ++) {
					value.add(vArray[j]);
				}
			}
			cdef.addType(paArray[i], ConvertChartValues(value), false, -1);
		}
		for(int i = 0; i < saArray.length; i ++) {
			Vector value = new Vector();
			Object va = ht.get("sa_"+saArray[i]);
			
			if (va instanceof String) {
				value.add(va);
			}
			else if(va instanceof String[]) {
				String vArray[] = (String[])va;
				for(int j = 0; j < vArray.length; j ++) {
					value.add(vArray[j]);
				}
			}			
			cdef.addType(saArray[i], ConvertChartValues(value), true, -1);
		}
		
		String bulletData = (String)ht.get("bulletData");
		if(bulletData!=null&&!bulletData.equals(""))
			cdef.setDataSplitSize(bulletData);
		
		cdef.setDetail(detail);
		cdef.setBVData(true);

		return cdef;
	}
	
	/**
    * 
    * get request paramater for changing cross table to chart  
    * 
    */
	public static Hashtable getTurnToChartParams(DesignService ds, Hashtable ht, DHTMLRptSheet rptsheet)  throws JSONException, UserException {
		// Op 90 and the crosstab filter are set only when "from" is "crosstab"; any other source
		// sends op -1. The op is stored as an Integer. Style, inheritance and replacement follow
		// the same rules as chart insertion.
		String guuid = (String) ht.get("rptsetid");
		String rptid = (String) ht.get("rptname");
		
		String flag = (String) ht.get("from");
		String comp = (String) ht.get("com_inst_name");
		String dsid = (String) ht.get("dsid");
		JetRptObject jrobj = getComponent(ds, rptsheet, comp, dsid);
		
		String keyword = null;
		if(dsid != null) {
			keyword = DToolkit.getSubReportKey(rptsheet, dsid);
		}
		
		int op = -1;
		String[] sfilter =null;
		if(flag.equals("crosstab")) {
			op = 90;
			sfilter = new String[]{"Crosstab"};
		}
		JetRptObject template = RptToolkit.getCrosstabLevelComponentBySubObject(jrobj, sfilter);
		ChartDefinition chartobj = getChartDefinition(ht);
		
		String style = (String) ht.get("cstyle");
		String isInhForChart = (String) ht.get("isInheritStyle");
		String isReplaceCur = (String) ht.get("isReplaceCurrent");
		Hashtable r = new Hashtable();		
		GroupInfo categoryGi = getGroupInfo(ht, true);
		if(categoryGi!=null)
			r.put("chart_category_group_info",categoryGi);
		GroupInfo seriesGi = getGroupInfo(ht,false);
		if(seriesGi!=null)
			r.put("chart_series_group_info",seriesGi);
		
		if(style != null) {
			if(style.indexOf("Customize") < 0)
				style = ReportEnv.stylePath+style+".css";
			r.put("style_name", style);
		}
		if(!"true".equals(isInhForChart))
			isInhForChart = "false";
		if(!"true".equals(isReplaceCur))
			isReplaceCur = "false";
		r.put("style_inherit", isInhForChart);
		r.put("replace_current_style", isReplaceCur);
		
		r.put("rpt_set_id", guuid);
		r.put("rpt_name", rptid);
		r.put("comp_name", template.getInstName());
		if(keyword != null)
			r.put("engine_keyword",keyword);
		r.put("chart_infomation",chartobj);
		r.put("op",new Integer(op));
		return r;
	}
	
	/**
    * 
    * get request paramater for changing chart to cross table  
    * 
    */
	public static Hashtable getTurnToCrosstabParams(DesignService ds, Hashtable ht, DHTMLRptSheet rptsheet) {
		// Op 91 is set only when "from" is "chart". A style with '*' after its first character
		// becomes an XSD style name, for example "Blue*Dark" gives stylePath + "Blue_Darkstl.xsd".
		// Inheritance and replacement come from the definition, not from request keys.
		String guuid = (String) ht.get("rptsetid");
		String rptid = (String) ht.get("rptname");
		String flag = (String) ht.get("from");
		String comp = (String) ht.get("com_inst_name");
		String dsid = (String) ht.get("dsid");
		
		JetRptObject jrobj = getComponent(ds, rptsheet, comp, dsid);
		
		String keyword = null;
		if(dsid != null) {
			keyword = DToolkit.getSubReportKey(rptsheet, dsid);
		}
		
		int op = -1;
		String[] sfilter =null;
		if(flag.equals("chart")) {
			op = 91;
			sfilter = new String[]{"Chart"};
		}
		JetRptObject template = RptToolkit.getCrosstabLevelComponentBySubObject(jrobj, sfilter);		
		
		CrosstabDef crosstabDef = CrosstabDef.parse((String) ht.get("crosstabDef"));
		String style = crosstabDef.getStyle();
		
		CrosstableInfo crosstableInfo = getCrosstableInfo(ht);
		
		Hashtable r = new Hashtable();		
		if(style != null) {
			if(style.indexOf("Customize") < 0)
			{
				if(style.indexOf('*') > 0)
				{
					String styleName = style.replace('*', '_') + "stl.xsd";
					style = ReportEnv.stylePath+styleName;
				}
				else
					style = ReportEnv.stylePath+style+".css";
			}
			crosstableInfo.setStyle(style);
			crosstableInfo.setStyleInherit(crosstabDef.isInheritStyle());
			crosstableInfo.setClearCurStyle(crosstabDef.isReplaceCurrentStyle());
		}
		
		r.put("rpt_set_id", guuid);
		r.put("rpt_name", rptid);
		r.put("comp_name", template.getInstName());
		if(keyword != null)
			r.put("engine_keyword",keyword);
		r.put("crosstab_infomation",crosstableInfo);
		r.put("op",new Integer(op));
		return r;
	}	
	public static JetRptObject getComponent(DesignService ds, DHTMLRptSheet rptsheet,
	       String comp, String dsid) {
	    // A component name takes precedence over dsid; with neither, null is returned.
	    JetRptObject ob = null;
	    if(comp != null) {
	        ob = RptToolkit.getComponentByName(ds.
					getReportSetById(rptsheet.getRptSetId()).getReport(rptsheet.getRptId()),
					comp);
	    }
	    else if(dsid != null) {
	        JRObjectResult jrObject = rptsheet.getRstObj(dsid);
			ob = (JetRptObject)jrObject.getTemplate();
	    }
	    return ob;
	}
	protected static String getDisplayName(DesignService ds,String defaultName,String guuid, String rptname,
			String reprotObjectId,String bvId){
		// Returns the business display name configured in the component for defaultName, or
		// defaultName itself when there is no match or the lookup throws.
		DisplayNameInformation dni; 
		try {
			dni = ds.getDisplayNameInfomationInComponent(guuid,rptname,reprotObjectId,bvId);
		} catch (JRScheduleException e) {
			return defaultName;
		}
		Vector info = dni.getDisplayNames();
		for (int i = 0; i < info.size(); ++i) {
			DisplayName dn = (DisplayName)info.get(i);
			if(dn.getBlColumnName().equals(defaultName)){
				return dn.getBlDisplayName();
			}
		}
		return defaultName;
	}
	
    static EngineDrillValueInfo getDrillValueInfo(JRObjectResult jrObject,
            String templateObjectName, boolean filterDateDimension)
    {
        // A chart area contributes its single column and real value. Fields, sections and table
        // rows contribute their group chain, and other results an empty chain with a trace
        // message. filterDateDimension keeps only the first group; otherwise every group is added
        // in chain order.
        List valueList = new ArrayList();
        if (jrObject instanceof ChartAreaResultObject)
        {
            ChartAreaResultObject cao = (ChartAreaResultObject) jrObject;
            EngineDrillValue value = new EngineDrillValue(cao.getBlColumnName
                    (), cao.getMappingName());
            value.setValue(cao.getRealValue());
            valueList.add(value);
        }
        else
        {
			jet.dataengine.api.group.GroupInfo[] gInfos = null;
			if (jrObject instanceof DSDBField)
			    gInfos = ((DSDBField)jrObject).getGroupInfoChain();
			else if (jrObject instanceof DSSection)
			    gInfos = ((DSSection)jrObject).getGroupInfoChain();
			else if (jrObject instanceof DSTableRow)
			    gInfos = ((DSTableRow)jrObject).getGroupInfoChain();
			else
			    gInfos = null;
			
			if (gInfos == null)
			{
			    gInfos = new jet.dataengine.api.group.GroupInfo[0];
			    if (JDLog.isTrace(5))
			        JDLog.trace(5, 34930023,
						"Cannot get GroupInfo from JRObjectResult::" +
						jrObject.getClass().getName());
			}
			
			if (filterDateDimension)
			{
			    if (gInfos.length > 0)
			    {
			        jet.dataengine.api.group.GroupInfo gi = gInfos[0];
			        EngineDrillValue value = new EngineDrillValue(gi
			                .getQualifiedName(), gi.getMappingName());
			        value.setValue(gi.getGroupValue());
			        valueList.add(value);
			    }
			}
			else {
				for (int i = 0; i < gInfos.length; i++)
				{
					jet.dataengine.api.group.GroupInfo gi = gInfos[i];
					EngineDrillValue value = new EngineDrillValue(gi
							.getQualifiedName(), gi.getMappingName());
					value.setValue(gi.getGroupValue());
					valueList.add(value);
				}
			}
        }
        
		EngineDrillValueInfo dvi = new EngineDrillValueInfo(
				templateObjectName);
		dvi.setValueList(valueList);
		
		return dvi;
    }
	
	static String getGoToNLSValue(DbValue gotoValue,DHTMLRptSheet rptsheet,String reportObjectId,JetRptObject template) {
		// A null value is shown as "NULL", otherwise it is formatted with the sheet encoding. When
		// NLS is enabled the first translated entry replaces it.
		String realStr = null;
		if(gotoValue.isNull()) {
			realStr = "NULL";
		}
		else {
			realStr = DataTools.parseValueToString(gotoValue,rptsheet.encoding);	
		}
		
		if(rptsheet.enableNLS) {
			String column = gotoValue.getColDesc().getColName();
			List nlsValue = new ArrayList();
			nlsValue.add(realStr);
			List value = getGoToNLSValue(column,
					rptsheet,
					reportObjectId,
					template,
					nlsValue);
			if(value != null && value.size()>0) {
				realStr = (String)value.get(0);
			}
		}
		return realStr;
	}
	
	static List getGoToNLSValue(String columnName,
			DHTMLRptSheet rptsheet,
			String reportObjectId,
			JetRptObject template,
			List value) {
		// Returns the list unchanged when NLS is off, the list is empty or the universe cannot be
		// found; otherwise values are translated at catalog level for the component's dataset,
		// column and engine locale.
		if(!rptsheet.enableNLS||value == null||value.size() == 0) {
			return value;
		}
		else {
			String rptSetId = rptsheet.getRptSetId(), rptId = rptsheet.getRptId();
			DHTMLService server = DHTMLService.getInstance();			
			JetUUniverse univ = null;
			try {
				univ = server.ds.getUniverse(rptSetId, rptId,reportObjectId);
			}catch(JRScheduleException ex) {}
			
			if(univ != null) {
				Locale l = rptsheet.getRptSet().getEngineLocale();
				DataSet ds = ReportTools.getDataSet(template);
				value = NLSKit.getCatalogLevelNLSValues(univ, ds.getDataSourceName(),ds.getQueryName() ,ds.getBlName(), 0, columnName, l, value); 
			}
		}
		return value;
	}
	
	static String getParamLableText(ParameterInfo pinfo){
		// Falls back from prompt text to display name to name whenever the earlier one is null or
		// blank.
		String text = pinfo.getPromptText();
		if(text == null || text.trim().length() == 0){
			text = pinfo.getDisName();
			if(text == null || text.trim().length() == 0){
				text = pinfo.getName();
			}
		}
		return text;
	}
	private static ParamFormInfo getParamFormInfo(ParamFormControlDef fcd){
		// For forms spanning other reports, parameter names are grouped by report file name, while
		// labels and data sources are keyed by parameter name alone. A submit button, when
		// requested, is a field of type 9.
		ParamFormInfo pfi = null;
		List params = fcd.getParams();
		if(fcd.isOther()){
			List otherReports = fcd.getOtherReports();
			Map paramNameMap = new HashMap();
			Map paramLabelMap = new HashMap();
			Map paramDatasourceMap = new HashMap();
			List paramList = new ArrayList();
			int len = params == null ? 0 : params.size();
			for(int i=0;i<len;i++){
				ParamControlDef pcd = (ParamControlDef)params.get(i);
				ParameterInfo pinfo = pcd.getParameterInfo();
				String rptName = FileUtil.getFileName(pcd.getRptSetResourceName());
				List names = (List)paramNameMap.get(rptName);
				if(names == null){
					names = new ArrayList();
					paramNameMap.put(rptName, names);
				}
				String paramName = pinfo.getName();
				names.add(paramName);
				paramLabelMap.put(paramName, getParamLableText(pinfo));
				paramDatasourceMap.put(paramName, pinfo.getDataSource());
				paramList.add(paramName);
			}
			pfi = new ParamFormInfo(otherReports, paramNameMap, paramDatasourceMap, paramLabelMap, paramList);
		
		}
		else{
			Map paramLabelMap = new HashMap();
			Map paramDatasourceMap = new HashMap();
			List paramList = new ArrayList();
			int len = params == null ? 0 : params.size();
			for(int i=0;i<len;i++){
				ParamControlDef pcd = (ParamControlDef)params.get(i);
				ParameterInfo pinfo = pcd.getParameterInfo();
				String paramName = pinfo.getName();
				paramLabelMap.put(paramName, getParamLableText(pinfo));
				paramDatasourceMap.put(paramName, pinfo.getDataSource());
				paramList.add(paramName);			
			}
			pfi = new ParamFormInfo(paramDatasourceMap, paramLabelMap, paramList);
		
		}
		if(fcd.isIncludeSubmit()){
			DisplayFieldInfo dffi = new DisplayFieldInfo(null, null, null,null);
			dffi.setFieldType(9);
			pfi.setSubmitButton(dffi);
		}
		return pfi;
	}
	/**
	    * Convert the JSON descriptions of chart values
	    * to arrays of {value type, name, value}.
	    */
		public static List ConvertChartValues(List orainalValues) throws JSONException {
			// Each entry is a JSON String. A null AdditionalType means a plain business column,
			// sent as {"0", blname, blname}. The constant type gives {"1", AdditionalName,
			// AdditionalValue}, and any other type gives {"2", AdditionalName, AdditionalBaseOn}.
			List newValues = new ArrayList();
			for(int i = 0; i < orainalValues.size(); i ++) {
				String value = (String)orainalValues.get(i);
				
				JSONObject json = new JSONObject(value);
				String AdditionalName = json.getString("AdditionalName");
				String AdditionalType = json.getString("AdditionalType");
				if(AdditionalType == null) {
					String BlName = json.getString("blname");
					newValues.add(new String[]{String.valueOf(0), BlName, BlName});
				}
				else if(ChartConstant.equals(AdditionalType)) {
					String AdditionalValue = json.getString("AdditionalValue");
					newValues.add(new String[]{String.valueOf(1), AdditionalName, AdditionalValue});
				}
				else {
					String AdditionalBaseOn = json.getString("AdditionalBaseOn");
					newValues.add(new String[]{String.valueOf(2), AdditionalName, AdditionalBaseOn});
				}				
		  }
		  return newValues;
	}
	
}

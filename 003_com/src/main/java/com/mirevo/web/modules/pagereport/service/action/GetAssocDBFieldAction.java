/*
 * Describes the data field behind an object, named by dsid, on a displayed report sheet. The
 * action maps the sheet object back to its design object and climbs to the enclosing data
 * component. It then either describes a DB field directly or, inside a table, finds the field of
 * the same column through the table's cells. buildFieldDef reports format, column name, SQL type,
 * resource type, data source, query and business view. A description is returned under "field";
 * otherwise the result is empty, and a JRScheduleException is logged and returned as error 327682.
 */
package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetString;
import jet.ireport.IDataContainer;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;

public class GetAssocDBFieldAction extends AbstractAction {
	protected ActionResult _doAction(ActionParameter actionParam){
		String sessionID = this.proc.getPID();
		String rptsetid = (String)actionParam.getParameter("jrd_rptsetid");
		String rptpage = (String)actionParam.getParameter("jrd_reportid");
		JSONObject jsonObj = (JSONObject)actionParam.getParameter("jrd_objdef");
		String dsid = jsonObj.getString("dsid");
		DHTMLService dsv = DHTMLService.getInstance();
		DesignService ds = dsv.ds;
		KVMapDef rtnKVMap = null;
		
		DHTMLRptSheet rptSheet;
		try{
			rptSheet = (DHTMLRptSheet)dsv.getDHTMLRptSheet(sessionID, rptsetid, rptpage);
			String univserId = null;
	
			JetRptReportSet rptSet = ds.getReportSetById(rptsetid);
			JetRptReport rpt = rptSet.getReport(rptpage);
			JetUUniverse uUni = ds.getUniverse(rptsetid, rptpage, univserId);
			// dsid names an object on the rendered sheet; its instance name maps it back to the
			// object in the report set's design.
			JetRptObject currFieldObj = (JetRptObject)rptSet.nameToObject(rptSheet.getJetRptObject(dsid).getInstName());
			JetRptObject dcObj = TemplateKit.getMatchedParentComponent(currFieldObj, TemplateKit.DCs);
			if(dcObj == null)
				return new ActionResultImpl();
			// A DB field is described directly with no business scope; any other object is handled
			// only when its data component is a table, and otherwise rtnKVMap stays null.
			if(currFieldObj instanceof JetRptDBField){
				rtnKVMap = buildFieldDef((JetRptDBField)currFieldObj, null, (IDataContainer)dcObj, rpt, rptSet, uUni);
			}else if(dcObj instanceof JetRptNewTable)
				rtnKVMap = buildTableDef(currFieldObj, (JetRptNewTable)dcObj, rpt, rptSet, uUni);
			
			// buildFieldDef never returns null, so inside a table a missing field still yields
			// "field" with an empty map; this stays null only when buildTableDef finds no
			// enclosing cell.
			if(rtnKVMap != null){
				KVMapDef fieldMap = new KVMapDef();
				fieldMap.put("field", rtnKVMap);
				return new ActionResultImpl(fieldMap);
			}
			return new ActionResultImpl();
		}catch(JRScheduleException e){
			WRException re = new WRException(327682, e);
			Logger.logE(re);
			return new ActionResultImpl(re);
		}
	}
	
	/**
	 * Resolves the field of a table column from any object inside one of its cells. The x index of
	 * the nearest TableCell ancestor picks the column. A group column is searched in its bound
	 * group and supplies its bound data name as business scope, and a detail column is searched in
	 * the details. Any other column type leaves the field null, and the method returns null only
	 * when there is no enclosing cell.
	 */
	private KVMapDef buildTableDef(JetRptObject currFieldObj, JetRptNewTable table, JetRptReport rpt, JetRptReportSet rptSet, JetUUniverse uUni){
		KVMapDef retKVMap = null;
		JetRptObject tblCell = TemplateKit.getMatchedParentComponent(currFieldObj, new String[]{"TableCell"});
		if(tblCell != null){
			int xIndex = ((JetRptTableCell)tblCell).getXIndex();
			JetRptTableColumn tblCol = table.getTableColumn(xIndex);
			JetRptField curField = null;
			String bizScope = null;
			if(tblCol instanceof JetRptTableGroupColumn){
				curField = findGroupColumnField(table, ((JetRptTableGroupColumn)tblCol).getBindGroupLevel(), xIndex);
				bizScope = ((JetRptTableGroupColumn)tblCol).getBindDataName();
			}else if(tblCol instanceof JetRptTableDetailColumn)
				curField = findDetailColumnField(table, xIndex);
			retKVMap = buildFieldDef(curField, bizScope, table, rpt, rptSet, uUni);
		}
		return retKVMap;
	}
	
	/**
	 * Builds the description map for one field. A null field gives an empty map. Format is added
	 * before the type check, so a field that is neither a DB nor a system field returns only its
	 * format. A system field takes its column name from bizScope.
	 */
	private KVMapDef buildFieldDef(JetRptField curField, String bizScope, IDataContainer dcObj, JetRptReport rpt, JetRptReportSet rptSet, JetUUniverse uUni){
		KVMapDef retKVMap = new KVMapDef();
		if(curField == null)
			return retKVMap;
		DataSet rptDS = dcObj.getBindedDataSet();
		JetString formatStr = (JetString)curField.getPropertyByName("Format");
		retKVMap.put("format", (String)formatStr.getObject());
		String colName = null;
		int sqlType;
		if(curField instanceof JetRptDBField){
			JetRptDBField dbField = (JetRptDBField)curField;
			// resource type 0: plain query, otherwise business view
			if(rptDS.getDataResourceType() == 0){
				colName = dbField.columnName.get();
			}else
				colName = dbField.blColumnName.get();
		}else if(curField instanceof JetRptSystemField){
			colName = bizScope;
		}else
			return retKVMap;
		
		sqlType = getSqlType(dcObj, uUni, colName);
		retKVMap.put("iname", colName);
		retKVMap.put("sqlType", sqlType);
		// The same resource type that chose the column name above is reported as scope.
		retKVMap.put("scope", rptDS.getDataResourceType());
		retKVMap.put("ds", rptDS.getDataSourceName());
		retKVMap.put("query", rptDS.getQueryName());
		retKVMap.put("bv", rptDS.getBlName());
		return retKVMap;
	}
	
	/**
	 * Searches every detail section under the table, at any depth, for a DB field in the cell at
	 * xIndex; the first detail that has one wins, and only DB fields are returned.
	 */
	private JetRptField findDetailColumnField(JetRptNewTable table, int xIndex){
		JetRptTableDetail detail = null;
		List details = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(table, JetRptTableDetail.class, details);
		Iterator ite = details.iterator();
		while(ite.hasNext()){
			detail = (JetRptTableDetail)ite.next();
			JetRptDBField field = findDBField(detail, xIndex);
			if(field != null)
				return field;
			findSystemField(detail, xIndex);
		}
		return null;
	}
	
	/**
	 * Looks in the group at index grpLevel and walks its header, footer and detail children in
	 * order. In each one, a type-9 system field at xIndex is preferred over a DB field, and the
	 * first section giving either wins.
	 */
	private JetRptField findGroupColumnField(JetRptNewTable table, int grpLevel, int xIndex){
		JetRptTableGroup tblGrp = (JetRptTableGroup)table.getGroups().get(grpLevel);
		List children = tblGrp.getChildren();
		for(int i = 0, len = children.size(); i < len; i++){
			JetContainable container = (JetContainable)children.get(i);
			if(container instanceof JetRptTableGroupHeader
					|| container instanceof JetRptTableGroupFooter
					|| container instanceof JetRptTableDetail){
				JetRptObject colContainer = findSystemField(container, xIndex);
				if(colContainer == null)
					colContainer = findDBField(container, xIndex);
				if(colContainer != null)
					return (JetRptField)colContainer;
			}
		}
		return null;
	}
	
	/**
	 * Only the first child cell whose x index equals xIndex is examined. Its first DB field
	 * descendant is returned, and if it has none the search ends with null without trying later
	 * cells in that column. Every child must be a table cell for the cast to hold.
	 */
	private JetRptDBField findDBField(JetContainable container, int xIndex){
		Vector vct = container.getChildren();
		Iterator ite = vct.iterator();
		while(ite.hasNext()){
			JetRptTableCell cell = (JetRptTableCell)ite.next();
			if(cell.getXIndex() != xIndex)
				continue;
			List coms = new ArrayList();
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(cell, JetRptDBField.class, coms);
			if(coms.size() > 0)
				return (JetRptDBField)coms.get(0);
			break;
		}
		return null;
	}
	
	/**
	 * Same first-cell rule as findDBField; among that cell's system fields, only one with field
	 * type 9 is returned.
	 */
	private JetRptSystemField findSystemField(JetContainable container, int xIndex){
		Vector vct = container.getChildren();
		Iterator ite = vct.iterator();
		while(ite.hasNext()){
			JetRptTableCell cell = (JetRptTableCell)ite.next();
			if(cell.getXIndex() != xIndex)
				continue;
			List coms = new ArrayList();
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(cell, JetRptSystemField.class, coms);
			if(coms.size() > 0){
				Iterator iteCom = coms.iterator();
				while(iteCom.hasNext()){
					JetRptSystemField field = (JetRptSystemField)iteCom.next();
					if(field.getFieldType() == 9)
						return field;
				}
			}
			break;
		}
		return null;
	}
	
	/**
	 * Returns -1 when the business scope built from the universe and container has no entity for
	 * colName; otherwise it returns the SQL type of that entity's column descriptor.
	 */
	private int getSqlType(IDataContainer dcObj, JetUUniverse uUni, String colName){
		Scope scope = DataKit.buildBusinessScope(uUni, dcObj);
		boolean prefix = scope.getScopeType() != 0;
		JetUResourceEntity resEntity = scope.getResourceEntity(colName, prefix);
		if(resEntity == null)
			return -1;
		return resEntity.getColDesc().getSqlType();
	}
}

/*
 * Converts report template components (charts including heat maps, tables, crosstabs, map markers
 * and multi-value containers) into adapter info objects. Those objects hold WMetaData entries and
 * ColumnDesc descriptors that describe the columns, patterns and groupings the data layer must
 * supply. Each public get…Info method walks its component's children and collects fields into meta
 * lists; tables, map markers and heat maps also link WGroupModelImpl objects into a chain of group
 * levels. appendMeta merges metas by runtime column name, so a repeated field only adds a pattern.
 * getFormulas gathers formula names from the caller's map, keyed by instance name, and
 * groupby-linked columns from LinkKit are skipped when their runtime name is in the filter set.
 * All methods are static and keep no state between calls.
 */
package com.mirevo.web.modules.component.service.util;

import chart.ChartDefinition;
import chart.ChartShowValueInfo;

import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.util.Pair;
import com.mirevo.web.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetImgProperty;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.CrosstabInfo;
import jet.dataservice.api.adapter.GMapInfo;
import jet.dataservice.api.adapter.MVContainerInfo;
import jet.dataservice.api.adapter.TableInfo;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.impl.adapter.ChartInfoImpl;
import jet.dataservice.impl.adapter.CrosstabInfoImpl;
import jet.dataservice.impl.adapter.GMapInfoImpl;
import jet.dataservice.impl.adapter.MVContainerInfoImpl;
import jet.dataservice.impl.adapter.TableInfoImpl;
import jet.dataservice.impl.adapter.WGroupModelImpl;
import jet.dataservice.impl.adapter.WMetaDataImpl;
import jet.dataservice.impl.adapter.expression.ColumnDesc;
import jet.ireport.IDataContainer;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.chart.JetRptChartGroupRect;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.chart.JetRptChartShValConditionalCtrl;
import jet.report.chart.JetRptChartShValFillColorFunction;
import jet.report.chart.JetRptChartShValRangeCtrlItems;
import jet.report.chart.JetRptChartShowValueFunc;
import jet.report.gmap.JetRptGMap;
import jet.report.gmap.JetRptGMarker;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.impl.DataElement;
import jet.util.nls.NLSApplyParam;

/**
 * This is static class which is used to convert template structure(JetRptChartPlatform, JetRptNewTable etc.) to WACDC data definition model. 
 * you can get the all of adapter info by calling this class . As a result,like chart, table, sun, just call 'getXXX' method of specific Class
 *
 */
public class AdapterInfoTool {
	
	/**
	 * Builds chart adapter info. Heat maps go to buildHeatMapInfo. Any other chart gets value
	 * metas from the runtime value names, value descriptors from the show-value list, extra
	 * descriptors for fill-color and linked columns, axis metas for category, series and motion,
	 * and the optional org-chart and real-time key metas. The condition map is attached in both
	 * branches before returning.
	 */
	public static ChartInfo getChartAdapterInfo(JetRptChartPlatform chartPlatform, Map formulaMap, Map conditionMap,
			DCScope scope, Set filterAtoms) {
		ChartInfoImpl chartInfo = null;
		ChartDefinition cd = chartPlatform.getChartDefinition();
		// A heat map is built by a separate routine and skips all the axis, sort and descriptor
		// setup below; only the condition map is added afterwards.
		if(cd.isHeatMapChart()){
			chartInfo = buildHeatMapInfo(chartPlatform, scope, formulaMap);
		}else{			
			chartInfo = new ChartInfoImpl();
			List valueMetas = new ArrayList();
			// The runtime value names come from the "RuntimeValue" property as a Vector of
			// strings. A null vector means no value metas are produced.
			Vector displayVal = (Vector) chartPlatform.getPropertyByName("RuntimeValue").getNormalObject();
			
			//runtime name
			int displayValSize = (displayVal == null) ? 0 : displayVal.size();
			String[] values = null;// it index should match to displayVal
			//return column name.
			List retColumnName=cd.getAllShowValues();
			// Flattens the per-show-value string arrays into one list, so entry i lines up with
			// runtime value name i. For example, arrays {"A","B"} and {"C"} give [A, B, C].
			List retList=new ArrayList();
			for(Iterator j=retColumnName.iterator();j.hasNext();){
				String[] curstr=(String[])j.next();
				for(int k=0;k<curstr.length;k++){
					retList.add(curstr[k]);
				}
			}
			
			// Each runtime value name is paired with the BL name at the same position in retList.
			// retList must therefore hold at least displayValSize entries, or get(i) throws
			// IndexOutOfBoundsException.
			if (displayValSize > 0) {
				values = new String[displayValSize];
				for(int i = 0; i < displayValSize; i++) {
					values[i] = (String) displayVal.get(i);		
					valueMetas.add(
							createAxisMeta(
									1,
									values[i],
									values[i],
									(String)retList.get(i),//blName
									null));			
				}
			}

			chartInfo.setValues(valueMetas);
			
			List showValueInfos = cd.getShowValueInfoList();
			int showValueSize = showValueInfos.size();
			// scopeInt is passed in the displayDirection position of createColumnDesc, so it ends
			// up in ColumnDesc.setType, not setScope.
			int scopeInt = 2;
			// index of the value columns depends on whether category and series are present
			int beginIndex = 2;
			// Worked cases: category and series present gives 3; category only gives 2; no
			// category gives 1 whatever the series is, because this later check overrides the
			// series one.
			if(cd.getSeries() != null){
				beginIndex = 3;
			}
			if(cd.getCategory() == null){
				beginIndex = 1;
			}

			ColumnDesc[] valueDesc = new ColumnDesc[showValueSize];
			// Every show-value descriptor gets the same beginIndex as its column index. Only the
			// alias, value type, scope and average constant differ between the three value types
			// handled.
			for (int i = 0; i < showValueSize; i++) {
				ChartShowValueInfo defin = (ChartShowValueInfo) showValueInfos.get(i);
				int DescTypeInt =defin.getValueType();
				// Type 0 uses the original value name as alias with scope 0 and no average
				// constant. A type that is not 0, 1 or 2 leaves a null slot in valueDesc.
				if(DescTypeInt ==0){
					String displayname=defin.getValueOrignName();
					valueDesc[i] = createColumnDesc(displayname,
							defin.getValueDisplayName(),//value
							beginIndex,
							scopeInt,
							DescTypeInt,
							0,0);
				}
				else if(DescTypeInt ==2){
					// Type 2 uses the display name as both alias and name, with scope 1 and no
					// constant.
					valueDesc[i] = createColumnDesc(defin.getValueDisplayName(),
							defin.getValueDisplayName(),//value
							beginIndex,
							scopeInt,
							DescTypeInt,
							1,0);
				}
				else if(DescTypeInt ==1){
					String displayname=defin.getValueOrignName();
					// For type 1 the original name holds a number, parsed here and stored as the
					// average constant. A non-numeric name throws NumberFormatException and aborts
					// the whole conversion.
					double doubles=Double.parseDouble(displayname);
					
						valueDesc[i] = createColumnDesc(defin.getValueDisplayName(),
							defin.getValueDisplayName(),//value
							beginIndex,
							scopeInt,
							DescTypeInt,
							1,doubles);
					
				}
			}
			chartInfo.setValuesDesc(valueDesc);
			// The extra descriptors are numbered from one past the value column. With category and
			// series present, values sit at 3 and the extras start at 4.
			ColumnDesc[] otherDesc=getOtherDescs(chartPlatform, scope,
					filterAtoms, beginIndex + 1);
			chartInfo.setOtherDesc(otherDesc);
			
			// Category and series encodings are copied straight from the "GroupValueFormat" and
			// "SeriesValueEncoding" properties.
			String xEncoding = (String)chartPlatform.getPropertyByName("GroupValueFormat").getObject();
			chartInfo.setEncodingX(xEncoding);

			String zEncoding = (String)chartPlatform.getPropertyByName("SeriesValueEncoding").getObject();
			chartInfo.setEncodingZ(zEncoding);
		
		
			//get X runtime name
			//category
			if (cd.getCategory() != null) {
				String categDisplay=cd.getCategory();
				Vector categRT = (Vector) chartPlatform.getPropertyByName("RuntimeCategory").getNormalObject();
				// Only the first runtime category name is used, upper-cased. An empty or missing
				// list yields "" rather than null.
				String cateDisplayName = (categRT != null && categRT.size() > 0) ? ((String) categRT.elementAt(0)).toUpperCase() : "";
				chartInfo.setCategory(createAxisMeta(1,
						cateDisplayName,
						cateDisplayName,
						(String)cd.getCategory(),//blName
						null));
				// The category descriptor is fixed at column index 1, direction 0 and value type
				// -1, which matches the beginIndex layout where values start at 2 once a category
				// exists.
				chartInfo.setCategoryDesc(createColumnDesc((String)cd.getCategory(),
						cateDisplayName,//value
						1,
						0,
						-1,
						0,0));
			} else {
				// Without a category, a meta with all-null names still fills the category slot.
				chartInfo.setCategory(createAxisMeta(1, null, null, null, null));
			}
			
			//z值
			if (cd.getSeries() != null) {
				String seriesDisplay=cd.getSeries();				
				Vector seriesRT = (Vector) chartPlatform.getPropertyByName("RuntimeSeries").getNormalObject();
				// Like the category, the series takes only the first runtime name, upper-cased.
				// Its descriptor is fixed at column 2, direction 1.
				String seriesDisplayName = (seriesRT != null && seriesRT.size() > 0) ? ((String) seriesRT.elementAt(0)).toUpperCase() : "";
				chartInfo.setSeries(
					createAxisMeta(1,
					seriesDisplayName,
					seriesDisplayName,
					(String)cd.getSeries(),//blName
					null));
				chartInfo.setSeriesDesc(
					createColumnDesc((String)cd.getSeries(),
					seriesDisplayName,//value
					2,
					1,
					-1,
					0,0));
			}
			
			chartInfo.set3DData(cd.is3DEffect());

			chartInfo.setDetail(cd.isDetail());

			chartInfo.setPie(cd.isPieType());
			
			// Both sort settings are read as Number properties and narrowed to int.
			int SortX = ((Number)chartPlatform.getPropertyByName("SortCategory").getObject()).intValue();
			int SortZ = ((Number)chartPlatform.getPropertyByName("SortSeries").getObject()).intValue();
			JetRptChartPaper paper = chartPlatform.getPaper();
			// When the X axis uses a constant scale interval, the category sort is forced to 1
			// regardless of the SortCategory property.
			if (paper.axisX.scaleIsUseConstantInterval.get()) {
				SortX = 1;
			}
			chartInfo.setSortX(SortX);
			chartInfo.setSortZ(SortZ);

			List tmp = new ArrayList();
			// Formulas of the chart platform and all its descendants become type 2 metas with the
			// fixed rounding mode 6.
			addFixedModeFormulaMetas(chartPlatform, tmp, formulaMap);
			chartInfo.setFormulaMetas(tmp);
			
			chartInfo.setUseSysTime(cd.isUsedSystemRefreshTimeForCategory());
			
			//motion chart information
			chartInfo.setMotionChart(cd.isMotionChart());
			String motion = cd.getMotionField();
			Vector motionRT = (Vector) chartPlatform.getPropertyByName("RuntimeMotion").getNormalObject();
			// The motion meta is always set, even for non-motion charts. It then carries a null BL
			// name if no motion field is defined, and "" as its runtime name when no runtime
			// motion name exists.
			String displayName = (motionRT != null && motionRT.size() > 0) ? ((String) motionRT.elementAt(0)).toUpperCase() : "";
			chartInfo.setMotion(createAxisMeta(1,
					displayName,
					displayName,
					motion,//blName
					null));
			
			//org chart information
			chartInfo.setOrgChart(cd.isORGChart());
			if (cd.isORGChart()) {
				List posterityComponent = new ArrayList();
				// For org charts, every DB field below the org node becomes a record meta,
				// collected by class search over all descendants.
				ObjectLogicFactory.getBasicComponentLogic()
						.getAllPosterityComponentByClass(chartPlatform.getPaper().getOrgNode(), JetRptDBField.class, posterityComponent);
				//record
				List recordMetas = new ArrayList();
				for(Iterator itr = posterityComponent.iterator(); itr.hasNext();) {
					JetRptDBField dbField = (JetRptDBField)itr.next();
					WMetaDataImpl meta = (WMetaDataImpl)createAxisMeta(
									1,
									dbField.runtimeColumnName.get(),
									dbField.getInstNameDirectly(),
									dbField.blColumnName.get(),
									(String)((JetString) dbField.getPropertyByName("Format")).getObject());
					// Each record meta carries its format pattern plus an empty adapter pattern,
					// and a second, empty instance name.
					meta.addPattern("");//adapter pattern
					meta.addName("");
					recordMetas.add(meta);
				}
				chartInfo.setOrgRecMetas(recordMetas);
				// The org group meta is a placeholder with all-null names.
				chartInfo.setOrgGroupMeta((WMetaDataImpl) createAxisMeta(
							1,
							null,
							null,
							null,
							null));
			}
			//real time chart
			if (cd.getIsRealTimeChart()) {
				// Runtime key names and defined unique keys are read as parallel vectors: runtime
				// name i pairs with key i. uniqueKeys must be at least as long as uniqueKeyNames.
				Vector uniqueKeyNames = chartPlatform.runtimeUniqueKeys.get();
				Vector uniqueKeys = cd.getUniqueKeys();
				if (uniqueKeyNames != null){
					int keyNum = uniqueKeyNames.size();
					List metas = new ArrayList();
					for (int i = 0; i < keyNum; i++) {
						String tmpName = (String)uniqueKeyNames.get(i);
						String keyName = (String)uniqueKeys.get(i);
						metas.add(createAxisMeta(
									1, 
									tmpName,
									tmpName,
									keyName,
									null));
					}
					chartInfo.setUniqueMetas(metas);
				}
			}
		}
		//Filter Info
		chartInfo.setConditionValueObject(conditionMap);
		
		// For heat maps chartInfo comes from buildHeatMapInfo, so the condition map is attached to
		// both kinds of chart.
		return chartInfo;
	}
/**
 * Returns descriptors for columns the chart needs besides its values: first the base columns of
 * range-based fill colors, then groupby-linked columns. Both share one running column index that
 * starts at beginIndext. For example, starting at 4 with two fill-color columns and one linked
 * column gives indexes 4, 5 and 6.
 */
private static ColumnDesc[] getOtherDescs(JetRptChartPlatform chartPlatform,DCScope scope,Set filterAtoms,int beginIndext) {
	List otherDescs=new ArrayList();
	// show value functions with a range fill color contribute the column they are based on
	List allShowValueFn=chartPlatform.getAllShowValueFunction();
	// A chart without show-value functions skips straight to the linked columns.
	if(allShowValueFn != null){
		List fillColorAtomNames = new ArrayList();
		List runtimeFillColorAtomNames = new ArrayList();
		int len = allShowValueFn.size();
		for (int i = 0 ; i < len ; i ++){
			JetRptChartShowValueFunc showValueFn = (JetRptChartShowValueFunc) allShowValueFn.get(i);
			Vector v = null;
			int size = 0;
			// A null function entry has no children, so it contributes nothing.
			if (showValueFn != null)
			{
				v = showValueFn.getChildren();
				size = v.size();
			}
			JetRptChartShValFillColorFunction fillColorObj = null;
			JetRptChartShValConditionalCtrl conditionalColorObj = null;
			for (int j = 0 ; j < size ; j ++)
			{
				
				// If a function has several fill-color children, the loop keeps only the last one.
				if (v.get(j) instanceof JetRptChartShValFillColorFunction)
				{
					fillColorObj = (JetRptChartShValFillColorFunction)v.get(j);
									
				}
			}	
			if (fillColorObj != null)
			{
				conditionalColorObj = fillColorObj.getFillColorFunctionSetting();
			}
			// Only range-control fill settings with a non-blank base column are collected. The
			// atom name and its runtime name go into two parallel lists.
			if (conditionalColorObj != null && conditionalColorObj instanceof JetRptChartShValRangeCtrlItems)
			{
				String fillColorAtomName = ((JetRptChartShValRangeCtrlItems)conditionalColorObj).getCalculateBasedOnSpecified();
				if (fillColorAtomName != null && fillColorAtomName.trim().length()!=0)
				{
					String runtimeFillColorAtomName = ((JetRptChartShValRangeCtrlItems)conditionalColorObj).getRuntimeBasedOnSpecified();
					
					fillColorAtomNames.add(fillColorAtomName);
					runtimeFillColorAtomNames.add(runtimeFillColorAtomName);
				}
			}
		}
		int fillColorAtomNamesSize = fillColorAtomNames.size();
		ColumnDesc cdesc;
		// Fill-color columns are not de-duplicated: two functions based on the same column produce
		// two descriptors with consecutive indexes.
		for(int i = 0 ; i < fillColorAtomNamesSize ; i ++)
		{
			String mappingName = (String) fillColorAtomNames.get(i);
			String runtimeName = (String)runtimeFillColorAtomNames.get(i);
			cdesc=createColumnDesc(mappingName, runtimeName, beginIndext, 1, -1,
					0, 0);
			
			beginIndext++;
			otherDescs.add(cdesc);
		}
		
	}
	//groupby linked columns
	
	List pairs = LinkKit.getChartLinkColumns(chartPlatform, scope, true);
	//upper case check
	List lowerFilters = new ArrayList();
	// Filter atom names are upper-cased so the check below matches runtime names
	// case-insensitively.
	for (Iterator itr = filterAtoms.iterator(); itr.hasNext();) {
		String atomName = (String)itr.next();
		lowerFilters.add(atomName.toUpperCase());
	}
	
	List resourceNames = new ArrayList();
	List resourceRuntime=new ArrayList();
	//no duplicate
	for (int i = 0, size = pairs.size(); i < size; i++) {
		Pair p = (Pair)pairs.get(i);
		String runtimeName = (String)p.R;
		String blName = (String)p.L;
		// A linked column is skipped when it is a filter atom (ignoring case) or when its runtime
		// name was already added (case-sensitive). Skipped pairs do not consume a column index.
		if (lowerFilters.contains(runtimeName.toUpperCase()) || resourceRuntime.contains(runtimeName)) {
			continue;
		}
		resourceRuntime.add(runtimeName);
		resourceNames.add(blName);
		ColumnDesc cdesc=createColumnDesc(blName, runtimeName, beginIndext, 1, -1,
				0, 0);
		otherDescs.add(cdesc);
		beginIndext++;
	}

		// The toArray call with a typed array yields a ColumnDesc[]. It is empty when nothing was
		// collected.
		ColumnDesc[] out = new ColumnDesc[otherDescs.size()];
	out = (ColumnDesc[]) otherDescs.toArray(out);
	return out;
	
}
	/**
	 * Builds table adapter info. The table's direct children are dispatched by type: headers and
	 * footers set level data on the top model, each group starts a chain of nested group models,
	 * and detail rows add field metas. The column formulas are appended last.
	 */
	public static TableInfo getTableAdapterInfo(JetRptNewTable table, Map formulaMap, Set linkColumns, DCScope scope) {
		TableInfoImpl tableInfo = new TableInfoImpl();
		
		boolean expandable = ((Boolean)table.getPropertyByName("canExpandData").getObject()).booleanValue();
		expandable = false; //expanding is always disabled, whatever the property says
		tableInfo.setExpandable(expandable);
		if (expandable) {
			int lowestGroupLevel = countExpandedGroups(table);
			tableInfo.setLowestGroupLevel(lowestGroupLevel);
		}
		
		// Detail presence comes from a search of all descendant detail rows, not only direct
		// children.
		tableInfo.setHasDetail(hasDetail(table));
		
		//reset model
		WGroupModelImpl model = new WGroupModelImpl();
		tableInfo.setGroupModel(model);
		// The top-level model owns its own measure list; each group model built below creates its
		// own list.
		List measures = new ArrayList();
		model.setGroupMetaDatas(measures); 
		
		// One metas list is shared by headers, footers, details, every nested group and the column
		// formulas, so field metas from all levels collect in the same list. appendMeta merges
		// entries with the same runtime name.
		List metas = new ArrayList();
		List children = table.getChildren();
		for (int i = 0, size = children.size(); i < size; i++) {
			JetRptObject child = (JetRptObject)children.get(i);
			if (child instanceof JetRptTableHeader) {
				addHeaderOrFooter(table, (JetRptTableRowObject)child, model, metas, measures, formulaMap, linkColumns, true, scope);
			} else if (child instanceof JetRptTableGroup) {
				// Each group child becomes the next link of the top model, with a back link. With
				// several top-level group children, setNext is called once per group.
				WGroupModelImpl mm = buildGroupModel(table, (JetRptTableGroup)child, metas, formulaMap, linkColumns, scope);
				model.setNext(mm);
				mm.setPrev(model);
			} else if (child instanceof JetRptTableFooter) {
				addHeaderOrFooter(table, (JetRptTableRowObject)child, model, metas, measures, formulaMap, linkColumns, false, scope);
			} else if (child instanceof JetRptTableDetail) {
				// Details register the shared metas list on the top model after adding their
				// fields.
				collectDetail(table, child, metas, measures, formulaMap, linkColumns, scope);
				model.setDetailMetaDatas(metas);
			} else {
				continue;
			}
		}
		
		// Column formulas use the fixed rounding mode of addFixedModeFormulaMetas.
		for (Iterator i = table.getTableColumns().iterator(); i.hasNext();) {
			// Every table column's formulas are added with the fixed rounding mode 6, after all
			// rows have been processed.
			JetRptTableColumn column = (JetRptTableColumn)i.next();
			addFixedModeFormulaMetas(column, metas, formulaMap);
		}
		
		return tableInfo;
	}
	

	/**
	 * Returns true as soon as any detail row anywhere in the table is visible, not suppressed and
	 * has at least one child. A table with no detail rows returns false.
	 */
	private static boolean hasDetail(JetRptNewTable table) {
		List allDetails = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic()
				.getAllPosterityComponentByClass(table, JetRptTableDetail.class, allDetails);
		int size = allDetails.size();
		if (size == 0) return false;
		
		for (int i = 0; i < size; i++) {
			JetRptTableDetail detail = (JetRptTableDetail)allDetails.get(i);
			if (!detail.invisible.get() 
					&& !detail.suppressed.get()
					&& detail.getChildren().size() >0) {
				//at least one
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * return max(bindGroupLevel) + 1
	 * return -1 if not related to any group 
	 */
	private static int findLowestGroupLevel(JetRptNewTable table, JetRptTableRowObject rowObject) {
		// Example: related cells lie in group columns bound to levels 0 and 2, and both columns
		// contain a system field of type 9. That gives max(0+1, 2+1) = 3. Group columns without
		// such a field are ignored.
		int max = -1;
		List cells = table.getRelatedTableCells(rowObject);
		for (int i = 0, size = cells.size(); i < size; i++) {
			JetRptTableCell cell = (JetRptTableCell)cells.get(i);
			JetRptTableColumn column = table.getTableColumn(cell.getXIndex());
			if (column instanceof JetRptTableGroupColumn) {
				List all = new ArrayList();
				ObjectLogicFactory.getBasicComponentLogic()
						.getAllPosterityComponentByClass(column, JetRptSystemField.class, all);
				for (int j = 0, osize = all.size(); j < osize; j++) {
					Object components = all.get(j);
					if (components instanceof JetRptSystemField) {
						JetRptSystemField gn = (JetRptSystemField) components;
						int st = gn.getFieldType();
						if (st == 9) { // group name field
							int lev = ((JetRptTableGroupColumn)column).getBindGroupLevel() + 1;
							if (lev > max) {
								max = lev;
							}
							// Only the first qualifying field per column is needed, since all give
							// the same level.
							break;
						}
					}
				}
			}
		}
		return max;
	}
	
	/**
	 * Counts the groups whose isExpandData flag is set. A null group list counts as 0.
	 */
	private static int countExpandedGroups(JetRptNewTable table) {
		int lowestGroupLevel = 0;
		List groups = table.getGroupPanels();
		int size = (groups == null) ? 0 : groups.size();
		
		for (int i = 0; i < size; i++) {
			JetRptTableGroup group = (JetRptTableGroup)groups.get(i);
			if (group.isExpandData.booleanValue())
				lowestGroupLevel++;
		}
		
		return lowestGroupLevel;
	}
	
	
	/**
	 * Decides whether a header or footer row carries detail-level data. It returns true at the
	 * first non-measure DB field, the first field with an unfiltered linked column, or the first
	 * field with formulas; otherwise it returns true only if the row itself has formulas.
	 */
	private static boolean hasDetailInfo(JetRptNewTable table, JetRptTableRowObject rowObject, Map formulaMap, Set filterAtoms, DCScope scope) {
		
		JetUUniverse uu = scope.getCatalog();
		// The rounding mode is needed only because addLinkColumns takes one. The metas it builds
		// go into a throwaway list.
		int digit = uu.getDatabase(table.getDataSet().getDataSourceName()).getDisplayRoundingMode();
		
		boolean hasDetail = false;
		List allFields = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(rowObject, JetRptField.class, allFields);
		for (int i = 0, size = allFields.size(); i < size; i++) {
			JetRptField comp = (JetRptField)allFields.get(i);
			if (comp instanceof JetRptDBField) {
				boolean isMeasure = TemplateKit.isMeasure((JetRptDBField) comp, uu);
				if (!isMeasure) {
					return true;
				}
			}
			
			//groupby-linked column
			List out = new ArrayList();
			// Only the boolean result matters here; the list filled by addLinkColumns is
			// discarded.
			if (addLinkColumns(comp, out, filterAtoms, scope, digit)) {
				return true;
			}
			List f = (List)formulaMap.get(comp.getInstName());
			if (f != null && f.size() > 0) {
				return true;
			}
		}
		
		// Row-level formulas are looked up by the row's own instance name. Formulas of the fields
		// were checked in the loop above.
		List f = (List)formulaMap.get(rowObject.getInstNameDirectly());
		if (f != null && f.size() > 0) {
			return true;
		}
		
		return hasDetail;
	}
	
	/**
	 * Adds the row's fields to the shared metas and the model's measures, then records on the
	 * model the row's lowest bound group level (-1 if none) and whether it holds detail info. The
	 * header flag chooses whether these land in the header or the footer slots.
	 */
	private static void addHeaderOrFooter(JetRptNewTable table, JetRptTableRowObject rowObject, WGroupModelImpl model, List metas, List measures, Map formulaMap, Set filterAtoms, boolean header, DCScope scope) {
		collectDetail(table, rowObject, metas, measures, formulaMap, filterAtoms, scope);//collect fields, measure
		// collectDetail runs first, so the same fields are classified twice: once to collect metas
		// and once by hasDetailInfo to set the flag.
		int lowestGroupLevel = findLowestGroupLevel(table, rowObject);
		
		boolean hasDetail = hasDetailInfo(table, rowObject, formulaMap, filterAtoms, scope);
		
		if (header) {
			model.setGroupLowestLevelInHeader(lowestGroupLevel);
			model.setExistedDetailInfoInHeader(hasDetail);
		} else {
			model.setGroupLowestLevelInFooter(lowestGroupLevel);
			model.setExistedDetailInfoInFooter(hasDetail);
		}
	}
	
	/**
	 * Builds the model for one table group: its headers, footers and details fill the shared metas
	 * list and this group's own measure list, and nested groups recurse and link as next and
	 * previous. The group name field, if present, becomes the group meta with the data source
	 * rounding mode.
	 */
	private static WGroupModelImpl buildGroupModel(JetRptNewTable table, JetRptTableGroup group, List metas, Map formulaMap, Set filterAtoms, DCScope scope) {
		
		JetUUniverse uu = scope.getCatalog();
		int digit = uu.getDatabase(table.getDataSet().getDataSourceName()).getDisplayRoundingMode();
		
		WGroupModelImpl model = new WGroupModelImpl();
		List children = group.getChildren();
		List measures = new ArrayList();
		model.setGroupMetaDatas(measures); 
		// The model level is one above the template's group level, so a template level 0 becomes
		// model level 1.
		model.setGroupLevel(group.getGroupLevel() + 1);
		
		for (int i = 0, size = children.size(); i < size; i++) {
			JetRptObject child = (JetRptObject)children.get(i);
			if (child instanceof JetRptTableGroupHeader) {
				addHeaderOrFooter(table, (JetRptTableRowObject)child, model, metas, measures, formulaMap, filterAtoms, true, scope);
			} else if (child instanceof JetRptTableGroupFooter) {
				addHeaderOrFooter(table, (JetRptTableRowObject)child, model, metas, measures, formulaMap, filterAtoms, false, scope);
			} else if (child instanceof JetRptTableDetail) {
				collectDetail(table, child, metas, measures, formulaMap, filterAtoms, scope);
				model.setDetailMetaDatas(metas);
			} else if (child instanceof JetRptTableGroup) {
				// Recursion gives each nested group its own model; the shared metas list is passed
				// through unchanged.
				WGroupModelImpl mm = buildGroupModel(table, (JetRptTableGroup)child, metas, formulaMap, filterAtoms, scope);
				model.setNext(mm);
				mm.setPrev(model);
			}
		}
		
		// Group name field lookup; its format pattern and the group's BL column name describe the
		// grouping key.
		JetRptSystemField ggName = ObjectLogicFactory.getTableLogic().getGroupName(group); 
		if (ggName != null) {
			String pattern = (String)((JetString)ggName.getPropertyByName("Format")).getObject();
			String blName = group.blColumnName.get();
			WMetaDataImpl meta = (WMetaDataImpl)createMetaData(
					8,
					ggName.getInstName(),
					ggName.getInstName(),
					blName,
					pattern,
					digit); 
			// A non-blank pattern other than the literal "XXXXXXXXX..." also gets an empty adapter
			// pattern, the same rule used for field metas.
			if (pattern != null && pattern.trim().length() > 0 && !pattern.equalsIgnoreCase("XXXXXXXXX...")) {
				meta.addPattern("");//adapter pattern
			}
			model.setGroupMetaData(meta);
		} else {
			// Without a group name field the model still receives a type 8 meta, with null names
			// and pattern.
			model.setGroupMetaData((WMetaDataImpl) createMetaData(
					8,
					null,
					null,
					null,
					null,
					digit));
		}
		
		return model;
	}
	
	/**
	 * Collects the field metas of one row or detail section. Each descendant DB field is sorted as
	 * running total, measure or plain field. Every field's unfiltered linked columns are then
	 * added, and finally the formulas of the row and all its descendants, using the data source's
	 * display rounding mode.
	 */
	private static void collectDetail(JetRptNewTable table, JetRptObject rowObject, List metas, List measures, Map formulaMap, Set filterAtoms, DCScope scope) {

		JetUUniverse uu = scope.getCatalog();
		int digit = uu.getDatabase(table.getDataSet().getDataSourceName()).getDisplayRoundingMode();
		
		List allFields = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(rowObject, JetRptField.class, allFields);

		// The owning report is needed only for the running-total check.
		JetRptReport reportObject=(JetRptReport)ObjectLogicFactory.getBasicComponentLogic().getIReportOf(table);
		
		for (int i = 0, size = allFields.size(); i < size; i++) {
			JetRptField comp = (JetRptField)allFields.get(i);
			if (comp instanceof JetRptDBField) {
				String valueName = ((JetRptDBField) comp).runtimeColumnName.get();// Define name
				String instName = comp.getInstNameDirectly();			
				String pattern = (String) ((JetString) comp.getPropertyByName("Format")).getObject();
				String blName = ((JetRptDBField) comp).blColumnName.get();
				
				boolean isMeasure = TemplateKit.isMeasure((JetRptDBField) comp, uu);
				boolean isRunningTotal=TemplateKit.isRunningTotalField((JetRptDBField) comp, uu,reportObject);
				// The running-total check comes first, so a running-total field that is also a
				// measure goes to metas as type 1, not to measures as type 4.
				if (isRunningTotal) {
					appendMeta(1, valueName, blName, instName, pattern, metas, digit);
					// The second appendMeta call hits the meta just created (same runtime name),
					// so it only adds an empty adapter pattern. For pattern "#,##0" the meta ends
					// with patterns ["#,##0", ""].
					if (pattern != null && pattern.trim().length() > 0 && !pattern.equalsIgnoreCase("XXXXXXXXX...")) {
						appendMeta(1, valueName, blName, instName, "", metas, digit);//adapter
					}
				}
				else if (isMeasure) {
					// Measures go into the level's measure list as type 4. The adapter call passes
					// type 1, but it merges into that same meta, so the type stays 4.
					appendMeta(4, valueName, blName, instName, pattern, measures, digit);
					if (pattern != null && pattern.trim().length() > 0 && !pattern.equalsIgnoreCase("XXXXXXXXX...")) {
						appendMeta(1, valueName, blName, instName, "", measures, digit);//adapter
					}
				} else {
					appendMeta(1, valueName, blName, instName, pattern, metas, digit);
					if (pattern != null && pattern.trim().length() > 0 && !pattern.equalsIgnoreCase("XXXXXXXXX...")) {
						appendMeta(1, valueName, blName, instName, "", metas, digit);//adapter
					}
				}
				
			}
			
			// Linked columns are checked for every field, not only DB fields, and land in metas as
			// type 1 with no instance name or pattern.
			addLinkColumns(comp, metas, filterAtoms, scope, digit);
		}

		// Formula metas of the row and all its descendants use the data source rounding mode,
		// unlike addFixedModeFormulaMetas.
		addFormulaMetas(rowObject, metas, formulaMap, digit);
	}
	
	/**
	 * Add all groupby-linked columns that are not filtered out.
	 * Returns true if at least one column was added.
	 */
	private static boolean addLinkColumns(JetRptField field, List metas, Set filterSet, DCScope scope, int digit) {
		// Each LinkKit pair carries the BL name on the left and the runtime name on the right.
		boolean containedColumns = false;
		Iterator itr = LinkKit.getLinkColumnNames(field, scope, true).iterator();
		
		List lowerFilters = new ArrayList();
		// Upper-cases the filter names for a case-insensitive match against runtime names.
		for (Iterator filter = filterSet.iterator(); filter.hasNext();) {
			String atomName = (String)filter.next();
			lowerFilters.add(atomName.toUpperCase());
		}

		while (itr.hasNext()) {
			Pair p = (Pair)itr.next();
			String valueName = (String)p.R;
			String blName = (String)p.L;
			
			if (lowerFilters.contains(valueName.toUpperCase())) {
				continue;
			}
			
			// appendMeta merges by runtime name, so a linked column already present only gains a
			// null pattern if it lacks one. The method still returns true in that case.
			appendMeta(1, valueName, blName, null, null, metas, digit);
			containedColumns = true;
		}
		return containedColumns;
	}
	
	/**
	 * Appends the resource atoms behind the field's linked columns to four parallel lists: atoms,
	 * mapping names, patterns ("") and instance names (""). Atoms are looked up in the scope's
	 * resource map under the data source and BL name of the nearest data container parent; both
	 * are null when there is no such parent.
	 */
	private static void addResourceAtoms(JetRptField field, DCScope scope, List pa, List names, List pp, List ni) {
		//all atom in resource map
		Iterator itr = LinkKit.getLinkColumnNames(field, scope, true).iterator();
		
		JetRptObject c = TemplateKit.getMatchedParentComponent(field, TemplateKit.DCs);
		String dsName = null;
		String blName = null;
		if (c != null) {
			DataSet ds = ((IDataContainer)c).getBindedDataSet();
			dsName = ds.getDataSourceName();
			blName = ds.getBlName();
		}
		
		JNodeImpl.ResourceMap resourceMap = scope.getResourceMap();
		while (itr.hasNext()) {
			Pair p = (Pair)itr.next();
			String name = (String)p.L;
			Atom atom = resourceMap.get(dsName, blName, name);
			if (atom == null) {
				continue;
			}
			
			// Pairs whose A part is null are always taken. Other pairs are taken only when the
			// atom is not a parameter resource.
			if (p.A == null) {
				pa.add(atom);
				names.add(atom.getMappingName());
				pp.add("");
				ni.add("");
			} else {//add non-param 
				if(atom.getResourceType() != com.mirevo.web.beans.ResourceTypes.PARAMETER.intType()) {
					pa.add(atom);
					names.add(atom.getMappingName());
					pp.add("");
					ni.add("");
				}
			}
		}
	}
	
	/**
	 * Adds the component's own formula names, not those of its children, to the same four parallel
	 * lists used for detail atoms. The atom slot is null, marking an entry that has no resource
	 * atom.
	 */
	private static void addFormulaAtoms(JetRptField component, JNodeImpl.ResourceMap resourceMap, JetUUniverse uu, List filterAtoms, List runtimeNames,  List pats, List ninst, Map formula) {
		List strs = getFormulas(component, formula, false); //formulas of the component itself only
		for (int i = 0, size = strs.size(); i < size; i++) {
			String str = (String) strs.get(i);
			// The null atom keeps the lists aligned. Later, buildHeatMapInfo turns such entries
			// into type 2 axis metas.
			filterAtoms.add(null); 
			runtimeNames.add(str);
			pats.add("");
			ninst.add("");
		}
	}
	
	/**
	 * Same as addFormulaMetas with the rounding mode fixed at 6, as used for charts, table columns
	 * and map formulas.
	 */
	private static boolean addFixedModeFormulaMetas(JetRptObject component, List metas, Map formulas) {
		return addFormulaMetas(component, metas, formulas, 6);
	}
	
	/**
	 * Adds one type 2 meta for each formula of the component and all its descendants, using the
	 * formula name as both runtime and instance name. Formulas are not de-duplicated. Returns
	 * whether any were added.
	 */
	private static boolean addFormulaMetas(JetRptObject component, List metas, Map formulas, int digit) {
		
		List strs = getFormulas(component, formulas, true); //获得所有子Formulas
		int size = (strs == null) ? 0 : strs.size();
		for (int i = 0; i < size; i++) {
			String str = (String) strs.get(i);
			metas.add(createMetaData(
					2,
					str,
					str,
					null,
					null,
					digit));
		}
		
		return (size != 0);
	}
	
	/**
	 * Adds a meta to out, or merges into an existing one. The first meta whose column name equals
	 * runtimeName (ignoring case) receives the pattern unless an equal pattern (ignoring case,
	 * with null matching null) is already listed. When merging, metaType, blName, ninst and digit
	 * of this call are ignored. runtimeName must be non-null.
	 */
	private static void appendMeta(int metaType, String runtimeName, String blName, String ninst, String pattern, List out, int digit) {
		WMetaData master = null;
		for (int i = 0, size = out.size(); i < size; i++) {
			WMetaData m = (WMetaData)out.get(i);
			if (runtimeName.equalsIgnoreCase(m.getColumnName())) {
				master = m;
				break;
			}
		}
		if (master != null) {
			List patterns = master.getPatterns();
			boolean find = false;
			// Example: the existing patterns are ["#,##0"]. Passing "#,##0" adds nothing, while
			// passing "" adds it, giving ["#,##0", ""].
			for (int i = 0, psize = patterns.size(); i < psize; i++) {
				String str = (String)patterns.get(i);
				if (str == null) {
					if (pattern == null) {
						find = true;
						break;
					}
				} else {
					if (str.equalsIgnoreCase(pattern)) {
						find = true;
						break;
					}
				}
			}
			if (!find) {
				((WMetaDataImpl) master).addPattern(pattern);
			}
		} else {
			// No match found, so a new meta is created with this call's type and names and a
			// one-entry pattern list.
			WMetaData meta = createMetaData(
					metaType,
					runtimeName,
					ninst,
					blName,
					pattern,
					digit);
			out.add(meta);
		}
	}
	
	/**
	 * Chart-side and marker metas use the fixed rounding mode 6, not the data source's display
	 * rounding mode.
	 */
	private static WMetaData createAxisMeta(int metaType, String runtimeName, String ninst, String blName, String pattern) {
		return createMetaData(metaType, runtimeName, ninst, blName, pattern, 6);
	}
	
	/**
	 * Builds a meta with one pattern and one instance name entry (either may be null). Further
	 * patterns and names are appended by callers.
	 */
	private static WMetaData createMetaData(int metaType, String runtimeName, String ninst, String blName, String pattern, int digit) {
		WMetaDataImpl meta = new WMetaDataImpl();
		meta.setMetaType(metaType);
		meta.setColumnName(runtimeName);
		meta.addPattern(pattern);
		meta.addName(ninst);
		meta.setBLColumnName(blName);
		meta.setRoundMode(digit); 
		return meta;
	}
	
	/**
	 * Builds a type 1 meta whose BL column name is the atom's instance name. A blank instance name
	 * is normalised to "". A non-blank pattern also gets an empty adapter pattern. Precision and
	 * scale come from the atom.
	 */
	private static WMetaData createAtomMeta(Atom atom, String runtimeName, String ninst, String pattern) {
		if (ninst == null || ninst.trim().length() == 0) {
			ninst = "";
		}
		WMetaDataImpl meta = (WMetaDataImpl) createAxisMeta(
			1, 
			runtimeName,
			ninst,
			atom.getInstName(),
			pattern);//default
		
		if (pattern != null && pattern.trim().length() > 0) {
			meta.addPattern("");//adapter
		}
		meta.setPrecision(atom.getPrecision()); 
		meta.setScale(atom.getScale()); 
		return meta;
	}
	
	/**
	 * Looks up formula names by the component's direct instance name. With allChild the search
	 * recurses depth-first, own formulas before each child's. Example: a table with formulas [f1]
	 * whose child cell has [f2] yields [f1, f2]. A component missing from the map contributes an
	 * empty list.
	 */
	public static List getFormulas(JetObject comp, Map formula, boolean allChild) {
		List out = new ArrayList();
		List list = (List) formula.get(comp.getInstNameDirectly());
		if (list == null)
			list = new ArrayList();
		out.addAll(list);
		if (!allChild) {
			return out;
		}
		// Only containers are descended into; leaf components end the recursion.
		if (comp instanceof JetContainable) {
			List child = ((JetContainable) comp).getChildren();
			for (int i = 0, size = child.size(); i < size; i++) {
				JetObject c = (JetObject) child.get(i);
				List out2 = getFormulas(c, formula, allChild);
				if (out2 != null) {
					out.addAll(out2);
				}
			} 
		}
		return out;
	}

	/**
	 * Builds crosstab adapter info from the crosstab's direct children. Title, label and total
	 * text fields fill text vectors indexed by depth (labels also by aggregation index). Header DB
	 * fields fill the row and column metas by depth, aggregation fields fill the aggregation metas
	 * by index, and depthPattern records which pattern each depth pair uses.
	 */
	public static CrosstabInfo getCrosstabAdapterInfo(JetRptCTCrossTab crosstab, Map formulaMap, DCScope scope) {
		
		NLSApplyParam nlsParm = scope.getWrpt().getNLS();
		String dsName = crosstab.getDataSet().getDataSourceName();
		// Crosstab metas use the data source's display rounding mode, looked up by the crosstab's
		// data source name.
		int digit = scope.getCatalog().getDatabase(dsName).getDisplayRoundingMode();
		
		CrosstabInfoImpl ctInfo = new CrosstabInfoImpl();
		// Layout flags and boundary value are copied from the crosstab as they are.
		ctInfo.setBoundaryValue(crosstab.boundaryValue.intValue());
		ctInfo.setColumnTotalOnLeft(crosstab.columnTotalOnLeft.booleanValue());
		ctInfo.setRepeatAgg(crosstab.repeatAgg.booleanValue());
		ctInfo.setRowTotalOnTop(crosstab.rowTotalOnTop.booleanValue());
		Vector columnTotalTexts = new Vector();
		ctInfo.setColumnTotalTexts(columnTotalTexts);
		Vector rowTotalTexts = new Vector();
		ctInfo.setRowTotalTexts(rowTotalTexts);
		Vector columnTitleTexts = new Vector();
		ctInfo.setColumnTitleTexts(columnTitleTexts);
		Vector rowTitleTexts = new Vector();
		ctInfo.setRowTitleTexts(rowTitleTexts);
		
		//total value to header text
		Vector aggLabelTexts = new Vector();
		ctInfo.setAggLabelTexts(aggLabelTexts);
		

		Vector xHeaderData = new Vector();
		ctInfo.setRowMetas(xHeaderData);
		Vector yHeaderData = new Vector();
		ctInfo.setAggMetas(yHeaderData);
		Vector xValueHeaderData = new Vector();
		ctInfo.setColumnMetas(xValueHeaderData);
		
		Map depthPattern = new HashMap();//"xdepth_ydepth" to pattern index
		// Keys are built as xdepth + "_" + ydepth, and values are pattern indexes stored as
		// strings, for example "1_0" → "1".
		ctInfo.setDepth2Pattern(depthPattern);
		
		List children = crosstab.getChildren();
		for (int i = 0, size = children.size(); i < size; i++) {
			Object child = children.get(i);
			//column and row title
			if (child instanceof JetRptCTHdDBTitleField) {
				JetRptCTHdDBTitleField title = (JetRptCTHdDBTitleField)child;
				int depth = title.depth.intValue();
				if (title.isXheader.booleanValue()) {
					// setSize pads the vector with nulls, so depths with no title stay null. A
					// title at depth 2 alone gives [null, null, text].
					if (columnTitleTexts.size() < (depth + 1)) {
						columnTitleTexts.setSize(depth + 1);
					}
					String text = (String)title.text.get();
					// Each text passes through NLSKit with the report's NLS parameters before it
					// is stored.
					text = NLSKit.getNLSText(text, nlsParm);
					columnTitleTexts.set(title.depth.intValue(), text);
				} else {
					if (rowTitleTexts.size() < (depth + 1)) {
						rowTitleTexts.setSize(depth + 1);
					}
					String text = (String)title.text.get();
					text = NLSKit.getNLSText(text, nlsParm);
					rowTitleTexts.set(title.depth.intValue(), text);
				}
			} else if (child instanceof JetRptCTHdLabelField) {
				JetRptCTHdLabelField label = (JetRptCTHdLabelField)child;
				int idx = label.index.intValue();
				Vector texts = null;
				// aggLabelTexts holds one inner vector per aggregation index, and each inner
				// vector is indexed by depth. A missing or null inner vector is created on first
				// use.
				if (aggLabelTexts.size() < (idx + 1)) {
					texts = new Vector();
					aggLabelTexts.setSize(idx + 1);
					aggLabelTexts.set(idx, texts);
				} else {
					texts = ((Vector)aggLabelTexts.get(idx));
					if (texts == null) {
						texts = new Vector();
						aggLabelTexts.set(idx, texts);
					}
				}
				int depth = label.depth.intValue();
				if (texts.size() < (depth + 1)) {
					texts.setSize(depth + 1);
				}
				String text = (String)label.text.get();
				text = NLSKit.getNLSText(text, nlsParm);
				texts.set(label.depth.intValue(), text);
			} else if (child instanceof JetRptCTHdTextField) {
				JetRptCTHdTextField total = (JetRptCTHdTextField)child;
				int depth = total.depth.intValue();
				// Total text fields are routed by header axis: X totals go to column totals, the
				// others to row totals, each indexed by depth.
				if (total.isXheader.booleanValue()) {
					if (columnTotalTexts.size() < (depth + 1)) {
						columnTotalTexts.setSize(depth + 1);
					}
					String text = (String)total.text.get();
					text = NLSKit.getNLSText(text, nlsParm);
					columnTotalTexts.set(total.depth.intValue(), text);
				} else {
					if (rowTotalTexts.size() < (depth + 1)) {
						rowTotalTexts.setSize(depth + 1);
					}
					rowTotalTexts.set(depth, NLSKit.getNLSText(total.text.get(), nlsParm));
				}  
			}
			
			// This check is separate from the text-field chain above, so a child that matched a
			// text-field type is still tested here.
			if (child instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField header = (JetRptCTHdDBField)child;
				String blName = header.blColumnName.get();
				int depth = header.depth.intValue();
				// X-header fields fill the column metas and the others fill the row metas, one
				// type 0 meta per depth. A later field at the same depth replaces the earlier
				// meta.
				if (header.isXheader.booleanValue()) {
					if (xValueHeaderData.size() < (depth + 1)) {
						xValueHeaderData.setSize(depth + 1);
					}
					String pattern = (String) ((JetString) header.getPropertyByName("Format")).getObject();
					String ninst = header.getInstNameDirectly();
					WMetaDataImpl meta = (WMetaDataImpl)createMetaData(
							0,
							(String) header.runtimeColumnName.get(),
							ninst,
							blName,
							pattern,
							digit);
					// A meaningful pattern also gets an empty adapter pattern, the same rule as
					// for table fields.
					if (pattern != null && pattern.trim().length() > 0 && !pattern.equalsIgnoreCase("XXXXXXXXX...")) {
						meta.addPattern("");
					}
					xValueHeaderData.set(header.depth.intValue(), meta);
				} else {
					if (xHeaderData.size() < (depth + 1)) {
						xHeaderData.setSize(depth + 1);
					}
					String pattern = (String) ((JetString) header.getPropertyByName("Format")).getObject();
					String ninst = header.getInstNameDirectly();
					WMetaDataImpl meta = (WMetaDataImpl)createMetaData(
							0,
							(String) header.runtimeColumnName.get(),
							ninst,
							blName,
							pattern,
							digit);
					if (pattern != null && pattern.trim().length() > 0 && !pattern.equalsIgnoreCase("XXXXXXXXX...")) {
						meta.addPattern("");
					}
					xHeaderData.set(depth, meta);
				}
			}
			// Aggregation fields sharing an index share one meta. The first field at an index
			// creates it, and later ones add their pattern to it.
			if (child instanceof JetRptCTAggField) {
				JetRptCTAggField agg = (JetRptCTAggField)child;
				String blName = agg.blColumnName.get();
				int index = agg.index.intValue();
				// The existing entry for this depth pair, checked so that only the first
				// aggregation at a depth pair records its pattern index.
				Object pattern = depthPattern.get(agg.xdepth.intValue() + "_" + agg.ydepth.intValue());
				int patternIndex = 0;
				
				if (yHeaderData.size() < (index + 1)) {
					yHeaderData.setSize(index + 1);
				}
				String pat = (String) ((JetString) agg.getPropertyByName("Format")).getObject();
				String ninst = agg.getInstNameDirectly();
				WMetaDataImpl meta = (WMetaDataImpl)yHeaderData.get(index);
				// The first field at this index points at pattern 0, its own pattern.
				if (meta == null) {
					meta = (WMetaDataImpl)createMetaData(
							0,
							(String) agg.runtimeColumnName.get(),
							ninst,
							blName,
							pat,
							digit);
					patternIndex = 0;
				} else {
					// A later field adds its pattern only if it is meaningful, and then points at
					// the last pattern. Example: the first field has "#,##0", giving index 0; a
					// second with "0.00" gives patterns ["#,##0", "0.00"] and index 1. A blank
					// second pattern is not added and points at index 0.
					if (pat != null && pat.trim().length() > 0 && !pat.equalsIgnoreCase("XXXXXXXXX...")) {
						meta.addPattern(pat);
					}
					patternIndex = meta.getPatterns().size() -1;
				}
				
				if (pattern == null) {
					depthPattern.put(agg.xdepth.intValue() + "_" + agg.ydepth.intValue(), String.valueOf(patternIndex));
				}
				
				yHeaderData.set(index, meta);
			}
		}
		// Crosstab formulas, including those of descendants, use the data source rounding mode.
		List out = new ArrayList();
		addFormulaMetas(crosstab, out, formulaMap, digit);
		ctInfo.setFormulaMetas(out);
		//every aggregation meta gets the adapter pattern
		for (int i = 0, size = yHeaderData.size(); i < size; i++) {
			// Index slots with no aggregation field stay null after setSize, so this loop requires
			// aggregation indexes to run without gaps from 0 up to the highest index.
			WMetaData m = (WMetaDataImpl) yHeaderData.get(i);
			List patterns = m.getPatterns();
			if (!patterns.contains("")) {
				patterns.add("");
			}
		}
		return ctInfo;
	}
	
	/**
	 * Builds map adapter info: a root model whose detail metas list collects the map's formula
	 * metas, with each top-level marker and its nested markers turned into group models below it.
	 * The geographic dictionary name is copied from the map.
	 */
	public static GMapInfo getGMapInfo(JetRptGMap g, Map formulaMap, JetUUniverse uu) {
		
		GMapInfoImpl gi = new GMapInfoImpl();
		List children = g.getChildren();
		// The business scope is built from the universe and the map, and is used to resolve each
		// marker's BL column.
		Scope scope = DataKit.buildBusinessScope(uu, g);
		
		List measures = new ArrayList();
		WGroupModelImpl model = new WGroupModelImpl();
		// measures is handed to the root model as its detail list before any formulas are added
		// below.
		model.setDetailMetaDatas(measures); 
		
		int size = (children == null) ? 0 : children.size();
		for (int i = 0; i < size; i++) {
			Object child = children.get(i);
			if (child instanceof JetRptGMarker) {
				// Each top-level marker is passed the root model as its parent.
				addMarkerGroups((JetRptGMarker) child, scope, model);
			}
		}
		
		gi.setDicName(g.getGeographicdata());
		gi.setGroupModel(model);
		// Formulas of the map and all its descendants are added with the fixed rounding mode 6.
		addFixedModeFormulaMetas(g, measures, formulaMap);
		
		return gi;
	}
	
	/**
	 * Turns one marker into a group model under parent, one level deeper. Display settings go into
	 * a Properties attribute map, and the marker's group meta names the data element or formula it
	 * refers to. Nested markers recurse with this model as their parent.
	 */
	private static void addMarkerGroups(JetRptGMarker marker, Scope scope, WGroupModelImpl parent) {
		String blName = marker.blColumnName.get();
		String refName = null;
		// The reference name comes from a data element's mapping name or a fly formula's name. Any
		// other node leaves it null.
		BLNode n = DataKit.getBLNode(scope, blName);
		if (n instanceof DataElement) {
			refName = ((DataElement) n).getRefMappingName();
		} else if (n instanceof JetRptFlyFormula) {
			refName = ((JetRptFlyFormula) n).getJetUFormula().name.get();
		}
		WGroupModelImpl model = new WGroupModelImpl();
		// The link is set in one direction only; the child's prev is not assigned here.
		parent.setNext(model);
		
		model.setGroupLevel(parent.getGroupLevel() + 1);
		
		Properties attrs = new Properties();
		model.setAttributes(attrs);
		
		attrs.setProperty("instName", marker.getInstName());
		
		JetImgProperty icon = marker.getImageProperty();
		// Each attribute follows one rule: if the property is driven by a change-by source, the
		// key is prefixed "ChangeBy_" and holds that source's string; otherwise the plain key
		// holds the static value. Properties rejects null values, so a static value that is null
		// throws NullPointerException.
		String iconByName = getChangeByValue(icon); 
		if (iconByName != null) {
			attrs.setProperty(changeByKey("iconURL"), iconByName);
		} else {
			attrs.setProperty("iconURL", icon.get());
		}
		iconByName = getChangeByValue((JetUnitNumber)marker.getPropertyByName("ImageWidth"));
		if (iconByName != null) {
			attrs.setProperty(changeByKey("iconW"), iconByName);
		} else {
			// The static width and height come from the marker's size in units: element 0 is the
			// width and element 1 the height.
			attrs.setProperty("iconW", String.valueOf(marker.getImageSizeInUnit()[0]));
		}
		iconByName = getChangeByValue((JetUnitNumber)marker.getPropertyByName("ImageHeight"));
		if (iconByName != null) {
			attrs.setProperty(changeByKey("iconH"), iconByName);
		} else {
			attrs.setProperty("iconH", String.valueOf(marker.getImageSizeInUnit()[1]));
		}
		
		JetImgProperty shadow = marker.getShadowProperty();
		iconByName = getChangeByValue(shadow);
		if (iconByName != null) {
			attrs.setProperty(changeByKey("shadowURL"), iconByName);
		} else {
			attrs.setProperty("shadowURL", shadow.get());
		}
		iconByName = getChangeByValue((JetUnitNumber)marker.getPropertyByName("ShadowWidth"));
		if (iconByName != null) {
			attrs.setProperty(changeByKey("shadowW"), iconByName);
		} else {
			attrs.setProperty("shadowW", String.valueOf(marker.getShadowSizeInUnit()[0]));
		}
		iconByName = getChangeByValue((JetUnitNumber)marker.getPropertyByName("ShadowHeight"));
		if (iconByName != null) {
			attrs.setProperty(changeByKey("shadowH"), iconByName);
		} else {
			attrs.setProperty("shadowH", String.valueOf(marker.getShadowSizeInUnit()[1]));
		}
		
		JetString taop = (JetString)marker.getPropertyByName("MarkTip");
		String taopxt = getChangeByValue(taop);
		if (taopxt != null) {
			attrs.setProperty(changeByKey("MarkTip"), taopxt);
		} else {
			attrs.setProperty("MarkTip", taop.get());
		}
		JetString localbut = (JetString)marker.getPropertyByName("Location");
		taopxt = getChangeByValue(localbut);
		if (taopxt != null) {
			attrs.setProperty(changeByKey("Location"), taopxt);
		} else {
			attrs.setProperty("Location", localbut.get());
		}
		
		JetBoolean invisible = (JetBoolean)marker.getPropertyByName("Invisible");
		String invistxt = getChangeByValue(invisible);
		if (invistxt != null) {
			attrs.setProperty(changeByKey("Invisible"), invistxt);
		} else {
			// Boolean.toString turns the flag into "true" or "false".
			attrs.setProperty("Invisible", Boolean.toString(invisible.get()));
		}
   
		// The marker meta is type 8 and uses the reference name as both runtime and instance name.
		WMetaDataImpl meta = (WMetaDataImpl)createAxisMeta(8,
				refName, refName, blName, null);
		
		model.setGroupMetaData(meta);
		
		List children = marker.getChildren();
		int size = (children == null) ? 0 : children.size();
		for (int i = 0; i < size; i++) {
			Object child = children.get(i);
			if (child instanceof JetRptGMarker) {
				addMarkerGroups((JetRptGMarker) child, scope, model);
			}
		}
	}
	
	/**
	 * Returns the first change-by source found, checked in the order runtime, format, BL, then
	 * other object. Returns null when the property is not driven by any source.
	 */
	private static String getChangeByValue(JetProperty prop) {
		String str = null;
		if (prop.isSetRuntimeChgBy()) {
			str = prop.getRuntimeChangeBy().toString();
		} else if (prop.isChagneByFmtt()) {
			str = prop.getChangeByFmtt().toString();
		} else if (prop.isChangeByBL()) {
			str = prop.getChangeByBL().toString();
		} else if (prop.isChangeByOther()) {
			str = prop.getChangeByObject().toString();
		}
		return str;
	}
	
	/**
	 * For example, "iconURL" becomes "ChangeBy_iconURL".
	 */
	private static String changeByKey(String key) {
		return "ChangeBy_" + key;
	}
	
	
	/**
	 * Builds metas only for direct DB field children of the container, each with its format
	 * pattern and the fixed rounding mode 6. No adapter pattern is added, and no linked columns or
	 * formulas are included.
	 */
	public static MVContainerInfo getMVContainerInfo(JetRptMultiValueContainer container, Map formulaMap) {
		MVContainerInfoImpl info = new MVContainerInfoImpl();
		List children = container.getChildren();
		int size = (children == null) ? 0 : children.size();
		
		List metas = new ArrayList();
		
		for (int i = 0; i < size; i++) {
			JetObject object = (JetObject) children.get(i);
			if (object instanceof JetRptDBField) {
				JetRptDBField field = (JetRptDBField) object;
				WMetaData meta = createAxisMeta(1, 
						field.runtimeColumnName.get(), field.getInstName(), 
						field.blColumnName.get(), 
						(String) ((JetString)field.getPropertyByName("Format")).getObject());
				metas.add(meta);
			}
		}
		
		info.setMetaData(metas);
		
		return info;
	}
	
	/**
	 * The displayDirection argument is stored with setType and scope with setScope. averageValue
	 * is used only for type 1 chart values.
	 */
	private static ColumnDesc createColumnDesc(String aliasname,String name,int columnIndex,int displayDirection,
			int valueType,int scope,double averageValue) {
		ColumnDesc columndesc = new ColumnDesc();
		columndesc.setColumnIndex(columnIndex);
		columndesc.setAliasName(aliasname);
		columndesc.setName(name);
		columndesc.setValueType(valueType);//value type
		columndesc.setScope(scope);
		columndesc.setType(displayDirection);//x,y
		columndesc.setAvgConstantValue(averageValue);
		return columndesc;
 	}
	
	/**
	 * Builds heat map info. Size-by and color-by summaries plus aggregated or group-by fields go
	 * to the aggregated lists (pa and its parallels), and all other fields, linked atoms, formulas
	 * and custom fields go to the detail lists (pp and its parallels). Every group rectangle
	 * becomes a chained group model, and the lowest one receives the merged detail and group
	 * metas. The descriptors list group columns first, then value columns.
	 */
	private static ChartInfoImpl buildHeatMapInfo(
		JetRptChartPlatform chart, 
		DCScope scope,
		Map formulaMap) {
		
		ChartInfoImpl info = new ChartInfoImpl();
		DataSet dset = chart.getBindedDataSet();
		String dsName = dset.getDataSourceName();
		String blName = dset.getBlName();
			
		//aggregated atoms
		List pa = new ArrayList();
		//detail atoms
		List pp = new ArrayList();
		
		List aggNames = new ArrayList();
		List runtimeValueNames = new ArrayList();
		List aggPatterns = new ArrayList();
		List patterns = new ArrayList();
		List aggInsts = new ArrayList();
		List niname = new ArrayList();
		
		// The size-by summary is keyed by its defined name in the resource map and listed under
		// its runtime name. It is skipped when blank.
		String runtimeSummary = chart.runtimeHMSizeBySummary.get();
		String summary = chart.hmSizeBySummary.get();
		JNodeImpl.ResourceMap resourceMap = scope.getResourceMap();
		if (summary != null && summary.trim().length() != 0) {
			pa.add(resourceMap.get(dsName, blName, summary));
			aggNames.add(runtimeSummary);
			aggPatterns.add("");
			aggInsts.add("");
		}
		// summary is reused here to hold the runtime color-by name, which pairs with the defined
		// colorBy name.
		summary = chart.runtimeHMColorBySummary.get();
		String colorBy = chart.hmColorBySummary.get();
		if (colorBy != null && colorBy.trim().length() != 0) {
			pa.add(resourceMap.get(dsName, blName, colorBy));
			aggNames.add(summary);
			aggPatterns.add("");
			aggInsts.add("");
		}
		
		JetRptChartPaper paper = (JetRptChartPaper)chart.getPaper();
		JetRptChartGroupRect gr = paper.getGroupRectangle();
		
		List groupRectAtoms = new ArrayList();
		List groupRects = new ArrayList();
		WGroupModelImpl model = new WGroupModelImpl();
		// The root model sits at level 0 and holds no group meta of its own; its next link is the
		// first group rectangle's model.
		model.setGroupLevel(0);
		
		JetRptChartGroupRect last = null;
		WGroupModelImpl lastModel = null;
		WGroupModelImpl curModel = model;
		int groupLevel = 0;
		// Walks the rectangle chain. Each rectangle adds its atom, and a model whose level counts
		// up from 0 and whose group meta is built from that atom. The chain must contain at least
		// one rectangle, since last and lastModel are used unchecked below.
		while (gr != null) {
			
			String blCol = gr.blColumnName.get();
			groupRects.add(blCol);
			Atom a = resourceMap.get(dsName, blName, blCol);
			groupRectAtoms.add(a);
			
			WGroupModelImpl tmp = new WGroupModelImpl();
			tmp.setGroupLevel(groupLevel++);
			tmp.setGroupMetaData(createAtomMeta(a, null, null, ""));
			curModel.setNext(tmp);
			
			JetRptChartGroupRect next = gr.getNextChartGroupRect();
			// Only the final rectangle in the chain is kept as last; fields and metas below come
			// from it alone.
			if (next == null) {
				last = gr;
				lastModel = tmp;
			}
			
			curModel = tmp;
			gr = next;
		}
		
		List fields = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(last, JetRptDBField.class, fields);
		
		//get groupby atoms from fields
		if (fields != null) {
			for (int i = 0, size = fields.size(); i < size; i++) {
				JetRptDBField field = (JetRptDBField)fields.get(i);
				String blColumnName = (String)field.blColumnName.get();
				String runtimeName = (String)field.runtimeColumnName.get();
				Atom a = resourceMap.get(dsName, blName, blColumnName);
				// Every field atom must resolve in the resource map, since the classification
				// reads its resource type.
				if (isAggregateOrGroupByAtom(a)) {
					pa.add(a);
					aggNames.add(runtimeName);
					aggPatterns.add((String)((JetString) field.getPropertyByName("Format")).getObject());
					aggInsts.add(field.getInstName());
				} else {
					pp.add(a);
					runtimeValueNames.add(runtimeName);
					patterns.add((String)((JetString) field.getPropertyByName("Format")).getObject());
					niname.add(field.getInstName());
				}
			}
		}
		
		JetUUniverse uu = scope.getCatalog();
		List allField = new ArrayList();
		// Linked resource atoms and formula entries of every field under the lowest rectangle join
		// the detail lists. Formula entries carry a null atom.
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(last, JetRptField.class, allField);
		if (allField != null) {
			for (int i = 0, size = allField.size(); i < size; i++) {
				JetRptField field = (JetRptField)allField.get(i);
				addResourceAtoms(field, scope, pp, runtimeValueNames, patterns, niname); 
				addFormulaAtoms(field, resourceMap, uu, pp, runtimeValueNames, patterns, niname, formulaMap);
			}
		}
		
		//custom fields
		if (paper.hmIsCusShowFields.get()) {
			// Custom field names and their runtime names are parallel vectors, and the runtime
			// vector must be at least as long. Custom entries have a null pattern, so the SQL-type
			// default is used later.
			Vector fs = paper.hmCusShowFields.get();
			Vector rn = paper.runtimeHMCusShowFields.get();
			if (fs != null) {
				for (int i = 0, size = fs.size(); i < size; i++) {
					String ref = (String)fs.get(i);
					String runtimeName = (String)rn.get(i);
					Atom a = resourceMap.get(dsName, blName, ref);
					if (isAggregateOrGroupByAtom(a)) {
						pa.add(a);
						aggNames.add(runtimeName);
						aggPatterns.add((String) null);
						aggInsts.add("");
					} else {
						pp.add(a);
						runtimeValueNames.add(runtimeName);
						patterns.add((String) null);
						niname.add("");
					}
				}
			}
		}
		
		//detail metas of the lowest group
		List metas = new ArrayList();
		Map axisMetas = new HashMap();
		// Detail entries are merged by runtime name, falling back to the atom's mapping name. The
		// first entry creates a meta; repeats only add their pattern and instance name to it.
		for (int i = 0, size = pp.size(); i < size; i++) {
			Atom a = (Atom)pp.get(i);
			String runtimeName = resolveMappingName(a, (String)runtimeValueNames.get(i));
			String pattern = (String)patterns.get(i);
			// A blank pattern is replaced by the default format for the atom's SQL type. Formula
			// entries have no atom and keep their blank pattern.
			if ((pattern == null || pattern.trim().length() == 0) && a != null) {
				pattern = StringUtil.getDefaultFormatPattern(a.getSqlType()); 
			}
			String ninst = (String)niname.get(i);
			WMetaData axisMeta = (WMetaData)axisMetas.get(runtimeName);
			// A null atom marks a formula entry and gives a type 2 axis meta; an atom gives an
			// atom meta with its precision and scale.
			if (axisMeta == null) {
				axisMeta = (a == null) ? createAxisMeta(2, runtimeName, runtimeName, null, null)
						: createAtomMeta(a, runtimeName, ninst, pattern);
				axisMetas.put(runtimeName, axisMeta);
				metas.add(axisMeta);
			} else {
				((WMetaDataImpl) axisMeta).addPattern(pattern); 
				((WMetaDataImpl) axisMeta).addName(ninst); 
			}
		}

		//group metas and value descs of the lowest group
		List valueDescs = new ArrayList();
		List groupMetas = new ArrayList();
		Map groupAxisMetas = new HashMap();
		Map alreadyKey = new HashMap();
		// Aggregated entries merge the same way and also get one value descriptor per distinct
		// runtime name. Here the atom is required, since the default pattern and the descriptor
		// both read it.
		for (int i = 0, size = pa.size(); i < size; i++) {
			Atom a = (Atom)pa.get(i);
			String runtimeName = resolveMappingName(a, (String)aggNames.get(i));
			String pattern = (String)aggPatterns.get(i);
			if (pattern == null || pattern.trim().length() == 0) {
				pattern = StringUtil.getDefaultFormatPattern(a.getSqlType()); 
			}
			String ninst = (String)aggInsts.get(i);
			WMetaData axisMeta = (WMetaData)groupAxisMetas.get(runtimeName);
			if (axisMeta == null) {
				axisMeta = createAtomMeta(a, runtimeName, ninst, pattern);
				groupAxisMetas.put(runtimeName, axisMeta);
				groupMetas.add(axisMeta);
			} else {
				((WMetaDataImpl) axisMeta).addPattern(pattern); 
				((WMetaDataImpl) axisMeta).addName(ninst); 
			}
			// The descriptor index passed here is a provisional position; the final 1-based
			// indexes are assigned further below.
			ColumnDesc desc = (ColumnDesc)alreadyKey.get(runtimeName);
			if (desc == null) {
				desc = createAtomColumnDesc(a, runtimeName, valueDescs.size());
				alreadyKey.put(runtimeName, desc);
				valueDescs.add(desc);
			}
			
		}

		// Only the lowest group model receives the detail and group metas; the models above carry
		// just their group meta.
		lastModel.setDetailMetaDatas(metas);//basic metas
		lastModel.setGroupMetaDatas(groupMetas);
		
		//group descs
		List groupDescs = new ArrayList();
		// Each group rectangle atom gets a descriptor named by the atom's mapping name.
		for (int i = 0, size = groupRectAtoms.size(); i < size; i++) {
			Atom a = (Atom)groupRectAtoms.get(i);
			ColumnDesc	desc = createAtomColumnDesc(a, null, groupDescs.size());
			groupDescs.add(desc);
		}

		//column indexes are 1-based: group columns first, then value columns
		List allDescs = new ArrayList();
		// Example: two group rectangles and three value columns give the group columns indexes 1
		// and 2 and the value columns 3, 4 and 5.
		for (Object o : groupDescs) {
			ColumnDesc desc = ((ColumnDesc)o);
			desc.setColumnIndex(allDescs.size() + 1);
			allDescs.add(desc);
		}
		for (Object o : valueDescs) {
			ColumnDesc desc = (ColumnDesc)o;
			desc.setColumnIndex(allDescs.size() + 1);
			allDescs.add(desc);
		}
		
		info.setHeatMapDesc(allDescs);
		info.setHeatMap(true);
		info.setHeatMapGroupModel(model);
		
		return info;
	}
	
	/**
	 * Builds a descriptor from the atom: the alias is its instance name, and SQL type, precision
	 * and scale are copied. The name is the runtime name, or the mapping name when none is given.
	 */
	private static ColumnDesc createAtomColumnDesc(Atom a, String runtimeName, int index) {
		ColumnDesc desc = new ColumnDesc();
		desc.setAliasName(a.getInstName());
		desc.setColumnIndex(index);
		desc.setDataType(a.getSqlType());
		desc.setPrecision(a.getPrecision()); 
		desc.setScale(a.getScale()); 
		// Every atom descriptor gets a length of 255 regardless of the atom's own size.
		desc.setLength(255);
		if (runtimeName == null) {
			desc.setName(a.getMappingName());
		} else {
			desc.setName(runtimeName);
		}
		
		return desc;
	}
	
	/**
	 * Keeps a given runtime name. Only a null name is replaced by the atom's mapping name, and a
	 * null atom leaves it null.
	 */
	private static String resolveMappingName(Atom a, String runtimeName) {
		if (runtimeName == null && a != null) {
			runtimeName = a.getMappingName();
		}
		return runtimeName;
	}
	
	/**
	 * True for aggregation resources, and for formula resources whose "groupBy" attribute is
	 * "true" in any letter case. The atom must be non-null.
	 */
	private static boolean isAggregateOrGroupByAtom(Atom a) {
		int type = a.getResourceType();
		if (type == ResourceTypes.AGGREGATION.intType()) {
			return true;
		}
		// Formula atoms are cast to JNodeImpl to read the attribute, so a formula atom of another
		// class throws ClassCastException.
		if (type == ResourceTypes.FORMULA.intType()) {//formula 
			String str = ((JNodeImpl) a).getAttribute("groupBy");
			if ("true".equalsIgnoreCase(str)) {// groupby 
				return true;
			}
		}
		return false;
	}
}

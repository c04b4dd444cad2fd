/*
 * Builds the client JSON for a chart result on top of the fields the parent DataResult writes.
 * toJSONObject reads the chart info of the wrapped model and picks one of three layouts: an
 * org-chart group tree, a heat-map group tree walked alongside a chain of group models, or a
 * category/series/value-cube layout, repeated once per frame for motion charts. Values are turned
 * into strings by helpers of the parent class. Optional NLS dictionaries set through the accessors
 * then translate record and group-name strings. The org-chart walk shares three counter fields
 * (maxDepth, leafCount, nextCid) that it updates as it recurses.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.BinaryDataMap;
import com.mirevo.web.util.BitFormatManager;
import com.mirevo.web.util.CharFormatManager;
import com.mirevo.web.util.DatetimeFormatManager;
import com.mirevo.web.util.NumberFormatManager;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroup;
import jet.dataservice.api.adapter.WGroupModel;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;
import jet.dataservice.api.adapter.chart.ChartValueObject;
import jet.dataservice.api.adapter.chart.ConditionValueItem;
import jet.dataservice.api.adapter.chart.ConditionValueObject;
import jet.dataservice.api.adapter.chart.ConditionValueProperty;

/**
 * Data result for chart.
 *
 */
public final class ChartDataResult extends DataResult implements ResultObject {

	/**
	 * Model whose chart info decides the layout; when it or its chart info is null, toJSONObject
	 * returns only the parent's fields.
	 */
	private ChartDataModel chartDataModel;

	/**
	 * Deepest level reached by groupToJSON. putOrgChart passes its current value as the root level
	 * and writes it plus one as "level". It is only raised and is not reset in this class.
	 */
	private int maxDepth = 0;
	
	/**
	 * Number of org-chart groups without a sub-group list, counted by groupToJSON and written as
	 * "leaf".
	 */
	private int leafCount;
	
	/**
	 * Next id handed out by groupToJSON: each org-chart group takes the current value as "cid",
	 * and its children record it as their "pid".
	 */
	private int nextCid = 0;
	
	/**
	 * Category NLS.
	 */
	private KVMapDef catNLS;
	
	/**
	 * Series NLS.
	 */
	private KVMapDef serNLS;

	/**
	 * Heat map NLS.
	 */
	private KVMapDef heatMapNLS;
	
	/**
	 * Org NLS.
	 */
	private KVMapDef orgNLS;
	
	/**
	 * Written under "chartProps" at the end of toJSONObject for every layout once a chart info
	 * exists.
	 */
	private JSONObject chartProps;

	/**
	* Get the chartDatasetModel.
	*
	* @return the the chartDatasetModel.
	*/
	public JSONObject getChartDatasetModel() {
		return chartDatasetModel;
	}

	/**
	* Sets a new value for the chartDatasetModel.
	*
	* @param chartDatasetModel The chartDatasetModel.
	*/
	public void setChartDatasetModel(JSONObject chartDatasetModel) {
		this.chartDatasetModel = chartDatasetModel;
	}

	/**
	 * Chart property.
	 * 
	 * @return The chart property.
	 */
	public JSONObject getChartProps() {
		return chartProps;
	}
	
	/**
	 * Sets the property of the chart.
	 * 
	 * @param chartProps The chart property.
	 */
	public void setChartProps(JSONObject chartProps) {
		this.chartProps = chartProps;
	}
	
	private JSONObject chartDatasetModel;
	
	/**
	 *  Serial version ID.
	 */
	static final private long serialVersionUID = 6164357141050663619L;

	/**
	 * The constructor of {@link ChartDataResult}.
	 * 
	 * @param chartDataModel The {@link ChartDataModel}.
	 */
	public ChartDataResult( ChartDataModel chartDataModel ) {
		this.chartDataModel = chartDataModel;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getObjectClass() {
		return getClass().getName();
	}
        
    /**
	 * Creates the format manager.
	 */
    public void createFormatMananger() {

		// The data map and the four format managers are fields of DataResult. Each is created only
		// while still null, so a repeated call keeps the existing instances and their state.
		if ( dataMap == null ) {
			dataMap = new BinaryDataMap();
		}

		if ( nFormatMgr == null ) {
			nFormatMgr = new NumberFormatManager();
		}
		if ( cFormatMgr == null ) {
			cFormatMgr = new CharFormatManager();
		}
		if ( dFormatMgr == null ) {
			dFormatMgr = new DatetimeFormatManager();
		}
		if ( bFormatMgr == null ) {
			bFormatMgr = new BitFormatManager();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Object toJSONObject() throws JSONException {

		// Starts from the parent's JSON, so the chart keys below are added next to the common
		// result fields rather than replacing them.
		JSONObject object = (JSONObject) super.toJSONObject();

		if ( chartDataModel == null ) {
			return object;
		}

		ChartInfo chartInfo = chartDataModel.getChartInfo();
		
		if ( chartInfo == null ) {
			return object;
		}
		
		// Org charts are checked first, so a chart info flagged as both org chart and heat map is
		// written as an org chart.
		if ( chartInfo.isOrgChart() ) {
			this.putOrgChart( object, chartDataModel );
			
		} else if ( chartInfo.isHeatMap() ) {
			this.putHeatMap( object, chartDataModel );
			
		} else {

			// Display values are requested only for the category, series and motion axes; cubes,
			// unique keys and other values in buildModelJSON pass false.
			boolean withDisplayValue = true;

			WMetaData categoryMD = chartInfo.getCategory();

			object.put( "categoryMeta", metaData2JSON( categoryMD ) );    // Category
	
			WMetaData seriesMD = chartInfo.getSeries();               // Series

			if ( seriesMD != null ) {
				object.put( "seriesMeta", metaData2JSON( seriesMD ) );
			}
	
			List metaDataList = chartInfo.getValues();            // MetaDataList

			if ( metaDataList != null ) {
				object.put( "valuesMeta", metaDatas2JSON( metaDataList ) );   // Values
			}
			
			List otherMetaDataList = chartInfo.getOtherMeta();            // OtherMetaDataList

			if ( otherMetaDataList != null ) {
				object.put( "otherMeta", metaDatas2JSON( otherMetaDataList ) );
			}
	
			// Condition objects grouped under integer keys; buildModelJSON keeps only those with
			// fill type 5.
			Map conditionMap = chartInfo.getConditionValueObject();
	
			// A motion chart writes one model per frame under "motionModels", each built with the
			// top chart info's category, series and value metadata. Other charts write a single
			// "model".
			if ( chartInfo.isMotionChart() ) {

				List<ChartDataModel> motionDataModels = null;
				JSONArray motionModels = new JSONArray();
	
				List motionValues = chartDataModel.getMotions();  // Motion Values
				WMetaData motionMD = chartInfo.getMotion();
				
				object.put( "motionMeta", metaData2JSON( motionMD ) ); // Motion metadata
				object.put( "motions", values2JSONArray( motionValues, 
					normalizeMeta( motionMD ), withDisplayValue ) ); // Motion values
		
				motionDataModels = chartDataModel.getMotionDataModels();
		
				// A null list of frame models gives an empty "motionModels" array instead of a
				// missing key.
				int motionSize = motionDataModels == null? 0: motionDataModels.size();
				
				for ( int i = 0; i < motionSize; i++ ) {

					JSONObject modelJSON = buildModelJSON( motionDataModels.get( i ), 
						categoryMD, seriesMD, metaDataList, otherMetaDataList, 
						conditionMap, withDisplayValue );

					motionModels.put( modelJSON );
				}
			
				object.put( "motionModels", motionModels );
			
			} else {
	
				JSONObject modelJSON = buildModelJSON( chartDataModel, categoryMD, 
					seriesMD, metaDataList, otherMetaDataList, conditionMap, 
					withDisplayValue );

				object.put( "model", modelJSON );
			}
		}
		
		object.put( "chartProps", chartProps );
		
		return object;
	}
	
	
	/**
	 * The parameter shadows the field, so categories, cubes, other values and the unique-key
	 * metadata read from getChartInfo all come from the model passed in, such as one motion frame.
	 * The result holds "category", "values", "conditionQItems" and "other", plus "series",
	 * "uniqueKeys" and "gPath" when those lists are present.
	 */
	private JSONObject buildModelJSON( ChartDataModel chartDataModel, 
		WMetaData categoryMD, WMetaData seriesMD, List metaDataList,
		List otherMetaDataList, Map conditionMap, boolean withDisplayValue ) 
	{

		JSONObject modelJSON = new JSONObject();

		modelJSON.put( "category", values2JSONArray( 
			chartDataModel.getCategories(), 
			normalizeMeta( categoryMD ), withDisplayValue ) );  // Categoies

		List seriesList = chartDataModel.getSeries();
	
		if ( seriesList != null ) {
			modelJSON.put("series", values2JSONArray( seriesList, 
				normalizeMeta( seriesMD ), withDisplayValue ) );  // Series
		}

        List uniqueKeys = chartDataModel.getUniqueKeys();

        // Unique keys are written only when the list holds at least one record. Each record is
        // serialized without display values and without NLS mapping.
        if ( uniqueKeys != null && uniqueKeys.size() > 0 ) {
            List metaList = chartDataModel.getChartInfo().getUniqueMetas();
            
            JSONArray keysJSON = new JSONArray();

            for ( Iterator ite = uniqueKeys.iterator(); ite.hasNext(); ) {
            	WRecord record = (WRecord)ite.next();
            	keysJSON.put( recordToJSON( record, metaList, false, null ) );
            }
            modelJSON.put( "uniqueKeys", keysJSON );
        }

		// Cubes, n-height depth cube
		List cubes = chartDataModel.getCubes();
		WMetaData cubeMeta;
		List cube;

		JSONArray axisJSON = new JSONArray();

		// Cubes nest as axis, then series, then a list of chart values, and "values" keeps that
		// same three-level shape.
		int axisSize = cubes.size();

		for ( int i = 0; i < axisSize; i++ ) {  		// axis

			// Axis i uses the value metadata at the same index, so metaDataList must hold at least
			// as many entries as cubes has axes.
			cubeMeta = (WMetaData) metaDataList.get( i );
			List seriesGroup = (List) cubes.get( i );
			JSONArray seriesGroupJSON = new JSONArray();
			
			int seriesGroupSize = seriesGroup.size();

			for ( int j = 0; j < seriesGroupSize; j++ ) {  	// series
				
				cube = (List) seriesGroup.get( j );
				JSONArray cubeJSON = chartValues2JSONArray( cube, cubeMeta, false );
				
				seriesGroupJSON.put( cubeJSON );
			}
			
			axisJSON.put( seriesGroupJSON );
		}
		
		modelJSON.put( "values", axisJSON );
		
		// Each group path becomes an array of strings; elements are cast to String, so a path may
		// hold only strings.
		List groupPaths = chartDataModel.getGroupPaths();

		if ( groupPaths != null ) {
			JSONArray gPathJSONArray = new JSONArray();

			int gPathSize = groupPaths.size();

			for ( int i = 0; i < gPathSize; i++ ) {
				List gPath = (List) groupPaths.get( i );
				
				JSONArray gPathJSON = new JSONArray();

				int gPathLen = gPath.size();

				for ( int j = 0; j < gPathLen; j++ ) {
					gPathJSON.put( (String) gPath.get( j ) );
				}
				gPathJSONArray.put( gPathJSON );
			}
			modelJSON.put( "gPath", gPathJSONArray );
		}

		// Example: conditionMap {1:[c1 fill 5, c2 fill 2], 2:[c3 fill 5]} collects c1 and c3, and
		// conditionsToJSON writes each under its instance name. Null lists in the map are skipped.
		List<ConditionValueObject> condValList = new ArrayList<ConditionValueObject>();

		if ( conditionMap != null ) {

			Iterator<Integer> it = conditionMap.keySet().iterator();

			while ( it.hasNext() ) {

				List<ConditionValueObject> condValObjs = ( List<ConditionValueObject> ) conditionMap.get( 
					it.next() );

				if ( condValObjs != null ) {
					for ( ConditionValueObject condValObj :condValObjs ) {
						// only conditions of fill type 5 are sent as query items
						if ( condValObj.getFillType() == 5 ) 
						{
							condValList.add( condValObj );
						}
					}
	
				}
			}
		}

        modelJSON.put( "conditionQItems", conditionsToJSON( condValList ) );     

		// Other values nest like cubes (axis, then series), but each series is converted against
		// the whole other-metadata list and without display values.
		List otherList = chartDataModel.getOtherValues();

		JSONArray otherJSONList = new JSONArray();
		int otherListSize = otherList.size();

		for ( int i = 0; i < otherListSize; i++ ) {  		// axis

			List axis = (List) otherList.get( i );
			JSONArray axisJSONList = new JSONArray();

			int axisListSize = axis.size();

			for ( int j = 0; j < axisListSize; j++ ) { 		// series

				List series = (List) axis.get( j );
				JSONArray seriesJSONList = values2JSONArray( series, 
					otherMetaDataList, false );

				axisJSONList.put( seriesJSONList );
			}
			
			otherJSONList.put( axisJSONList );
		}
		
		modelJSON.put( "other", otherJSONList );

		return modelJSON;
	}
	
	
	/**
	 * Each entry becomes an object whose "v" is the first string value2StringArra returns for the
	 * value. "conds" is added only when the value has at least one condition, with one
	 * conditionToJSON object per condition.
	 */
	protected JSONArray chartValues2JSONArray( List cube, WMetaData cubeMeta, 
		boolean withDisplayValue )
	    	throws JSONException 
	{

		JSONArray cubeJSON = new JSONArray();
		int cubeSize = cube.size();
		
		for ( int i = 0; i < cubeSize; i++ ) {

			ChartValueObject cubeValue = (ChartValueObject) cube.get( i );
			JSONObject cubeValueJSON = new JSONObject();
			
			cubeValueJSON.put( "v",  value2StringArra( 
				cubeValue.getValue(), cubeMeta, withDisplayValue )[0] );

			List condValList = cubeValue.getConditions();

			if ( condValList != null && condValList.size() > 0 ) {

				JSONArray condvalJSON = new JSONArray();
				
				for ( ConditionValueObject condVal : ( List<ConditionValueObject> ) 
					condValList )
				{
					condvalJSON.add( conditionToJSON( condVal ) );
				}

				cubeValueJSON.put( "conds", condvalJSON );
			}

			cubeJSON.put( cubeValueJSON );
		}

		return cubeJSON;
	}

	
	/**
	 * Writes "its" with every item's instance name in order, and "f" and "g" with the fill and
	 * graph types. Each query item also gets a key named after its instance that holds its
	 * controlled properties. Example: items a (query) and b give
	 * {"a":{...},"its":["a","b"],"f":..,"g":..}.
	 */
	private JSONObject conditionToJSON( ConditionValueObject condVal ) {

		JSONObject ret = new JSONObject();
		List instanceList = new ArrayList();

		List<ConditionValueItem> items = condVal.getAllItems();

		if ( items != null ) {

			String instance;

			for ( ConditionValueItem condValItem: items ) {
		
				instance = condValItem.getInstance();
				instanceList.add( instance );
				 
				if ( condValItem.isQuery() ) {
					ret.put( instance, controlPropertiesToJSON( 
						condValItem.getControlledProperties() ) ); 
				}
			}
		}
		
		JSONArray instances = JSONArray.listToJSONArray( instanceList );
		ret.put( "its", instances );
		ret.put( "f", Integer.valueOf( condVal.getFillType() ) );
		ret.put( "g", Integer.valueOf( condVal.getGraphType() ) );
	
		return ret;
	}

	/**
	 * Maps each property name to its unit string; a null list gives an empty object.
	 */
	private JSONObject controlPropertiesToJSON( List propertyObjs )
		throws JSONException
	{

		JSONObject ret = new JSONObject();

		if ( propertyObjs != null ) {

			for ( ConditionValueProperty cps : ( List<ConditionValueProperty> ) 
				propertyObjs )
			{
				ret.put( cps.getPropertyName(), cps.getUnitStringValue() );
			}

		}

		return ret;
	}

	/**
	 * One key per condition instance, holding that condition's filtered items; a null list gives
	 * an empty object.
	 */
	private JSONObject conditionsToJSON( List conditionValueObjs )
		throws JSONException
	{
		JSONObject ret = new JSONObject();

		if ( conditionValueObjs != null ) {

			for ( ConditionValueObject condVal : ( List<ConditionValueObject> ) 
				conditionValueObjs )
			{
				ret.put( condVal.getInstance(), filteredItemsToJSON( condVal ) );
			}

		}

		return ret;
	}

	/**
	 * Items are first indexed by instance, where a later item with the same instance replaces an
	 * earlier one. Each filtered name is then looked up in that index, so every filtered name must
	 * match some item's instance. Each output entry holds the item's controlled properties plus
	 * "label" and "instance"; a null name list gives an empty array.
	 */
	private JSONArray filteredItemsToJSON( 
			ConditionValueObject conditionValueObj )
		throws JSONException
	{
		JSONArray jsonList = new JSONArray();
		List filteredItemNames = conditionValueObj.getFilteredItemNames();

		if ( filteredItemNames != null ) {

			List conditionValueItems = conditionValueObj.getAllItems();
			ConditionValueItem condValItem;

			Map conditionValueItemMap = new HashMap();

			if ( conditionValueItems != null ) {

				for ( Iterator<ConditionValueItem> iter =  
					conditionValueItems.iterator(); iter.hasNext(); )
				{
					condValItem = iter.next();
					conditionValueItemMap.put( condValItem.getInstance(), 
						condValItem );
				}

			}

			for ( String filteredItemName:( List<String> ) filteredItemNames ) {

				condValItem = ( ConditionValueItem ) conditionValueItemMap.get( 
					filteredItemName );

				JSONObject cpsJsonObj = controlPropertiesToJSON( 
					condValItem.getControlledProperties() );

				cpsJsonObj.put( "label", condValItem.getExpressionStr() );
				cpsJsonObj.put( "instance", condValItem.getInstance() );
				jsonList.add( cpsJsonObj );
			}
		}

		return jsonList;
	}

	/**
	 * Without group data nothing is added for the org chart, not even "recMetas".
	 */
	private void putOrgChart( JSONObject object, ChartDataModel chartDataModel ){

		ChartInfo chartInfo = chartDataModel.getChartInfo();
		WGroup group = chartDataModel.getGroupData();
		
		if(group == null){
			return;
		}
		JSONObject root = null;
		WMetaData orgGroupMeta = chartInfo.getOrgGroupMeta();
		List orgRecMetas = chartInfo.getOrgRecMetas();

		// The root gets parent id -1 and the current maxDepth as its level. After the walk,
		// leafCount and maxDepth hold the totals written below.
		root = groupToJSON( group, orgGroupMeta, orgRecMetas, -1, maxDepth);

		object.put( "group", root );
		object.put( "recMetas", metaDatas2JSON( orgRecMetas ) );
		object.put( "leaf", Integer.valueOf( leafCount ) );
		// Example with counters at zero: a root with children A (leaf) and B, where B has one leaf
		// child, gets ids root 0, A 1, B 2 and B's child 3. maxDepth ends at 2 with two leaves, so
		// "leaf" is 2 and "level" is 3.
		object.put( "level", Integer.valueOf( maxDepth + 1 ) );
	}
	
	/**
	 * Depth-first preorder walk. A group takes its id before its children are visited, so a
	 * parent's id is smaller than any of its descendants' ids.
	 */
	private JSONObject groupToJSON(WGroup group, WMetaData groupMeta, 
		List recMetas, int pid, int level)
	{

		JSONObject groupJSON = new JSONObject();

		WRecord rec = group.getGroupRecord();
		WDbValue groupName = group.getGroupName();

		String[] names = null;

		// Without group metadata only the raw string of the name is used; with a null group name,
		// "n" is built from a null array.
		if ( groupName != null ) {

			if(groupMeta != null){
				names = value2StringArra( groupName, groupMeta, true );
			} else {
				names = new String[]{ groupName.getString() };
			}
		}

		groupJSON.put( "n", applyArrayMappings(
			JSONArray.arrayToJSONArray( names ), orgNLS, groupMeta ) );
		
		if ( rec != null ) {
			groupJSON.put( "rec", recordToJSON( rec, recMetas, true, orgNLS ) );
		}

		groupJSON.put( "level", Integer.valueOf( level ) );
		groupJSON.put( "pid", Integer.valueOf( pid ) );
		int cid = nextCid++;
		groupJSON.put( "cid", Integer.valueOf( cid ) );
		
		List subGroups = group.getSubGroups();

		// A non-null sub-group list, even an empty one, counts as a branch: it raises the level
		// and possibly maxDepth, and it is not counted as a leaf.
		if ( subGroups != null ) {
			
			level++;
			
			if ( maxDepth < level ) {
				maxDepth = level;
			}

			JSONArray subGroupsJSON = new JSONArray();
			int subGroupSize = subGroups.size();

			for ( int i = 0; i < subGroupSize; i++ ) {

				WGroup subGroup = (WGroup) subGroups.get( i );
				
				subGroupsJSON.put( groupToJSON( subGroup,groupMeta, recMetas,
					cid, level ) );
			}
			
			groupJSON.put( "subs", subGroupsJSON );
		
		} else {
			leafCount++;
		}

		return groupJSON;
	}
	
	/**
	 * "reci" and "recPos" copy the record's index and its position in the parent group. "vs" holds
	 * the converted values after NLS mapping, which applyRecordMappings skips when dataNLS is null
	 * or empty.
	 */
	private JSONObject recordToJSON( WRecord record, List recMetas, 
    	boolean withDisplayValue, KVMapDef dataNLS ) throws JSONException 
	{

		JSONObject recordJSON = new JSONObject();
		
		JSONArray vs =  values2JSONArray( record.getValues(), recMetas, withDisplayValue );
		
		recordJSON.put( "reci", Integer.valueOf( record.getRecordIndex() ) );          // RecIndex
		
		vs = applyRecordMappings( vs, dataNLS, recMetas );
		
		recordJSON.put( "vs", vs );          // Values
		
		recordJSON.put( "recPos", Integer.valueOf( record.getPosInParentGroup() ) );   // RecPos
		
		return recordJSON;
	}
	
	/**
	 * Unlike buildModelJSON, this keeps conditions of every fill type. Each map value must be a
	 * list, since all of them are appended.
	 */
	private JSONObject flattenConditions( Map condMap )
	{
		List condValList = new ArrayList();

		if ( condMap != null )
		{
			for ( Iterator iter = condMap.keySet().iterator(); iter.hasNext(); ){
				
				Integer key = ( Integer ) iter.next();
				condValList.addAll( ( List ) condMap.get( key ) );
			}
		}
		
		return( conditionsToJSON( condValList ) );
	}
	
	/**
	 * Writes "hModel" (the serialized model chain), "conditionQItems" and "group"; nothing is
	 * added when the group data is null.
	 */
	private void putHeatMap( JSONObject object, ChartDataModel chartDataModel ){

		ChartInfo chartInfo = chartDataModel.getChartInfo();
		WGroup group = chartDataModel.getGroupData();
		
		if ( group == null ) {
			return;
		}
		
		JSONObject root = null;
		WGroupModel groupModel = chartInfo.getHeatMapGroupModel();
		object.put( "hModel" , groupModelToJSON( groupModel ) );
		
		root = heatMapGroupToJSON( group, groupModel );
		
		object.put( "conditionQItems", flattenConditions( 
			chartInfo.getConditionValueObject() ) );
		
		object.put( "group", root );
	}
	
	/**
	 * Each nesting level of the group tree takes the next model through getNext, so the model
	 * chain must be at least as deep as the tree. Every group gets "n" and "props", and "rec" when
	 * it has a group record.
	 */
	private JSONObject heatMapGroupToJSON(WGroup group, WGroupModel groupModel){

		JSONObject groupJSON = new JSONObject();

		WRecord rec = group.getGroupRecord();
		WDbValue groupName = group.getGroupName();

		String[] names = null;
		WMetaData groupMetaData = groupModel.getGroupMetaData();
		
		if ( groupName != null ) {

			if ( groupMetaData != null ) {
				names = value2StringArra( groupName, groupMetaData, true );
			} else {
				names = new String[]{ groupName.getString() };
			}
		}

		groupJSON.put( "n", applyArrayMappings( 
			JSONArray.arrayToJSONArray( names ), heatMapNLS, groupMetaData ) );

		List metas = groupModel.getGroupMetaDatas();

		if ( rec != null ) {
			groupJSON.put( "rec",  recordToJSON( rec, metas, true, heatMapNLS ) );
		}
		
		Map props = group.getAttributes();
		
		groupJSON.put( "props", new JSONObject( props ) );

		List subGroups = group.getSubGroups();

		if ( subGroups != null ) {

			JSONArray subGroupsJSON = new JSONArray();
			int subGroupSize = subGroups.size();
			
			WGroupModel nextModel = groupModel.getNext();
			
			for ( int i = 0; i < subGroupSize; i++ ) {

				WGroup subGroup = (WGroup) subGroups.get( i );
				subGroupsJSON.put( heatMapGroupToJSON( subGroup, nextModel ) );
			}
			
			groupJSON.put( "subs", subGroupsJSON );
		
		} else {
			
			// Detail records are written only for groups without a sub-group list, using the
			// detail metadata of the model at that depth.
			List detailRecs = group.getDetailRecords();
			if ( detailRecs != null ) {
				
				List detailMeta = groupModel.getDetailMetaDatas();
				JSONArray detailJSON = new JSONArray();
				int detailSize = detailRecs.size();
				
				for ( int i = 0; i < detailSize; i++ ) {
					detailJSON.put( recordToJSON( ( WRecord ) detailRecs.get( i ), 
						detailMeta, true, heatMapNLS ) );
				}
				groupJSON.put( "d", detailJSON );
			}
		}

		return groupJSON;
		
	}

	public ChartDataModel getChartDataModel(){
		return chartDataModel;
	}

	/**
	 * Group metadata is written at each level when non-empty. A model with detail metadata writes
	 * "d" and ends the walk; otherwise the next model in the chain nests under "sub".
	 */
	private JSONObject groupModelToJSON( WGroupModel model ) throws JSONException{
		
		JSONObject JSONObject = new JSONObject();
		
		List detailMetas = model.getDetailMetaDatas();
		
		List groupMetas = model.getGroupMetaDatas();
		
		if ( groupMetas != null && groupMetas.size() > 0 ) {
			
			JSONArray groupMetaArray = metaDatas2JSON( groupMetas );
			JSONObject.put( "group", groupMetaArray );
		}

		if ( detailMetas != null && detailMetas.size() > 0 ) {
			
			JSONArray detailMetaJSON = metaDatas2JSON( detailMetas );
			JSONObject.put( "d", detailMetaJSON );
		
		} else {
			
			WGroupModel nextModel = model.getNext();
			if ( nextModel != null ) {
				JSONObject.put( "sub", groupModelToJSON( nextModel ) );
			}
		}

		return JSONObject;
	}

	/**
	 * Changes the metadata's own pattern list in place, so that list must accept set and add. A
	 * one-entry list [p] becomes [p, null], and a null p on a DATE, TIME or TIMESTAMP column is
	 * first replaced by the default pattern for that type. A list already holding two entries is
	 * left alone, so repeated calls, such as one per motion frame, change it only once.
	 */
	private WMetaData normalizeMeta( WMetaData metaData ) {
		
		if ( metaData == null ) {
			return null;
		}
		
		List patternList = metaData.getPatterns();
		
		if ( patternList != null && patternList.size() == 1 ){
			
			String pattern = ( String ) patternList.get( 0 );
			int type = metaData.getSqlType();

			if ( pattern == null && isDateSqlType( type ) ){
				patternList.set( 0, StringUtil.getDefaultFormatPattern( type ) );
			}
			
			patternList.add( null );
		}
		
		return metaData;
	}
	
	/**
	 * Determines whether <tt>sqlType</tt> indicates a date format.
	 * 
	 * @param sqlType The SQL type.
	 * @return <code>true</code> if <tt>sqlType</tt> indicates a date format.
	 */
	private boolean isDateSqlType( int sqlType ) {
		
		return sqlType == Types.DATE || sqlType == Types.TIME || sqlType == Types.TIMESTAMP;
	}
	
    /**
     * Gets the {@link TimeZone}.
     * 
     * @return the {@link TimeZone}.
     */
    public TimeZone getTimezone(){
    	return tz;
    }
    
    /**
     * Gets the {@link Locale}.
     * 
     * @return the {@link Locale}.
     */
    public Locale getLocale(){
    	return lc;
    }
    
    /**
     * Gets the category NLS.
     * 
     * @return Category NLS.
     */
    public KVMapDef getCatNLS() {
        return catNLS;
    }

    /**
     * Sets the category NLS.
     * 
     * @param catNLS Category NLS.
     */
    public void setCatNLS( KVMapDef catNLS ) {
        this.catNLS = catNLS;
    }

    /**
     * Gets the series NLS.
     * 
     * @return Series NLS.
     */
    public KVMapDef getSerNLS() {
        return serNLS;
    }

    /**
     * Sets the series NLS.
     * 
     * @param serNLS Series NLS.
     */
    public void setSerNLS( KVMapDef serNLS ) {
        this.serNLS = serNLS;
    }
    
	/**
	 * Entry i of the array must itself be an array and is mapped with entry i of metaDataList, so
	 * the metadata list must be at least as long as the array.
	 */
	private JSONArray applyRecordMappings( JSONArray jsonArray, KVMapDef catSerNLS, 
		List metaDataList )
	{
		
		if ( jsonArray == null ) {
			return jsonArray;
		}
		
		if ( catSerNLS == null || catSerNLS.isEmpty() ) {
			return jsonArray;
		}
		
		// The NLS map has two optional parts: "dataMapping", keyed by instance names, and
		// "blColNames", keyed by a column name.
		KVMapDef dataMapping = ( KVMapDef ) catSerNLS.get( "dataMapping" );
		KVMapDef blColNames = ( KVMapDef ) catSerNLS.get( "blColNames" );
		
		int count = jsonArray.length();
		
		for ( int i = 0; i < count; i++ ) {
			
			WMetaData metaData = ( WMetaData ) metaDataList.get( i );
			JSONArray valJSONArray = jsonArray.optJSONArray( i );
			
			applyValueMappings( valJSONArray, dataMapping, blColNames, metaData );
		}
		
		return( jsonArray );
	}
	
	private JSONArray applyArrayMappings( JSONArray jsonArray, KVMapDef catSerNLS, 
		WMetaData metaData )
	{
		
		if ( jsonArray == null ) {
			return jsonArray;
		}
		
		if ( catSerNLS == null || catSerNLS.isEmpty() ) {
			return jsonArray;
		}
		
		KVMapDef dataMapping = ( KVMapDef ) catSerNLS.get( "dataMapping" );
		KVMapDef blColNames = ( KVMapDef ) catSerNLS.get( "blColNames" );
		
		// The value mapping never touches the last entry, so a single name is duplicated to leave
		// one entry to translate. Example: ["X"] becomes ["X","X"], and with X mapped to T it ends
		// as ["T","X"].
		if ( jsonArray.size() == 1 ){
			jsonArray.add( jsonArray.get( 0 ) );
		}
		
		jsonArray = applyValueMappings( jsonArray, dataMapping, blColNames, metaData );
		
		return jsonArray;
	}
	
	private JSONArray applyValueMappings( JSONArray valJSONArray, KVMapDef dataMapping, 
		KVMapDef blColNames, WMetaData metaData )
	{
		
		// With at most one entry there is nothing before the last entry, so the array is returned
		// unchanged.
		if ( valJSONArray.length() <= 1 ) {
			return( valJSONArray );
		}
		
		KVMapDef inst2dicMapping = null, mapMapping = null;

		if ( dataMapping != null ){
			inst2dicMapping = ( KVMapDef ) dataMapping.get( "inst2dic" );
			mapMapping = ( KVMapDef ) dataMapping.get( "dic2map" );
		}

		KVMapDef col2dicMapping = null, blMapMapping = null;
		
		if ( blColNames != null ) {
			col2dicMapping = ( KVMapDef ) blColNames.get( "col2dic" );
			blMapMapping = ( KVMapDef ) blColNames.get( "dic2map" );
		}

		// For index i, the instance name at i in metaData.getNames() is looked up in inst2dic; if
		// it names a dictionary, the value is translated through that dictionary's dic2map entry.
		// Example: names ["inst1"], inst2dic {inst1:d1}, dic2map {d1:{"A":"Alpha"}} turns
		// ["A","A"] into ["Alpha","A"].
		for ( int i = 0; i < valJSONArray.length() - 1; i++ ) {
			String value = valJSONArray.getString( i );

			// Null or blank values are left untranslated.
			if ( value == null || value.trim().length() == 0 ) {
				continue;
			}

			boolean datasourceMap = false;
			List instances = metaData.getNames();
			if ( instances != null && instances.size() > i ) {
				String instance = ( String ) instances.get( i );
				if ( instance != null && instance.trim().length() > 0 && inst2dicMapping != null ) {
					String dic = ( String ) inst2dicMapping.get( instance );
					if ( dic != null ) {
						datasourceMap = true;
						// Once inst2dic names a dictionary, dataMapping must also hold "dic2map".
						// The column path below is then skipped even if no translation is found.
						KVMapDef nlsMap = ( KVMapDef ) mapMapping.get( dic );
						
						if ( nlsMap != null ) {
							String tranlated = ( String ) nlsMap.get( value );
							if ( tranlated != null ) {
								valJSONArray.set( i, tranlated );
							}
						}
					}
				}
			}
			
			// Fallback path: the metadata's BL column name is looked up through col2dic and then
			// through blColNames' own dic2map, which must exist whenever col2dic matches.
			if ( !datasourceMap ) {
				String column = metaData.getBLColumnName();
				if ( column != null && column.trim().length() != 0 && col2dicMapping != null ) {
					String dic = ( String ) col2dicMapping.get( column );
					
					if ( dic != null ) {

						KVMapDef nlsMap = ( KVMapDef ) blMapMapping.get( dic );
						
						if ( nlsMap != null ) {
							String tranlated = ( String ) nlsMap.get( value );
							
							if ( tranlated != null ) {
								valJSONArray.set( i, tranlated );
							}
						}
					}
				}
			}
		}
		
		return valJSONArray;
	}

    /**
     * Gets the heat map NLS.
     * 
     * @return Heat map NLS.
     */
    public KVMapDef getHeatMapNLS() {
        return heatMapNLS;
    }

    /**
     * Sets the heat map NLS.
     * 
     * @param heatMapNLS Heat map NLS.
     */
    public void setHeatMapNLS( KVMapDef heatMapNLS ) {
        this.heatMapNLS = heatMapNLS;
    }

    /**
     * Gets the org chart NLS.
     * 
     * @return Org chart NLS.
     */
	public KVMapDef getOrgNLS() {
		return orgNLS;
	}

	/**
	 * Sets the org chart NLS.
	 * 
	 * @param orgNLS Org chart NLS.
	 */
	public void setOrgNLS( KVMapDef orgNLS ) {
		this.orgNLS = orgNLS;
	}
}

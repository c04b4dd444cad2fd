/*
 * Converts a table data model into a new tree of implementation objects, level by level: table
 * info, the chain of group models, groups with their subgroups, records and values. bEdit picks
 * the mode. With true, real values, SQL types, counts and all subgroups and detail records are
 * kept. With false, a preview is built: only the first subgroup and first detail record at each
 * level are kept. Values become their metadata's first pattern unless the meta type is 2, SQL
 * types become VARCHAR, and both totals are set to 1. Each group is converted against the group
 * model for its own level, and the walk follows getNext one step for each level of subgroups.
 */
package com.mirevo.web.modules.component.client.util;

import com.mirevo.web.modules.component.client.data.GroupPathInfoImpl;
import com.mirevo.web.modules.component.client.data.TableDataModelImpl;
import com.mirevo.web.modules.component.client.data.TableInfoImpl;
import com.mirevo.web.modules.component.client.data.WDbValueImpl;
import com.mirevo.web.modules.component.client.data.WGroupImpl;
import com.mirevo.web.modules.component.client.data.WGroupModelImpl;
import com.mirevo.web.modules.component.client.data.WMetaDataImpl;
import com.mirevo.web.modules.component.client.data.WRecordImpl;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.GroupPathInfo;
import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.TableInfo;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroup;
import jet.dataservice.api.adapter.WGroupModel;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;

public class TableDummyDataCreator {
	public static jet.dataservice.api.adapter.TableDataModel convertTableDataModel(TableDataModel orgTableDataModel, boolean bEdit){
		TableDataModelImpl tableDataModel = new TableDataModelImpl();

		// A null model gives null.
		if(orgTableDataModel == null){
			return null;
		}

		TableInfo orgTableinfo = orgTableDataModel.getTableInfo();

		//get tableInfo
		if(orgTableinfo != null){
			tableDataModel.setTableInfo(convertTableInfo(orgTableinfo, bEdit));
		}

		//get group
		WGroup orgGroup = orgTableDataModel.getGroup();
		if(orgGroup != null){
			// The original, unconverted group model drives group conversion. A model with a group
			// therefore also needs table info carrying a group model.
			tableDataModel.setGroup(convertGroup(orgGroup, orgTableinfo.getGroupModel(), bEdit));
		}

		tableDataModel.setNull(orgTableDataModel.isNull());
		tableDataModel.setReady(orgTableDataModel.isReady());
		// In preview mode, one group and one record are reported, to match the cut-down content.
		tableDataModel.setTotalGroupCnt(bEdit ? orgTableDataModel.getTotalGroupCnt() : 1);
		tableDataModel.setTotalRecordCount(bEdit ? orgTableDataModel.getTotalRecordCount() : 1);

		return tableDataModel;
	}

	public static jet.dataservice.api.adapter.TableDataModel convertTableDataModel(TableDataModel orgTableDataModel){
		return convertTableDataModel(orgTableDataModel, false);
	}
	
	private static TableInfoImpl convertTableInfo(TableInfo orgTableinfo, boolean bEdit){
		TableInfoImpl tableinfo = new TableInfoImpl();
		tableinfo.setCurGroupPos(orgTableinfo.getCurGroupPos());
		tableinfo.setCurRecordPosition(orgTableinfo.getCurRecordPosition());
		tableinfo.setExpandable(orgTableinfo.isExpandable());
		WGroupModel orgGroupModel = orgTableinfo.getGroupModel();
		if(orgGroupModel != null){
			tableinfo.setGroupModel(convertGroupModel(orgGroupModel, bEdit));
		}

		tableinfo.setGroupPath(orgTableinfo.getGroupPath());
		tableinfo.setHasDetail(orgTableinfo.hasDetail());
		tableinfo.setGroupCount(orgTableinfo.getGroupCount());
		tableinfo.setLowestGroupLevel(orgTableinfo.getLowestGroupLevel());
		tableinfo.setRecordCount(orgTableinfo.getRecordCount());
		return tableinfo;
	}

    /**
     * groupModel describes this group's level and must be non-null. Detail records are read with
     * its detail metadata, the group name with its single group metadata, and the group record
     * with its list of group metadata. Subgroups are converted with groupModel.getNext(), and the
     * recursion ends when either the subgroups or the next model is null.
     */
    private static WGroupImpl convertGroup(WGroup orgGroup, WGroupModel groupModel, boolean bEdit){
    	WGroupImpl group = new WGroupImpl();
		group.setChildrenNumber(orgGroup.getChidrenNumber());

		//get detailReocrds
		List orgDetailRecords = orgGroup.getDetailRecords();
		List orgDetailmetadatas  = groupModel.getDetailMetaDatas();
		if(orgDetailRecords != null && orgDetailmetadatas != null){
			group.setDetailRecords(convertRecords(orgDetailRecords, orgDetailmetadatas, bEdit));
		}

		group.setFirstPosInBlock(orgGroup.getFirstPosInBlock());
		group.setGroupIndex(orgGroup.getGroupIndex());

		WDbValue orgGroupName = orgGroup.getGroupName();
		WMetaData orgGroupNameMetaData = groupModel.getGroupMetaData();
		if( orgGroupName != null && orgGroupNameMetaData != null){
			group.setGroupName(convertValue(orgGroupName, orgGroupNameMetaData, bEdit));
		}

		group.setGroupPath(orgGroup.getGroupPath());

		GroupPathInfo orgGroupPathInfo = orgGroup.getGroupPathInfo();
		if(orgGroupPathInfo != null ){
			group.setGroupPathInfo(convertGroupPathInfo(orgGroupPathInfo));
		}

		//get group record.
		WRecord orgGroupRecord = orgGroup.getGroupRecord();
		List orgGrouprecordMetaDatas = groupModel.getGroupMetaDatas();
		if(orgGroupRecord != null ){
			group.setGroupRecord(convertRecord(orgGroupRecord, orgGrouprecordMetaDatas, bEdit));
		}

		// In preview mode the last position is forced to 0, while the first position and group
		// index are copied.
		group.setLastPosInBlock(bEdit ? orgGroup.getLastPosInBlock() : 0);
		group.setLeafGroup(orgGroup.isLeafGroup());

		List orgSubgroups = orgGroup.getSubGroups();//recursive part
		WGroupModel orgNextGroupModel = groupModel.getNext();

		if(orgSubgroups != null && orgNextGroupModel != null){
			group.setSubGroups(convertGroups(orgSubgroups, orgNextGroupModel, bEdit));
		}

		return group;

    }

    /**
     * In preview mode the loop stops after the first subgroup, so each level holds at most one. An
     * empty list gives an empty result.
     */
    private static List convertGroups(List orgSubGroups, WGroupModel nextOrgGroupModel, boolean bEdit){
    	List result = new ArrayList();
    	int grop_size = orgSubGroups.size();
    	for(int i = 0; i < grop_size; i++){
    		result.add(convertGroup((WGroup)orgSubGroups.get(i), nextOrgGroupModel, bEdit));
    		if(!bEdit){
    			break;//only add first one
    		}
    	}

    	return result;
    }

    private static GroupPathInfoImpl convertGroupPathInfo(GroupPathInfo orgGroupPathInfo){
    	GroupPathInfoImpl result = new GroupPathInfoImpl();
    	result.setDimension(orgGroupPathInfo.getDimension());
    	result.setGroupNumber(orgGroupPathInfo.getGroupNumber());

    	return result;
    }

    /**
     * In preview mode, for any meta type other than 2, the original value is ignored. The first
     * pattern string of the metadata takes its place, or a fixed placeholder when there is none.
     * Otherwise every typed accessor is copied across. metaData must be non-null.
     */
    private static WDbValueImpl convertValue(WDbValue orgValue, WMetaData metaData, boolean bEdit){
    	WDbValueImpl dbValueImpl = new WDbValueImpl();

    	if(!bEdit && metaData.getMetaType() != 2){
    		List patterns = metaData.getPatterns();
    		//get the first pattern
    		if(patterns != null && patterns.size() >0 ){
    			dbValueImpl.setString((String)patterns.get(0));
    		}else{
    			dbValueImpl.setString("XXXXXXXXX...");//default, should always have format setting.
    			}
    	}else{
    		dbValueImpl.setArray(orgValue.getArray());
    		dbValueImpl.setArrayObjectType(orgValue.getArrayObjectType());
    		dbValueImpl.setBigDecimal(orgValue.getBigDecimal());
    		dbValueImpl.setBoolean(orgValue.getBoolean());
    		dbValueImpl.setByte(orgValue.getByte());
    		dbValueImpl.setBytes(orgValue.getBytes());
    		dbValueImpl.setDate(orgValue.getDate());
    		dbValueImpl.setDouble(orgValue.getDouble());
    		dbValueImpl.setFloat(orgValue.getFloat());
    		dbValueImpl.setInt(orgValue.getInt());
    		dbValueImpl.setIsArray(orgValue.isArray());
    		dbValueImpl.setIsNull(orgValue.isNull());
    		dbValueImpl.setLong(orgValue.getLong());
    		dbValueImpl.setShort(orgValue.getShort());
    		dbValueImpl.setString(orgValue.getString());
    		dbValueImpl.setTime(orgValue.getTime());
    		dbValueImpl.setTimestamp(orgValue.getTimestamp());
    	}

    	return dbValueImpl;
    }

    /**
     * Values and metadata are matched by index, so metadatas needs at least as many entries as
     * orgValues. Every value is converted, so the result keeps the indexes of the metadata list.
     */
    private static List convertValues(List orgValues, List metadatas, boolean bEdit){
    	List result = new ArrayList();

    	Object tmp = null;
    	int values_size  = orgValues.size();
    	for(int i = 0; i < values_size; i++){
    		WMetaData metadata = (WMetaData)metadatas.get(i);
    		tmp = convertValue((WDbValue)orgValues.get(i), metadata, bEdit);
    		result.add(tmp);
    	}

    	return result;
    }


    /**
     * Builds a parallel chain by recursing through getNext, one new group model per level.
     * Metadata is converted with the same bEdit mode, so in preview mode the group model's
     * metadata also reports VARCHAR.
     */
    private static WGroupModelImpl convertGroupModel(WGroupModel orgGroupModel, boolean bEdit){
    	WGroupModelImpl nextGroupModel = new WGroupModelImpl();
		nextGroupModel.setAttributes(orgGroupModel.getAttributes());
		nextGroupModel.setExistedDetailInfoInFooter(orgGroupModel.existedDetailInfoInFooter());
		nextGroupModel.setExistedDetailInfoInHeader(orgGroupModel.existedDetailInfoInHeader());
		nextGroupModel.setGroupLevel(orgGroupModel.getGroupLevel());
		nextGroupModel.setGroupLowestLevelInFooter(orgGroupModel.getGroupLowestLevelInFooter());
		nextGroupModel.setGroupLowestLevelInHeader(orgGroupModel.getGroupLowestLevelInHeader());

		WMetaData orgMetadata = orgGroupModel.getGroupMetaData();
		if(orgMetadata != null){
			nextGroupModel.setGroupMetaData(convertMetaData(orgMetadata, bEdit));
		}

		List orgMetadatas = orgGroupModel.getDetailMetaDatas();
		if(orgMetadatas != null){
			nextGroupModel.setDetailMetaDatas(convertMetaDatas(orgMetadatas, bEdit));
		}

		// The same local is reused for the list of group metadata after the detail metadata.
		orgMetadatas = orgGroupModel.getGroupMetaDatas();
		if(orgMetadatas != null){
			nextGroupModel.setGroupMetaDatas(convertMetaDatas(orgMetadatas, bEdit));
		}

		WGroupModel next = orgGroupModel.getNext();
		if(next != null){
			nextGroupModel.setNext(convertGroupModel(next, bEdit));
		}

		return nextGroupModel;
    }

    private static List convertMetaDatas(List orgMetadatas, boolean bEdit){
    	List result = new ArrayList();
    	int orgMetadatas_size = orgMetadatas.size();
    	for(int i = 0; i < orgMetadatas_size; i++){
    		result.add(convertMetaData((WMetaData)orgMetadatas.get(i), bEdit));
    	}

    	return result;
    }


    private static WMetaDataImpl convertMetaData(WMetaData orgMetadata, boolean bEdit ){
    	WMetaDataImpl result = new WMetaDataImpl();
    	result.setColumnIndex(orgMetadata.getColumnIndex());
    	result.setColumnName(orgMetadata.getColumnName());
    	result.setMetaType(orgMetadata.getMetaType());
    	result.setNames(orgMetadata.getNames());
    	result.setPatterns(orgMetadata.getPatterns());
    	result.setPrecision(orgMetadata.getPrecision());
    	result.setScale(orgMetadata.getScale());

    	//sqlType.
    	if(bEdit){
    		result.setSqlType(orgMetadata.getSqlType());
    	}else{
    		result.setSqlType(Types.VARCHAR);
    	}
    	return result;
    }

    /**
     * Keeps the record's position and index. Its values are converted against orgMetadatas by
     * index, so that list must be non-null and cover every value whenever the record has values.
     */
    private static WRecordImpl convertRecord(WRecord orgRecord, List orgMetadatas, boolean bEdit){
    	WRecordImpl recordImpl = new WRecordImpl();

    	recordImpl.setPosInParentGroup(orgRecord.getPosInParentGroup());
		recordImpl.setRecordIndex(orgRecord.getRecordIndex());

		List records = orgRecord.getValues();
		if(records != null ){
			recordImpl.setValues(convertValues(records, orgMetadatas, bEdit));
		}

		return recordImpl;
    }

    /**
     * In preview mode only the first record is converted. All records use the same metadata list.
     */
    private static List convertRecords(List orgRecords,  List orgMetadatas, boolean bEdit){
    	List result = new ArrayList();
    	int orgRecords_size = orgRecords.size();
    	for(int i = 0; i < orgRecords_size; i++){
    		result.add(convertRecord((WRecord)orgRecords.get(i), orgMetadatas, bEdit));
    		if(!bEdit){
    			break;
    		}
    	}

    	return result;
    }
}

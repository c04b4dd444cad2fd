/*
 * Wraps a TableDataModel as a result object and serializes it to JSON: toJSONObject extends the
 * parent's JSON with the root group tree, a description of the group-model chain and paging
 * counters. groupToJSON recurses through subgroups, pairing each group level with the next
 * WGroupModel so group and detail records are rendered with the metadata of their own level, and
 * modelToJSON walks the same chain. A null model yields empty "model" and "group" objects and no
 * counters. The properties map is filled through addProperty and is not read by toJSONObject here.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.TableInfo;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroup;
import jet.dataservice.api.adapter.WGroupModel;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;

public final class TableDataResult extends DataResult implements ResultObject {

    public static final String PARAM_FIELDS = "ParameterFields";
    public static final String SYSTEM_FIELDS = "SystemFields";
    public static final String ACCESS_DENY_SET = "AccessDenySet";
    private TableDataModel dataModel;
    private KVMapDef properties;
    private static final long serialVersionUID = -3377731896073356714L;

    /**
     * The model may be null; toJSONObject handles that case instead of rejecting it here.
     */
    public TableDataResult(TableDataModel dataModel) {
        this.dataModel = dataModel;
        properties = new KVMapDef();
    }

    public String getObjectClass() {
        return getClass().getName();
    }

    public TableDataModel getDataModel() {
        return dataModel;
    }

    public void addProperty(String key, Object value) {
        properties.put(key, value);
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    /**
     * The cast relies on DataResult.toJSONObject returning a JSONObject.
     */
    public Object toJSONObject() throws JSONException {
        JSONObject json = (JSONObject) super.toJSONObject();

        // Without a model the client still receives both keys as empty objects, but total, curPos,
        // recNum and totalLeafGroup are left out.
        if (dataModel == null) {
            json.put("model", new JSONObject());
            json.put("group", new JSONObject());
            return json;
        }

        // The table info's group model is the top of the chain that groupToJSON descends in step
        // with the group tree, and the root is rendered with showData true.
        WGroup group = dataModel.getGroup();
        TableInfo info = dataModel.getTableInfo();
        WGroupModel modelInfo = info.getGroupModel();
        json.put("group", groupToJSON(group, modelInfo, true));
        json.put("model", modelToJSON(modelInfo));
        
        json.put("total", dataModel.getTotalRecordCount());
        json.put("curPos", info.getCurRecordPosition());
        json.put("recNum", info.getRecordCount());
        json.put("totalLeafGroup", dataModel.getTotalGroupCnt());

        return json;
    }

    /**
     * Renders one group as "n" (name as a string array), start and end block positions, "group"
     * (its own record), "d" (detail records) and "subs" (child groups). Children are rendered
     * against model.getNext(), so each level of subgroups needs a following model in the chain.
     */
    private JSONObject groupToJSON(WGroup group, WGroupModel model, boolean showData) throws JSONException {
        JSONObject json = new JSONObject();
        WRecord record = group.getGroupRecord();
        WDbValue value = group.getGroupName();
        WMetaData metaData = model.getGroupMetaData();
        String[] nValue = null;
        // With metadata the name goes through value2StringArra; without it the plain string is
        // wrapped in a one-element array; a null name leaves nValue null and it is passed on as
        // is.
        if (value != null) {
            if (metaData != null) {
                nValue = value2StringArra(value, metaData, true);
            } else {
                nValue = new String[]{value.getString()};
            }
        }
        json.put("n", JSONArray.arrayToJSONArray(nValue));

        json.put("start", group.getFirstPosInBlock());
        json.put("end", group.getLastPosInBlock());

        if (record != null) {
            json.put("group", recordToJSON(record, model.getGroupMetaDatas(), showData));
        }
        json.put("groupPath", pathToString(group.getGroupPath()));
        json.put("groupIndex", group.getGroupIndex());
        json.put("childrenNum", group.getChidrenNumber());

        // A null detail list omits "d", while an empty list gives an empty array.
        List<WRecord> records = group.getDetailRecords();
        if (records != null) {
            List<WMetaData> metaDatas = model.getDetailMetaDatas();
            JSONArray array = new JSONArray();
            int size = records.size();
            for (int i = 0; i < size; i++) {
                array.put(recordToJSON(records.get(i), metaDatas, showData));
            }
            json.put("d", array);
        }

        // All children share the same next-level model, since siblings sit at the same depth.
        List<WGroup> groups = group.getSubGroups();
        if (groups != null) {
            JSONArray array = new JSONArray();
            WGroupModel subModel = model.getNext();
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                array.put(groupToJSON(groups.get(i), subModel, showData));
            }
            json.put("subs", array);
        }
        return json;
    }

    /**
     * Group metadata goes under "group" and detail metadata under "d", each only when non-empty.
     * The next model is described under "sub" only when this level has no detail metadata, so the
     * description stops at the first level with detail columns.
     */
    private JSONObject modelToJSON(WGroupModel model) throws JSONException {
        JSONObject json = new JSONObject();
        List detailMetaDatas = model.getDetailMetaDatas();
        List groupMetaDatas = model.getGroupMetaDatas();

        if (groupMetaDatas != null && groupMetaDatas.size() > 0) {
            json.put("group", metaDatas2JSON(groupMetaDatas));
        }

        if (detailMetaDatas != null && detailMetaDatas.size() > 0) {
            json.put("d", metaDatas2JSON(detailMetaDatas));
        } else {
            WGroupModel subModel = model.getNext();
            if (subModel != null) {
                json.put("sub", modelToJSON(subModel));
            }
        }
        return json;
    }

    /**
     * Each record becomes {reci, vs, recPos}, with the values converted using the metadata list of
     * the record's level.
     */
    private JSONObject recordToJSON(WRecord record, List metaDatas, boolean showData) throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray array = values2JSONArray(record.getValues(), metaDatas, showData);
        json.put("reci", record.getRecordIndex());
        json.put("vs", array);
        json.put("recPos", record.getPosInParentGroup());
        return json;
    }

    /**
     * A null path becomes null for "groupPath"; otherwise StringUtil flattens the two-dimensional
     * index array into one string.
     */
    private String pathToString(int[][] paths) {
        if (paths == null) {
            return null;
        }
        return StringUtil.intArrayToString(paths);
    }
}

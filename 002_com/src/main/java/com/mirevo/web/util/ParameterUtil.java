/*
 * Converts parameter lists between the web-layer beans (ReportParamListDef, SheetParamListDef,
 * ParamValueDef) and the server API types (ReportParamList, SheetParamList, ParamValue). Each
 * direction goes report, then sheets, then single values, and each level calls the converter for
 * the level below. The class also merges a source into a destination for data-source JSON arrays,
 * user-info strings and resource extensions, and on conflicts the source wins. It turns a request
 * attribute map into a JSON log string and finds declared parameters that a URL leaves without a
 * value. The only shared state is the two constant marker strings.
 */
package com.mirevo.web.util;

import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.CustomizedDSDef;
import com.mirevo.web.beans.CustomizedParamsDef;
import com.mirevo.web.beans.DataSourceDef;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ParamValueDef;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.beans.ReportParamListDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceExt;
import com.mirevo.web.beans.SheetParamListDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.server.api.paramlist.ParamValue;
import jet.server.api.paramlist.ReportParamList;
import jet.server.api.paramlist.SheetParamList;

public class ParameterUtil {

  /**
   * A single-character marker that convertParamValue stores as the only value when a def is
   * flagged "all" but has no value list. isAllValue also accepts ALL_NAME with the same meaning.
   */
  private static String ALL_MARKER = String.valueOf('\7');
  private static String ALL_NAME = "jrd_$All$";

  /**
   * A null reportPath or a type of -1 means the value is taken from def. Sheets are added before
   * the report-level params, and null lists of either kind are skipped.
   */
  public static ReportParamList convertReportParamList(ReportParamListDef def, String reportPath, byte type) {
    if (reportPath == null) {
      reportPath = def.getPath();
    }
    if (type == -1) {
      type = def.getType();
    }
    ReportParamList target = new ReportParamList(reportPath, type);
    target.setAttributes(def.getAttrs());
    target.setName(def.getName());
    List<SheetParamListDef> sheetListDef = def.getSheets();
    if (sheetListDef != null) {
      for (SheetParamListDef sheetDef : sheetListDef) {
        target.addSheetParamList(convertSheetParamList(sheetDef));
      }
    }
    List<ParamValueDef> paramValueDefList = def.getParams();
    if (paramValueDefList != null) {
      for (ParamValueDef paramDef : paramValueDefList) {
        target.addParamValue(convertParamValue(paramDef));
      }
    }
    return target;
  }

  /**
   * Mirrors convertReportParamList in reverse, using the same null path and -1 type fallbacks. A
   * null list gives null. Sheets are added in the key order of the map returned by
   * getSheetParamListMap.
   */
  public static ReportParamListDef convertReportParamListDef(ReportParamList paraList, String reportPath, byte type) {
    if (paraList == null) {
      return null;
    }

    ReportParamListDef target = new ReportParamListDef();
    if (reportPath == null) {
      reportPath = paraList.getReportPath();
    }
    if (type == -1) {
      type = paraList.getType();
    }

    target.setName(paraList.getName());
    if (reportPath == null) {
      reportPath = paraList.getReportPath();
    }
    target.setType(type);
    target.setAttrs(paraList.getAttributes());
    target.setPath(reportPath);

    List<ParamValue> paramValueList = paraList.getParamValues();

    if (paramValueList != null) {
      for (ParamValue paramValue : paramValueList) {
        target.addParam(convertParamValueDef(paramValue));
      }
    }

    Map map = paraList.getSheetParamListMap();
    for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
      String sheetName = (String) iterator.next();
      target.addSheet(convertSheetParamListDef((SheetParamList) map.get(sheetName)));

    }
    return target;
  }


  public static SheetParamListDef convertSheetParamListDef(SheetParamList sheetParaList) {
    SheetParamListDef target = new SheetParamListDef();
    target.setAttrs(sheetParaList.getAttributes());
    target.setName(sheetParaList.getName());
    List<ParamValue> paramValueList = sheetParaList.getParamValues();
    if (paramValueList != null) {
      for (ParamValue paramValue : paramValueList) {
        target.addParam(convertParamValueDef(paramValue));
      }
    }
    return target;
  }

  public static SheetParamList convertSheetParamList(SheetParamListDef def) {
    SheetParamList target = new SheetParamList(def.getName());
    target.setAttributes(def.getAttrs());
    List<ParamValueDef> parmaValueDefs = def.getParams();
    if (parmaValueDefs != null) {
      for (ParamValueDef paramDef : parmaValueDefs) {
        target.addParamValue(convertParamValue(paramDef));
      }
    }
    return target;
  }

  /**
   * An explicit value list always wins, even when isAll is set. Only a null list combined with
   * isAll gives {ALL_MARKER}, and a null list without isAll passes a null array. For example, a
   * def with value null and isAll true becomes a ParamValue with values {ALL_MARKER}.
   */
  public static ParamValue convertParamValue(ParamValueDef paramValueDef) {
    List<String> value = paramValueDef.getValue();
    String[] valueArray = null;
    if (value != null) {
      valueArray = value.toArray(new String[value.size()]);
    } else {
      if (paramValueDef.isAll()) {
        valueArray = new String[]{ALL_MARKER};
      }
    }
    List<String> displayValue = paramValueDef.getDisplayValue();
    String[] displayValueArray = null;
    if (displayValue != null) {
      displayValueArray = displayValue.toArray(new String[displayValue.size()]);
    }

    return new ParamValue(
        paramValueDef.getName(),
        paramValueDef.getType(),
        valueArray,
        displayValueArray);
  }

  /**
   * Arrays are copied element by element into new lists, and a null array stays null. The all flag
   * is worked out from the raw array. A def with no values and isAll true therefore comes back
   * from a round trip with the value list [ALL_MARKER] and isAll still true.
   */
  public static ParamValueDef convertParamValueDef(ParamValue paramValue) {
     ParamValueDef target = new ParamValueDef();
     String[] values = paramValue.getValue();
     List<String> valueList = null;
     if (values != null) {
       valueList = new ArrayList<String>();
       for (String str : values) {
         valueList.add(str);
       }
     }
     target.setValue(valueList);
     String[] displayValues = paramValue.getDisplayValue();
     List<String> displayValueList = null;

     if (displayValues != null) {
       displayValueList = new ArrayList<String>();
       for (String str : displayValues) {
         displayValueList.add(str);
       }
     }
    target.setDisplayValue(displayValueList);
     target.setAttributes(paramValue.getAttributes());
     target.setName(paramValue.getName());;
     target.setType(paramValue.getType());
     // check if it is an all value
     target.setAll(isAll(values));
     return target;
  }

  /**
   * Only an array of exactly one element that is a marker counts. For example, {ALL_MARKER} gives
   * true, while {ALL_MARKER, "x"} or an empty array gives false.
   */
  public static boolean isAll(String[] value) {
    boolean result = false;
    if (value != null && value.length == 1) {
      result = isAllValue(value[0]);
    }
    return result;
  }

  public static boolean isAllValue(String value) {
    return ALL_MARKER.equals(value) || ALL_NAME.equals(value);
  }

  /**
   * A null or blank argument is treated as an empty array. Each source entry replaces every
   * destination entry whose name matches ignoring case, and two null names also match. An entry
   * with no match is appended. For example, src [A] and dest [a, B] give [A, B]. Any JSON parse
   * error is rethrown as WRException with code 196610.
   */
  public static String mergeDatasource(String srcJSON, String destJSON) {
    JSONArray val = null;
    JSONArray destVal = null;
    try {
      if (srcJSON != null && srcJSON.trim().length()!= 0) {
        val = new JSONArray(srcJSON);
      }
      if (destJSON != null && destJSON.trim().length() != 0) {
        destVal = new JSONArray(destJSON);
      }
      int size = val == null ? 0 : val.length();
      // destSize is fixed before the merge loop, so appended source entries are never compared
      // with later source entries. Two same-named source entries with no destination match are
      // therefore both appended.
      int destSize = destVal == null ? 0 : destVal.length();
      List<DataSourceDef> datasourceList = new ArrayList<DataSourceDef>();
      for (int i = 0; i < size; i++) {
        datasourceList.add(DataSourceDef.parse(val.optJSONObject(i)));
      }
      List<DataSourceDef> destDatasourceList = new ArrayList<DataSourceDef>();
      for (int i = 0; i < destSize; i++) {
        destDatasourceList.add(DataSourceDef.parse(destVal.optJSONObject(i)));
      }
      // merge override
      for (int i = 0; i < size; i++) {
        DataSourceDef srcDatasource = datasourceList.get(i);
        String datasourceName = srcDatasource.getDataSourceName();
        boolean sameName = false;
        for (int j = 0; j < destSize; j++) {
          DataSourceDef destDataSource = destDatasourceList.get(j);
          String destName = destDataSource.getDataSourceName();
          if (datasourceName == null && destName == null) {
            sameName = true;
            // the same name, replace it
            destDatasourceList.set(j, srcDatasource);
          } else if (datasourceName != null && datasourceName.equalsIgnoreCase(destName)) {
            sameName = true;
            // the same name, replace it
            destDatasourceList.set(j, srcDatasource);
          }
        }
        if (!sameName) {
          destDatasourceList.add(srcDatasource);
        }
      }
      JSONArray result = new JSONArray();
      for (int i = 0, count = destDatasourceList.size(); i < count; i++) {
        result.add(destDatasourceList.get(i).toJSONObject());
      }
      return result.toString();
    } catch (JSONException e) {
      throw new WRException(196610, e);
    }
  }

  /**
   * Blank strings count as absent, and the result is null when both are absent. If only the source
   * is present it becomes the result. If only the destination is present it is parsed and
   * serialized again unchanged.
   */
  public static String mergeUserInfo(String srcUI, String destUI) {
    UserInfoImpl srcui = null;
    if (srcUI != null && srcUI.trim().length() > 0) {
      srcui = UserInfoImpl.parse(srcUI);
    }
    UserInfoImpl destui = null;
    if (destUI != null && destUI.trim().length() > 0) {
      destui = UserInfoImpl.parse(destUI);
    }
    if (srcui != null) {
      if (destui == null) {
        destui = srcui;
      } else {
        //merge
        if (srcui.getEncoding() != null) {
          destui.setEncoding(srcui.getEncoding());
        }
        // language and country are set together
        if (srcui.getLanguage() != null) {
          destui.setLocale(srcui.getLanguage(), srcui.getCountry());
        }
        if (srcui.getUserID() != null) {
          destui.setUserID(srcui.getUserID());
        }
        if (srcui.getTimeZoneID() != null) {
          destui.setTimeZone(srcui.getTimeZoneID());
        }
        Map uiProps = srcui.getProperties();
        if (uiProps != null) {
          // Properties are copied one by one, so a source key overwrites the same destination key
          // and other destination keys are kept.
          for (Object key : uiProps.keySet()) {
            destui.setProperty((String) key, uiProps.get(key));
          }
        }
      }
    }
    return destui == null ? null : destui.toString();
  }

  /**
   * dest is changed in place and returned. Each source def is merged into every destination def
   * that samePath accepts, and an unmatched source def is appended by reference. destSize is fixed
   * first, so appended defs are not matched again. The active index is copied unless it is -1.
   */
  public static ResourceExt mergeResourceExt(ResourceExt src, ResourceExt dest) {
    if (src == null) {
      return dest;
    }
    if (dest == null) {
      return src;
    }
    List<ResourceDef> srcDefList = src.getResources();
    int srcSize = srcDefList.size();
    List<ResourceDef> destDefList = dest.getResources();
    int destSize = destDefList.size();
    for (int i = 0; i < srcSize; i++) {
      boolean existing = false;
      ResourceDef srcDef = srcDefList.get(i);
      for (int j = 0; j < destSize; j++) {
        ResourceDef destDef = destDefList.get(j);
        if (samePath(srcDef, destDef)) {
          existing = true;
          mergeResourceDef(srcDef, destDef);
        }
      }
      // add the src def to the list
      if (!existing) {
        destDefList.add(srcDef);
      }
    }
    int activeIdx = src.getActiveIndex();
    if (activeIdx != -1) {
      dest.setActiveIndex(activeIdx);
    }
    return dest;
  }

  /**
   * Version and permission are always copied from src. The real path is replaced only when src has
   * a path. A null parameter or data source list of dest is replaced by an empty one first.
   */
  public static void mergeResourceDef(ResourceDef src, ResourceDef dest) {
    if (dest.getParams() == null) {
      dest.setParams(new ArrayList<CustomizedParamsDef>());
    }
    mergeParams(src.getParams(), dest.getParams());
    if (dest.getUds() == null) {
      dest.setUds(new ArrayList<CustomizedDSDef>());
    }
    mergeUds(src.getUds(), dest.getUds());
    dest.setVersion(src.getVersion());
    if (src.getPath() != null) {
      dest.setRealPath(src.getPath());
      dest.setIsRealPath(src.isRealPath());
    }
    dest.setPermission(src.getPermission());
  }

  /**
   * Merges every source def whose path matches into the single def. This happens in list order, so
   * for the scalar fields the last match wins.
   */
  public static ResourceDef mergeResourceExt(ResourceExt src, ResourceDef def) {
    if (src == null) {
      return def;
    }
    List<ResourceDef> srcDefList = src.getResources();
    int srcSize = srcDefList.size();
    for (int i = 0; i < srcSize; i++) {
      ResourceDef srcDef = srcDefList.get(i);
        if (samePath(srcDef, def)) {
          mergeResourceDef(srcDef, def);
        }
    }
    return def;
  }

  /**
   * A null source path matches any destination. Otherwise the paths are compared ignoring case, so
   * a null destination path fails. For example, "/R.cls" matches "/r.cls".
   */
  private static boolean samePath(ResourceDef src, ResourceDef dest) {
    String srcPath = src.getPath();
    String destPath = dest.getPath();
    if (srcPath != null) {
      if (!srcPath.equalsIgnoreCase(destPath)) {
        return false;
      }
    }
    return true;
  }

  /**
   * A null name matches only another null name. Otherwise the names are compared ignoring case.
   */
  private static boolean sameName(String datasourceName, String valueName) {
    return datasourceName != null ? datasourceName.equalsIgnoreCase(valueName) : valueName == null;
  }

  /**
   * A source scope whose set of names equals a destination scope's set has its inputs merged into
   * that scope. Otherwise the whole source scope object is appended.
   */
  private static void mergeParams(List<CustomizedParamsDef> srcParams, List<CustomizedParamsDef> destParams) {
    int srcSize = srcParams == null ? 0 : srcParams.size();
    int destSize = destParams == null ? 0 : destParams.size();
    for (int i = 0; i < srcSize; i++) {
      CustomizedParamsDef srcScopeDef = srcParams.get(i);
      boolean simliar = false;
      for (int j = 0; j < destSize; j++) {
        CustomizedParamsDef destScopeDef = destParams.get(j);
        if (sameScope(srcScopeDef.getScope(), destScopeDef.getScope())) {
          // add the input params to the dest
          mergeInputs(srcScopeDef, destScopeDef);
          simliar = true;
        }
      }
      // if the scope is different, add the scope to the list
      if (!simliar) {
        destParams.add(srcScopeDef);
      }
    }
  }

  private static void mergeUds(List<CustomizedDSDef> srcUds, List<CustomizedDSDef> destUds) {
    int srcSize = srcUds == null ? 0 : srcUds.size();
    int destSize = destUds == null ? 0 : destUds.size();
    for (int i = 0; i < srcSize; i++) {
      boolean sameScope = false;
      CustomizedDSDef srcScopeDef = srcUds.get(i);
      for (int j = 0; j < destSize; j++) {
        CustomizedDSDef destScopeDef = destUds.get(j);
        if (sameScope(srcScopeDef.getScope(), destScopeDef.getScope()))  {
          mergeUdsEntries(srcScopeDef, destScopeDef);
          sameScope = true;
        }
      }
      if (!sameScope) {
        destUds.add(srcScopeDef);
      }
    }
  }

  /**
   * Each source entry replaces every same-named destination entry, matched with sameName. An entry
   * with no match is added through addUds.
   */
  private static void mergeUdsEntries(CustomizedDSDef srcScopeDef, CustomizedDSDef destScopeDef) {
    List<DataSourceDef> srcEntryList = srcScopeDef.getUds();
    int srcSize = srcEntryList == null ? 0 : srcEntryList.size();
    List<DataSourceDef> destEntryList = destScopeDef.getUds();
    int destSize = destEntryList == null ? 0 : destEntryList.size();
    for (int i = 0; i < srcSize; i++) {
      boolean sameEntry = false;
      DataSourceDef srcEntry = srcEntryList.get(i);
      String datasourceName = srcEntry.getDataSourceName();
      for (int j = 0; j < destSize; j++) {
        DataSourceDef dataSourceDef = destEntryList.get(j);
        if (sameName(datasourceName, dataSourceDef.getDataSourceName())) {
          destEntryList.set(j, srcEntry);
          sameEntry = true;
        }
      }
      if (!sameEntry) {
        destScopeDef.addUds(srcEntry);
      }
    }
  }

  /**
   * Compares the lists as sets of strings, ignoring order and duplicates but not case. For
   * example, [a, a, b] and [b, a] give true, while [a] and [A] give false. Two null lists are
   * equal, and one null list is unequal to anything else.
   */
  private static boolean sameScope(List<String> src, List<String> dest) {
    if (src == null) {
      if (dest == null) {
        return true;
      } else {
        return false;
      }
    } else if (dest == null) {
      return false;
    }
    Map<String, Integer> srcMap = new HashMap<String, Integer>();
    for (String scope : src) {
      srcMap.put(scope, 1);
    }

    Map<String, Integer> destMap = new HashMap<String, Integer>();
    for (String scope : dest) {
      destMap.put(scope, 1);
    }
    if (srcMap.size() != destMap.size()) {
      return false;
    }
    for (String scope : srcMap.keySet()) {
      if (!destMap.containsKey(scope)) {
        return false;
      }
    }
    return true;
  }

  private static void mergeInputs(CustomizedParamsDef srcScopeDef, CustomizedParamsDef destScopeDef) {
    List<Pair<String, String>> srcInputs = srcScopeDef.getInputs();
    List<Pair<String, String>> destInputs = destScopeDef.getInputs();
    // The inputs are keyed by their left value. A duplicate key in dest keeps only its last value,
    // and source values overwrite destination values.
    Map<String, String> destMap = new HashMap<String, String>();
    for (Pair<String, String> pair: destInputs) {
      destMap.put(pair.L, pair.R);
    }

    for (Pair<String, String> pair : srcInputs) {
      destMap.put(pair.L, pair.R);
    }
    // generate a list
    List<Pair<String, String>> mergeInputs = new ArrayList<Pair<String, String>>();
    for (String key : destMap.keySet()) {
      mergeInputs.add(new Pair<String, String>(key, destMap.get(key)));
    }
    destScopeDef.setInputs(mergeInputs);
  }

  /**
   * Only String keys are copied, and each key keeps its original case. A string value for
   * jrd_resext is stored as a parsed ResourceExt. A string value for jrd_datasources is parsed
   * entry by entry and stored back as a string. Every other value is stored as is.
   */
  public static String extractLogParams(Map input) {
    Object value;
    String attrName;
    JSONObject result = new JSONObject();
    for (Object key : input.keySet()) {
      if (key instanceof String) {
        attrName = (String) key;
        value = input.get(attrName);
        if (attrName.equalsIgnoreCase("jrd_resext")) {
          if (value instanceof String) {
            result.put(attrName, ResourceExt.parse((String) value));
          } else {
            // not a string, store it as is
            result.put(attrName, value);
          }
        } else if (attrName.equalsIgnoreCase("jrd_datasources")) {
          if (value instanceof String) {
            String strValue = (String) value;
            JSONArray array = new JSONArray(strValue);
            JSONArray resultArray = new JSONArray();
            for (int i = 0, size = array.length(); i < size; i++) {
              resultArray.put(DataSourceDef.parse(array.optJSONObject(i)));
            }
            result.put(attrName, resultArray.toString());
          } else {
            result.put(attrName, value);
          }
        }else {
          result.put(attrName, value);
        }
      }
    }
    return result.toString();
  }

  /**
   * Returns the input params whose names are not keys in parameters, also leaving out the cascade
   * ancestors of each supplied param. For example, parameters {C} with inputs A, B (prev A), C
   * (prev B) and D give [D]. The result keeps the input order, and it is null if either argument
   * is null or empty.
   */
  public static JCollection getNoValueParamsByURL(KVMapDef parameters, Collection inputParams) {
    if (parameters == null || parameters.size() <= 0 || inputParams == null || inputParams.size() <= 0) {
      return null;
    }
    JCollection noValueParamList = new JCollection();
    // paramNameList keeps the input order, because the HashMap alone would lose it.
    ArrayList<String> paramNameList = new ArrayList<String>();
    HashMap<String, ParameterInfo> paramMap = new HashMap<String, ParameterInfo>();
    for (Object inputParam : inputParams) {
      ParameterInfo parameterInfo = (ParameterInfo) inputParam;
      paramMap.put(parameterInfo.getName(), parameterInfo);
      paramNameList.add(parameterInfo.getName());
    }
    for (Object inputParam : inputParams) {
      ParameterInfo parameterInfo = (ParameterInfo) inputParam;
      String paramName = parameterInfo.getName();
      if (!parameters.containsKey(paramName)) {
        continue;
      }
      ParameterInfo info = paramMap.get(paramName);
      // The param may already have been removed as an ancestor of an earlier supplied param, and
      // in that case it is skipped.
      if (info == null) {
        continue;
      }
      paramMap.remove(paramName);
      if (info.isCascading()) {
        //cascaded param
        String prevCascadingName = info.getPrevCascadingName();
        // The walk stops at a null or empty previous name, or at a name no longer in paramMap.
        // Because each visited name is removed from the map first, a cyclic chain also ends here.
        while ((prevCascadingName != null) && (!prevCascadingName.equals("")) && (info != null)) {
          info = paramMap.get(prevCascadingName);
          if (info == null) {
            break;
          }
          paramMap.remove(prevCascadingName);
          prevCascadingName = info.getPrevCascadingName();
        }
      }
    }

    String curParamName;
    // Walks the names in input order and collects whatever paramMap still holds. If two inputs
    // share a name, that name can be added twice.
    for (int i = 0; i < paramNameList.size(); i++) {
      curParamName = paramNameList.get(i);

      if (paramMap.get(curParamName) != null) {
        noValueParamList.add(paramMap.get(curParamName));
      }
    }

    return noValueParamList;
  }
}

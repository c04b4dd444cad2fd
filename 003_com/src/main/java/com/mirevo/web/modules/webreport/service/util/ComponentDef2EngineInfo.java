package com.mirevo.web.modules.webreport.service.util;

import chart.ChartDefinition;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartPlatformProperties;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.FieldTypes;
import com.mirevo.web.beans.FontDef;
import com.mirevo.web.beans.GMapDef;
import com.mirevo.web.beans.GMarkerDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.create.ChartDef;
import com.mirevo.web.beans.create.ChartValueDef;
import com.mirevo.web.beans.create.CrosstabDef;
import com.mirevo.web.beans.create.DetailDef;
import com.mirevo.web.beans.create.FieldDef;
import com.mirevo.web.beans.create.FooterDef;
import com.mirevo.web.beans.create.GroupDef;
import com.mirevo.web.beans.create.HeaderDef;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.beans.create.TableDef;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.SpecFunctionKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;

import guitools.toolkit.Unit;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetProperty;
import jet.datastream.JetChartPropertyValues;
import jet.exception.UserException;
import jet.icontrols.PropValueInfo;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNames;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.ChartGroupRectInfo;
import jet.reportLogic.objectInfo.ChartOrgNodeInfo;
import jet.reportLogic.objectInfo.CreateChartObjectInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportLogic.objectInfo.GMarkerInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.JPropValueInfoImpl;
import jet.reportLogic.objectInfo.PictureInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.TransferChartDefinitionInfo;
import jet.reportLogic.objectInfo.TransferChartObjectInfo;
import jet.reportLogic.objectInfo.paragraph.ParagraphObjInfo;
import jet.reportLogic.objectInfo.paragraph.ReplaceInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

public final class ComponentDef2EngineInfo {

  public static CrosstableInfo getCrosstableInfo(CrosstabDef crosstabDef, Scope scope) {
    return getCrosstableInfo(crosstabDef, null, scope);
  }

  public static CrosstableInfo getCrosstableInfo(CrosstabDef crosstabDef, CrosstableInfo crosstableInfo, Scope scope) {
    Vector<CTHdFldInfo> columnInfo = new Vector<>();
    Vector<CTHdFldInfo> rowInfo = new Vector<>();
    Vector<CTSumFldInfo> summaryInfo = new Vector<>();
    Vector<CTHdFldInfo> baseColumnInfo = null;
    Vector<CTHdFldInfo> baseRowInfo = null;
    Vector<CTSumFldInfo> baseSummaryInfo = null;
    if (crosstableInfo != null) {
      baseColumnInfo = crosstableInfo.getColumnFldInfos();
      baseRowInfo = crosstableInfo.getRowFldInfos();
      baseSummaryInfo = crosstableInfo.getSummaryFldInfos();
    }

    List<FieldDef> columns = crosstabDef.getColumnFields();
    int columnCount = columns == null ? 0 : columns.size();
    for (int i = 0; i < columnCount; i++) {
      FieldDef field = columns.get(i);
      CTHdFldInfo crosstabField = buildCrosstabHeaderInfo(field, baseColumnInfo);
      crosstabField.set_isXheader(true);
      columnInfo.add(crosstabField);
    }

    List<FieldDef> rows = crosstabDef.getRowFields();
    int rowCount = rows == null ? 0 : rows.size();
    for (int i = 0; i < rowCount; i++) {
      rowInfo.add(buildCrosstabHeaderInfo(rows.get(i), baseRowInfo));
    }

    List<FieldDef> summaries = crosstabDef.getSummaryFields();
    int summaryCount = summaries == null ? 0 : summaries.size();
    for (int i = 0; i < summaryCount; i++) {
      FieldDef field = summaries.get(i);
      summaryInfo.add(buildSummaryFieldInfo(field, baseSummaryInfo, scope));
    }

    if (crosstableInfo == null) {
      crosstableInfo = new CrosstableInfo(null, null, null, columnInfo, rowInfo, summaryInfo);
      crosstableInfo.setHorizontal(false);
      crosstableInfo.setStyle(crosstabDef.getStyle());
      crosstableInfo.setStyleInherit(crosstabDef.isInheritStyle());
      crosstableInfo.setClearCurStyle(false);
      crosstableInfo.setPosition(2);
    } else {
      crosstableInfo.setStyle("nullStyle*.css");
      crosstableInfo.setColumnFldInfos(columnInfo);
      crosstableInfo.setRowFldInfos(rowInfo);
      crosstableInfo.setsmrFldInfos(summaryInfo);
    }
    return crosstableInfo;
  }

  private static CTHdFldInfo buildCrosstabHeaderInfo(FieldDef fieldDef, Vector<CTHdFldInfo> baseInfo) {
    CTHdFldInfo crosstabField = null;
    String name = fieldDef.getField().getInstName();
    int count = baseInfo == null ? 0 : baseInfo.size();
    for (int i = count - 1; i >= 0; i--) {
      CTHdFldInfo ctHdFldInfo = baseInfo.get(i);
      String blName = ctHdFldInfo.get_blColumnName();
      if (name.equalsIgnoreCase(blName)) {
        crosstabField = ctHdFldInfo;
        baseInfo.remove(i);
        break;
      }
    }
    if (crosstabField == null) {
      crosstabField = new CTHdFldInfo("", false);
      crosstabField.set_blColumnName(name);
      crosstabField.setProperty("WordWrap", "true");

      String format = fieldDef.getField().getFormatPattern();
      if (format != null) {
        crosstabField.setProperty("Format", format);
      }
    }

    crosstabField.set_sortOrder(mapSortOrder(fieldDef.getSort()));

    String label = fieldDef.getLabel();
    if (label != null) {
      crosstabField.set_title(label);
    }
    return crosstabField;
  }

  private static CTSumFldInfo buildSummaryFieldInfo(FieldDef fieldDef, Vector<CTSumFldInfo> baseInfo, Scope scope) {
    CTSumFldInfo summaryField = null;
    String name = fieldDef.getField().getInstName();
    String aggFunc = fieldDef.getFunc();
    int count = baseInfo == null ? 0 : baseInfo.size();
    // an existing summary is reused when the field id equals its index
    for (int i = count - 1; i >= 0; i--) {
      CTSumFldInfo ctSumFldInfo = baseInfo.get(i);
      String sid = Integer.toString(i);
      String id = fieldDef.getField().getID();
      if (id != null && id.equalsIgnoreCase(sid)) {
        summaryField = ctSumFldInfo;
        applyFieldFormat(fieldDef, summaryField, scope);
        break;
      }
    }

    if (summaryField == null) {
      if (fieldDef.isSpecial()) {
        int type = getSpecialType(fieldDef);
        summaryField = new CTSpecialFldInfo(name, aggFunc, fieldDef.getLabel(), type, fieldDef.getBreakBy(),
                fieldDef.getReferTo(), fieldDef.getSpecFunc(), fieldDef.isX(), fieldDef.getReferIndex());
      } else {
        summaryField = new CTSumFldInfo();
      }
      summaryField.set_blColumnName(name);
      summaryField.setProperty("WordWrap", "true");
      applyFieldFormat(fieldDef, summaryField, scope);
    }

    String label = fieldDef.getLabel();
    if (label != null) {
      summaryField.set_label(label);
    }
    summaryField.set_aggFunc(aggFunc);
    return summaryField;
  }

  private static int getSpecialType(FieldDef fieldDef) {
    int breakBy = fieldDef.getBreakBy();
    int sub = fieldDef.isX() ? 0 : 1;
    if (breakBy == -1) {
      return 0;
    } else {
      return sub != 0 ? 1 : 2;
    }
  }

  private static void applyFieldFormat(FieldDef fieldDef, CTSumFldInfo crosstabField, Scope scope) {
    String funcName = fieldDef.getFunc();
    if (funcName == null || funcName.trim().length() == 0) {
      if (!(crosstabField instanceof CTSpecialFldInfo)) {
        String fmt = fieldDef.getField().getFormatPattern();
        if (fmt != null) {
          crosstabField.setProperty("Format", fmt);
        }
      }
      crosstabField.setUseType(1);
    } else {
      if (!(crosstabField instanceof CTSpecialFldInfo)) {
        crosstabField.setProperty("Format",
                DataTypeUtils.getDefaultFormat(ObjectLogicFactory.getDataSetLogic().getFuncSqlType(fieldDef.getFunc(),
                        fieldDef.getField().getSqlType())));
      }
      crosstabField.setUseType(0);
    }
    BLNode blNode = scope.getBLNodeByQualifiedDisplayName(fieldDef.getField().getInstName());
    JetUResourceEntity ent = null;
    if (blNode instanceof DataElementInfo) {
      ent = scope.getResourceEntity((DataElementInfo) blNode);
      crosstabField.setProperty("HorizontalAlignment",
              ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(ent, funcName));
    }

    if (fieldDef.isSpecial()) {
      int type = getSpecialType(fieldDef);
      ((CTSpecialFldInfo) crosstabField).set_type(type);
      ((CTSpecialFldInfo) crosstabField).set_breakBy(fieldDef.getBreakBy());
      ((CTSpecialFldInfo) crosstabField).set_refer(fieldDef.getReferTo());
      ((CTSpecialFldInfo) crosstabField).set_function(fieldDef.getSpecFunc());
      ((CTSpecialFldInfo) crosstabField).set_referIndex(fieldDef.getReferIndex());
      ((CTSpecialFldInfo) crosstabField).set_isX(fieldDef.isX());
    }
  }

  public static ChartDefinition getChartDefinition(ChartDef chartDef, ChartDefinition oldChartDefinition) {
    boolean isDetail = chartDef.isDetail();
    FieldDef category = chartDef.getCategory();
    String categoryBLName = null;
    if (category != null) {
      categoryBLName = category.getField().getInstName();
    }
    FieldDef series = chartDef.getSeries();
    String seriesBLName = null;
    if (series != null) {
      seriesBLName = series.getField().getInstName();
    }
    ChartDefinition chartDefinition = new ChartDefinition(categoryBLName, seriesBLName);
    List<ChartValueDef> primaryList = chartDef.getPrimaryChartValues();
    List<ChartValueDef> secondaryList = chartDef.getSecondaryChartValues();

    int pCnt = primaryList == null ? 0 : primaryList.size();
    int sCnt = secondaryList == null ? 0 : secondaryList.size();
    try {
      for (int i = 0; i < pCnt; i++) {
        ChartValueDef chartValueDef = primaryList.get(i);
        List<FieldDef> values = chartValueDef.getValues();
        List<String[]> valueChartField = new ArrayList<>();
        String dimParam = "";
        int size = values.size();
        for (int j = 0; j < size; j++) {
          FieldDef value = values.get(j);
          String[] valueMeta = new String[3];
          int resourceType = value.getField().getResourceType();
          valueMeta[2] = value.getField().getInstName();
          if (resourceType == ResourceTypes.CONSTANT.intType()) {
            valueMeta[0] = String.valueOf(1);
            valueMeta[2] = String.valueOf(value.getField().getRealValue()[0]);
          } else if (resourceType == ResourceTypes.AVG.intType()) {
            valueMeta[0] = String.valueOf(2);
          } else {
            valueMeta[0] = String.valueOf(0);
          }
          valueMeta[1] = value.getField().getDispName();
          valueChartField.add(valueMeta);
        }
        int[] dim = chartValueDef.getDim();
        int length = dim.length;
        for (int j = 0; j < length; j++) {
          dimParam += dim[j] + ";";
        }
        String chartType = chartValueDef.getChartType();
        chartDefinition.setDataSplitSize(dimParam.substring(0, dimParam.length() - 1));
        chartDefinition.addType(chartType, valueChartField, false, -1);
        if (oldChartDefinition != null) {
          int size1 = valueChartField.size();
          for (int j = 0; j < size1; j++) {
            String[] valueMeta = valueChartField.get(j);
            String blName = valueMeta[2];
            List<String> showValueGotoDetailFields = oldChartDefinition.getShowValueGotoDetailFields(chartType, blName,
                    false);
            if (showValueGotoDetailFields != null) {
              chartDefinition.setShowValueGotoDetailFields(chartType, blName, false, showValueGotoDetailFields);
            }
          }
        }
      }
      for (int i = 0; i < sCnt; i++) {
        ChartValueDef chartValueDef = secondaryList.get(i);
        List<FieldDef> values = chartValueDef.getValues();
        List<String[]> valueChartField = new ArrayList<>();
        int size = values.size();
        for (int j = 0; j < size; j++) {
          FieldDef value = values.get(j);
          String[] valueMeta = new String[3];
          valueMeta[2] = value.getField().getInstName();
          int resourceType = value.getField().getResourceType();
          if (resourceType == ResourceTypes.CONSTANT.intType()) {
            valueMeta[0] = String.valueOf(1);
            valueMeta[2] = String.valueOf(value.getField().getRealValue()[0]);
          } else if (resourceType == ResourceTypes.AVG.intType()) {
            valueMeta[0] = String.valueOf(2);
          } else {
            valueMeta[0] = String.valueOf(0);
          }
          valueMeta[1] = value.getField().getDispName();
          valueChartField.add(valueMeta);
        }
        String chartType = chartValueDef.getChartType();
        chartDefinition.addType(chartType, valueChartField, true, -1);
        if (oldChartDefinition != null) {
          int size1 = valueChartField.size();
          for (int j = 0; j < size1; j++) {
            String[] valueMeta = valueChartField.get(j);
            String blName = valueMeta[2];
            List<String> showValueGotoDetailFields = oldChartDefinition.getShowValueGotoDetailFields(chartType, blName,
                    true);
            if (showValueGotoDetailFields != null) {
              chartDefinition.setShowValueGotoDetailFields(chartType, blName, true, showValueGotoDetailFields);
            }
          }
        }
      }
      chartDefinition.setDetail(isDetail);
      chartDefinition.setBVData(true);
      chartDefinition.setIsRealTimeChart(chartDef.isRealTime());
      chartDefinition.setRefreshInterval(chartDef.getRtInterval());
      chartDefinition.setDisplayValueNumber(chartDef.getDisplayValueNumber());
      FieldDef motionFiled = chartDef.getMotionFiled();
      if (motionFiled != null) {
        chartDefinition.setMotionField(motionFiled.getField().getInstName());
      }
      if (chartDef.isOrgChart()) {
        chartDefinition.addType("ORG 2-D", false);
      }
      if (chartDef.isHeatMap()) {
        chartDefinition.addType("HeatMap", false);
      }
    } catch (UserException e) {
      throw new WRException(327680, e);
    }

    List<FieldDef> uniqueKeys = chartDef.getUniqueKeys();
    if (uniqueKeys != null && uniqueKeys.size() > 0) {
      Vector<String> uniqueFieldNames = new Vector<>();
      for (FieldDef def : uniqueKeys) {
        uniqueFieldNames.add(def.getField().getInstName());
      }
      chartDefinition.setUniqueKeys(uniqueFieldNames);
    }

    return chartDefinition;
  }

  private static int mapSortOrder(int sortType) {
    switch (sortType) {
      case 0:
        return 0;
      case 1:
        return 1;
      default:
        return 3;
    }
  }

  public static GroupInfo getGroupInfo(FieldDef field, GroupInfo old) {
    if (field == null) {
      return null;
    }
    int sort = field.getSort();
    GroupInfo groupInfo = new GroupInfo(null, null, sort);
    AdvanceOption adv = groupInfo.getAdvOption();
    if (adv == null) {
      adv = new AdvanceOption();
      groupInfo.setAdvOption(adv);
    }

    Properties props = field.getAttributes();
    if (props == null) {
      return groupInfo;
    }

    String selType = props.getProperty("selType");
    if (selType != null) {
      adv.setSelectType(selType);
      if (!selType.equalsIgnoreCase("ALL")) {
        int skip = Integer.parseInt(props.getProperty("skip", "0"));
        adv.setSelectSkip(skip);
      }
    }

    String selN = props.getProperty("selN");
    if (selN != null) {
      adv.setSelectN(Integer.parseInt(selN));
    }

    if (Boolean.parseBoolean(props.getProperty("isBaseOn", "false"))) {
      String baseOn = props.getProperty("baseOn");
      int baseOnOrder = Integer.parseInt(props.getProperty("baseOnOrder"));
      SortInfo sortInfo = new SortInfo(baseOn, baseOnOrder);
      groupInfo.addSortInfo(sortInfo);
    }

    boolean keepOthers = Boolean.parseBoolean(props.getProperty("isOther", "false"));
    adv.setKeepOthers(keepOthers);
    if (keepOthers) {
      String otherName = props.getProperty("other");
      adv.setOtherName(otherName);
    }

    String rts = props.getProperty("rangeType", null);
    if (rts != null) {
      int rt = Integer.parseInt(rts);
      int fldSqlType = field.getField().getSqlType();
      if (SpecFunctionKit.supportDateTimeGroupByRange(fldSqlType)) {
        groupInfo.setSpecialFunction(SpecFunctionKit.buildDefaultDateTimeGroupBySpecFunc(rt));
      }
    }

    boolean hasSpecGroup = Boolean.parseBoolean(props.getProperty("hasSpecGroup", "false"));
    if (hasSpecGroup) {
      groupInfo.setSortType(-1);
      if (old != null) {
        groupInfo.setSpecOption(old.getSpecOption());
      }
    }

    if (!DataKit.isStringType(field.getField().getSqlType())) {
      groupInfo.getGroupFieldInfo().setProperty("Format",
              JetChartPropertyValues.mergeToChartFormatString(field.getField().getSqlType(),
                      field.getField().getFormatPattern()));
    }
    return groupInfo;
  }

  public static TableInfo getTableInfo(TableDef tableDef, Scope scope, TableInfo oldTableInfo) {
    applyTableType(tableDef);

    TableInfo info = null;
    Vector baseGroupInfos = null;
    List baseDisplayFields = null;
    if (oldTableInfo != null) {
      info = oldTableInfo;
      baseGroupInfos = info.getGroupInfos();
      Vector baseRowInfos = info.getRowInfo();
      int rowCnt = baseRowInfos.size();
      for (int i = 0; i < rowCnt; i++) {
        Object rowInfo = baseRowInfos.get(i);
        if (rowInfo instanceof DetailInfo) {
          baseDisplayFields = (List) ((DetailInfo) rowInfo).getDisplayInfos().clone();
          break;
        }
      }

      List children = info.getChildren();
      int cnt = children == null ? 0 : children.size();
      for (int i = cnt - 1; i >= 0; i--) {
        info.removeChild(i);
      }

      info.setStyle("nullStyle*.css");
    } else {
      info = new TableInfo(null, null, null, new Vector<>());
      info.setHorizontal(false);
      info.setStyle(tableDef.getStyle());
      info.setStyleInherit(tableDef.isInheritStyle());
      info.setClearCurStyle(true);
      info.setProperty("position", "absolute");
    }

    List<FieldDef> sortInfo = tableDef.getSorts();
    if (sortInfo != null) {
      List<SortInfo> sort = ExpressionKit.sortDef2SortInfo(sortInfo);
      info.setSortInfos(new Vector<>(sort));
    }

    int type = tableDef.getType();
    boolean isDetailInvi = tableDef.isHideDetail();
    List<HeaderDef> headers = tableDef.getHeaders();
    if (headers == null) {
      info.addHeaderInfo(new HeaderInfo(new Vector()));
    } else {
      int size = headers.size();
      for (int i = 0; i < size; i++) {
        info.addHeaderInfo(buildHeaderInfo(type, headers.get(i), scope, null));
      }
    }

    List<GroupDef> groupDefs = tableDef.getGroups();
    if (groupDefs == null || groupDefs.isEmpty()) {
      List<DetailDef> details = tableDef.getDetails();
      int detailCount = details == null ? 0 : details.size();
      for (int i = 0; i < detailCount; i++) {
        info.addChild(buildDetailInfo(tableDef, details.get(i), info.getHeaderInfo(), scope, isDetailInvi, baseDisplayFields));
      }
    } else {
      GroupInfo startGrpInfo = null;
      GroupInfo lastGroupInfo = null;
      int grpCnt = groupDefs.size();
      for (int i = 0; i < grpCnt; i++) {
        GroupDef groupDef = groupDefs.get(i);
        GroupInfo grpInfo = buildGroupInfo(tableDef, groupDef, lastGroupInfo, scope, baseGroupInfos);
        if (i == 0) {
          startGrpInfo = grpInfo;
        }
        lastGroupInfo = grpInfo;
      }

      List<DetailDef> details = tableDef.getDetails();
      int detailCount = details == null ? 0 : details.size();
      for (int i = 0; i < detailCount; i++) {
        lastGroupInfo.addChild(buildDetailInfo(tableDef, details.get(i), info.getHeaderInfo(), scope, isDetailInvi,
                baseDisplayFields));
      }

      info.addChild(startGrpInfo);
    }

    List<FooterDef> footerDefs = tableDef.getFooters();
    if (footerDefs == null) {
      info.addFooterInfo(new FooterInfo(new Vector()));
    } else {
      int size = footerDefs.size();
      for (int i = 0; i < size; i++) {
        info.addFooterInfo(buildFooterInfo(type, footerDefs.get(i), scope, null));
      }
    }

    info.setTableEnv(1);
    return info;
  }

  private static DisplayFieldInfo buildDisplayFieldInfo(FieldDef field, Object parent, Scope scope, List base,
                                                          int tableType) {
    Atom fieldDef = field.getField();
    DisplayFieldInfo dis = null;
    boolean isNew = false;
    String sumFunction = null;

    String displayName = field.getLabel();
    if (displayName == null) {
      displayName = fieldDef.getDispName();
    }

    String blName = fieldDef.getInstName();
    int size = base == null ? 0 : base.size();
    for (int i = size - 1; i >= 0; i--) {
      DisplayFieldInfo old = (DisplayFieldInfo) base.get(i);
      String name = old.getBLName();
      if (blName.equalsIgnoreCase(name)) {
        dis = old;
        base.remove(i);
        break;
      }
    }

    if (dis == null) {
      dis = new DisplayFieldInfo(blName, null, displayName, parent);
      isNew = true;
      int fldType = field.getField().getSqlType();
      switch (fldType) {
        case Types.BLOB:
        case Types.LONGVARBINARY:
          dis.setRenderType(3);
          break;
      }
    }
    dis.setFieldType(fieldDef.getFieldType());
    dis.setDisplayName(displayName);

    int resourceType = fieldDef.getResourceType();

    if (resourceType == ResourceTypes.AGGREGATION.intType()) {
      BLNode bln = scope.getBLNodeByQualifiedDisplayName(fieldDef.getInstName());
      sumFunction = ((MeasureInfo) bln).getAggFunction();
      String mappingName = ((MeasureInfo) bln).getRefMappingName();
      dis.setSummaryInfo(true, sumFunction, null);
      dis.setSumOnFieldName(mappingName);
      if (isNew && tableType == 0) {
        DisplayFieldInfo title = new DisplayFieldInfo(null, null, fieldDef.getDispName(), null);
        title.setFieldType(9);
        dis.setTitle(title);
      }
    } else if (resourceType == ResourceTypes.FORMULA.intType()) {
      BLNode bln = scope.getBLNodeByQualifiedDisplayName(fieldDef.getInstName());
      int roleType = ((JetRptFlyFormula) bln).getRoleType();
      if (roleType == 3) {
        String mappingName = ((JetRptFlyFormula) bln).getRefMappingName();
        dis.setSummaryInfo(true, "", null);
        dis.setSumOnFieldName(mappingName);
        if (isNew && tableType == 0) {
          DisplayFieldInfo title = new DisplayFieldInfo(null, null, fieldDef.getDispName(), null);
          title.setFieldType(9);
          dis.setTitle(title);
        }
      }
    }

    if (isNew) {
      applyDefaultProperties(dis, findResourceEntity(scope, blName), sumFunction);
    }
    dis.setProperty("WordWrap", "false");

    String format = fieldDef.getFormatPattern();
    if (format != null && format.trim().length() > 0) {
      dis.setProperty("Format", format);
    }
    return dis;
  }

  private static HeaderInfo buildHeaderInfo(int type, HeaderDef headerDef, Scope scope, HeaderInfo old) {
    if (old == null) {
      old = new HeaderInfo(new Vector(), 0, 0);
      old.setProperty("Height", Integer.toString(1037));
    }

    List oldDisplays = (List) old.getDisplayInfos().clone();
    List<FieldDef> fields = headerDef.getFields();
    int cnt = fields == null ? 0 : fields.size();
    for (int i = 0; i < cnt; i++) {
      FieldDef fieldDef = fields.get(i);
      DisplayFieldInfo display = buildDisplayFieldInfo(fieldDef, old, scope, oldDisplays, type);
      applyColumnPosition(fieldDef, display, type);
      if (display.getTitle() != null) {
        old.addDisplayInfo(display.getTitle());
      }
      old.addDisplayInfo(display);
    }
    return old;
  }

  private static FooterInfo buildFooterInfo(int type, FooterDef footerDef, Scope scope, FooterInfo old) {
    if (old == null) {
      old = new FooterInfo(new Vector(), 0, 0);
      old.setProperty("Height", Integer.toString(1037));
    }

    List oldDisplays = (List) old.getDisplayInfos().clone();
    List<FieldDef> fields = footerDef.getFields();
    int cnt = fields == null ? 0 : fields.size();
    for (int i = 0; i < cnt; i++) {
      FieldDef fieldDef = fields.get(i);
      DisplayFieldInfo display = buildDisplayFieldInfo(fieldDef, old, scope, oldDisplays, type);
      applyColumnPosition(fieldDef, display, type);
      if (display.getTitle() != null) {
        old.addDisplayInfo(display.getTitle());
      }
      old.addDisplayInfo(display);
    }
    return old;
  }

  private static GroupInfo buildGroupInfo(TableDef table, GroupDef groupDef, GroupInfo parent, Scope scope,
                                          List baseGroups) {
    FieldDef dis = groupDef.getField();
    Atom fieldDef = dis.getField();
    GroupInfo old = null;
    List<HeaderInfo> oldHeaders = null;
    List<FooterInfo> oldFooters = null;
    String blName = fieldDef.getInstName();
    int size = baseGroups == null ? 0 : baseGroups.size();
    for (int i = size - 1; i >= 0; i--) {
      GroupInfo tmp = (GroupInfo) baseGroups.get(i);
      DisplayFieldInfo fld = tmp.getGroupFieldInfo();
      if (blName.equalsIgnoreCase(fld.getBLName())) {
        old = tmp;
        oldHeaders = tmp.getHeaderInfos();
        oldFooters = tmp.getFooterInfos();
        baseGroups.remove(i);
        break;
      }
    }

    GroupInfo groupInfo = null;
    if (old == null) {
      groupInfo = new GroupInfo(fieldDef.getInstName(), null, dis.getSort(), null, true);
    } else {
      groupInfo = old;
    }

    groupInfo.setIndentSize(0);
    groupInfo.setIndentGroupName(true);
    DisplayFieldInfo groupField = groupInfo.getGroupFieldInfo();
    groupField.setDisplayName(fieldDef.getDispName());
    if (dis.getSort() != 4) {
      groupInfo.setSortType(dis.getSort());
      groupInfo.setGroupType(0);
    } else {
      groupInfo.setGroupType(1);
      List<FieldDef> sortInfo = dis.getSorts();
      if (sortInfo != null) {
        List<SortInfo> sort = ExpressionKit.sortDef2SortInfo(sortInfo);
        groupInfo.setSortInfos(new Vector<>(sort));
      }
    }

    groupInfo.setCreateGroupColumn(table.isCreateGroupColumn());
    groupInfo.setCombineGroupHeader(table.isCombineGroupHeaders());

    String format = fieldDef.getFormatPattern();
    if (format != null) {
      groupField.setProperty("Format", format);
    }

    List<HeaderDef> headers = groupDef.getHeaders();
    if (headers == null) {
      groupInfo.addHeaderInfo(buildHeaderInfo(table.getType(), new HeaderDef(), scope, null));
    } else {
      int size1 = headers.size();
      for (int i = 0; i < size1; i++) {
        HeaderDef headerDef = headers.get(i);
        HeaderInfo baseHeader = null;
        if (oldHeaders != null && oldHeaders.size() > i) {
          baseHeader = oldHeaders.get(i);
        }
        groupInfo.addHeaderInfo(buildHeaderInfo(table.getType(), headerDef, scope, baseHeader));
      }
    }

    List<FooterDef> footers = groupDef.getFooters();
    if (footers == null) {
      groupInfo.addFooterInfo(new FooterInfo(new Vector()));
    } else {
      int size1 = footers.size();
      for (int i = 0; i < size1; i++) {
        FooterDef footerDef = footers.get(i);
        FooterInfo baseFooter = null;
        if (oldFooters != null && oldFooters.size() > i) {
          baseFooter = oldFooters.get(i);
        }
        groupInfo.addFooterInfo(buildFooterInfo(table.getType(), footerDef, scope, baseFooter));
      }
    }
    groupInfo.clearChildren();
    if (parent != null) {
      parent.addChild(groupInfo);
    }
    return groupInfo;
  }

  private static DetailInfo buildDetailInfo(TableDef tableDef, DetailDef detailDef, HeaderInfo header, Scope scope,
                                            boolean isInvi, List baseDisplayFields) {
    DetailInfo info = new DetailInfo(new Vector<>(), false, false, false);
    info.setProperty("Invisible", Boolean.toString(isInvi));
    Collection<FieldDef> fieldDefs = detailDef.getFieldDefs();
    int type = tableDef.getType();
    for (FieldDef fieldDef : fieldDefs) {
      DisplayFieldInfo field = buildDisplayFieldInfo(fieldDef, header, scope, baseDisplayFields, type);
      info.addDisplayInfo(field);
    }
    info.setProperty("Height", Integer.toString(1037));
    return info;
  }

  private static void applyColumnPosition(FieldDef fieldDef, DisplayFieldInfo dis, int type) {
    if (type == -1) {
      dis.setShowSummaryColumn(fieldDef.getPosition());
    } else {
      int position = fieldDef.getPosition();
      if (type == 3) {
        dis.setShowSummaryColumn(0);
      } else if (type == 0) {
        dis.setShowSummaryColumn(1);
      } else if (type == 1) {
        if (position == -1) {
          dis.setShowSummaryColumn(0);
        } else {
          dis.setShowSummaryColumn(2);
          dis.setDetailColumnIndex(position);
        }
      } else {
        if (position == -1) {
          dis.setShowSummaryColumn(1);
        } else {
          dis.setShowSummaryColumn(2);
          dis.setDetailColumnIndex(position);
        }
      }
    }
  }

  private static void applyTableType(TableDef tableDef) {
    int type = tableDef.getType();
    switch (type) {
      case 0:
        tableDef.setCreateGroupColumn(false);
        tableDef.setCombineGroupHeaders(false);
        tableDef.setHideDetail(false);
        break;
      case 1:
        tableDef.setCreateGroupColumn(true);
        tableDef.setCombineGroupHeaders(false);
        tableDef.setHideDetail(false);
        break;
      case 2:
        tableDef.setCreateGroupColumn(true);
        tableDef.setCombineGroupHeaders(true);
        tableDef.setHideDetail(false);
        break;
      case 3:
        tableDef.setCreateGroupColumn(true);
        tableDef.setCombineGroupHeaders(true);
        tableDef.setHideDetail(true);
        break;
    }
  }

  private static JetUResourceEntity findResourceEntity(Scope scope, String blName) {
    DataElementInfo node = (DataElementInfo) scope.getBLNodeByQualifiedDisplayName(blName);
    if (node == null) {
      return null;
    }

    JetUResourceEntity entity = null;
    if (node instanceof JetRptFlyFormula) {
      entity = ((JetRptFlyFormula) node).getJetUFormula();
    } else if (node instanceof JetRptFlyMeasure) {
      String fieldName = ((JetRptFlyMeasure) node).getBasedFieldName();
      DataElementInfo baseField = (DataElementInfo) scope.getBLNodeByQualifiedDisplayName(fieldName);
      if (baseField != null) {
        entity = findResourceEntity(scope, baseField.getQualifyDisplayName());
      }
    } else {
      String dataSourceName = scope.getDataSourceName();
      String mapName = node.getRefMappingName();
      entity = scope.getCatalog().getDatabase(dataSourceName).getResourceByName(mapName);
    }
    return entity;
  }

  private static void applyDefaultProperties(DisplayFieldInfo display, JetUResourceEntity ent, String sumFunction) {
    Hashtable defaultTable = ObjectLogicFactory.getDataSetLogic().getResourceEntityStyleProperties(ent);
    Enumeration<String> keys = defaultTable.keys();
    while (keys.hasMoreElements()) {
      String key = keys.nextElement();
      JetProperty defaultValue = (JetProperty) defaultTable.get(key);
      if (!(defaultValue instanceof JetColumnable) && !(defaultValue instanceof JetBLColumnable)
              && display.getProperty(key) == null) {
        String value = defaultValue.toUnitString();
        if (value != null) {
          display.setProperty(key, value);
        }
      }
    }
    String propKey = null;
    if (display.getProperty(propKey = PropertyNames.getDefinitionName(PropertyNames.Format)) == null) {
      display.setProperty(propKey, ObjectLogicFactory.getDataSetLogic().getDefaultFormat(ent, sumFunction));
    } else if (display.getProperty(propKey = PropertyNames.getDefinitionName(PropertyNames.VerticalAlignment)) == null) {
      display.setProperty(propKey, ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(ent, sumFunction));
    } else if (display.getProperty(propKey = PropertyNames.getDefinitionName(PropertyNames.HorizontalAlignment)) == null
            || sumFunction != null) {
      display.setProperty(propKey, ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(ent, sumFunction));
    }
  }

  public static GMapInfo getGMapInfo(GMapDef gMapDef, Scope scope, GMapInfo oldMapInfo) {
    GMapInfo rt = oldMapInfo;
    if (oldMapInfo == null) {
      rt = new GMapInfo(false, null);
    }

    if (rt != null) {
      rt.setPropertyValue("GeographicData", JPropValueInfoImpl.createNormalValueInfo(
              gMapDef.getGeoDicName(), gMapDef.getGeoDicName()));
      rt.setPropertyValue("MapType",
              JPropValueInfoImpl.createNormalValueInfo(Integer.valueOf(gMapDef.getGeoType())));
      GMarkerDef rootGMarker = gMapDef.getRootMarker();
      if (rootGMarker != null) {
        rt.setGMarkerInfo(buildGMarkerInfo(rootGMarker));
      }
    }

    return rt;
  }

  private static GMarkerInfo buildGMarkerInfo(GMarkerDef gMarkerDef) {
    Atom dis = gMarkerDef.getField();
    GMarkerInfo gMarkerInfo = new GMarkerInfo(dis.getInstName(), dis.getMappingName());
    PropValueInfo value;
    if (gMarkerDef.isLocationFormula()) {
      value = JPropValueInfoImpl.createChangeByValueInfo(0, (short) 0, gMarkerDef.getLocation());
    } else {
      value = JPropValueInfoImpl.createNormalValueInfo(gMarkerDef.getLocation(), gMarkerDef.getLocation());
    }
    gMarkerInfo.setPropertyValue("Location", value);

    if (gMarkerDef.isTipFormula()) {
      value = JPropValueInfoImpl.createChangeByValueInfo(0, (short) 0, gMarkerDef.getTip());
    } else {
      value = JPropValueInfoImpl.createNormalValueInfo(gMarkerDef.getTip(), gMarkerDef.getTip());
    }

    gMarkerInfo.setPropertyValue("MarkTip", value);

    gMarkerInfo.setPropertyValue("DefaultIcons", JPropValueInfoImpl.createNormalValueInfo(
            Boolean.valueOf(gMarkerDef.isUseDefault()), Boolean.toString(gMarkerDef.isUseDefault())));

    gMarkerInfo.setPropertyValue("Image",
            JPropValueInfoImpl.createNormalValueInfo(gMarkerDef.getIconURL(), gMarkerDef.getIconURL()));

    gMarkerInfo.setPropertyValue("Shadow",
            JPropValueInfoImpl.createNormalValueInfo(gMarkerDef.getShadowURL(), gMarkerDef.getShadowURL()));

    gMarkerInfo.setPropertyValue("ImageWidth", JPropValueInfoImpl
            .createNormalValueInfo(Integer.valueOf(gMarkerDef.getIconWidth()), Integer.toString(gMarkerDef.getIconWidth())));
    gMarkerInfo.setPropertyValue("ImageHeight", JPropValueInfoImpl
            .createNormalValueInfo(Integer.valueOf(gMarkerDef.getIconHeight()),
                    Integer.toString(gMarkerDef.getIconHeight())));

    gMarkerInfo.setPropertyValue("ShadowWidth", JPropValueInfoImpl
            .createNormalValueInfo(Integer.valueOf(gMarkerDef.getShadowWidth()),
                    Integer.toString(gMarkerDef.getShadowWidth())));
    gMarkerInfo.setPropertyValue("ShadowHeight", JPropValueInfoImpl
            .createNormalValueInfo(Integer.valueOf(gMarkerDef.getShadowHeight()),
                    Integer.toString(gMarkerDef.getShadowHeight())));

    gMarkerInfo.setPropertyValue("ImageProportion", JPropValueInfoImpl
            .createNormalValueInfo(Boolean.valueOf(gMarkerDef.isImgProportion()),
                    Boolean.toString(gMarkerDef.isImgProportion())));

    GMarkerDef subGMarkerDef = gMarkerDef.getSubMarker();
    if (subGMarkerDef != null) {
      gMarkerInfo.setSubGMarkerInfo(buildGMarkerInfo(subGMarkerDef));
    }
    return gMarkerInfo;
  }

  public static DisplayFieldInfo getComponentTitle(LabelDef labelDef) {
    if (labelDef == null) {
      return null;
    }

    DisplayFieldInfo title = null;
    Object[] realValue = labelDef.getRealValue();
    String value = realValue != null ? (String) realValue[0] : null;
    if (value != null && value.trim().length() != 0) {
      int referenceWidth = labelDef.getWidth();
      int referenceHeight = labelDef.getHeight();
      if (referenceWidth == -1) {
        referenceWidth = 6000;
      }
      if (referenceHeight == -1) {
        referenceHeight = 1037;
      }
      title = new DisplayFieldInfo(null, null, value, null, referenceWidth, referenceHeight, 0, 0);
      title.setFieldType(343);
      Hashtable prop = title.getProperties();
      FontDef fontDef = labelDef.getFontDef();
      prop.put("FontFace", fontDef.getFontName());
      prop.put("FontSize", String.valueOf(TemplateKit.Point2Unit(fontDef.getFontSize())));
      prop.put("Bold", String.valueOf(fontDef.isFontBold()));
      prop.put("Italic", String.valueOf(fontDef.isFontItalic()));
      prop.put("StrikeOut", String.valueOf(fontDef.isFontStrikeOut()));
      prop.put("Underline", String.valueOf(fontDef.isFontUnderLine()));
      prop.put("Foreground", String.valueOf(fontDef.getFontColor()));
      int background = labelDef.getBackColor();
      prop.put("Background", background == 0 ? "Transparent" : String.valueOf(background));
      prop.put("HorizontalAlignment",
              EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[labelDef.getHorizontalAlignment()]);
      prop.put("VerticalAlignment", EnumerationConstant.ALIGNMENT_VER_STR_NAMES[labelDef.getVerticalAlignment()]);

      prop.put("position", labelDef.getPosition());
      prop.put("X", String.valueOf(labelDef.getX()));
      prop.put("Y", String.valueOf(labelDef.getY()));
      title.setProperties(prop);
    }
    return title;
  }

  public static ChartOrgNodeInfo getChartOrgNodeInfo(ChartDef chartDef) {
    ChartOrgNodeInfo chartOrgNodeInfo = new ChartOrgNodeInfo(chartDef.getParentColumn(), chartDef.getMainColumn());
    List<ParagraphObjInfo> paragraphObjInfoList = new ArrayList<>();
    paragraphObjInfoList.add(buildParagraphInfo(chartDef.getFields()));
    chartOrgNodeInfo.setParagraphInfoList(paragraphObjInfoList);

    Properties props = chartDef.getOrgAttrs();
    if (props != null) {
      String sWidth = props.getProperty("Width");
      String sHeight = props.getProperty("Height");
      int resolution = Context.getClientResolution();

      if (sWidth != null) {
        int width = Unit.convertPixelToUnit(Integer.parseInt(sWidth), resolution);
        chartOrgNodeInfo.setPropertyValue("Width", width, Integer.toString(width));
      }
      if (sHeight != null) {
        int height = Unit.convertPixelToUnit(Integer.parseInt(sHeight), resolution);
        chartOrgNodeInfo.setPropertyValue("Height", height, Integer.toString(height));
      }
    }
    chartOrgNodeInfo.setPropertyValue("BorderWidth", 60, "60");
    return chartOrgNodeInfo;
  }

  private static ParagraphObjInfo buildParagraphInfo(List<FieldDef> fieldDefs) {
    ParagraphObjInfo paragraphObjInfo = new ParagraphObjInfo();
    List<ReplaceInfo> paragraphRObjList = new ArrayList<>();
    Atom fieldDef;
    int resolution = Context.getClientResolution();

    for (FieldDef def : fieldDefs) {
      fieldDef = def.getField();
      Hashtable<String, String> properties = new Hashtable<>();
      Properties props = def.getAttributes();
      if (props != null) {
        for (String propName : props.stringPropertyNames()) {
          // position and size attributes come in pixels
          if (propName.equalsIgnoreCase("X") || propName.equalsIgnoreCase("Y") || propName.equalsIgnoreCase("Width")
                  || propName.equalsIgnoreCase("Height")) {
            String value = props.getProperty(propName);
            properties.put(propName, Integer.toString(Unit.convertPixelToUnit(Integer.parseInt(value), resolution)));
          } else {
            properties.put(propName, props.getProperty(propName));
          }
        }
        properties.put("position", props.getProperty("position", EnumerationConstant.FLOW_POSITION[0]));
      }

      if (fieldDef.getFieldType() == FieldTypes.MAPPICTURE.intType()) {
        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setProperties(properties, new Hashtable<>(), new Hashtable<>());
        paragraphRObjList.add(new ReplaceInfo(pictureInfo));
      } else {
        String displayName = def.getLabel();
        if (displayName == null) {
          displayName = fieldDef.getDispName();
        }
        String blName = fieldDef.getInstName();
        DisplayFieldInfo displayFieldInfo = new DisplayFieldInfo(blName, null, displayName, null);

        int fldType = fieldDef.getSqlType();
        switch (fldType) {
          case Types.BLOB:
          case Types.LONGVARBINARY:
            displayFieldInfo.setRenderType(3);
            break;
        }

        displayFieldInfo.setFieldType(fieldDef.getFieldType());
        displayFieldInfo.setDisplayName(displayName);
        String format = fieldDef.getFormatPattern();
        if (format != null) {
          properties.put("Format", format);
        }
        displayFieldInfo.setProperties(properties);
        paragraphRObjList.add(new ReplaceInfo(displayFieldInfo));
      }
    }

    paragraphObjInfo.setElementList(paragraphRObjList);
    return paragraphObjInfo;
  }

  public static CreateChartObjectInfo getChartHeatMapCreateInfo(ChartDef chartDef) {
    ChartDefinition chartDefinition = new ChartDefinition();
    try {
      String typeName = "HeatMap 2-D";
      chartDefinition.addType(typeName, new ArrayList<String[]>(), false, -1);
    } catch (UserException e) {
      throw new WRException(327680, e);
    }
    chartDefinition.setBVData(true);
    TransferChartDefinitionInfo transferChartDefinitionInfo = new TransferChartDefinitionInfo(chartDefinition);
    CreateChartObjectInfo createChartObjectInfo = new CreateChartObjectInfo(transferChartDefinitionInfo);

    FieldDef hSizeBySummary = chartDef.gethSizeBySummary();
    if (hSizeBySummary != null) {
      createChartObjectInfo.setAdditionalPropertyToPlatform("HMChartSizeBySummary",
              hSizeBySummary.getField().getInstName());
    }

    FieldDef hColorBySummary = chartDef.gethColorBySummary();
    if (hColorBySummary != null) {
      createChartObjectInfo.setAdditionalPropertyToPlatform("HMChartColorBySummary",
              hColorBySummary.getField().getInstName());
    }

    createChartObjectInfo.setHeatMapGroupRectangleInfo(buildGroupRectInfo(chartDef));
    createChartObjectInfo.setInheritStyle(chartDef.isInheritStyle());

    return createChartObjectInfo;
  }

  public static TransferChartObjectInfo getChartHeatMapTransferInfo(JetRptChartPlatform platform, JetUUniverse universe, ChartDef chartDef) {
    ChartDefinition chartDefinition = new ChartDefinition();
    try {
      String typeName = "HeatMap 2-D";
      chartDefinition.addType(typeName, new ArrayList<String[]>(), false, -1);
    } catch (UserException e) {
      throw new WRException(327680, e);
    }
    chartDefinition.setBVData(true);
    TransferChartDefinitionInfo transferChartDefinitionInfo = new TransferChartDefinitionInfo(chartDefinition);
    TransferChartObjectInfo transferChartObjectInfo = new TransferChartObjectInfo(platform, false, universe);
    ChartPlatformProperties chartPlatformProperties = platform.getChartPlatformProperties();
    FieldDef hColorBySummary = chartDef.gethColorBySummary();
    if (hColorBySummary != null) {
      chartPlatformProperties.getColorBySummaryProperty().setSummaryName(hColorBySummary.getField().getInstName());
    } else {
      chartPlatformProperties.getColorBySummaryProperty().setSummaryName(null);
    }

    FieldDef hSizeBySummary = chartDef.gethSizeBySummary();
    if (hSizeBySummary != null) {
      chartPlatformProperties.getSizeBySummaryProperty().setSummaryName(hSizeBySummary.getField().getInstName());
    } else {
      chartPlatformProperties.getSizeBySummaryProperty().setSummaryName(null);
    }

    transferChartObjectInfo.setChartObjectProps(chartPlatformProperties);

    ChartCoordinatePaperProperties coordinatePaperProperties = platform.getPaper().getChartCoordinatePaperProperties();
    coordinatePaperProperties.setRectangleProperties(buildGroupRectInfo(chartDef));
    transferChartObjectInfo.setChildPaperProperties(coordinatePaperProperties);
    transferChartObjectInfo.setInheritStyle(chartDef.isInheritStyle());
    transferChartObjectInfo.setTransferChartDefintionInfo(transferChartDefinitionInfo);

    return transferChartObjectInfo;
  }

  private static ChartGroupRectInfo buildGroupRectInfo(ChartDef chartDef) {
    List<GroupDef> hGroups = chartDef.gethGroups();
    if (hGroups == null || hGroups.size() == 0) {
      return null;
    }
    List<ChartGroupRectInfo> groupRectInfos = new ArrayList<>();
    int grpCnt = hGroups.size();
    for (int i = 0; i < grpCnt; i++) {
      GroupDef groupDef = hGroups.get(i);
      ChartGroupRectInfo chartGroupRectInfo = buildChartGroupRectInfo(groupDef.getField(), null);
      if (i == grpCnt - 1) {
        applyHeaderParagraphs(chartGroupRectInfo, chartDef.gethLabelByFields());
      }
      groupRectInfos.add(chartGroupRectInfo);
      if (i != 0) {
        groupRectInfos.get(i - 1).setSubChartGroupRectInfo(chartGroupRectInfo);
      }
    }
    return groupRectInfos.get(0);
  }

  private static ChartGroupRectInfo buildChartGroupRectInfo(FieldDef field, ChartGroupRectInfo old) {
    if (field == null) {
      return null;
    }
    int sort = field.getSort();
    ChartGroupRectInfo chartGroupRectInfo = new ChartGroupRectInfo(field.getField().getInstName(), null);
    chartGroupRectInfo.setSortType(sort);

    Properties props = field.getAttributes();
    if (props == null) {
      return chartGroupRectInfo;
    }

    String selType = props.getProperty("selType");
    if (selType != null) {
      chartGroupRectInfo.getAdvOption().setSelectType(selType);
      if (!selType.equalsIgnoreCase("ALL")) {
        int skip = Integer.parseInt(props.getProperty("skip", "0"));
        chartGroupRectInfo.getAdvOption().setSelectSkip(skip);
        chartGroupRectInfo.setGroupType(1);
      }
    }

    String selN = props.getProperty("selN");
    if (selN != null) {
      chartGroupRectInfo.getAdvOption().setSelectN(Integer.parseInt(selN));
    }

    if (Boolean.parseBoolean(props.getProperty("isBaseOn", "false"))) {
      String baseOn = props.getProperty("baseOn");
      int baseOnOrder = Integer.parseInt(props.getProperty("baseOnOrder"));
      SortInfo sortInfo = new SortInfo(baseOn, baseOnOrder);
      chartGroupRectInfo.setGroupType(1);
      chartGroupRectInfo.addSortInfo(sortInfo);
    }

    boolean keepOthers = Boolean.parseBoolean(props.getProperty("isOther", "false"));
    if (chartGroupRectInfo.getAdvOption() != null) {
      chartGroupRectInfo.getAdvOption().setKeepOthers(keepOthers);
    }
    if (keepOthers) {
      String otherName = props.getProperty("other");
      chartGroupRectInfo.getAdvOption().setOtherName(otherName);
    }

    String rts = props.getProperty("rangeType", null);
    if (rts != null) {
      int rt = Integer.parseInt(rts);
      int fldSqlType = field.getField().getSqlType();
      if (SpecFunctionKit.supportDateTimeGroupByRange(fldSqlType)) {
        chartGroupRectInfo.setSpecialFunction(SpecFunctionKit.buildDefaultDateTimeGroupBySpecFunc(rt));
      }
    }

    boolean hasSpecGroup = Boolean.parseBoolean(props.getProperty("hasSpecGroup", "false"));
    if (hasSpecGroup) {
      chartGroupRectInfo.setSortType(-1);
      if (old != null) {
        chartGroupRectInfo.setSpecOption(old.getSpecOption());
      }
    }

    chartGroupRectInfo.setIsColorBy(Boolean.parseBoolean(props.getProperty("isColorBy", "false")));

    return chartGroupRectInfo;
  }

  private static void applyHeaderParagraphs(ChartGroupRectInfo chartGroupRectInfo, List<FieldDef> labelFields) {
    List<ParagraphObjInfo> headerParagraphs = new ArrayList<>();
    if (labelFields != null) {
      for (FieldDef labelField : labelFields) {
        List<FieldDef> fields = new ArrayList<>();
        fields.add(labelField);
        headerParagraphs.add(buildParagraphInfo(fields));
      }
    }
    chartGroupRectInfo.setParagraphInfoList(headerParagraphs);
  }

  public static PropValueInfo Property2PropValueInfo(Property property) {
    PropValueInfo value = null;
    if (property.isChangedByOther()) {
      switch (property.getOtherType()) {
        case 0:
          value = JPropValueInfoImpl.createChangeByValueInfo(0, (short) 0,
                  property.getCurrentChangeByOtherInfo().value);
          break;
        case 1:
          value = JPropValueInfoImpl.createChangeByValueInfo(2, (short) 0,
                  property.getCurrentChangeByOtherInfo().value);
          break;
        default:
          value = JPropValueInfoImpl.createChangeByExpressionValueInfo(2,
                  property.getCurrentChangeByOtherInfo().value);
          break;
      }
    } else {
      Object prop = property.getStringValue();
      String sValue = (String) prop;
      // list values are joined with the \u0007 separator
      if (sValue != null && sValue.length() > 0 && sValue.indexOf("\u0007") > 0) {
        String[] valueCnt = sValue.split("\u0007");
        Vector<String> values = new Vector<>();
        for (String str : valueCnt) {
          values.add(str);
        }
        prop = (Object) values;
      }
      value = JPropValueInfoImpl.createNormalValueInfo(prop);
    }
    return value;
  }
}

/*
 * Converts report-engine objects into the component definition beans used by the web report
 * module. The public entry points cover charts, crosstabs, tables, map markers, on-the-fly
 * formulas and measures, plus a label-copy helper. Chart, crosstab and table conversion first
 * resolve the component's data set and a business scope, then turn each business-layer name into a
 * FieldDef through buildFieldDef. Chart, crosstab, table and map conversion end by translating the
 * data set's pre-filter expression with ExpressionKit. The only shared state is a per-thread
 * display-name map, which buildFieldDef reads; it must be set on the calling thread before
 * conversion for it to take effect.
 */
package com.mirevo.web.modules.webreport.service.util;

import chart.ChartDefinition;
import chart.ChartPropertyValues;
import chart.data.ChartTypeInfo;
import chart.properties.ChartPlatformProperties;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.web.Context;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.FieldTypes;
import com.mirevo.web.beans.FontDef;
import com.mirevo.web.beans.FormulaDef;
import com.mirevo.web.beans.GMapDef;
import com.mirevo.web.beans.GMarkerDef;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.MeasureDef;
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
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.icontrols.PropValueInfo;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptPicture;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartOrgNode;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.report.specialFunc.SpecialFunction;
import jet.report.specialFunc.grpByRange.DateTimeIntervalGrpBy;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectInfo.AbstractGroupInfo;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.ChartGroupRectInfo;
import jet.reportLogic.objectInfo.ColumnInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportLogic.objectInfo.GMarkerInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.paragraph.ElementInfo;
import jet.reportLogic.objectInfo.paragraph.ParagraphObjInfo;
import jet.reportLogic.objectInfo.paragraph.ReplaceInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.util.nls.INLSMap;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.meta.MetaNLSKit;

public class EngineInfo2ComponentDef {

  /**
   * Builds a ChartDef in one of three modes, chosen by the chart definition: organization chart,
   * heat map, or a standard category/series chart with primary and secondary value axes. The data
   * source, unique keys, real-time settings and filter expression are filled in every mode. A
   * WRException raised by buildFieldDef for an unknown business name is not caught here and
   * reaches the caller.
   */
  public static ChartDef getChartDef(JetUUniverse cat, JetRptChartPlatform chart, UserInfo userInfo) {
    ChartDef chartDef = new ChartDef();
    // The scope resolves business-layer names to BLNode objects; every buildFieldDef call in the
    // standard branch uses it.
    Scope scope = DataKit.buildBusinessScope(cat, chart);
    // The data set supplies the data source, query and business names and the pre-filter
    // expression read at the end.
    DataSet dataSet = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(chart);

    ChartDefinition chartDefinition = chart.getChartDefinition();
    // detail or summary
    chartDef.setDetail(chartDefinition.isDetail());
    // inherit style
    if (chart.styleName != null) {

      chartDef.setStyle(chart.styleName.toString());
    }
    if (chart.styleInherit != null) {

      chartDef.setInheritStyle(chart.styleInherit.get());
    }
    chartDef.setDataSourceName(dataSet.getDataSourceName());
    chartDef.setQueryName(dataSet.getQueryName());
    chartDef.setBusinessName(dataSet.getBlName());
    NLSApplyParam nap = NLSKit.getNLSApplyParam();
    // A null NLS map means no metadata translation is set up; buildFieldDef passes the map on
    // unchanged, so display names are then resolved without translation.
    INLSMap map = MetaNLSKit.isEmptyMetaDataNLS(nap) ? null : nap.createNLSTable(null);

    // In org charts the parent/child columns define the hierarchy, and each template inside the
    // org node becomes one FieldDef with its raw properties as attributes.
    if (chartDefinition.isORGChart()) { // organization chart
      chartDef.setOrgChart(true);
      JetRptChartOrgNode orgNode = chart.getPaper().getOrgNode();
      // attributes for OrgNode
      String parentColumn = orgNode.getParentColumn();
      String mainColumn = orgNode.getChildColumn();
      chartDef.setParentColumn(parentColumn);
      chartDef.setMainColumn(mainColumn);
      // Sizes are converted from report units to pixels at the client resolution, so the same node
      // yields different pixel sizes for different clients.
      int resolution = Context.getClientResolution();
      int width = Unit.convertUnitToPixel(orgNode.width.getUnit(), resolution);
      int height = Unit.convertUnitToPixel(orgNode.height.getUnit(), resolution);
      Properties props = new Properties();
      props.setProperty("Width", Integer.toString(width));
      props.setProperty("Height", Integer.toString(height));
      chartDef.setOrgAttrs(props);
      // A null element list leaves the chart with no fields; the org node size attributes are
      // still set.
      List elements = orgNode.getAllElements();
      // add fields
      if (elements != null) {
        for (JRObjectTemplate template : (List<JRObjectTemplate>) elements) {
          FieldDef field = new FieldDef();
          Atom fieldAtom = new Atom();
          Properties attrs = new Properties();
          field.setAttributes(attrs);

          // Each template property is copied as a string attribute, and properties whose unit
          // string is null are skipped.
          Map properties = template.getProperties();
          for (String name : (Set<String>) properties.keySet()) {
            String value = ((JetProperty) properties.get(name)).toUnitString();
            if (value == null) {
              continue;
            }
            // Only the four geometry properties are converted to pixels; their unit string must
            // parse as an int or a NumberFormatException escapes.
            if (name.equalsIgnoreCase("X") || name.equalsIgnoreCase("Y") ||
                name.equalsIgnoreCase("Width") || name.equalsIgnoreCase("Height")) {
              attrs.setProperty(name, Integer.toString(Unit.convertUnitToPixel(Integer.parseInt(value), resolution)));
            } else {
              attrs.setProperty(name, value);
            }
          }

          field.setField(fieldAtom);
          // Templates of any other class are still added, but their atom keeps no field type.
          if (template instanceof JetRptDBField) { // db field
            fieldAtom.setFieldType(FieldTypes.DBFIELD.intType());
            fieldAtom.setInstName(((JetRptDBField) template).blColumnName.get());
          } else if (template instanceof JetRptPicture) { // picture
            fieldAtom.setFieldType(FieldTypes.MAPPICTURE.intType());
          } else if (template instanceof JetRptTextField) { // Text field
            fieldAtom.setFieldType(FieldTypes.TEXTFIELD.intType());
          }
          chartDef.addField(field);
        }
      }
    } else if (chartDefinition.isHeatMapChart()) {  //  heat map
      // Heat maps take their fields from the rectangle group hierarchy and summary properties
      // instead of category and series.
      fillHeatMap(chart, cat, chartDef, map);
    } else {
      // basic properties
      chart.getCategoryAndSeriesDisplayName(cat);
      // category
      String category = chartDefinition.getCategory();
      // Category, series and motion fields are each optional; when present each gets its sort and
      // advanced options from the matching group info.
      if (category != null) {
        FieldDef categoryField = buildFieldDef(category, null, scope, map);
        chartDef.setCategory(categoryField);
        applyGroupInfo(chart.getCategoryGropInfo(), categoryField);
        // applyGroupInfo() runs first because it creates the attributes when they are missing; writing
        // isOverallSeries before it could hit a null Properties.
        String isOverall = Boolean.toString(chart.overallSeries.get());
        categoryField.getAttributes().setProperty("isOverallSeries", isOverall);
      }
      // series
      String series = chartDefinition.getSeries();
      // Unlike the category, the series field gets no isOverallSeries attribute.
      if (series != null) {
        FieldDef seriesField = buildFieldDef(series, null, scope, map);

        chartDef.setSeries(seriesField);
        applyGroupInfo(chart.getSeriesGropInfo(), seriesField);
      }

      // motion field
      String motionFld = chartDefinition.getMotionField();
      // The motion field follows the same pattern as category and series, using the motion group
      // info.
      if (motionFld != null) {
        FieldDef motionField = buildFieldDef(motionFld, null, scope, map);

        chartDef.setMotionFiled(motionField);
        applyGroupInfo(chart.getMotionGropInfo(), motionField);
      }
      // chart information
      List seqList = chartDefinition.getChartDatasetSequence();
      // The first y1Size entries of the dataset sequence are taken as the primary-axis chart types
      // and looked up as keys in this map.
      Map y1Datasets = chartDefinition.getY1Datasets();
      int y1Size = y1Datasets.size();

      // create ChartvalueDefs for primary axis
      for (int i = 0; i < y1Size; i++) {
        // seqList gives the order of chart types, so primary value defs are added in that order.
        String chartType = (String) seqList.get(i);
        ChartValueDef valueDef = new ChartValueDef(chartType);

        List seriesFileds = (List) y1Datasets.get(chartType);
        int size1 = seriesFileds.size();

        for (int j = 0; j < size1; j++) {
          Atom atom = new Atom();
          // Each entry is a string array: index 0 holds the value kind as a number, index 1 the
          // column display name and index 2 the field name or constant text.
          String[] strs = (String[]) seriesFileds.get(j);

          String fieldName = strs[2];
          String columnName = strs[1];
          try {
            // Kind "0" asks for the business-layer display name; if the lookup fails the name from
            // index 1 is kept and the failure is only logged.
            if (strs[0].equalsIgnoreCase(String.valueOf(0))) {
              columnName = DataKit.getBLNode(scope, fieldName).getDisplayName();
            }
          } catch (WRException e) {
            if (Logger.I) {
              Logger.logI("Cannot get BLDisplayName of " + fieldName + " in chart ");
            }
          }
          atom.setDispName(columnName);
          atom.setInstName(fieldName);
          atom.setFieldType(FieldTypes.DBFIELD.intType());
          FieldDef valueField = new FieldDef();

          valueField.setField(atom);
          // Kind 1 stores index 2 as a constant value and kind 2 marks an average; any other kind
          // discards the prepared atom and rebuilds the field through buildFieldDef. A non-numeric
          // kind throws NumberFormatException.
          int type = Integer.parseInt(strs[0]);
          if (type == 1) { // constant
            atom.setResourceType(ResourceTypes.CONSTANT.intType());
            atom.setRealValue(new String[] {strs[2]});
          } else if (type == 2) { // scatter rate
            atom.setResourceType(ResourceTypes.AVG.intType());
          } else {
            valueField = buildFieldDef(fieldName, null, scope, map);
          }
          valueDef.addValue(valueField);
        }
      // For this primitive chart type the dim array depends on the value count: 4 values (even)
      // give length 5 as {0,1,1,1,1}, 3 values (odd) give {1,1,1}, and 0 values give {0}.
      if(ChartTypeInfo.getPrimType(ChartPropertyValues.mapTypeFromStrToInt(chartType)) == 9){
        int chartValueSize = seriesFileds.size();
        int[] dim = null;
        if (chartValueSize % 2 == 0) {
          dim = new int[chartValueSize + 1];
          dim[0] = 0;
        }else{
          dim = new int[chartValueSize];
          dim[0] = 1;
        }
        int dimLenght = dim.length;
        for(int k = 1 ; k < dimLenght ; k++){
          dim[k] = 1;
        }
        valueDef.setDim(dim);
      }
        // A data split size such as "2;3" becomes dim {2,3}; when present it replaces any dim set
        // just above, and each part must parse as an int.
        String dataSplitSize = chartDefinition.getDataSplitSize();
        if (dataSplitSize != null){
          String[] strArray = dataSplitSize.split(";");
          int size = strArray.length;
          int[] dim = new int[size];
          for (int k = 0; k < size; k++){
            dim[k] = Integer.parseInt(strArray[k]);
          }
          valueDef.setDim(dim);
        }
        chartDef.addPrimaryChartValue(valueDef);
      }

      // create ChartvalueDefs for secondary axis
      Map y2Datasets = chartDefinition.getY2Datasets();
      int seqSize = seqList.size();

      // Entries from y1Size to the end of the sequence are secondary-axis chart types, looked up
      // in the Y2 map; with no such entries the chart has no secondary axis.
      for (int i = y1Size; i < seqSize; i++) {
        String chartType = (String) seqList.get(i);
        ChartValueDef valueDef = new ChartValueDef(chartType);

        List seriesFileds = (List) y2Datasets.get(chartType);
        int size1 = seriesFileds.size();

        for (int j = 0; j < size1; j++) {
          Atom atom = new Atom();
          String[] strs = (String[]) seriesFileds.get(j);

          String fieldName = strs[2];
          String columnName = strs[1];
          try {
            if (strs[0].equalsIgnoreCase(String.valueOf(0))) {
              columnName = DataKit.getBLNode(scope, fieldName).getDisplayName();
            }
          } catch (WRException e) {
            if (Logger.I) {
              Logger.logI("Cannot get BLDisplayName of " + fieldName + " in chart ");
            }
          }
          atom.setDispName(columnName);
          atom.setInstName(fieldName);
          atom.setFieldType(FieldTypes.DBFIELD.intType());
          FieldDef valueField = new FieldDef();

          valueField.setField(atom);
          int type = Integer.parseInt(strs[0]);
          if (type == 1) { // constant
        	  atom.setResourceType(ResourceTypes.CONSTANT.intType());
            atom.setRealValue(new String[] {strs[2]});
          }else if (type == 2) { // scatter rate
            atom.setResourceType(ResourceTypes.AVG.intType());
          } else {
            valueField = buildFieldDef(fieldName, null, scope, map);
          }
          valueDef.addValue(valueField);
        }

        if(ChartTypeInfo.getPrimType(ChartPropertyValues.mapTypeFromStrToInt(chartType)) == 9){
          int chartValueSize = seriesFileds.size();
          int[] dim = null;
          if(chartValueSize % 2 == 0){
            dim = new int[chartValueSize + 1];
            dim[0] = 0;
          }else{
            dim = new int[chartValueSize];
            dim[0] = 1;
          }
          int dimLenght = dim.length;
          for(int k = 1 ; k < dimLenght ; k++){
            dim[k] = 1;
          }
          valueDef.setDim(dim);
        }

        // The secondary-axis flag is raised as soon as one secondary value def is added and is
        // never cleared here.
        chartDef.addSecondaryChartValue(valueDef);
        // set hasSecondaryAxis to true
        if (!chartDef.hasSecondaryAxis()) {
          chartDef.setHasSecondaryAxis(true);
        }
      }

    }
    // A ConditionException while translating the filter is logged, and the chart is still returned
    // without an expression.
    try {
      IExpression expression = dataSet.getPreIExpression();
      HashMap params = new HashMap();
      params.put("DSET", dataSet);
      params.put("CAT", cat);
      params.put("USER", userInfo);
      chartDef.setExpression(ExpressionKit.transIExpression(expression, params));
    } catch (ConditionException e) {
      Logger.logE(new WRException(327684, e));
    }
    //RealTime Chart
    chartDef.setRealTime(chartDefinition.getIsRealTimeChart());
    // The real-time flag and refresh interval are copied as they are, even for non-real-time
    // charts.
    chartDef.setRtInterval(chartDefinition.getRefreshInterval());
    //set display value number
    chartDef.setDisplayValueNumber(chartDefinition.getDisplayValueNumber());
    //unique keys
    Vector keyList = chartDefinition.getUniqueKeys();
    // Each unique key name is resolved like any other business field; a null key vector adds
    // nothing.
    if (keyList != null) {
      for (String key : (Vector<String>) keyList) {
        chartDef.addUniqueKey(buildFieldDef(key, null, scope, map));
      }
    }

    return chartDef;
  }

  /**
   * Resolves a business-layer name to a FieldDef whose node carries the SQL type and a display
   * name. Formula nodes become FORMULA with a useType attribute holding their role type; other
   * nodes are classified by element type. The FieldDef comes back without attributes, so callers
   * that need attributes create them.
   */
  private static FieldDef buildFieldDef(String blName, String id, Scope scope, INLSMap map) {
    int fieldType;
    // -1 means no useType attribute is written; only the formula branch replaces it.
    int resourceType = -1;
    BLNode node = DataKit.getBLNode(scope, blName);
    if (node instanceof JetRptFlyFormula) {
      fieldType = ResourceTypes.FORMULA.intType();
      resourceType = ((JetRptFlyFormula) node).getRoleType();
    } else {
      // Element type 4 maps to GROUP and 7 to DETAIL; every other type, including unknown ones,
      // maps to AGGREGATION.
      int type = node.getElementType();
      if (type == 4) {
        fieldType = ResourceTypes.GROUP.intType();
      } else if (type == 7) {
        fieldType = ResourceTypes.DETAIL.intType();
      } else {
        fieldType = ResourceTypes.AGGREGATION.intType();
      }
    }

    // The ResourceTypes classification goes to the node constructor, while the field type set
    // below is always DBFIELD.
    JNodeImpl atom = new JNodeImpl(fieldType, blName);
    if (resourceType != -1) {
      atom.setAttribute("useType", Integer.toString(resourceType));
    }
    atom.setSqlType(DataKit.getBLNodeSQLType(scope, node));
    // The display name also depends on the per-thread map from getDyBVElementDisplayName, which is
    // null on threads where it was never set.
    atom.setDispName(DataKit.getNodeDispalyName(node, scope.getDataSourceName(), getDyBVElementDisplayName(), map));
    atom.setFieldType(FieldTypes.DBFIELD.intType());

    // Without an id the node keeps whatever ID the constructor gives it; crosstab and display
    // fields pass one, chart fields do not.
    if (id != null) {
      atom.setID(id);
    }
    FieldDef fd = new FieldDef();
    fd.setField(atom);
    return fd;
  }

  /**
   * Marks the ChartDef as a heat map, adds the optional colour-by and size-by summaries, and then
   * walks the rectangle groups.
   */
  private static void fillHeatMap(JetRptChartPlatform chart, JetUUniverse cat, ChartDef chartDef, INLSMap map) {
    chartDef.setHeatMap(true);
    // A fresh scope is built from the same catalog and chart, so field resolution matches the
    // caller's scope.
    Scope context = DataKit.buildBusinessScope(cat, chart);
    ChartPlatformProperties chartPlatformProperties = chart.getChartPlatformProperties();
    String colorProp = chartPlatformProperties.getColorBySummaryProperty().getSummaryName();
    // Blank or whitespace-only summary names are treated as unset and produce no field.
    if (colorProp != null && colorProp.trim().length() != 0) {
      chartDef.sethColorBySummary(buildFieldDef(colorProp, null, context, map));
    }
    String sizeProp = chartPlatformProperties.getSizeBySummaryProperty().getSummaryName();
    if (sizeProp != null && sizeProp.trim().length() != 0) {
      chartDef.sethSizeBySummary(buildFieldDef(sizeProp, null, context, map));
    }
    // The rectangle properties of the chart paper are expected to be ChartGroupRectInfo; another
    // type would fail this cast.
    ChartGroupRectInfo rectInfo = (ChartGroupRectInfo) ObjectLogicFactory.getChartComponentLogic().getChartPaperProperties(
        chart.getPaper(), cat).getRectangleProperties();
    fillHeatMapGroups(rectInfo, chartDef, context, map);
  }

  /**
   * Adds one GroupDef per nesting level, outermost first, by recursing into sub-rectangles. Label
   * fields are read only from the innermost rectangle: for rectangle A holding B, and B holding
   * none, groups become [A, B] and labels come from B.
   */
  private static void fillHeatMapGroups(ChartGroupRectInfo rectInfo, ChartDef chartDef, Scope context, INLSMap map) {
    GroupDef gr = buildChartGroupDef(rectInfo, context, map);
    applyGroupInfo(rectInfo, gr.getField());
    chartDef.addhGroup(gr);
    // Recursion stops at the first rectangle without a sub-rectangle, so the depth equals the
    // number of nested groups.
    ChartGroupRectInfo subRectInfo = rectInfo.getSubChartGroupRectInfo();
    if (subRectInfo != null) {
      fillHeatMapGroups(subRectInfo, chartDef, context, map);
    } else {
      List paragraphs = rectInfo.getParagraphInfoList();
      if (paragraphs != null) {
        // Label fields are gathered across all paragraphs of the innermost rectangle, keeping
        // their order.
        List hLabelFields = new ArrayList();
        for (ParagraphObjInfo paragraph : (List<ParagraphObjInfo>) paragraphs) {
          List elements = paragraph.getElementList();
          if (elements != null) {
            for (ElementInfo ele : (List<ElementInfo>) elements) {
              if (ele instanceof ReplaceInfo) {
                Object obj = ((ReplaceInfo) ele).getActualObject();
                if (obj instanceof DisplayFieldInfo) {
                  DisplayFieldInfo dif = (DisplayFieldInfo) obj;
                  // Only replaced display fields of field type 10 become heat-map labels; other
                  // elements in the paragraph are ignored.
                  if (dif.getFieldType() == 10) {
                    hLabelFields.add(buildDisplayField(context, dif, map));
                  }
                }
              }
            }
          }
        }

        // The list is set even if empty; with no paragraph list at all the label setter is never
        // called.
        chartDef.sethLabelByFields(hLabelFields);
      }
    }
  }

  /**
   * Builds a GroupDef around the rectangle's business group-by field. Whatever resource type
   * buildFieldDef chose is overwritten with GROUP, and the rectangle's sort type and colour-by
   * flag are attached.
   */
  private static GroupDef buildChartGroupDef(ChartGroupRectInfo chartGroupRect, Scope context, INLSMap map) {
    GroupDef groupDef = new GroupDef();
    int sort = chartGroupRect.getSortType();
    FieldDef groupField = buildFieldDef(chartGroupRect.getBLGroupBy(), null, context, map);
    groupField.getField().setFieldType(FieldTypes.DBFIELD.intType());
    groupField.getField().setResourceType(ResourceTypes.GROUP.intType());
    groupField.setSort(sort);
    // Attributes must exist before isColorBy is written, because buildFieldDef does not create
    // them.
    if (groupField.getAttributes() == null) {
      groupField.setAttributes(new Properties());
    }
    groupField.getAttributes().setProperty("isColorBy", Boolean.toString(chartGroupRect.getIsColorBy()));
    groupDef.setField(groupField);
    return groupDef;
  }

  /**
   * Builds a CrosstabDef from column, row and summary field infos, followed by style, data source
   * names and the filter expression. Column and row fields use the engine field name as their ID,
   * while summary fields use their position.
   */
  public static CrosstabDef getCrosstabDef(JetUUniverse cat, JetRptCTCrossTab crosstab, UserInfo userInfo) {
    CrosstabDef crosstabDef = new CrosstabDef();
    ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(crosstab);
    Scope context = DataKit.buildBusinessScope(cat, crosstab);
    NLSApplyParam nap = NLSKit.getNLSApplyParam();
    INLSMap map = MetaNLSKit.isEmptyMetaDataNLS(nap) ? null : nap.createNLSTable(null);

    // The crosstab info is the source of all fields and of the data set used below.
    CrosstableInfo crosstableInfo = CrosstableInfo.getCrosstableInfo(crosstab);
    // add columns
    Vector fields = crosstableInfo.getColumnFldInfos();
    for (int i = 0; i < fields.size(); i++) {
      crosstabDef.addColumnField(buildCrosstabFieldDef((CTHdFldInfo) fields.get(i), context, map));
    }
    // add rows
    fields = crosstableInfo.getRowFldInfos();
    for (int i = 0; i < fields.size(); i++) {
      crosstabDef.addRowField(buildCrosstabFieldDef((CTHdFldInfo) fields.get(i), context, map));
    }
    // add summaries
    fields = crosstableInfo.getSummaryFldInfos();
    // Summary IDs are the index in the full list, so blank summaries leave gaps: for [a, blank, c]
    // the IDs are "0" and "2".
    for (int i = 0; i < fields.size(); i++) {
      CTSumFldInfo ctsumFldInfo = (CTSumFldInfo) fields.get(i);
      if (!ctsumFldInfo.isBlank()){
        crosstabDef.addSummaryField(buildSummaryFieldDef(ctsumFldInfo, Integer.toString(i), context, map));
      }
    }

    crosstabDef.setInheritStyle(crosstableInfo.isStyleInherit());
    crosstabDef.setStyle(crosstableInfo.getStyle());

    JetRptDataSet dataSet = crosstableInfo.getDataSet();
    crosstabDef.setBusinessName(dataSet.getBlName());
    crosstabDef.setDataSourceName(dataSet.getDataSourceName());
    crosstabDef.setQueryName(dataSet.getQueryName());
    try {
      IExpression expression = dataSet.getPreIExpression();
      HashMap params = new HashMap();
      params.put("DSET", dataSet);
      params.put("CAT", cat);
      params.put("USER", userInfo);
      crosstabDef.setExpression(ExpressionKit.transIExpression(expression, params));
    } catch (ConditionException e) {
      // A failed filter translation is logged at info level, when enabled, and as an error; the
      // crosstab is returned without an expression.
      if (Logger.I)
        Logger.logI("Cannot get IExpression from JetRptDataSet");

      Logger.logE(new WRException(327684, e));
    }

    return crosstabDef;
  }

  /**
   * Row and column headers keep their title as the label, and the engine sort order is narrowed to
   * 0, 1 or 3 by toSortType.
   */
  private static FieldDef buildCrosstabFieldDef(CTHdFldInfo ctHdFldInfo, Scope context, INLSMap map) {
    FieldDef fieldDef = buildFieldDef(ctHdFldInfo.get_blColumnName(), ctHdFldInfo.get_fldname(), context, map);
    fieldDef.setSort(toSortType(ctHdFldInfo.get_sortOrder()));
    fieldDef.setLabel(ctHdFldInfo.get_title());
    return fieldDef;
  }

  /**
   * Summary fields carry their aggregate function and label; special summaries also get their
   * break-by, function, reference and axis settings, and are flagged special.
   */
  private static FieldDef buildSummaryFieldDef(CTSumFldInfo ctSumFldInfo, String id, Scope context, INLSMap map) {
    FieldDef fieldDef = buildFieldDef(ctSumFldInfo.get_blColumnName(), id, context, map);
    fieldDef.setFunc(ctSumFldInfo.get_aggFunc());
    fieldDef.setLabel(ctSumFldInfo.get_label());
    //special -- begin
    if (ctSumFldInfo instanceof CTSpecialFldInfo) {
      CTSpecialFldInfo specialSummary = (CTSpecialFldInfo) ctSumFldInfo;
      int breakby = specialSummary.get_breakBy();
      int function = specialSummary.get_function();
      int refer = specialSummary.get_refer();
      int referIndex = specialSummary.get_referIndex();
      boolean isX = specialSummary.get_isX();
      fieldDef.setSpecial(true);
      fieldDef.setSpecFunc(function);
      fieldDef.setBreakBy(breakby);
      fieldDef.setReferTo(refer);
      fieldDef.setReferIndex(referIndex);
      fieldDef.setX(isX);
    }
    //special -- end
    return fieldDef;
  }

  // 0 and 1 are kept, anything else maps to 3
  private static int toSortType(int jetSortType) {
    switch (jetSortType) {
      case 0:
        return 0;
      case 1:
        return 1;
      default:
        return 3;
    }
  }

  /**
   * Builds a TableDef in layout order: headers, groups, details and footers, then the filter
   * expression and the table sorts. One params map holding the data set, catalog and user is
   * shared by group sorts, the filter expression and the table sorts.
   */
  public static TableDef getTableDef(JetUUniverse cat, JetRptNewTable table, UserInfo userInfo) {
    Scope context = DataKit.buildBusinessScope(cat, table);
    TableInfo tableInfo = ObjectLogicFactory.getTableLogic().getTableInfo(cat, table);
    TableDef tableDef = new TableDef();
    DataSet dataSet = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(table);
    tableDef.setDataSourceName(dataSet.getDataSourceName());
    tableDef.setQueryName(dataSet.getQueryName());
    tableDef.setBusinessName(dataSet.getBlName());
    tableDef.setHideDetail(hideDetail(tableInfo));
    NLSApplyParam nap = NLSKit.getNLSApplyParam();
    INLSMap map = MetaNLSKit.isEmptyMetaDataNLS(nap) ? null : nap.createNLSTable(null);
    // header
    Vector headers = tableInfo.getHeaderInfos();
    int size = headers.size();
    for (int i = 0; i < size; i++) {
      tableDef.addHeader(buildHeaderDef(context, (HeaderInfo) headers.get(i), map));
    }
    Vector groups;
    tableDef.setStyle(tableInfo.getStyle());
    tableDef.setInheritStyle(tableInfo.isStyleInherit());
    // groups
    groups = tableInfo.getGroupInfos();
    // Both flags are overwritten by every group, so the table takes them from the last group; with
    // no groups both stay false.
    boolean isCreateGroupColumn = false;
    boolean isCombineGroupHeader = false;
    // The params map must exist before the group loop, because grouped sorts are translated with
    // it inside buildGroupField.
    HashMap params = new HashMap();
    params.put("DSET", dataSet);
    params.put("CAT", cat);
    params.put("USER", userInfo);
    // groups
    size = groups.size();
    GroupInfo groupInfo;
    for (int i = 0; i < size; i++) {
      groupInfo = (GroupInfo) groups.get(i);
      isCreateGroupColumn = groupInfo.isCreateGroupColumn();
      isCombineGroupHeader = groupInfo.isCombineGroupHeader();
      tableDef.addGroup(buildGroupDef(context, groupInfo, params, map));
    }
    tableDef.setCreateGroupColumn(isCreateGroupColumn);
    tableDef.setCombineGroupHeaders(isCombineGroupHeader);
    // details
    groups = tableInfo.getRowInfo();
    // The row list may contain entries other than DetailInfo; only detail rows become DetailDefs,
    // and they keep their order.
    size = groups.size();
    Object obj;
    for (int i = 0; i < size; i++) {
      obj = groups.get(i);
      if (obj instanceof DetailInfo) {
        tableDef.addDetail(buildDetailDef(context, (DetailInfo) obj, map));
      }
    }
    // footers
    Vector footers = tableInfo.getFooterInfos();
    size = footers.size();
    for (int i = 0; i < size; i++) {
      tableDef.addFooter(buildFooterDef(context, (FooterInfo) footers.get(i), map));
    }
    // expression
    try {
      // As in the other builders, a ConditionException is logged and the table keeps no
      // expression.
      tableDef.setExpression(ExpressionKit.transIExpression(dataSet.getPreIExpression(), params));
    } catch (ConditionException e) {
      Logger.logE(new WRException(327684, e));
    }
    Vector sorts = tableInfo.getSortInfos();
    // Table-level sorts are set only when the sort vector is non-null; an empty vector is still
    // passed to the converter.
    if (sorts != null) {
      tableDef.setSorts(ExpressionKit.sortInfo2SortDef(sorts, params));
    }
    return tableDef;
  }

  /**
   * Wraps a display field as a FieldDef keyed by its instance name, labelled with its display
   * name, and copies its Format property to the lowercase "format" attribute.
   */
  private static FieldDef buildDisplayField(Scope context, DisplayFieldInfo displayField, INLSMap map) {
    FieldDef fieldDef = buildFieldDef(displayField.getBLName(), displayField.getInstName(), context, map);
    fieldDef.setLabel(displayField.getDisplayName());
    Properties attrs = fieldDef.getAttributes();
    // Attributes are created here because buildFieldDef leaves them unset and the format attribute
    // is written next.
    if (attrs == null) {
      attrs = new Properties();
      fieldDef.setAttributes(attrs);
    }
    String value = (String) displayField.getProperties().get("Format");
    if (value != null) {
      attrs.setProperty("format", value);
    }
    return fieldDef;
  }

  /**
   * Field types 9, 37 and 45 are left out of headers, as they are in footers and details, so these
   * three builders stay consistent.
   */
  private static HeaderDef buildHeaderDef(Scope context, HeaderInfo dataField, INLSMap map) {
    HeaderDef headerDef = new HeaderDef();
    Vector headers = dataField.getDisplayInfos();
    int size = headers.size();
    DisplayFieldInfo displayField;
    for (int i = 0; i < size; i++) {
      displayField = (DisplayFieldInfo) headers.get(i);
      if (displayField.getFieldType() != 9
        && displayField.getFieldType() != 37
        && displayField.getFieldType() != 45) {
        headerDef.addField(buildDisplayField(context, displayField, map));
      }
    }
    return headerDef;
  }

  /**
   * Mirrors buildHeaderDef with the same field-type filter, producing a FooterDef.
   */
  private static FooterDef buildFooterDef(Scope context, FooterInfo dataField, INLSMap map) {
    FooterDef footerDef = new FooterDef();
    Vector footers = dataField.getDisplayInfos();
    int size = footers.size();
    DisplayFieldInfo displayField;
    for (int i = 0; i < size; i++) {
      displayField = (DisplayFieldInfo) footers.get(i);
      if (displayField.getFieldType() != 9
        && displayField.getFieldType() != 37
        && displayField.getFieldType() != 45) {
        footerDef.addField(buildDisplayField(context, displayField, map));
      }
    }
    return footerDef;
  }

  /**
   * Group type 0 uses the group's own sort type; type 1 sets sort 4 and attaches translated sort
   * infos; any other group type keeps the FieldDef from buildDisplayField without a sort.
   */
  private static FieldDef buildGroupField(GroupInfo groupInfo, Scope context, HashMap params, INLSMap map) {
    FieldDef fieldDef = buildDisplayField(context, groupInfo.getGroupFieldInfo(), map);
    if (groupInfo.getGroupType() == 0) {
      fieldDef.setSort(groupInfo.getSortType());
    } else if (groupInfo.getGroupType() == 1) {
      fieldDef.setSort(4);
      fieldDef.setSorts(ExpressionKit.sortInfo2SortDef(groupInfo.getSortInfos(), params));
    }
    return fieldDef;
  }

  /**
   * Combines the group field with its header and footer defs in list order; the local footerDef
   * holds HeaderDefs and headerDef holds FooterDefs.
   */
  private static GroupDef buildGroupDef(Scope context, GroupInfo groupInfo, HashMap params, INLSMap map) {
    GroupDef groupDef = new GroupDef();
    groupDef.setField(buildGroupField(groupInfo, context, params, map));
    HeaderDef footerDef;
    Vector header = groupInfo.getHeaderInfos();
    int size = header.size();
    for (int i = 0; i < size; i++) {
      footerDef = buildHeaderDef(context, (HeaderInfo) header.get(i), map);
      groupDef.addHeader(footerDef);
    }
    FooterDef headerDef;
    Vector footer = groupInfo.getFooterInfos();
    size = footer.size();
    for (int i = 0; i < size; i++) {
      headerDef = buildFooterDef(context, (FooterInfo) footer.get(i), map);
      groupDef.addFooter(headerDef);
    }
    return groupDef;
  }

  /**
   * Uses the same field-type filter as headers, and sets every kept field's type to DBFIELD before
   * adding it.
   */
  private static DetailDef buildDetailDef(Scope context, DetailInfo detail, INLSMap map) {
    DetailDef detailDef = new DetailDef();
    Vector details = detail.getDisplayInfos();
    int size = details.size();
    for (int i = 0; i < size; i++) {
      DisplayFieldInfo displayField = (DisplayFieldInfo) details.get(i);
      if (displayField.getFieldType() != 9
        && displayField.getFieldType() != 37
        && displayField.getFieldType() != 45) {
        FieldDef fd = buildDisplayField(context, displayField, map);
        fd.getField().setFieldType(FieldTypes.DBFIELD.intType());
        detailDef.addFieldDef(fd);
      }
    }
    return detailDef;
  }

  /**
   * Returns false as soon as it finds a visible column of type 1 or a visible detail row, and true
   * otherwise. Null or empty lists count as nothing visible, so a table with neither returns true.
   */
  private static boolean hideDetail(TableInfo tableInfo) {
    List clmInfos = tableInfo.getColumnInfos();
    // Null lists are treated as size 0 instead of throwing.
    int clmSize = clmInfos == null ? 0 : clmInfos.size();
    for (int i = 0; i < clmSize; i++) {
      ColumnInfo ci = (ColumnInfo) clmInfos.get(i);
      if (ci.getClmtype() == 1) {
        if (!ci.isInvisible()) {
          return false;
        }
      }
    }
    // Rows that are not DetailInfo do not affect the result.
    List rows = tableInfo.getRowInfo();
    int rowSize = rows == null ? 0 : rows.size();
    for (int i = 0; i < rowSize; i++) {
      Object obj = rows.get(i);
      if (obj instanceof DetailInfo) {
        DetailInfo d = (DetailInfo) obj;
        if (!d.isInvisible()) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Copies font, colours, alignment, geometry and optional position from a label template into a
   * LabelDef. Every property read before position must exist on the template, or the call fails
   * with a NullPointerException or ClassCastException.
   */
  public static void JetLabelToLabelDef(JRObjectTemplate tmp, LabelDef labelDef) {
    FontDef font = new FontDef();
    font.setFontName(tmp.getProperty("FontFace").getValue().toString());
    font.setFontBold((Boolean) tmp.getProperty("Bold").getValue());
    font.setFontItalic((Boolean) tmp.getProperty("Italic").getValue());
    font.setFontStrikeOut(((Boolean) tmp.getProperty("StrikeOut").getValue()).booleanValue());
    font.setFontUnderLine((Boolean) tmp.getProperty("Underline").getValue());
    // Font size is converted from report units to points, while width, height, X and Y below are
    // copied in report units without conversion.
    font.setFontSize(TemplateKit.Unit2Point((Integer) tmp.getProperty("FontSize").getValue()));
    Color fontColor = (Color) tmp.getProperty("Foreground").getValue();
    Color bgColor = (Color) tmp.getProperty("Background").getValue();
    // A null foreground or background colour is stored as 0 instead of an RGB value.
    font.setFontColor(fontColor != null ? fontColor.getRGB() : 0);
    labelDef.setFontDef(font);
    labelDef.setBackColor(bgColor != null ? bgColor.getRGB() : 0);
    labelDef.setHorizontalAlignment((Integer) tmp.getProperty("HorizontalAlignment").getValue());
    labelDef.setVerticalAlignment((Integer) tmp.getProperty("VerticalAlignment").getValue());
    labelDef.setWidth(((JetUnitNumber) tmp.getPropertyByName("Width")).getUnit());
    labelDef.setHeight(((JetUnitNumber) tmp.getPropertyByName("Height")).getUnit());
    labelDef.setX(((JetUnitNumber) tmp.getPropertyByName("X")).getUnit());
    labelDef.setY(((JetUnitNumber) tmp.getPropertyByName("Y")).getUnit());

    // Position is optional; with no value the LabelDef keeps its existing position.
    Integer value = (Integer) tmp.getPropertyByName("position").getNormalObject();
    if (value != null) {
      labelDef.setPosition(TemplateKit.getPositionStringType(value));
    }
  }

  /**
   * Writes a group's sort and selection options into the FieldDef's attributes, creating the
   * attributes if missing. Chart category, series, motion and heat-map groups all pass through
   * here.
   */
  private static void applyGroupInfo(AbstractGroupInfo obj, FieldDef fieldDef) {
    Properties attrs = fieldDef.getAttributes();
    if (attrs == null) {
      attrs = new Properties();
      fieldDef.setAttributes(attrs);
    }
    fieldDef.setSort(obj.getSortType());
    Vector sortVector = obj.getSortInfos();
    // Only the first sort info is used; isBaseOn is always written, as "true" with sort infos and
    // "false" without.
    if (sortVector != null && sortVector.size() > 0) {
      SortInfo sortInfo = (SortInfo) sortVector.get(0);
      attrs.setProperty("isBaseOn", "true");
      if (sortInfo.getFieldName() != null) {
        // baseOn is omitted when the sort field name is null, while baseOnOrder is still written.
        attrs.setProperty("baseOn", sortInfo.getFieldName());
      }
      attrs.setProperty("baseOnOrder", Integer.toString(sortInfo.getSortType()));
    }   else {
      attrs.setProperty("isBaseOn", "false");
    }
    // Top-N style selection settings are copied only when an advanced option exists; otherwise
    // none of these five attributes are written.
    if (obj.getAdvOption() != null) {
      attrs.setProperty("selType", obj.getAdvOption().getSelectType());
      attrs.setProperty("selN", Integer.toString(obj.getAdvOption().getSelectN()));
      attrs.setProperty("skip", Integer.toString(obj.getAdvOption().getSelectSkip()));
      attrs.setProperty("isOther", Boolean.toString(obj.getAdvOption().isKeepOthers()));
      attrs.setProperty("other", obj.getAdvOption().getOtherName());
    }
    SpecialFunction specialFunction = obj.getSpecialFunction();
    // Only special function type 1 is read as a date-time interval, and its interval unit becomes
    // the rangeType attribute.
    if(specialFunction != null && specialFunction.getFunctionType() == 1) {
      attrs.setProperty("rangeType", Integer.toString(((DateTimeIntervalGrpBy)specialFunction).getIntervalUnit()));
    }
    // hasSpecGroup is only ever set to "true"; its absence means no special grouping.
    if (obj.getSpecOption() != null) {
      attrs.setProperty("hasSpecGroup", "true");
    }
  }

  /**
   * Builds a GMapDef from the map's data set, its map type and geographic data properties, and a
   * chain of marker defs. Here the expression params hold only the data set and user, without the
   * catalog.
   */
  public static GMapDef getGMapDef(JetUUniverse cat, JetRptGMap gmap, UserInfo userInfo) {
    GMapDef gMapDef = new GMapDef();
    DataKit.buildBusinessScope(cat, gmap);
    GMapInfo gMapInfo = ObjectLogicFactory.getGMapLogic().getGMapInfo(gmap);
    DataSet dataSet = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(gmap);

    gMapDef.setDataSourceName(dataSet.getDataSourceName());
    gMapDef.setQueryName(dataSet.getQueryName());
    gMapDef.setBusinessName(dataSet.getBlName());
    // A filter that fails to translate is logged and the map is still returned without an
    // expression.
    try {
      IExpression expression = dataSet.getPreIExpression();
      HashMap params = new HashMap();
      params.put("DSET", dataSet);
      params.put("USER", userInfo);
      gMapDef.setExpression(ExpressionKit.transIExpression(expression, params));
    } catch (ConditionException e) {
      Logger.logE(new WRException(327684, e));
    }

    // Google map properties
    gMapDef.setGeoType((Integer) gMapInfo.getPropertyValue("MapType").getValueObj());
    // The geo type and dictionary name are cast directly, so these properties must hold an Integer
    // and a String.
    gMapDef.setGeoDicName((String) gMapInfo.getPropertyValue("GeographicData").getValueObj());

    GMarkerInfo markerInfo = gMapInfo.getGMarkerInfo();
    // Without a marker info the map has no root marker, and no marker chain is built.
    if (markerInfo != null) {
      gMapDef.setRootMarker(buildMarkerDef(markerInfo));
    }

    return gMapDef;
  }

  /**
   * Converts one marker level and recurses into its sub-marker, giving a linked chain that is as
   * deep as the marker nesting.
   */
  private static GMarkerDef buildMarkerDef(GMarkerInfo parent) {
    GMarkerDef markerDef = new GMarkerDef();
    Atom atom = new Atom();
    atom.setInstName(parent.getBLGroupBy());
    atom.setMappingName(parent.getGroupBy()); // Field Name
    markerDef.setField(atom);

    // Location and tip each record whether their value is a formula, using the value type of the
    // same PropValueInfo; a missing property would fail on the getValueObj call.
    PropValueInfo propValueInfo = parent.getPropertyValue("Location");
    markerDef.setLocationFormula(isFormula(propValueInfo));
    markerDef.setLocation((String) propValueInfo.getValueObj()); // Location

    propValueInfo = parent.getPropertyValue("MarkTip");
    markerDef.setTipFormula(isFormula(propValueInfo));
    markerDef.setTip((String) propValueInfo.getValueObj()); // MarkTip

    // Icon and shadow sizes and flags are cast straight from the property values, so each must be
    // set with the matching type.
    markerDef.setUseDefault((Boolean) parent.getPropertyValue("DefaultIcons").getValueObj()); // DefaultIcons
    markerDef.setIconURL((String) parent.getPropertyValue("Image").getValueObj()); // Image
    markerDef.setShadowURL((String) parent.getPropertyValue("Shadow").getValueObj()); // Shadow

    propValueInfo = parent.getPropertyValue("ImageWidth");
    markerDef.setIconWidth((Integer) propValueInfo.getValueObj()); // IconWidth
    propValueInfo = parent.getPropertyValue("ImageHeight");
    markerDef.setIconHeight((Integer) propValueInfo.getValueObj()); // IconHeight

    propValueInfo = parent.getPropertyValue("ShadowWidth");
    markerDef.setShadowWidth((Integer) propValueInfo.getValueObj()); // ShadowWidth
    propValueInfo = parent.getPropertyValue("ShadowHeight");
    markerDef.setShadowHeight((Integer) propValueInfo.getValueObj()); // ShadowHeight

    propValueInfo = parent.getPropertyValue("ImageProportion");
    markerDef.setImgProportion((Boolean) propValueInfo.getValueObj()); // ImgProportion

    // Recursion ends at the first marker without a sub-marker.
    GMarkerInfo subMarkerInfo = parent.getSubGMarkerInfo();
    if (subMarkerInfo != null) {
      markerDef.setSubMarker(buildMarkerDef(subMarkerInfo));
    }

    return markerDef;
  }

  /**
   * A null property counts as not a formula; value types 0, 1 and 2 count as formulas and any
   * other type does not.
   */
  private static boolean isFormula(PropValueInfo propValueInfo) {
    if (propValueInfo == null) {
      return false;
    }
    int valueType = propValueInfo.getValueType();
    return valueType == 0 || valueType == 2 || valueType == 1;
  }

  /**
   * If useUniqueId, an ID is used to distinguish the FlyFormula in different Elements with the same
   * Business Qualified Name and business Display Name.
   */
  public static void fillFormulaDef(FlyFormulaInfo fly, FormulaDef fieldDef, Scope scope, NLSApplyParam flag, boolean useUniqueId) {
    // Instance name must be set before the unique-ID branch, which looks the formula up in the
    // scope by that name; that lookup must return a JetRptFlyFormula or the cast fails.
    int sqlType = fly.getSqlType();
    fieldDef.setSqlType(sqlType);
    fieldDef.setInstName(fly.getBusinessQualifyDisplayName());
    fieldDef.setDispName(MetaNLSKit.getMetaDataNLS(fly.getDisplayName(), flag));
    String pattern = DataTypeUtils.getDefaultFormat(sqlType);
    fieldDef.setFormatPattern(pattern);
    if (useUniqueId) {
      JetRptFlyFormula flyFormula = (JetRptFlyFormula) scope.getBLNodeByQualifiedDisplayName(fieldDef.getInstName());
      // In unique-ID mode, group-by is derived from the formula type reported for the catalog and
      // data source (103) instead of the engine flag.
      boolean isGroupBy = ReportTools.getFormulaType(scope.getCatalog(), scope.getDataSourceName(), flyFormula.getJetUFormula()) == 103;
      fieldDef.setGroupBy(isGroupBy);
      // The ID combines the data source, query and business names already on the FieldDef with the
      // business display name; the caller must set those three before this call, because the
      // method does not set them.
      Object uniqueID = Tools.getUniqueID(new String[] {
        fieldDef.getDataSourceName(),
        fieldDef.getQueryName(),
        fieldDef.getBusinessName(),
        fly.getBusinessDisplayName()
      });
      fieldDef.setID(uniqueID.toString());
    } else {
      fieldDef.setGroupBy(fly.isGroupBy());
    }
  }

  /**
   * If useUniqueId, an ID is used to distinguish the measure in different Elements with the same
   * Business Qualified Name and business Display Name.
   */
  public static void fillFlyMeasureDef(FlyMeasureInfo fly, MeasureDef fieldDef, NLSApplyParam flag, boolean useUniqueId) {
    // Works like fillFormulaDef without the scope lookup or group-by flag: the SQL type, names and
    // default format come from the measure, and the unique ID is built from the same four values.
    int sqlType = fly.getSqlType();
    fieldDef.setSqlType(sqlType);
    fieldDef.setInstName(fly.getBusinessQualifyDisplayName());
    fieldDef.setDispName(MetaNLSKit.getMetaDataNLS(fly.getDisplayName(), flag));
    String pattern = DataTypeUtils.getDefaultFormat(sqlType);
    fieldDef.setFormatPattern(pattern);
    if (useUniqueId) {
      Object uniqueID = Tools.getUniqueID(new String[] {
        fieldDef.getDataSourceName(),
        fieldDef.getQueryName(),
        fieldDef.getBusinessName(),
        fly.getBusinessDisplayName()
      });
      fieldDef.setID(uniqueID.toString());
    }
  }

  /**
   * Holds one display-name map per thread; a value stays on its thread until set again.
   */
  private static ThreadLocal dyBVElementDisplayName = new ThreadLocal();

  /**
   * Must be called on the converting thread before the get*Def methods for the map to reach
   * buildFieldDef's display-name lookup.
   */
  public static void setDyBVElementDisplayName(Map map) {
    dyBVElementDisplayName.set(map);
  }

  /**
   * Returns null on a thread that never set a map.
   */
  public static Map getDyBVElementDisplayName() {
    return (Map) dyBVElementDisplayName.get();
  }

}

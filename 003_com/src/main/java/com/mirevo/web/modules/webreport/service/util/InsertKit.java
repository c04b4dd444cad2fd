/*
 * Inserts a new crosstab, chart, table or map, described by a ComponentDef in a property map, into
 * a named data container of the current report. InsertObject creates a uniquely named dataset and
 * a business scope, attaches an optional filter to the dataset, and has createComponent build the
 * engine object. It then inserts the object at the container's page-end index. Charts are then
 * styled, and zoomChart scales them to the size that computeZoomSize derives from the parent
 * cell's inner area and writes into the map. Finally the object is placed absolutely at x 0 and
 * just below its own title.
 */
package com.mirevo.web.modules.webreport.service.util;

import chart.ChartDefinition;

import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.GMapDef;
import com.mirevo.web.beans.SecurityDef;
import com.mirevo.web.beans.create.ChartDef;
import com.mirevo.web.beans.create.ComponentDef;
import com.mirevo.web.beans.create.CrosstabDef;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.beans.create.TableDef;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.css.JCSSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptTitleTextField;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.builder.AddDataSetActionBuilder;
import jet.reportLogic.builder.ApplyCSSStyleActionBuilder;
import jet.reportLogic.builder.CreateChartActionBuilder;
import jet.reportLogic.builder.CreateCrossTabActionBuilder;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportLogic.builder.CreateTableActionBuilder;
import jet.reportLogic.builder.InsertOtherObjectActionBuilder;
import jet.reportLogic.builder.ResizeObjectsActionBuilder;
import jet.reportLogic.objectInfo.CreateChartObjectInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.TransferChartDefinitionInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public final class InsertKit {
  public static final String SINSNAME = "instName";

  /**
   * Default chart size of 500 by 335 pixels, converted to report units at the client resolution
   * when the class loads; computeZoomSize uses it both as the upper size limit and as the aspect
   * ratio to keep.
   */
  static final int CHART_W = Unit.convertPixelToUnit(500, Context.getClientResolution());
  static final int CHART_H = Unit.convertPixelToUnit(335, Context.getClientResolution());

  /**
   * Returns false when the named parent is not a data container or when no component could be
   * created, and true otherwise. Reads jrd_comp, jrd_objdef, jrd_exp, jrd_x and jrd_y from
   * properties, and for charts also writes jrd_w and jrd_h into it.
   */
  public static boolean InsertObject(JetUUniverse universe, JetRptReportSet report, JMap properties) throws WRException {
    JetRptReport thisReport = report.getCurReport();
    String parentInstName = (String) properties.get("jrd_comp");
    JetRptObject container = (JetRptObject) thisReport.nameToObject(parentInstName);

    if (!(container instanceof JetRptDataContainer)) {
      if (Logger.I) {
        Logger.logI("Cannot insert object into " + parentInstName);
      }
      return false;
    }

    ComponentDef def = (ComponentDef) properties.get("jrd_objdef");
    // Null when the catalog, data source or business name is missing; the component is then still
    // built, with a null dataset.
    JetRptDataSet dataSet = (JetRptDataSet) createDataSet(report, properties, universe);
    // The scope is built whether or not a dataset exists, because the component builders below
    // read the catalog from it.
    Scope scope = DataKit.buildBusinessScope(universe,
                                             thisReport,
                                             def.getDataSourceName(),
                                             def.getQueryName(),
                                             def.getBusinessName(),
                                             2);
    IExpression filter = (IExpression) properties.get("jrd_exp");
    // A filter can only be attached to a dataset; a ConditionException is logged and insertion
    // goes on without the filter.
    if (filter != null && dataSet == null) {
      if (Logger.I) {
        Logger.logI("Cannot set BV filter:: no dataset for IExpression " + filter);
      }
    } else if (filter != null) {
      IExpressionInfo expInfo = new IExpressionInfo();
      expInfo.setIExp(filter);

      try {
        dataSet.setPreIExpression(expInfo);
      } catch (ConditionException e) {

        if (Logger.I) {
          Logger.logI("Cannot set BV filter:: IExpression is " + filter + " : dataSet is " + dataSet);
        }
      }
    }

    JetRptObject newObj = createComponent(def, dataSet, scope);

    if (newObj == null) {
      if (Logger.I) {
        Logger.logI("Cannot generate JetRptTemplate according to ComponentDef ::" + def);
      }
      return false;
    }

    /* to insert an object, we need
     * 1. object index
     */
    JetRptPageEnd pageEnd = findPageEnd(container);
    // The new object takes the index the page end holds among the container's children, so it is
    // placed at the page end's position.
    int insertIndex = -1;
    // -1 when no page end is found
    if (pageEnd != null) {
      insertIndex = pageEnd.getIndexInChildren();
    }

    // Missing coordinates default to 0; a non-numeric value throws NumberFormatException before
    // anything is inserted.
    int x = Integer.parseInt(properties.getProperty("jrd_x", "0"));
    int y = Integer.parseInt(properties.getProperty("jrd_y", "0"));
    // Looks up the same name as container above, so this resolves to that same data container.
    JetRptObject parent = (JetRptObject) thisReport.nameToObject (parentInstName);

    Vector newObjs = new Vector();
    newObjs.add(newObj);
    InsertOtherObjectActionBuilder insert = new InsertOtherObjectActionBuilder(universe,
                                                                               thisReport,
                                                                               parent,
                                                                               newObjs,
                                                                               insertIndex,
                                                                               x,
                                                                               y,
                                                                               false,
                                                                               false,
                                                                               false);
    insert.build().doAction();

    // set and apply its Style
    if (newObj instanceof JetRptChartPlatform) {

      // A style that fails to parse is logged and skipped; the chart stays inserted either way.
      String style = def.getStyle();
      if (style != null) {
        Vector newObjs_ = new Vector();
        newObjs_.add(newObj);
        ApplyCSSStyleActionBuilder applyCSS = null;
        try {

          applyCSS = new ApplyCSSStyleActionBuilder(universe, thisReport, newObjs_, style, false);
          applyCSS.build();
        } catch (JCSSException e) {

          if (Logger.I) {
            Logger.logI("Cannot apply style::" + style);
          }
        }
      }

      int titleHeight = getTitleHeight((JetRptChartPlatform) newObj);
      // The parent is cast to a tabular cell here, so inserting a chart requires the named parent
      // to be one, or a ClassCastException is thrown.
      computeZoomSize((JetRptTabularCell) (Object) parent, properties, titleHeight);

      // zoom the chart according to its background size
      String sZoomW = (String) properties.get("jrd_w");
      String sZoomH = (String) properties.get("jrd_h");
      // computeZoomSize has just written both keys, so for charts this check passes and the chart
      // is always zoomed.
      if (sZoomW != null && sZoomH != null) {
        zoomChart((JetRptChartPlatform) newObj, Integer.parseInt(sZoomW), Integer.parseInt(sZoomH), thisReport);
      }
    }

    // set x to zero and y below the title
    if (newObj != null) {

      newObj.nameToProperty("position").set("absolute");
      LabelDef labelDef = def.getTitle();

      // for title
      JetRptTitleTextField title = ((JetRptDataContainer) newObj).getTitleObject();
      // y
      int y_ = 0;
      // x
      int x_ = 0;
      if (title != null) {
        // Writes the generated title instance name back into the definition's LabelDef, so the
        // caller's definition refers to the real title object.
        labelDef.setInstName(title.getInstName());
        // The component's y becomes the title height, so it sits directly under its title; x is
        // always 0.
        y_ = title.height.getUnit();
      }
      // container
      ((JetRptDataContainer) newObj).x.setUnitValue(x_);
      ((JetRptDataContainer) newObj).y.setUnitValue(y_);
    }

    return true;
  }

  /**
   * Returns 0 when the container has no title object, so no title space is reserved.
   */
  private static int getTitleHeight(JetRptDataContainer container) {

    JetRptTitleTextField title = container.getTitleObject();
    int titleHeight = 0;
    if (title != null) {
      titleHeight = title.height.getUnit();
    }
    return titleHeight;
  }

  /**
   * Chooses a builder by the definition's subtype and takes the first object that the create
   * action returns. Any other subtype leaves newObj null, which InsertObject reports as failure.
   */
  private static JetRptObject createComponent(ComponentDef componentDef, JetRptDataSet dataSet, Scope scope) throws WRException {
    JetObject newObj = null;

    DisplayFieldInfo titleObjInfo = ComponentDef2EngineInfo.getComponentTitle(componentDef.getTitle());
    if (componentDef instanceof CrosstabDef) {

      CrosstabDef crosstabDef = (CrosstabDef) componentDef;
      CrosstableInfo crosstabInfo = ComponentDef2EngineInfo.getCrosstableInfo(crosstabDef, null, scope);

      // Binds the component to its own dataset instead of inheriting the parent's; the dataset may
      // be null when createDataSet returned null.
      crosstabInfo.setDataSet(dataSet);
      crosstabInfo.setInheritDataSet(false);
      crosstabInfo.setUniverse(scope.getCatalog());

      CreateCrossTabActionBuilder crosstabCreate = new CreateCrossTabActionBuilder(crosstabInfo, titleObjInfo);
      newObj = (JetRptCTCrossTab) crosstabCreate.build().doAction().get(0);
    } else if (componentDef instanceof ChartDef) {

      // Stays "false" unless the chart has a category group whose attributes set isOverallSeries.
      String isOverallSeries = "false";
      ChartDef chartDef = (ChartDef) componentDef;

      ChartDefinition chartDefinition = null;
      TransferChartDefinitionInfo chartInfo = null;
      CreateChartObjectInfo chartObjInfo = null;

      // Heat maps skip the ChartDefinition path entirely. Org charts get node info in place of the
      // category, series and motion groups.
      if (chartDef.isHeatMap()) {
        chartObjInfo = ComponentDef2EngineInfo.getChartHeatMapCreateInfo(chartDef);
      } else {
        // gen chartDefinition
        chartDefinition = ComponentDef2EngineInfo.getChartDefinition(chartDef, null);
        // chartDefinition ->> chartInfo
        chartInfo = new TransferChartDefinitionInfo(chartDefinition);
        // chartInfo ->> CreateChartObjectInfo
        chartObjInfo = new CreateChartObjectInfo(chartInfo);

        if (chartDef.isOrgChart()) {
          chartObjInfo.setOrgChartNodeInfo(ComponentDef2EngineInfo.getChartOrgNodeInfo(chartDef));
        } else {
          // category
          GroupInfo xGroup = ComponentDef2EngineInfo.getGroupInfo(chartDef.getCategory(), null);
          if (xGroup != null) {
            isOverallSeries = chartDef.getCategory().getAttributes().getProperty("isOverallSeries", "false");
          }
          // series
          GroupInfo zGroup = ComponentDef2EngineInfo.getGroupInfo(chartDef.getSeries(), null);
          GroupInfo motionGroup = ComponentDef2EngineInfo.getGroupInfo(chartDef.getMotionFiled(), null);

          chartInfo.setCategoryGroupInfo(xGroup);
          chartInfo.setSeriesGroupInfo(zGroup);
          chartInfo.setMotionGroupInfo(motionGroup);
        }
      }

      // The same title info is passed to every component type, so each new object carries the
      // title from the definition.
      chartObjInfo.setTitleObjInfo(titleObjInfo);
      CreateChartActionBuilder chartCreate = new CreateChartActionBuilder(chartObjInfo);
      newObj = (JetRptObject) chartCreate.build().doAction().get(0);

      JetRptChartPlatform chart = (JetRptChartPlatform) newObj;
      chart.dataSet.setObject(dataSet);
      chart.dataInherit.set(false);
      chart.styleInherit.set(chartDef.isInheritStyle());
      chart.overallSeries.set(isOverallSeries);

      String style = chartDef.getStyle();
      if (style != null) {

        Vector newObjs_ = new Vector();
        newObjs_.add(chart);
        // The style is applied once here against the catalog, and InsertObject applies it again
        // after insertion into the report.
        ComponentKit.applyCSSStyle(scope.getCatalog(), null, newObjs_, style);
      }

      JetRptChartPaper paper = chart.getPaper();
      // The paper is reset to its defaults for this chart; for org charts its position and size
      // are then forced to 0.
      paper.resetDefault(chart);
      if (chartDef.isOrgChart()) {
        paper.x.set(0);
        paper.y.set(0);
        paper.width.set(0);
        paper.height.set(0);
      }

      JetRptChartLegend legend = chart.getLegend();
      if (legend != null) {
        legend.iNX = -1;
        legend.iNY = -1;
        legend.iNHeight = -1;
        legend.iNWidth = -1;
      }
    } else if (componentDef instanceof TableDef) {
      TableDef tableDef = (TableDef) componentDef;
      TableInfo tableInfo = ComponentDef2EngineInfo.getTableInfo(tableDef, scope, null);

      tableInfo.setDataSet(dataSet);
      tableInfo.setInheritDataSet(false);
      tableInfo.setUniverse(scope.getCatalog());

      CreateTableActionBuilder tableCreate = new CreateTableActionBuilder(tableInfo, titleObjInfo);
      newObj = (JetRptNewTable) tableCreate.build().doAction().get(0);
    } else if (componentDef instanceof GMapDef) {
      GMapDef gmDef = (GMapDef) componentDef;
      GMapInfo gmapInfo = ComponentDef2EngineInfo.getGMapInfo(gmDef, scope, null);

      // The map does not inherit data; it gets the dataset created for this insertion.
      gmapInfo.setUsedDataSet(false, dataSet);

      newObj = ObjectLogicFactory.getGMapLogic().createGMap(gmapInfo);
    }
    return (JetRptObject) newObj;
  }

  /**
   * Searches only the container's direct children and returns the first page end found, or null
   * when there is none.
   */
  private static JetRptPageEnd findPageEnd(JetRptObject container) {
    Vector objs = container.getChildren();
    for (int i = 0; i < objs.size(); i++) {
      Object obVector = objs.elementAt(i);
      if (obVector instanceof JetRptPageEnd) {
        return (JetRptPageEnd) obVector;
      }
    }
    // not be found
    return null;
  }

  /**
   * Inner size is the cell's size minus both borders and both paddings; the height also loses the
   * chart title's height. Each side is capped at CHART_W or CHART_H, and then the longer side is
   * cut down to keep the default ratio.
   */
  private static void computeZoomSize(JetRptTabularCell parent, JMap prop, int title) {
    int nNewParentW = parent.width.getUnit()
                      - parent.leftBorderWidth.getUnit()
                      - parent.rightBorderWidth.getUnit()
                      - parent.leftPadding.getUnit()
                      - parent.rightPadding.getUnit();
    int nNewParentH = parent.height.getUnit()
                      - parent.topBorderWidth.getUnit()
                      - parent.bottomBorderWidth.getUnit()
                      - parent.topPadding.getUnit()
                      - parent.bottomPadding.getUnit() - title;

    int zoomW = nNewParentW > CHART_W ? CHART_W : nNewParentW;
    int zoomH = nNewParentH > CHART_H ? CHART_H : nNewParentH;

    // keep the default chart aspect ratio
    double ratio = (double) zoomW / zoomH;

    double defRatio = (double) CHART_W / CHART_H;
    // Example with CHART_W 500 and CHART_H 335 (ratio about 1.49): an inner area of 400 by 400
    // caps to 400 by 335, whose ratio of 1.19 is lower, so zoomH becomes about 268. An inner
    // height of 0 gives a NaN ratio, which takes the else branch and yields 0 by 0.
    if (ratio < defRatio) {
      zoomH = (int) (zoomW / defRatio);
    } else {
      zoomW = (int) (zoomH * defRatio);
    }

    // Results are stored as strings in the caller's map, where InsertObject reads them back for
    // zoomChart.
    prop.put("jrd_w", Integer.toString(zoomW));
    prop.put("jrd_h", Integer.toString(zoomH));
  }

  /**
   * Scale factors are target size over the platform's current size. Every JRObjectTemplate child
   * is scaled by them, and the platform itself is then resized with the same factors.
   */
  private static void zoomChart(JetRptChartPlatform newObj, int zoomW, int zoomH, JetRptReport report) {
    Vector objs = newObj.getChildren();
    double zoomRatioW = (double) zoomW / newObj.width.getUnit();
    double zoomRatioH = (double) zoomH / newObj.height.getUnit();

    int resolution = Context.getClientResolution();
    for (int i = 0; i < objs.size(); i++) {
      Object object = objs.get(i);
      if (!(object instanceof JRObjectTemplate)) {
        continue;
      }

      JRObjectTemplate template = (JRObjectTemplate) object;
      int newW = template.width.getUnit();
      int newH = template.height.getUnit();

      // Factors within 1e-7 of 1 leave that dimension untouched, so rounding cannot shift a
      // child's size by a unit. A negative factor is used by its absolute value.
      if (Math.abs(zoomRatioW - 1) > 1e-7) {
        newW = (int) (zoomRatioW < 0 ? template.width.getUnit() * (-zoomRatioW) : template.width.getUnit()
                                                                                  * zoomRatioW);
      }
      if (Math.abs(zoomRatioH - 1) > 1e-7) {
        newH = (int) (zoomRatioH < 0 ? template.height.getUnit() * (-zoomRatioH) : template.height.getUnit()
                                                                                   * zoomRatioH);
      }

      // resize takes pixels, so the scaled unit sizes are converted back at the client resolution.
      template.resize(Unit.convertUnitToPixel(newW, resolution),
                      Unit.convertUnitToPixel(newH, resolution));
    }

    // resize the chart platform itself
    List ojbs = new ArrayList();
    ojbs.add(newObj);

    new ResizeObjectsActionBuilder(report,
                                   ojbs,
                                   4,
                                   zoomRatioW,
                                   zoomRatioH).build()
        .doAction();
  }

  /**
   * Reads the definition from jrd_objdef and the catalog from jrd_catalog. The params order is
   * catalog, data source, query, business name and data source type. A null query name is allowed,
   * while a null catalog, data source or business name yields null.
   */
  private static DataSet createDataSet(JetRptReportSet report, JMap properties, JetUUniverse jru) {

    ComponentDef def = (ComponentDef) properties.get("jrd_objdef");

    String[] params = new String[5];
    params[0] = (String) properties.get("jrd_catalog");
    params[1] = def.getDataSourceName();
    params[2] = def.getQueryName();
    params[3] = def.getBusinessName();
    params[4] = String.valueOf(def.getDataSourceType());

    if (params[0] == null || params[1] == null || params[3] == null) {
      return null;
    }

    // Use "datasetN" as dataset name.
    String name = "dataset1";
    int i = 1;

    while (report.getDataSet(name) != null) {
      i++;
      name = "dataset" + i;
    }

    // The security policy name is passed only when the definition carries a SecurityDef; otherwise
    // the builder receives null.
    SecurityDef secDef = def.getSecurityDef();

    String policyName = null;
    if (secDef != null) {
      policyName = secDef.getPolicyName();
    }

    CreateDataSetActionBuilder builder = new CreateDataSetActionBuilder(4,
                                                                        params,
                                                                        policyName);
    JetRptDataSet dataSet = (JetRptDataSet) builder.build().doAction().get(0);

    // Only a dataset that was created is named and added to the report, so a null result leaves
    // the report unchanged.
    if (dataSet != null) {
      dataSet.setInstName(name);
      AddDataSetActionBuilder info = new AddDataSetActionBuilder(report, dataSet);
      info.build().doAction();
    }

    return dataSet;
  }
}

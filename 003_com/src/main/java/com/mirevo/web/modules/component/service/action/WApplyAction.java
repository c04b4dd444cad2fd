/*
 * Applies an edited component definition to an existing table, crosstab, chart or GMap container
 * in the current report. The container named by jrd_comp decides the type, which picks both the
 * parser for jrd_objdef and the engine info built from it. The inputs are collected in one
 * Hashtable under fixed keys: component name, optional filter expression, converted component
 * info, title info and chart group info. They are sent with a type-specific action code to the
 * structured jet engine's doAction. For chart definitions, a successful result also copies org
 * chart pictures into the catalog resource folder.
 */
package com.mirevo.web.modules.component.service.action;

import chart.ChartDefinition;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.GMapDef;
import com.mirevo.web.beans.create.ChartDef;
import com.mirevo.web.beans.create.ComponentDef;
import com.mirevo.web.beans.create.CrosstabDef;
import com.mirevo.web.beans.create.TableDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.webreport.service.util.ComponentDef2EngineInfo;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUUniverse;

public class WApplyAction extends AbstractAction {

  public ActionResultImpl _doAction(ActionParameter pa) throws WRException {
    // Collects every input for the engine action under fixed string keys; the filter, title and
    // chart group entries are only added when present.
    Hashtable info = new Hashtable();
    JMap params = pa.getAllParameters();
    String component_name = params.getProperty("jrd_comp");
    info.put("comp_name", component_name);
    JetRptObject containerObject = getContainerComponent(component_name);
    // Type 1 is parsed as a table, 3 as a crosstab, 4 as a chart and 5 as a GMap; any other value
    // throws a RuntimeException, which the JSONException handler below does not catch.
    int type = ComponentKit.getContainerType(containerObject);
    ComponentDef defInput = null;
    try {
      switch (type) {
        case 1:
          defInput = TableDef.parse(new JSONObject(params.getProperty("jrd_objdef")));
          break;
        case 3:
          defInput = CrosstabDef.parse(new JSONObject(params.getProperty("jrd_objdef")));
          break;
        case 4:
          // ChartDef.parse takes the raw string, while the other parsers take a JSONObject built
          // from it.
          defInput = ChartDef.parse(params.getProperty("jrd_objdef"));
          break;
        case 5:
          defInput = GMapDef.parse(new JSONObject(params.getProperty("jrd_objdef")));
          break;
        default:
          throw new RuntimeException("Unknown support component type " + type);
      }
    } catch (JSONException e) {
      WRException exp = new WRException(196610, e);
      Logger.logE(exp);
      return new ActionResultImpl(exp);
    }
    // Unlike a parse failure, a null definition is thrown as a WRException rather than returned as
    // an error result.
    if (defInput == null) {
      throw new WRException(524308, "Can not found jrd_objdef");
    }
    int actionCode = -1;
    AbStructuredEngine engine = getStructuredEngine();
    WebReport wr = engine.getWebReport();
    JetUUniverse uUniverse = wr.getCatalog();
    JetRptReport jetReport = wr.getJetRptSet().getCurReport();
    //如果存在过滤,在这里解析过滤规则
    Expression expression = defInput.getExpression();
    if (expression != null) {
      // The filter is converted to the engine's expression form and stored under pre_expression
      // before the type-specific info is added.
      info.put("pre_expression", ExpressionKit.createIExpressionInfo(null, null, null, ExpressionKit.transExpression(expression)));
    }
    Hashtable<String, Object> properties = new Hashtable();
    // The scope resolves the definition's data source, query and business names and is used by the
    // table, crosstab and GMap conversions.
    Scope scope = DataKit.buildBusinessScope(uUniverse, jetReport, defInput.getDataSourceName(), defInput.getQueryName(), defInput.getBusinessName(),
        2);
    switch (type) {
      case 1:
        // The table's current info comes from the container; the converted table info and the
        // jrd_increase_container flag, which defaults to the string false, are sent with action
        // code 119.
        TableInfo tInfo = ObjectLogicFactory.getTableLogic().getTableInfo(wr.getCatalog(), (JetRptNewTable) (Object) containerObject);
        info.put("table_infomation", ComponentDef2EngineInfo.getTableInfo((TableDef) defInput, scope, tInfo));
        info.put("is_increase_container", params.getProperty("jrd_increase_container", "false"));
        actionCode = 119;
        break;
      case 3:
        CrosstableInfo cInfo = CrosstableInfo.getCrosstableInfo((JetRptCTCrossTab) containerObject);
        info.put("crosstab_infomation", ComponentDef2EngineInfo.getCrosstableInfo((CrosstabDef) defInput, cInfo, scope));
        actionCode = 120;
        break;
      case 4:
        // Org charts and heat maps each build their own chart info and add no group or properties
        // entries; every chart variant uses action code 97.
        if (((ChartDef) defInput).isOrgChart()) {
          ChartDef chartDef = (ChartDef) defInput;
          info.put("chart_infomation", ComponentDef2EngineInfo.getChartOrgNodeInfo(chartDef));
        } else if (((ChartDef) defInput).isHeatMap()) {
          info.put("chart_infomation", ComponentDef2EngineInfo.getChartHeatMapTransferInfo(
              (JetRptChartPlatform) containerObject, uUniverse, (ChartDef) defInput));
        } else {
          // A regular chart's definition is derived from the container's existing ChartDefinition,
          // and its category, series and motion groups are each converted together with the
          // container's current group info.
          ChartDefinition chartDef = ((JetRptChartPlatform) containerObject).getChartDefinition();
          ChartDefinition chartDefInfo = ComponentDef2EngineInfo.getChartDefinition((ChartDef) defInput, chartDef);
          GroupInfo orignalCaregoryInfo = ((JetRptChartPlatform) containerObject).getCategoryGropInfo();
          GroupInfo newCategoryGroupInfo = ComponentDef2EngineInfo.getGroupInfo(((ChartDef) defInput).getCategory(), orignalCaregoryInfo);
          // A null group info leaves its key out of the table; only the category group also sets
          // OverallSeries, read from the category's isOverallSeries attribute with false as
          // default.
          if (newCategoryGroupInfo != null) {
            info.put("chart_category_group_info", newCategoryGroupInfo);
            String overallSeries = ((ChartDef) defInput).getCategory().getAttributes().getProperty("isOverallSeries", "false");
            properties.put("OverallSeries", overallSeries);
          }
          GroupInfo orignalSeriesInfo = ((JetRptChartPlatform) containerObject).getSeriesGropInfo();
          GroupInfo newSeriesGroupInfo = ComponentDef2EngineInfo.getGroupInfo(((ChartDef) defInput).getSeries(), orignalSeriesInfo);
          if (newSeriesGroupInfo != null) {
            info.put("chart_series_group_info", newSeriesGroupInfo);
          }
          GroupInfo orignalMotionInfo = ((JetRptChartPlatform) containerObject).getMotionGropInfo();
          GroupInfo newMotionGroupInfo = ComponentDef2EngineInfo.getGroupInfo(((ChartDef) defInput).getMotionFiled(), orignalMotionInfo);
          if (newMotionGroupInfo != null) {
            info.put("chart_motion_group_info", newMotionGroupInfo);
          }
          info.put("chart_infomation", chartDefInfo);
          // properties is stored even when empty, for example when no category group info was
          // produced.
          info.put("properties", properties);
        }
        actionCode = 97;
        break;
      case 5:
        scope = DataKit.buildBusinessScope(uUniverse, jetReport, defInput.getDataSourceName(), defInput.getQueryName(), defInput.getBusinessName(),
            2);
        // GMap info is sent under the same table_infomation and is_increase_container keys as a
        // table, with action code 143.
        GMapInfo gMapInfo = ObjectLogicFactory.getGMapLogic().getGMapInfo((JetRptGMap) containerObject);
        info.put("table_infomation", ComponentDef2EngineInfo.getGMapInfo((GMapDef) defInput, scope, gMapInfo));
        info.put("is_increase_container", params.getProperty("jrd_increase_container", "false"));
        actionCode = 143;
        break;
      default:
        throw new RuntimeException("Unknown component type " + type);
    }

    // The title applies to every component type; when present, its position is adjusted against
    // the container, which must be a JetRptDataContainer for the cast.
    DisplayFieldInfo titleInfo = ComponentDef2EngineInfo.getComponentTitle(defInput.getTitle());
    if (titleInfo != null) {
      info.put("component_title_information", titleInfo);
      TemplateKit.adjustTitlePosition((JetRptDataContainer) containerObject, titleInfo, info);
    }

    ActionResultImpl aaResult = null;
    try {
      // extractActionResult turns the engine's result into this action's result; only a schedule
      // failure is caught and converted here.
      aaResult = super.extractActionResult(engine.getJetEngine().doAction(actionCode, info), engine.getWebReport());
    } catch (JRScheduleException ex) {
      WRException e = new WRException(327682, ex);

      return new ActionResultImpl(e);
    }
    // Pictures are copied only after the engine reports success and only for chart definitions,
    // into the catalog resource folder for the current user.
    if (aaResult.isOK() && defInput instanceof ChartDef) {
      TemplateKit.copyOrgPictures2CatalogFolder(this.getServiceContext(), engine.getWebReport().getReportInfo().getCatalogResourceDef(), engine.getUserName(),
          (ChartDef) defInput);
    }
    return aaResult;
  }
}

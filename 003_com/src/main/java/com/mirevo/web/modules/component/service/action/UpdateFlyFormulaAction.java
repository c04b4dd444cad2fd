/*
 * Applies an edit to an on-the-fly formula in the current report. The JSON definition is parsed, a
 * business scope is built from its data source, query and business names, and the expression is
 * grammar-checked against that scope before anything changes. A wizard engine updates the formula
 * through DataKit. Any other engine sends a modify request to the structured jet engine and then
 * rereads the formula's info from its node. The resulting info is written back into the parsed
 * definition, dynamic resources are refreshed, and that definition is returned; each failure path
 * returns an error result instead.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FormulaDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.FlyResourceScopeImpl;
import com.mirevo.web.modules.webreport.service.WizardEngine;
import com.mirevo.web.modules.webreport.service.util.EngineInfo2ComponentDef;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;

import jet.JRException;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;

public class UpdateFlyFormulaAction extends AbstractAction {

  public UpdateFlyFormulaAction() {
  }

  public ActionResultImpl _doAction(ActionParameter pa) {
    String componentDef = pa.getAllParameters().getProperty("jrd_objdef");
    FormulaDef defInput = null;
    try {
      // A malformed JSON definition ends the action here with an error result, before any scope or
      // engine state is touched.
      defInput = FormulaDef.parse(componentDef);
    } catch (JSONException e) {
      WRException exp = new WRException(196610, e);
      Logger.logE(exp);
      return new ActionResultImpl(exp);
    }
    AbStructuredEngine engine = this.getStructuredEngine();
    WebReport wr = engine.getWebReport();
    Scope scope = DataKit.buildBusinessScope(wr.getCatalog(), wr.getJetRptSet().getCurReport(), defInput.getDataSourceName(), defInput.getQueryName(), defInput.getBusinessName(), defInput.getDataSourceType());
    boolean res = false;
    try {
      // The expression is validated before either update path runs, so a false result or a thrown
      // WRException ends the action with the report unchanged.
      res = DataKit.checkDynamicResourceGrammar(scope, defInput.getExpression(), null, engine.getResourceStore());
    } catch (WRException ex) {
      Logger.logE(ex);
      return new ActionResultImpl(ex);
    }
    if (!res) {
      WRException e = new WRException(16711681, "Check dynamaic resource grammar is failed.");
      Logger.logE(e);
      return new ActionResultImpl(e);
    }
    FlyFormulaInfo newInfo = null;
    if (engine instanceof WizardEngine) {
      try {
        newInfo = DataKit.updateDynamicFormula(scope, defInput.getInstName(), defInput.getDispName(), defInput.getExpression(), defInput.getUseType(),
            engine.getResourceStore());
      } catch (WRException ex) {
        Logger.logE(ex);
        return new ActionResultImpl(ex);
      }
    } else {
      // The node is looked up by instance name before the modification and read again afterwards
      // to get the updated info; the named node must be a JetRptFlyFormula for the cast to
      // succeed.
      JetRptFlyFormula formula = (JetRptFlyFormula) scope.getBLNodeByQualifiedDisplayName(defInput.getInstName());
      String dsName = defInput.getDataSourceName();
      String qryName = defInput.getQueryName();
      String bizName = defInput.getBusinessName();
      FlyFormulaInfo flyFormulaInfo = new FlyFormulaInfo(bizName, defInput.getInstName(), defInput.getDispName(), defInput.getExpression(), defInput.getUseType());
      String component_name = wr.getCurrentReportSheet();
      int dataSourceType = defInput.getDataSourceType();
      FlyResourceScopeImpl resourceScope =
          new FlyResourceScopeImpl(dsName, qryName, DataKit.getFlyResourceKey(dsName, qryName, bizName), component_name, dataSourceType);
      try {
        SRptSetActionResult actionResult = engine.getJetEngine().modifyFlyFormula(resourceScope, defInput.getInstName(), flyFormulaInfo);
        // A null engine result is only traced and does not abort the action, so the formula info
        // is still reread and returned.
        if (actionResult != null) {
          super.extractActionResult(actionResult, engine.getWebReport());
        } else {
          if (Logger.T) {
            StringBuilder sb = new StringBuilder();
            sb.append("After StructureJetEngine.doAction::\n");
            sb.append("\tSReportActionResult is null.");
            Logger.logT(sb.toString());
          }
        }
      } catch (JRScheduleException ex) {
        WRException e = new WRException(327682, ex);
        Logger.logE(e);
        return new ActionResultImpl(e);
      } catch (JRException jrEx) {
        WRException e = new WRException(327682, jrEx);
        return new ActionResultImpl(e);
      } catch (Throwable t) {
        WRException e = new WRException(16711681, t);
        return new ActionResultImpl(e);
      }
      newInfo = DataKit.getFlyFormulaInfo(formula, scope);
    }
    // defInput is filled in place from the new info and then serves as the action's result.
    EngineInfo2ComponentDef.fillFormulaDef(newInfo, defInput, scope, engine.getWebReport().getNLS(), false);
    wr.updateDynamicResource();
    return new ActionResultImpl(defInput);
  }

  /**
   * Marks the report dirty and copies the jet engine's current undo and redo availability into the
   * report info.
   */
  protected void getCurrentStatus() {
    AbStructuredEngine engine = getStructuredEngine();
    ReportInfoImpl reportInfo = engine.getWebReport().getReportInfo();
    StructureJetEngine jetEngine = engine.getJetEngine();
    // update dirty flag
    reportInfo.setIsDirtyReport(true);
    // update undo & redo flag
    reportInfo.setCanUndo(jetEngine.canUndo());
    reportInfo.setCanRedo(jetEngine.canRedo());
  }
}

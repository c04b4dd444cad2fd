/*
 * Applies an edit to an on-the-fly measure, with no grammar check before the change. The parsed
 * JSON definition supplies the data source, query and business names that build the scope. A
 * wizard engine updates through DataKit, while other engines send a modify request to the
 * structured jet engine, refresh the report's dirty and undo/redo flags, and reread the measure
 * from its node. The resulting info fills the parsed definition, which is returned after dynamic
 * resources are refreshed.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.MeasureDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.FlyResourceScopeImpl;
import com.mirevo.web.modules.webreport.service.WizardEngine;
import com.mirevo.web.modules.webreport.service.util.EngineInfo2ComponentDef;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;

import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;

public class UpdateFlyMeasureAction extends AbstractAction {

  public UpdateFlyMeasureAction() {
  }

  public ActionResultImpl _doAction(ActionParameter pa) {
    String componentDef = pa.getAllParameters().getProperty("jrd_objdef");
    MeasureDef defInput = null;
    try {
      defInput = MeasureDef.parse(componentDef);
    } catch (JSONException e) {
      WRException exp = new WRException(196610, e);
      Logger.logE(exp);
      return new ActionResultImpl(exp);
    }
    AbStructuredEngine engine = this.getStructuredEngine();
    WebReport wr = engine.getWebReport();
    Scope scope = DataKit.buildBusinessScope(wr.getCatalog(), wr.getJetRptSet().getCurReport(), defInput.getDataSourceName(), defInput.getQueryName(), defInput.getBusinessName(), defInput.getDataSourceType());
    FlyMeasureInfo newInfo = null;
    if (engine instanceof WizardEngine) {
      try {
        newInfo = DataKit.updateDynamicMeasure(scope, defInput.getInstName(), defInput.getDispName(), defInput.getBasedName(), defInput.getAggFunction(),
            engine.getResourceStore());
      } catch (WRException ex) {
        Logger.logE(ex);
        return new ActionResultImpl(ex);
      }

    } else {
      // Looked up before the modification so the same node can be read after it; the named node
      // must be a JetRptFlyMeasure for the cast to succeed.
      JetRptFlyMeasure node = (JetRptFlyMeasure) scope.getBLNodeByQualifiedDisplayName(defInput.getInstName());
      String component_name = wr.getCurrentReportSheet();
      String dsName = defInput.getDataSourceName();
      String qryName = defInput.getQueryName();
      String bizName = defInput.getBusinessName();
      FlyMeasureInfo flyMeasureInfo = new FlyMeasureInfo(bizName, defInput.getInstName(), defInput.getDispName(), defInput.getAggFunction());
      // The constructor takes no base field, so the base qualified display name is set on the info
      // afterwards.
      flyMeasureInfo.setBasedQualifyDisplayName(defInput.getBasedName());
      int dataSourceType = defInput.getDataSourceType();
      FlyResourceScopeImpl resourceScope =
          new FlyResourceScopeImpl(dsName, qryName, DataKit.getFlyResourceKey(dsName, qryName, bizName), component_name, dataSourceType);
      try {
        engine.getJetEngine().modifyFlyMeasure(resourceScope, defInput.getInstName(), flyMeasureInfo);
        // Runs only when modifyFlyMeasure returns without throwing, so a failed change leaves the
        // dirty and undo/redo flags as they were.
        getCurrentStatus();
      } catch (JRScheduleException ex) {
        WRException e = new WRException(327682, ex);
        Logger.logE(e);
        return new ActionResultImpl(e);
      }
      // Only JRScheduleException is caught above; other exceptions from the engine call propagate
      // out of the action.
      newInfo = DataKit.getFlyMeasureInfo(node, scope);
    }
    EngineInfo2ComponentDef.fillFlyMeasureDef(newInfo, defInput, engine.getWebReport().getNLS(), false);
    wr.updateDynamicResource();
    return new ActionResultImpl(defInput);
  }

  /**
   * Sets the report dirty unconditionally and copies the jet engine's current undo and redo
   * availability into the report info.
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

/*
 * Adds an on-the-fly formula to the current report from a definition sent by the client, then
 * returns that same definition filled in from the engine's result. _doAction parses the definition
 * and builds a business scope from its data source, query and business name. It checks the display
 * name and the expression grammar, and only then inserts: through DataKit when the engine is a
 * WizardEngine, or through the jet engine's addFlyFormula otherwise. Failures come back as an
 * ActionResultImpl wrapping a WRException rather than being thrown. getCurrentStatus, called only
 * after a successful addFlyFormula, marks the report dirty and copies the engine's undo and redo
 * availability into the report info.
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
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import jet.JRException;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;

public class InsertFlyFormulaAction extends AbstractAction {

	@Override
	public ActionResultImpl _doAction(ActionParameter parameter) throws WRException {
	    JMap params = parameter.getAllParameters();

	    AbStructuredEngine engine = getStructuredEngine();

	    Object object = params.get("jrd_objdef");

	    // jrd_objdef may be a JSONObject, a JSON string or an already built FormulaDef; any other
	    // value is cast directly, so a null stays null.
	    FormulaDef formulaDef;
	    try {
	    	if (object instanceof JSONObject) {
	    		formulaDef = FormulaDef.parse((JSONObject) object);
	    	} else if (object instanceof String) {
	    		formulaDef = FormulaDef.parse((String) object);
	    	} else {
	    		formulaDef = (FormulaDef) object;
	    	}
	    } catch (JSONException e) {
            // A malformed JSON definition ends the action here with the parse error wrapped in the
            // result, before anything in the report has changed.
            WRException wre = new WRException(196610, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
	    }

	    WebReport report = engine.getWebReport();
	    // The scope ties the formula to the current report and to the definition's data source,
	    // query and business name; the grammar check and the wizard insert both use it, and
	    // fillFormulaDef receives it at the end.
	    Scope scope = DataKit.buildBusinessScope(report.getCatalog(), report.getJetRptSet().getCurReport(), formulaDef.getDataSourceName(), formulaDef.getQueryName(), formulaDef.getBusinessName(), formulaDef.getDataSourceType());
	    // instName is the display name when the definition has a non-blank instance name, and null
	    // when that name is null or only whitespace; e.g. instance name "  " with display name
	    // "Total" gives null. It is passed only to the grammar check, while the non-wizard insert
	    // uses the raw instance name.
	    String instName = formulaDef.getDispName();
	    if (formulaDef.getInstName() == null || formulaDef.getInstName().trim().length() == 0) {
	        instName = null;
	    }

		// On failure checkDynamicResouceName leaves its message in errorMessage, which becomes the
		// text of the returned exception.
		StringBuffer errorMessage = new StringBuffer();
		if (!DataKit.checkDynamicResouceName(formulaDef.getDispName(), errorMessage)) {
			WRException we = new WRException(524312, errorMessage.toString());
			Logger.logE(we);
			return new ActionResultImpl(we);
		}

	    boolean isCorrect;
        try {
            // The expression is checked against the resource store before anything is inserted; a
            // thrown WRException and a false result both stop the action, each with its own
            // exception.
            isCorrect = DataKit.checkDynamicResourceGrammar(scope, formulaDef.getExpression(), instName, engine.getResourceStore());
        } catch (WRException wre) {
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }

		if (!isCorrect) {
			WRException we = new WRException(16711681, "Check dynamaic resource grammar is failed.");
			Logger.logE(we);
			return new ActionResultImpl(we);
		}

        // These values are used only by the non-wizard branch, where they build the fly resource
        // scope.
        String conName = formulaDef.getDataSourceName();
        String qryName = formulaDef.getQueryName();
        String fieldName = formulaDef.getBusinessName();
        int fieldType = formulaDef.getDataSourceType();
        String reportName = report.getCurrentReportSheet();

        FlyFormulaInfo info = null;
        // A WizardEngine inserts into its resource store through DataKit and skips the status
        // refresh; every other engine inserts through the jet engine and then refreshes the dirty
        // and undo/redo flags.
        if (engine instanceof WizardEngine) {
            try {
            	info = DataKit.insertDynamicFormula(scope, formulaDef.getDispName(), formulaDef.getExpression(),
                                                    formulaDef.getUseType(), engine.getResourceStore());
            } catch (WRException wre) {
                Logger.logE(wre);
                return new ActionResultImpl(wre);
            }
        } else {
            // The resource key is derived from the connection, query and field names; the sheet
            // name and field type complete the scope.
            FlyResourceScopeImpl scopeImpl = new FlyResourceScopeImpl(conName, qryName, DataKit.getFlyResourceKey(conName, qryName, fieldName), reportName, fieldType);
            FlyFormulaInfo formula = new FlyFormulaInfo(fieldName, formulaDef.getInstName(), formulaDef.getDispName(), formulaDef.getExpression(), formulaDef.getUseType());
            try {
	            info = engine.getJetEngine().addFlyFormula(scopeImpl, formula);
	            // Reached only when addFlyFormula returns normally, so a failed insert leaves the
	            // report info flags unchanged.
	            getCurrentStatus();
            } catch (JRScheduleException jre) {
                WRException wre = new WRException(327682, jre);
                Logger.logE(wre);
                return new ActionResultImpl(wre);
            } catch (JRException jre) {
            	WRException wre = new WRException(327682, jre);
                return new ActionResultImpl(wre);
            } catch (Throwable e) {
                WRException wre = new WRException(16711681, e);
                return new ActionResultImpl(wre);
            }
        }

		// The engine's returned info is written back into the incoming definition, which becomes
		// the result once the report's dynamic resources are refreshed.
		EngineInfo2ComponentDef.fillFormulaDef(info, formulaDef, scope, engine.getWebReport().getNLS(), true);
		engine.getWebReport().updateDynamicResource();
		return new ActionResultImpl(formulaDef);
	}

	/**
	 * Sets the report's dirty flag and mirrors whether the jet engine can currently undo or redo.
	 */
	@Override
	protected void getCurrentStatus() {
		AbStructuredEngine engine = getStructuredEngine();
		ReportInfoImpl reportInfo = engine.getWebReport().getReportInfo();
		StructureJetEngine jetEngine = engine.getJetEngine();
		reportInfo.setIsDirtyReport(true);
		reportInfo.setCanUndo(jetEngine.canUndo());
		reportInfo.setCanRedo(jetEngine.canRedo());
	}
}

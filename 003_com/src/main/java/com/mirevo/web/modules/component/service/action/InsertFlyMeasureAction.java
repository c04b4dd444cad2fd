/*
 * Adds an on-the-fly measure, an aggregation over a base field, to the current report and returns
 * the incoming definition filled in from the engine's result. _doAction parses the MeasureDef,
 * builds the business scope from its data source, query and business name, and then inserts. A
 * WizardEngine inserts through DataKit; any other engine inserts through the jet engine's
 * addFlyMeasure. Unlike the formula insert, no name or grammar check runs first. getCurrentStatus
 * refreshes the dirty flag and undo/redo availability, and runs only after a successful
 * addFlyMeasure.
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
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;

public class InsertFlyMeasureAction extends AbstractAction {

	@Override
	public ActionResultImpl _doAction(ActionParameter parameter) throws WRException {
	    JMap params = parameter.getAllParameters();

	    AbStructuredEngine engine = getStructuredEngine();
	    Object object = params.get("jrd_objdef");
	    // jrd_objdef is accepted as a JSONObject, a JSON string or a ready MeasureDef; other
	    // values are cast directly, and a parse failure returns before anything changes.
	    MeasureDef measureDef = null;
	    try {
	    	if (object instanceof JSONObject) {
	    		measureDef = MeasureDef.parse((JSONObject) object);
	    	} else if (object instanceof String) {
	    		measureDef = MeasureDef.parse((String) object);
	    	} else {
	    		measureDef = (MeasureDef) object;
	    	}
	    } catch (JSONException e) {
            WRException wre = new WRException(196610, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
	    }

	    WebReport report = engine.getWebReport();
	    // Only the wizard branch uses this scope; the other branch builds its own
	    // FlyResourceScopeImpl from the values below.
	    Scope scope = DataKit.buildBusinessScope(report.getCatalog(), report.getJetRptSet().getCurReport(), measureDef.getDataSourceName(), measureDef.getQueryName(), measureDef.getBusinessName(), measureDef.getDataSourceType());

        String conName = measureDef.getDataSourceName();
        String qryName = measureDef.getQueryName();
        String fieldName = measureDef.getBusinessName();
        int fieldType = measureDef.getDataSourceType();
        String reportName = report.getCurrentReportSheet();
        
        FlyMeasureInfo info = null;
        // The wizard insert needs only the display name, the based field name and the aggregate
        // function, plus the resource store.
        if (engine instanceof WizardEngine) {
            try {
            	info = DataKit.insertDynamicMeasure(scope, measureDef.getDispName(), measureDef.getBasedName(), measureDef.getAggFunction(), engine.getResourceStore()); 
            } catch (WRException wre) {
                Logger.logE(wre);
                return new ActionResultImpl(wre);
            }
        } else {
            // The scope key is derived from the connection, query and field names, completed by
            // the sheet name and field type.
            FlyResourceScopeImpl scopeImpl = new FlyResourceScopeImpl(conName, qryName, DataKit.getFlyResourceKey(conName, qryName, fieldName), reportName, fieldType);
            FlyMeasureInfo field = new FlyMeasureInfo(fieldName, measureDef.getInstName(), measureDef.getDispName(), measureDef.getAggFunction());
            // The based field's display name is set on the measure before the add call, since the
            // constructor call here does not pass it.
            field.setBasedQualifyDisplayName(measureDef.getBasedName());
            try {
	            info = engine.getJetEngine().addFlyMeasure(scopeImpl, field);
	            // The status refresh runs only after a successful add; only JRScheduleException is
	            // converted into a result here.
	            getCurrentStatus();
            } catch (JRScheduleException jre) {
                WRException wre = new WRException(327682, jre);
                Logger.logE(wre);
                return new ActionResultImpl(wre);
            }
        }

        // The engine's info is copied into the request's definition, which is returned after the
        // dynamic resources are refreshed.
        EngineInfo2ComponentDef.fillFlyMeasureDef(info, measureDef, engine.getWebReport().getNLS(), true);
		engine.getWebReport().updateDynamicResource();
		return new ActionResultImpl(measureDef);
	}

	/**
	 * Same status refresh as after a formula insert: the dirty flag is set and undo and redo
	 * availability are read from the jet engine.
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

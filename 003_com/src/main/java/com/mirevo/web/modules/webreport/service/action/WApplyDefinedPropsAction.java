/*
 * Receives the document tag and component title labels sent by SubmitWizardAction and writes them
 * into the engine's report set. All inputs are read as string properties. jrd_objdef is parsed as
 * a DoctagDef, and jrd_idsz gives how many jrd_comp_titleN entries to parse as LabelDef. The
 * updates use updateDocTag and updateJetObject from ApplyLabelDefProps, and this class overrides
 * updateLabel and updateImage from that base. Parse and update errors are logged and returned as
 * failed results.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;

import java.util.Vector;

import jet.report.JRObjectTemplate;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ViewLogic;
import jet.reportset.JetRptReportSet;

/**
 * Apply all attributes in the document tag and the component title labels.
 */
public class WApplyDefinedPropsAction extends ApplyLabelDefProps {

    public ActionResultImpl _doAction(ActionParameter params) throws WRException {
        JMap parameters = params.getAllParameters();
        DoctagDef doctagDef = null;
        int idx_sz = 0;
        Vector components = new Vector();
        try {
            String prop = parameters.getProperty("jrd_objdef");
            if (prop != null) {
                // A missing objdef leaves doctagDef null, and the document tag update below is
                // skipped.
                doctagDef = DoctagDef.parse(prop);
            }
            prop = parameters.getProperty("jrd_idsz");
            if (prop != null) {
                // A missing count means zero titles; a non-numeric one falls to the generic catch
                // below with code 1.
                idx_sz = Integer.parseInt(prop);
            }
            for (int i = 0; i < idx_sz; i++) {
                prop = parameters.getProperty("jrd_comp_title" + i);
                // Absent title entries are skipped, so components may hold fewer labels than
                // idx_sz.
                if (prop != null) {
                    components.add(LabelDef.parse(prop));
                }
            }
        } catch (JSONException e){
			// JSON errors use code 196610, while any other parsing failure uses code 1.
			WRException wre = new WRException(196610, e);
			Logger.logE(wre);
			return new ActionResultImpl(wre);
		} catch (Exception err) {
			WRException wre = new WRException(1, err);
			Logger.logE(wre);
			return new ActionResultImpl(wre);
		}

        AbStructuredEngine engine = getStructuredEngine();
        JetRptReportSet jetRptSet = engine.getWebReport().getJetRptSet();
        try {
            // The document tag is applied before the labels, and the first WRException stops the
            // remaining updates.
            if (doctagDef != null) {
                updateDocTag(doctagDef, jetRptSet);
            }
            for (int i = 0; i < components.size(); i++) {
                updateJetObject((LabelDef) components.elementAt(i), jetRptSet);
            }
        }catch(WRException wre){
        	Logger.logE(wre);
        	return new ActionResultImpl(wre);
        }

        return new ActionResultImpl();
    }

    /**
     * Overrides with an empty body, so this action applies no image changes.
     */
    void updateImage(LabelDef labelDef, JRObjectTemplate template) {
    }

    void updateLabel(LabelDef labelDef,JRObjectTemplate jrObjectTemplate) {
        // After the base update, each listed property's current value on the template is passed
        // back through ViewLogic.setProperty, from font settings through colours and alignment to
        // Text.
        super.updateLabel(labelDef, jrObjectTemplate);
        ViewLogic viewLogic = ObjectLogicFactory.getViewLogic();
        viewLogic.setProperty(jrObjectTemplate, jrObjectTemplate.getProperty("FontFace"));
        viewLogic.setProperty(jrObjectTemplate, jrObjectTemplate.getProperty("FontSize"));
        viewLogic.setProperty(jrObjectTemplate, jrObjectTemplate.getProperty("Bold"));
        viewLogic.setProperty(jrObjectTemplate, jrObjectTemplate.getProperty("Italic"));
        viewLogic.setProperty(jrObjectTemplate, jrObjectTemplate.getProperty("StrikeOut"));
        viewLogic.setProperty(jrObjectTemplate, jrObjectTemplate.getProperty("Underline"));
        viewLogic.setProperty(jrObjectTemplate, jrObjectTemplate.getProperty("Foreground"));
        viewLogic.setProperty(jrObjectTemplate, jrObjectTemplate.getProperty("Background"));
        viewLogic.setProperty(jrObjectTemplate, jrObjectTemplate.getProperty("HorizontalAlignment"));
        viewLogic.setProperty(jrObjectTemplate, jrObjectTemplate.getProperty("VerticalAlignment"));
        viewLogic.setProperty(jrObjectTemplate, jrObjectTemplate.getProperty("Text"));
    }
}

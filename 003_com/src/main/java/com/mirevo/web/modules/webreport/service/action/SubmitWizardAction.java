/*
 * Turns one wizard definition from "jrd_objdef" into report content by running other actions in a
 * fixed order on the same action environment. The order is optional document tag, optional page
 * setup, the tabular layout, one component per tabular cell, optional style, and last the defined
 * properties with the component title labels. Each step goes through a private helper that
 * rewrites the shared parameter's action name and inputs and runs the action from the module's
 * factory. The helper returns the result left behind. A result that is not OK has its exception
 * thrown, which stops the chain, and the last step's result is what the caller receives.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.WizardDef;
import com.mirevo.web.beans.create.ComponentDef;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.beans.create.TabularCellDef;
import com.mirevo.web.beans.create.TabularDef;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Submit create-wizard editor values.
 */
public final class SubmitWizardAction extends AbstractAction0 {

    public ActionResult _doAction(ActionParameter params) {
        // The parameter is cast straight to JSONObject, so it must already be parsed JSON; only a
        // missing value gets the explicit error below.
        JSONObject objDef = (JSONObject) params.getParameter("jrd_objdef");
        if (objDef == null) {
            WRException e = new WRException(
                    524293, "The jrd_objdef can not be null."	
            );
            throw e;
        }
        
        WizardDef wizardDef = null;
        try {
            wizardDef = WizardDef.parse(objDef);

        } catch (JSONException e) {
            // JSON errors are thrown with code 196610, the same code SaveReportAction returns for
            // parse failures.
            throw new WRException(196610, e);
        }

        try {
            // docDef is kept for the final applyDefinedProps step, which sends null when the
            // wizard has no document tag.
            DoctagDef docDef = wizardDef.getDoctagDef();
            if (docDef != null) {
                ActionResult rs = applyDocTag(docDef);
                if (!rs.isOK()) {
                    throw rs.getException();
                }
            }

            PageDef pageDef = wizardDef.getPageDef();
            if (pageDef != null) {
                ActionResult rs = applyPageSetup(pageDef);
                if (!rs.isOK()) {
                    throw rs.getException();
                }
            }

            // The tabular step always runs; its result object is cast to TabularDef, and its cells
            // are matched to the wizard components by index.
            ActionResult result = createTabular(wizardDef.getTabularDef());
            if (!result.isOK()) {
                throw result.getException();
            }

            // Collects, in component order, the LabelDef results of components that have a title;
            // applyDefinedProps passes them on as jrd_comp_title0, jrd_comp_title1 and so on.
            List idsz = new ArrayList();
            List compsz = wizardDef.getComponents();
            List cellsz = ((TabularDef) result.getResultObject()).getCells();
            // The loop is bounded by the component count, and component i goes into cell i; a null
            // entry leaves its cell without a component.
            int size = compsz.size();
            for (int i = 0; i < size; i++) {
                TabularCellDef cellDef = (TabularCellDef) cellsz.get(i);
                ComponentDef compDef = (ComponentDef) compsz.get(i);
                if (compDef != null) {
                    // The cell's instance name is passed as jrd_comp so the create action targets
                    // that cell.
                    result = createComponent(cellDef.getInstanceName(), compDef);
                    if (compDef.getTitle() != null) {
                        // For a titled component the create action's result object is taken as the
                        // LabelDef for its title.
                        idsz.add((LabelDef) result.getResultObject());
                    }
                    if (!result.isOK()) {
                        throw result.getException();
                    }
                }
            }

            // style
            String sn = wizardDef.getReportStyle();
            // A null style name skips the style step entirely.
            if (sn != null) {
                result = applyStyle(sn);
                if (!result.isOK()) {
                    throw result.getException();
                }
            }

            // Runs after every create step so all title labels gathered in the loop are available
            // to it.
            result = applyDefinedProps(docDef, idsz);
            if (!result.isOK()) {
                throw result.getException();
            }

            return result;
        }catch (WRException e){
			throw e;
		}
    }

    /**
     * Each helper renames the shared action parameter, sets its inputs and runs the named action
     * through the module's action factory. It then reads the result back from this.E and
     * wraps any non-WRException failure. The finally restores the name, so later steps and the
     * caller see "SubmitWizardAction".
     */
    private ActionResult applyDocTag(DoctagDef docDef) throws WRException {
        // The cast to ActionParameterImpl is needed for setActionName; the same parameter object
        // is shared by every step, so values set here stay visible to later actions.
        ActionParameterImpl params = (ActionParameterImpl) E.getActionParameter();
        params.setActionName("WApplyDocumentTagAction");
        // jrd_objdef is overwritten on each step; the nested action reads whatever the latest
        // helper put there.
        params.setParameter("jrd_objdef", docDef.toString());
        try {
            this.ctx.getActionFactory(this.E.getModuleName()).createAction(this.E).doAction();
            return (ActionResultImpl) this.E.getResult();

        } catch (WRException e) {
            throw e;

        } catch (Throwable err) {
            // Any non-WRException failure, including runtime errors, is wrapped with code 16711681
            // so callers only deal with WRException.
            throw new WRException(16711681, err);

        } finally {
            params.setActionName("SubmitWizardAction");
        }
    }

    private ActionResult applyPageSetup(PageDef pageDef) throws WRException {
        ActionParameterImpl params = (ActionParameterImpl) E.getActionParameter();
        params.setActionName("WApplyPageSetupAction");
        params.setParameter("jrd_objdef", pageDef.toString());
        try {
            this.ctx.getActionFactory(this.E.getModuleName()).createAction(this.E).doAction();
            return (ActionResultImpl) this.E.getResult();

        } catch (WRException e) {
            throw e;

        } catch (Throwable err) {
            throw new WRException(16711681, err);

        } finally {
            params.setActionName("SubmitWizardAction");
        }
    }

    private ActionResult createTabular(TabularDef tabDef) throws WRException {
        ActionParameterImpl params = (ActionParameterImpl) E.getActionParameter();
        params.setActionName("WCreateTabularAction");
        params.setParameter("jrd_objdef", tabDef.toString());
        try {
            this.ctx.getActionFactory(this.E.getModuleName()).createAction(this.E).doAction();
            return (ActionResultImpl) this.E.getResult();

        } catch (WRException e) {
            throw e;

        } catch (Throwable err) {
            throw new WRException(16711681, err);

        } finally {
            params.setActionName("SubmitWizardAction");
        }
    }

    private ActionResult createComponent(String cellName, ComponentDef compDef) throws WRException {
        ActionParameterImpl params = (ActionParameterImpl) E.getActionParameter();
        String type = compDef.getComponentType();
        // Types are matched by substring in the order chart, table, crosstab, so a type string
        // containing more than one name takes the first match; an unknown type throws before any
        // parameter is changed.
        if (type.indexOf("ChartDef") != -1) {
            params.setActionName("WCreateChartAction");
        }
        else if (type.indexOf("TableDef") != -1) {
            params.setActionName("WCreateTableAction");
        }
        else if (type.indexOf("CrosstabDef") != -1) {
            params.setActionName("WCreateCrosstabAction");
        }
        else {
            throw new WRException(524301,
                    "Unsupported component type: " + type);
        }
        // jrd_comp names the target cell for the create action.
        params.setParameter("jrd_comp", cellName);
        params.setParameter("jrd_objdef", compDef.toString());
        try {
            this.ctx.getActionFactory(this.E.getModuleName()).createAction(this.E).doAction();
            return (ActionResultImpl) this.E.getResult();

        } catch (WRException e) {
            throw e;

        } catch (Throwable err) {
            throw new WRException(16711681, err);

        } finally {
            params.setActionName("SubmitWizardAction");
        }
    }

    private ActionResult applyStyle(String sn) throws WRException {
        ActionParameterImpl params = (ActionParameterImpl) E.getActionParameter();
        params.setActionName("WApplyStyleAction");
        params.setParameter("jrd_sn", sn);
        try {
            this.ctx.getActionFactory(this.E.getModuleName()).createAction(this.E).doAction();
            return (ActionResultImpl) this.E.getResult();

        } catch (WRException e) {
            throw e;

        } catch (Throwable err) {
            throw new WRException(16711681, err);

        } finally {
            params.setActionName("SubmitWizardAction");
        }
    }

    private ActionResult applyDefinedProps(DoctagDef docDef, List idsz) throws WRException {
        ActionParameterImpl params = (ActionParameterImpl) E.getActionParameter();
        params.setActionName("WApplyDefinedPropsAction");
        // Without a document tag jrd_objdef is set to null, so the JSON left by the last component
        // step is not read as a document tag.
        if (docDef != null) {
            params.setParameter("jrd_objdef", docDef.toString());
        } else {
            params.setParameter("jrd_objdef", (Object) null);
        }
        // jrd_idsz is set only when there are titles. For example, two titles give jrd_idsz 2 with
        // keys jrd_comp_title0 and jrd_comp_title1.
        int idx_sz = idsz.size();
        if (idx_sz > 0) {
            params.setParameter("jrd_idsz", idx_sz);
            for (int i = 0; i < idx_sz; i++) {
                params.setParameter("jrd_comp_title" + i, idsz.get(i));
            }
        }
        try {
            this.ctx.getActionFactory(this.E.getModuleName()).createAction(this.E).doAction();
            return (ActionResultImpl) this.E.getResult();

        } catch (WRException e) {
            throw e;

        } catch (Throwable err) {
            throw new WRException(16711681, err);

        } finally {
            params.setActionName("SubmitWizardAction");
        }
    }
}

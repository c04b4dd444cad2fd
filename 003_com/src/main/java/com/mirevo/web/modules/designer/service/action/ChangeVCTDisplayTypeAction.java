/*
 * Changes how a VCT component is displayed. _doAction sends the component name, the requested
 * display type, the sheet and the engine key to doAction0 with OP 150. It then lays out that
 * component again with preLayout and returns doAction0's result only if the layout succeeds.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.service.Logger;

import java.util.Hashtable;

public class ChangeVCTDisplayTypeAction extends AbstractAction {

    protected ActionResult _doAction(ActionParameter ap) {
        VAEngineImpl eng = null;
        eng = super.getVAEngine((String) ap.getRequestParameter("jrd_vcid"));
        WebReport wr = eng.getWebReport();
        String compName = (String) ap.getRequestParameter("jrd_comp");
        // Must be a non-null Integer, because Hashtable.put rejects null values.
        Integer displayType = (Integer) ap.getRequestParameter("jrd_vct_display_type");
        Hashtable params = new Hashtable();
        params.put("rpt_set_id", wr.getID().toString());
        params.put("rpt_name", wr.getCurrentReportSheet());
        params.put("comp_name", compName);
        params.put("display_type", displayType);
        params.put("engine_keyword", eng.getEngineKey());
        params.put("OP", 150);
        ActionResultImpl aRs = super.doAction0(params, eng);

        // Runs regardless of doAction0's outcome, so a layout failure replaces even a successful
        // result with an error.
        try {
            eng.preLayout(compName, null);
        } catch (IllegalArgumentException e) {
            WRException wre = new WRException(458753, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        } catch (Exception e) {
            final WRException wre = new WRException(16711681, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }

        return aRs;
    }
}

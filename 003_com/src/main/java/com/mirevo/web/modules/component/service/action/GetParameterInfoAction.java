/*
 * Parses report and catalog resource definitions from jrd_report and jrd_catalog, creates report
 * info for them with the user info, and returns a JSON array holding one array of parameter infos
 * per sheet. A catalog wrapper attached as "catWrap" has its catalog freed before the JSON is
 * built. Parse errors, JSON errors and other throwables are each wrapped in a WRException with its
 * own code, while a WRException passes through unchanged.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SheetInfo;
import com.mirevo.web.modules.resource.service.util.CatalogWrapper;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

import java.util.Collection;
import java.util.Iterator;

public class GetParameterInfoAction extends AbstractAction {

    @Override
    protected ActionResult _doAction(ActionParameter actionParameter) {
        String reportStr = (String) actionParameter.getParameter("jrd_report");
        String catalogStr = (String) actionParameter.getRequestParameter("jrd_catalog");
        ResourceDef reportDef;
        ResourceDef catalogDef;
        try {
            reportDef = ResourceDef.parse(reportStr);
            catalogDef = ResourceDef.parse(catalogStr);
            reportStr = null;
            catalogStr = null;
        } catch (JSONException e) {
            throw new WRException(196610, e);
        }

        JSONArray jsonResult = null;
        try {
             ReportInfoImpl reportInfo = ResourceKit.createReportInfo(
                    E.getUserInfo(), reportDef, catalogDef, true, false);

             // The catalog is freed before toJSONArray runs, so any step that needs the catalog
             // has to come before this point.
             CatalogWrapper bcw =
                 (CatalogWrapper) reportInfo.getAttachedObject("catWrap");
             if (bcw != null)
                 bcw.catalog.free();

             jsonResult = toJSONArray(reportInfo);
        } catch (WRException wre) {
            throw wre;
        } catch (JSONException e) {
            throw new WRException(196609, e);
        } catch (Throwable t) {
            throw new WRException(16711681, t);
        }

        ActionResultImpl result = new ActionResultImpl();
        ResultObjectImpl resultObj = new ResultObjectImpl(jsonResult);
        result.setResultObject(resultObj);

        return result;
    }

    /**
     * Builds one inner array per sheet in the order the collection iterates. Two sheets holding 3
     * and 0 parameter infos yield [[p1,p2,p3],[]].
     */
    private JSONArray toJSONArray(ReportInfo reportInfo) throws JSONException {
        JSONArray sheets = new JSONArray();
        Collection c = reportInfo.getSheetInfos();
        for (Iterator it = c.iterator(); it.hasNext();) {
            SheetInfo sheet = (SheetInfo) it.next();
            sheets.put(JSONArray.listToJSONArray(sheet.getParameterInfos()));
        }
        return sheets;
    }

}

/*
 * Changes the user's NLS flag, language and country, applies the new locale to reports, parameter
 * engines and parameter forms, refreshes, and stores the locale as a user preference. The user
 * properties are written first, and the NLS parameter and report locale are read only after that.
 * For the web-report product there is one structured engine, and the reply lists its single report
 * set. Otherwise each non-URL-frame engine in the set is updated and refreshed, and default
 * dashboard gadgets with filter-control definitions are added to the list. buildComponentResults
 * then creates the per-report-set entries.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.ResultSet;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.ParameterFormEngine;
import com.mirevo.web.modules.component.service.URLFrameLCEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.rptservice.api.exception.JRScheduleException;
import jet.util.nls.NLSApplyParam;

public class ChangeAvailNLSAction extends AbstractAction {
    protected ActionResult _doAction(ActionParameter actionPara) {
        //"enableNLS" might be Boolean type or String(true or false)
        Object enNlsFlag = actionPara.getRequestParameter("enableNLS");
        String lang = (String) actionPara.getRequestParameter("jrd_lang");
        String country = (String) actionPara.getRequestParameter("jrd_country");

        if(getProductType() == ResourceTypes.PROD_WEBREPORT.intType()) {
            AbStructuredEngine engine = getStructuredEngine();
            WebReport webReport = engine.getWebReport();
            UserInfo userInfo = engine.getUserInfo();

            // Boolean.valueOf gives true only for "true" in any case, and any other string gives
            // false. Non-string values are stored unchanged. A null flag keeps the earlier
            // setting.
            if(enNlsFlag != null) {
                if (enNlsFlag instanceof String)
                    userInfo.setProperty("enableNLS", Boolean.valueOf((String)enNlsFlag));
                else
                    userInfo.setProperty("enableNLS", enNlsFlag);
            }

            // A missing language or country keeps the value already stored for the user.
            if (lang != null) userInfo.setProperty("rpt_lang", lang);
            if (country != null) userInfo.setProperty("rpt_country", country);

            //Update locale for pages
            NLSApplyParam nlsp = ((StudioEngine)engine).getNLSParam();

            webReport.setNLS(nlsp);
            webReport.syncWebRptSet();
            webReport.updateReportInfo(engine, true);

            // The parameter engine and every form in formMap get the same report locale, so the
            // report, its parameters and its forms all use one locale.
            engine.getParameterEngine().setLocale(userInfo.getRptLocale(), nlsp);
            Map formMap = engine.getFormMap();
            Iterator itr = formMap.keySet().iterator();
            while(itr.hasNext()) {
                String key = (String)itr.next();
                ParameterFormEngine pfe = (ParameterFormEngine)formMap.get(key);
                pfe.setLocale(userInfo.getRptLocale());
            }

            //Refresh Report
            try {
                // If the refresh fails, the user properties and report settings changed above stay
                // changed, and the preference is not saved.
                engine.getJetEngine().refresh();
            } catch (JRScheduleException e) {
                WRException wre = new WRException(327682, e);
                Logger.logE(wre);
                return new ActionResultImpl(wre);
            }

            ResultObjectImpl objimpl = new ResultObjectImpl();
                List rptSets = new ArrayList();
                // The reply names one report set, the id from E.getRptsetID(), and its ResultSet
                // is stored under that same id.
                rptSets.add(E.getRptsetID());

            objimpl.put("rptsets", rptSets);
                ResultSet rs = new ResultSet();
                objimpl.put(E.getRptsetID(), rs);

                    // The first entry is level 0 with op 2 for the current sheet and carries that
                    // sheet's object. The second entry, below, has op 4 and level 4.
                    ComponentActionResult result= new ComponentActionResult();
                    rs.addResult(result);

                    String curReport = webReport.getCurrentReportSheet();
                    result.setLevel(0);
                    result.setName(curReport);
                    result.setOp(2);
                    result.setSelfT(webReport.nameToWebRptObject(curReport));

                    //Report info
                    result = new ComponentActionResult();
                    result.setOp(4);
                    result.setLevel(4);

                    rs.addResult(result);

            ActionResultImpl rs1 = new ActionResultImpl();
            rs1.setResultObject(objimpl);

            // The locale is saved under "profile_nls_locale" only when the built result reports
            // OK.
            if(rs1.isOK()) {
                JSONObject jsonObj = new JSONObject();
                String locale_s = userInfo.getRptLocale().toString();
                jsonObj.put("profile_nls_locale", locale_s);

                try {
                    PreferenceKit.setUserPreference(userInfo, null, jsonObj);
                } catch (IOException e) {
                    // If saving the preference fails, an error result is returned, although the
                    // reports have already been switched and refreshed.
                    return new ActionResultImpl(new WRException(65537, e));
                }
            }

            return rs1;
        } else {
            // A set engine uses one shared UserInfo, so a single property update covers every
            // engine refreshed below.
            LCSetEngineImpl lcSetEngine = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
            Map lceMap = lcSetEngine.getLCEngineMap();

            List rptSets = new ArrayList();

            UserInfo userInfo = lcSetEngine.getUserInfo();
            if(enNlsFlag != null) {
                if (enNlsFlag instanceof String)
                    userInfo.setProperty("enableNLS", Boolean.valueOf((String)enNlsFlag));
                else
                    userInfo.setProperty("enableNLS", enNlsFlag);
            }

            if (lang != null) userInfo.setProperty("rpt_lang", lang);
            if (country != null) userInfo.setProperty("rpt_country", country);

            Iterator itr = lceMap.keySet().iterator();
            while (itr.hasNext()) {
                String id = (String) itr.next();
                LCEngineImpl lcEngine = (LCEngineImpl) lceMap.get(id);

                // URL-frame engines are neither updated nor added to rptSets.
                if (lcEngine instanceof URLFrameLCEngineImpl) continue;
                WebReport webReport = lcEngine.getWebReport();

                //Update locale for pages
                NLSApplyParam nlsp = lcEngine.getNLSParam();

                webReport.setNLS(nlsp);
                webReport.syncWebRptSet();
                webReport.updateReportInfo(lcEngine, true);

                lcEngine.getParameterEngine().setLocale(userInfo.getRptLocale(), nlsp);
                Map formMap = lcEngine.getFormMap();
                Iterator itr1 = formMap.keySet().iterator();
                while(itr1.hasNext()) {
                    String key = (String)itr1.next();
                    ParameterFormEngine pfe = (ParameterFormEngine)formMap.get(key);
                    pfe.setLocale(userInfo.getRptLocale());
                }

                // The id is added before the refresh. If one engine's refresh fails, the whole
                // action returns an error; engines earlier in map order stay refreshed, and later
                // ones are left untouched.
                rptSets.add(id);

                //Refresh Report
                try {
                    lcEngine.getJetEngine().refresh();
                } catch (JRScheduleException e) {
                    WRException wre = new WRException(327682, e);
                    Logger.logE(wre);
                    return new ActionResultImpl(wre);
                }
            }

            //Update Dashboard
            Dashboard dsb = (Dashboard) proc.getFile(E.getAppID()).getFile(E.getProductID()).getAttribute("dsbObject");

            // Only default gadgets whose definition is a FilterControlDef are added, and ids
            // already listed are not added again.
            Iterator gadgetList = dsb.getAllGadgets().iterator();
            while (gadgetList.hasNext()) {
                Gadget gadget = (Gadget) gadgetList.next();

                if (gadget.isDefGadget()) {
                    if (gadget.getLCDef() instanceof FilterControlDef) {
                        String id = gadget.getId();
                        if (!rptSets.contains(id)) rptSets.add(id);
                    }
                }
            }

            ResultObjectImpl objImpl = buildComponentResults(rptSets, lcSetEngine);

            ActionResultImpl rs1 = new ActionResultImpl(objImpl);
            if(rs1.isOK()) {
                JSONObject jsonObj = new JSONObject();
                String locale_s = userInfo.getRptLocale().toString();
                jsonObj.put("profile_nls_locale", locale_s);

                try {
                    PreferenceKit.setUserPreference(userInfo, null, jsonObj);
                } catch (IOException e) {
                    return new ActionResultImpl(new WRException(65537, e));
                }
            }

            return rs1;
        }
    }

    /**
     * Builds the same two entries per report set as the web-report branch: a level-0, op-2 entry
     * for the current sheet and an op-4, level-4 report-info entry. Every id goes into "rptsets",
     * but an id with no engine, or with a URL-frame engine, gets no ResultSet. A gadget id without
     * a matching engine is one such case.
     */
    private ResultObjectImpl buildComponentResults(List rptSetList, LCSetEngineImpl lcSetEngine) {
        ResultObjectImpl objImpl = new ResultObjectImpl();

        objImpl.put("rptsets", JSONArray.listToJSONArray(rptSetList));
        Iterator ritr= rptSetList.iterator();
        while(ritr.hasNext()) {
            String rptsetID = (String) ritr.next();
            LCEngineImpl lcEngine = lcSetEngine.getLCEngine(rptsetID);
            // getLCEngine can return null for ids added from dashboard gadgets, and those ids are
            // skipped here.
            if(lcEngine == null || lcEngine instanceof URLFrameLCEngineImpl) continue;

            WebReport webReport = lcEngine.getWebReport();
            webReport.getWebRptSet();

                ResultSet rs = new ResultSet();
                objImpl.put(rptsetID, rs);

                    ComponentActionResult result= new ComponentActionResult();
                    rs.addResult(result);

                    String curReport = webReport.getCurrentReportSheet();
                    result.setLevel(0);
                    result.setName(curReport);
                    result.setOp(2);
                    result.setSelfT(webReport.nameToWebRptObject(curReport));

                    //Report info
                    result = new ComponentActionResult();
                    result.setOp(4);
                    result.setLevel(4);

                    rs.addResult(result);
        }

        return objImpl;
    }
}

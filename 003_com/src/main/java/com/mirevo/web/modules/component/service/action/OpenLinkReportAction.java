/*
 * Opens the report that a link on a clicked component points to, as a new report set built beside
 * the current one. The link definition is taken from the request and resolved against the
 * component and its data container. It then builds a new report info, WebReport, NLS engine and
 * StudioEngine for the target, carries properties, parameters, linked values and style across, and
 * records the parent–child relation. A target of 2 keeps the new report inside the current app and
 * process directory; every other target opens it under a fresh app ID in the terminal's own
 * directory. The new engine is registered, and the result returns its PID, app ID and report IDs.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.SimpleLinkDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.NLSEngineImpl;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DCScope;
import com.mirevo.web.modules.component.service.util.EngineValueInfo;
import com.mirevo.web.modules.component.service.util.LinkKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.component.service.util.ParamDescShareProviderImpl;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import com.mirevo.web.service.ActionEnvImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.RelationTable;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;
import com.mirevo.web.vfs.VFileFilter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.crd.ApplyCubeListenerImpl;
import jet.server.intf.jrs.ExResourceManager;
import jet.util.link.LinkTransmissionToolkit;
import jet.util.link.PropValueProvider;

public class OpenLinkReportAction extends AbstractAction {
    /**
     * Only a link-definition parse failure is logged and returned as an error result; permission
     * and property-transmission failures later in the method are thrown as WRException instead.
     */
    @Override
    public ActionResultImpl _doAction(final ActionParameter parameter) throws WRException {
        JetRptReport retObj = null;
        // jrd_objdef may arrive as a JSONObject, as a JSON string, or already as a SimpleLinkDef;
        // any other non-null type fails the cast.
        final Object osrcDef = parameter.getRequestParameter("jrd_objdef");
        SimpleLinkDef srcDef;
        try {
            if (osrcDef instanceof JSONObject) {
                srcDef = SimpleLinkDef.parse((JSONObject) osrcDef);
            }
            else if (osrcDef instanceof String) {
                srcDef = SimpleLinkDef.parse((String) osrcDef);
            }
            else {
                srcDef = (SimpleLinkDef) osrcDef;
            }
        }
        catch (JSONException e) {
            final WRException we = new WRException(196610, (Throwable) e);
            Logger.logE(we);
            return new ActionResultImpl(we);
        }
        final UserInfo user = E.getUserInfo();
        final String field = (String) parameter.getRequestParameter("jrd_comp");
        final AbStructuredEngine engine = super.getStructuredEngine();
        final WebReport srcWebReport = engine.getWebReport();
        final ReportInfoImpl srcReportInfo = srcWebReport.getReportInfo();
        final JetRptReport jetReport = srcWebReport.getJetRptSet().getCurReport();
        // jrd_comp names the clicked component, which is looked up in the source set's current
        // report.
        final JetRptObject jetObject = (JetRptObject) jetReport.nameToObject(field);
        LinkDef linkDef = new LinkDef(field);
        // The nearest enclosing data container supplies the scope used to resolve the link and,
        // later, the style text that can be passed on.
        final IDataContainer jdc = (IDataContainer) TemplateKit.getMatchedParentComponent(jetObject,
                TemplateKit.DCs);
        final DCScope dcScope = new DCScope(jdc, srcWebReport);
        int target = srcDef.getTarget();
        // Outside the web report product, target is forced to 0, so the new report always takes
        // the separate-app branches below.
        if (this.getProductType() != ResourceTypes.PROD_WEBREPORT.intType()) {
            target = 0;
        }
        // A conditional link already carries its LinkDef; otherwise it is resolved from the
        // component, and for chart containers it is first parsed from the raw jrd_objdef parameter
        // string.
        if (srcDef.isConditionalLink()) {
            linkDef = srcDef.getLinkDef();
        }
        else {
            if (jdc instanceof JetRptChartPlatform) {
                linkDef = LinkDef.parse(parameter.getAllParameters().getProperty("jrd_objdef"));
            }
            linkDef = LinkKit.getLinkDef(linkDef, dcScope, jetObject, null, null);
        }
        final ResourceDef reportDef = linkDef.getLinkReportDef();
        // Catalog-relative paths need permission 8 for the current user. Real file paths skip this
        // check.
        if (!reportDef.isRealPath()) {
            final String path = reportDef.getPath();
            final ExResourceManager erm = ResourceKit.getResourceManager();
            if (!ResourceKit.hasPermission(user, path, 8, erm)) {
                throw new WRException(262167, FileUtil.getFileName(path));
            }
        }
        // The parent report set ID is read before any setJRIDs call can change E, because the
        // target-2 relation needs it as the parent.
        final String parentRptsetId = E.getRptsetID();
        // This single new ID names the report set in the NLS path, the relation table, the engine
        // IDs, the VFS directory and the result.
        final ID newRptsetId = Tools.getUniqueID();
        final String rptsetId = newRptsetId.toString();
        String url = reportDef.getPath();
        if (!reportDef.isRealPath()) {
            url = ResourceKit.getRealPath(url, user);
        }
        String appId = E.getAppID();
        // Target 2 reuses this action's process directory and app ID; other targets use the
        // terminal directory named in the link and a new unique app ID.
        VFile termialDir = this.proc;
        if (target != 2) {
            termialDir = vfs.getProc().getFile(srcDef.getTermialID().toString());
            appId = TemplateKit.getUniqueAppId("jreport-webstudio");
        }
        // The NLS engine is keyed by the path app/webreport/rptsetId, for example
        // "a1/webreport/x9" when appId is "a1" and rptsetId is "x9".
        final NLSEngineImpl nlsEngine = NLSKit.getNLSEngine(user, termialDir, appId + "/" + "webreport" + "/" + rptsetId, url,
                srcWebReport.getReportInfo()
                        .getCatalogResourceDef()
                        .getRealPath());
        final ReportInfoImpl newReportInfo = this.createLinkedReportInfo(srcReportInfo, linkDef);
        // The target report starts with no unsaved changes.
        newReportInfo.setIsDirtyReport(false);
        final WebReport tgtWebReport = ResourceKit.createWebReport(newReportInfo);
        tgtWebReport.setOpenSheets(newReportInfo.getAllSheetsName());
        newReportInfo.setRptsetId(rptsetId);
        nlsEngine.setWebReport(tgtWebReport);
        try {
            // Properties named in the link are copied from the source report, read through the
            // current sheet's provider, into the target's current report; a schedule failure
            // becomes WRException 327682.
            final PropValueProvider provider = engine.getJetEngine()
                    .getPropValueProvider(engine.getCurrentReportSheet());
            LinkTransmissionToolkit.doPropetyTransmission(LinkKit.makeTransmitItems(linkDef), jetReport, provider,
                    tgtWebReport.getJetRptSet()
                            .getCurReport(),
                    true);
        }
        catch (JRScheduleException e) {
            throw new WRException(327682, (Throwable) e);
        }
        // The new engine inherits the source engine's environment before it gets its own NLS
        // engine and user.
        final StudioEngine newEngine = this.createStudioEngine(tgtWebReport, parameter.getAllParameters());
        newEngine.setNLSEngine(nlsEngine);
        newEngine.setUserInfo(user);
        final String currentSheet = tgtWebReport.getCurrentReportSheet();
        final CatalogKey ck = tgtWebReport.getCatalogID();
        final RelationTable rt = tgtWebReport.getRelationTable();
        // With target 2, the new set becomes a child of the current set in the source relation
        // table, which the target then shares, and link paths are refreshed on both reports.
        // Otherwise the new set is recorded as a root with a null parent, in its own table and in
        // a new one.
        if (target == 2) {
            final Properties contextParam = new Properties();
            contextParam.put("relation", "link");
            contextParam.put("rptsetName", newReportInfo.getDisplayName());
            contextParam.put("reportName", newReportInfo.getCurrentSheetName());
            final ID parentId = Tools.parseID(parentRptsetId);
            final ID childId = newRptsetId;
            final RelationTable parentRT = srcWebReport.getRelationTable();
            super.addRelation(parentRT, parentId, childId, contextParam);
            srcWebReport.updateLinkPath(engine.getNLSEngine());
            tgtWebReport.setRelationTable(parentRT);
            tgtWebReport.updateLinkPath(nlsEngine);
        }
        else {
            final Properties contextParam = new Properties();
            contextParam.put("relation", "main");
            contextParam.put("rptsetName", newReportInfo.getDisplayName());
            contextParam.put("reportName", newReportInfo.getCurrentSheetName());
            final ID parentId = null;
            final ID childId = newRptsetId;
            rt.addRelation(parentId, childId, contextParam);
            super.addRelation(new RelationTable(), parentId, childId, contextParam);
        }
        // Cube changes are reported against the source report's catalog key and report name.
        newEngine.setApplyCubeListener(ApplyCubeListenerImpl.newInstance(
                srcWebReport.getCatalogRKey(), srcWebReport.getReportInfo()
                        .getReportName(),
                1, null, user.getUserID()));
        // effectiveParams stays null when the target has no parameters or when parameter
        // initialisation returns no map.
        String[] effectiveParams = null;
        // The target's parameter engine shares parameter descriptions with the source engine.
        final ParamDescShareProviderImpl provider2 = new ParamDescShareProviderImpl(engine);
        newEngine.initParameterEngine(provider2);
        final ParameterEngine paraEngine = newEngine.getParameterEngine();
        if (paraEngine.hasParameters()) {
            final KVMapDef aliasMap = srcDef.getParameters();
            final KVMapDef registeredMap = srcDef.getPrefs();
            // The merged values are converted using the target's parameter infos and the user's
            // locale, then initialised with the current time.
            final KVMapDef finalMap = this.mergeParameters(aliasMap, registeredMap);
            final WebReport tWebReport = newEngine.getWebReport();
            final Map effectiveParamMap = paraEngine.initParameters(
                    TemplateKit.changeParamStrMap(finalMap,
                            paraEngine.getReportParamInfos(tWebReport.getCatalog(), tWebReport.getJetRptSet(),
                                    newEngine.getCurrentReportSheet(), null),
                            user.getLocale()),
                    new Timestamp(System.currentTimeMillis()));
            if (effectiveParamMap != null) {
                effectiveParams = (String[]) effectiveParamMap.keySet()
                        .toArray(new String[effectiveParamMap.size()]);
            }
        }
        // The values the link passes on are built from the source report and the clicked field's
        // conditions; they are applied once the linked engine exists.
        final EngineValueInfo lvInfo = LinkKit.buildLinkedValueInfo(jetReport, field, linkDef,
                srcReportInfo.getResourceMap(), srcDef.getConditions(), engine.getUserInfo());
        final String styleText = dcScope.getStyle();
        // Style is copied only when the data container has non-blank style text and the link asks
        // for style transfer.
        if (styleText != null && styleText.trim()
                .length() != 0 && linkDef.isTransferStyle()) {
            ObjectLogicFactory.getViewLogic()
                    .applyDynamicStyle(tgtWebReport.getJetRptSet()
                            .getCurReport(), styleText, false);
        }
        // For a separate app, a new action environment is created for the engine's PID; j$vm_app
        // must be set before checkEnv so the environment resolves under the new app ID.
        if (target != 2) {
            newEngine.setJRIDs(srcDef.getTermialID()
                    .toString(), appId, "webreport", newRptsetId.toString());
            final ActionEnvImpl env = new ActionEnvImpl(this.ctx, newEngine.getpId(), parameter);
            parameter.setParameter("j$vm_app", appId);
            env.checkEnv();
            env.setJRIDs("webreport", rptsetId, currentSheet, ck);
            env.getRptsetDir()
                    .setAttribute("engine", (Object) newEngine);
        }
        else {
            newEngine.setJRIDs(E.getPID(), appId, "webreport", newRptsetId.toString());
            E.setJRIDs("webreport", rptsetId, currentSheet, ck);
            // Among the product's report set directories, other than temp and catalog, only the
            // one named after the new set is marked active.
            final List rptsetDirs = E.getProductDir()
                    .listFiles((VFileFilter) new VFileFilterImpl());
            final VFile topDir = null;
            for (int i = 0, stub = rptsetDirs.size(); i < stub; ++i) {
                final VFile file = (VFile) rptsetDirs.get(i);
                if (file.getName()
                        .equals(rptsetId)) {
                    file.setAttribute("__active__", Boolean.valueOf(true));
                }
                else {
                    file.setAttribute("__active__", Boolean.valueOf(false));
                }
            }
            E.getProductDir()
                    .getFile(rptsetId)
                    .setAttribute("engine", (Object) newEngine);

        }
        // The linked engine starts from the object the link belongs to: the named field instance
        // for a conditional link, the chart's link object for a chart, and the clicked component
        // otherwise.
        if (srcDef.isConditionalLink()) {
            newEngine.initLinkedJetEngine((JetRptObject) jetReport.nameToObject(linkDef.getFieldInstName()));
        }
        else {
            JetRptObject targetJetObj = null;
            if (jetObject instanceof JetRptChartPlatform) {
                targetJetObj = (JetRptObject) LinkKit.getChartLinkObject(linkDef, (JetRptChartPlatform) jetObject);
            }
            else {
                targetJetObj = jetObject;
            }
            newEngine.initLinkedJetEngine(targetJetObj);
        }
        // The WebReport is synced only after the linked engine exists, because its NLS, column map
        // pool and DC critical data come from that engine.
        tgtWebReport.setNLS(newEngine.getNLSParam());
        tgtWebReport.syncWebRptSet();
        tgtWebReport.setRuntimeColMapPool(newEngine.getJetEngine()
                .getRptSetFullInfo()
                .getReportFullInfo(tgtWebReport.getCurrentReportSheet())
                .getRuntimeColMapPool());
        tgtWebReport.updateDCCritical(newEngine);
        try {
            // Linked values are applied using the source engine's parameter buffer and catalog,
            // with effectiveParams naming the parameters already set on the target.
            newEngine.getJetEngine()
                    .changeLinkReportValues(lvInfo, engine.getParamBuf(), effectiveParams,
                            engine.getWebReport()
                                    .getCatalog());
        }
        catch (JRScheduleException e2) {
            throw new WRException(327682, (Throwable) e2);
        }
        newEngine.registerTask();
        // Once registered, the link definition's conditions, parameters and prefs are cleared so
        // they are not reused.
        srcDef.setConditions((KVMapDef) null);
        srcDef.setParameters((KVMapDef) null);
        srcDef.setPrefs((KVMapDef) null);
        engine.registerInteractiveReportTask();
        final ActionResultImpl result = new ActionResultImpl();
        result.setPID(newEngine.getpId());
        result.setAppID(appId);
        result.setJRIDs("webreport", newRptsetId.toString(), currentSheet);
        return result;
    }

    /**
     * The linked report info keeps the source owner and catalog, takes its report from the link
     * definition, and is flagged as a linked report.
     */
    private ReportInfoImpl createLinkedReportInfo(final ReportInfoImpl reportInfo, final LinkDef linkDef) throws WRException {
        final ResourceDef catDef = reportInfo.getCatalogResourceDef();
        final ResourceDef rptDef = linkDef.getLinkReportDef();
        final ReportInfoImpl info = ResourceKit.createReportInfo(reportInfo.getOwner(), rptDef, catDef);
        info.setIsLinkedReport(true);
        return info;
    }

    /**
     * The map argument is not read; the engine is built on the target WebReport and receives the
     * source engine's environment.
     */
    private StudioEngine createStudioEngine(final WebReport tgtWebReport, final Map map) {
        final AbStructuredEngine srcEngine = super.getStructuredEngine();
        final StudioEngine engine = new StudioEngine(tgtWebReport);
        srcEngine.copyEngineEnv(engine);
        return engine;
    }

    /**
     * Builds the parameter map for the linked report. registeredMap maps a short key to a full
     * name, and the value is looked up in aliasMap under that full name. For example, registered
     * {p: "R.p"} with alias {"R.p": 5, q: 7} gives {p: 5, q: 7}. If aliasMap is null, the result
     * is empty; if registeredMap is null, aliasMap's values are taken as they are.
     */
    private KVMapDef mergeParameters(final KVMapDef aliasMap, final KVMapDef registeredMap) {
        final KVMapDef effectiveMap = new KVMapDef();
        if (aliasMap == null) {
            return effectiveMap;
        }
        // Full names used by registered keys are queued so the second pass does not add them again
        // under their full names.
        final List removeQueue = new ArrayList();
        Set<String> alias = registeredMap == null ? new HashSet<String>() : (Set<String>) registeredMap.keySet();
        for (String key : alias) {
            final String fullName = (String) registeredMap.get(key);
            removeQueue.add(fullName);
            final Object value = aliasMap.get(fullName);
            if (value != null) {
                effectiveMap.put(key, value);
            }
            else {
                // A registered key whose full name has no value still appears, with an empty
                // string.
                effectiveMap.put(key, "");
            }
        }
        // aliasMap is changed in place: consumed full names are removed from the caller's map.
        for (int i = 0, stub = removeQueue.size(); i < stub; ++i) {
            final String fullName = (String) removeQueue.get(i);
            aliasMap.remove(fullName);
        }
        // Remaining alias entries are copied as they are and can overwrite a registered key of the
        // same name. For example, registered {p: "R.p"} with alias {"R.p": 5, p: 9} ends with p =
        // 9.
        alias = (Set<String>) aliasMap.keySet();
        for (String tmpKey : alias) {
            Object value = aliasMap.get(tmpKey);
            if (value == null) {
                value = "";
            }
            effectiveMap.put(tmpKey, value);
        }
        return effectiveMap;
    }

    /**
     * Skips the temp and catalog directories, whatever their case, so only report set directories
     * are listed.
     */
    static class VFileFilterImpl implements VFileFilter {

        @Override
        public boolean accept(final VFile file) {
            return !"temp".equalsIgnoreCase(file.getName()) && !"catalog".equalsIgnoreCase(file.getName());
        }

    }

}

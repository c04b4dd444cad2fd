/*
 * Brings dashboards with a serial below DASH_VERSION_CURRENT up to the current format by rewriting
 * the field and business view names stored in their gadgets, and can save the result back. upgrade
 * checks the serial and saves, while upgradeEscalade makes one pass over the gadgets. For each
 * resource gadget that pass resolves its LC and catalog, loads its report set and rewrites the
 * filter and sort action expressions in its action state. Catalogs are loaded once per catalog
 * path into a map shared across the pass, and filter control gadgets are handled only afterwards
 * because they find their catalogs in that map. The Dashboard is changed in place.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LCDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.beans.create.FieldDef;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.ExpressionService;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.dashboard.service.util.DashboardPreserver;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.jetc.ReadFailureException;
import jet.lc.LCObject;
import jet.reportset.JetRptReportSet;
import jet.server.api.RptServerException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.universe.businesslogic.impl.UpgradedUnifiedBusinessView;
import jet.upgrade.JUpgradeException;
import jet.upgrade.UpgradeBV;
import jet.upgrade.UpgradeExpression;

public class DashboardUpgrade {
    public final static int DASH_VERSION_ESCALADE = 65793; // 0x010101
    /**
     * Dashboards whose serial is below this value are upgraded; all others pass through upgrade
     * untouched.
     */
    public final static int DASH_VERSION_CURRENT = DASH_VERSION_ESCALADE;

    /**
     * version is only stamped on the upgraded dashboard, never compared, and each call starts with
     * an empty in-memory catalog cache. A ResourceDef with a real path is written straight to its
     * full path. Otherwise it goes through ResourceKit.saveAs with write-over into the folder part
     * of its path, carrying the folder's ResourceDef and vmPid in the attached JSON.
     */
    public static Dashboard upgrade(Dashboard dsb, String vmPid, UserInfo u, int version, boolean save) {
        int dsbVersion = dsb.getSerial();
        if (dsbVersion < DASH_VERSION_CURRENT) {
            Dashboard upgraded = upgradeEscalade(dsb, u, new MemvDir(null, "/catalog/"));
            upgraded.setSerial(version);
            if (save) {
                DashboardPreserver dp;
                ResourceDef rd = dsb.getResourceDef();
                if (rd.isRealPath()) {
                    dp = new DashboardPreserver();
                    dp.saveTo(upgraded, rd.getFullPath());
                } else {
                    String tgtFolder = FileUtil.getFilePath(rd.getPath());
                    String fileName = FileUtil.getFileName(rd.getPath());
                    SaveAsDef sad = new SaveAsDef();
                    sad.setName(fileName);
                    sad.setWriteOver(true);
                    sad.setTargetFolder(tgtFolder);
                    ResourceDef tagRes = ResourceKit.createResourceDef(u, tgtFolder);
                    JSONObject attachedObject = new JSONObject();
                    sad.setAttachedObject(attachedObject);
                    attachedObject.put("tagRes", tagRes);
                    attachedObject.put("dsbId", vmPid);
                    ResourceKit.saveAs(sad, u, upgraded);
                }
            }
            // upgradeEscalade returns the same object it was given, so dsb and upgraded refer to
            // one dashboard.
            dsb = upgraded;
        }
        return dsb;
    }

    /**
     * Upgrade escalade version dashboard to current newest version.
     * 
     * @param dash
     *            Dashboard object represent the dashboard.
     * @param u
     *            UserInfo object represent the login user.
     * @param dir
     *            VFile object represent the catalog reference cache.
     */
    public static Dashboard upgradeEscalade(Dashboard dash, UserInfo u, VFile dir) {
        long start = System.currentTimeMillis();
        final List<Gadget> gadgets = dash.getAllGadgets();
        Map<String, JetRptReportSet> rsets = new HashMap<String, JetRptReportSet>();
        HashMap<String, JetUUniverse> catalogs = new HashMap<String, JetUUniverse>();
        Map<String, String> gadgetCats = new HashMap<String, String>();
        String gadgetId;
        try {
            List<Gadget> filterGadgets = new ArrayList<Gadget>();
            for (Gadget g : gadgets) {
                LCDef lcDef = g.getLCDef();
                // Resource gadgets: an embedded resource is first converted to an LC resource and
                // then refreshed from the server, and its catalog is used both to load the report
                // set and to rewrite the actions.
                if (g.isResGadget()) {
                    KVMapDef actionStateMapDef = g.getActionState();
                    ResourceDef lcres = g.getLCRes();
                    if (lcres.isEmbeddedResource()) {
                        lcres = ResourceKit.convertDC2LC(u, lcres);
                    }
                    ResourceDef lcRes;
                    try {
                        lcRes = ResourceKit.updateResourceDef(u, lcres, null);
                    } catch (RptServerException e) {
                        WRException wr = new WRException(262164, e);
                        Logger.logW(wr);
                        throw wr;
                    }
                    ResourceDef catRes = resolveCatResource(u, lcRes);
                    // Gadgets sharing a catalog path reuse one loaded catalog through the catalogs
                    // map.
                    JetUUniverse dataSource = getOrCreateCatalog(u, catRes, dir, catalogs);
                    JetRptReportSet rset = loadRptSet(lcRes, dataSource, u);
                    gadgetId = g.getId();
                    rsets.put(gadgetId, rset);
                    gadgetCats.put(gadgetId, catRes.getPath());
                    // The gadget's action state map is rewritten in place; nothing is returned.
                    upgradeActions(actionStateMapDef, dataSource, rset, u);
                } else if (g.isDefGadget() && lcDef instanceof FilterControlDef) {
                    // Filter controls are deferred because they look up their catalogs by path in
                    // catalogs, which is complete only after every resource gadget is processed; a
                    // definition gadget of any other kind is left alone.
                    filterGadgets.add(g);
                }
            }
            for (Gadget _g : filterGadgets) {
                upgradeFilterControl(_g, catalogs);
            }
        } catch (WRException e) {
            // WRExceptions pass through as they are, while any other Throwable, Errors included,
            // is wrapped in a new WRException.
            throw e;
        } catch (Throwable e) {
            throw new WRException(16711681, e);
        }
        long time = System.currentTimeMillis() - start;
        Logger.logT("upgradeEscalade cost " + time);
        return dash;
    }

    /**
     * An RptServerException caused by a NoPrivilegeException is reported the same way as a direct
     * NoPrivilegeException, and any other server error gets its own code.
     */
    private static ResourceDef resolveCatResource(UserInfo u, ResourceDef lcRes) {
        ResourceDef catRes;
        try {
            catRes = ResourceKit.getCatResourceOfReport(u, lcRes);
        } catch (RptServerException e) {
            Throwable ec = null;
            if (e.getCause() instanceof NoPrivilegeException) {
                WRException wr = new WRException(262150, e);
                Logger.logW(wr);
                throw wr;
            } else {
                WRException wr = new WRException(262164, e);
                Logger.logW(wr);
                throw wr;
            }
        } catch (NoPrivilegeException e) {
            WRException wr = new WRException(262150, e);
            Logger.logW(wr);
            throw wr;
        } catch (UnknownResource e) {
            WRException wr = new WRException(262151, e);
            Logger.logW(wr);
            throw wr;
        }
        return catRes;
    }

    /**
     * Cached by catalog path, so within one upgradeEscalade call each path is loaded once. On a
     * miss, ResourceKit.getCatalog gets the path-version-modified key, the real file path and the
     * dir cache.
     */
    private static JetUUniverse getOrCreateCatalog(UserInfo u, ResourceDef catRes, VFile dir, Map<String, JetUUniverse> catalogs) {
        CatalogKeyImpl ck = new CatalogKeyImpl(catRes);
        String catFullPath = catRes.getRealPath();
        String catName = catRes.getPath();
        JetUUniverse dataSource = catalogs.get(catName);
        if (dataSource != null)
            return dataSource;

        dataSource = ResourceKit.getCatalog(dir, ck, catFullPath, u.getUserID());
        catalogs.put(catName, dataSource);
        return dataSource;
    }

    /**
     * Read failures and upgrade failures while loading the LC are both logged and rethrown with
     * the same code; the loaded LCObject is then converted into a report set for the user.
     */
    private static JetRptReportSet loadRptSet(ResourceDef lcres, JetUUniverse catalog, UserInfo u) {
        JetRptReportSet rset = null;
        LCObject lco = null;

        String lcFullPath = lcres.getRealPath();
        try {
            lco = ResourceKit.loadLCObject(lcFullPath, catalog, u.getUserID());
        } catch (ReadFailureException e) {
            WRException wr = new WRException(327693, e);
            Logger.logW(wr);
            throw wr;
        } catch (JUpgradeException e) {
            WRException wr = new WRException(327693, e);
            Logger.logW(wr);
            throw wr;
        }
        rset = TemplateKit.convertLCToRptSet(lco, u.getUserID());
        return rset;
    }

    /**
     * Upgrade the query names of a filter action expression to qualified
     * display names of the upgraded business view.
     * 
     * @param expr
     * @param catalog
     * @param qinfo
     * @param u
     * @return the upgraded expression, or null if it could not be upgraded
     */
    private static Expression upgradeFilterExpression(Expression expr, JetUUniverse catalog, QueryInfo qinfo, UserInfo u) {
        Expression newExpr = null;
        String dsName = qinfo.getDatasourceName();
        String blName = qinfo.getBLName();
        // The stored expression is turned into an IExpression so names can be replaced on it, and
        // it is converted back afterwards.
        IExpression ie = ExpressionService.transExpression(expr);
        UnifiedBusinessView ubv = catalog.getBV(dsName, blName);
        UpgradedUnifiedBusinessView ubvpr;
        // Only an upgraded business view records the old business and query names the rewrite
        // needs. For any other view, null is returned and the caller leaves that action as it was.
        if (ubv instanceof UpgradedUnifiedBusinessView) {
            ubvpr = (UpgradedUnifiedBusinessView) ubv;
            String bName = ubvpr.oldBusinessName.get();
            String qName = ubvpr.oldQueryName.get();
            int catType = ubvpr.oldBusinessType.intValue();
            HashMap map = new HashMap();
            try {
                UpgradeExpression.replaceQN2QDN(catalog, dsName, qName, 3, bName, ie, map);
                
                // These entries supply the user, catalog, business view and database to the
                // conversion back into an Expression.
                Map miscProp = new HashMap();
                miscProp.put("USER", u);
                miscProp.put("CAT", catalog);
                miscProp.put("BV", ubv);
                miscProp.put("DB", catalog.getDatabase(dsName));
                
                newExpr = ExpressionKit.transIExpression(ie, miscProp);
            } catch (ConditionException e) {
                // Conversion failures are logged as errors rather than thrown, leaving newExpr
                // null so the action is skipped.
                Logger.logE(new WRException(655362, e));
            } catch (DSException e) {
                Logger.logE(new WRException(458753, e));
            } 
        }
        return newExpr;
    }

    /**
     * Upgrade the field of a sort action expression to the qualified display
     * name of the upgraded business view.
     * @param expr
     * @param catalog
     * @param qinfo
     * @param u
     * @return the upgraded expression
     */
    private static Expression upgradeSortExpression(Expression expr, JetUUniverse catalog, QueryInfo qinfo, UserInfo u) {
        // Expects the field atom at the first child of the first child, and its inst name is
        // replaced in place; an expression with no children is returned unchanged. If the view is
        // not an upgraded one, getNewInstName gives null and that becomes the atom's inst name.
        if (expr.getExpressions().size() > 0) {
            //convert field
            Expression pExpr = (Expression) expr.getExpressions().get(0);
            Expression fExpr = (Expression) pExpr.getExpressions().get(0);
            Atom atom = fExpr.getAtom();
            String uuid = atom.getInstName();
            atom.setInstName(getNewInstName(catalog, qinfo.getDatasourceName(), qinfo.getBLName(), uuid));
        }
        return expr;
    }

    /**
     * Each field's catalog is found by its catName attribute in the map filled from resource
     * gadgets, and its new business view is built from the old query and business names. The field
     * is then rewritten to name that view's qualified display name, with its query name cleared.
     * Always returns true.
     */
    private static boolean upgradeFilterControl(Gadget g, Map<String, JetUUniverse> catalogs) {
        String _newInstName;
        long start = System.currentTimeMillis();
        List<FieldDef> _controls = ((FilterControlDef) g.getLCDef()).getFieldList();
        for (FieldDef fd : _controls) {
            JetUUniverse c = catalogs.get(fd.getAttributes().getProperty("catName"));
            String _fieldName = fd.getField().getInstName();
            String _dsName = fd.getField().getDataSourceName();
            UnifiedBusinessView origUBV = UpgradeBV.getNewBVObject(c, _dsName, fd.getField().getQueryName(),
                    3, fd.getField().getBusinessName());
            String bName = origUBV.getQualifyDisplayName();
            _newInstName = getUpgradedFieldName(c, origUBV, _dsName, bName, _fieldName);
            fd.getField().setQueryName("");
            fd.getField().setBusinessName(bName);
            fd.getField().setInstName(_newInstName);
        }
        long time = System.currentTimeMillis() - start;
        Logger.logT("upgradeFilterControlDef cost " + time);
        return true;
    }

    private static void upgradeActions(KVMapDef actionStateMapDef, JetUUniverse catalog, JetRptReportSet rset, UserInfo u) {
        int keyType;
        Set<String> keys = (Set<String>) actionStateMapDef.keySet();
        for (String key : keys) {
            // The type comes from the text after the last underscore, compared ignoring case:
            // g1_FilterAction gives FilterAction, type 1. A key with no underscore is compared
            // whole, and keys of any other type are skipped.
            String keySuffix = key.substring(key.lastIndexOf('_') + 1);
            if (keySuffix.equalsIgnoreCase("FilterAction"))
                keyType = 1;
            else if (keySuffix.equalsIgnoreCase("SortAction"))
                keyType = 2;
            else
                continue;
            // A stored value may be a JSONObject, a KVMapDef or a JSON string; any other type
            // stops the upgrade with a RuntimeException.
            Object JSONObj = actionStateMapDef.get(key);
            KVMapDef obj = null;
            if (JSONObj instanceof JSONObject) {
                obj = KVMapDef.parse((JSONObject) JSONObj);
            } else if (JSONObj instanceof KVMapDef) {
                obj = (KVMapDef) JSONObj;
            } else if (JSONObj instanceof String) {
                try {
                    obj = KVMapDef.parse((String) JSONObj);
                } catch (JSONException e) {
                    throw new WRException(196610, e);
                }
            } else {
                throw new RuntimeException("Unknown parameter object type " + JSONObj.getClass().getName());
            }
            String comp = (String) obj.get("jrd_comp");
            Object jsonExpr = obj.get("jrd_exp");
            Expression expr = null;
            // Entries without jrd_exp are left as stored.
            if (jsonExpr != null) {
                JSONObject exprJSON = null;
                try {
                    expr = Expression.parse(jsonExpr);
                } catch (JSONException e) {
                    throw new WRException(196610, e);
                }
                // The component's bound query supplies the data source and business view names
                // that the rewrite looks up.
                QueryInfo qinfo = getQueryInfo(comp, rset);
                if (keyType == 1) {
                    Expression filterExpr = upgradeFilterExpression(expr, catalog, qinfo, u);
                    if (filterExpr == null)
                        continue;
                    expr = filterExpr;
                } else if (keyType == 2) {
                    expr = upgradeSortExpression(expr, catalog, qinfo, u);
                }
                obj.put("jrd_exp", expr.toJSONObject());
                // The entry is written back as a JSONObject whatever type it was read as.
                actionStateMapDef.put(key, obj.toJSONObject());
            }
        }
    }

    /**
     * comp must name an IDataContainer in the report set that has a bound data set; its QueryInfo
     * gives the data source and business view names.
     */
    private static QueryInfo getQueryInfo(String comp, JetRptReportSet rptSet) {
        IDataContainer container = (IDataContainer) rptSet.nameToObject(comp);
        return container.getBindedDataSet().getQueryInfo();
    }

    /**
     * Uses the old query name, business type and business name recorded on an upgraded view to
     * find the node for the old inst name, and returns its qualified display name; any other view
     * gives null.
     */
    private static String getNewInstName(JetUUniverse c, String _dsName, String _qName, String _instName) {
        UnifiedBusinessView origUBV = c.getBV(_dsName, _qName);
        if (origUBV instanceof UpgradedUnifiedBusinessView) {
            UpgradedUnifiedBusinessView oubv = (UpgradedUnifiedBusinessView) origUBV;
            String bName = oubv.oldBusinessName.get();
            String qName = oubv.oldQueryName.get();
            int catType = oubv.oldBusinessType.intValue();
            return UpgradeBV.getUbvNodeByQualifyName(c, _dsName, qName, catType, bName, _instName)
                    .getQualifyDisplayName();
        }
        return null;
    }

    /**
     * Same lookup as getNewInstName, but on a view the caller has already built, as
     * upgradeFilterControl does.
     */
    private static String getUpgradedFieldName(JetUUniverse c, UnifiedBusinessView origUBV, String _dsName, String bName, String _instName) {
        if (origUBV instanceof UpgradedUnifiedBusinessView) {
            UpgradedUnifiedBusinessView oubv = (UpgradedUnifiedBusinessView) origUBV;
            String oBName = oubv.oldBusinessName.get();
            String qName = oubv.oldQueryName.get();
            int catType = oubv.oldBusinessType.intValue();
            return UpgradeBV.getUbvNodeByQualifyName(c, _dsName, qName, catType, oBName, _instName)
                    .getQualifyDisplayName();
        }
        return null;
    }
}

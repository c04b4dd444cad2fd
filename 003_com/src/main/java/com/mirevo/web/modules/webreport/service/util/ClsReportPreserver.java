package com.mirevo.web.modules.webreport.service.util;

import com.mirevo.api.objectmanager.Preserver;
import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.resource.service.util.ObjectKey;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.concurrent.ReadWriteLock;

import java.util.Map;
import java.util.Properties;

import jet.JException;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.util.ReportTools;
import jet.server.intf.jrs.ExResourceManager;
import jet.webreport.service.ResourceObject;

/**
 * Writes a report set to XML in the user's disk store, holding the path's write lock unless a
 * dep.deploy entry is present. When deploy properties are given, it then registers the resource
 * with the server's resource manager to get a new version and deletes the path derived from
 * jrs.deploy_from_file. Finally it builds a ResourceDef for dep.desPath at the resulting version,
 * with the user's permission. It stores that def on the dep.wrapper object and rekeys the wrapper
 * by its resource ID.
 */
public final class ClsReportPreserver implements Preserver {
    public void save(String reportPath, Object reportObj, Map env) throws JException {
        JetRptReportSet rptSet = ((RptSetDirectInfo) reportObj).getReportSet();
        String user = (String) env.get("dep.user");
        ReadWriteLock readWriteLock = null;
        if (!env.containsKey("dep.deploy")) { // Lock only when not deploying
            readWriteLock = ReadWriteLock.getReadWriteLock(reportPath);
        }
        // The unlock in the finally block uses the same null check, so the deploy path neither
        // locks nor unlocks.
        if (readWriteLock != null) {
            Logger.logT("B-tryLockForWriting: " + reportPath + " with " + readWriteLock);
            readWriteLock.tryLockForWriting();
            Logger.logT("A-tryLockForWriting: " + reportPath + " with " + readWriteLock);
        }
        try {
            ReportTools.saveToXml(ResourceKit.getResourceStoreByUser(user).getDiskStore(), rptSet, reportPath);
        } catch (Exception e) {
            throw new JException(e);
        } finally {
            if (readWriteLock != null) {
                Logger.logT("B-unlock: " + reportPath + " with " + readWriteLock);
                readWriteLock.unlockWrite();
                Logger.logT("A-unlock: " + reportPath + " with " + readWriteLock);
            }
        }
        ExResourceManager rm = (ExResourceManager) ServiceContext.getInstance().getJRRptServer().getResourceManager();
        String desPath = (String) env.get("dep.desPath");
        // dep.desVersion is unboxed to int, so the environment must hold an Integer there; a
        // missing entry throws NullPointerException.
        int oldVer = (Integer) env.get("dep.desVersion");
        Properties deployProps = (Properties) env.get("dep.deploy");
        // Without deploy properties, the caller's version is used as is; for example,
        // dep.desVersion 3 looks up path info for version 3.
        int currVer = oldVer;
        if (deployProps != null) {
            // Registration only happens after the XML save and its unlock have finished, and its
            // returned version replaces the caller's.
            currVer = rm.addResource(user, FileUtil.getFilePath(desPath), deployProps, null).getVersionNumber();
            FileUtil.deletePath(FileUtil.getFilePath(deployProps.getProperty("jrs.deploy_from_file")));
        }

        ResourceObject resObj = (ResourceObject) env.get("dep.wrapper");

        ResourceKit.ResourcePathInfo resourcePathInfo = ResourceKit.getReportPathInfo(desPath, currVer, false, user);
        ResourceDef reportDef = new ResourceDef(desPath, resourcePathInfo.version, false);
        reportDef.setLastModify(resourcePathInfo.lastModified);
        reportDef.setRealPath(resourcePathInfo.realPath);
        UserInfoImpl userInfo = new UserInfoImpl(user);
        reportDef.setPermission(ResourceKit.getPermission(userInfo, desPath, false, new ExResourceManager[]{rm}));
        resObj.putDependentInfo("dep.rptdef", reportDef);
        // The wrapper's key is replaced with the resource ID of the freshly built def, so it
        // matches the version just resolved.
        resObj.setKey(new ObjectKey(reportDef.getResourceID()));
    }

    public Object clone(Object o) {
        return (o instanceof RptSetDirectInfo) ? ((RptSetDirectInfo) o).cloneIt() : null;
    }
}

/*
 * Loads a report set for a path while holding that path's read lock, and returns it wrapped as
 * RptSetDirectInfo. The loaded set is deep-duplicated with names, given its own naming system and
 * full file name, and the loaded original is then freed. The result records the disk path and the
 * server path from __SERVER__. Any failure is rethrown as a JException.
 */
package com.mirevo.web.modules.webreport.service.util;

import com.mirevo.api.objectmanager.Loader;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.concurrent.ReadWriteLock;

import java.util.Map;

import jet.JException;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetInfoFactory;
import jet.rptservice.pub.PrincipalAttributes;
import jet.universe.JetUUniverse;

public final class ClsReportLoader implements Loader {
    public Object load(String reportPath, Map env) throws JException {
        JetRptReportSet rptSet = null;
        ReadWriteLock readWriteLock = ReadWriteLock.getReadWriteLock(reportPath);
        Logger.logT("B-tryLockForReading: " + reportPath + " with " + readWriteLock);
        // This is paired with unlockRead in the finally block, so the lock is released on both
        // success and failure.
        readWriteLock.tryLockForReading();
        Logger.logT("A-tryLockForReading: " + reportPath + " with " + readWriteLock);
        try {
            JetRptReportSet temp = ResourceKit.loadReportSet0(reportPath, (String) env.get("dep.user"), (JetUUniverse) env.get("JetUUniverse"));
            // Only the duplicate outlives this call; the set returned by loadReportSet0 is freed
            // once the copy is set up.
            rptSet = (JetRptReportSet) temp.deepDupWithName();
            rptSet.createNamingSystem();
            rptSet.setFullFileName(reportPath);
            temp.free(); 
            String server = (String) env.get("__SERVER__");
            PrincipalAttributes attrs = new PrincipalAttributes(rptSet);
            attrs.setDiskPath(reportPath);
            attrs.setServerPath(server);
            return RptSetInfoFactory.createRptSetDirectInfo(attrs);
        } catch (Exception e) {
            throw new JException(e);
        } finally {
            Logger.logT("B-unlock: " + reportPath + " with " + readWriteLock);
            readWriteLock.unlockRead();
            Logger.logT("A-unlock: " + reportPath + " with " + readWriteLock);
        }
    }

    public Object clone(Object o) {
        // Cached values are cloned through cloneIt, and anything that is not a RptSetDirectInfo
        // yields null.
        return (o instanceof RptSetDirectInfo) ? ((RptSetDirectInfo) o).cloneIt() : null;
    }
}

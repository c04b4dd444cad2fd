/*
 * Builds an LC file for one data object of a report and returns it as a gadget resource that
 * depends on the report's catalog. In jrd_path, the report path comes before "!/" and the report
 * and data object names come after it. The catalog and report set are loaded, an LCObject is
 * created from them and saved into ctx's temp directory. The file name is derived from the path
 * and the report's last-modified time, so an unchanged report reuses its existing file. Loaded
 * objects are freed in the finally block whatever the outcome.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.Tools;

import java.io.File;

import jet.controls.JetObject;
import jet.ireport.IDataContainer;
import jet.jetc.ReportLoader;
import jet.lc.LCObject;
import jet.lc.logic.LCLogicFactory;
import jet.reportset.JetRptReportSet;
import jet.server.api.PathInfo;
import jet.server.api.RptServerException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;
import jet.universe.JetUUniverse;

/**
 * 生成lc文件的action
 */
public final class ConvertLCAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter para) {
        String lcId = (String) para.getRequestParameter("jrd_path");
        if (lcId == null) {
            throw new WRException(524308, "The jrd_path can not be null.");
        }

        // 从lcId的path中获取相关的值
        int index = lcId.indexOf("!/");
        // Example: "/x/r1!/Rpt/Data" gives catId "/x/r1", reportName "Rpt" and dataName "Data".
        String catId = lcId.substring(0, index);
        String[] l = lcId.substring(index+2).split("/");
        String reportName = l[0];
        String dataName = l[1];

        UserInfo userInfo = E.getUserInfo();
        JetRptReportSet jrs = null;
        JetUUniverse uuni = null;
        try {
            PathInfo info = ResourceKit.getResourcePathInfo(userInfo, catId);
            if (!(info.isReport() || info.isStudioReport())) {
                throw new WRException(524308, "Invalid resource");
            }

            ResourceDef def = ResourceKit.getCatResourceOfReport(userInfo, new ResourceDef(catId, -1, false));
            String fileName = Tools.getUniqueID(new String[]{lcId, Long.toHexString(info.getLastModified())}) + ".lc";
            File ret = new File(ctx.getTempDir(), fileName);
            // The outer check skips the lock when the file already exists. The check is repeated
            // inside the class-wide lock so that two concurrent requests cannot both generate the
            // same file.
            if (!ret.exists()) {
                // 多线程同步，避免重复生成lc文件
                synchronized (ConvertLCAction.class) {
                    if (!ret.exists()) {
                        uuni = ResourceKit.loadCatalog0(def.getRealPath(), userInfo.getUserID());
                        jrs = ResourceKit.loadReportSet(userInfo, catId, uuni);
                        // 将LCObject持久化到磁盘中
                        LCObject lco = LCLogicFactory.getLCObjectLogic().createLCObject(uuni, jrs.getReport(reportName), (IDataContainer) jrs.nameToObject(dataName));
                        lco.setTitle(lcId);
                        ReportLoader.save(ResourceKit.getResourceStoreByUser(userInfo.getUserID()).getDiskStore(), (JetObject) lco, lcId, ret.getAbsolutePath());
                    }
                }
            }
            ResourceDef res = new ResourceDef(ret.getAbsolutePath(), -1, true, ResourceTypes.RES_GADGET.intType());
            res.addDependent("catalog", def.getPath());
            return new ActionResultImpl(res);
        } catch (RptServerException e) {
            throw new WRException(262164, e);
        } catch (NoPrivilegeException e) {
            throw new WRException(262150, e);
        } catch (UnknownResource e) {
            throw new WRException(262151, e);
        } catch (Throwable e) {
            // WRExceptions raised above, such as the invalid resource error, pass through
            // unchanged; anything else is wrapped.
            throw e instanceof WRException ? (WRException) e : new WRException(16711681, e);
        } finally {
            if (jrs != null) {
                jrs.free();
            }
            if (uuni != null) {
                uuni.free();
            }
        }
    }
}

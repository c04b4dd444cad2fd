/*
 * Collects the resources used by location-graph engines and returns them to the client as one JSON
 * object, keyed by report id or by gadget file name. The action runs only when the product
 * directory holds an "lcse" set engine. It then serves either the current report set's engine or
 * every engine found for the entries under the "gadget" folder. For each engine, a request
 * parameter decides between the full available-resource list and a freshly built node of the
 * resources that the current sheet's data containers use.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import java.util.Collection;
import java.util.List;

import jet.rptservice.api.RptSetDirectInfo;
import jet.universe.JetUUniverse;
import jet.util.nls.NLSApplyParam;

/**
 * 사용된 자원을 클라이언트로 전송함.
 */
public class GetLCUsedResourceAction extends AbstractAction {

    @Override
    protected ActionResult _doAction(ActionParameter parm) {
        String reportId = E.getRptsetID();
        // Only the presence of "jrd_full_res" matters: any non-null value, even "false", selects
        // the full available-resource list.
        String isAll = (String)parm.getRequestParameter("jrd_full_res");//是否全部

        LCSetEngineImpl lcSetEngine = (LCSetEngineImpl)E.getProductDir().getAttribute(
                "lcse");
        ActionResultImpl actionResult = new ActionResultImpl();
        JSONObject resultJson = new JSONObject();
        // Without the set engine, the returned result carries no result object at all, not even an
        // empty JSON object.
        if (lcSetEngine == null) {
            return actionResult;
        }
        JNode usedJNode = null;
        if (reportId != null) {
            //返回指定报表的资源
            LCEngineImpl lcEngine = (LCEngineImpl)E.getRptsetDir().getAttribute(
                    "engine");
            try {
                if (isAll != null) {
                    usedJNode = getAvailableResource(lcEngine);//资源列表
                } else {
                    usedJNode = getUsedResource(lcEngine);//独立资源
                }
                // Empty nodes are left out, so a key appears in the reply only when that engine
                // reports at least one resource.
                if (usedJNode.size() > 0) {
                    resultJson.put(reportId, usedJNode.toJSONObject());
                }
            } catch (JSONException e) {
                // A JSON failure is wrapped with a fixed error code, logged and rethrown, so one
                // failing engine aborts the whole reply.
                WRException wrExp = new WRException(196609, e);
                Logger.logE(wrExp);
                throw wrExp;
            }
        } else {
            //返回产品目录下所有位置图的资源
            VFile productDir = E.getProductDir();
            //获取到所有位置图的ID
            List<VFile> lcList = productDir.getFile("gadget")
                    .listFiles(null);
            // Each entry name under "gadget" is looked up again directly on the product directory
            // to find its engine; entries whose directory has no "engine" attribute are skipped.
            for (VFile file : lcList) {
                String fileName = file.getName();
                try {
                    //获取到其中一个位置图对应的LCEngineImpl,取出usedJNode
                    LCEngineImpl lcEngine = (LCEngineImpl)productDir.getFile(fileName)
                            .getAttribute("engine");
                    if (lcEngine == null) {
                        continue;
                    }
                    if (isAll != null) {
                        usedJNode = getAvailableResource(lcEngine);
                    } else {
                        usedJNode = getUsedResource(lcEngine);
                    }
                    if (usedJNode.size() > 0) {
                        resultJson.put(fileName, usedJNode.toJSONObject());
                    }
                } catch (JSONException e) {
                    WRException wrExp = new WRException(196609, e);
                    Logger.logE(wrExp);
                    throw wrExp;
                }
            }
        }

        // When no engine contributes anything, the client still receives an empty JSON object
        // here.
        ResultObjectImpl result = new ResultObjectImpl(resultJson);
        actionResult.setResultObject(result);
        return actionResult;
    }

    //获取引擎相关的独立资源
    private JNode getUsedResource(LCEngineImpl lcEngine) {
    	// Builds a gadget-type node named by the engine key, with the catalog's full file name
    	// under "cat" and one child per data container of the engine's current sheet. DataKit
    	// produces each child for the current user.
    	WebReport webReport = lcEngine.getWebReport();
        JetUUniverse juniverse = webReport.getCatalog();
        
        //获取指定报表的catalog和rptSetDirectInfo
        RptSetDirectInfo rptSetDirectInfo = webReport.getRptSetDirectInfo();
        
        String sheetName = lcEngine.getCurrentReportSheet();
        Collection<String> dcNames = DataKit.getAllDataContainerNames(
        		rptSetDirectInfo, sheetName);
        
        //构造一个新的jnode
        JNode useRes = new JNodeImpl(ResourceTypes.RES_GADGET.intType());
        useRes.setInstName(lcEngine.getEngineKey());
        
        useRes.setAttribute("cat", juniverse.getFullFileName());
        
        //数据资源
        NLSApplyParam nlsParam = webReport.getNLS();
        // The report's NLS settings are handed to NLSKit before the per-container lookups; when
        // the report has none, whatever NLSKit already holds stays as it is.
        if (null != nlsParam) {
            NLSKit.setNLSApplyParam(nlsParam);
        }
        
        JNodeImpl used = null;

        for (String dcName : dcNames) {
            JNodeImpl usedJNode = DataKit.getComponentUsedResource(juniverse,
            		rptSetDirectInfo, null, sheetName, dcName, E.getUserInfo());
            useRes.insertChild(usedJNode);
        }

        return useRes;
    }

    private JNode getAvailableResource(LCEngineImpl lcEngine) {
    	// Unlike getUsedResource, nothing is built here: the node comes straight from the report
    	// info.
    	WebReport webReport = lcEngine.getWebReport();
        return webReport.getReportInfo().getAvailableResource();
    }
}

/*
 * Builds a resource tree for the current user from the request's path, recursion, permission,
 * tree-type and extension parameters. Extensions default to "lc".
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.Tools;

import java.util.Set;

public class GetCompTreeAction extends AbstractAction {
    protected ActionResult _doAction(ActionParameter param) {
        ActionResultImpl actionResult = new ActionResultImpl();

        String id = (String) param.getRequestParameter("jrd_path");
        int recursive = ResourceKit.getRecursiveLevel(param.getRequestParameter("jrd_recursive"), id);
        Object perparam = param.getRequestParameter("jrd_permission");
        // Permission defaults to 1 and is masked to its low four bits. For example, 0x13 becomes
        // 0x3.
        int permission = (perparam != null) ? ((Integer) perparam).intValue() : 1;
        permission &= 0xF;

        Object ttorg = param.getRequestParameter("jrd_treetype");
        int treeType = (ttorg != null) ? ((Integer) ttorg).intValue() : 0x3;
        // A missing, zero or negative tree type falls back to 0x3.
        treeType = (treeType > 0) ? treeType : 0x3;

        Object extsObj = param.getRequestParameter("jrd_exts");
        // The extensions are a comma-separated list. For example, "lc,dsh" becomes the set {lc,
        // dsh}.
        String exts = (extsObj != null) ? (String) extsObj : "lc";
        Set<String> extSet = Tools.stringArrayToSet(exts.split(","));

        actionResult.setResultObject(ResourceKit.getResourceTree(E.getUserInfo(), id, recursive, permission, treeType, extSet));
        return actionResult;
    }
}

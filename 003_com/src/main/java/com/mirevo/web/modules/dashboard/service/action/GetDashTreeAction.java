/*
 * Builds a resource tree for the current user from the request's path, recursion, permission,
 * tree-type and extension parameters. Extensions default to "dsh".
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.Tools;

import java.util.Set;

public class GetDashTreeAction extends AbstractAction {

    protected ActionResult _doAction(ActionParameter param) {
        ActionResultImpl actionResult = new ActionResultImpl();

        String id = (String) param.getRequestParameter("jrd_path");
        int recursive = ResourceKit.getRecursiveLevel(
                param.getRequestParameter("jrd_recursive"),
                id);
        Object perparam = param.getRequestParameter("jrd_permission");
        int permission = (perparam != null) ? ((Integer) perparam).intValue() : 1;
        // Permission defaults to 1 and only its low four bits are kept. For example, 0x1F becomes
        // 0xF.
        permission &= 0xF;

        Object ttorg = param.getRequestParameter("jrd_treetype");
        int treeType = (ttorg != null) ? ((Integer) ttorg).intValue() : 0x3;
        // A tree type of zero or below, or one that is missing, is replaced by 0x3.
        treeType = (treeType > 0) ? treeType : 0x3;

        Object extsObj = param.getRequestParameter("jrd_exts");
        // The value is split on commas, so "dsh,lc" asks for both extensions.
        String exts = (extsObj != null) ? (String) extsObj : "dsh";
        Set<String> extSet = Tools.stringArrayToSet(exts.split(","));

        actionResult.setResultObject(ResourceKit.getResourceTree(E.getUserInfo(), id, recursive, permission, treeType, extSet));
        return actionResult;
    }
}

/*
 * Builds the current user's tree of report resources with a fixed extension set and fixed
 * permission flags.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.Tools;

import java.util.Set;

public class GetRptTreeAction extends AbstractAction {
    protected ActionResult _doAction(ActionParameter param) {
        ActionResultImpl actionResult = new ActionResultImpl();

        String id = (String) param.getRequestParameter("jrd_path");
        // "jrd_recursive" must be a Boolean here. "jrd_treetype" is required and has no default,
        // unlike in the sibling tree actions.
        int recursive = ResourceKit.getRecursiveLevel((Boolean) param.getRequestParameter("jrd_recursive"), id);
        int treeType = ((Integer) param.getRequestParameter("jrd_treetype")).intValue();

        String exts = "cls|cls.xml|clx|rpt|wls";
        // The pipe is escaped because split takes a regular expression. The result is five
        // extensions, with "cls.xml" kept as one entry.
        Set<String> extSet = Tools.stringArrayToSet(exts.split("\\|"));

        // The permission value is fixed at 0x3 | 0x80, which is 0x83, and does not come from the
        // request.
        actionResult.setResultObject(ResourceKit.getResourceTree(E.getUserInfo(), id, recursive, 0x3 | 0x80, treeType, extSet));
        return actionResult;
    }
}

/*
 * Answers whether a user holds a given permission on the resource at jrd_path. It returns both the
 * masked permission value and the yes/no answer in a PermissionInfo.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.beans.PermissionInfo;
import com.mirevo.web.modules.resource.service.util.ResourceKit;

public class CheckResourcePermissionAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter para) {
        ActionResultImpl result = new ActionResultImpl();
        String path = (String) para.getRequestParameter("jrd_path");
        Object juser = para.getRequestParameter("jrd_user");
        String username = juser != null ? (String) juser : null;
        UserInfo userInfo = null;

        // A jrd_user name checks that named user; otherwise the user from getUserInfo() is
        // checked.
        if (username != null) {
            userInfo = new UserInfoImpl(username);
        } else {
            userInfo = E.getUserInfo();
        }

        Object ps = para.getRequestParameter("jrd_permission");
        // Only the low four bits of the requested value are kept, and the default is 1; for
        // example 20 & 15 gives 4 and 17 & 15 gives 1.
        int permission = 15 & (ps != null ? ((Integer) ps).intValue() : 1);

        boolean hasPermission = ResourceKit.hasPermission(userInfo, path, permission);
        PermissionInfo permissionInfo = new PermissionInfo();
        permissionInfo.setPermission(permission);
        permissionInfo.setHasPermission(hasPermission);
        result.setResultObject(permissionInfo);
        return result;
    }
}

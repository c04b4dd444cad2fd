/*
 * Returns, as a ResourceDef, the catalog resource used by the report at jrd_path, after rejecting
 * a missing path. Server failures from the lookup are rethrown as WRExceptions, with separate
 * codes for a missing privilege, a general server error and an unknown resource.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.resource.service.util.ResourceKit;

import jet.server.api.RptServerException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;

public final class GetCatalogAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter para) {
        String reportId = (String) para.getRequestParameter("jrd_path");
        if (reportId == null) {
            throw new WRException(524308, "The jrd_path can not be null.");
        }

        try {
            ResourceDef res = ResourceKit.getCatResourceOfReport(E.getUserInfo(), new ResourceDef(reportId, -1, false));
            return new ActionResultImpl(res);
        } catch (NoPrivilegeException e) {
            throw new WRException(262150, e);
        } catch (RptServerException e) {
            throw new WRException(262164, e);
        } catch (UnknownResource e) {
            throw new WRException(262151, e);
        }
    }

}

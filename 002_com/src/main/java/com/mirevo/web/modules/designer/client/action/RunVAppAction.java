/*
 * Serves one request by running other actions through the module's action factory, all sharing one
 * parameter object. If an earlier parameter set is stored under the request's "jrd_task" value,
 * that set takes the request's place. With no resources and an active index of -1, OpenVAAction
 * runs once. Otherwise OpenVAAction runs for each resource, collecting each result's "vcid", and
 * ActiveVisualCompAction then runs on the vcid at the active index. Each delegated run renames the
 * shared parameters first and restores "RunVAppAction" afterwards. Any failure ends the method
 * through handleWRException.
 */
package com.mirevo.web.modules.designer.client.action;

import com.mirevo.web.Action;
import com.mirevo.web.ActionFactory;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceExt;
import com.mirevo.web.client.ActionEnvImpl;
import com.mirevo.web.modules.dashboard.client.util.ResourceExtParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class RunVAppAction extends AbstractAction {

    @Override
    protected int _doAction(HttpServletRequest request, HttpServletResponse response) {
        final ActionEnvImpl ae = (ActionEnvImpl) E;
        ActionParameterImpl ap = (ActionParameterImpl) ae.getActionParameter();

        String task = (String) ap.getRequestParameter("jrd_task");
        // The stored set is read once: the attribute is set to null right after it is taken.
        if (task != null && proc.getAttribute(task) != null) {
            ActionParameterImpl ap0 = (ActionParameterImpl) proc.getAttribute(task);
            proc.setAttribute(task, null);
            // The stored set takes this request's action and module names and the app id under
            // "j$vm_app", then replaces the environment's parameters so the delegated actions see
            // it.
            ap0.setActionName(ap.getActionName());
            ap0.setModuleName(ap.getModuleName());
            ap0.setParameter("j$vm_app", ae.getAppID());

            ap = ap0;
            ae.setParameter(ap);
        }

        ap.setModuleName("designer");

        // A null parse result becomes a fresh ResourceExt so the resource checks below never meet
        // null.
        ResourceExt resExt = ResourceExtParser.parseResourceExt((String) ap.getParameter("jrd_resext"), request);
        if (resExt == null) {
            resExt = new ResourceExt();
        }

        final List vcids = new ArrayList();
        final List ress = resExt.getResources();
        if (ress.size() == 0 && resExt.getActiveIndex() == -1) {
            ap.setActionName("OpenVAAction");
            ap.setParameter("makeout", false);
            ap.setParameter("jrd_sync", true);
            ap.setParameter("delay", true);

            ActionFactory af = ctx.getActionFactory(ae.getModuleName());
            Action a = null;
            Result r = null;
            try {
                a = af.createAction(ae);
                try {
                    a.doAction();
                    r = ae.getResult();
                    // A non-OK result has its exception rethrown; a runtime exception that is not
                    // already a WRException is wrapped with code 16711681 before handleWRException
                    // turns it into the return value.
                    if (!r.isOK()) {
                        throw r.getException();
                    }
                } catch (RuntimeException re) {
                    throw (re instanceof WRException) ? (WRException) re : new WRException(16711681, re);
                }
            } catch (WRException wre) {
                return handleWRException(wre);
            } finally {
                // Restoring the name in finally keeps the shared parameters labelled
                // "RunVAppAction" even when the delegate throws or the catch returns.
                ap.setActionName("RunVAppAction");
            }
        } else {
            // This branch is also taken with no resources and an index other than -1, for example
            // 0; the loop then opens nothing and the range check below returns 0.
            for (Iterator ri = ress.iterator(); ri.hasNext(); ) {
                ResourceDef res = (ResourceDef) ri.next();

                ap.setActionName("OpenVAAction");
                // Each resource goes out under "jrd_vcres"; the first failure returns at once, so
                // later resources are not opened.
                ap.setParameter("jrd_vcres", res);
                ap.setParameter("makeout", false);
                ap.setParameter("jrd_sync", true);
                ap.setParameter("delay", true);

                ActionFactory af = ctx.getActionFactory(ae.getModuleName());
                Action a = null;
                Result r = null;
                try {
                    a = af.createAction(ae);
                    try {
                        a.doAction();
                        r = ae.getResult();
                        if (!r.isOK()) {
                            throw r.getException();
                        }
                        // Each vcid is appended in resource order, so vcids position i belongs to
                        // resource i, which is what the active index relies on.
                        KVMapDef m = (KVMapDef) r.getResultObject();
                        vcids.add((String) m.get("vcid"));
                    } catch (RuntimeException re) {
                        throw (re instanceof WRException) ? (WRException) re : new WRException(16711681, re);
                    }
                } catch (WRException wre) {
                    return handleWRException(wre);
                } finally {
                    ap.setActionName("RunVAppAction");
                }
            }

            // An active index outside [0, resource count) leaves the opened resources unactivated.
            if (resExt.getActiveIndex() < 0 || resExt.getActiveIndex() >= vcids.size()) {
                return 0;
            }
            ap.setActionName("ActiveVisualCompAction");
            // For example, with 3 resources and index 1, the second resource's vcid is activated.
            ap.setParameter("jrd_vcid", vcids.get(resExt.getActiveIndex()));
            ap.setParameter("makeout", false);
            ap.setParameter("jrd_sync", true);

            ActionFactory af = ctx.getActionFactory(ae.getModuleName());
            Action a = null;
            Result r = null;
            try {
                a = af.createAction(ae);
                try {
                    a.doAction();
                    r = ae.getResult();
                    if (!r.isOK()) {
                        throw r.getException();
                    }
                } catch (RuntimeException re) {
                    throw (re instanceof WRException) ? (WRException) re : new WRException(16711681, re);
                }
            } catch (WRException wre) {
                return handleWRException(wre);
            } finally {
                ap.setActionName("RunVAppAction");
            }
        }

        // Every path that reaches this point has finished its delegated actions without error.
        return 0;
    }
}

/*
 * Base class for the dashboard actions. checkActionEnv runs the parent check, then rejects the
 * request unless the process attribute "jrd.monitor" is true or the environment is in dashboard
 * mode. It then makes sure the app directory holds a shared Counter under "dsbCounter", which the
 * create action reads to number new dashboards. The nested filter and comparator let subclasses
 * list dashboard folders and sort them by the "__order__" attribute.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.Counter;
import com.mirevo.web.vfs.VFile;
import com.mirevo.web.vfs.VFileFilter;

import java.util.Comparator;

import jet.ReportEnv;

public class AbstractAction extends AbstractAction0 {

    protected void checkActionEnv()
            throws WRException {
        super.checkActionEnv();

        boolean dashBoard = ReportEnv.isDashBoard();
        // The call fails only when both conditions are false; the second getAttribute argument
        // supplies false when "jrd.monitor" is unset.
        if (!((Boolean) proc.getAttribute("jrd.monitor", false)).booleanValue() && !(dashBoard)) {
            // The message key is "MSG_" followed by the string form of code 720897, and it is
            // looked up in the request locale.
            String errCode = "MSG_" + WRException.intToErrString(new WRException(720897).getErrorCode());
            String errMsg = ctx.getNLSProvider(locale).getNLSValue(errCode);
            throw new WRException(720897, new RuntimeException(errMsg));
        }

        VFile parent = E.getAppDir();
        Counter counter = (Counter) parent.getAttribute("dsbCounter");
        // The counter is created only once per app directory, so later calls keep the same object
        // and dashboard numbering keeps going.
        if (counter == null) {
            parent.setAttribute("dsbCounter", new Counter());
        }
    }

    // Accepts only dashboard folders, skipping the app's other working folders.
    static class DsbFileFilterImpl
            implements VFileFilter {
        public boolean accept(VFile file) {
            String s = file.getName();
            // Names are matched by suffix, so a folder such as "mytemp" or "java" is also
            // excluded.
            return (!s.endsWith("temp")) && (!s.endsWith("catalog")) && (!s.endsWith("webreport")) && (!s.endsWith("pagereport")) && (!s.endsWith("va"));
        }
    }

    static class ComparatorImpl
            implements Comparator<VFile> {
        public int compare(VFile d1, VFile d2) {
            // Each folder being compared must carry an Integer "__order__", and the create action
            // sets it on every dashboard folder.
            int i1 = ((Integer) d1.getAttribute("__order__")).intValue();
            int i2 = ((Integer) d2.getAttribute("__order__")).intValue();
            // The comparison returns -1, 0 or 1 and does not subtract, so extreme order values
            // cannot overflow.
            return i1 < i2 ? -1 : i1 == i2 ? 0 : 1;
        }
    }
}

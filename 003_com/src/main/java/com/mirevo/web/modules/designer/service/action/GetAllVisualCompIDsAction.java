package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.vfs.VFile;
import com.mirevo.web.vfs.VFileFilter;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The action <code>GetAllVisualCompIDsAction</code> is used for getting all valid visual
 * component IDs in user session.
 *
 */
public final class GetAllVisualCompIDsAction extends AbstractAction {

    /*
    * Gets all the visual component IDs in user session.
    * @param ap the action parameter.
    * @return the result returned by server.
    */
    protected ActionResult _doAction(ActionParameter ap) {
        //
        // List files
        //
        final List files = proc.getFile("jreport-va").listFiles(new VFileFilterImpl());
        // The filter admits only files whose __order__ is an Integer, so the comparator's casts
        // hold; ids come out in ascending order.
        Tools.sort(files, 0, new ComparatorImpl());
        final JSONArray ids = new JSONArray();
        for (final Iterator it = files.iterator(); it.hasNext();) {
            final VFile f = (VFile) it.next();
            ids.add(f.getName());
        }
        final KVMapDef resultObj = new KVMapDef();
        try {
            resultObj.put("ids", ids);
        } catch (JSONException e) {
            final WRException wre = new WRException(196609, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }
        //
        // Bind result
        //
        final ActionResultImpl result = new ActionResultImpl(resultObj);
        result.setJRIDs("va", null, null);
        return result;
    }

    /*
     * A file filter.
     */
    static class VFileFilterImpl implements VFileFilter {

        public boolean accept(VFile pathname) {
            // Files without an Integer __order__ attribute are left out of the ids.
            return pathname.getAttribute("__order__") instanceof Integer;
        }
    }

    /*
     * A comparator ordering files by their order attribute.
     */
    static class ComparatorImpl implements Comparator {

        public int compare(VFile f1, VFile f2) {
            final int o1 = ((Integer) f1.getAttribute("__order__")).intValue();
            final int o2 = ((Integer) f2.getAttribute("__order__")).intValue();
            // Compares instead of subtracting: Integer.MIN_VALUE minus 1 would overflow to a
            // positive value and reverse the order.
            return o1 < o2 ? -1 : (o1 == o2 ? 0 : 1);
        }

        /**
         * Raw Comparator entry point; it casts, so only VFile arguments are accepted.
         */
        public int compare(Object o1, Object o2) {
            return compare((VFile) o1, (VFile) o2);
        }
    }
}

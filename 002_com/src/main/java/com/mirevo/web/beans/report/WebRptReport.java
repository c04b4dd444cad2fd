/*
 * Extends WebCustomTemplate's property list with two names; getUsedPropertyNames returns the
 * combined list, and no field here holds their values.
 */
package com.mirevo.web.beans.report;

import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptReport extends WebCustomTemplate {

    protected static final List UPNS = Tools.unmodifiableList(new String[]{
        "ClickPriority", "PageBackground"
    }, WebCustomTemplate.UPNS);

    @Override
    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

}

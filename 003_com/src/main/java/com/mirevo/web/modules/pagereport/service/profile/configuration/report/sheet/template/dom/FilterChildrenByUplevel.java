/*
 * For each candidate, getParent is followed a fixed number of steps and the ancestor reached is
 * compared by identity with parent.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.dom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jet.report.JetRptObject;

public class FilterChildrenByUplevel {
    /**
     * Keeps the children whose ancestor uplevel levels up is parent, in list order. With 1 only
     * the direct children are kept, not those inside a nested component.
     */
    public static Collection Filter(JetRptObject parent, List children, int uplevel) {
        List result = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            Object ancestor = children.get(i);
            // Climbing stops at a null, which never equals a non-null parent, so elements
            // shallower than uplevel are dropped; with 0 no step is taken and only parent itself
            // would match.
            for (int level = 0; level < uplevel && ancestor != null; level++) {
                ancestor = ((JetRptObject) ancestor).getParent();
            }
            if (ancestor == parent) {
                result.add(children.get(i));
            }
        }
        return result;
    }
}

/*
 * Walks up the parent chain from a report object, starting with the object itself, and returns the
 * first object that is an instance of the given class, or null at the top. In the array form each
 * level is tested against every class before moving up, so the nearest match wins regardless of
 * array order.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.dom;

import jet.report.JetRptObject;

public class SelectParent {
    public static Object Get(JetRptObject object, Class clazz) {
        JetRptObject current = object;
        while (current != null) {
            try {
                return clazz.cast(current);
            } catch (ClassCastException cce) {
                current = (JetRptObject) current.getParent();
            }
        }
        return null;
    }

    public static Object Get(JetRptObject object, Class[] collections) {
        JetRptObject current = object;
        while (current != null) {
            for (int i = 0; i < collections.length; i++) {
                Class clazz = collections[i];
                try {
                    return clazz.cast(current);
                } catch (ClassCastException cce) {
                    // not this class, try the next one
                }
            }
            current = (JetRptObject) current.getParent();
        }
        return null;
    }
}

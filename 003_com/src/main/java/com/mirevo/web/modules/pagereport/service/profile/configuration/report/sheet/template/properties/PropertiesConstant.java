/*
 * Looks up a named property on a template target. It returns null when the property is missing,
 * has a runtime change set, or is changed by another property, so callers get only fixed
 * properties.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties;

import jet.datastream.DSTemplatible;
import jet.util.Propertiable;

public class PropertiesConstant {

    public static Propertiable Get(DSTemplatible target, String name) {
        Propertiable Properties = null;
        Propertiable property = target.getPropertyByName(name);
        if (isDynamicChangeProperty(property)) {
            return null;
        } else {
            return property;
        }
    }

    public static boolean isDynamicChangeProperty(Propertiable p) {
        boolean dChange = false;
        if (p == null) {
            dChange = true;
        } else if (p.isSetRuntimeChgBy() || p.getRuntimeChangeBy() != null || p.isChangeByOther()) {
            dChange = true;
        }
        return dChange;
    }

}

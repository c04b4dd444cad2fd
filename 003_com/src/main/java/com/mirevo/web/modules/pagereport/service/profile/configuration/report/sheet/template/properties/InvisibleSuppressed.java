/*
 * TemplateHidden.Is tests Invisible before Suppressed and stops at the first true one, so a
 * dynamic Suppressed throws only when Invisible is false or absent.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties;

import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.exceptions.PropertyControlByOther;

import jet.controls.JetBoolean;
import jet.datastream.DSTemplatible;
import jet.util.Propertiable;

/**
 * The hidden state of a template element, read from its Invisible and Suppressed properties.
 */
public class InvisibleSuppressed {

    public static class TemplateHidden {
        /**
         * An element is hidden when Invisible or Suppressed is true; a property it lacks does not
         * count. Throws PropertyControlByOther when either changes at runtime or is controlled by
         * another property, as the report configuration cannot set it then. The target is a
         * template element (a DSTemplatible).
         */
        public static boolean Is(Object target) {
            // Both casts fail with ClassCastException for a target that is not a DSTemplatible.
            return Is((DSTemplatible) target, "Invisible") || Is((DSTemplatible) target, "Suppressed");
        }

        private static boolean Is(DSTemplatible target, String name) {
            Propertiable property = target.getPropertyByName(name);
            if (property == null) {
                return false;
            }
            // The dynamic check comes before the value is read, so such a property throws even
            // when its value is false.
            if (PropertiesConstant.isDynamicChangeProperty(property)) {
                throw new PropertyControlByOther();
            }
            // Boolean.TRUE.equals counts a null value as false; a property that is not a
            // JetBoolean fails the cast.
            return Boolean.TRUE.equals(((JetBoolean) property).get());
        }
    }
}

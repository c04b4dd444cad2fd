/*
 * Replaces non-breaking spaces (char 160) with ordinary spaces (32), either in one string or in
 * place in every String value of a Hashtable.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.value;

import java.util.Enumeration;
import java.util.Hashtable;

public class NBSP {

    public static void ConvertValueSpace(Hashtable table) {
        Enumeration keys = table.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = table.get(key);
            if (value instanceof String) {
                table.put(key, ConvertValueSpace((String) value));
            }
        }
    }

    public static String ConvertValueSpace(String value) {
        String strValue = value;
        char[] c = strValue.toCharArray();
        boolean changed = false;
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 160) {
                c[i] = 32;
                changed = true;
            }
        }
        if (changed) {
            strValue = new String(c);
        }
        return strValue;
    }

}

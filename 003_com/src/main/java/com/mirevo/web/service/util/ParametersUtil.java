/*
 * Flattens a parameter map into a Properties table: each String[] value becomes one comma-joined
 * string, and any other value is copied unchanged.
 */
package com.mirevo.web.service.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class ParametersUtil {

    public static Map ToValuesString(Map map) {
        Properties properties = new Properties();
        for (Iterator iter = map.keySet().iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            Object value = map.get(key);
            if (value instanceof String[]) {
                StringBuffer buf = new StringBuffer();
                String[] values = (String[]) value;
                for (String s : values)
                    buf.append("," + s);
                // The buffer starts every element with a comma, so substring(1) drops the first
                // one: ["x","y"] becomes "x,y", and an empty array becomes "".
                if (values.length > 0)
                    properties.put(key, buf.substring(1));
                else
                    properties.put(key, "");
            } else properties.put(key, value);
        }
        return properties;
    }
}

package com.ericsson.neptune.es;

import java.util.Properties;

/**
 * Utility functions for Properties.
 */
public class PropsUtil {

    private PropsUtil() {
    }

    /**
     * Returns value read from properties, or default if missing or blank.
     * 
     * @param props Properties object
     * @param name Name of the property
     * @param defaultValue Default value
     * @return Value, or default
     */
    public static String readString(Properties props, String name, String defaultValue) {
        if (props == null || name == null) {
            return defaultValue;
        }
        String str = props.getProperty(name);
        // Blank or whitespace-only counts as missing. Any other value is returned untrimmed.
        return isEmpty(str) ? defaultValue : str;
    }

    /**
     * Returns non-negative integer read from properties, or default if missing or invalid.
     * 
     * @param props Properties object
     * @param name Name of the property
     * @param defaultValue Default value
     * @return Value, or default
     */
    public static int readPositiveInt(Properties props, String name, int defaultValue) {
        if (props == null || name == null) {
            return defaultValue;
        }
        String str = props.getProperty(name);
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            // The value is not trimmed, so "9300 " fails to parse and gives the default.
            int i = Integer.parseInt(str);
            // Zero is accepted; only negative numbers fall back to the default.
            return i < 0 ? defaultValue : i;
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    private static boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

}

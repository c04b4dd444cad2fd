/*
 * Splits a URL string into a protocol, a path and query parameters, and rebuilds a string from
 * them; two static helpers pull ${...} placeholders out of a URL template. parse fills the fields
 * once, from the constructor. After that the getters and setters read and change each field on its
 * own, so setting a new path does not touch the protocol or the parameters.
 */
package com.mirevo.web.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlParser {

    private String protocol;

    private String urlPath;

    /**
     * Holds the query parameters, and a repeated name keeps its last value. getAllParameters hands
     * out this same object, so changes made through it show up in toString.
     */
    private Properties parameters = new Properties();

    public UrlParser() {
    }

    public UrlParser(String url) {
        this();
        if (url == null) {
            throw new IllegalArgumentException("The url can not be null.");
        }
        parse(url);
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getParameter(String name) {
        return parameters.getProperty(name);
    }

    public void putParameter(String name, String value) {
        parameters.setProperty(name, value);
    }

    public Iterator getParameterNames() {
        return parameters.keySet().iterator();
    }

    public Map getAllParameters() {
        return parameters;
    }

    public boolean hasParameter(String name) {
        return parameters.containsKey(name);
    }

    private void parse(String url) {
        int pos = url.indexOf("://");
        if (pos != -1) {
            protocol = url.substring(0, pos);
        }

        String[] tokens = url.split("\\?");

        // More than one '?' is rejected. A trailing bare '?', as in "p?", yields one token,
        // because split drops trailing empty strings.
        if (tokens.length > 2) {
            throw new IllegalArgumentException("The " + url + " is invalid.");
        }

        urlPath = tokens[0];

        if (tokens.length > 1) {
            tokens = tokens[1].split("&");

            for (String nameValuePair: tokens) {
                if (nameValuePair.trim().length() == 0) {
                    continue;
                }

                pos = nameValuePair.indexOf('=');

                // A pair without '=', such as "flag", is dropped, whereas "a=" stores an empty
                // value.
                if (pos != -1) {
                    String name = nameValuePair.substring(0, pos);
                    String value = nameValuePair.substring(pos + 1);
                    parameters.setProperty(name, value);
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(urlPath);

        if (!parameters.isEmpty()) {
            buf.append("?");
            // Pairs come out in the Properties key order, which need not match the order they were
            // parsed in, and names and values are written without encoding.
            Iterator names = parameters.keySet().iterator();
            String name;
            String value;
            while (names.hasNext()) {
                name = (String) names.next();
                value = parameters.getProperty(name);
                buf.append(name).append("=").append(value);
                if (names.hasNext()) {
                    buf.append("&");
                }
            }
        }

        return buf.toString();
    }

    public static List parseURL2Patterns(String url) {
        // Matches "${", then any run of characters other than '}', then "}", so "/u/${id}/x"
        // yields "${id}". The result is null, not an empty list, when nothing matches.
        Pattern pattern = Pattern.compile("\\$\\{((\\w*)|(\\W*))([^\\}])*\\}");
        Matcher m = pattern.matcher(url);
        List params = null;
        while (m.find()) {
            if (params == null) {
                params = new ArrayList();
            }
            params.add(m.group());
        }
        return params;
    }

    public static List parseURL2Params(String url) {
        Pattern pattern = Pattern.compile("\\$\\{((\\w*)|(\\W*))([^\\}])*\\}");
        Matcher m = pattern.matcher(url);
        List params = null;
        while (m.find()) {
            if (params == null) {
                params = new ArrayList();
            }
            String original = m.group();
            // Strips the leading "${" and the trailing "}", so "${id}" becomes "id".
            params.add(original.substring(2, original.length()-1)); // ${...} -> ...
        }
        return params;
    }

}

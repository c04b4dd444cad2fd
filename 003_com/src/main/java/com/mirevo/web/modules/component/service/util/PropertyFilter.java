/*
 * Serves lists of names read from resource files named after a type, so the type reports reads
 * reports.properties. One lazily created instance caches each type's list after the first request,
 * and every caller gets that same cached collection.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.util.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PropertyFilter {

    private Map cache = new HashMap();

    private static PropertyFilter instance;
    private static String suffix = ".properties";

    private PropertyFilter(){

    }

    public static synchronized PropertyFilter getInstance(){
        if(instance == null){
            instance = new PropertyFilter();
        }
        return instance;
    }

    public synchronized Collection getNames(final String type){
        // An empty list is cached before loading, so a read that fails leaves an empty or partial
        // list that is never loaded again.
        if(cache.get(type) == null) {
            cache.put(type, new ArrayList());
            loadNames(type);
        }

        return (Collection)cache.get(type);
    }

    private synchronized void loadNames(final String type) {

        String propertyFile = type + suffix;
        InputStreamReader propertyStream = null;
        BufferedReader reader = null;

        try {
            InputStream input = Tools.getResourceAsStream(propertyFile);
            // Lines are decoded as UTF-8.
            propertyStream = new InputStreamReader(input, Charset.forName("UTF-8"));
            reader = new BufferedReader(propertyStream);

            String name = null;
            List list = (List)cache.get(type);
            while((name = reader.readLine()) != null ) {
                // Lines starting with * and blank lines are skipped.
                if((!name.startsWith("*")) && name.trim().length() != 0){
                    list.add(name.substring(1)); //drop the first character of the line
                }
            }
        } catch (IOException e) {

        } finally {
            try {
                reader.close();
            } catch (Exception e2) {
            }
        }
    }

}

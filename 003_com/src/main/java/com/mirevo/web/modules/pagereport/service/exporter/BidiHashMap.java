/*
 * Keeps two HashMaps in step so an id finds its object and an object finds its id; put and clear
 * always touch both.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps string ids to objects and each object back to its id.
 */
public class BidiHashMap {
    private Map koMap = new HashMap(); // <String id, Object>
    private Map okMap = new HashMap(); // <Object, String id>

    /**
     * Re-putting an id or an object replaces only its own side: put("a", X) then put("a", Y) still
     * leaves X mapped back to "a".
     */
    public void put(String key, Object obj) {
        koMap.put(key, obj);
        okMap.put(obj, key);
    }

    /**
     * A string gives the object stored under that id; any other object gives its id.
     */
    public Object get(Object keyOrObject) {
        return (keyOrObject instanceof String) ? koMap.get(keyOrObject) : okMap.get(keyOrObject);
    }

    public Map getKOMap() {
        return koMap;
    }

    public Map getOKMap() {
        return okMap;
    }

    public void clear() {
        koMap.clear();
        okMap.clear();
    }
}

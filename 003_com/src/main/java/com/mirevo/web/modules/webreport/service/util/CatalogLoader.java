/*
 * Loads a catalog for a hash key and the user stored under dep.user, wrapping any failure in a
 * JException.
 */
package com.mirevo.web.modules.webreport.service.util;

import com.mirevo.api.objectmanager.Loader;
import com.mirevo.web.modules.resource.service.util.ResourceKit;

import java.util.Map;

import jet.JException;

public final class CatalogLoader implements Loader {
    public Object load(String hashKey, Map env) throws JException {
        try {
            return ResourceKit.loadCatalog0(hashKey, (String) env.get("dep.user"));
        } catch (Exception e) {
            throw new JException(e);
        }
    }

    /**
     * Returns the same instance, so callers share one catalog object.
     */
    public Object clone(Object o) {
        return o;
    }
}

/*
 * Wraps a catalog ResourceDef as a CatalogKey whose equality and hash come from the catalog's
 * path, version and last-modified time, so keys built from separate ResourceDef objects for the
 * same catalog revision compare equal. Only the ID is copied at construction, and every other
 * getter reads the wrapped ResourceDef on each call.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.util.ID;

public class CatalogKeyImpl implements CatalogKey {
    private static final long serialVersionUID = -1731461197277045748L;

    ResourceDef catDef;
    private ID id;

    public CatalogKeyImpl(ResourceDef catDef) {
        this.catDef = catDef;
        // Read once here, so later changes to catDef alter getPath, the version and equality but
        // not getID.
        id = catDef.getResourceID();
    }

    public ResourceDef getCatalogResourceDef() {
        return catDef;
    }

    public ResourceDef getCatResourceDef() {
        return catDef;
    }

    public ID getID() {
        return id;
    }

    public String getPath() {
        return catDef.getPath();
    }

    public int getVersionNumber() {
        return catDef.getVersion();
    }

    public long getLastModified() {
        return catDef.getLastModify();
    }

    public int hashCode() {
        // Consistent with equals: path /a.cat, version 2 and modified 100 give the string
        // "/a.cat-2-100", and a null path appends as "null".
        return keyString().hashCode();
    }

    // path-version-lastModified identifies a catalog revision
    private String keyString() {
        StringBuffer s = new StringBuffer();
        s.append(catDef.getPath()).append("-").append(catDef.getVersion()).append("-").append(catDef.getLastModify());
        return s.toString();
    }

    public boolean equals(Object anObject) {
        if (anObject instanceof CatalogKeyImpl) {
            CatalogKeyImpl o = (CatalogKeyImpl) anObject;
            return getVersionNumber() == o.getVersionNumber() && getLastModified() == o.getLastModified()
                    && (getPath() == null ? o.getPath() == null : getPath().equals(o.getPath()));
        }
        return super.equals(anObject);
    }

    public String toString() {
        return catDef.toString();
    }
}

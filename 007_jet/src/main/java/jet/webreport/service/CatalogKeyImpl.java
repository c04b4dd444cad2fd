/*
 * Identifies a catalog by path, version number and last-modified time, and builds equality,
 * hashing and a string form from those three values. It also carries an ID computed once at
 * construction.
 */
package jet.webreport.service;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;

public class CatalogKeyImpl implements CatalogKey
{
    private static final long serialVersionUID = -1731461197277045748L;

    String path;

    int version;

    long lastModified;

    private ID uniqueId = null;

    /**
     * The ID is built from the three values plus a fixed marker string, so later changes to the
     * package-visible fields do not update it.
     */
    public CatalogKeyImpl(String path, int version, long lastModified)
    {
        this.path = path;
        this.version = version;
        this.lastModified = lastModified;
        uniqueId = Tools.getUniqueID(new String[] { path,
                Integer.toString(version), Long.toString(lastModified),
                "JetUUniverse" });
    }

    public String getPath()
    {
        return path;
    }

    public int getVersionNumber()
    {
        return version;
    }

    public long getLastModified()
    {
        return lastModified;
    }

    /**
     * Uses the same three values that equals compares, so equal keys hash alike; path "/a.cat",
     * version 2 and time 100 hash the string "/a.cat-2-100".
     */
    public int hashCode()
    {
        return buildKeyString().hashCode();
    }

    /**
     * A null path appears as "null" in the string.
     */
    private String buildKeyString()
    {
        StringBuffer b = new StringBuffer();
        b.append(path).append("-").append(version).append("-").append(
                lastModified);
        return b.toString();
    }

    /**
     * Equal when the other object is a CatalogKeyImpl with the same path, version and lastModified, or is this very object.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof CatalogKeyImpl)
        {
            CatalogKeyImpl o = (CatalogKeyImpl) obj;
            return version == o.version && lastModified == o.lastModified
                    && (path == null ? o.path == null : path.equals(o.path));
        }
        return super.equals(obj);
    }

    /**
     * For the example above, this gives {path:/a.cat,ver:2,last:100}.
     */
    public String toString()
    {
        StringBuilder b = new StringBuilder();
        b.append("{");
        b.append("path:").append(path);
        b.append(",ver:").append(version);
        b.append(",last:").append(lastModified);
        b.append("}");

        return b.toString();
    }

    public ID getID()
    {
        return uniqueId;
    }
}

/*
 * Loads a catalog for a key on behalf of the user named by the "dep.user" property and wraps any
 * failure, including a null properties map, in JException; clone returns the same object, not a
 * copy.
 */
package jet.webreport.service;

import com.mirevo.api.objectmanager.Loader;
import com.mirevo.web.modules.resource.service.util.ResourceKit;

import java.util.Map;

import jet.JException;

public final class CatalogLoader implements Loader
{
    public Object load(String key, Map properties) throws JException
    {
        Object catalog = null;
        try
        {
            catalog = ResourceKit.loadCatalog0(key, (String) properties
                    .get("dep.user"));
        }
        catch (Exception e)
        {
            throw new JException(e);
        }
        return catalog;
    }

    public Object clone(Object item)
    {
        return item;
    }
}

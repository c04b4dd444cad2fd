/*
 * Turns comma-separated location strings into GeoCodes using two cache levels: an in-memory cache
 * keyed by file path, and geocode.json files under gisinfoRoot/geocode in folders nested from the
 * location parts in reverse order. On a miss it queries the network through the base class and
 * saves the result asynchronously. An empty result is stored as a null.json marker, so later
 * lookups for that location return null without asking again. A ReadWriteLock per cache file keeps
 * threads from fetching the same location at once. The listener variant runs the lookup on
 * MapKit's executor.
 */
package com.mirevo.web.modules.map.service;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.map.GeoCode;
import com.mirevo.web.modules.map.service.util.MapKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.concurrent.ReadWriteLock;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultGeoCoder extends BaseMapService
        implements GeoCodingService
{

    public void init(File gisinfoRoot, ServiceDef def)
    {
        super.init(gisinfoRoot, def);
        // Cache files live in a geocode subfolder, which is created here if it is missing.
        this.cacheFolder = new File(gisinfoRoot, "geocode");

        if (!this.cacheFolder.exists())
        {
            this.cacheFolder.mkdirs();
        }
    }

    /**
     * A null or blank location returns null. For example, " Paris , France " becomes PARIS and
     * FRANCE and is cached under geocode/FRANCE/PARIS.
     */
    public GeoCode queryGeoCode(String location)
    {
        if ((location == null) || (location.trim().isEmpty()))
        {
            return null;
        }

        String[] sparts = location.split(",");

        int len = sparts.length;

        // Input made only of commas, such as ",,,", splits into zero elements and returns null
        // here.
        if (len < 1)
        {
            return null;
        }

        List parts = normalizeParts(sparts);
        GeoCode code = readCachedGeoCode(parts);

        return code == null ? fetchGeoCode(parts) : code;
    }

    /**
     * Trims the parts, drops empty ones and upper-cases the rest, so locations that differ only in
     * case or spacing share one cache entry.
     */
    private List normalizeParts(String[] sparts)
    {
        List parts = new ArrayList();
        int i = 0;

        for (int len = sparts.length; i < len; i++)
        {
            String sp = sparts[i].trim();

            if (!sp.isEmpty())
            {
                parts.add(sp.toUpperCase());
            }
        }

        return parts;
    }

    /**
     * The last part becomes the outermost folder, so a country-first tree is built from city-first
     * input. If the canonical path falls outside the cache folder, as a part such as ".." would
     * make it, or if canonicalisation fails, the result is null and the caller returns no GeoCode.
     */
    private File getPartsFolder(List parts)
    {
        File cf = this.cacheFolder;

        for (int i = parts.size() - 1; i >= 0; i--)
        {
            cf = new File(cf, (String) parts.get(i));
        }

        try
        {
            String base = this.cacheFolder.getCanonicalPath();
            String path = cf.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;

            if (!path.equals(base) && !path.startsWith(prefix))
            {
                return null;
            }
        }
        catch (IOException ex)
        {
            return null;
        }

        return cf;
    }

    /**
     * Checks the in-memory cache by absolute path first, and falls back to reading the file.
     */
    private GeoCode readCachedGeoCode(List parts)
    {
        File file = null;
        File cf = getPartsFolder(parts);

        if (cf == null)
        {
            return null;
        }

        file = new File(cf, "geocode.json");

        GeoCode code = MapKit.getCachedGeoCode(file.getAbsolutePath());

        if (code == null)
        {
            code = MapKit.getGeoCodeFromFile(file);
        }

        return code;
    }

    /**
     * The order is: an existing result file is read; a null.json marker returns null; otherwise
     * the write lock is taken. The file is checked again under the lock, because another thread
     * may have saved it while this one waited.
     */
    private GeoCode fetchGeoCode(List parts)
    {
        File cf = getPartsFolder(parts);

        if (cf == null)
        {
            return null;
        }

        File cacheFile = new File(cf, "geocode.json");

        if (cacheFile.exists())
        {
            return readCachedGeoCode(parts);
        }

        File emptyCache = new File(cacheFile.getParentFile(), "null.json");

        if (emptyCache.exists())
        {
            return null;
        }

        String sKey = cacheFile.getAbsolutePath();
        ReadWriteLock lock = ReadWriteLock.getReadWriteLock(sKey);

        lock.tryLockForWriting();

        if (cacheFile.exists())
        {
            lock.unlockWrite();
            return readCachedGeoCode(parts);
        }

        // Joins the normalised parts back in their original order, so PARIS and FRANCE are sent as
        // q=PARIS,FRANCE.
        StringBuilder sb = new StringBuilder();
        int len = parts.size();
        for (int i = 0; i < len; i++)
        {
            String part2 = (String) parts.get(i);
            if (i > 0)
            {
                sb.append(",");
            }
            sb.append(part2);
        }

        Map params = this.req.getRequestParams(null);
        params.put("q", sb.toString());

        GeoCode code = null;
        try
        {
            // Resets the retry budget before each network request.
            this.tryCount = MapKit.tryCount();
            code = (GeoCode) super.getNetworkResource(params);

            if (code != null)
            {
                // The result goes into the memory cache before the file is written. In this branch
                // the lock is not released here; the save callback releases it when the write is
                // done.
                MapKit.putCachedGeoCode(sKey, code, -1L);
                code.setAttribute("q", params.get("q"));

                MapKit.saveObjectA(0, code, "json", cacheFile, new BaseMapService.Callback(lock));
            }
            else
            {
                // A null result, which includes any non-200 response, writes an empty JSON object
                // as the null.json marker, so this location is not requested again. The lock is
                // released right away.
                MapKit.saveObject(0, new EmptyJSON(), "json", new File(cacheFile.getParentFile(), "null.json"));
                lock.unlockWrite();
            }
        }
        catch (Throwable t)
        {
            lock.unlockWrite();
            WRException we = t instanceof WRException ? (WRException) t : new WRException(16711681, t);
            Logger.logE(we);
        }

        return code;
    }

    /**
     * Serialises as an empty JSON object, which is the content of the null.json marker.
     */
    static class EmptyJSON
            implements JSONObject.JSONObjectable
    {

        public Object toJSONObject()
                throws JSONException
        {
            return new JSONObject();
        }
    }

    /**
     * Runs the synchronous lookup and then passes the result, which may be null, to the listener
     * if one was given.
     */
    private class RunnableImpl
            implements Runnable
    {

        private String address;
        private MapService.Listener onLoad;

        public RunnableImpl(String address, MapService.Listener onLoad)
        {
            this.address = address;
            this.onLoad = onLoad;
        }

        public void run()
        {
            GeoCode gc = DefaultGeoCoder.this.queryGeoCode(this.address);

            if (this.onLoad != null)
            {
                this.onLoad.onLoad(gc);
            }
        }
    }

    /**
     * Returns as soon as the task is submitted. The listener is called later on an executor
     * thread.
     */
    public void queryGeoCode(String address, MapService.Listener onLoad)
    {
        MapKit.getExecutorService().submit(new RunnableImpl(address, onLoad));
    }
}

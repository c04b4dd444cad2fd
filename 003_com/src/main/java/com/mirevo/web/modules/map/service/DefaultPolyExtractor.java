/*
 * Returns the polygon Area for a GeoCode. It tries MapKit's in-memory polygon cache first, then a
 * .poly file named by the GeoCode ID, and only then a network fetch through the inherited
 * getNetworkResource. A fetched result is reordered so the polygon containing the GeoCode's
 * location comes first. It is then stored in the memory cache and written to disk as JSON. The
 * per-path write lock taken before the fetch is handed to the save's Callback. The Listener
 * overload runs the same lookup on MapKit's executor.
 */
package com.mirevo.web.modules.map.service;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.map.Area;
import com.mirevo.web.modules.map.GeoCode;
import com.mirevo.web.modules.map.Poly;
import com.mirevo.web.modules.map.service.util.MapKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.concurrent.ReadWriteLock;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class DefaultPolyExtractor extends BaseMapService implements PolyExtractService {
    public DefaultPolyExtractor() {
    }

    @Override
    public void init(File homeDir, ServiceDef def) {
        // The folder name is fixed rather than taken from the service ID, so all extractors under
        // one homeDir share their .poly files.
        super.init(homeDir, def);

        // create cache directory of poly files
        cacheFolder = new File(homeDir, "polygon");
        if (!cacheFolder.exists()) {
            // create the directory
            cacheFolder.mkdirs();
        }
    }//:~:init

    @Override
    public Area queryPolygon(GeoCode geoCode) {
        // Null from both caches leads to a fetch. The result can still be null if the fetch
        // throws.
        Area area = loadPolygon(geoCode);
        if (area == null)
            area = fetchPolygon(geoCode);

        return area;
    }

    private Area loadPolygon(GeoCode geoCode) {
        Area area = null;
        // caching directory
        File cacheFolder = this.cacheFolder;
        // filename of geocode id
        String filename = geoCode.getID() + ".poly";
        // polygon fileinfo of cached polygon on disk
        File polyFile = new File(cacheFolder, filename);

        // The memory cache is keyed by the file's absolute path, the same key putCachedPolygon
        // uses after a fetch.
        area = MapKit.getCachedPolygon(polyFile.getAbsolutePath());
        if (area == null) {
            // find polygon in disk
            area = MapKit.getPolygonFromFile(polyFile);
        }

        return area;
    }//:~:loadPolygon()

    private Area fetchPolygon(GeoCode geoCode) {
        Area area = null;

        // caching directory
        File cacheFolder = this.cacheFolder;
        // filename of geocode id
        String filename = geoCode.getID() + ".poly";
        // polygon fileinfo of cached polygon on disk
        File polyFile = new File(cacheFolder, filename);
        // polygon file exists?
        if (polyFile.exists())
            return loadPolygon(geoCode);

        String absPath = polyFile.getAbsolutePath();
        // get the read/write lock to control file read/write
        ReadWriteLock readWriteLock = ReadWriteLock.getReadWriteLock(absPath);
        // try write lock
        readWriteLock.tryLockForWriting();
        // Rechecked under the write lock, because another thread may have written the file after
        // the first check.
        if (polyFile.exists()) {
            readWriteLock.unlockWrite();
            return loadPolygon(geoCode);
        }

        // The GeoCode is stored under the key geoCode, which MQPolyRequest and MQDetailHtmlRequest
        // read to set q, exclude_place_ids and countrycodes.
        Map params = new HashMap();
        params.put("geoCode", geoCode);
        params = req.getRequestParams(params);

        try {
            // reset the try count
            tryCount = MapKit.tryCount();

            // fetch polygon
            area = (Area)super.getNetworkResource(params);
            if (area != null) {
                List polygons = area.getPolygons();
                // With several polygons, the first whose bounding box contains the location moves
                // to the front. For [A, B, C] with the location in B, exp is 1 and the list
                // becomes [B, A, C]. If no box matches, exp stays 0 and the order is kept.
                if (polygons.size() > 1) {
                    int exp = 0;
                    for(int p=0, n=polygons.size(); p<n; ++p) {
                        Poly poly = (Poly) polygons.get(p);
                        if (poly.getBoundingBox().contains(geoCode.getLocation())) {
                            exp = p;
                            break;
                        }
                    }

                    if (exp != 0 && exp != polygons.size())
                        // move exp-th polygon to the front
                        polygons.add(0, (Poly) polygons.remove(exp));
                }
            } else {
                // make up rectangular polygon
                area = MapKit.createPolygonFromRect(geoCode.getBoundingBox());
            }

            // cache the poly
            MapKit.putCachedPolygon(absPath, area, -1L);
            // write area to poly file
            MapKit.saveObjectA(0, area, "json", polyFile, new Callback(readWriteLock));
        } catch (Throwable e) {
            // After unlocking and logging, the method returns whatever area it had built, which is
            // null when the fetch itself threw.
            readWriteLock.unlockWrite();

            WRException error = (e instanceof WRException) ? (WRException)e : new WRException(16711681, e);
            Logger.logE(error);
        }

        return area;
    }//:~:fetchPolygon(GeoCode)

    @Override
    public void queryPolygon(GeoCode geoCode, Listener onLoad) {
        ExecutorService es = MapKit.getExecutorService();
        // Returns at once. onLoad, if not null, gets the Area on an executor thread, and that Area
        // may be null.
        es.submit(new RunnableImpl(geoCode, onLoad));
    }

    private class RunnableImpl implements Runnable {
        private GeoCode geoCode;
        private Listener onLoad;

        public RunnableImpl(GeoCode geoCode, Listener onLoad) {
            this.geoCode = geoCode;
            this.onLoad = onLoad;
        }

        @Override
        public void run() {
            Area area = queryPolygon(geoCode);
            if (onLoad != null)
                onLoad.onLoad(area);
        }
    }//:~:RunnableImpl
}//:~:DefaultPolyExtractor

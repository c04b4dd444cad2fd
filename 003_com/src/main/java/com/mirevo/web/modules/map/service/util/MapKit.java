/*
 * Static utility hub for the map module: it locates the GIS data directory, reaches geocoding,
 * tiling and polygon services through one shared MapServiceFactory, and caches geocodes, polygons
 * and point arrays keyed by absolute file path. The file-backed readers check the cache first,
 * parse JSON on a miss, and store the file's modification time so that a changed file invalidates
 * the entry. Tile images are stitched into a map image and can be cropped or scaled. Results are
 * written out either on the caller's thread or through one lazily started background writer thread
 * that drains a shared packet queue.
 */
package com.mirevo.web.modules.map.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.modules.map.Area;
import com.mirevo.web.modules.map.AreaImpl;
import com.mirevo.web.modules.map.GeoCode;
import com.mirevo.web.modules.map.GeoCodeImpl;
import com.mirevo.web.modules.map.MapInfo;
import com.mirevo.web.modules.map.MapInfoImpl;
import com.mirevo.web.modules.map.Point;
import com.mirevo.web.modules.map.PointImpl;
import com.mirevo.web.modules.map.Poly;
import com.mirevo.web.modules.map.PolyImpl;
import com.mirevo.web.modules.map.Rect;
import com.mirevo.web.modules.map.RectImpl;
import com.mirevo.web.modules.map.RenderInfo;
import com.mirevo.web.modules.map.service.GeoCodingService;
import com.mirevo.web.modules.map.service.MapTilingService;
import com.mirevo.web.modules.map.service.PolyExtractService;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.CharArray;
import com.mirevo.web.util.cache.Cache;
import com.mirevo.web.util.cache.MemoryCache;
import com.mirevo.web.util.concurrent.ReadWriteLock;
import com.mirevo.web.util.json.JSON;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import jet.ReportEnv;

public final class MapKit {

    public static final int TRYCOUNT    = 0; // maximum number of retries when there is a network failure.
    public static final int TIEMOUT     = 3 * 1000; // milliseconds to time out
    public static final int CACHE_SIZE  = 1024; // units in one M byte

    /**
     * Built once in the static initializer, and every service lookup and path helper below reads
     * the GIS root from it.
     */
    private static MapServiceFactory        serviceFactory;

    /**
     * Fixed pool exposed to callers through getExecutorService; threads are named by
     * NetworkThreadFactory.
     */
    private static ExecutorService          executorService;

    /**
     * Entries in the geocode and polygon caches carry a "time" attribute that is compared with the
     * source file's modification time on lookup.
     */
    private static Cache                    geoCodeCache;
    private static Cache                    polygonCache;
    private static Cache                    pointsCache;

    public static final int TYPE_JSON   = 0;
    public static final int TYPE_IMAGE  = 1;

    /**
     * Shared by saveObjectA and the single WriteWorker: producers add packets here and the worker
     * polls them.
     */
    private static ConcurrentLinkedQueue    packetQueue;
    /**
     * Guards lazy creation of writeWorker so that concurrent first saves start only one thread.
     */
    private static Object                   saveLock;
    private static WriteWorker              writeWorker;

    static {
        // The root is chosen in order: the gisinfo.path system property, then the factory default
        // under the user's home when no ServiceContext exists, then ReportEnv.gisinfoPath.
        String path = System.getProperty("gisinfo.path", null);
        if (path == null) {
            if (ServiceContext.getInstance() == null) {
                serviceFactory = new MapServiceFactory();//when run from cmd directly
            } else {
                serviceFactory = new MapServiceFactory(new File(ReportEnv.gisinfoPath).getAbsolutePath());
            }
        } else {
            serviceFactory = new MapServiceFactory(new File(path).getAbsolutePath());
        }

        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past 4 threads per processor and extra tasks wait in the queue; the 60 second keep-alive
        // does not shrink core threads unless core timeout is enabled.
        final int corePoolSize = 4 * Runtime.getRuntime().availableProcessors();
        executorService = new ThreadPoolExecutor(
                corePoolSize,       //corePoolSize
                corePoolSize,       //maximumPoolSize
                60,                 //keepAliveTime
                TimeUnit.SECONDS,   //unit
                new LinkedBlockingQueue(),//workQueue
                new NetworkThreadFactory("Network"));//threadFactory
        geoCodeCache    = new MemoryCache(32L * 1000L * 1000L, true);
        polygonCache    = new MemoryCache(64L * 1000L * 1000L, true);
        pointsCache     = new MemoryCache(32L * 1000L * 1000L, true);
        packetQueue     = new ConcurrentLinkedQueue();
        saveLock        = new Object();
    }

    public static JNode getGisinfoTree(String type) {
        // Builds a resource tree of the geocode subdirectory of the GIS root, passing type through
        // to ResourceKit.
        return ResourceKit.getFileTree(new File(serviceFactory.getGisInfoPath(), "geocode"), type);
    }

    /**
     * Passing no names selects whatever default the factory's config resolves for an empty name
     * list.
     */
    public static GeoCodingService getGeoCodingService(String... serviceName) {
        return serviceFactory.getGeoCodingService(serviceName);
    }

    public static MapTilingService getMapTilingService(String... serviceName) {
        return serviceFactory.getMapTilingService(serviceName);
    }

    public static PolyExtractService getPolyExtractService(String... serviceName) {
        return serviceFactory.getPolyExtractService(serviceName);
    }

    public static GeoCode queryGeoCode(String location) {
        // Blank strings are rejected as well as null, so the geocoding service never receives an
        // empty query.
        if (location == null || location.trim().isEmpty()) {
            throw new IllegalArgumentException("The location can not be null or white characters.");
        }
        return getGeoCodingService().queryGeoCode(location);
    }

    public static Area queryPolygon(GeoCode geoCode) {
        if (geoCode == null) {
            throw new IllegalArgumentException("The geoCode can not be null.");
        }
        
        return getPolyExtractService().queryPolygon(geoCode);
    }

    public static MapInfo createMapInfo(GeoCode geoCode, RenderInfo renderInfo, int maxTileCount, int... tileSize) {
        // Uses the geocode's bounding box as the map extent; geoCode must be non-null.
        return createMapInfo(geoCode.getBoundingBox(), renderInfo, maxTileCount, tileSize);
    }

    public static MapInfo createMapInfo(Rect rect, RenderInfo renderInfo, int maxTileCount, int... tileSize) {
        MapInfo mapInfo;
        // Only the first tileSize value is used; with none given, MapInfoImpl picks its own tile
        // size.
        if (tileSize == null || tileSize.length <= 0) {
            mapInfo = new MapInfoImpl(maxTileCount);
        } else {
            mapInfo = new MapInfoImpl(maxTileCount, tileSize[0]);
        }
        // Render info is set before the lng/lat rectangle.
        mapInfo.setRenderInfo(renderInfo);
        mapInfo.setLnglatRect(rect, true);
        return mapInfo;
    }

    public static int tryCount() {
        return TRYCOUNT;
    }

    /**
     * Uses peek first, so a stale entry is not fetched through get. It returns null when nothing
     * is cached, when the file no longer exists (lastModified is 0), or when the file changed
     * after the stored time. For example, with a stored time of 1000 and a file time of 1200, the
     * entry is ignored and the caller re-parses the file.
     */
    public static GeoCode getCachedGeoCode(String path) {
        GeoCode geoCode = null;
        Cache.CachedObject cachedObject = geoCodeCache.peek(path);
        if (cachedObject != null) {
            long time = (Long) cachedObject.getAttribute("time");
            long lastModified = new File(path).lastModified();
            if (lastModified != 0 && lastModified <= time) {
                geoCode = (GeoCode) geoCodeCache.get(path);
            }
        }
        return geoCode;
    }

    public static void putCachedGeoCode(String path, GeoCode geoCode, long time) {
        geoCodeCache.put(path,  geoCode);
        // With time -1, the entry counts as fresh for any file modified up to 30 seconds after
        // now. For example, an entry put at now=50000 gets time 80000, so a file touched at 70000
        // still hits the cache.
        geoCodeCache.peek(path).setAttribute("time",  time == -1 ? System.currentTimeMillis() + 30000 : time);
    }

    public static Area getCachedPolygon(String path) {
        Area polygon = null;
        Cache.CachedObject cachedObject = polygonCache.peek(path);
        if (cachedObject != null) {
            long time = (Long) cachedObject.getAttribute("time");
            long lastModified = new File(path).lastModified();
            if (lastModified != 0 && lastModified <= time) {
                polygon = (Area) polygonCache.get(path);
            }
        }
        return polygon;
    }

    public static void putCachedPolygon(String path, Area polygon, long time) {
        polygonCache.put(path,  polygon);
        polygonCache.peek(path).setAttribute("time",  time == -1 ? System.currentTimeMillis() + 30000 : time);
    }

    public static Point[] getCachedPoints(String path) {
        // Points are cloned on both put and get, so neither the caller's array nor a returned
        // array shares Point objects with the cache.
        Point[] points = (Point[]) pointsCache.get(path);

        if (points != null) {
            points = clonePoints(points);
        }
        return points;
    }

    public static void putCachedPoints(String path, Point[] points) {
        pointsCache.put(path, clonePoints(points));
    }

    /**
     * Produces a new array holding each element's cloneIt copy; a null element in seedpoints
     * throws.
     */
    public static Point[] clonePoints(Point[] seedpoints) {
        Point[] points = new Point[seedpoints.length];
        for (int i = 0, count = points.length; i < count; i++) {
            points[i] = seedpoints[i].cloneIt();
        }
        return points;
    }

    public static File getGeoCodeFilePath(String name) {
        File path = null;
        if (name != null) {
            // One leading slash is dropped, so "/a/b" resolves to <root>/geocode/a/b/geocode.json;
            // a null name yields null.
            if (name.startsWith("/")) {
                name = name.substring(1);
            }
            path = new File(new File(new File(serviceFactory.getGisInfoPath(), "geocode"), name), "geocode.json");
        }
        return path;
    }

    public static File getPolygonFilePath(String bigGeoKey) {
        File path = null;
        if (bigGeoKey != null) {
            // The key becomes the file name, e.g. "k1" maps to <root>/polygon/k1.poly; a null key
            // yields null.
            path = new File(new File(serviceFactory.getGisInfoPath(), "polygon"), bigGeoKey + ".poly");
        }
        return path;
    }

    /**
     * Returns null when the file is missing or cannot be parsed; parse errors are logged rather
     * than thrown.
     */
    public static GeoCode getGeoCodeFromFile(File path) {
        GeoCode geoCode = null;
        if (path.exists()) {
            String cachePath = path.getAbsolutePath();

            // The per-path read lock is taken, and synchronizing on the lock object lets only one
            // thread at a time check the cache and parse, so two readers of the same missing entry
            // do not both parse the file.
            ReadWriteLock lock = ReadWriteLock.getReadWriteLock(cachePath);
            lock.tryLockForReading();
            synchronized (lock) {
                geoCode = getCachedGeoCode(cachePath);
                if (geoCode == null) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(path);
                        geoCode = GeoCodeImpl.parse((JSONObject) JSON.parse(getCharArray(fis)));
                        // Caches with the file's own modification time, so any later edit to the
                        // file makes getCachedGeoCode miss.
                        putCachedGeoCode(cachePath, geoCode, path.lastModified());
                    } catch (Throwable e) {
                        Logger.logE(e instanceof WRException ? (WRException) e : new WRException(16711681, e));
                    } finally {
                        try {
                            fis.close();
                        } catch (Exception ignored) {}
                    }
                }
            }
            lock.unlockRead();
        }
        return geoCode;
    }

    /**
     * Same flow as getGeoCodeFromFile, but it parses an Area and uses the polygon cache.
     */
    public static Area getPolygonFromFile(File path) {
        Area polygon = null;
        if (path.exists()) {
            String cachePath = path.getAbsolutePath();

            ReadWriteLock lock = ReadWriteLock.getReadWriteLock(cachePath);
            lock.tryLockForReading();
            synchronized (lock) {
                polygon = getCachedPolygon(cachePath);
                if (polygon == null) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(path);
                        polygon = AreaImpl.parse((JSONObject) JSON.parse(getCharArray(fis)));
                        putCachedPolygon(cachePath, polygon, path.lastModified());
                    } catch (Throwable e) {
                        Logger.logE(e instanceof WRException ? (WRException) e : new WRException(16711681, e));
                    } finally {
                        try {
                            fis.close();
                        } catch (Exception ignored) {}
                    }
                }
            }
            lock.unlockRead();
        }
        return polygon;
    }

    /**
     * Decodes the whole stream as UTF-8 in chunks of up to 1024 chars until read returns -1, then
     * closes the reader, which also closes is. Any read error is wrapped in a WRException.
     */
    public static CharArray getCharArray(InputStream is) throws WRException {
        CharArray ca = new CharArray();
        InputStreamReader tempReader = null;
        try {
            tempReader = new InputStreamReader(is, "UTF-8");
        } catch (Exception e) {
            throw new WRException(65537, e);
        }
        char[] bbuf = new char[1024];
        int n = 0;
        try {
            while (n >= 0) {
                n = tempReader.read(bbuf);
                if (n > 0) {
                    ca.put(bbuf, 0, n);
                }
            }
        } catch (java.io.IOException e) {
            throw new WRException(65537, e);
        } finally {
            try {
                tempReader.close();
            } catch (IOException ignored) {}
        }
        return ca;
    }

    /**
     * Same loop as getCharArray, but it collects into a StringBuilder.
     */
    public static StringBuilder getStringBuilder(InputStream is) throws WRException {
        StringBuilder sb = new StringBuilder();
        InputStreamReader tempReader = null;
        try {
            tempReader = new InputStreamReader(is, "UTF-8");
        } catch (Exception e) {
            throw new WRException(65537, e);
        }
        char[] bbuf = new char[1024];
        int n = 0;
        try {
            while (n >= 0) {
                n = tempReader.read(bbuf);
                if (n > 0) {
                    sb.append(bbuf, 0, n);
                }
            }
        } catch (java.io.IOException e) {
            throw new WRException(65537, e);
        } finally {
            try {
                tempReader.close();
            } catch (IOException ignored) {}
        }
        return sb;
    }

    /**
     * Copies the visible part of tileImg into mapImg in place and returns mapImg; a null tile
     * leaves the map unchanged. A negative offset means the tile starts left of or above the map.
     * For example, with tileWidth 256 and offsetX -56, the tile's columns 56 to 255 land on map
     * columns 0 to 199. With offsetX 300 and mapWidth 512, the width is 212, so the tile's columns
     * 0 to 211 land on map columns 300 to 511.
     */
    public static BufferedImage drawImage(BufferedImage mapImg, MapInfo.Tile tile, BufferedImage tileImg) {
        if (tileImg == null) {
            return mapImg;
        }

        int mapWidth = mapImg.getWidth();
        int mapHeight = mapImg.getHeight();

        int tileWidth = tileImg.getWidth();
        int tileHeight = tileImg.getHeight();

        int offsetX, destX;
        int offsetY, destY;
        int width, height;

        offsetX = tile.offsetX();
        if (offsetX < 0) {
            // The negative offset becomes the count of tile pixels that overlap the map, and destX
            // skips the part hanging off the left edge.
            offsetX += tileWidth;
            destX   = tileWidth - offsetX;
            width   = offsetX;
            if (width > mapWidth) {
                width = mapWidth;
            }
            offsetX = 0;

        } else {
            destX   = 0;
            width   = mapWidth - offsetX;
            if (width > tileWidth) {
                width = tileWidth;

            } else if (width < 0) {
                // A tile entirely right of the map gives a negative width, which is forced to 1.
                width = 1;
            }
        }

        offsetY = tile.offsetY();
        if (offsetY < 0) {
            offsetY += tileHeight;
            destY   = tileHeight - offsetY;
            height  = offsetY;
            if (height > mapHeight) {
                height = mapHeight;
            }
            offsetY = 0;

        } else {
            destY   = 0;
            height  = mapHeight - offsetY;
            if (height > tileHeight) {
                height = tileHeight;
            }
        }

        try {
            // Any exception from an out-of-range copy is swallowed, so that tile is skipped and
            // the map is still returned.
            mapImg.setRGB(offsetX, offsetY, width, height,
                tileImg.getRGB(destX, destY, width, height, null, 0, width), 0, width);
        } catch (Throwable ignored) {
        }

        return mapImg;
    }

    /**
     * Returns a new ARGB image of the given size; if the source region is out of range, the stack
     * trace is printed and the image stays fully transparent.
     */
    public static BufferedImage getImage(BufferedImage image, int offsetX, int offsetY, int width, int height) {
        BufferedImage subImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        try {
            subImg.setRGB(0, 0, width, height,
               image.getRGB(offsetX, offsetY, width, height, null, 0, width), 0, width);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return subImg;
    }

    public static BufferedImage scaleImage(BufferedImage image, double sx, double sy, RenderingHints hints) {
        // Target size is truncated by the int cast, e.g. 255 wide at sx 0.5 gives 127.
        BufferedImage scaleImg = new BufferedImage((int) (image.getWidth() * sx), (int) (image.getHeight() * sy), BufferedImage.TYPE_INT_ARGB);
        AffineTransform tx = new AffineTransform();
        tx.setToScale(sx, sy);
        AffineTransformOp op = new AffineTransformOp(tx, hints);
        op.filter(image, scaleImg);
        return scaleImg;
    }

    /**
     * Expects [lat, lat, lon, lon] with each pair in either order and normalizes them. For
     * example, [10, 5, 30, 20] gives top 10, bottom 5, left 20, right 30.
     */
    public static Rect getOSMBoundingBox(JSONArray bbsJSON) {
        double top=0, bottom=0, left=0, right=0;
        double minLat=bbsJSON.optDouble(0), maxLat=bbsJSON.optDouble(1);
        top = (minLat < maxLat) ?  maxLat : minLat;
        bottom = (minLat < maxLat) ?  minLat : maxLat;
        double minLon=bbsJSON.optDouble(2), maxLon=bbsJSON.optDouble(3);
        left = (minLon < maxLon) ?  minLon : maxLon;
        right = (minLon < maxLon) ?  maxLon : minLon;

        return new RectImpl(top, right, bottom, left);
    }

    /**
     * Builds one closed ring of five points: left-top, right-top, right-bottom, left-bottom, and
     * left-top again, with x taken from left/right and y from top/bottom.
     */
    public static Area createPolygonFromRect(Rect rect) {
        Area bigPoly = new AreaImpl();
        Poly poly = new PolyImpl();
        poly.addPoint(new PointImpl(rect.left(), rect.top()));
        poly.addPoint(new PointImpl(rect.right(), rect.top()));
        poly.addPoint(new PointImpl(rect.right(), rect.bottom()));
        poly.addPoint(new PointImpl(rect.left(), rect.bottom()));
        poly.addPoint(new PointImpl(rect.left(), rect.top()));
        bigPoly.addPolygon(poly);
        return bigPoly;
    }

    /**
     * Asynchronous save: it starts the single writer thread on first use, queues the packet, and
     * wakes the worker. The callback, if any, runs on the worker thread.
     */
    public static void saveObjectA(final int type, final Object obj, final String format, final File file, final SaveCallback callback) {
        synchronized (saveLock) {
            if (writeWorker == null) {
                writeWorker = new WriteWorker(packetQueue);
                writeWorker.start();
            }
        }
        // The packet is queued before doing() is called, so the worker finds it whether it is
        // already draining or waiting.
        packetQueue.add(new Packet(type, obj, format, file, callback));
        writeWorker.doing();
    }

    public static interface SaveCallback {
        public void onSaved();
    }

    private static class Packet {
        int         type;
        Object      obj;
        String      format;
        File        file;
        SaveCallback callback;

        Packet(int type, Object obj, String format, File file) {
            this.type = type;
            this.obj = obj;
            this.format = format;
            this.file = file;
        }

        Packet(int type, Object obj, String format, File file, SaveCallback callback) {
            this(type, obj, format, file);
            this.callback = callback;
        }
    }
    
    /**
     * Synchronous save on the caller's thread through the worker's save method; it still starts
     * the worker thread if none exists yet.
     */
    public static void saveObject(final int type, final Object obj, final String format, final File file) {
        synchronized (saveLock) {
            if (writeWorker == null) {
                writeWorker = new WriteWorker(packetQueue);
                writeWorker.start();
            }
        }
        writeWorker.save(new Packet(type, obj, format, file));
    }

    /**
     * Single consumer of packetQueue; it also provides the save routine used directly by
     * saveObject.
     */
    private static class WriteWorker extends Thread {

        ConcurrentLinkedQueue   queue;
        Object                  sign;//need a new object
        
        public WriteWorker(ConcurrentLinkedQueue packetQueue) {
            queue   = packetQueue;
            sign    = new Object();
        }

        /**
         * Notifying needs the sign monitor, which run holds while it drains the queue, so this
         * blocks until the worker is back in wait. A wakeup therefore cannot fall between the
         * worker's empty check and its wait.
         */
        public void doing() {
            synchronized(sign) {
                sign.notify();
            }
        }

        @Override
        public void run() {
            // The monitor is held for the whole loop and released only inside wait. An interrupt
            // during wait ends the loop and the thread.
            synchronized(sign) {
                try {
                    while(true) {
                        if (queue.isEmpty()) {
                            sign.wait();
                        }
                        while (!queue.isEmpty()) {
                            try {
                                // Each packet's failure is logged and the loop continues with the
                                // next packet.
                                save((Packet) queue.poll());
                            } catch (Throwable t) {
                                Logger.logE(t instanceof WRException ? (WRException) t : new WRException(65537, t));
                            }
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
        }

        public void save(Packet packet) {
            Object obj = packet.obj;
            String format = packet.format;
            File file = packet.file;
            // Existing files are never overwritten, and a skipped packet does not run its
            // callback.
            if (obj == null || file == null || file.exists()) {
                return;
            }
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Types other than TYPE_JSON and TYPE_IMAGE write nothing but still reach the
            // callback.
            switch (packet.type) {
                case TYPE_JSON:
                    saveJson((JSONObject.JSONObjectable) obj, format, file);
                    break;
                case TYPE_IMAGE:
                    saveImage((RenderedImage) obj, format, file);
                    break;
            }
            // Runs even when saveJson or saveImage logged a write failure, because both catch
            // their own errors.
            if (packet.callback != null) {
                packet.callback.onSaved();
            }
        }

        /**
         * Serializes through toJSONObject and writes the text to the file as UTF-8; failures are
         * logged with the file path.
         */
        private void saveJson(JSONObject.JSONObjectable json, String format, File file) {
            OutputStreamWriter writer = null;
            try {
                // limit the character as UTF-8.
                writer = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"));
                writer.write(json.toJSONObject().toString());
                writer.flush();
                if (Logger.T) {
                    Logger.logT(new StringBuilder("A-0-saveJSON").append("\n").append(file.getAbsolutePath()).toString());
                }
            } catch (Throwable t) {
                Logger.logE(new WRException(65537, t, file.getAbsolutePath()));
            } finally {
                try {
                    writer.close();
                } catch (Exception ignored) {}
            }
        }

        private void saveImage(RenderedImage image, String format, File file) {
            try {
                // Format is the ImageIO writer name; an unsupported format makes ImageIO.write
                // return false without an exception, so nothing is logged.
                ImageIO.write(image, format, file);
                if (Logger.T) {
                    Logger.logT(new StringBuilder("A-0-saveImage").append("\n").append(file.getAbsolutePath()).toString());
                }
            } catch (Throwable t) {
                Logger.logE(new WRException(65537, t, file.getAbsolutePath()));
            }
        }
    }



    public static ExecutorService getExecutorService() {
        return executorService;
    }
    /**
     * Names threads as the prefix, a dash and a running counter, e.g. "Network-0", "Network-1".
     */
    private static class NetworkThreadFactory implements ThreadFactory {

        private int threadCount         = 0;
        private String namePrefix       = "NetworkThread";
        
        public NetworkThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }        
        
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, namePrefix + "-" + (threadCount ++) );
        }
        
    }
}

/*
 * Supplies map tile images, first from PNG files in a cache folder for this service and otherwise
 * from the network through the inherited getNetworkResource, and stitches tiles into one image for
 * a MapInfo. The synchronous calls load on the caller's thread. The Listener overloads submit
 * RunnableImpl tasks to MapKit's shared executor. For a whole map, one ListenerImpl receives every
 * tile as a Packet, draws it into a shared canvas and calls the caller's listener after the last
 * tile. Each cache file is guarded by a ReadWriteLock keyed by its absolute path.
 */
package com.mirevo.web.modules.map.service;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.map.MapInfo;
import com.mirevo.web.modules.map.RenderInfo;
import com.mirevo.web.modules.map.service.util.MapKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.concurrent.ReadWriteLock;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.imageio.ImageIO;

public class DefaultMapTiler extends BaseMapService implements MapTilingService {
    private final static int GRAY_RGB = new Color(222, 222, 222).getRGB();

    public DefaultMapTiler() {
    }

    @Override
    public void init(File homeDir, ServiceDef def) {
        super.init(homeDir, def);
        // Tiles are cached in a folder named by the service definition's ID, so tilers with
        // different IDs keep separate caches under homeDir.
        cacheFolder = new File(homeDir, def.getID());

        if (!cacheFolder.exists())
            cacheFolder.mkdirs();

        // ImageIO's cache settings are static and apply to the whole JVM, so the last tiler
        // initialised decides where every ImageIO stream cache goes.
        ImageIO.setUseCache(true);
        ImageIO.setCacheDirectory(cacheFolder);
    }

    @Override
    public BufferedImage getMapImage(int zoom, int row, int column) {
        // tryCount is an inherited field, not a local, and is refreshed from MapKit before every
        // tile load.
        tryCount = MapKit.tryCount();

        // There is no Tile here to give a size, so a tile missing from the network becomes a blank
        // 256 by 256 image.
        return loadTile(zoom, row, column, 256);
    }

    @Override
    public void getMapImage(final int zoom, final int row, final int column, final Listener l) {
        // Returns at once. l, if not null, gets the image on a worker thread, and that image may
        // be null.
        ExecutorService es = MapKit.getExecutorService();
        es.submit(new RunnableImpl(zoom, row, column, l));
    }

    @Override
    public BufferedImage getMapImage(MapInfo mapInfo) {
        // The canvas size is the RenderInfo width and height cast to int, so fractional sizes are
        // truncated.
        RenderInfo ri = mapInfo.getRenderInfo();
        BufferedImage image = new BufferedImage((int)ri.getWidth(), (int)ri.getHeight(), BufferedImage.TYPE_INT_ARGB);

        int rows = mapInfo.getTileRows();
        for(int row=0; row<rows; ++row) {
            int cols = mapInfo.getTileCols();
            for(int col=0; col<cols; ++col) {
                MapInfo.Tile tile = mapInfo.getTile(row, col);
                // Tiles load one after another on the calling thread, and any of them may need a
                // network fetch.
                BufferedImage tileImage = getMapImage(tile.getZoom(), tile.tileX(), tile.tileY());
                MapKit.drawImage(image, tile, tileImage);
            }
        }//:~:forloop

        return image;
    }

    @Override
    public void getMapImage(final MapInfo mapInfo, final Listener l) {
        ExecutorService es = MapKit.getExecutorService();
        // One ListenerImpl is shared by all tile tasks. With zero tiles no task is submitted and l
        // is never called.
        ListenerImpl cb = new ListenerImpl(mapInfo, l);

        int rows = mapInfo.getTileRows();
        for(int row=0; row<rows; ++row) {
            int cols = mapInfo.getTileCols();
            for(int col=0; col<cols; ++col) {
                MapInfo.Tile tile = mapInfo.getTile(row, col);
                // Tasks may finish in any order, so each one carries its Tile to tell the listener
                // where to draw.
                es.submit(new RunnableImpl(tile, cb));
            }
        }//:~:forloop
    }

    /**
     * Returns null after logging when the read throws, and also when ImageIO.read finds no reader
     * for the file.
     */
    private BufferedImage readImage(File imgFile) {
        BufferedImage image = null;

        ReadWriteLock readWriteLock = ReadWriteLock.getReadWriteLock(imgFile.getAbsolutePath());
        readWriteLock.tryLockForReading();
        try {
            image = ImageIO.read(imgFile);
        } catch (Exception ex) {
            WRException error = (ex instanceof WRException) ? (WRException)ex : new WRException(16711681, ex);
            Logger.logE(error);
        } finally {
            readWriteLock.unlockRead();
        }

        return image;
    }

    /**
     * Loads a tile from the disk cache, or fetches it from the tile server
     * and writes it to the cache.
     */
    private BufferedImage loadTile(int zoom, int x, int y, int tileSize) {
        BufferedImage image = null;
        // Wraps x around the world. At zoom 3 the offset is 8, so x = -1 becomes 7 and x = 9
        // becomes 1. y is used as given.
        int offset = 1 << zoom;

        if (x < 0)
            x += offset;

        x %= offset;

        // The path is zoom/x/y.png under cacheFolder, for example 3/7/2.png, and the same path
        // keys the lock.
        StringBuilder sb = new StringBuilder();
        sb.append(zoom).append(File.separator).append(x);
        sb.append(File.separator).append(y);
        sb.append(".png");
        File imgFile = new File(cacheFolder, sb.toString());

        if (imgFile.exists())
            image = readImage(imgFile);
        else {
            ReadWriteLock readWriteLock = ReadWriteLock.getReadWriteLock(imgFile.getAbsolutePath());
            readWriteLock.tryLockForWriting();
            // This second check runs under the write lock and catches a file that another thread
            // wrote after the first check.
            if (imgFile.exists()) {
                readWriteLock.unlockWrite();
                image = readImage(imgFile);
            } else {
                Map params = req.getRequestParams(null);
                params.put("zoom", zoom);
                params.put("x", x);
                params.put("y", y);
                try {
                    image = (BufferedImage) super.getNetworkResource(params);
                    // On success the write lock is not released here but passed to the Callback
                    // given to MapKit.saveObjectA. Every other branch unlocks it directly.
                    if (image != null)
                        MapKit.saveObjectA(1, image, "png", imgFile, new Callback(readWriteLock));
                    else {
                        // A blank transparent square of tileSize is returned but not cached, so a
                        // later request fetches the tile again.
                        image = new BufferedImage(tileSize, tileSize, BufferedImage.TYPE_INT_ARGB);
                        readWriteLock.unlockWrite();
                    }
                } catch (Throwable e) {
                    // image stays null if getNetworkResource threw, and holds the fetched image if
                    // the save call threw.
                    readWriteLock.unlockWrite();
                    WRException error = (e instanceof WRException) ? (WRException)e : new WRException(16711681, e);
                    Logger.logE(error);
                }
            }
        }

        return image;
    }//:~:loadTile

    /**
     * Draws each arriving Packet into a canvas sized from RenderInfo and fires the wrapped
     * listener once the last outstanding tile is removed.
     */
    private static class ListenerImpl implements Listener {
        private MapInfo mapInfo;
        private RenderInfo ri;
        private Listener l;
        private BufferedImage image;
        /**
         * Holds one "row-col" key per outstanding tile, for example "1-2". The set is filled
         * before any task is submitted, so it cannot empty early.
         */
        private HashSet pending;

        public ListenerImpl(MapInfo info, Listener l) {
            mapInfo = info;
            ri = info.getRenderInfo();
            this.l = l;

            pending = new HashSet();
            int rows = info.getTileRows();
            for(int row=0; row<rows; ++row) {
                int cols = info.getTileCols();
                for (int col=0; col<cols; ++col)
                    pending.add(row + "-" + col);
            }

            image = new BufferedImage((int)ri.getWidth(), (int)ri.getHeight(), BufferedImage.TYPE_INT_ARGB);
        }

        public void onLoad(Packet packet) {
            MapInfo.Tile tile = packet.tile;
            MapKit.drawImage(image, tile, packet.image);

            // The removal and the empty check happen under one lock, so only the thread that
            // removes the last key calls l.
            synchronized(pending) {
                pending.remove(tile.row() + "-" + tile.col());
                if (pending.isEmpty() && l != null)
                    l.onLoad(image);
            }
        }//:~:onLoad

        @Override
        public void onLoad(Object res) {
            // Every result must be a Packet. RunnableImpl sends one whenever its listener is a
            // ListenerImpl.
            onLoad((Packet) res);
        }
    }//:~:ListenerImpl

    private static class Packet {
        MapInfo.Tile tile;
        BufferedImage image;

        public Packet(MapInfo.Tile tile, BufferedImage image) {
            this.tile = tile;
            this.image = image;
        }
    }//:~:Packet

    /**
     * This is an inner class because it calls this tiler's loadTile and sets its tryCount.
     */
    private class RunnableImpl implements Runnable {
        private int zoom;
        private int row;
        private int column;
        private Listener l;
        private MapInfo.Tile tile;

        public RunnableImpl(int zoom, int row, int column, Listener l) {
            this.zoom = zoom;
            this.row = row;
            this.column = column;
            this.l = l;
        }

        public RunnableImpl(MapInfo.Tile tile, Listener l) {
            this(tile.getZoom(), tile.tileX(), tile.tileY(), l);
            this.tile = tile;
        }

        @Override
        public void run() {
            tryCount = MapKit.tryCount();

            // single tile requests have no tile info, use the default tile size
            BufferedImage image = loadTile(zoom, row, column, tile != null ? tile.getSize() : 256);
            // A ListenerImpl gets a Packet carrying the Tile. Any other listener gets the bare
            // image.
            if (l instanceof ListenerImpl) {
                l.onLoad(new Packet(tile, image));
            }
            else if (l != null)
                l.onLoad(image);
        }
    }//:~:RunnableImpl
}//:~:DefaultMapTiler

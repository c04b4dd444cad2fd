/*
 * Holds the state of one map view and converts between longitude/latitude, world pixels and view
 * pixels. The view's top-left corner sits at (absX, absY) in world pixels of the current zoom.
 * setLnglatRect, setZoom, transform and update move that corner. The offsets, the tile grid,
 * lnglat2pixel and the JSON are all derived from those two numbers, the zoom and the render size.
 * The render info must be set before a rectangle is fitted, because width and height read 0
 * without it. Tiles read this live state, so a tile changes when the map moves.
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A map view in the Web Mercator projection of square tiles: at zoom z the world is
 * tileSize * 2^z pixels wide and high. The view is the render size at (absX, absY) of that world.
 */
public class MapInfoImpl implements MapInfo {
    private static final long serialVersionUID = 1L;
    /**
     * Upper bound for setZoom and for the fitting loop; it is also sent to the client as maxZoom.
     */
    private static final int MAX_ZOOM = 18;

    /**
     * Zero or less turns off the tile limit when a rectangle is fitted.
     */
    private int maxTileCount;
    private int tileSize;
    private int zoom;
    /**
     * World pixel at the view's left edge at the current zoom; centering a small area can make it
     * negative.
     */
    private double absX;
    private double absY;
    /**
     * The last rectangle passed to setLnglatRect, kept even when it is null or empty, and sent in
     * the JSON.
     */
    private Rect lnglatRect;
    private RenderInfo renderInfo;

    /** maxTileCount bounds the tiles a view may need when the zoom is chosen to fit a rectangle. */
    public MapInfoImpl(int maxTileCount) {
        // Defaults to a tile edge of 256 pixels.
        this(maxTileCount, 256);
    }

    public MapInfoImpl(int maxTileCount, int tileSize) {
        this.maxTileCount = maxTileCount;
        this.tileSize = tileSize;
    }

    public Rect getLnglatRect() {
        return lnglatRect;
    }

    /**
     * Centers the view on the rectangle at the largest zoom that shows it whole and needs no more
     * than maxTileCount tiles. Without force, a zoom already set is kept.
     */
    public void setLnglatRect(Rect lnglatRect, boolean force) {
        this.lnglatRect = lnglatRect;
        // A null or empty rectangle is stored but leaves the zoom and the position unchanged.
        if (lnglatRect == null || lnglatRect.isEmpty()) {
            return;
        }
        if (force) {
            // If no zoom from MAX_ZOOM down to 1 fits, the loop leaves zoom at 1, because zoom 0
            // is never tried.
            zoom = 0;
            for (int z = MAX_ZOOM; z > 0; z--) {
                // These are the rectangle's size in world pixels at z; the height is bottom minus
                // top because worldY grows southward. For example, 90 degrees of longitude is a
                // quarter of the world, which is 4096 / 4 = 1024 pixels at z = 4.
                double w = worldX(lnglatRect.right(), z) - worldX(lnglatRect.left(), z);
                double h = worldY(lnglatRect.bottom(), z) - worldY(lnglatRect.top(), z);
                zoom = z;
                // The loop runs from the largest zoom down, so the first zoom that fits is the
                // largest one that fits.
                if (w <= getWidth() && h <= getHeight() && (maxTileCount <= 0 || tileCount() <= maxTileCount)) {
                    break;
                }
            }
        }
        // This is the rectangle's center in world pixels at the chosen zoom; subtracting half the
        // render size then puts that center in the middle of the view.
        double cx = (worldX(lnglatRect.left(), zoom) + worldX(lnglatRect.right(), zoom)) / 2;
        double cy = (worldY(lnglatRect.top(), zoom) + worldY(lnglatRect.bottom(), zoom)) / 2;
        absX = cx - getWidth() / 2;
        absY = cy - getHeight() / 2;
    }

    public RenderInfo getRenderInfo() {
        return renderInfo;
    }

    public void setRenderInfo(RenderInfo renderInfo) {
        this.renderInfo = renderInfo;
    }

    public int getZoom() {
        return zoom;
    }

    public int getMaxZoom() {
        return MAX_ZOOM;
    }

    /**
     * Zooms keeping the world point under the view pixel (ax, ay) in place. The zoom is kept
     * between 0 and the maximum zoom.
     */
    public void setZoom(int zoom, double ax, double ay) {
        // The zoom is clamped first, so the scale uses the zoom that is actually applied; a
        // request for 25 becomes 18.
        zoom = Math.max(0, Math.min(MAX_ZOOM, zoom));
        // Each zoom step doubles world coordinates. Going from zoom 3 to 4 gives scale 2: with
        // absX 100 and ax 50, the point at world 150 moves to 300, and absX becomes 300 - 50 =
        // 250, so the point stays under pixel 50.
        double scale = Math.pow(2, zoom - this.zoom);
        absX = (absX + ax) * scale - ax;
        absY = (absY + ay) * scale - ay;
        this.zoom = zoom;
    }

    /** Moves the map with a drag of (tx, ty) pixels. */
    public void transform(double tx, double ty) {
        // Dragging right by tx brings world to the left into view, so absX decreases.
        absX -= tx;
        absY -= ty;
    }

    /** Restores a view the client holds: its zoom and its map coordinates, [absX, absY, ...]. */
    public void update(int zoom, double[] mapcoords) {
        // mapcoords needs at least two entries; the right and bottom values that toJSONObject
        // sends are not read here.
        this.zoom = zoom;
        absX = mapcoords[0];
        absY = mapcoords[1];
    }

    public double absX() {
        return absX;
    }

    public double absY() {
        return absY;
    }

    /** Where the first tile starts, from the left of the view (0 or less). */
    public double offsetX() {
        // With 256-pixel tiles, absX 300 lies in tile 1, which starts at world 256, so the first
        // tile is drawn at 256 - 300 = -44.
        return Math.floor(absX / tileSize) * tileSize - absX;
    }

    public double offsetY() {
        return Math.floor(absY / tileSize) * tileSize - absY;
    }

    public double getWidth() {
        // Reads 0 when no render info is set.
        return renderInfo == null ? 0 : renderInfo.getWidth();
    }

    public double getHeight() {
        return renderInfo == null ? 0 : renderInfo.getHeight();
    }

    /** Pixels a degree of longitude. */
    public double scaleX() {
        // At zoom 0 with 256-pixel tiles this is 256 / 360, about 0.711 pixels per degree.
        return worldSize(zoom) / 360;
    }

    /** Pixels a degree of latitude at the view's center. */
    public double scaleY() {
        // Mercator stretches latitude by 1 / cos(lat), so at 60 degrees a degree of latitude is
        // twice as many pixels as a degree of longitude.
        double lat = lat(absY + getHeight() / 2, zoom);
        return scaleX() / Math.cos(Math.toRadians(lat));
    }

    public int getTileSize() {
        return tileSize;
    }

    public int getTileRows() {
        return (int) Math.ceil((getHeight() - offsetY()) / tileSize);
    }

    public int getTileCols() {
        // Counts the columns that cover the width from the negative offset: an offset of -44 and a
        // width of 500 give ceil(544 / 256) = 3.
        return (int) Math.ceil((getWidth() - offsetX()) / tileSize);
    }

    public int getTilesWidth() {
        return getTileCols() * tileSize;
    }

    public int getTilesHeight() {
        return getTileRows() * tileSize;
    }

    public MapInfo.Tile getTile(int col, int row) {
        // Tiles are made on demand and read absX, absY and zoom when they are called, not when
        // they are made.
        return new TileImpl(col, row);
    }

    /** The view pixel of a longitude (x) and latitude (y). */
    public Point lnglat2pixel(Point lnglat) {
        // The result is the world pixel at the current zoom minus the view origin; at zoom 0,
        // longitude 0 and latitude 0 are world (128, 128).
        return new PointImpl(worldX(lnglat.getX(), zoom) - absX, worldY(lnglat.getY(), zoom) - absY);
    }

    /** Each ring (a Poly) as the Poly of its view pixels. */
    public List lnglat2pixel(List rings) {
        // Every element of rings must be a Poly, or the cast fails.
        List result = new ArrayList(rings.size());
        for (Iterator iter = rings.iterator(); iter.hasNext();) {
            Point[] points = ((Poly) iter.next()).getPoints();
            Poly poly = new PolyImpl();
            for (int i = 0; i < points.length; i++) {
                poly.addPoint(lnglat2pixel(points[i]));
            }
            result.add(poly);
        }
        return result;
    }

    public Object toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("zoom", Integer.valueOf(zoom));
        jo.put("maxZoom", Integer.valueOf(MAX_ZOOM));
        JSONArray mapcoords = new JSONArray();
        mapcoords.put(Double.valueOf(absX));
        mapcoords.put(Double.valueOf(absY));
        // These are the view's right and bottom edges; update reads back only the first two
        // values.
        mapcoords.put(Double.valueOf(absX + getWidth()));
        mapcoords.put(Double.valueOf(absY + getHeight()));
        jo.put("mapcoords", mapcoords);
        jo.put("tileSize", Integer.valueOf(tileSize));
        if (lnglatRect != null)
            jo.put("lnglatRect", lnglatRect);
        if (renderInfo != null)
            jo.put("renderInfo", renderInfo);
        return jo;
    }

    private int tileCount() {
        return getTileRows() * getTileCols();
    }

    private double worldSize(int z) {
        // The world edge in pixels at zoom z is 256 * 2^z with default tiles, so it is 256 at zoom
        // 0 and 67,108,864 at zoom 18.
        return tileSize * Math.pow(2, z);
    }

    private double worldX(double lng, int z) {
        // Longitude maps linearly: -180 goes to 0 and 180 goes to worldSize.
        return (lng + 180) / 360 * worldSize(z);
    }

    private double worldY(double lat, int z) {
        // Clamping to the Web Mercator latitude limit keeps worldY between 0 and worldSize and
        // avoids an infinite log at the poles.
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        // Latitude 0 gives sin 0 and log 1 = 0, so the equator lies at half the world height.
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(z);
    }

    private double lat(double worldY, int z) {
        // This is the inverse of worldY: the middle row gives n = 0 and latitude 0, and row 0
        // gives n = π, which is the top latitude limit.
        double n = Math.PI - 2 * Math.PI * worldY / worldSize(z);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /**
     * The tile at (col, row) of the view: tile (tileX, tileY) of the zoom, drawn at
     * (offsetX, offsetY) of the view.
     */
    private class TileImpl implements MapInfo.Tile {
        private static final long serialVersionUID = 1L;
        private final int col;
        private final int row;

        TileImpl(int col, int row) {
            this.col = col;
            this.row = row;
        }

        public int col() {
            return col;
        }

        public int row() {
            return row;
        }

        public int tileX() {
            // Continuing the offsetX example, absX 300 puts view column 0 on tile 1, so column 2
            // is tile 3.
            return (int) Math.floor(absX / tileSize) + col;
        }

        public int tileY() {
            return (int) Math.floor(absY / tileSize) + row;
        }

        public int getZoom() {
            return zoom;
        }

        public int getSize() {
            return tileSize;
        }

        public int offsetX() {
            // Adds whole tiles to the rounded view offset: -44 + 2 * 256 = 468.
            return (int) Math.round(MapInfoImpl.this.offsetX()) + col * tileSize;
        }

        public int offsetY() {
            return (int) Math.round(MapInfoImpl.this.offsetY()) + row * tileSize;
        }

        public Object toJSONObject() throws JSONException {
            JSONObject jo = new JSONObject();
            jo.put("x", Integer.valueOf(tileX()));
            jo.put("y", Integer.valueOf(tileY()));
            // This is the outer view's zoom, the same value getZoom returns.
            jo.put("z", Integer.valueOf(zoom));
            jo.put("left", Integer.valueOf(offsetX()));
            jo.put("top", Integer.valueOf(offsetY()));
            return jo;
        }
    }
}

/*
 * Contract for map view state: the longitude/latitude rectangle, render info, zoom and its
 * maximum, changes to zoom and position, sizes, scales and offsets. It also exposes a grid of
 * tiles described by the nested Tile type. lnglat2pixel converts single points or lists of rings
 * from longitude/latitude to pixels.
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public interface MapInfo extends JSONObject.JSONObjectable, Serializable {

    public Rect getLnglatRect();

    public void setLnglatRect(Rect lnglatRect, boolean force);

    public RenderInfo getRenderInfo();

    public void setRenderInfo(RenderInfo renderInfo);

    public int getZoom();

    public int getMaxZoom();

    public void setZoom(int zoom, double ax, double ay);

    public void transform(double tx, double ty);

    /**
     * Sets the zoom together with the map coordinates the client sends back.
     */
    public void update(int zoom, double[] mapcoords);

    public double absX();

    public double absY();

    public double offsetX();

    public double offsetY();

    public double getWidth();

    public double getHeight();

    public double scaleX();

    public double scaleY();

    public int getTileSize();

    public int getTileRows();

    public int getTileCols();

    public int getTilesWidth();

    public int getTilesHeight();

    public Tile getTile(int col, int row);

    public Point lnglat2pixel(Point lnglat);

    public List lnglat2pixel(List rings);

    /**
     * One grid cell addressed by column and row, reporting its pixel position, zoom, size and
     * offsets.
     */
    public interface Tile extends JSONObject.JSONObjectable {

        public int col();

        public int row();

        public int tileX();

        public int tileY();

        public int getZoom();

        public int getSize();

        public int offsetX();

        public int offsetY();
    }
}

// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map;

import java.util.List;

public class MapInfoImpl implements MapInfo {

	public MapInfoImpl() {
	}

	public MapInfoImpl(int i) {
	}

	public MapInfoImpl(int i, int i2) {
	}

	public double absX() {
		return 0;
	}

	public double absY() {
		return 0;
	}

	public double getHeight() {
		return 0;
	}

	public Rect getLnglatRect() {
		return null;
	}

	public int getMaxZoom() {
		return 0;
	}

	public RenderInfo getRenderInfo() {
		return null;
	}

	public MapInfo.Tile getTile(int i, int i2) {
		return null;
	}

	public int getTileCols() {
		return 0;
	}

	public int getTileRows() {
		return 0;
	}

	public int getTileSize() {
		return 0;
	}

	public int getTilesHeight() {
		return 0;
	}

	public int getTilesWidth() {
		return 0;
	}

	public double getWidth() {
		return 0;
	}

	public int getZoom() {
		return 0;
	}

	public List lnglat2pixel(List list) {
		return null;
	}

	public Point lnglat2pixel(Point point) {
		return null;
	}

	public double offsetX() {
		return 0;
	}

	public double offsetY() {
		return 0;
	}

	public double scaleX() {
		return 0;
	}

	public double scaleY() {
		return 0;
	}

	public void setLnglatRect(Rect rect, boolean b) {
	}

	public void setRenderInfo(RenderInfo renderInfo) {
	}

	public void setZoom(int i, double d, double d2) {
	}

	public void transform(double d, double d2) {
	}

	public void update(int i, double[] ds) {
	}
}

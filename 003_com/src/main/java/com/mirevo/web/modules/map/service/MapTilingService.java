/*
 * Declares map image lookups in two shapes each: one returns the BufferedImage, the other takes a
 * Listener instead and returns nothing.
 */
package com.mirevo.web.modules.map.service;

import com.mirevo.web.modules.map.MapInfo;

import java.awt.image.BufferedImage;

/**
 * Gives map images: single tiles by zoom, row and column, or the whole view a MapInfo describes.
 */
public interface MapTilingService extends MapService {

	BufferedImage getMapImage(int zoom, int row, int column);

	void getMapImage(int zoom, int row, int column, Listener l);

	BufferedImage getMapImage(MapInfo mapInfo);

	void getMapImage(MapInfo mapInfo, Listener l);
}

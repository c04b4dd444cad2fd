/*
 * Abstract DataResult base for rectangular overlays on a map; it adds only a serial version.
 */
package com.mirevo.web.beans.report.geometry;

import com.mirevo.web.beans.DataResult;

/**
 * The base of a rectangular marker laid over a map, such as its legend.
 */
public abstract class RectangleMarker extends DataResult {
	private static final long serialVersionUID = 1L;
}

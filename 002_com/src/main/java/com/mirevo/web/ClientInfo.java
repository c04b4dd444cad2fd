/*
 * Serializable view of the client: platform, user agent, resolution, logical DPI per axis,
 * precision and named extra properties.
 */
package com.mirevo.web;

import java.io.Serializable;

public interface ClientInfo extends Serializable {
	public String getPlatform();
	public String getUserAgent();
	public int getResolution();
	public int getLogicalXDPI();
	 public int getLogicalYDPI();
	public int getPrecision();
	public Object getProperty(String key);
}

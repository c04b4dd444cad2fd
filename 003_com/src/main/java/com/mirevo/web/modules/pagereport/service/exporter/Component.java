/*
 * Lets the exporter treat every page element alike: set a stacking order, and have it write into a
 * shared RenderBuffer.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

import com.mirevo.web.WRException;

/**
 * One element of the exported HTML page; render writes its markup.
 */
public interface Component {

	void render(RenderBuffer rb) throws WRException;

	void setZIndex(int zindex);

	/**
	 * The element kind written into the "objtype" attribute.
	 */
	String getObjcType();
}

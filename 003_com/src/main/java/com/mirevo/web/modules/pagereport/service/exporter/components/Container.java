/*
 * Renders a container result. Object type 16385 is handed whole to a VOTable built on the same
 * object and context. Any other type is drawn as a background rectangle at its pixel position,
 * only when the template gives a background colour. The output is wrapped in trace timing and
 * WRException reporting like the other components.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import guitools.PainterConstants;

import java.awt.Color;
import java.awt.Rectangle;

import jet.datastream.DSContainer;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;

public class Container extends ComponentBase {

	public Container(JRObjectResult dsObj, RuntimeInfo ctx) {
		super(dsObj, ctx);
	}

	public void render(RenderBuffer rb) throws WRException {
		super.beforeRender();
		
		try {
			DSContainer container = (DSContainer)dsObj;
			switch(container.getObjectType()) {
			case 16385:
				(new VOTable((JRObjectResult)dsObj, ctx)).render(rb);
				break;
			default:
				rb.append(renderBackground(container));
			}
		} catch(Exception exp) {
			throw new WRException(589825, exp, getClass().getSimpleName()+"@"+ ((JRObjectResult)dsObj).getTemplate().getInstName());
		} finally {
			super.afterRender();
		}
	}
	
	private String renderBackground(JRVisiableResult jrObj) throws Exception {
		Color c = jrObj.getTemplate().getBackground(jrObj);
		StringBuffer sb = new StringBuffer(256);
		// With no background colour the method returns an empty string, so the container adds
		// nothing to the output.
		if(c != null) {
			int x = unit2pixel(ExportHelper.getX(jrObj, ctx)), y = unit2pixel(ExportHelper.getY(jrObj, ctx)), w = jrObj.getWidth(), h = jrObj.getHeight();
			if(jrObj.getTemplate().getShadow(jrObj)) {
				w -= PainterConstants.DEFAULT_SHADOW_WIDTH;
				h -= PainterConstants.DEFAULT_SHADOW_WIDTH;
			}
			// Width and height are taken from the object's size in report units and converted to
			// pixels.
			w = unit2pixel(jrObj.getWidth());
			h = unit2pixel(jrObj.getHeight());
			Rectangle r = new Rectangle(x, y, w, h);
			// A throwaway VOTable is used only for its drawRectangle helper.
			sb.append(new VOTable((JRObjectResult)dsObj, ctx).drawRectangle(r, null, c));
		}
		return sb.toString();
	}

	public String getObjcType() {
		return null;
	}
}

/*
 * Turns a report result object into HTML for the page exporter and gives concrete components their
 * shared state and helpers. The constructor converts the object's position and size to pixels in a
 * Geometric holder and registers the object and its template with the shared RuntimeInfo.
 * Subclasses then either write markup directly through renderBox and renderChildren, or call
 * initialize to load a template, fill it with setProperty, setVisible and setIterations, and
 * produce the HTML with toHTMLString. initialize must come first in the template path, because
 * those calls all read viewLogic. beforeRender and afterRender bracket a render with trace timing
 * through the shared startTime field.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.Component;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.awt.Color;
import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.List;

import jet.datastream.DSField;
import jet.datastream.DSParameterForm;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.formula.ParamDesc;
import jet.report.JetRptObject;
import jet.report.JetRptRefParameterField;
import jet.util.Propertiable;
import jet.web.dhtml.ExportRuntimeInfo;
import jet.webreport.beans.Parameter;

public abstract class ComponentBase implements Component {
	/**
	 * Written by beforeRender and read by afterRender, both under the same trace guard, so the
	 * elapsed time is only computed when the start was recorded.
	 */
	private long startTime;
	
	protected RuntimeInfo ctx;
	protected Object dsObj;
	/**
	 * Holds pixel coordinates plus the z-index; getZIndex and setZIndex read and write its z
	 * value.
	 */
	protected Geometric geom;
	protected int zindex;
	protected Templates template;
	protected ViewLogic viewLogic;

	/**
	 * Plain holder for the five values; every field starts at 0, so z stays 0 until setZIndex is
	 * called.
	 */
	static private class GeometricImpl implements Geometric {
		private int x, y, z, width, height;
			
		public GeometricImpl() {
			
		}
		public int getH() {
			return height;
		}
		public int getW() {
			return width;
		}
		public int getX() {
			return x;
		}
		public int getY() {
			return y;
		}
		public int getZ() {
			return z;
		}
		public void setH(int h) {
			this.height = h;
		}
		public void setW(int w) {
			this.width = w;
		}
		public void setX(int x) {
			this.x = x;
		}
		public void setY(int y) {
			this.y = y;
		}
		public void setZ(int z) {
			this.z = z;
		}
	}
	/**
	 * Only JRObjectResult objects get geometry and are registered with ctx; other objects keep an
	 * all-zero geometry and fall back to the placeholder values of the getters below.
	 */
	public ComponentBase(Object dsObj, RuntimeInfo ctx) {
		this.dsObj = dsObj;
		this.ctx = ctx;
		geom = new GeometricImpl();
		
		if(dsObj instanceof JRObjectResult) {
			// getX and the other getters return report units from ExportHelper, and unit2pixel
			// scales them by the context resolution before they are stored.
			geom.setX(unit2pixel(getX()));
			geom.setY(unit2pixel(getY()));
			geom.setW(unit2pixel(getW()));
			geom.setH(unit2pixel(getH()));
			
			JRObjectResult jro = (JRObjectResult)dsObj;
			ctx.putDSObject(jro);
			ctx.putDSTemplate((JetRptObject)jro.getTemplate());
		}
	}
	final public void beforeRender() {
		// Returns at once unless tracing is on and ExportHelper selects this object, so normal
		// renders do no timing work.
		if(!Logger.T || !ExportHelper.needTrace(dsObj))
			return;

		startTime = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder();
		// The log key is the simple class name plus the hex identity hash, matching the key
		// afterRender writes so the two lines can be paired.
		sb.append("B-0-").append("Render ").append(dsObj.getClass().getSimpleName())
                                .append("@").append(Integer.toHexString(dsObj.hashCode()));
		Logger.logT(sb);
	}
	
	final public void afterRender() {
		if(!Logger.T || !ExportHelper.needTrace(dsObj))
			return;

		// The cost is wall-clock milliseconds; for example, a start of 1000 and an end of 1042
		// logs cost=42ms.
		long elapsed = System.currentTimeMillis() - startTime;
		StringBuilder sb = new StringBuilder();
		sb.append("A-*-").append("Render ").append(dsObj.getClass().getSimpleName())
				.append("@").append(Integer.toHexString(dsObj.hashCode()));
		sb.append(" cost=").append(elapsed).append("ms");
		Logger.logT(sb);
	}

	
	/**
	 * Gives the template's instance name for report objects, else class@hash, and serves as the
	 * label in render error messages.
	 */
	public final String getCompName() {
		if (dsObj instanceof JRObjectResult) {
			return ((JRObjectResult) dsObj).getTemplate().getInstName();
		} else {
			return dsObj.getClass().getSimpleName()+"@"+Integer.toHexString(dsObj.hashCode());
		}
	}
	/**
	 * Gives the template's object type as text for report objects, else "-1".
	 */
	public final String getCompType() {
		if(dsObj instanceof JRObjectResult) {
			return Integer.toString(((JRObjectResult)dsObj).getTemplate().getObjectType());
		}
		return "-1";
	}
	public final String getDSID() {
		if(dsObj instanceof JRObjectResult) {
			return ctx.getDSObjectID((JRObjectResult)dsObj);
		}
		return "unknown-dsid";
	}
	public final String getCssName() {
		if(dsObj instanceof JRObjectResult) {
			return ctx.getCssName((JRObjectResult)dsObj);
		}
		return "unknown-class";
	}
	public final String getStyle() {
		if(dsObj instanceof JRObjectResult) {
			return ExportHelper.getStyle((JRObjectResult)dsObj, ctx);
		}
		return "";
	}
	
	/**
	 * Converts report units to pixels at the resolution held by the context.
	 */
	public final int unit2pixel(int unit) {
		return ExportHelper.unit2pixel(unit, ctx.getResolution());
	}
	public final int getX() {
		// Integer.MIN_VALUE is the sentinel for objects that are not JRVisiableResult.
		if(!(dsObj instanceof JRVisiableResult))
			return Integer.MIN_VALUE;
		return ExportHelper.getX((JRVisiableResult)dsObj, ctx);
	}
	public final int getY() {
		if(!(dsObj instanceof JRVisiableResult))
			return Integer.MIN_VALUE;
		return ExportHelper.getY((JRVisiableResult)dsObj, ctx);
	}
	public final int getW() {
		if(!(dsObj instanceof JRVisiableResult))
			return Integer.MIN_VALUE;
		return ExportHelper.getW((JRVisiableResult)dsObj, ctx);
	}
	public final int getH() {
		if(!(dsObj instanceof JRVisiableResult))
			return Integer.MIN_VALUE;
		return ExportHelper.getH((JRVisiableResult)dsObj, ctx);
	}
	
	/**
	 * Writes nothing by default; subclasses override it to produce output.
	 */
	public void render(RenderBuffer rb) throws WRException {
		;
	}

	public void initialize(String templatePath) {
		try {
			// The resource is parsed once here; read failures and parse failures are wrapped in
			// WRException with distinct codes.
			this.template = TemplateAssembler.load(Tools.getResource(templatePath));
			this.viewLogic = TemplateAssembler.createViewLogic(template);
		} catch (IOException e) {
			throw new WRException(65537, e);
		} catch (ParseException e) {
			throw new WRException(589826, e);
		}
	}

	public void setProperty(String path, String value) {
		// A path that the template does not define is ignored silently.
		ViewLogic vl = this.viewLogic.getViewLogic(path);

		if (vl != null) {
			vl.setValue(value);
		}
	}

	public void setVisible(String path, boolean visible) {
		ViewLogic vl = this.viewLogic.getViewLogic(path);
		vl.setVisible(visible);
	}
	
	/**
	 * Sets the repeat count to the list size and exposes the list under the name in plug. Nothing
	 * changes when skip is true or the path is unknown.
	 */
	public void setIterations(String path, String plug, List list, boolean skip) {
		ViewLogic vl = this.viewLogic.getViewLogic(path);
		if (vl != null) {
			if (!skip) {
				vl.setIterations(list.size());
				vl.putContextValue(plug, list);
			}
		}
	}

	public String toHTMLString() {
		StringWriter sw = null;
		
		try {
			sw = new StringWriter();
			
			// Writes the template using the values and visibility set so far, so every setProperty
			// call must come before this.
			TemplateAssembler.write(sw, this.template, this.viewLogic);
		} catch (IOException e) {
			throw new WRException(65537, e);
		} finally {
			try {
				sw.close();
			} catch (Exception ignore) {}
		}
		
		return sw.toString();
	}

	/**
	 * Renders each child's component into rb. As in Body, the z-index counts down, so earlier
	 * children stack above later ones; children with no component are skipped.
	 */
	protected void renderChildren(RenderBuffer rb, List children) throws WRException {
		// A null list is treated as empty.
		int size = (children == null) ? 0 : children.size();
		for (int i = 0; i < size; i++) {
			Component comp = ExportHelper.createComponent(ExportHelper.getRealObject((JRObjectResult) children.get(i)), ctx);
			if (comp != null) {
				// For example, with three children the first gets z-index 3, the second 2 and the
				// third 1.
				comp.setZIndex(size - i);
				comp.render(rb);
			}
		}
	}

	/**
	 * Writes the result as a div placed at its geometry, with its ids, class and style, holding
	 * the HTML of its children.
	 */
	protected void renderBox(RenderBuffer rb) throws WRException {
		// beforeRender runs before the try, and afterRender sits in finally, so the timing line is
		// logged even when rendering fails.
		beforeRender();
		try {
			JRObjectResult obj = (JRObjectResult) dsObj;
			// The style is the object's own CSS, then its z-index, then the pixel rectangle from
			// geom.
			RenderBuffer style = new RenderBuffer(256).append(getStyle()).appendC("z-index", getZIndex())
					.appendR(geom.getX(), geom.getY(), geom.getW(), geom.getH());
			rb.append("<div").appendE("id", ExportHelper.prefixNaming(obj.getTemplate().getInstName()))
					.appendE("dsid", getDSID()).appendE("class", getCssName()).appendE("objtype", getObjcType())
					.appendE("componentType", getCompType()).appendE("style", style).append(">");
			renderChildren(rb, obj.getChildren());
			rb.append("</div>");
		} catch (Exception e) {
			// Any failure, including one in a child, is rewrapped with this class name and the
			// component name.
			throw new WRException(589825, e, getClass().getSimpleName() + "@" + getCompName());
		} finally {
			afterRender();
		}
	}

	public int getZIndex() {
		return geom.getZ();
	}

	public void setZIndex(int zindex) {
		geom.setZ(zindex);
	}
	
	/**
	 * Builds inline CSS for a field's text from optional properties; a missing property just
	 * leaves its rule out. Bold and italic are read before FontFace because the font name is
	 * chosen from them. Alignment codes outside the lookup tables are skipped.
	 */
	protected String buildFieldTextStyle(DSField dsf) {
		StringBuffer fontStyle = new StringBuffer();
		Propertiable prop1 = null;
		Color color = null;
		boolean bold = false;
		boolean italic = false;
		fontStyle.append("background: transparent; border: 0px; ");
		// color
		prop1 = dsf.getPropertyByName("Foreground");
		if (prop1 != null) {
			color = (Color) prop1.getObject();
			fontStyle.append("color: "
					+ ExportHelper.formatColor(color == null ? 0 : color
							.getRGB()) + "; ");
		}
		// bold
		prop1 = dsf.getPropertyByName("Bold");
		if (prop1 != null) {
			bold = ((Boolean) prop1.getObject()).booleanValue();
			if (bold) {
				fontStyle.append("font-weight: bold; ");
			}
		}
		// italic
		prop1 = dsf.getPropertyByName("Italic");
		if (prop1 != null) {
			italic = ((Boolean) prop1.getObject()).booleanValue();
			if (italic) {
				fontStyle.append("font-style: italic; ");
			}
		}
		// font family
		prop1 = dsf.getPropertyByName("FontFace");
		if (prop1 != null) {
			String fontFamily = (String) prop1.getObject();
			fontStyle.append("font-family: "
					+ ExportHelper.getFontName(fontFamily, bold, italic)
					+ "; ");
		}
		// font size
		prop1 = dsf.getPropertyByName("FontSize");
		if (prop1 != null) {
			int fontsize = ((Number) prop1.getObject()).intValue();
			// The font size is converted from report units to pixels at the context resolution.
			String fs = Integer.toString(ExportHelper.unit2pixel(fontsize,
					ctx.getResolution()))
					+ "px";
			fontStyle.append("font-size: " + fs + ";");
		}
		prop1 = dsf.getPropertyByName("HorizontalAlignment");
		if (prop1 != null) {
			int align = ((Number) prop1.getObject()).intValue();
			if (align >= 0 && align < ExportHelper.HALIGNMENTS().length) {
				fontStyle.append("text-align: "
						+ ExportHelper.HALIGNMENTS()[align] + ";");
			}
		}
		prop1 = dsf.getPropertyByName("VerticalAlignment");
		if (prop1 != null) {
			int align = ((Number) prop1.getObject()).intValue();
			if (align >= 0 && align < ExportHelper.VALIGNMENTS().length) {
				fontStyle.append("vertical-align: "
						+ ExportHelper.VALIGNMENTS()[align] + ";");
			}
		}
		boolean _strike = false;
		boolean _underline = false;
		prop1 = dsf.getPropertyByName("StrikeOut");
		if (prop1 != null) {
			_strike = ((Boolean) prop1.getObject()).booleanValue();
		}
		prop1 = dsf.getPropertyByName("Underline");
		if (prop1 != null) {
			_underline = ((Boolean) prop1.getObject()).booleanValue();
		}
		// Both flags give "text-decoration: line-through underline;", and neither flag gives
		// "text-decoration:none;".
		if (_strike || _underline)
			fontStyle.append("\n\t").append("text-decoration:").append(_strike ? " line-through" : "")
							.append(_underline ? " underline" : "").append(';');
		else
			fontStyle.append("\n\t").append("text-decoration:none;");
		return fontStyle.toString();
	}
	
	/**
	 * A property text equal to "transparent" in any letter case is returned as "transparent"; any
	 * other text has its first two characters dropped.
	 */
	protected String getColor(JRVisiableResult jrVisiableResult, String key) {
		String backColor = "transparent";
		String color = jrVisiableResult.getPropertyByName(key).toString();
		if (color.toLowerCase().equals(backColor)) {
			backColor = "transparent";
		} else {
			backColor = color.substring(2);
		}
		return backColor;
	}
	
	/**
	 * Looks the parameter up by display name first. If that fails, it finds the ParamDesc through
	 * the parent parameter form's instance name, keyed by the same display name, and may still
	 * return null.
	 */
	protected Parameter getParameter(ExportRuntimeInfo ctx, DSField dsField) throws Exception {
		String dispName = ((JetRptRefParameterField) dsField.getTemplate()).param.getDispName();
		Parameter parameter = ctx.getParameter(dispName);
		
		if (null == parameter) {
			DSParameterForm pram = (DSParameterForm) dsField.getParent();
			parameter = ctx.getParameter((ParamDesc) ctx.getParamDesc(((JetRptObject)pram.getTemplate()).getInstName()).get(dispName));
		}
		
		return parameter;
	}
}

/*
 * Renders a parameter form container as HTML: the frame rectangle, CSS and style, an optional
 * title bar, and the HTML of each child component. Children are created through ExportHelper and
 * rendered into a separate buffer, which is then inserted as the "paragraphs" property. Two shared
 * context keys, FieldType and BindCascading, are set while a child renders so that the child can
 * tell it sits inside this form and whether cascading binding applies. They are cleared again
 * after each child.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.Component;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.util.Vector;

import jet.datastream.DSParameterField;
import jet.datastream.DSParameterForm;
import jet.datastream.JRObjectResult;

public class ParameterFormControl extends ComponentBase {
	public ParameterFormControl(JRObjectResult dsObj, RuntimeInfo rtInfo) {
		super(dsObj, rtInfo);
	}

	@Override
	public void render(RenderBuffer writer) throws WRException {
		this.beforeRender();

		try {
			this.initialize(ExportHelper.getTemplatePath(ParameterFormControl.class.getName()));

			DSParameterForm form = (DSParameterForm) this.dsObj;
			setProperty("rect", ExportHelper.wrapRectangle(geom.getX(), geom.getY(), geom.getW(), geom.getH()));
			setProperty("cssClass", ctx.getCssName(form));
			setProperty("style", ExportHelper.getStyle(form, this.ctx));
			setProperty("dsId", ctx.getDSId(form));
			setProperty("instanceName", form.getTemplate().getInstName());
			setProperty("compType", String.valueOf(form.getObjectType()));

			ctx.getParamDesc(form.getTemplate().getInstName());

			// Children write into this separate buffer rather than into the caller's writer, so
			// their HTML ends up inside the form template.
			RenderBuffer paragraphWriter = new RenderBuffer(1024);

			// The form's own coordinates in pixels; the title bar reuses x, y and width with a
			// fixed height of 17 pixels.
			int fX = unit2pixel(form.getX()), fY = unit2pixel(form.getY()), fW = unit2pixel(form.getWidth()), fH = unit2pixel(form.getHeight());

			java.util.Vector children = form.getChildren();

			setProperty("titleHAlign", form.getPropertyByName("TitleHorizontalAlignment")
							.toString());

			setProperty("titleRect", ExportHelper.wrapRectangle(fX, fY, fW, 17));

			// The colour string from getColor gets a "#" prefix, so it must come back without one.
			String tbc = this.getColor(form, "TitleBackground");
			setProperty("titleBackColor", "#" + tbc);

			// Title text, font and style properties are set only when the title shows; otherwise
			// only display:none is set.
			if (form.isShowTitle()) {
				setProperty("visible", "display:block;");
				setProperty("titleText", form.getPropertyByName("TitleText").toString());
				setProperty("titleFont", form.getPropertyByName("TitleFontFace").toString());
				setProperty("titleFontSize", form.getPropertyByName("TitleFontSize").toString());

				String tfc = this.getColor(form, "TitleForeground");
				setProperty("titleFontColor", "#" + tfc);
				setProperty("titleItalic", ((Boolean) form.getPropertyByName("TitleItalic").getObject())
								.booleanValue() ? "font-style:italic" : "");
				setProperty("titleBold", ((Boolean) form.getPropertyByName("TitleBold").getObject())
								.booleanValue() ? "font-weight:bold" : "");
				setProperty("titleUnderline", ((Boolean) form.getPropertyByName("TitleUnderline").getObject())
								.booleanValue() ? "text-decoration:underline" : "");
			} else {
				setProperty("visible", "display:none;");
			}

			int count = children.size();
			for (int i = 0; i < count; i++) {
				// Each child is resolved through getRealObject before the type check and component
				// creation.
				JRObjectResult target = ExportHelper.getRealObject((JRObjectResult) children.elementAt(i));
				if (target instanceof DSParameterField) {
					// Cascading binding is flagged only for fields that another field refers to.
					if (((DSParameterField) target).isReferedBy())
						ctx.put("BindCascading", "true");
				}
				// FieldType is cleared before creation and set to "FieldInPForm" only for the
				// duration of the child's render.
				ctx.put("FieldType", null);
				Component cp = ExportHelper.createComponent(target, ctx);
				if (cp != null) {
					ctx.put("FieldType", "FieldInPForm");
					// Every child gets the same z-index, count - 1; with 3 children each one gets
					// 2.
					cp.setZIndex(count - 1);
					cp.render(paragraphWriter);
					ctx.put("FieldType", null);
					ctx.remove("BindCascading");
				}
			}
			// Runs after all children have rendered, so the property holds their concatenated HTML
			// in child order.
			setProperty("paragraphs", paragraphWriter.toString());

			writer.append(this.toHTMLString());
		} catch (Exception e) {
			throw new WRException(589825, e,	getClass().getSimpleName() + "@" + ((JRObjectResult) this.dsObj).getTemplate().getInstName());
		} finally {
			this.afterRender();
		}
	}

	@Override
	public String getObjcType() {
		return "paramForm";
	}
}

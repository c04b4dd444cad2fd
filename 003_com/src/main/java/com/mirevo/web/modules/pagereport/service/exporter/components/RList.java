/*
 * Renders a parameter field as an HTML select inside a wrapper. A RenderList becomes a sized
 * multi-select and a RenderDropDownList becomes a single-select. The method sets header and
 * identity properties, a rectangle widened by the context border widths, and options built from
 * the render's parallel value and text lists, marking those that appear in the field's selected
 * values. Event actions come from the template's report mode, which is used only outside RSD.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.modules.pagereport.service.exporter.SelectOptionBean;

import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSParameterField;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;

public class RList extends ComponentBase {
	public RList(JRObjectResult dsObj, RuntimeInfo rtInfo) {
		super(dsObj, rtInfo);
	}

	@Override
	public void render(RenderBuffer writer) throws WRException {
		this.beforeRender();

		try {
			this.initialize(ExportHelper.getTemplatePath(RList.class.getName()));

			DSParameterField field = (DSParameterField) this.dsObj;
			Render render = field.getRender();

			StringBuffer head = new StringBuffer();
			boolean hasUserAction = ctx.buildRenderHeaderTag(head, field);
			setProperty("head", head.toString());

			setProperty("sid", field.getTemplate().getInstName());
			setProperty("dsid", ctx.getDSId(field));

			String rTitle = (String) field.getPropertyByName("rTitle")
					.getObject();
			setProperty("title", rTitle);

			// The rectangle grows by the borders: index 1 and 3 widen it, 0 and 2 heighten it.
			// E.g. x 100, y 40, w 50, h 20 with {1,2,3,4} gives x 98, y 39, w 56, h 24.
			int[] borderWidth = ctx.getBorderWidthArray();
			setProperty("rect", ExportHelper.wrapRectangle(unit2pixel(render.getX()) - borderWidth[1],
							unit2pixel(render.getY()) - borderWidth[0],
							unit2pixel(render.getWidth()) + borderWidth[1] + borderWidth[3],
							unit2pixel(render.getHeight()) + borderWidth[0] + borderWidth[2]));

			String name = (String) field.getPropertyByName("Name").getObject();

			// Size stays 1 unless the render is a RenderList, whose Size property replaces it.
			int size = 1;
			java.util.List labels = null;
			java.util.List values = null;
			// For any other render type, labels and values stay null and no options are produced.
			if (render instanceof RenderList) {
				size = ((Number) field.getPropertyByName("Size").getObject())
						.intValue();

				labels = ((RenderList) render).getTexts();
				values = ((RenderList) render).getValues();
			} else if (render instanceof RenderDropDownList) {
				labels = ((RenderDropDownList) render).getTexts();
				values = ((RenderDropDownList) render).getValues();
			}
			setProperty("size", String.valueOf(size));
			setProperty("scssClass", ctx.getCssName(field));

			boolean disabled = ((Boolean) field.getPropertyByName("Disabled")
					.getObject()).booleanValue();
			setProperty("name", name == null ? "" : name);
			// MULTIPLE is set only for list renders; a drop-down stays single-select.
			setProperty("isMultiple", render instanceof RenderList ? "MULTIPLE" : "");
			setProperty("sPointer", hasUserAction ? " cursor:pointer;" : "");
			setProperty("title", !rTitle.equals("") ? rTitle : "");


			setProperty("isDisabled", disabled ? " disabled" : "");

			JetRptMode jetMode = null;
			// The report mode is fetched only outside RSD, so the actions property is set only
			// then.
			if (!ctx.isRsd())
				jetMode = ((JRObjectTemplate) field.getTemplate())
						.getJetRptMode();

			if (jetMode != null) {
				RptRenderer target = jetMode.getCurrentRender();
				String[][] actions = ctx
						.buildActionList(target, ctx.getDSId(field));

				String listBuffer = "";

				// Each action pair is joined with "=" and appended in array order.
				for (int i = 0; i < actions.length; i++)
					listBuffer += ExportHelper.wrapKeyValuePair(actions[i][0],
							actions[i][1], "=");

				setProperty("actions", listBuffer);
			}


			String[] selectedValues = null;

			// The selected values are copied into a String array so ExportHelper.indexOf can
			// search them.
			if (field.getSelectedValues() != null) {
				selectedValues = (String[]) field.getSelectedValues()
						.toArray(new String[field.getSelectedValues().size()]);
			}

			String value = null;

			int selected = -1;

			List<SelectOptionBean> list = new ArrayList<>();
			if (values != null) {
				for (int i = 0; i < values.size(); i++) {
					SelectOptionBean itemBean = new SelectOptionBean();

					// Recomputed for each value; with no selected values it stays -1, so nothing
					// is marked. E.g. values [a,b] with selection [b] marks only b.
					if (selectedValues != null)
						selected = ExportHelper.indexOf(selectedValues,
								(String) values.get(i));

					// Values and labels use different escaping helpers; labels are read at the
					// same index, so both lists must have the same length.
					itemBean.setValue(ExportHelper
							.transactValueStr((String) values.get(i)));

					itemBean.setSelected(selected != -1 ? "selected" : "");

					value = ExportHelper.transactStr((String) labels.get(i));
					itemBean.setContent(value);

					list.add(itemBean);
				}
			}

			// The options block is iterated only when at least one option exists.
			if (list.size() > 0) {
				this.viewLogic.getViewLogic("options").setIterations(
						list.size());
				this.viewLogic.putContextValue("optionList", list);
			}

			setProperty("tail", hasUserAction ? "</a>" : "</div>");

			writer.append(this.toHTMLString());

		} catch (Exception e) {
			throw new WRException(589825, e, getClass().getSimpleName() + "@" + ((JRObjectResult) this.dsObj).getTemplate().getInstName());
		} finally {
			this.afterRender();
		}
	}

	@Override
	public String getObjcType() {
		return null;
	}

}

/*
 * Renders one paragraph text run as positioned HTML through a template. It sets identity and CSS
 * properties, places an outer box from the inherited geometry, then fills the content either as
 * one bean per word or as the whole text string. A second style bean then sets the text offset,
 * font size and highlight colours, and the finished template output is appended to the writer.
 * beforeRender runs first and afterRender always runs in the finally block, even when rendering
 * fails.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.CSSStyleBean;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.ParagraphTextBean;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.JRObjectResult;

public class ParagraphText extends ComponentBase {
	public ParagraphText(JRObjectResult dsObj, RuntimeInfo rtInfo) {
		super(dsObj, rtInfo);
	}

	@Override
	public void render(RenderBuffer writer) throws WRException {
		this.beforeRender();

		try {
			this.initialize(ExportHelper.getTemplatePath(ParagraphText.class.getName()));

			DSParagraphText textObj = (DSParagraphText) this.dsObj;
			// highlight
			boolean isHighLight = ctx.isHighLight() && textObj == ctx.getTargetObject();
			// isHighLight needs this exact object to be the single target (identity check), while
			// isHL needs membership in the highlight-all set; when both hold, the single-target
			// colours win at the branch further down.
			boolean isHL = ctx.isHighLightAll() && ctx.getTargetObjects().contains(textObj);

			String typeStr = "";

			// Only the single highlight target gets the fixed id; every other run gets
			// prefixNaming applied to an empty string.
			String actId = isHighLight ? "jro__target" : ExportHelper.prefixNaming(typeStr);

			setProperty("paraTextCSSClass", ctx.getCssName(textObj));

			setProperty("paraTextID", actId);
			setProperty("paraTextName", "");
			setProperty("objType", "paragraphtext");
			setProperty("compType", String.valueOf(textObj.getObjectType()));
			setProperty("dsId", ctx.getDSId(textObj));

			// Outer box: inherited geometry values written as pixel strings plus this component's
			// z-index, read by the template as "cssBean".
			CSSStyleBean beanTemp1 = new CSSStyleBean();
			beanTemp1.setLeft(geom.getX() + "px");
			beanTemp1.setTop(geom.getY() + "px");
			beanTemp1.setWidth(geom.getW() + "px");
			beanTemp1.setHeight(geom.getH() + "px");
			beanTemp1.setZIndex(String.valueOf(this.getZIndex()));
			this.viewLogic.putContextValue("cssBean", beanTemp1);

			String textStr = "";
			// Alignment comes from the parent paragraph, so the parent must be a DSParagraph whose
			// HorizontalAlignment holds a Number; a failed cast is caught and wrapped below.
			int hAlign = ((Number) ((DSParagraph) textObj.getParent()).getPropertyByName("HorizontalAlignment")
					.getObject()).intValue();
			// alignment 6 lays out each word at its own position
			if (hAlign == 6) {
				int size = textObj.getWords().size();
				List<ParagraphTextBean> list = new LinkedList<>();
				// With no words, this branch falls back to the same whole-text output as a non-6
				// alignment.
				if (size > 0) {
					Vector words = textObj.getWords();
					int[] position = textObj.getWordsPosition();
					ParagraphTextBean itemBean = null;
					for (int i = 0; i < size; i++) {
						itemBean = new ParagraphTextBean();
						// Word offsets are converted from units to pixels; top stays 0, so every
						// word sits on one line, and width and height are left blank.
						int wLeft = this.unit2pixel(position[i]);
						int wTop = 0;
						itemBean.setLeft(wLeft + "px");
						itemBean.setTop(wTop + "px");
						itemBean.setWidth("");
						itemBean.setHeight("");

						String wStr = ExportHelper.transactStr((String) words.elementAt(i));
						itemBean.setContent(wStr);

						list.add(itemBean);
					}
					// The iteration count equals the bean count, so the template repeats the
					// content block once per word bean.
					this.viewLogic.getViewLogic("paragraphTextContent").setIterations(size);
					this.viewLogic.putContextValue("cbeanList", list);
				} else {
					textStr = ExportHelper.transactStr(textObj.getText());
					// Hides the per-word block so that only "paraTextcontent" shows the text.
					this.viewLogic.getViewLogic("paragraphTextContent").setVisible(false);
					setProperty("paraTextcontent", textStr);
				}

			} else {
				textStr = ExportHelper.transactStr(textObj.getText());
				this.viewLogic.getViewLogic("paragraphTextContent").setVisible(false);
				setProperty("paraTextcontent", textStr);
			}

			int txtx = unit2pixel(textObj.getTextX());
			int txty = unit2pixel(textObj.getTextY());

			// Any non-zero value counts as super- or subscript; the size is multiplied before the
			// integer division, e.g. FontSize 14 gives 28 / 3 = 9 units, where dividing first
			// would give 8.
			boolean superscript = ((Number) textObj.getPropertyByName("SupersubScript").getObject()).intValue() != 0;
			int fsize = superscript ? unit2pixel(((Number) textObj.getPropertyByName("FontSize").getObject()).intValue() * 2 / 3)
					: unit2pixel(((Number) textObj.getPropertyByName("FontSize").getObject()).intValue());

			CSSStyleBean beanTemp2 = new CSSStyleBean();

			// Background and text colours: system highlight colours for the single target, yellow
			// background for highlight-all, otherwise both blank.
			if (isHighLight) {
				beanTemp2.setBackgroundColor("Highlight");
				beanTemp2.setColor("HighlightText");
			} else if (isHL) {
				beanTemp2.setBackgroundColor(ExportHelper.getColor(Color.yellow));
				beanTemp2.setColor("");
			} else {
				beanTemp2.setBackgroundColor("");
				beanTemp2.setColor("");
			}

			beanTemp2.setFontSize(String.valueOf(fsize));
			beanTemp2.setLeft(txtx + "px");
			beanTemp2.setTop(txty + "px");
			// The text layer is offset by the text position but keeps the component's full width
			// and height.
			beanTemp2.setWidth(geom.getW() + "px");
			beanTemp2.setHeight(geom.getH() + "px");
			this.viewLogic.putContextValue("hlbean", beanTemp2);

			// The template is rendered only after every property and context bean above has been
			// set.
			writer.append(this.toHTMLString());

		} catch (Exception e) {
			// Every exception, including cast failures, is rethrown as a WRException tagged with
			// the class name and template instance name.
			throw new WRException(589825, e,	getClass().getSimpleName() + "@" + ((JRObjectResult) this.dsObj).getTemplate().getInstName());
		} finally {
			this.afterRender();
		}
	}

	@Override
	public String getObjcType() {
		return null;
	}

}

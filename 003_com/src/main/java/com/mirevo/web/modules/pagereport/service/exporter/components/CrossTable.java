/*
 * Renders a crosstab as HTML through a template. It reads the table's options from the data object
 * and, outside RSD mode, from its JetRptCTCrossTab template. It stores the expand, total and
 * border settings in the shared context and fills the template properties. It then renders each
 * grid row through CrossTableRow into a buffer that becomes the inner table content. Context
 * entries are written before the row renderers run, since those renderers are given only the
 * context.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.util.JDLog;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.awt.Color;
import java.util.Vector;

import jet.datastream.DSCrossTab;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdLabelField;
import jet.reportLogic.objectLogic.CrosstabLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.util.Propertiable;

public class CrossTable extends ComponentBase {
	public CrossTable(JRObjectResult jro, RuntimeInfo ctx) {
		super(jro, ctx);
	}

	public void render(RenderBuffer rb) throws WRException {
		super.beforeRender();
		try {
			// This must run first, since every setProperty call and toHTMLString read the view
			// logic it loads.
			super.initialize(ExportHelper.getTemplatePath(CrossTable.class.getName()));
			DSCrossTab dsCrossTab = (DSCrossTab)dsObj;
			DSTemplatible crossTab = dsCrossTab.getTemplate();
			
			// Set when any template child is a header label field; it is passed to the template as
			// hasAggTitle.
			boolean _contain = false;
			for (int i = 0; i < crossTab.getChildren().size(); i++) {
				if (crossTab.getChildren().get(i) instanceof JetRptCTHdLabelField) {
					_contain = true;
					break;
				}
			}

			String instName = crossTab.getInstName();
			String cssClass = "";
			// A missing canExpandData property counts as false.
			boolean canExpand = dsCrossTab.getPropertyByName("canExpandData") == null ? false
					: ((Boolean) dsCrossTab.getPropertyByName("canExpandData").getObject()).booleanValue();
			int maxRow;
			int maxCol;
			// These defaults of true stay in RSD mode, where the template is not read, so the
			// checks below then always force canExpand to false.
			boolean isColumnTotalOnLeft = true;
			boolean isRowTotalOnTop = true;
			boolean suppressGroundTotal = true;
			boolean isTableStyle = true;
			boolean suppressRowSubTotal = true;
			boolean suppressColSubTotal = true;

			maxCol = dsCrossTab.getColHeaderVector() == null ? 0 : dsCrossTab.getColHeaderVector().size();
			maxRow = dsCrossTab.getRowDepth();

			if (!ctx.isRsd()) {
				JetRptCTCrossTab ctTemplate = (JetRptCTCrossTab) crossTab;
				isColumnTotalOnLeft = ctTemplate.getColumnTotalOnLeft(null);
				isRowTotalOnTop = ctTemplate.getRowTotalOnTop(null);
				CrosstabLogic crosstabLogic = ObjectLogicFactory.getCrosstabLogic();
				suppressRowSubTotal = crosstabLogic.isSuppressAllSubTotal(ctTemplate, false);
				suppressColSubTotal = crosstabLogic.isSuppressAllSubTotal(ctTemplate, true);
				suppressGroundTotal = crosstabLogic.isSuppressGroundTotal(ctTemplate, true)
						|| crosstabLogic.isSuppressGroundTotal(ctTemplate, false);
				isTableStyle = ctTemplate.isTableStyle.get();
			}
			ctx.put("suppressColTotal", suppressColSubTotal);
			ctx.put("suppressRowTotal", suppressRowSubTotal);
			// canExpand survives only when all four layout flags are false, at least one kind of
			// subtotal is shown, and the context is a logical page.
			if (isColumnTotalOnLeft || isRowTotalOnTop || suppressGroundTotal || isTableStyle) {
				canExpand = false;
			}
			if (suppressRowSubTotal && suppressColSubTotal) {
				canExpand = false;
			}
			if (!ctx.isLogicPage()) {
				canExpand = false;
			}
			if (JDLog.isTrace(5)) {
				JDLog.trace(5, "DT::DHTMLCrossTable::render::canExpand=" + canExpand);
			}
			ctx.put("canExpand", canExpand);

			// cssClass is still empty at this point, so the class name always comes from the
			// context.
			if (!ExportHelper.notEmpty(cssClass)) {
				cssClass = ctx.getCssName(dsCrossTab);
			}
			String style = ExportHelper.getStyle(dsCrossTab, ctx);
			boolean hasBorder = ((Boolean) dsCrossTab.getPropertyByName("Hasborder").getObject()).booleanValue();
			int borderWidth = 0;
			int zoom = ctx.getZoom();
			if (hasBorder) {
				// The border width is zoom/100 with a minimum of 1; for example, zoom 250 gives 2
				// and zoom 80 gives 1.
				borderWidth = zoom / 100 == 0 ? 1 : zoom / 100;
			}
			ctx.put("hasBorder", hasBorder);
			ctx.put("borderWidth", borderWidth);
			Color borderColor = (Color) dsCrossTab.getPropertyByName("BorderColor").getObject();
			ctx.put("borderColor", borderColor);
			style += " z-index:" + getZIndex() + "; ";
			
			setProperty("instName", instName);
			setProperty("cssClass", cssClass);
			setProperty("compType", String.valueOf(dsCrossTab.getObjectType()));
			setProperty("hasAggTitle", String.valueOf(_contain));
			setProperty("dsId", ctx.getDSId(dsCrossTab));
			setProperty("rect", ExportHelper.wrapRectangle(
					geom.getX(), geom.getY(), 
					geom.getW(), geom.getH()));
			setProperty("style", style);
			setProperty("blcolumns", ctx.getDCBLNames(dsCrossTab, instName));
			// Ad hoc, non-RSD output gets resize attributes and conversion info, with a null
			// conversion value written as an empty string. Moving is enabled only when the
			// template position value is 2.
			if (ctx.isAdHoc() && !ctx.isRsd()) {
				setProperty("resize", "RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");
				
				setProperty("level", ExportHelper.prefixNaming("componentDiv"));
				
				if (((JRObjectTemplate)dsCrossTab.getTemplate()).position.intValue() == 2) {
					setProperty("isCanMove", "TRUE");
				}
				String convertInfo = ctx.buildConvertInfo(dsCrossTab, dsCrossTab.getTemplate().getInstName());
				
				if (convertInfo != null) {
					setProperty("convertInfo", convertInfo);
				} else {
					setProperty("convertInfo", "");
				}
			}
			
			String styleName = "";
			// StyleFile takes precedence over StyleName, and with neither property the style name
			// is empty.
			Propertiable prop = dsCrossTab.getPropertyByName("StyleFile");
			if (prop != null) {
				styleName = (String) prop.getObject();
			} else {
				prop = dsCrossTab.getPropertyByName("StyleName");
				if (prop == null) {
					styleName = "";
				} else {
					styleName = (String) prop.getObject();
				}
			}

			setProperty("styleName", ExportHelper.deleteStyleBracket(styleName));
			
			Vector grids = dsCrossTab.getGridInfos();
			int gsize = grids.size();
			
			// With no grid rows the inner table is hidden rather than given dimensions.
			if (gsize > 0) {
				setProperty("innerTable/tHeight",String.valueOf(geom.getH()));
				setProperty("innerTable/tWidth",String.valueOf(geom.getW()));
				setProperty("innerTable/colDim",String.valueOf(maxCol));
				setProperty("innerTable/rowDim",String.valueOf(maxRow));
			} else {
				this.viewLogic.getViewLogic("innerTable").setVisible(false);
			}
			
			ctx.put("gridsSize", gsize);
			
			RenderBuffer sb = new RenderBuffer();
			for (int i = 0; i < gsize; i++) {
				// Each row renderer is built with no data object, so the grids and rowIndex
				// entries set just before it are the per-row input it can read from the context.
				ctx.put("grids", grids.elementAt(i));
				ctx.put("rowIndex", i);
				(new CrossTableRow(null, ctx)).render(sb);
			}
			
			setProperty("innerTable/crosstableContent", sb.toString());
			
			// The rows are first gathered into their own buffer, so the complete template output
			// is appended to rb in one step.
			rb.append(toHTMLString());
		} catch(Exception exp) {
			throw new WRException(589825, exp, getClass().getSimpleName()+"@"+ ((JRObjectResult)dsObj).getTemplate().getInstName());
		} finally {
			super.afterRender();
		}
	}

	public String getObjcType() {
		return null;
	}
}

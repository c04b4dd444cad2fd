/*
 * Renders a chart as an HTML fragment. It lays out a JReportChartPlatform from the data-stream
 * chart and paints it into an in-memory image, which RuntimeInfo turns into an image source. A
 * template is then filled with that image, its label hot spots and its link areas. Org charts and
 * heat maps paint differently, and each then renders the children of its first coordinate paper
 * that have one object type into the content property. Ad hoc reports outside RSD mode also get
 * conversion and move flags. Errors become a WRException carrying the instance name, and
 * afterRender always runs.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import chart.ChartCoordinatePaper;
import chart.ChartPlatform;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ChartLabelAreaBean;
import com.mirevo.web.modules.pagereport.service.exporter.Component;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartPlatform;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.thinviewer.JReportChartPlatform;
import jet.util.Propertiable;

public class Chart extends ComponentBase {

    /**
     * dsChartPlatform for heat map
     */
    private DSChartPlatform dsChartPlatform;

    /**
     * chartPlatform(ichart)
     */
    private ChartPlatform chartPlatform;

    /**
     * coordinatePaper(ichart)
     */
    private ChartCoordinatePaper coordinatePaper;

    public Chart(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer buffer) throws WRException {
        super.beforeRender();
        try
        {
            initialize(ExportHelper.getTemplatePath(Chart.class.getName()));
            // This local hides the field of the same name; the field is assigned only in the
            // heat-map branch below.
            DSChartPlatform dsChartPlatform = (DSChartPlatform) dsObj;

            String cssClass = ctx.getCssName(dsChartPlatform);
            Rectangle dsBounds = dsChartPlatform.getBounds();

            RenderBuffer styleBuffer = new RenderBuffer(32);
            // The inline style holds the z-index, the position from geom with the data-stream
            // bounds as its size, a zero border width and the auto cursor.
            styleBuffer.appendC("z-index", getZIndex())
                    .appendR(geom.getX(), geom.getY(), dsBounds.width, dsBounds.height)
                    .appendC("border-width", "0px")
                    .appendC("cursor", "auto");

            String instName = dsChartPlatform.getTemplate().getInstName();
            setProperty("id", ExportHelper.prefixNaming(cssClass));
            setProperty("objType", "chart");
            setProperty("compType", String.valueOf(dsChartPlatform.getObjectType()));
            setProperty("instName", instName);
            setProperty("dsId", ctx.getDSId(dsChartPlatform));
            setProperty("cssClass", cssClass);
            setProperty("cssStyle", ExportHelper.wrapKeyValuePair("style", styleBuffer.toString(), "="));
            setProperty("blcolumns", ctx.getDCBLNames(dsChartPlatform, instName));
            // The heat-map check comes first, so a chart that reports both kinds gets only
            // isheatmap set.
            if (dsChartPlatform.isHeatMapChart()) {
                setProperty("isheatmap", dsChartPlatform.isHeatMapChart() + "");
            } else if (dsChartPlatform.isORGChart()) {
                setProperty("isorg", dsChartPlatform.isORGChart() + "");
            }

            String convertType;
            // Conversion info and the move flag are produced only for ad hoc reports outside RSD
            // mode. A null conversion result is stored as an empty string.
            if (ctx.isAdHoc() && !ctx.isRsd()) {
                convertType = ctx.buildConvertInfo(dsChartPlatform, dsChartPlatform.getTemplate().getInstName());
                if (convertType != null) {
                    setProperty("convert", convertType);
                } else {
                    setProperty("convert", "");
                }
                // isCanMove is set only when the template position equals 2; otherwise the
                // property stays unset.
                if (((JRObjectTemplate) dsChartPlatform.getTemplate()).position.intValue() == 2) {
                    setProperty("isCanMove", "TRUE");
                }
            }

            Propertiable prop;
            String styleName = "";
            prop = dsChartPlatform.getPropertyByName("StyleFile");
            String propStyleName;
            // A StyleFile property takes precedence over StyleName, and when neither exists the
            // style name is empty. deleteStyleBracket is then applied to the chosen name.
            if (prop != null) {
                propStyleName = (String) prop.getObject();
            } else {
                Propertiable styleNameProp = dsChartPlatform.getPropertyByName("StyleName");
                propStyleName = (styleNameProp == null) ? "" : (String) styleNameProp.getObject();
            }
            setProperty("styleName", ExportHelper.deleteStyleBracket(propStyleName));

            setProperty("pos", ExportHelper.wrapRectangle(0, 0, dsBounds.width, dsBounds.height));
            // A zero or negative width or height skips the image, the label areas and the links,
            // leaving only pos and the properties set above.
            if (dsBounds.width > 0 && dsBounds.height > 0) {
                JReportChartPlatform jc = new JReportChartPlatform();
                jc.setBounds(dsBounds);
                // resetBounds runs before the platform copies properties and children from the
                // data-stream chart, and relocate runs after the children exist and before
                // painting.
                dsChartPlatform.resetBounds();
                jc.setProperty(dsChartPlatform);
                jc.createChildren(dsChartPlatform);
                BufferedImage bi = new BufferedImage(dsBounds.width, dsBounds.height, BufferedImage.TYPE_INT_RGB);
                Graphics g = bi.getGraphics();
                // A TYPE_INT_RGB image starts out black, so it is filled white first; any area the
                // chart leaves unpainted shows as white.
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, dsBounds.width, dsBounds.height);
                jc.relocate();
                // Org charts and heat maps are painted by the data-stream object itself, and every
                // other chart by the platform.
                if (dsChartPlatform.isORGChart()) {
                    dsChartPlatform.paintForORG(g);
                } else if (dsChartPlatform.isHeatMapChart()) {
                    dsChartPlatform.paint(g);
                } else {
                    jc.paint(g);
                }
                String src = ctx.buildDynamicSrc(bi);
                setProperty("imgWidth", String.valueOf(dsBounds.width));
                setProperty("imgHeight", String.valueOf(dsBounds.height));
                setProperty("imgSrc", src);
                // The same source string serves as image source, image map and map name, which
                // ties the image to its map.
                setProperty("imgMap", src);
                setProperty("mapName", src);
                ctx.put("jplatform", jc);

                List hotAreas = jc.getCompInfoForDHTML();
                ChartLabelAreaBean labelArea;
                List labelAreas = new ArrayList();
                for (int i = 0; hotAreas != null && i < hotAreas.size(); i++) {
                    Object hObj = hotAreas.get(i);
                    Map map = (Map) hObj;
                    Object v = map.get("objectType");
                    // Only hot-area maps whose objectType is "label" become label areas; all other
                    // entries are ignored.
                    if (v != null && jc != null && v.equals("label")) {
                        Object v2 = map.get("coords");
                        Object v3 = map.get("instanceName");
                        labelArea = new ChartLabelAreaBean();
                        String insNam = (String) v3;
                        String ct = (String) v2;
                        // coords is a comma list x1,y1,x2,y2. For "10,20,60,35" the label is
                        // placed at 10,20 with width 50 and height 15. A non-numeric part throws,
                        // and the whole render fails with a WRException.
                        String[] points = ct.split(",");
                        int labelW = Integer.parseInt(points[2].trim()) - Integer.parseInt(points[0].trim());
                        int labelH = Integer.parseInt(points[3].trim()) - Integer.parseInt(points[1].trim());
                        labelArea.setObjtype("objtype=chartlabel");
                        labelArea.setLabelImg(ctx.getDhtmlImgPath() + "blank.gif");
                        labelArea.setChartlabelIName("inst_name=" + insNam);
                        labelArea.setLabelpos(ExportHelper.wrapRectangle(Integer.parseInt(points[0].trim()), Integer.parseInt(points[1].trim()), labelW, labelH));
                        labelArea.setLabelH(String.valueOf(labelH));
                        labelArea.setLabelW(String.valueOf(labelW));
                        labelArea.setDsid(ctx.getDSId(dsChartPlatform));
                        labelAreas.add(labelArea);
                    }
                }
                // The options section repeats once per label area and reads the areas from the
                // optionList context value; with no labels the section is hidden.
                if (labelAreas.size() > 0) {
                    viewLogic.getViewLogic("options").setIterations(labelAreas.size());
                    viewLogic.putContextValue("optionList", labelAreas);
                } else {
                    viewLogic.getViewLogic("options").setVisible(false);
                }

                // Every chart except a heat map gets its link areas rendered by ChartLink into a
                // separate buffer, which becomes hotAreas.
                if (!dsChartPlatform.isHeatMapChart()) {
                    // render the chart's link areas
                    RenderBuffer sub = new RenderBuffer();
                    new ChartLink(dsChartPlatform, ctx).render(sub);
                    setProperty("hotAreas", sub.toString());
                }
            }

            //org chart
            if (dsChartPlatform.isORGChart()) {
                // Only the first child of type 72 is used: its own bounds become the paper
                // rectangle, its children of type 77 are rendered into content, and then the loop
                // stops.
                Vector v = dsChartPlatform.getChildren();
                for (int i = 0; i < v.size(); i++) {
                    if (v.get(i) instanceof JRObjectResult) {
                        JRObjectResult childObj = (JRObjectResult) v.get(i);
                        if (childObj.getObjectType() == 72) {
                            DSChartCoordinatepaper paper = (DSChartCoordinatepaper) (Object) childObj;
                            Vector children = paper.getChildren();
                            RenderBuffer sub = new RenderBuffer();
                            Rectangle paperBounds = paper.getBounds();
                            setProperty("paper", ExportHelper.wrapRectangle(paperBounds.x, paperBounds.y, paperBounds.width, paperBounds.height));
                            for (int j = 0; j < children.size(); j++) {
                                if (children.get(j) instanceof JRObjectResult) {
                                    JRObjectResult child = ExportHelper.getRealObject((JRObjectResult) children.get(j));
                                    if (child.getObjectType() == 77) {
                                        Component comp = ExportHelper.createComponent(child, ctx);
                                        comp.render(sub);
                                    }
                                }
                            }
                            setProperty("content", sub.toString());
                            break;
                        }
                    }
                }
            } else if (dsChartPlatform.isHeatMapChart()) {    //heat map
                Vector v = dsChartPlatform.getChildren();
                for (int i = 0; i < v.size(); i++) {
                    if (v.get(i) instanceof JRObjectResult) {
                        JRObjectResult childObj = (JRObjectResult) v.get(i);
                        if (childObj.getObjectType() == 72) {
                            // For heat maps the chart object is initialised and its bounds reset
                            // again, and a ChartPlatform is created at most once per Chart
                            // instance and kept in the fields.
                            this.dsChartPlatform = (DSChartPlatform) this.dsObj;
                            this.dsChartPlatform.init();
                            this.dsChartPlatform.resetBounds();
                            if (this.chartPlatform == null) {
                                this.chartPlatform = this.dsChartPlatform.createChartPlatform();
                            }
                            if (this.chartPlatform == null) {
                                // Without a platform the method returns before anything is
                                // appended to the buffer; afterRender still runs.
                                return;
                            }
                            this.coordinatePaper = this.chartPlatform.getChartCoordinatePaper();
                            DSChartCoordinatepaper paper = (DSChartCoordinatepaper) (Object) childObj;
                            Vector children = paper.getChildren();
                            RenderBuffer sub = new RenderBuffer();
                            // The paper rectangle here comes from the platform's coordinate paper,
                            // not from the data-stream paper, and only children of type 79 are
                            // rendered.
                            Rectangle paperBounds = coordinatePaper.getBounds();
                            setProperty("paper", ExportHelper.wrapRectangle(paperBounds.x, paperBounds.y, paperBounds.width, paperBounds.height));
                            for (int j = 0; j < children.size(); j++) {
                                if (children.get(j) instanceof JRObjectResult) {
                                    JRObjectResult child = ExportHelper.getRealObject((JRObjectResult) children.get(j));
                                    if (child.getObjectType() == 79) {
                                        Component comp = ExportHelper.createComponent(child, ctx);
                                        comp.render(sub);
                                    }
                                }
                            }
                            setProperty("content", sub.toString());
                            break;
                        }
                    }
                }
            }
            // The template output is appended once, after whichever branch ran has set its
            // properties.
            buffer.append(toHTMLString());
        } catch (Exception e) {
            throw new WRException(589825, e, getClass().getSimpleName() + "@" + ((JRObjectResult) dsObj).getTemplate().getInstName());
        } finally {
            super.afterRender();
        }
    }

    @Override
    public String getObjcType() {
        return null;
    }
}

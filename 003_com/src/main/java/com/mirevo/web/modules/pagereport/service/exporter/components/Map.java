/*
 * Renders a report map as an HTML image plus its clickable areas. The map image comes from
 * JReportMap and becomes an image source through the context. The component template then receives
 * the position, the size, the image source, a use-map name and one string holding all the area
 * tags. Area tags come from the map's DSArea children: each visible label or DB field inside an
 * area yields a tag with corner coordinates, and the area itself adds one or more tags according
 * to its shape type. Every tag starts with that area's header markup from the context, built once
 * per area.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportConstant;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.util.Vector;

import jet.datastream.DSArea;
import jet.datastream.DSAreaDBField;
import jet.datastream.DSAreaLabel;
import jet.datastream.DSMap;
import jet.datastream.JRObjectResult;
import jet.thinviewer.JReportMap;

public class Map extends ComponentBase {
    public Map(JRObjectResult childResult, RuntimeInfo ctx) {
        super(childResult, ctx);
    }

    @Override
    public void render(RenderBuffer buffer) throws WRException {

        super.beforeRender();

        try {

            // The template path is looked up from this class's name literal.
            initialize(ExportHelper.getTemplatePath(Map.class.getName()));

            DSMap dsObj = (DSMap) this.dsObj;

            java.awt.Image ajImg = null;
            String imgSrc = null;
            // mapName is built below by joining the map's name with its hash code. It is passed to
            // the template as imgUseMap.
            String mapName = null;


            //creating mapname to attach to img
            mapName = dsObj.getName() + dsObj.hashCode();

            //retrieving image from map
            ajImg = new JReportMap().getMapImage(dsObj);
            // When no map image is returned, no properties are set, and the template is still
            // rendered and appended below.
            if (ajImg != null) {
                Vector children = dsObj.getChildren();
                imgSrc = ctx.buildDynamicSrc(ajImg);
                String style = " z-index:" + getZIndex() + "; ";

                setProperty("dsId", ctx.getDSId(dsObj));
                setProperty("compType", String.valueOf(dsObj.getObjectType()));
                // The id is the template instance name passed through prefixNaming.
                setProperty("id", ExportHelper.prefixNaming(dsObj.getTemplate().getInstName()));
                setProperty("cssClass", ctx.getCssName(dsObj));
                setProperty("zindex", String.valueOf(getZIndex()));

                // The outer rectangle uses ExportHelper's context-aware x, y, width and height,
                // each converted through unit2pixel. imgWidth and imgHeight use the map's own
                // width and height.
                setProperty("rect",
                        ExportHelper.wrapRectangle(

                                unit2pixel(ExportHelper.getX(dsObj, ctx))
                                , unit2pixel(ExportHelper.getY(dsObj, ctx))
                                , unit2pixel(ExportHelper.getW(dsObj, ctx))
                                , unit2pixel(ExportHelper.getH(dsObj, ctx))));
                setProperty("imgWidth", String.valueOf(unit2pixel(dsObj.getWidth())));
                setProperty("imgHeight", String.valueOf(unit2pixel(dsObj.getHeight())));
                setProperty("imgSrc", imgSrc);
                setProperty("imgUseMap", mapName);
                int length = children.size();
                Object child = null;
                // areas collects the tags of all areas over the whole loop. commonArea is a
                // scratch buffer, cleared and refilled for each area, so one area's header markup
                // never carries into the next.
                RenderBuffer areas = new RenderBuffer(1024);
                RenderBuffer commonArea = new RenderBuffer(1024);
                for (int i = 0; i < length; i++) {
                    child = children.elementAt(i);
                    // Children that are not DSArea are skipped.
                    if (child instanceof DSArea) {
                        DSArea area = (DSArea) child;
                        Vector areaChildren = area.getChildren();
                        commonArea.clear();
                        ctx.buildAreaHeaderTag(commonArea, area);
                        String common_area = commonArea.toString();

                        int size = areaChildren.size();
                        for (int j = 0; j < size; j++) {
                            Object o = areaChildren.get(j);
                            // Only DSAreaLabel and DSAreaDBField children produce tags, and those
                            // whose template marks them invisible for that object are skipped too.
                            if (!((o instanceof DSAreaLabel) || (o instanceof DSAreaDBField)))
                                continue;

                            java.awt.Rectangle rect = null;
                            if (o instanceof DSAreaLabel) {
                                DSAreaLabel areaLabel = (DSAreaLabel) o;
                                if (areaLabel.getTemplate().getInvisible(areaLabel))
                                    continue;
                                rect = areaLabel.getBounds();
                            } else if (o instanceof DSAreaDBField) {
                                DSAreaDBField areaDbField = (DSAreaDBField) o;
                                if (areaDbField.getTemplate().getInvisible(areaDbField))
                                    continue;
                                rect = areaDbField.getBounds();
                            }

                            // Each child tag carries the enclosing area's header, dsid, component
                            // type and alt text, not the child's, with the shape taken from index
                            // 1 of SHAPETYPES.
                            areas.append(common_area);
                            areas.appendE("dsid", ctx.getDSId(area));
                            areas.appendE("objtype", "area");
                            areas.appendE("componentType", area.getObjectType());
                            areas.appendE("title", area.getAlt());
                            areas.appendE("shape", ExportConstant.SHAPETYPES()[1]);

                            // Coordinates are written as left,top,right,bottom: bounds x=5, y=8,
                            // width 20, height 10 give "5,8,25,18". With no bounds the tag is
                            // still closed, just without coords.
                            if (rect != null)
                                areas.append(" coords=\"")
                                        .append(rect.x).append(",")
                                        .append(rect.y).append(",")
                                        .append(rect.x + rect.width).append(",")
                                        .append(rect.y + rect.height)
                                        .append("\"");
                            areas.append(">");
                        }

                        // Shape cases 1 and 2 use these bounds directly. Cases 3 and 4 add them to
                        // polygon points converted through unit2pixel, while the bounds themselves
                        // are not converted.
                        java.awt.Rectangle bounds = area.getBounds();
                        //the area's own shape
                        switch (area.getShapeType()) {
                            // Shape type 1 writes the area's own corners in the same
                            // left,top,right,bottom form as the child tags.
                            case 1: {

                                areas.append(common_area);
                                areas.appendE("dsid", ctx.getDSId(area));
                                areas.appendE("objtype", "area");
                                areas.appendE("componentType", area.getObjectType());
                                areas.appendE("title", area.getAlt());
                                areas.appendE("shape", ExportConstant.SHAPETYPES()[area.getShapeType()]);
                                areas.append(" coords=\"")
                                        .append(bounds.x).append(",")
                                        .append(bounds.y).append(",")
                                        .append(bounds.x + bounds.width).append(",")
                                        .append(bounds.y + bounds.height);
                                areas.append("\"");
                                areas.append(">");
                            }
                            break;
                            // Shape type 2 writes a centre and half the width: bounds x=10, y=20,
                            // width 50, height 40 give "35,40,25". The height only affects the
                            // centre's y.
                            case 2: {
                                areas.append(common_area);
                                areas.appendE("dsid", ctx.getDSId(area));
                                areas.appendE("objtype", "area");
                                areas.appendE("componentType", area.getObjectType());
                                areas.appendE("title", area.getAlt());
                                areas.appendE("shape", ExportConstant.SHAPETYPES()[area.getShapeType()]);
                                areas.append(" coords=\"")
                                        .append(bounds.x + (bounds.width >> 1)).append(",")
                                        .append(bounds.y + (bounds.height >> 1)).append(",")
                                        .append((bounds.width >> 1));
                                areas.append("\"");
                                areas.append(">");
                            }
                            break;
                            case 3: {
                                areas.append(common_area);
                                areas.appendE("dsid", ctx.getDSId(area));
                                areas.appendE("objtype", "area");
                                areas.appendE("componentType", area.getObjectType());
                                areas.appendE("title", area.getAlt());
                                areas.appendE("shape", ExportConstant.SHAPETYPES()[area.getShapeType()]);
                                areas.append(" coords=\"");
                                // Each vertex is written with a trailing comma, then the first
                                // vertex is repeated to close the ring. This reads poly[0], so the
                                // polygon must have at least one point.
                                int[][] poly = area.getPolygon();
                                for (int k = 0; k < poly.length; k++) {
                                    areas.append(bounds.x + unit2pixel(poly[k][0])).append(",")
                                            .append(bounds.y + unit2pixel(poly[k][1])).append(",");
                                }
                                areas.append(bounds.x + unit2pixel(poly[0][0])).append(",")
                                        .append(bounds.y + unit2pixel(poly[0][1]));
                                areas.append("\"");
                                areas.append(">");
                            }
                            break;
                            case 4: {
                                // Each polygon in the group becomes its own tag, closed the same
                                // way, and all of them share the area's dsid and title.
                                int[][][] e = area.getGroupPolygon();
                                int len = e.length;
                                for (int h = 0; h < len; h++) {
                                    areas.append(common_area);
                                    areas.appendE("dsid", ctx.getDSId(area));
                                    areas.appendE("objtype", "area");
                                    areas.appendE("componentType", area.getObjectType());
                                    areas.appendE("title", area.getAlt());
                                    areas.appendE("shape", ExportConstant.SHAPETYPES()[area.getShapeType()]);
                                    areas.append(" coords=\"");
                                    int h_len = e[h].length;
                                    for (int q = 0; q < h_len; q++) {
                                        areas.append(bounds.x + unit2pixel(e[h][q][0])).append(",")
                                                .append(bounds.y + unit2pixel(e[h][q][1])).append(",");
                                    }
                                    areas.append(bounds.x + unit2pixel(e[h][0][0])).append(",")
                                            .append(bounds.y + unit2pixel(e[h][0][1]));
                                    areas.append("\"");
                                    areas.append(">");
                                }
                            }
                            break;
                            // Other shape types add no tag for the area itself, though its child
                            // tags were already appended.
                            default:
                                break;
                        }
                    }
                }
                // areas is set once, after every child has been processed.
                setProperty("areas", areas.toString());
            }
            buffer.append(toHTMLString());
        } catch (Exception e) {
            // Any failure is rethrown as a WRException tagged with the simple class name and the
            // template instance name.
            throw new WRException(589825, e, getClass().getSimpleName() + "@" + ((JRObjectResult) this.dsObj).getTemplate().getInstName());
        } finally {
            // afterRender runs on every exit path, matching beforeRender.
            super.afterRender();
        }
    }

    /**
     * Returns null; this component reports no object type.
     */
    @Override
    public String getObjcType() {
        return null;
    }
}

/*
 * Renders a table object laid out horizontally. It writes the outer div straight into the buffer,
 * with no template. It then builds the cell matrix, merges spans and rotates the matrix. Finally
 * it emits the rotated rows as an HTML table sized to fit inside the borders. The context gets
 * "isHorizontal" set to true, and before each cell component renders, its swapped row and column
 * spans are put into the context.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.util.List;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.util.Propertiable;

public class HorizontalTable extends ComponentBase {
    public HorizontalTable(JRObjectResult obj, RuntimeInfo context) {
        super(obj, context);
    }

    @Override
    public void render(RenderBuffer out) throws WRException {
        super.beforeRender();
        try {
            DSTableObject nt = (DSTableObject)dsObj;
            DSTemplatible tmp = nt.getTemplate();
            // This is set before any cell is rendered below, and every render of this class sets
            // it to true.
            ctx.put("isHorizontal", true);

            int x = geom.getX();
            int y = geom.getY();
            int w = geom.getW();
            int h = geom.getH();

            // A separate buffer builds the style attribute: the stylesheet, then z-index, overflow
            // and the rectangle.
            RenderBuffer temp = new RenderBuffer(1024);
            temp.append(ExportHelper.getStyle(nt, ctx));
            temp.appendC("z-index", getZIndex());
            temp.appendC("overflow", "visible");
            temp.appendR(x, y, w, h);

            out.append("<div").appendE("inst_name", super.getCompName());
            out.appendE("componentType", super.getCompType());
            out.appendE("dsid", super.getDSID());
            out.appendE("class", super.getCssName());

            out.appendE("objtype", getObjcType());
            out.appendE("style", temp.toString());

            // ad hoc editing attributes
            if (ctx.isAdHoc() && !ctx.isRsd()) {
                out.appendE("RSZ", "TRUE");
                out.appendE("RSZX", "TRUE")
                        .appendE("RSZY", "TRUE")
                        .appendE("RSZB", "TRUE");
                out.appendE("level", "jro_componentDiv");
                // CANMOVE is written only when the template's position value is 2.
                if (((JRObjectTemplate)tmp).position.intValue() == 2) {
                    out.appendE("CANMOVE", "TRUE");
                }
                out.append(ctx.buildConvertInfo(nt, tmp.getInstName()));
                out.appendE("isHorizontal", nt.isHorizontal());
            }
            String styleName = "";
            // StyleFile takes priority over StyleName, and the name is an empty string when
            // neither property exists. The brackets are removed before the name is written.
            Propertiable pt = nt.getPropertyByName("StyleFile");
            if(pt != null) {
                styleName = (String) pt.getObject();
            } else {
                pt = nt.getPropertyByName("StyleName");
                styleName = pt == null ? "" : (String) pt.getObject();
            }
            out.appendE("styleName", ExportHelper.deleteStyleBracket(styleName));
            out.append(">");

            // Each border-width property must exist and hold a Number in report units; the values
            // are converted to pixels to shrink the inner table.
            int bw_top = unit2pixel(((Number) nt.getPropertyByName("border-top-width").getObject()).intValue());
            int bw_left = unit2pixel(((Number) nt.getPropertyByName("border-left-width").getObject()).intValue());
            int bw_bottom = unit2pixel(((Number) nt.getPropertyByName("border-bottom-width").getObject()).intValue());
            int bw_right = unit2pixel(((Number) nt.getPropertyByName("border-right-width").getObject()).intValue());

            // build the cell matrix and rotate it for horizontal layout
            Matrix ma = Table.createCellsMatrix(nt);
            Table.mergeCellsMatrix(ma);
            // Rotation happens after merging, so the rows emitted below come from the rotated
            // matrix.
            ma.rotate();

            int rc = ma.m;

            // When rc is not positive, no table is written and the div stays empty.
            if (rc > 0) {
                out.append("<table");
                out.appendE("cellpadding", 0)
                        .appendE("cellspacing", 0);
                // The inner size leaves out the borders: w = 200 with 1-pixel left and right
                // borders gives a width of 198.
                out.append("style=\"").appendR(0, 0, w - bw_left - bw_right, h - bw_top - bw_bottom).append("\">");

                List original;
                DSTableCell cell;
                for (int ri = 0; ri < rc; ri++) {
                    original = ma.getRowElements(ri);

                    out.append("<tr>");
                    // start records the buffer length just after "<tr>", so it can detect whether
                    // any cell wrote output.
                    int start = out.length();

                    int size = original.size();
                    for (int ci = 0; ci < size; ci++) {
                        CellWrapper cellWrapper = (CellWrapper) original.get(ci);
                        // Null entries in a row are skipped and produce no output.
                        if (cellWrapper != null) {
                            cell = cellWrapper.cell;
                            // spans are swapped because the matrix is rotated
                            ctx.put("rowSpan", cellWrapper.colSpan);
                            ctx.put("colSpan", cellWrapper.rowSpan);
                            ExportHelper.createComponent(cell, ctx).render(out);
                        }

                    }

                    // drop the empty "<tr>" if no cell was rendered
                    if (out.length() > start) {
                        out.append("</tr>");
                    } else {
                        // Removes the last four characters, which are exactly the "<tr>" appended
                        // above.
                        out.delete(out.length() - 4, out.length());
                    }
                }

                out.append("</table>");
            }


            out.append("</div>");
        } catch (Exception e) {
            throw new WRException(589825, e, this.getClass().getSimpleName() + "@" + ((JRObjectResult) dsObj).getTemplate().getInstName());
        } finally {
            super.afterRender();
        }
    }

	/**
	 * This value is written as the div's objtype attribute.
	 */
	@Override
	public String getObjcType(){
		return "tableobject";
	}

}

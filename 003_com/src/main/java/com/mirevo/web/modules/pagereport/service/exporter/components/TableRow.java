/*
 * Renders one table row as HTML. It walks the cell wrappers that the caller placed in the shared
 * context and puts each cell's span and position into that context. It then renders each cell's
 * component into one buffer, which becomes the template's "cells" property. A row whose cells
 * write nothing becomes a collapsed, zero-height row.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.Component;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.util.List;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;

public class TableRow extends ComponentBase {

	public TableRow(JRObjectResult dsObj, RuntimeInfo runtimeInfo) {
		super(dsObj, runtimeInfo);
	}

	@Override
	public void render(RenderBuffer out) throws WRException {
		super.beforeRender();

		try {
			// initialize template
			initialize(ExportHelper.getTemplatePath(TableRow.class.getName()));

			// initialize runtime info
			DSTableRow oTbRow = (DSTableRow) dsObj;
			// The list must be in the context before render is called, because the finally block
			// removes it.
			List<CellWrapper> wrappers = (List<CellWrapper>) ctx.get("DSTableCellWrappers");
		
			// render table cells
			RenderBuffer sb = new RenderBuffer(1024);
			int initLength = sb.length();
			int iSize = wrappers.size();
			for (int i = 0; i < iSize; i++) {
				CellWrapper wrapper = wrappers.get(i);
				// Null slots write no cell, but i still advances, so cellIndex keeps matching the
				// wrapper list position.
				if (wrapper == null) {
					continue;
				}
				DSTableCell oTbCell = wrapper.cell;

				// TableCell removes rowSpan and colSpan and uses cellIndex to find its neighbours
				// in this same list.
				ctx.put("rowSpan", wrapper.rowSpan);
				ctx.put("colSpan", wrapper.colSpan);
				ctx.put("cellIndex", i);

				Component comp = ExportHelper.createComponent(oTbCell, ctx);
				if (comp != null) {
					comp.render(sb);
					if (initLength == sb.length())
						continue;
					initLength = sb.length();

				}
			}

			// The buffer stays empty when every slot is null or every cell returns early at zero
			// size.
			if (sb.length() == 0) {
				// Empty rows are written with zero height and collapsed
				// visibility
				out.append("<tr").append(" style=\"").appendC("height", "0px").appendC("visibility", "collapse")
						.append("\">").append("</tr>");
				return;
			}

			setProperty("cells", sb.toString());
			out.append(toHTMLString());

		} catch (Exception ex) {
			throw new WRException(589825, ex, getClass().getSimpleName() + "@"
					+ ((JRObjectResult) dsObj).getTemplate().getInstName());
		} finally {
			ctx.remove("DSTableCellWrappers");
			super.afterRender();
		}
	}

	/**
	 * This component has no object type constant
	 * 
	 * @return String
	 */
	@Override
	public String getObjcType() {
		return null;
	}
}

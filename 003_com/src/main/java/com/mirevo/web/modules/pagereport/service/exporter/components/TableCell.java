package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.Component;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.util.Propertiable;

/**
 * Renders one DSTableCell through its template. It reads the layout state that the caller puts in
 * ctx beforehand: isHorizontal, autoExpand, inlineSize, DSTableCellWrappers, cellIndex, rowSpan
 * and colSpan.
 */
public class TableCell extends ComponentBase {

	public TableCell(JRObjectResult dsObj, RuntimeInfo runtimeInfo) {
		super(dsObj, runtimeInfo);
	}

	@Override
	public void render(RenderBuffer out) throws WRException {
		super.beforeRender();
		try {
			// initialize template
			initialize(ExportHelper.getTemplatePath(TableCell.class.getName()));

			// initialize runtime info
			DSTableCell oCell = (DSTableCell) dsObj;
			DSTableRow oParent = (DSTableRow) oCell.getParent();

			int width = unit2pixel(oCell.getWidth());
			int height = unit2pixel(oCell.getHeight());

			// A horizontal table skips a zero-height cell and a vertical table skips a zero-width
			// one. The early return writes nothing to out, but afterRender still runs in finally.
			boolean isHorizontal = (boolean) ctx.get("isHorizontal");
			if (isHorizontal) {
				if (height == 0)
					return;
			} else {
				if (width == 0)
					return;
			}

			int topBorderWidth = ((Number) oCell.getPropertyByName("border-top-width").getObject()).intValue();
			int leftBorderWidth = ((Number) oCell.getPropertyByName("border-left-width").getObject()).intValue();
			int bottomBorderWidth = ((Number) oCell.getPropertyByName("border-bottom-width").getObject()).intValue();
			int rightBorderWidth = ((Number) oCell.getPropertyByName("border-right-width").getObject()).intValue();
			boolean autoExpand = (boolean) ctx.get("autoExpand");

			String align = "";
			// Alignment codes in this class are 0 left, 1 right and 2 center. Any other value
			// gives a null align and no widening below.
			int horizontalAlignment = ((Integer) oCell.getTemplate().getPropertyByName("HorizontalAlignment").getObject());
			switch (horizontalAlignment) {
			case 0:
				align = "left";
				break;
			case 1:
				align = "right";
				break;
			case 2:
				align = "center";
				break;
			default:
				align = null;
				break;
			}

			int availableWidth = oCell.getWidth(); // available width for field
			int availableHeight = oCell.getHeight(); // available height for
														// field
			if (autoExpand && !isHorizontal) {
				switch (horizontalAlignment) {
				case 0:
					availableWidth = getAvailableWidth(oCell, 0);
					break;
				case 1:
					availableWidth = getAvailableWidth(oCell, 1);
					break;
				case 2:
					availableWidth = getAvailableWidth(oCell, 2);
					break;
				default:
					availableWidth = oCell.getWidth();
					break;
				}
			}

			// The span values are removed rather than read, so the values set for one cell cannot
			// carry over to the next. A missing entry fails on unboxing and is rethrown as
			// WRException.
			int rowSpan = (Integer) ctx.remove("rowSpan");
			int colSpan = (Integer) ctx.remove("colSpan");
			int vghEnd = (int) ctx.get("inlineSize");

			String sKey = ctx.getCssName(oCell);
			Vector<JRObjectResult> children = oCell.getChildren();

			setProperty("dsId", ctx.getDSId(oCell)); // write the DataStream ID
														// on the cell
			setProperty("compType", String.valueOf(oCell.getObjectType())); // write
																			// the
																			// object
																			// type
																			// for
																			// the
																			// component
			setProperty("rowSpan", String.valueOf(rowSpan));
			setProperty("colSpan", String.valueOf(colSpan));

			JetRptTableCell tpItem = (JetRptTableCell) oCell.getTemplate();
			boolean bCanSpillRight = false;
			boolean bCanSpillLeft = false;
			// Spilling is only considered when the first child is a DSField. Any other first child
			// leaves both spill flags false.
			if (autoExpand && children.size() > 0 && children.get(0) instanceof DSField) {
				DSField oField = (DSField) children.get(0);
				bCanSpillRight = canSpillRight(oField, oCell, oParent, horizontalAlignment);
				bCanSpillLeft = canSpillLeft(oField, oCell, oParent, horizontalAlignment);
			}

			boolean bHasLeftOverlap = false;
			boolean bHasRightOverlap = false;
			// A paragraph cell next to a field that overflows towards it drops that side's border
			// and shows its overflow, so the neighbour's text is not cut at the boundary. The left
			// neighbour is read only when XIndex > 0, and the right one only when XIndex is below
			// the last child index.
			if (oCell.getChildren().size() > 0 && oCell.getChildren().get(0) instanceof DSParagraph) {
				JetRptTableCell oDesCell = (JetRptTableCell) oCell.getTemplate();
				if (oDesCell.getXIndex() > 0 && oParent.getChildren().size() > (tpItem.getXIndex() - 1)) {
					DSTableCell oLeftCell = (DSTableCell) oParent.getChildren().get(tpItem.getXIndex() - 1);
					if (oLeftCell.getChildren().size() > 0 && oLeftCell.getChildren().get(0) instanceof DSField) {
						DSField field = (DSField) oLeftCell.getChildren().get(0);
						if (field.getRender().getRightOverflow() > 0) {
							bHasLeftOverlap = true;
						}
					}
				}
				if (oDesCell.getXIndex() < (oParent.getChildren().size() - 1)) {
					DSTableCell oLeftCell = (DSTableCell) oParent.getChildren().get(tpItem.getXIndex() + 1);
					if (oLeftCell.getChildren().size() > 0 && oLeftCell.getChildren().get(0) instanceof DSField) {
						DSField field = (DSField) oLeftCell.getChildren().get(0);
						if (field.getRender().getLeftOverflow() > 0) {
							bHasRightOverlap = true;
						}
					}
				}
			}

			// Write special info for ADHOC exporter
			// Check for rsz & dd features
			if (ctx.isAdHoc() && !ctx.isRsd()) {
				// Column type codes are 1 table header, 2 group header, 3 group footer and 4
				// detail. Code 4 is also used for any other parent.
				int colType = 4; // normal cell - DATA
				String panelInstName = ""; // instance name of the containing panel
				String colName = null;

				// Calculate column type
				if (tpItem.getParent() instanceof JetRptTableHeader) {
					colType = 1;
					panelInstName = ((JetRptTableHeader) tpItem.getParent()).getInstName();

					// Horizontal tables compare the Y index with inlineSize, vertical tables the X
					// index. Header cells below that index get vghHeader.
					if (isHorizontal && tpItem.getYIndex() < vghEnd)
						setProperty("vghHeader", "true");
					else if (!isHorizontal && tpItem.getXIndex() < vghEnd)
						setProperty("vghHeader", "true");
				} else if (tpItem.getParent() instanceof JetRptTableGroupHeader) {
					colType = 2;
					panelInstName = ((JetRptTableGroupHeader) tpItem.getParent()).getInstName();
					JetRptTableGroupHeader oRptGroupHdr = (JetRptTableGroupHeader) tpItem.getParent();
					colName = ((JetRptTableGroup) oRptGroupHdr.getParent()).groupBy.get();
					setProperty("vgh", String.valueOf(oRptGroupHdr.isInline()));
				} else if (tpItem.getParent() instanceof JetRptTableGroupFooter) {
					colType = 3;
					panelInstName = ((JetRptTableGroupFooter) tpItem.getParent()).getInstName();
				} else if (tpItem.getParent() instanceof JetRptTableDetail) {
					colType = 4;
					panelInstName = ((JetRptTableDetail) tpItem.getParent()).getInstName();
				}

				// Write special info
				setProperty("co", colType + "," + tpItem.getXIndex() + "," + tpItem.getYIndex() + ","
						+ children.size());
				setProperty("isRSZ", "TRUE");
				setProperty("isDD", "TRUE"); // Enable drag&drop

				if (colName != null)
					setProperty("colName", colName);

				setProperty("panelInstName", panelInstName);
			}

			setProperty("instName", oCell.getTemplate().getInstName());

			RenderBuffer styleBuf = new RenderBuffer(256);
			styleBuf.append(ExportHelper.getStyle(oCell, ctx));
			String str = "";
			// When the cell's Background is not a Color, the row's Color is used, or "Transparent"
			// if the row's Background is not a Color either. The row's property is used without a
			// null check, so a row lacking Background throws here.
			Propertiable prop = oCell.getPropertyByName("Background");
			if (prop != null && !(prop.getObject() instanceof Color)) {
				Propertiable parentProp = oParent.getPropertyByName("Background");
				if (parentProp.getObject() instanceof Color) {
					Color parentBkgColor = (Color) parentProp.getObject();
					if (parentBkgColor != null) {
						str = ExportHelper.getColor(parentBkgColor);
						styleBuf.appendC("background-color", str);
					}
				} else {
					str = "Transparent";
					styleBuf.appendC("background-color", str);
				}
			}
			// A side that spills or is overlapped loses its border and gets visible overflow, so
			// text can cross into the neighbouring cell.
			if (bCanSpillLeft || bHasLeftOverlap) {
				styleBuf.appendC("border-left-width", 0);
				styleBuf.appendC("overflow", "visible");
			}
			if (bCanSpillRight || bHasRightOverlap) {
				styleBuf.appendC("border-right-width", 0);
				styleBuf.appendC("overflow", "visible");
			}

			setProperty("cssClass", sKey);
			// This is appended after the base style, so it overrides any earlier position
			// declaration in the same CSS string.
			styleBuf.appendC("position", "static");
			setProperty("cssStyle", styleBuf.toString());

			RenderBuffer tmpBuf = new RenderBuffer(256);
			// Width and height are recomputed from ExportHelper.getW/getH. The earlier values
			// served only the zero-size check.
			width = unit2pixel(ExportHelper.getW(oCell, ctx));
			height = unit2pixel(ExportHelper.getH(oCell, ctx));
			// These border widths come from the template, not from the border-*-width properties
			// read above. Each side is written only when its pixel width is positive. A null
			// border color is passed as 0, for which formatColor returns null.
			int bWidth = unit2pixel(tpItem.bottomBorderWidth.getInt());
			int tWidth = unit2pixel(tpItem.topBorderWidth.getInt());
			int lWidth = unit2pixel(tpItem.leftBorderWidth.getInt());
			int rWidth = unit2pixel(tpItem.rightBorderWidth.getInt());

			tmpBuf.append("style=\"");
			tmpBuf.appendC("position", "relative").appendC("width", width + "px").appendC("height", height + "px");

			Color borderColor = tpItem.getBorderColor(oCell);
			if (bWidth > 0)
				tmpBuf.appendC("border-bottom",
						(tpItem.bottom.getInspValue() + " " + +bWidth + "px " + formatColor((borderColor == null) ? 0x0
								: borderColor.getRGB())));
			if (tWidth > 0)
				tmpBuf.appendC("border-top",
						(tpItem.top.getInspValue() + " " + +tWidth + "px " + formatColor((borderColor == null) ? 0x0
								: borderColor.getRGB())));
			if (lWidth > 0)
				tmpBuf.appendC("border-left",
						(tpItem.left.getInspValue() + " " + +lWidth + "px " + formatColor((borderColor == null) ? 0x0
								: borderColor.getRGB())));
			if (rWidth > 0)
				tmpBuf.appendC("border-right",
						(tpItem.right.getInspValue() + " " + +rWidth + "px " + formatColor((borderColor == null) ? 0x0
								: borderColor.getRGB())));

			tmpBuf.append("\"");
			setProperty("outsideStyle", tmpBuf.toString());
			tmpBuf.clear();
			tmpBuf.append("style=\"");

			tmpBuf.appendC("position", "absolute");
			// Both branches set the same size and differ only in overflow. It is visible when the
			// field may spill, so content beyond the box stays shown.
			if (autoExpand && (bCanSpillRight || bCanSpillLeft)) {
				tmpBuf.appendC("width", width + "px").appendC("height", height + "px");

				tmpBuf.appendC("overflow", "visible");
			} else {
				tmpBuf.appendC("width", width + "px").appendC("height", height + "px");
				tmpBuf.appendC("overflow", "hidden");
			}

			tmpBuf.append("\"");
			setProperty("innerStyle", tmpBuf.toString());

			RenderBuffer sb = new RenderBuffer(1024);
			int iSize = children.size();
			for (int i = 0; i < iSize; i++) {
				JRObjectResult child = ExportHelper.getRealObject(children.elementAt(i));
				if (child instanceof DSField) {
					DSField field = (DSField) child;
					int x = field.getX();
					int y = field.getY();
					int alignShift = 0;

					// For right alignment the field's x becomes availableWidth minus the cell
					// width minus the right border. For example, 150 - 100 - 2 = 48.
					if (autoExpand && !isHorizontal) {
						switch (horizontalAlignment) {
						case 1:
							alignShift = availableWidth - oCell.getWidth() - rightBorderWidth;
							x = alignShift;
							break;
						default:
							break;
						}
					}

					// These values reach Field only through ctx. FieldType is reset to null
					// afterwards so fields rendered later outside a table do not see it.
					ctx.put("offsetX", x);
					ctx.put("offsetY", y);
					ctx.put("availableWidth", availableWidth);
					ctx.put("FieldType", "FieldInTable");

					Field fld = new Field(child, ctx);
					fld.render(sb);

					ctx.put("FieldType", null);
				} else {
					Component comp = ExportHelper.createComponent(child, ctx);
					if (comp != null) {
						// Earlier children get higher z-index values and stack on top; with 3
						// children the values are 3, 2, 1.
						comp.setZIndex(iSize - i);
						comp.render(sb);
					}
				}
			}
			setProperty("cellContent", sb.toString());

			// previousCell is set only after a full render. Cells skipped by the zero-size check
			// leave it unchanged.
			ctx.put("previousCell", oCell);
			out.append(toHTMLString());

		} catch (Exception ex) {
			// Any failure, including a failed cast above, is rethrown as WRException tagged with
			// the class name and the template instance name.
			throw new WRException(589825, ex, getClass().getSimpleName() + "@"
					+ ((JRObjectResult) dsObj).getTemplate().getInstName());
		} finally {
			super.afterRender();
		}
	}

	/**
	 * Check whether the specified DSField will spill its content over the right
	 * edge of the containing cell.
	 * 
	 * @param oDsField
	 *            DSField object.
	 * @param oCell
	 *            DSTableCell object.
	 * @param oParent
	 *            DSTableRow object.
	 * @param iAlignment
	 *            Horizontal alignment of the containing cell.
	 * @return true if the DSField will spill its content over the right edge of
	 *         the containing cell.
	 */
	private boolean canSpillRight(DSField oDsField, DSTableCell oCell, DSTableRow oParent, int iAlignment) {
		// A position-2 field spills when x + width exceeds the cell width (x 20, width 90 in a
		// 100-wide cell gives 110). Other fields spill when wider than the cell unless
		// right-aligned. The template XIndex is used as an index into the row's children, and the
		// last cell never spills right.
		boolean canSpill = false;
		JetRptTableCell oCellTpl = (JetRptTableCell) oCell.getTemplate();

		// position 2: absolutely positioned field
		if (((JRObjectTemplate) oDsField.getTemplate()).position.intValue() == 2) {
			if ((oDsField.getX() + oDsField.getWidth()) > oCell.getWidth())
				canSpill = true;
		} else {
			if ((oDsField.getWidth()) > oCell.getWidth() && iAlignment != 1)
				canSpill = true;
		}

		// Check if the right side cell is blank
		if (canSpill && (oCellTpl.getXIndex() < (oParent.getChildren().size() - 1))) {
			canSpill = isCellBlank((DSTableCell) oParent.getChildren().get(oCellTpl.getXIndex() + 1));
		} else if (canSpill) {
			canSpill = false;
		}
		return canSpill;
	}

	/**
	 * Check whether the specified DSField will spill its content over the left
	 * edge of the containing cell.
	 * 
	 * @param oDsField
	 *            DSField object.
	 * @param oCell
	 *            DSTableCell object.
	 * @param oParent
	 *            DSTableRow object.
	 * @param iAlignment
	 *            Horizontal alignment of the containing cell.
	 * @return true if the DSField will spill its content over the left edge of
	 *         the containing cell.
	 */
	private boolean canSpillLeft(DSField oDsField, DSTableCell oCell, DSTableRow oParent, int iAlignment) {
		// A position-2 field spills when x is negative. Other fields spill when wider than the
		// cell unless left-aligned. The first cell in the row never spills left.
		boolean canSpill = false;
		JetRptTableCell oCellTpl = (JetRptTableCell) oCell.getTemplate();

		// position 2: absolutely positioned field
		if (((JRObjectTemplate) oDsField.getTemplate()).position.intValue() == 2) {
			if (oDsField.getX() < 0)
				canSpill = true;
		} else {
			if (oDsField.getWidth() > oCell.getWidth() && iAlignment != 0)
				canSpill = true;
		}

		// Check if the left side cell is blank
		if (canSpill && (oCellTpl.getXIndex() > 0)) {
			canSpill = isCellBlank((DSTableCell) oParent.getChildren().get(oCellTpl.getXIndex() - 1));
		} else if (canSpill) {
			canSpill = false;
		}
		return canSpill;
	}

	/**
	 * Check whether the specified cell is blank or contains hidden fields only
	 * 
	 * @param oCell
	 *            DSTableCell object.
	 * @return true if cell is blank or contains hidden field(s) only
	 */
	private boolean isCellBlank(DSTableCell oCell) {
		// A cell is blank when it has no children, when its first child is a DSParagraph, or when
		// every DSField child has Invisible set. Children that are not fields are ignored.
		boolean isBlank = true;
		Vector<JRObjectResult> children = oCell.getChildren();

		if (children.size() > 0) {
			if (children.get(0) instanceof DSParagraph)
				isBlank = true;
			else
				for (Iterator it = children.iterator(); it.hasNext();) {
					Object oChild = it.next();

					if (oChild instanceof DSField)
						if (!((JetBoolean) ((DSField) oChild).getPropertyByName("Invisible")).get())
							return false;
				}
		}

		return isBlank;
	}

	/**
	 * Return the available width for fields in this cell
	 */
	public int getAvailableWidth(DSTableCell oCell, int iAlignment) {
		// cellIndex indexes the wrapper list set up for the current row.
		List<CellWrapper> wrappers = (List<CellWrapper>) ctx.get("DSTableCellWrappers");
		int cellIndex = (int) ctx.get("cellIndex");
		int maxContentWidth = contentWidth(oCell);
		int width = oCell.getWidth();

		// Otherwise the width grows by the blank neighbours on the side the text flows toward:
		// right for left-aligned, left for right-aligned, both for centered. The helpers also set
		// the wrappers' invisible-side flags. The result is capped at the widest field; for
		// example, cell 100 plus two blank 40-wide cells gives 180, capped to a 150-wide field.
		if ((oCell.getRowSpan() > 1) || (oCell.getColSpan() > 1))
			// Merged cells use their full width
			return width;
		else {
			// Check if the adjacent cells can be left blank
			switch (iAlignment) {
			case 0:
				width += invisibleRightWidth(cellIndex, wrappers);
				break;
			case 1:
				width += invisibleLeftWidth(cellIndex, wrappers);
				break;
			case 2:
				width += (invisibleRightWidth(cellIndex, wrappers) + invisibleLeftWidth(cellIndex, wrappers));
				break;
			default:
				break;
			}

			return ((width > maxContentWidth) ? maxContentWidth : width);
		}
	}

	/**
	 * Calculate the maximum content width for the specified cell
	 */
	private static int contentWidth(DSTableCell oCell) {
		// The result is never below the cell's own width, and only DSField children count.
		int width = oCell.getWidth();
		Vector<JRObjectResult> children = oCell.getChildren();

		if (children.size() == 0)
			return width;
		else {
			int iSize = children.size();
			for (int i = 0; i < iSize; i++) {
				JRObjectResult child = ExportHelper.getRealObject(children.get(i));
				if (child instanceof DSField) {
					int fieldWidth = ((DSField) child).getWidth();
					if (fieldWidth > width)
						width = fieldWidth;
				}
			}
		}

		return width;
	}

	/**
	 * Check whether the adjacent cells on the right side can be left blank
	 */
	private static int invisibleRightWidth(int iColNumber, List<CellWrapper> wrappers) {
		// Walks right summing neighbour widths until a null wrapper or one with content. It flags
		// the facing sides of each adjacent pair as invisible, chaining from this cell. The last
		// wrapper returns 0.
		int width = 0;
		int iSize = wrappers.size();
		CellWrapper prevCellWrapper = wrappers.get(iColNumber);

		if (iColNumber == (wrappers.size() - 1)) {
			// this is the right side cell of the containing row
			return width;
		}

		// Check if the right side cell can be set invisible
		for (int i = (iColNumber + 1); i < iSize; i++) {
			CellWrapper cellWrapper = wrappers.get(i);

			if ((cellWrapper == null) || (cellWrapper.hasContent())) {
				// Stop at a missing cell or a cell with content
				break;
			}

			// include width of this cell
			width += (cellWrapper.cell).getWidth();

			prevCellWrapper.bRhtInvisible = true; // previous cell has invisible
													// right side
			cellWrapper.bLftInvisible = true; // this cell has invisible left
												// side
			prevCellWrapper = cellWrapper; // to follow up on the cell we are
											// checking
		}

		return width;
	}

	/**
	 * Check whether the adjacent cells on the left side can be left blank
	 */
	private static int invisibleLeftWidth(int iColNumber, List<CellWrapper> wrappers) {
		// This mirrors invisibleRightWidth, walking left and returning 0 for the first wrapper.
		int width = 0;
		CellWrapper prevCellWrapper = wrappers.get(iColNumber);

		if (iColNumber == 0) {
			// this is the left side cell of the containing row
			return width;
		}

		// Check if the left side cell can be set invisible
		for (int i = (iColNumber - 1); i >= 0; i--) {
			CellWrapper cellWrapper = wrappers.get(i);

			if ((cellWrapper == null) || (cellWrapper.hasContent())) {
				// Stop at a missing cell or a cell with content
				break;
			} else {
				// include width of this cell
				width += cellWrapper.cell.getWidth();

				prevCellWrapper.bLftInvisible = true; // previous cell has
														// 'invisible left side'
				cellWrapper.bRhtInvisible = true; // this cell has 'invisible
													// right side'
				prevCellWrapper = cellWrapper; // to follow up on the cell we
												// are checking
			}
		}

		return width;
	}

	/**
	 * Calculate the available width for the containing cell by adding the
	 * widths of the empty adjacent cells in the specified direction.
	 * 
	 * @param oCell
	 *            DSTableCell
	 * @param iDirection
	 *            Calculate adjacent width for the specified direction
	 * @return width on success
	 */
	public int getAvailableWidth1(DSTableCell oCell, int iDirection) {
		// Directions are 0 right, 1 left and 2 both. Unlike isCellBlank, a neighbour counts as
		// empty only when it has no children at all. A total of 0 falls back to the cell's own
		// width.
		int width = 0;
		DSTableRow parent = (DSTableRow) oCell.getParent();
		DSTableCell adjCell;

		if (parent.getChildren().size() == 1)
			// this is the only cell in the row
			return oCell.getWidth();
		else {
			// there are other cells so check if the adjacent cell will spill
			// over this one
			int cellIndex = parent.getChildren().indexOf(oCell);
			switch (iDirection) {
			case 0:
				if (cellIndex != (parent.getChildren().size() - 1)) {
					width = oCell.getWidth(); // start with the current cell
												// width
					adjCell = (DSTableCell) parent.getChildren().get(++cellIndex); // get
																					// the
																					// next
																					// cell

					while (adjCell != null && adjCell.getChildren().size() == 0) {
						width += adjCell.getWidth();

						if (cellIndex == (parent.getChildren().size() - 1))
							break;
						adjCell = (DSTableCell) parent.getChildren().get(++cellIndex);
					}
				} else
					// this is the right-most cell, width cannot be changed
					width = oCell.getWidth();
				break;
			case 1:
				if (cellIndex != 0) { // this is not the left most cell
					width = oCell.getWidth(); // start with the current cell
												// width
					adjCell = (DSTableCell) parent.getChildren().get(--cellIndex); // get
																					// the
																					// prev
																					// cell

					while (adjCell != null && adjCell.getChildren().size() == 0) {
						width += adjCell.getWidth();

						if (cellIndex == 0)
							// this is the last (left-most) cell
							break;
						adjCell = (DSTableCell) parent.getChildren().get(--cellIndex);
					}
				} else
					// this is the left-most cell, width cannot be changed
					width = oCell.getWidth();
				break;

			case 2:
				// Right side
				if (cellIndex != (parent.getChildren().size() - 1)) {
					width = oCell.getWidth(); // start with the current cell
												// width
					adjCell = (DSTableCell) parent.getChildren().get(++cellIndex); // get
																					// the
																					// next
																					// cell

					while (adjCell != null && adjCell.getChildren().size() == 0) {
						width += adjCell.getWidth();

						if (cellIndex == (parent.getChildren().size() - 1))
							break;
						adjCell = (DSTableCell) parent.getChildren().get(++cellIndex);
					}
				} else
					// this is the right-most cell, width cannot be changed (on
					// the right side)
					width = oCell.getWidth();

				// Left side
				cellIndex = parent.getChildren().indexOf(oCell);
				if (cellIndex != 0) { // this is not the left most cell
					adjCell = (DSTableCell) parent.getChildren().get(--cellIndex); // get
																					// the
																					// prev
																					// cell

					while (adjCell != null && adjCell.getChildren().size() == 0) {
						width += adjCell.getWidth();

						if (cellIndex == 0)
							// this is the last (left-most) cell
							break;
						adjCell = (DSTableCell) parent.getChildren().get(--cellIndex);
					}
				}
				break;

			default:
				width = oCell.getWidth(); // use the cell's own width
				break;
			}
		}

		// cell width must not be 0
		if (width == 0)
			width = oCell.getWidth();

		return width;
	}

	/**
	 * Format an RGB value as a CSS hex color; returns null when the alpha byte
	 * is zero.
	 *
	 * @param rgb
	 *            int
	 * @return String
	 */
	public static String formatColor(int rgb) {
		// For example, 0xFF0000FF gives "ff", padded to "00000ff" and trimmed to "#0000ff".
		// 0x00FF0000 returns null because its alpha byte is zero.
		if ((rgb & 0xff000000) == 0) {
			return null;
		}
		String color = "00000" + Integer.toHexString(rgb & 0xffffff);
		color = color.substring(color.length() - 6);
		return "#" + color;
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

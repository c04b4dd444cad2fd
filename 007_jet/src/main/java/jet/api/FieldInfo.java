/*
 * Indexes the children of a crosstab into arrays, making two passes over the same child list. The
 * first pass counts header fields and aggregate infos to size the arrays; the second drops each
 * cell into its slot. Slots with no matching child stay null, and a later child at the same
 * position replaces an earlier one.
 */
package jet.api;

import java.util.Vector;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdTextField;

/**
 * The cells of a crosstab by position: column and row header fields and total texts by depth,
 * aggregate infos by index, and aggregate cells by column depth, row depth and index.
 */
public class FieldInfo {
	public JetRptCTHdDBField[] colField;
	public JetRptCTHdTextField[] colText;
	public JetRptCTHdDBField[] rowField;
	public JetRptCTHdTextField[] rowText;
	public JetRptCTAggInfo[] aggInfo;
	public JetRptCTAggField[][][] aggs;

	public FieldInfo(JetRptCTCrossTab jcc) {
		Vector children = jcc.getChildren();
		// tX counts column header fields, tY row header fields and tZ aggregate infos; text fields
		// are not counted, so the text arrays get the same sizes as the field arrays.
		int tX = 0, tY = 0, tZ = 0;
		for (int i = 0; i < children.size(); i++) {
			Object u = children.elementAt(i);
			if (u instanceof JetRptCTHdDBField) {
				if (((JetRptCTHdDBField)u).isXheader.get())
					tX++;
				else
					tY++;
			} else if (u instanceof JetRptCTAggInfo)
				tZ++;
		}
		colField = new JetRptCTHdDBField[tX];
		colText = new JetRptCTHdTextField[tX];
		rowField = new JetRptCTHdDBField[tY];
		rowText = new JetRptCTHdTextField[tY];
		aggInfo = new JetRptCTAggInfo[tZ];
		// Aggregate depths run one past the header depths: depth tX holds the column totals.
		aggs = new JetRptCTAggField[tX + 1][tY + 1][tZ];
		for (int i = 0; i < children.size(); i++) {
			Object u = children.elementAt(i);
			if (u instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField f = (JetRptCTHdDBField)u;
				put(f.isXheader.get() ? colField : rowField, f.depth.get(), f);
			} else if (u instanceof JetRptCTHdTextField) {
				JetRptCTHdTextField t = (JetRptCTHdTextField)u;
				put(t.isXheader.get() ? colText : rowText, t.depth.get(), t);
			} else if (u instanceof JetRptCTAggInfo) {
				put(aggInfo, ((JetRptCTAggInfo)u).index.get(), u);
			} else if (u instanceof JetRptCTAggField) {
				JetRptCTAggField a = (JetRptCTAggField)u;
				int x = a.xdepth.get(), y = a.ydepth.get();
				// Depths out of range are skipped, not thrown. Example: with 2 column headers and
				// 1 row header, aggs is 3 by 2, so xdepth 2 is kept and xdepth 3 is dropped.
				if (x >= 0 && x <= tX && y >= 0 && y <= tY)
					put(aggs[x][y], a.index.get(), a);
			}
		}
	}

	/**
	 * Ignores positions outside the array, so a stray depth or index never throws.
	 */
	private static void put(Object[] cells, int i, Object cell) {
		if (i >= 0 && i < cells.length)
			cells[i] = cell;
	}
}

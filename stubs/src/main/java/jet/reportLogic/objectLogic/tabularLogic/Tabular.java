// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.tabularLogic;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import jet.util.IntVector;

/**
 * A layout grid of rows and columns whose cells each cover a rectangle of grid places. A cell is
 * known by its address: 1, 2, ... row by row when the grid is made; a merge keeps the first cell's
 * address and a split gives the new parts new ones. Sizes are in the layout's units; a new row or
 * column is DEFAULT_SIZE.
 */
public class Tabular {

	static final int DEFAULT_SIZE = 100;

	private static final int X = 0, Y = 1;

	private final Columns columns = new Columns();

	private final Rows rows = new Rows();

	private final TreeMap<Integer, TabularCell> cells = new TreeMap<>();

	private int nextAddress = 1;

	public Tabular() {
	}

	public Tabular(int rowNum, int colNum) {
		for (int y = 0; y < rowNum; y++)
			rows.list.add(new GridRow(DEFAULT_SIZE));
		for (int x = 0; x < colNum; x++)
			columns.list.add(new GridColumn(DEFAULT_SIZE));
		for (int y = 0; y < rowNum; y++)
			for (int x = 0; x < colNum; x++)
				newCell(x, y, x, y);
	}

	private TabularCell newCell(int minX, int minY, int maxX, int maxY) {
		TabularCell cell = new TabularCell();
		cell.address = nextAddress++;
		cell.lo[X] = minX;
		cell.lo[Y] = minY;
		cell.hi[X] = maxX;
		cell.hi[Y] = maxY;
		cells.put(cell.address, cell);
		return cell;
	}

	private List lines(int k) {
		return k == X ? columns.list : rows.list;
	}

	private GridLine line(int k, int i) {
		return (GridLine) lines(k).get(i);
	}

	private int size(int k, int from, int to) {
		int sum = 0;
		for (int i = from; i <= to; i++)
			sum += line(k, i).size;
		return sum;
	}

	public int getRowNum() {
		return rows.size();
	}

	public int getColumnNum() {
		return columns.size();
	}

	public Rows getRows() {
		return rows;
	}

	public Columns getColumns() {
		return columns;
	}

	public TabularCell getTabularCell(int i) {
		return cells.get(i);
	}

	/** The addresses of the cells, in ascending order. */
	public IntVector getTabularCells() {
		IntVector addresses = new IntVector(cells.size());
		for (int address : cells.keySet())
			addresses.addElement(address);
		return addresses;
	}

	/** The address of the cell, among those given, that covers grid column x and row y; else -1. */
	public int findTabularCellByCell(int x, int y, IntVector addresses) {
		for (int i = 0; i < addresses.size(); i++) {
			TabularCell c = cells.get(addresses.elementAt(i));
			if (c != null && c.lo[X] <= x && x <= c.hi[X] && c.lo[Y] <= y && y <= c.hi[Y])
				return c.address;
		}
		return -1;
	}

	public int getMinX(int i) {
		return cells.get(i).lo[X];
	}

	public int getMaxX(int i) {
		return cells.get(i).hi[X];
	}

	public int getMinY(int i) {
		return cells.get(i).lo[Y];
	}

	public int getMaxY(int i) {
		return cells.get(i).hi[Y];
	}

	/** The number of grid columns the cell covers. */
	public int getGridWidth(int i) {
		return getMaxX(i) - getMinX(i) + 1;
	}

	/** The number of grid rows the cell covers. */
	public int getGridHeight(int i) {
		return getMaxY(i) - getMinY(i) + 1;
	}

	public int getTabularCellWidth(int i) {
		return size(X, getMinX(i), getMaxX(i));
	}

	public int getTabularCellHeight(int i) {
		return size(Y, getMinY(i), getMaxY(i));
	}

	public double getTabularWidth() {
		return size(X, 0, columns.size() - 1);
	}

	public double getTabulaHeight() {
		return size(Y, 0, rows.size() - 1);
	}

	/** The cell gets the width by a change of the last column it covers. */
	public void changeTabularCellWidth(int i, int width) {
		GridLine last = line(X, getMaxX(i));
		last.size = Math.max(0, last.size + width - getTabularCellWidth(i));
	}

	/** The cell gets the height by a change of the last row it covers. */
	public void changeTabularCellHeight(int i, int height) {
		GridLine last = line(Y, getMaxY(i));
		last.size = Math.max(0, last.size + height - getTabularCellHeight(i));
	}

	public void changeTotalWidth(int width) {
		scale(X, width);
	}

	public void changeTotalHeight(int height) {
		scale(Y, height);
	}

	/** Scales the rows or columns to the total, keeping their proportions; the last takes the rest. */
	private void scale(int k, int total) {
		int n = lines(k).size();
		long sum = size(k, 0, n - 1);
		int given = 0;
		for (int i = 0; i < n; i++) {
			GridLine l = line(k, i);
			l.size = i == n - 1 ? total - given : (int) (sum == 0 ? total / n : l.size * (long) total / sum);
			given += l.size;
		}
	}

	/** The addresses of the cells that cover the column (column true) or the row of the index. */
	public int[] getCrossTabularCells(boolean column, int index) {
		int k = column ? X : Y;
		List<Integer> found = new ArrayList<>();
		for (TabularCell c : cells.values())
			if (c.lo[k] <= index && index <= c.hi[k])
				found.add(c.address);
		return found.stream().mapToInt(Integer::intValue).toArray();
	}

	public void deleteGridRow(int i) {
		deleteLine(Y, i);
	}

	public void deleteGridColumn(int i) {
		deleteLine(X, i);
	}

	/** Cells only in the line go; cells across it lose it; cells after it move back. */
	private void deleteLine(int k, int i) {
		lines(k).remove(i);
		for (Iterator<TabularCell> it = cells.values().iterator(); it.hasNext();) {
			TabularCell c = it.next();
			if (c.lo[k] == i && c.hi[k] == i) {
				it.remove();
			} else {
				if (c.lo[k] > i)
					c.lo[k]--;
				if (c.hi[k] >= i)
					c.hi[k]--;
			}
		}
	}

	/**
	 * Adds a line at the place: cells from the place on move on; cells across the place cover the
	 * new line too, and so do the cells on the line before it when that line is being cut in two.
	 */
	private void insertLine(int k, int at, int size, boolean cut) {
		lines(k).add(at, k == X ? new GridColumn(size) : new GridRow(size));
		for (TabularCell c : cells.values()) {
			if (c.lo[k] >= at) {
				c.lo[k]++;
				c.hi[k]++;
			} else if (c.hi[k] >= (cut ? at - 1 : at)) {
				c.hi[k]++;
			}
		}
	}

	/** Adds a column of new cells before or after the cell's columns. */
	public void insertColumn(int i, boolean before) {
		int at = before ? getMinX(i) : getMaxX(i) + 1;
		insertLine(X, at, DEFAULT_SIZE, false);
		IntVector all = getTabularCells();
		for (int y = 0; y < rows.size(); y++)
			if (findTabularCellByCell(at, y, all) == -1)
				newCell(at, y, at, y);
	}

	/** Whether the cells together fill the rectangle around them, so that they can become one. */
	public boolean isMergable(IntVector addresses) {
		Set<Integer> distinct = new HashSet<>();
		int[] lo = { Integer.MAX_VALUE, Integer.MAX_VALUE }, hi = { -1, -1 };
		int area = 0;
		for (int i = 0; i < addresses.size(); i++) {
			TabularCell c = cells.get(addresses.elementAt(i));
			if (c == null)
				return false;
			if (!distinct.add(c.address))
				continue;
			for (int k = X; k <= Y; k++) {
				lo[k] = Math.min(lo[k], c.lo[k]);
				hi[k] = Math.max(hi[k], c.hi[k]);
			}
			area += (c.hi[X] - c.lo[X] + 1) * (c.hi[Y] - c.lo[Y] + 1);
		}
		return distinct.size() > 1 && area == (hi[X] - lo[X] + 1) * (hi[Y] - lo[Y] + 1);
	}

	/** The first cell grows over the others and takes their sons; returns its address. */
	public int merge(IntVector addresses) {
		TabularCell first = cells.get(addresses.elementAt(0));
		for (int i = 1; i < addresses.size(); i++) {
			TabularCell c = cells.get(addresses.elementAt(i));
			if (c == null || c == first)
				continue;
			cells.remove(c.address);
			for (int k = X; k <= Y; k++) {
				first.lo[k] = Math.min(first.lo[k], c.lo[k]);
				first.hi[k] = Math.max(first.hi[k], c.hi[k]);
			}
			first.getSons().addAll(c.getSons());
		}
		return first.address;
	}

	public void merge(IntVector addresses, boolean b, boolean b2) {
		merge(addresses);
	}

	/**
	 * Splits the cell into columns and rows of the given shares of its width and height (null: no
	 * split that way). Where a new border falls inside a grid column or row, that one is cut in two
	 * and the other cells across it cover both parts. The first part keeps the cell's address and
	 * sons.
	 */
	public void split(int i, double[] colShares, double[] rowShares) {
		TabularCell c = cells.get(i);
		int[] xs = cut(c, X, colShares);
		int[] ys = cut(c, Y, rowShares);
		for (int r = 0; r < ys.length - 1; r++) {
			for (int q = 0; q < xs.length - 1; q++) {
				if (r == 0 && q == 0) {
					c.hi[X] = xs[1] - 1;
					c.hi[Y] = ys[1] - 1;
				} else {
					newCell(xs[q], ys[r], xs[q + 1] - 1, ys[r + 1] - 1);
				}
			}
		}
	}

	/** The grid places where the parts of the cell start, and the one after its end. */
	private int[] cut(TabularCell c, int k, double[] shares) {
		if (shares == null || shares.length < 2)
			return new int[] { c.lo[k], c.hi[k] + 1 };
		int total = size(k, c.lo[k], c.hi[k]);
		int[] starts = new int[shares.length + 1];
		starts[0] = c.lo[k];
		double share = 0;
		for (int p = 1; p < shares.length; p++) {
			share += shares[p - 1];
			int offset = (int) Math.round(total * share);
			// find the grid line at that offset from the cell's start; cut it when inside one
			int at = c.lo[k], from = 0;
			while (from + line(k, at).size <= offset && at < c.hi[k]) {
				from += line(k, at).size;
				at++;
			}
			if (offset > from) {
				GridLine l = line(k, at);
				int rest = l.size - (offset - from);
				l.size = offset - from;
				insertLine(k, at + 1, rest, true);
				at++;
			}
			starts[p] = Math.max(at, starts[p - 1] + 1);
		}
		starts[shares.length] = c.hi[k] + 1;
		return starts;
	}

	/** The cells in reading order: by row, then column, of their top left place. */
	public TTree generateTtree() {
		List<TabularCell> flow = new ArrayList<>(cells.values());
		flow.sort(Comparator.comparingInt((TabularCell c) -> c.lo[Y]).thenComparingInt(c -> c.lo[X]));
		TTree tree = new TTree();
		for (TabularCell c : flow)
			tree.flow.addElement(c.address);
		return tree;
	}

	/** The tree of the tabular cells; its name is a guess from generateTtree. */
	public static class TTree {
		private final IntVector flow = new IntVector();

		/** The addresses of the cells in flow order. */
		public IntVector getFlowTabularCell() {
			return flow;
		}
	}
}

/*
 * Models a table of rows and columns whose cells can span several positions, and computes a
 * position and size for each cell. Row and column dimensions carry a weight, a rigid measure and
 * visibility, and cells carry spans, padding and data; both report changes back to the owning grid
 * through a dirty bitmask. layout first runs update, which re-splits unspecified weights and
 * re-merges spanned cells only for the flagged parts. It then sizes the dimensions along each axis
 * and gives each anchored cell its offset and its summed extent. Positions covered by a span are
 * stored as null in the cell array, and every cell query relies on that.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Grid implements JSONObject.JSONObjectable, Serializable {
	/*
	 * grid class.
	 */
	/*
	 * constants.
	 */
	private static final long serialVersionUID = 7533239341399939419L;
	/**
	 * constant for row dimension.
	 */
	public static final int ROW = 0;
	/**
	 * constant for col dimension.
	 */
	public static final int COL = 1;
	/**
	 * These are bit flags kept in dirty; setDirty(int, boolean) maps the axis constants ROW and
	 * COL, plus the value 2 for cells, onto these bits.
	 */
	public static final int DIRTY_ROW = 1;
	public static final int DIRTY_COL = 2;
	public static final int DIRTY_CELL = 4;

	/*
	 * members.
	 */
	private List rows;
	private List cols;
	/**
	 * Indexed [row][col]; after mergeCells, a null entry marks a position that lies inside another
	 * cell's span.
	 */
	private Cell[][] cells; // reference of cells.

	private JSONObject data;    // data property.

	/**
	 * Every bit is set at the start, so the first update normalizes both axes and merges the
	 * cells.
	 */
	private int dirty = (DIRTY_ROW|DIRTY_COL|DIRTY_CELL);


	/**
	 * constructor.
	 * 
	 * @param rows
	 * @param cols
	 */
	public Grid(List rows, List cols) {
		this.rows = rows;
		this.cols = cols;
		// createCells sizes the array from rowNum and colNum, so both lists must already be
		// assigned.
		this.cells = createCells();
	}

	public Grid(List rows, int colNum) {
		this.rows = rows;
		this.cols = createDims(colNum, COL);
		this.cells = createCells();
	}

	public Grid(int rowNum, List cols) {
		this.rows = createDims(rowNum, ROW);
		this.cols = cols;
		this.cells = createCells();
	}

	public Grid(int rowNum, int colNum) {
		this.rows = createDims(rowNum, ROW);
		this.cols = createDims(colNum, COL);
		this.cells = createCells();
	}

	public Grid() {
		// An empty grid, with no dimensions and a 0 by 0 cell array.
		this(0, 0);
	}

	public int rowNum() {
		return rows.size();
	}

	public int colNum() {
		return cols.size();
	}


	private List createDims(int num, int type) {
		List dims = new ArrayList();
		for (int i=0; i<num; i++) {
			// Each new dimension is visible and non-rigid, with weight and measure -1, so
			// normalizeWeights later shares the free weight among them evenly.
			Dim dim = new DimImpl(this, type);
			dims.add(dim);
		}
		return dims;
	}

	/*
	 * @return Cell array whose size = rowNum() * colNum()
	 */
	private Cell[][] createCells() {
		int rn = rowNum();
		int cn = colNum();
		Cell[][] cells_ = new Cell[rn][cn];
		for (int r=0; r<rn; r++) {
			for (int c=0; c<cn; c++) {
				// Every position starts as its own 1 by 1 cell; spans are applied later by
				// mergeCells.
				cells_[r][c] = new CellImpl(this, r, c);
			}
		}
		return cells_;
	}


	// access methods
	public List getRows() {
		return rows;
	}

	public Dim getRow(int index) {
		return (Dim)rows.get(index);
	}

	public List getColumns() {
		return cols;
	}

	public Dim getColumn(int index) {
		return (Dim)cols.get(index);
	}

	public Cell getCell(int rowIndex, int colIndex) {
		return cells[rowIndex][colIndex];
	}

	public List getValidCells() {
		// Collects the non-null cells in row-major order, that is, only cells anchored at their
		// own position; positions swallowed by a span are skipped.
		List cells = new ArrayList();
		Cell[][] cs = this.cells;
		int rn = rowNum();
		for (int r=0; r<rn; r++) {
			int cn = colNum();
			for (int c=0; c<cn; c++) {
				Cell cell = cs[r][c];
				if (cell != null) {
					cells.add(cell);
				}
			}
		}
		return cells;
	}

	/**
	 * @param row
	 * @param insideSpans
	 * @return
	 */
	public List getCellsOfRow(int row, boolean insideSpans) {
		// With insideSpans the result has one entry per column, its index equal to the column, and
		// each entry is the cell covering that position; without it, only cells anchored in this
		// row are returned. Example: a cell at (0,0) with colSpan 2 appears twice in row 0 with
		// insideSpans, but only once without it.
		List cellList = new ArrayList();
		Cell[][] cs = this.cells;
		if (insideSpans) {
			int cn = colNum();
			for (int c=0; c<cn; c++) {
				Cell cell = cs[row][c];
				if (cell != null) {
					cellList.add(c, cell);
				} else {
					Cell cell_ = null;
					// A gap is still inside the previous entry's span when c < colIndex + colSpan;
					// with colIndex 0 and colSpan 2, column 1 reuses that cell.
					if (c > 0) {
						Cell prev = (Cell)cellList.get(c-1);
						if (c < (prev.colIndex() + prev.getColSpan())) {
							// still in column spans.
							cellList.add(c, prev);
							continue;
						}
					}
					// pickup previous approach.
					for (int r=row-1; cell_ == null; r--) {
						cell_ = cs[r][c];
					}
					cellList.add(c, cell_);
				}
			}
		} else {
			// simply pickup non-span cells.
			int cn = colNum();
			for (int c=0; c<cn; c++) {
				Cell cell = cs[row][c];
				if (cell != null) {
					cellList.add(cell);
				}
			}
		}
		return cellList;
	}

	/**
	 * @param col
	 * @param insideSpans
	 * @return
	 */
	public List getCellsOfCol(int col, boolean insideSpans) {
		// The column counterpart of getCellsOfRow: entries are indexed by row, and gaps are filled
		// from the row span above or else from the nearest anchored cell to the left.
		List cellList = new ArrayList();
		Cell[][] cs = this.cells;
		if (insideSpans) {
			int rn = rowNum();
			for (int r=0; r<rn; r++) {
				Cell cell = cs[r][col];
				if (cell != null) {
					cellList.add(r, cell);
				} else {
					Cell cell_ = null;
					if (r > 0) {
						Cell prev = (Cell)cellList.get(r-1);
						if (r < (prev.rowIndex() + prev.getRowSpan())) {
							// still in row spans.
							cellList.add(r, prev);
							continue;
						}
					}
					// pickup previous approach.
					for (int c=col-1; cell_ == null; c--) {
						cell_ = cs[r][c];
					}
					cellList.add(r, cell_);
				}
			}
		} else {
			// simply pickup non-span cells.
			int rn = rowNum();
			for (int r=0; r<rn; r++) {
				Cell cell = cs[r][col];
				if (cell != null) {
					cellList.add(cell);
				}
			}
		}
		return cellList;
	}


	// layout methods & dirty flag methods.
	public void setDirty(int dirty) {
		this.dirty = dirty;
	}

	/**
	 * 
	 * @param type
	 * @param dirty
	 */
	public void setDirty(int type, boolean dirty) {
		// Maps an axis constant to its bit: ROW gives DIRTY_ROW, COL gives DIRTY_COL and 2 gives
		// DIRTY_CELL; any other type leaves the mask unchanged.
		int flag = 0;
		switch (type) {
		case ROW:
			flag = DIRTY_ROW;
			break;
		case COL:
			flag = DIRTY_COL;
			break;
		case 2:
			flag = DIRTY_CELL;
			break;
		}
		if (flag != 0) {
			if (dirty) {
				this.setDirty(this.dirty | flag);
			} else {
				this.setDirty(this.dirty & (~flag));
			}
		}
	}

	public int getDirty() {
		return this.dirty;
	}


	public void setRows(ArrayList rows) {
		// Only the list reference changes; the cell array keeps the size it was built with.
		this.rows=rows;
	}

	public void setColumns(ArrayList cols) {
		this.cols=cols;
	}

	public void update() {
		// The mask is read once, up front. normalizeWeights calls setWeight, which sets the axis
		// bit again, so each bit is cleared only after its own work is done.
		int dirty = getDirty();
		if ((dirty & DIRTY_ROW)!=0) {
			normalizeWeights(this.rows);
			setDirty(ROW, false);
		}
		if ((dirty & DIRTY_COL)!=0) {
			normalizeWeights(this.cols);
			setDirty(COL, false);
		}
		if ((dirty & DIRTY_CELL)!=0) {
			mergeCells();
			setDirty(2, false);
		}
	}

	/**
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void layout(float x, float y, float width, float height) {
		// Weights and merges must be current before anything is measured, so update runs first.
		// Rows are laid out along y and height, and columns along x and width.
		update();
		// layout rows.
		layoutDims(this.rows, y, height);
		// layout columns.
		layoutDims(this.cols, x, width);
		// y and x.
		for (Iterator it=getValidCells().iterator(); it.hasNext(); ) {
			Cell cell = (Cell)it.next();
			// calculate x & width
			float x_ = -1;
			// x_ stays -1 until the first visible column in the span supplies its offset, and
			// hidden columns add nothing. Example: columns with offsets 10 and 110 and measures
			// 100 and 50 give a colSpan-2 cell x 10 and width 150. If no spanned column is
			// visible, x stays -1 and width 0.
			float width_ = 0f;
			int colSpan = cell.getColSpan();
			for (int c=0; c<colSpan; c++) {
				Dim col = this.getColumn(cell.colIndex() + c);
				if (col.isVisible()) {
					width_ += col.getMeasure();
					if (x_ < 0) {
						x_ = col.getOffset();
					}
				}
			}
			cell.setX(x_);
			cell.setWidth(width_);
			// calculate y & height
			int rowSpan = cell.getRowSpan();
			// The same rule applies vertically: y comes from the first visible spanned row, and
			// height is the sum of the visible row measures.
			float y_ = -1;
			float height_ = 0f;
			for (int r=0; r<rowSpan; r++) {
				Dim row = this.getRow(cell.rowIndex() + r);
				if (row.isVisible()) {
					height_ += row.getMeasure();
					if (y_ < 0) {
						y_ = row.getOffset();
					}
				}
			}
			cell.setY(y_);
			cell.setHeight(height_);
		}
	}


	/*
	 * implements dimension list.
	 */
	/**
	 * normalize weight value with rigid and non-specified(negative) dimensions.
	 * 
	 * @param dims
	 */
	private void normalizeWeights(List dims) {
		// Rigid and hidden dimensions are ignored. Non-negative weights count as specified and are
		// subtracted from 1.0, and the negative ones share what is left equally. Example: weights
		// 0.5, -1 and -1 leave 0.5, so each unspecified dimension gets 0.25 and counts as
		// specified on later passes.
		List list = new ArrayList();
		float weight = 1.0f;
		for (Iterator it=dims.iterator(); it.hasNext(); ) {
			Dim dim = (Dim)it.next();
			if (dim.isRigid() || !dim.isVisible()) {
				continue;
			}
			float w = dim.getWeight();
			if (w >= 0) {
				weight -= w;
			} else {
				list.add(dim);
			}
		}
		// Skipped when every considered weight is specified, which also avoids dividing by zero.
		if (list.size() > 0) {
			float w = weight / list.size();
			while (!list.isEmpty()) {
				Dim dim = (Dim)list.remove(0);
				dim.setWeight(w);
			}
		}
	}

	/**
	 * merge cells, calculate merged cell visibility.
	 * 
	 */
	private void mergeCells() {
		Cell[][] cs = this.cells;
		int rn = rowNum();
		// Positions covered by an earlier merge get a fresh 1x1 cell, so reduced spans free them.
		for (int r=0; r<rn; r++) {
			for (int c=0; c<colNum(); c++) {
				if (cs[r][c] == null) {
					cs[r][c] = new CellImpl(this, r, c);
				}
			}
		}
		// Each anchored cell clears every other position inside its span, so later visits to those
		// positions in the row-major scan are skipped. A cell is visible if at least one position
		// it covers has both a visible row and a visible column. Example: a 2 by 2 cell at (0,0)
		// nulls (1,1), (1,0) and (0,1), and it stays visible if any of the four positions is.
		for (int r=0; r<rn; r++) {
			int cn = colNum();
			for (int c=0; c<cn; c++) {
				Cell cell = cs[r][c];
				if (cell == null) {
					continue;
				}
				boolean vis = false;
				for (int r_=cell.getRowSpan()-1; r_>=0; r_--) {
					for (int c_=cell.getColSpan()-1; c_>=0; c_--) {
						if ((r_==0) && (c_==0)) {
							continue;
						}
						int row = r+r_;
						int col = c+c_;
						cs[row][col] = null;
						// Once one covered position is found visible the check stops, but the
						// clearing continues.
						if (!vis) {
							vis = getRow(row).isVisible()
									&& getColumn(col).isVisible();
						}
					}
				}
				vis |= getRow(r).isVisible() && getColumn(c).isVisible();
				cell.setVisible(vis);
			}
		}
	}


	/**
	 * 
	 * @param dims
	 * @param offset
	 * @param size
	 * 
	 * XXX currently round weighted size calculations.
	 */
	private void layoutDims(List dims, float offset, float size) {
		// Visible rigid dimensions keep their measure and shrink the space shared by the weighted
		// ones; hidden dimensions take no space.
		List list = new ArrayList();
		for (Iterator it=dims.iterator(); it.hasNext(); ) {
			Dim dim = (Dim)it.next();
			if (!dim.isVisible()) {
				continue;
			}
			if (dim.isRigid()) {
				size -= dim.getMeasure();
			} else {
				list.add(dim);
			}
		}
		// calculate non-rigid dimensions with weight.
		Dim dim = null;
		float remain = size;
		float measure = 0f;
		while (!list.isEmpty()) {
			dim = (Dim)list.remove(0);
			// Each share is rounded to a whole number, so the rounding error builds up in remain.
			// Example: size 100 with three weights of 1/3 gives 33 each, leaving remain at 1.
			measure = (float) Math.round(size * dim.getWeight());
			remain -= measure;
			dim.setMeasure(measure);
		}
		// The leftover goes to the last weighted dimension, which becomes 34 in that example, so
		// the measures add up to the size. This is skipped when the last computed measure is not
		// positive.
		if (measure > 0) {
			// adjust non-rigid.
			dim.setMeasure(measure + remain);
		}
		// calculate offset.
		for (Iterator it=dims.iterator(); it.hasNext(); ) {
			dim = (Dim)it.next();
			dim.setOffset(offset);
			offset += (dim.isVisible() ? dim.getMeasure() : 0f);
		}
	}





	// data methods.
	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}




	/*
	 * 
	 * @see com.mirevo.web.util.json.JSONObject.JSONObjectable#toJSONObject()
	 */
	public Object toJSONObject() throws JSONException {
		// Only anchored cells are written, so positions covered by spans do not appear; data is
		// added only when it is set.
		JSONObject obj = new JSONObject();
		obj.put("rowNum", Integer.valueOf(rowNum()));
		obj.put("colNum", Integer.valueOf(colNum()));
		obj.put("rows", rows);
		obj.put("cols", cols);
		obj.put("cells", getValidCells());
		if (data != null) {
			obj.put("data", data);
		}
		return obj;
	}


	/**
	 * 
	 * @param obj
	 * @return
	 * @throws JSONException
	 */
	public static Grid parse(JSONObject obj) throws JSONException {
		// TODO not implemented yet.
		return null;
	}




	/*
	 * cell/dimension interfaces.
	 */
	public static interface Rect extends JSONObject.JSONObjectable, Serializable {
		boolean isVisible();

		void setVisible(boolean visible);

		Object getData();

		void setData(Object data);
	}

	/**
	 * A cell anchored at its rowIndex and colIndex that covers rowSpan rows downward and colSpan
	 * columns to the right.
	 */
	public static interface Cell extends Rect, CellIndex {
		int getRowSpan();
		void setRowSpan(int rowSpan);
		int getColSpan();
		void setColSpan(int colSpan);

		/**
		 * get x of end of row-span or column-span only.
		 * @return
		 */
		float getX();
		/**
		 * set x for end of row-span or column-span only.
		 */
		void setX(float x);

		/**
		 * get y of end of row-span or column-span only.
		 * @return
		 */
		float getY();
		/**
		 * set y for end of row-span or column-span only.
		 */
		void setY(float y);

		/**
		 * get width including span size.
		 * @return
		 */
		float getWidth();
		/**
		 * set width including span size.
		 */
		void setWidth(float width);

		/**
		 * get height including span size.
		 * @return
		 */
		float getHeight();
		/**
		 * set height including span size.
		 */
		void setHeight(float height);

		/**
		 * get inner width, i.e. width - horizontal padding.
		 * @return
		 */
		float innerWidth();

		/**
		 * get inner height, i.e. height - vertical padding.
		 * @return
		 */
		float innerHeight();

		/**
		 * Four values: innerHeight subtracts entries 0 and 2, and innerWidth subtracts entries 1
		 * and 3.
		 */
		public int[] getPadding();
		public void setPadding(int[] padding);

		public void setName(String name);
		public String getName();
		public CellIndex getCellIndex();
		public void addParentCellIndex(CellIndex ... CellIndex);
		public List getParentCellIndex();
	}

	/**
	 * One row or column. A rigid dimension keeps its measure, and any other dimension gets a
	 * measure from its weight as a fraction of the free space.
	 */
	public static interface Dim extends Rect {
		boolean isRigid();
		void setRigid(boolean rigid);

		float getWeight();
		void setWeight(float weight);

		float getMeasure();
		void setMeasure(float measure);

		float getOffset();
		void setOffset(float offset);
	}

	public static interface CellIndex extends JSONObject.JSONObjectable, Serializable {
		int rowIndex();
		int colIndex();
	}

	/*
	 * cell/dimension implementations.
	 */
	private static class DimImpl implements Dim {
		private static final long serialVersionUID = 3286058920455298007L;

		Grid grid;
		/**
		 * Holds ROW or COL and is passed to Grid.setDirty, so a change marks the matching axis.
		 */
		int dim;

		boolean visible;
		boolean rigid;

		float weight;   // fraction.
		float measure;  // only useful for rigid or fixed dimensions.
		float offset;   // only useful for layout purpose.

		Object data;


		/**
		 * Constructor 1
		 */
		public DimImpl(Grid grid, int dim, boolean visible, boolean rigid,
				float measure, float weight) {
			this.grid = grid;
			this.dim = dim;
			this.visible = visible;
			this.rigid = rigid;
			this.measure = measure;
			this.weight = weight;
			this.offset = 0;  // XXX default setting.
		}

		/**
		 * Constructor 2 : all not rigid and a same weight
		 */
		public DimImpl(Grid grid, int dim) {
			this(grid, dim, true, false, -1, -1);
		}


		/*
		 * implements dim interface.
		 */
		public float getMeasure() {
			return measure;
		}

		public float getOffset() {
			return offset;
		}

		public float getWeight() {
			return weight;
		}

		public boolean isRigid() {
			return rigid;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setMeasure(float measure) {
			this.measure = measure;
		}

		public void setOffset(float offset) {
			this.offset = offset;
		}

		public void setRigid(boolean rigid) {
			// Only a real change marks the axis dirty; setting the same value again does nothing.
			if (this.rigid != rigid) {
				this.rigid = rigid;
				this.grid.setDirty(this.dim, true);
			}
		}

		public void setVisible(boolean visible) {
			// A visibility change affects both the axis layout and the merged cell visibility, so
			// the cell bit is marked as well.
			if (this.visible != visible) {
				this.visible = visible;
				this.grid.setDirty(dim, true);
				this.grid.setDirty(2, true);
			}
		}

		public void setWeight(float weight) {
			if (this.weight != weight) {
				this.weight = weight;
				this.grid.setDirty(dim, true);
			}
		}


		public Object getData() {
			return data;
		}

		public void setData(Object data) {
			this.data = data;
		}


		public Object toJSONObject() throws JSONException {
			// rect is [visible, rigid, weight, measure]; a negative weight or measure, meaning
			// unspecified, is written as null.
			JSONObject obj = new JSONObject();
			JSONArray rect = new JSONArray();
			rect.add(this.visible);
			rect.add(this.rigid);
			if (this.weight < 0) {
				rect.add(null);
			} else {
				rect.add(this.weight);
			}
			if (this.measure < 0) {
				rect.add(null);
			} else {
				rect.add(this.measure);
			}
			obj.put("rect", rect);
			// data property.
			if (this.data != null) {
				obj.put("data", this.data);
			}
			return obj;
		}

		/**
		 * 
		 * @param obj
		 * @return
		 * @throws JSONException
		 */
		public static DimImpl parse(JSONObject obj) throws JSONException {
			// TODO not implemented yet.
			return null;
		}

	}

	private static class CellImpl implements Cell {
		private static final long serialVersionUID = 8695510790969948298L;

		Grid grid;
		int rowIndex;
		int colIndex;
		int rowSpan;
		int colSpan;
		int[] padding;

		boolean visible = true;
		float x;
		float y;
		float width;  // including span size of columns
		float height; // including span size of rows

		List cellIdxs;

		// data property.
		String name;
		Object data;

		/**
		 * Constructor 1
		 */
		public CellImpl(Grid grid, int rowIndex, int colIndex, int rowSpan, int colSpan) {
			this.grid = grid;
			this.rowIndex = rowIndex;
			this.colIndex = colIndex;
			this.rowSpan = rowSpan;
			this.colSpan = colSpan;
			// The default padding is 4 on every side; for example, a height of 50 gives an
			// innerHeight of 42.
			this.padding = new int[] {4, 4, 4, 4}; // XXX
		}

		public CellImpl(Grid grid, int rowIndex, int colIndex) {
			this(grid, rowIndex, colIndex, 1, 1);
		}

		/*
		 * Implements Cell interface.
		 */
		public int colIndex() {
			return colIndex;
		}

		public int getColSpan() {
			return colSpan;
		}

		public float getHeight() {
			return height;
		}

		public int getRowSpan() {
			return rowSpan;
		}

		public float getWidth() {
			return width;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public float innerHeight() {
			return height - this.padding[0] - this.padding[2];
		}

		public float innerWidth() {
			return width - this.padding[1] - this.padding[3];
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean visible) {
			// Sets the flag directly without marking the grid dirty, and mergeCells overwrites it
			// on its next run.
			this.visible = visible;
		}

		public int rowIndex() {
			return rowIndex;
		}

		public void setColSpan(int colSpan) {
			// A span change marks only the cell bit, so the next update re-merges the cells.
			if (this.colSpan != colSpan) {
				this.colSpan = colSpan;
				this.grid.setDirty(2, true);
			}
		}

		public void setHeight(float height) {
			this.height = height;
		}

		public void setRowSpan(int rowSpan) {
			if (this.rowSpan != rowSpan) {
				this.rowSpan = rowSpan;
				this.grid.setDirty(2, true);
			}
		}

		public void setWidth(float width) {
			this.width = width;
		}

		public void setX(float x) {
			this.x = x;
		}

		public void setY(float y) {
			this.y = y;
		}

		public int[] getPadding() {
			return padding;
		}

		public void setPadding(int[] padding) {
			this.padding = padding;
		}


		public Object getData() {
			return data;
		}

		public void setData(Object data) {
			this.data = data;
		}


		/*
		 * (non-Javadoc)
		 * @see com.mirevo.web.beans.Grid.Cell#setName(java.lang.String)
		 */
		public void setName(String name) {
			this.name = name;
		}
		/*
		 * (non-Javadoc)
		 * @see com.mirevo.web.beans.Grid.Cell#getName()
		 */
		public String getName() {
			return this.name;
		}
		public CellIndex getCellIndex() {
			// Returns a new index object on each call, holding the anchor position.
			return new CellIndexImpl(rowIndex, colIndex);
		}

		public void addParentCellIndex(CellIndex ... indexs) {
			// Null or empty input is ignored. The list is created on first use and keeps
			// duplicates in call order.
			if (indexs == null || indexs.length <= 0) return;
			if (cellIdxs == null) {
				cellIdxs = new ArrayList();
			}
			for (int i=0, ilen=indexs.length; i<ilen; i++) {
				cellIdxs.add(indexs[i]);
			}
		}
		public List getParentCellIndex() {
			return cellIdxs;
		}

		public Object toJSONObject() throws JSONException {
			JSONObject obj = new JSONObject();
			if (name != null) {
				obj.put("name", name);
			}
			// The rect order is visible, rowIndex, colIndex, rowSpan, colSpan, x, y, width and
			// height, then the four padding values.
			JSONArray rect = new JSONArray();
			rect.add(this.visible);
			rect.add(this.rowIndex);
			rect.add(this.colIndex);
			rect.add(this.rowSpan);
			rect.add(this.colSpan);
			rect.add(this.x);
			rect.add(this.y);
			rect.add(this.width);
			rect.add(this.height);
			rect.add(this.padding[0]);
			rect.add(this.padding[1]);
			rect.add(this.padding[2]);
			rect.add(this.padding[3]);
			obj.put("rect", rect);
			// data property.
			if (this.data != null) {
				obj.put("data", this.data);
			}
			if (cellIdxs != null) {
				obj.put("pcells", cellIdxs);
			}
			return obj;
		}

		/**
		 * 
		 * @param obj
		 * @return
		 * @throws JSONException
		 */
		public static CellImpl parse(JSONObject obj) throws JSONException {
			// TODO not implemented yet.
			return null;
		}

	}

	public static class CellIndexImpl implements CellIndex {
		private static final long serialVersionUID = -406512467811765043L;

		private int rowIndex;
		private int colIndex;
		public CellIndexImpl(int rowIndex, int colIndex) {
			super();
			this.rowIndex = rowIndex;
			this.colIndex = colIndex;
		}
		public int colIndex() {
			return colIndex;
		}
		public int rowIndex() {
			return rowIndex;
		}
		public Object toJSONObject() throws JSONException {
			// Written as a two-element array, [row, col].
			JSONArray arr = new JSONArray();
			arr.add(rowIndex);
			arr.add(this.colIndex);
			return arr;
		}
	};

}

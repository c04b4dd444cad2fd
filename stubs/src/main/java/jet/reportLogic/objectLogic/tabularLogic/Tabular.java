// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.tabularLogic;

import jet.util.IntVector;

public class Tabular {

	public Tabular() {
	}

	public Tabular(int i, int i2) {
	}

	public void changeTabularCellHeight(int i, int i2) {
	}

	public void changeTabularCellWidth(int i, int i2) {
	}

	public void changeTotalHeight(int i) {
	}

	public void changeTotalWidth(int i) {
	}

	public void deleteGridColumn(int i) {
	}

	public void deleteGridRow(int i) {
	}

	public int findTabularCellByCell(int i, int i2, IntVector intVector) {
		return 0;
	}

	public TTree generateTtree() {
		return new TTree();
	}

	/** The tree of the tabular cells; its name is a guess from generateTtree. */
	public static class TTree {
		/** The indexes of the cells in flow order. */
		public IntVector getFlowTabularCell() {
			return new IntVector();
		}
	}

	public int getColumnNum() {
		return 0;
	}

	public Columns getColumns() {
		return null;
	}

	public int[] getCrossTabularCells(boolean b, int i) {
		return null;
	}

	public int getGridHeight(int i) {
		return 0;
	}

	public int getGridWidth(int i) {
		return 0;
	}

	public int getMaxX(int i) {
		return 0;
	}

	public int getMaxY(int i) {
		return 0;
	}

	public int getMinX(int i) {
		return 0;
	}

	public int getMinY(int i) {
		return 0;
	}

	public int getRowNum() {
		return 0;
	}

	public Rows getRows() {
		return null;
	}

	public double getTabulaHeight() {
		return 0;
	}

	public TabularCell getTabularCell(int i) {
		return null;
	}

	public int getTabularCellHeight(int i) {
		return 0;
	}

	public int getTabularCellWidth(int i) {
		return 0;
	}

	public IntVector getTabularCells() {
		return null;
	}

	public double getTabularWidth() {
		return 0;
	}

	public void insertColumn(int i, boolean b) {
	}

	public boolean isMergable(IntVector intVector) {
		return false;
	}

	public int merge(IntVector intVector) {
		return 0;
	}

	public void merge(IntVector intVector, boolean b, boolean b2) {
	}

	public void split(int i, double[] ds, double[] ds2) {
	}
}

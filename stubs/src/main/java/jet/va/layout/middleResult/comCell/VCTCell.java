// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.comCell;

public class VCTCell {

	public VCTCell() {
	}

	public ChildrenCells getChildrenCells() {
		return null;
	}

	public ColHeader getColHeader() {
		return null;
	}

	public ColBottomHeader getColbotHeader() {
		return null;
	}

	public int getHeight() {
		return 0;
	}

	public RowHeader getRowHeader() {
		return null;
	}

	public VCTBody getVCTBody() {
		return null;
	}

	public int getWidth() {
		return 0;
	}

	public Object isEmpty() {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult;

import jet.va.layout.middleResult.comCell.VCTCell;

public class LayoutResultBlock {

	public LayoutResultBlock() {
	}

	public VCTCell getCurrentResultBlock() {
		return null;
	}

	public int getTotalColNumbers() {
		return 0;
	}

	public int getTotalRowNumbers() {
		return 0;
	}
}

// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;

public class CrosstabInfo {

	public CrosstabInfo() {
	}

	public int getCellStartDepth() {
		return 0;
	}

	public List getColMeasureDispNames() {
		return null;
	}

	public List getColMeasureInstNames() {
		return null;
	}

	public List getFormulaMetas() {
		return null;
	}

	public List getRowMeasureDispNames() {
		return null;
	}

	public List getRowMeasureInstNames() {
		return null;
	}

	public boolean isShowColGrandTotal() {
		return false;
	}

	public boolean isShowColSubTotal() {
		return false;
	}

	public boolean isShowRowGrandTotal() {
		return false;
	}

	public boolean isShowRowSubTotal() {
		return false;
	}
}

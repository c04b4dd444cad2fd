// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter.grid;

public interface GridViewerCell {

	default int getColIndex() {
		return 0;
	}

	default int getColSpan() {
		return 0;
	}

	default int getRowIndex() {
		return 0;
	}

	default int getRowSpan() {
		return 0;
	}
}

// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

public interface CrosstabGridViewerDataModel {

	default void setMaxRecord(WRecord wRecord) {
	}

	default void setMinRecord(WRecord wRecord) {
	}
}

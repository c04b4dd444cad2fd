package jet.dataservice.api.adapter.grid;

import jet.dataservice.api.adapter.WDbValue;

/**
 * A value shown in a grid cell.
 */
public interface GridViewerDataObject {

	public void setValue(WDbValue value);
}

package jet.dataservice.api.adapter.grid;

/**
 * A value shown in a grid cell.
 */
public interface GridViewerDataObject {
}

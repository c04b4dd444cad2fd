package jet.dataservice.api.adapter;

/**
 * The data of a crosstab shown as a grid, with the largest and smallest values of each measure.
 */
public interface CrosstabGridViewerDataModel {
}

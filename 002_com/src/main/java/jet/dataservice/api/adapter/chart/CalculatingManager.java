package jet.dataservice.api.adapter.chart;

/**
 * Works out which conditions of a chart value a record meets.
 */
public interface CalculatingManager {
}

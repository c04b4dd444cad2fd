package jet.dataservice.api.adapter.chart;

public interface CalculatingManager {
}

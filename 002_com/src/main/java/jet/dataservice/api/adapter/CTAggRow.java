package jet.dataservice.api.adapter;

import java.util.List;

public interface CTAggRow {

	public List<CTAggCell> getAggCells();
}

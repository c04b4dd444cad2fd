package jet.dataservice.api.adapter;

import java.util.Map;

public interface CTAggField {

	public Map getCFValues();

	public int getId();

	public WDbValue getValue();
}

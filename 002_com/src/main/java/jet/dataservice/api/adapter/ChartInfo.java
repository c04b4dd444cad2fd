package jet.dataservice.api.adapter;

import java.util.List;
import java.util.Map;

public interface ChartInfo {
	public WMetaData getCategory();

	public Map getConditionValueObject();

	public WGroupModel getHeatMapGroupModel();

	public WMetaData getMotion();

	public WMetaData getOrgGroupMeta();

	public List getOrgRecMetas();

	public List getOtherMeta();

	public WMetaData getSeries();

	public List getUniqueMetas();

	public List getValues();

	public boolean isHeatMap();

	public boolean isMotionChart();

	public boolean isOrgChart();
}

/*
 * Describes a chart by column meta data: one WMetaData each for category, series and motion, lists
 * for values and other columns, and flags choosing a heat map, org chart or motion chart, each
 * with its own settings.
 */
package jet.dataservice.api.adapter;

import java.util.List;
import java.util.Map;

/**
 * What a chart shows: its category, series, motion and value columns, and its heat map and org chart settings.
 */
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

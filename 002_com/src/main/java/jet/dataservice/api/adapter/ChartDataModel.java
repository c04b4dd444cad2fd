/*
 * Exposes what a chart is drawn from as lists, together with its ChartInfo and a group tree. Each
 * motion frame is a ChartDataModel of its own.
 */
package jet.dataservice.api.adapter;

import java.util.List;

/**
 * The data of a chart: its categories, series groups, values and motion frames.
 */
public interface ChartDataModel {
	public List getCategories();

	public ChartInfo getChartInfo();

	public List getCubes();

	public WGroup getGroupData();

	public List getGroupPaths();

	public List<ChartDataModel> getMotionDataModels();

	public List getMotions();

	public List getOtherValues();

	public List getSeries();

	public List getUniqueKeys();
}

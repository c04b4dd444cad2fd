/*
 * A settable chart model: categories, series, cubes and chart info are stored as given, while the
 * group, group path, motion and unique key getters always answer null. Categories, cubes and other
 * values start as empty lists, so they are not null unless a setter passes null. Series starts as
 * null. Other values has no setter, so it is filled only through the list that getOtherValues
 * answers.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.WGroup;

/**
 * The data of a chart: its categories, its series (none without a series field) and, per value
 * field, per series, one value for each category.
 */
public class ChartDataModelImpl implements ChartDataModel, DataFragment {

	private ChartInfo chartInfo;

	/**
	 * Series stays null until setSeries runs, while the other three lists exist from construction.
	 */
	private List categories = new ArrayList(), series, cubes = new ArrayList(), otherValues = new ArrayList();

	public List getCategories() {
		return categories;
	}

	public void setCategories(List categories) {
		this.categories = categories;
	}

	public ChartInfo getChartInfo() {
		return chartInfo;
	}

	public void setChartInfo(ChartInfo chartInfo) {
		this.chartInfo = chartInfo;
	}

	public List getCubes() {
		return cubes;
	}

	public void setCubes(List cubes) {
		this.cubes = cubes;
	}

	public WGroup getGroupData() {
		return null;
	}

	public List getGroupPaths() {
		return null;
	}

	public List<ChartDataModel> getMotionDataModels() {
		return null;
	}

	public List getMotions() {
		return null;
	}

	public List getOtherValues() {
		return otherValues;
	}

	public List getSeries() {
		return series;
	}

	public void setSeries(List series) {
		this.series = series;
	}

	public List getUniqueKeys() {
		return null;
	}
}

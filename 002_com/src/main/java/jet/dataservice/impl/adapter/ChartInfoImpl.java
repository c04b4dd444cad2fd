/*
 * Stores a chart's settings in plain fields through setters, with no checks, copies or derived
 * values; the ChartInfo getters hand back exactly what was set. Before any setter runs, object
 * fields answer null and flags answer false, so a fresh instance has no category, series or
 * values. The heat map, org chart and motion chart flags are independent booleans. Nothing here
 * keeps them exclusive or ties them to their group model and meta data fields.
 */
package jet.dataservice.impl.adapter;

import java.util.List;
import java.util.Map;
import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.WGroupModel;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.impl.adapter.expression.ColumnDesc;

/**
 * What a chart shows: its category, series, motion and value columns with their column
 * descriptions for expressions, and the settings of heat map, org and motion charts.
 */
public class ChartInfoImpl implements ChartInfo {
	private WMetaData category;
	private WMetaData series;
	private WMetaData motion;
	/**
	 * The value columns. The list is kept by reference, so later changes made by the caller show
	 * through getValues.
	 */
	private List values;
	private List otherMeta;
	private List uniqueMetas;
	/**
	 * Condition value objects in a Map, stored and returned by reference.
	 */
	private Map conditionValueObject;
	private boolean heatMap;
	private WGroupModel heatMapGroupModel;
	private List heatMapDesc;
	private boolean orgChart;
	private WMetaData orgGroupMeta;
	private List orgRecMetas;
	private boolean motionChart;
	/**
	 * pie, threeDData, detail and useSysTime stay false until their setters run.
	 */
	private boolean pie;
	private boolean threeDData;
	private boolean detail;
	private boolean useSysTime;
	/**
	 * encodingX and encodingZ are kept as the strings given, and are null until set.
	 */
	private String encodingX;
	private String encodingZ;
	/**
	 * sortX and sortZ are plain ints that stay 0 until set; no range is checked.
	 */
	private int sortX;
	private int sortZ;
	private List formulaMetas;
	/**
	 * Column descriptions for expressions: one each for category and series, and arrays for the
	 * value and other columns. The arrays are stored as passed, not copied.
	 */
	private ColumnDesc categoryDesc;
	private ColumnDesc seriesDesc;
	private ColumnDesc[] valuesDesc;
	private ColumnDesc[] otherDesc;

	public WMetaData getCategory() {
		return category;
	}

	public void setCategory(WMetaData category) {
		this.category = category;
	}

	public WMetaData getSeries() {
		return series;
	}

	public void setSeries(WMetaData series) {
		this.series = series;
	}

	public WMetaData getMotion() {
		return motion;
	}

	public void setMotion(WMetaData motion) {
		this.motion = motion;
	}

	public List getValues() {
		return values;
	}

	public void setValues(List values) {
		this.values = values;
	}

	public List getOtherMeta() {
		return otherMeta;
	}

	public List getUniqueMetas() {
		return uniqueMetas;
	}

	public void setUniqueMetas(List uniqueMetas) {
		this.uniqueMetas = uniqueMetas;
	}

	public Map getConditionValueObject() {
		return conditionValueObject;
	}

	public void setConditionValueObject(Map conditionValueObject) {
		this.conditionValueObject = conditionValueObject;
	}

	public boolean isHeatMap() {
		return heatMap;
	}

	public void setHeatMap(boolean heatMap) {
		this.heatMap = heatMap;
	}

	public WGroupModel getHeatMapGroupModel() {
		return heatMapGroupModel;
	}

	public void setHeatMapGroupModel(WGroupModel heatMapGroupModel) {
		this.heatMapGroupModel = heatMapGroupModel;
	}

	public void setHeatMapDesc(List heatMapDesc) {
		this.heatMapDesc = heatMapDesc;
	}

	public boolean isOrgChart() {
		return orgChart;
	}

	public void setOrgChart(boolean orgChart) {
		this.orgChart = orgChart;
	}

	public WMetaData getOrgGroupMeta() {
		return orgGroupMeta;
	}

	public void setOrgGroupMeta(WMetaData orgGroupMeta) {
		this.orgGroupMeta = orgGroupMeta;
	}

	public List getOrgRecMetas() {
		return orgRecMetas;
	}

	public void setOrgRecMetas(List orgRecMetas) {
		this.orgRecMetas = orgRecMetas;
	}

	public boolean isMotionChart() {
		return motionChart;
	}

	public void setMotionChart(boolean motionChart) {
		this.motionChart = motionChart;
	}

	public void setPie(boolean pie) {
		this.pie = pie;
	}

	/**
	 * The setter's name says 3D, while the field is named threeDData.
	 */
	public void set3DData(boolean threeDData) {
		this.threeDData = threeDData;
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}

	public void setUseSysTime(boolean useSysTime) {
		this.useSysTime = useSysTime;
	}

	public void setEncodingX(String encodingX) {
		this.encodingX = encodingX;
	}

	public void setEncodingZ(String encodingZ) {
		this.encodingZ = encodingZ;
	}

	public void setSortX(int sortX) {
		this.sortX = sortX;
	}

	public void setSortZ(int sortZ) {
		this.sortZ = sortZ;
	}

	public void setFormulaMetas(List formulaMetas) {
		this.formulaMetas = formulaMetas;
	}

	public void setCategoryDesc(ColumnDesc categoryDesc) {
		this.categoryDesc = categoryDesc;
	}

	public void setSeriesDesc(ColumnDesc seriesDesc) {
		this.seriesDesc = seriesDesc;
	}

	public void setValuesDesc(ColumnDesc[] valuesDesc) {
		this.valuesDesc = valuesDesc;
	}

	public void setOtherDesc(ColumnDesc[] otherDesc) {
		this.otherDesc = otherDesc;
	}
}

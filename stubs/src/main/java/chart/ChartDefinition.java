// Stand-in for a class of the missing report engine, written from its callers.
package chart;

import chart.data.ChartDataSetInfo;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ChartDefinition {

	public ChartDefinition() {
	}

	public ChartDefinition(String string, String string2) {
	}

	public void addType(String string, boolean b) {
	}

	public void addType(String string, List<String[]> list, boolean b, int i) {
	}

	public void changeType(String string, String string2, boolean b) {
	}

	public List getAllShowValues() {
		return null;
	}

	public String getCategory() {
		return null;
	}

	public ChartDataSetInfo[] getChartDataSetInfos() {
		return null;
	}

	public List getChartDatasetSequence() {
		return null;
	}

	public ChartDefinition getCopyInstance() {
		return null;
	}

	public String getDataSplitSize() {
		return null;
	}

	public int getDisplayValueNumber() {
		return 0;
	}

	public String[] getIndexedFieldNames() {
		return null;
	}

	public String[] getIndexedValueNames() {
		return null;
	}

	public boolean getIsRealTimeChart() {
		return false;
	}

	public String getMotionField() {
		return null;
	}

	public int getRefreshInterval() {
		return 0;
	}

	public String getSeries() {
		return null;
	}

	public List<String> getShowValueGotoDetailFields(String string, String string2, boolean b) {
		return null;
	}

	public ShowValuesGotoDetailInfo getShowValueGotoDetailInfo(String string, String string2, boolean b) {
		return null;
	}

	public List getShowValueInfoList() {
		return null;
	}

	public Vector getUniqueKeys() {
		return null;
	}

	public Map getY1Datasets() {
		return null;
	}

	public Map getY2Datasets() {
		return null;
	}

	public boolean is3DEffect() {
		return false;
	}

	public boolean isBVData() {
		return false;
	}

	public boolean isDetail() {
		return false;
	}

	public boolean isHeatMapChart() {
		return false;
	}

	public boolean isMotionChart() {
		return false;
	}

	public boolean isORGChart() {
		return false;
	}

	public boolean isPieType() {
		return false;
	}

	public boolean isUsedSystemRefreshTimeForCategory() {
		return false;
	}

	public void processReplaceChartDefinition(String string, String string2) {
	}

	public void readFromString(String string) {
	}

	public void setBVData(boolean b) {
	}

	public void setDataSplitSize(String string) {
	}

	public void setDetail(boolean b) {
	}

	public void setDisplayValueNumber(int i) {
	}

	public void setIsRealTimeChart(boolean b) {
	}

	public void setMotionField(String string) {
	}

	public void setRefreshInterval(int i) {
	}

	public void setShowValueGotoDetailFields(String string, String string2, boolean b, List<String> list) {
	}

	public void setShowValueGotoDetailFieldsInfo(String string, String string2, boolean b, ShowValuesGotoDetailInfo showValuesGotoDetailInfo) {
	}

	public void setUniqueKeys(Vector<String> vector) {
	}
}

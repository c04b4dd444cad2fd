// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import java.util.List;
import java.util.Map;
import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.impl.adapter.expression.ColumnDesc;

public class ChartInfoImpl extends ChartInfo {

	public ChartInfoImpl() {
	}

	public void set3DData(boolean b) {
	}

	public void setCategory(WMetaData wMetaData) {
	}

	public void setCategoryDesc(ColumnDesc columnDesc) {
	}

	public void setConditionValueObject(Map map) {
	}

	public void setDetail(boolean b) {
	}

	public void setEncodingX(String string) {
	}

	public void setEncodingZ(String string) {
	}

	public void setFormulaMetas(List list) {
	}

	public void setHeatMap(boolean b) {
	}

	public void setHeatMapDesc(List list) {
	}

	public void setHeatMapGroupModel(WGroupModelImpl wGroupModelImpl) {
	}

	public void setMotion(WMetaData wMetaData) {
	}

	public void setMotionChart(Object object) {
	}

	public void setOrgChart(boolean b) {
	}

	public void setOrgGroupMeta(WMetaDataImpl wMetaDataImpl) {
	}

	public void setOrgRecMetas(List list) {
	}

	public void setOtherDesc(ColumnDesc[] columnDescs) {
	}

	public void setPie(Object object) {
	}

	public void setSeries(WMetaData wMetaData) {
	}

	public void setSeriesDesc(ColumnDesc columnDesc) {
	}

	public void setSortX(int i) {
	}

	public void setSortZ(int i) {
	}

	public void setUniqueMetas(List list) {
	}

	public void setUseSysTime(Object object) {
	}

	public void setValues(List list) {
	}

	public void setValuesDesc(ColumnDesc[] columnDescs) {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

public class CreateChartObjectInfo {

	public CreateChartObjectInfo() {
	}

	public CreateChartObjectInfo(TransferChartDefinitionInfo transferChartDefinitionInfo) {
	}

	public void setAdditionalPropertyToPlatform(String string, String string2) {
	}

	public void setHeatMapGroupRectangleInfo(ChartGroupRectInfo chartGroupRectInfo) {
	}

	public void setInheritStyle(boolean b) {
	}

	public void setOrgChartNodeInfo(ChartOrgNodeInfo chartOrgNodeInfo) {
	}

	public void setTitleObjInfo(DisplayFieldInfo displayFieldInfo) {
	}
}

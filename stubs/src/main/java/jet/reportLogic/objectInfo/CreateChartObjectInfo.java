// Stand-in for a class of the missing report engine, written from its callers.
// What a chart is built from: its definition, title and extra platform properties.
package jet.reportLogic.objectInfo;

import java.util.Hashtable;

public class CreateChartObjectInfo {

	private TransferChartDefinitionInfo definition;

	private DisplayFieldInfo title;

	private final Hashtable properties = new Hashtable();

	public CreateChartObjectInfo() {
	}

	public CreateChartObjectInfo(TransferChartDefinitionInfo transferChartDefinitionInfo) {
		definition = transferChartDefinitionInfo;
	}

	public TransferChartDefinitionInfo getDefinitionInfo() {
		return definition;
	}

	public DisplayFieldInfo getTitleObjInfo() {
		return title;
	}

	public Hashtable getProperties() {
		return properties;
	}

	public void setAdditionalPropertyToPlatform(String string, String string2) {
		properties.put(string, string2);
	}

	public void setHeatMapGroupRectangleInfo(ChartGroupRectInfo chartGroupRectInfo) {
	}

	public void setInheritStyle(boolean b) {
	}

	public void setOrgChartNodeInfo(ChartOrgNodeInfo chartOrgNodeInfo) {
	}

	public void setTitleObjInfo(DisplayFieldInfo displayFieldInfo) {
		title = displayFieldInfo;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

public class ObjectLogicFactory {

	public ObjectLogicFactory() {
	}

	public static BasicComponentLogic getBasicComponentLogic() {
		return null;
	}

	public static ChartComponentLogic getChartComponentLogic() {
		return null;
	}

	public static ConditionalFormattingLogic getConditionalFormattingLogic() {
		return null;
	}

	public static ControlObjectLogic getControlObjectLogic() {
		return null;
	}

	public static DataContainerLogic getCrosstabLogic() {
		return null;
	}

	public static DataContainerLogic getDataContainerLogic() {
		return null;
	}

	public static DataSetLogic getDataSetLogic() {
		return null;
	}

	public static GMapLogic getGMapLogic() {
		return null;
	}

	public static MapLogic getMapLogic() {
		return null;
	}

	public static OleObjectLogic getOleObjectLogic() {
		return null;
	}

	public static OnScreenFilterLogic getOnScreenFilterLogic() {
		return null;
	}

	public static OnTheFlyFormulaMeasureLogic getOnTheFlyFormulaMeasureLogic() {
		return null;
	}

	public static OnTheFlyParameterLogic getOnTheFlyParameterLogic() {
		return null;
	}

	public static PageLogic getPageLogic() {
		return null;
	}

	public static ReportLogic getReportLogic() {
		return null;
	}

	public static ReportSetLogic getReportSetLogic() {
		return null;
	}

	public static DataContainerLogic getSectionObjectLogic() {
		return null;
	}

	public static SubReportLogic getSubReportLogic() {
		return null;
	}

	public static DataContainerLogic getTableLogic() {
		return null;
	}

	public static ViewLogic getViewLogic() {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

public class ObjectLogicFactory {

	// One logic of each kind, shared.
	private static final BasicComponentLogic basicComponentLogic = new BasicComponentLogic();
	private static final ChartComponentLogic chartComponentLogic = new ChartComponentLogic();
	private static final ConditionalFormattingLogic conditionalFormattingLogic = new ConditionalFormattingLogic();
	private static final ControlObjectLogic controlObjectLogic = new ControlObjectLogic();
	private static final DataContainerLogic crosstabLogic = new DataContainerLogic();
	// the engine reads it as the filter-expression logic too (browse filters of a saved report)
	private static final DataContainerLogic dataContainerLogic = new JetFilterExpLogic();
	private static final DataSetLogic dataSetLogic = new DataSetLogic();
	private static final GMapLogic gMapLogic = new GMapLogic();
	private static final MapLogic mapLogic = new MapLogic();
	private static final OleObjectLogic oleObjectLogic = new OleObjectLogic();
	private static final OnScreenFilterLogic onScreenFilterLogic = new OnScreenFilterLogic();
	private static final OnTheFlyFormulaMeasureLogic onTheFlyFormulaMeasureLogic = new OnTheFlyFormulaMeasureLogic();
	private static final OnTheFlyParameterLogic onTheFlyParameterLogic = new OnTheFlyParameterLogic();
	private static final PageLogic pageLogic = new PageLogic();
	private static final ReportLogic reportLogic = new ReportLogic();
	private static final ReportSetLogic reportSetLogic = new ReportSetLogic();
	private static final DataContainerLogic sectionObjectLogic = new DataContainerLogic();
	private static final SubReportLogic subReportLogic = new SubReportLogic();
	private static final DataContainerLogic tableLogic = new TableLogic();
	private static final ViewLogic viewLogic = new ViewLogic();

	public ObjectLogicFactory() {
	}

	public static BasicComponentLogic getBasicComponentLogic() {
		return basicComponentLogic;
	}

	public static ChartComponentLogic getChartComponentLogic() {
		return chartComponentLogic;
	}

	public static ConditionalFormattingLogic getConditionalFormattingLogic() {
		return conditionalFormattingLogic;
	}

	public static ControlObjectLogic getControlObjectLogic() {
		return controlObjectLogic;
	}

	public static DataContainerLogic getCrosstabLogic() {
		return crosstabLogic;
	}

	public static DataContainerLogic getDataContainerLogic() {
		return dataContainerLogic;
	}

	public static DataSetLogic getDataSetLogic() {
		return dataSetLogic;
	}

	public static GMapLogic getGMapLogic() {
		return gMapLogic;
	}

	public static MapLogic getMapLogic() {
		return mapLogic;
	}

	public static OleObjectLogic getOleObjectLogic() {
		return oleObjectLogic;
	}

	public static OnScreenFilterLogic getOnScreenFilterLogic() {
		return onScreenFilterLogic;
	}

	public static OnTheFlyFormulaMeasureLogic getOnTheFlyFormulaMeasureLogic() {
		return onTheFlyFormulaMeasureLogic;
	}

	public static OnTheFlyParameterLogic getOnTheFlyParameterLogic() {
		return onTheFlyParameterLogic;
	}

	public static PageLogic getPageLogic() {
		return pageLogic;
	}

	public static ReportLogic getReportLogic() {
		return reportLogic;
	}

	public static ReportSetLogic getReportSetLogic() {
		return reportSetLogic;
	}

	public static DataContainerLogic getSectionObjectLogic() {
		return sectionObjectLogic;
	}

	public static SubReportLogic getSubReportLogic() {
		return subReportLogic;
	}

	public static DataContainerLogic getTableLogic() {
		return tableLogic;
	}

	public static ViewLogic getViewLogic() {
		return viewLogic;
	}
}

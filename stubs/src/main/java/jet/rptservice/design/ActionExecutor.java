// Stand-in for a class of the missing report engine, written from its callers.
// Runs an engine op on a report of a viewing run: op 130 puts a filter control into the report.
package jet.rptservice.design;

import java.util.Vector;
import jet.ireport.osf.OnScreenFilter;
import jet.report.JetRptObject;
import jet.reportLogic.builder.CreateFilterControlActionBuilder;
import jet.reportLogic.builder.InsertOtherObjectActionBuilder;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportSetCenter;

public class ActionExecutor {

	private ActionParameter param;

	private ReportSetCenter center;

	public ActionExecutor() {
	}

	public ActionExecutor(ActionParameter actionParameter, ReportSetCenter reportSetCenter) {
		param = actionParameter;
		center = reportSetCenter;
	}

	// A filter control of the object info, with its data type, at x, y of the container named
	// (comp_name), else of the report's body; its values come from its first entry's field.
	public AbstractActionRst execute() {
		if (param.getActionId() != 130)
			throw new JRScheduleException("Op " + param.getActionId() + " is not run on a viewed report");
		JetRptReport report = center.getRptSetEngine().getReport(param.getRptName());
		FilterControlInfo info = (FilterControlInfo) param.get("object_info");
		OnScreenFilter control = (OnScreenFilter) new CreateFilterControlActionBuilder(info).build().doAction().get(0);
		control.setArtificialDataType(info.getArtificialDataType());
		control.runtimeColumnName.set(((OnScreenFilter.OSFEntry) info.getOSFEntryList().get(0)).getFieldAt(0).getFieldName());
		Object comp = param.get("comp_name");
		JetRptObject parent = comp == null ? report.getRptBody() : (JetRptObject) report.nameToObject(comp);
		Vector v = new Vector();
		v.add(control);
		new InsertOtherObjectActionBuilder(null, report, parent, v, -1, number("x"), number("y"), false, false, false).build().doAction();
		return new AbstractActionRst(param.getRptName(), param.getViewName()).add(control.getInstName(), parent.getInstName(), 1, 15);
	}

	private int number(String key) {
		Object v = param.get(key);
		return v == null ? 0 : Integer.parseInt(v.toString());
	}

	public void validateAction(int i, ActionParameter actionParameter, ActionParser actionParser) {
	}
}

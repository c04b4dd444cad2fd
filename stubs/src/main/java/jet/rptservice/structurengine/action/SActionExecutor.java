// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.action;

import java.util.List;
import java.util.Map;
import jet.controls.JetObject;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.report.JetRptObject;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.IDrillFilter;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.AbstractActionRst;
import jet.rptservice.design.ActionParameter;
import jet.rptservice.design.ActionParser;
import jet.rptservice.structurengine.engine.SRptSetEngine;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;

// Runs an engine op: the data ops (sort, filter, drill) here, every other op through SDesignActions.
// A data op answers each data container whose rows it changed (operation 3 change, level 63 data).
public class SActionExecutor {

	private ActionParameter param;

	private SRptSetEngine engine;

	public SActionExecutor() {
	}

	public SActionExecutor(ActionParameter actionParameter, SRptSetEngine sRptSetEngine) {
		param = actionParameter;
		engine = sRptSetEngine;
	}

	public SActionRst doModifyFlyFormula(FlyResourceScope flyResourceScope, String string, FlyFormulaInfo flyFormulaInfo) {
		return SDesignActions.modifyFlyFormula(param, engine, flyResourceScope, string, flyFormulaInfo);
	}

	public SActionRst doModifyFlyMeasure(FlyResourceScope flyResourceScope, String string, FlyMeasureInfo flyMeasureInfo) {
		return SDesignActions.modifyFlyMeasure(param, engine, flyResourceScope, string, flyMeasureInfo);
	}

	public AbstractActionRst execute() {
		SReportViewCenter view = engine.getReportViewEngine(param.getRptName()).getReportViewCenter();
		AbstractActionRst rst = new AbstractActionRst(param.getRptName(), param.getViewName());
		Object comp = param.get("comp_name");
		switch (param.getActionId()) {
		case 82: // sort a data container on a field (ascending, descending or the original order) or on several in turn
			Object sort = param.get("sort_container");
			if (sort instanceof JetRptSortContainer) {
				StringBuilder by = new StringBuilder();
				for (Object o : ((JetRptSortContainer) sort).getChildren())
					by.append(by.length() == 0 ? "" : ";").append(((JetRptSort) o).getColumn()).append(':').append(((JetRptSort) o).getOrder());
				container(comp).sortInfos.set(by.length() == 0 ? null : by.toString());
				return changed(rst, (String) comp);
			}
			if (!(sort instanceof SortInfo))
				throw new JRScheduleException("No sort for " + comp);
			SortInfo s = (SortInfo) sort;
			container(comp).sortInfos.set(s.getSortType() > 1 ? null : s.getFieldName() + ":" + s.getSortType());
			return changed(rst, (String) comp);
		case 65: // sort a table's group: ascending, descending or the original order (3)
			JetObject group = engine.getReportSet().getReport(param.getRptName()).nameToObject(comp);
			if (!(group instanceof jet.report.table.JetRptTableGroup))
				throw new JRScheduleException("No table group " + comp);
			((jet.report.table.JetRptTableGroup) group).sortType.set(jet.dataengine.groupengine.GroupConstant.getOrderForString(((String[]) param.get("sort_type"))[0]));
			Object table = ((jet.report.table.JetRptTableGroup) group).getParent();
			while (table != null && !(table instanceof JetRptNewTable))
				table = ((JetRptObject) table).getParent();
			return changed(rst, table == null ? (String) comp : (String) ((JetObject) table).getInstName());
		case 84: // the browse filter of a data container; none clears it
			view.setBrowseFilter((String) comp, (IBooleanExpression) param.get("filter_expression"));
			return changed(rst, (String) comp);
		case 136: // browse filters of several data containers
			for (Map.Entry e : (java.util.Set<Map.Entry>) ((Map) comp).entrySet()) {
				view.setBrowseFilter((String) e.getKey(), (IBooleanExpression) e.getValue());
				changed(rst, (String) e.getKey());
			}
			return rst;
		case 127: // keep the given drill filters (those of the drill path still chosen)
			List<IDrillFilter> kept = drills(comp).getFilters();
			kept.clear();
			for (IDrillFilter f : (IDrillFilter[]) param.get("filter"))
				if (f != null)
					kept.add(f);
			return changed(rst, (String) comp);
		case 35: // drill into the values of a table's piece: its rows with those values
			for (Object v : ((com.mirevo.web.modules.component.service.util.EngineDrillValueInfo) param.get("value_info")).getValueList()) {
				final com.mirevo.web.modules.component.service.util.EngineDrillValue d = (com.mirevo.web.modules.component.service.util.EngineDrillValue) v;
				drills(param.get("drill_source")).getFilters().add(new IDrillFilter() {
					public String getResourceName() {
						return d.getName();
					}

					public String getValue() {
						return String.valueOf(d.getValue());
					}
				});
			}
			return changed(rst, (String) param.get("drill_source"));
		case 133: // the values chosen in a filter control; the data containers it applies to show the rows with them
		case 134: // a filter control's values cleared
			view.setFilterCtrlValue((String) comp, param.getActionId() == 133 ? (List) param.get("value") : null);
			for (Object dc : (List) engine.getRptSetFullInfo().getReportFullInfo(param.getRptName()).getDCInstNameWithOSFApplyTo((String) comp))
				changed(rst, (String) dc);
			return changed(rst, (String) comp);
		case 126: // back up one drill step
			List<IDrillFilter> path = drills(param.get("drill_source")).getFilters();
			if (!path.isEmpty())
				path.remove(path.size() - 1);
			return changed(rst, (String) param.get("drill_source"));
		default: // a design op; the engine then names the columns of the report's charts again
			AbstractActionRst design = SDesignActions.execute(param, engine);
			SRptSetEngine.runtimeNames(engine.getReportSet().getReport(param.getRptName()));
			return design;
		}
	}

	private JetRptNewTable container(Object name) {
		JetObject o = engine.getReportSet().getReport(param.getRptName()).nameToObject(name);
		if (!(o instanceof JetRptNewTable))
			throw new JRScheduleException("No table " + name);
		return (JetRptNewTable) o;
	}

	private DrillFilterInfo drills(Object name) {
		JetObject o = engine.getReportSet().getReport(param.getRptName()).nameToObject(name);
		if (o == null)
			throw new JRScheduleException("No component " + name);
		return DrillFilterInfo.of(o);
	}

	private AbstractActionRst changed(AbstractActionRst rst, String name) {
		JetObject o = engine.getReportSet().getReport(param.getRptName()).nameToObject(name);
		Object parent = o instanceof JetRptObject ? ((JetRptObject) o).getParent() : null;
		return rst.add(name, parent instanceof JetObject ? (String) ((JetObject) parent).getInstName() : null, 3, 63);
	}

	public void validateAction(int i, ActionParameter actionParameter, ActionParser actionParser) {
	}
}

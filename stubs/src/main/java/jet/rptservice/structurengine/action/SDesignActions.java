// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.action;

import chart.ChartDefinition;
import guitools.toolkit.Unit;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.icontrols.PropValueInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.link.Linkable;
import jet.report.link.NormalLinkValue;
import jet.report.link.SimpleLinkValue;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.builder.AddDataSetActionBuilder;
import jet.reportLogic.builder.ApplyCSSStyleActionBuilder;
import jet.reportLogic.builder.CreateChartActionBuilder;
import jet.reportLogic.builder.CreateCrossTabActionBuilder;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportLogic.builder.CreateTableActionBuilder;
import jet.reportLogic.builder.InsertOtherObjectActionBuilder;
import jet.reportLogic.objectInfo.CreateChartObjectInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TransferChartDefinitionInfo;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.design.validation.ParseDHTMLActionParameterTool;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.IActionParameter;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.AbstractActionRst;
import jet.rptservice.design.ActionParameter;
import jet.rptservice.structurengine.engine.SRptSetEngine;

// The engine ops that edit the report tree: insert, remove, move and resize components, table columns
// and groups, properties. Each names the components it changed: 1 inserted (under its parent), 2 removed,
// 3 changed; level 1 for a change of style, 3 of layout, 15 of the data shown.
public class SDesignActions {

	static final int STYLE = 1, LAYOUT = 3, DATA = 15;

	public static AbstractActionRst execute(ActionParameter param, SRptSetEngine engine) {
		JetRptReport report = engine.getReportSet().getReport(param.getRptName());
		SActionRst rst = new SActionRst(param.getRptName(), param.getViewName());
		new SDesignActions(param, report, rst, engine).run();
		return rst;
	}

	void run() {
		SDesignActions a = this;
		switch (p.getActionId()) {
		case 92:
			a.insertTable();
			break;
		case 95:
			a.insertChart();
			break;
		case 94:
			a.insertCrosstab();
			break;
		case 90:
		case 91:
			a.convert();
			break;
		case 97:
			a.chartDefinition();
			break;
		case 135:
			a.link();
			break;
		case 142:
			a.insertGeoMap();
			break;
		case 130:
			a.insertFilterControl();
			break;
		case 138:
			a.changeFilterControl();
			break;
		case 107:
			a.conditionFormat();
			break;
		case 104:
			a.insertLabel();
			break;
		case 105:
			a.insertImage();
			break;
		case 99:
			a.remove();
			break;
		case 56:
			a.move();
			break;
		case 57:
			a.resize();
			break;
		case 75:
			STableActions.insertColumns(a);
			break;
		case 76:
			STableActions.removeColumn(a);
			break;
		case 52:
			STableActions.moveColumn(a);
			break;
		case 26:
			STableActions.insertGroup(a);
			break;
		case 63:
			STableActions.removeGroups(a);
			break;
		case 112:
			STableActions.detailToGroup(a);
			break;
		case 113:
			STableActions.groupToDetail(a);
			break;
		case 140:
			STableActions.moveGroup(a);
			break;
		case 22:
		case 23:
		case 24:
		case 25:
		case 61:
		case 62:
		case 162:
			SCrosstabActions.run(a);
			break;
		case 145:
			a.bindData();
			break;
		case 73:
			a.insertFields();
			break;
		case 74:
			a.removeFields();
			break;
		case 115:
			a.properties();
			break;
		case 88:
			a.style();
			break;
		case 11:
			a.edit();
			break;
		case 125:
			a.combined();
			break;
		default:
			throw new JRScheduleException("unsupported op " + p.getActionId());
		}
	}

	// A formula added to the report changes (its name, expression and use type); the data containers of
	// its view show new data.
	public static SActionRst modifyFlyFormula(ActionParameter param, SRptSetEngine engine, FlyResourceScope scope, String name, FlyFormulaInfo info) {
		JetRptReport report = engine.getReportSet().getReport(param.getRptName());
		IDataSourceInfo ds = new ParseDHTMLActionParameterTool().getDataSourceInfo(engine.getUniverse(), scope.getBLName());
		Scope s = new Scope(report, engine.getUniverse(), ds.getDataSourceName(), ds.getQueryName(), ds.getBLName());
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		Object f = logic.getBLNode(s, name);
		if (!(f instanceof JetRptFlyFormula))
			throw new JRScheduleException("No formula " + name);
		logic.modifyOnTheFlyFormula(s, ((JetRptFlyFormula) f).getMappingName(), info.getDisplayName(), info.getFormulaExpression(), info.getRoleType(), null);
		return viewChanged(param, report, scope);
	}

	// A measure added to the report changes (its name, based element and function); the data containers of
	// its view show new data.
	public static SActionRst modifyFlyMeasure(ActionParameter param, SRptSetEngine engine, FlyResourceScope scope, String name, FlyMeasureInfo info) {
		JetRptReport report = engine.getReportSet().getReport(param.getRptName());
		IDataSourceInfo ds = new ParseDHTMLActionParameterTool().getDataSourceInfo(engine.getUniverse(), scope.getBLName());
		Scope s = new Scope(report, engine.getUniverse(), ds.getDataSourceName(), ds.getQueryName(), ds.getBLName());
		try {
			ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().modifyOnTheFlyMeasure(s, name, info.getDisplayName(), (String) info.getBasedQualifyDisplayName(),
					info.getAggFunctionName(), null);
		} catch (IllegalArgumentException e) {
			throw new JRScheduleException(e.getMessage());
		}
		return viewChanged(param, report, scope);
	}

	private static SActionRst viewChanged(ActionParameter param, JetRptReport report, FlyResourceScope scope) {
		SActionRst rst = new SActionRst(param.getRptName(), param.getViewName());
		java.util.List dcs = new java.util.ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report, jet.report.JetRptDataContainer.class, dcs);
		for (Object o : dcs) {
			DataSet d = ((IDataContainer) o).getBindedDataSet();
			if (d != null && scope.getBLName().equals(d.fromBl() ? d.getBlName() : d.getQueryName()))
				rst.add(name((JetRptObject) o), name((JetRptObject) ((JetRptObject) o).getParent()), 3, DATA);
		}
		return rst;
	}

	final ActionParameter p;

	final JetRptReport report;

	final SActionRst rst;

	final SRptSetEngine engine;

	SDesignActions(ActionParameter param, JetRptReport report, SActionRst rst, SRptSetEngine engine) {
		p = param;
		this.report = report;
		this.rst = rst;
		this.engine = engine;
	}

	String text(String key) {
		Object v = p.get(key);
		return v == null ? null : v.toString();
	}

	int number(String key, int none) {
		String v = text(key);
		return v == null || v.trim().isEmpty() ? none : (int) Double.parseDouble(v.trim());
	}

	// The object of the report named by a parameter; an unknown name is refused.
	JetRptObject object(String key) {
		Object v = p.get(key);
		String name = v instanceof String[] ? ((String[]) v)[0] : (String) v;
		JetObject o = name == null ? null : report.nameToObject(name);
		if (!(o instanceof JetRptObject))
			throw new JRScheduleException("No component " + name);
		return (JetRptObject) o;
	}

	static String name(JetRptObject o) {
		return o == null ? null : o.getInstName();
	}

	void changed(JetRptObject o, int level) {
		rst.add(name(o), name((JetRptObject) o.getParent()), 3, level);
	}

	// Puts a new object into a container at a place (report units) and names it.
	void insert(JetRptObject parent, JetRptObject o, int x, int y) {
		Vector v = new Vector();
		v.add(o);
		new InsertOtherObjectActionBuilder(null, report, parent, v, -1, x, y, false, false, false).build().doAction();
		rst.add(name(o), name(parent), 1, DATA);
		reparse();
	}

	// What the parse of the report found (its data containers) is made again when next asked for.
	void reparse() {
		engine.getRptSetDirInfo().clearMem();
	}

	// Puts a new part of a component into its container at an index (-1 last) and names it.
	void put(JetRptObject parent, JetRptObject o, int index) {
		new InsertOtherObjectActionBuilder(null, report, parent, o, index, 0, 0).build().doAction();
	}

	// A table made from its table info, bound to the data set of the data source info (one the report
	// set has already, else a new one), under its title, at x, y (pixels).
	void insertTable() {
		JetRptObject parent = object("parent_container");
		TableInfo info = (TableInfo) p.get("table_infomation");
		info.setDataSet(dataSet(engine.getReportSet(), (IDataSourceInfo) p.get("datasource_info")));
		info.setInheritDataSet(false);
		JetRptNewTable table = (JetRptNewTable) new CreateTableActionBuilder(info, (DisplayFieldInfo) p.get("component_title_information"))
				.build().doAction().get(0);
		insert(parent, table, Unit.convertPixelToUnit(number("x", 0)), Unit.convertPixelToUnit(number("y", 0)));
	}

	// A chart of a chart definition and its category and series groups, over the data source info's
	// data set, under its title, at x, y (pixels).
	void insertChart() {
		JetRptChartPlatform chart = chart(dataSet(engine.getReportSet(), (IDataSourceInfo) p.get("datasource_info")));
		insert(object("parent_container"), chart, Unit.convertPixelToUnit(number("x", 0)), Unit.convertPixelToUnit(number("y", 0)));
	}

	JetRptChartPlatform chart(JetRptDataSet data) {
		TransferChartDefinitionInfo definition = new TransferChartDefinitionInfo((ChartDefinition) p.get("chart_infomation"));
		definition.setCategoryGroupInfo((GroupInfo) p.get("chart_category_group_info"));
		definition.setSeriesGroupInfo((GroupInfo) p.get("chart_series_group_info"));
		CreateChartObjectInfo info = new CreateChartObjectInfo(definition);
		info.setTitleObjInfo((DisplayFieldInfo) p.get("component_title_information"));
		JetRptChartPlatform chart = (JetRptChartPlatform) new CreateChartActionBuilder(info).build().doAction().get(0);
		chart.setBindedDataSet(false, data);
		apply(chart, (Map) p.get("properties"));
		return chart;
	}

	// A crosstab of a crosstab info over the data source info's data set, under its title, at x, y (pixels).
	void insertCrosstab() {
		JetRptObject crosstab = crosstab(dataSet(engine.getReportSet(), (IDataSourceInfo) p.get("datasource_info")));
		insert(object("parent_container"), crosstab, Unit.convertPixelToUnit(number("x", 0)), Unit.convertPixelToUnit(number("y", 0)));
	}

	JetRptObject crosstab(JetRptDataSet data) {
		CrosstableInfo info = (CrosstableInfo) p.get("crosstab_infomation");
		info.setDataSet(data);
		info.setInheritDataSet(false);
		info.setUniverse(engine.getUniverse());
		return (JetRptObject) new CreateCrossTabActionBuilder(info, (DisplayFieldInfo) p.get("component_title_information")).build().doAction().get(0);
	}

	// A geo map of the object info over the data source info's data set at x, y (pixels): per marker level a geo group
	// on the level's field, holding its marker (a shape, a color, a size) and its area (a color), then the next level.
	void insertGeoMap() {
		jet.reportLogic.objectInfo.GMapInfo info = (jet.reportLogic.objectInfo.GMapInfo) p.get("object_info");
		jet.report.geomap.JetRptGeoMap map = new jet.report.geomap.JetRptGeoMap();
		map.setBindedDataSet(false, dataSet(engine.getReportSet(), (IDataSourceInfo) p.get("datasource_info")));
		apply(map, info.getPropertyValues());
		JetRptObject level = map;
		for (jet.reportLogic.objectInfo.GMarkerInfo m = info.getGMarkerInfo(); m != null; m = m.getSubGMarkerInfo()) {
			jet.report.geomap.JetRptGeoGroup group = new jet.report.geomap.JetRptGeoGroup();
			group.groupBy.set(m.getGroupBy());
			JetRptObject marker = new jet.report.geomap.JetRptGeoMarker(), area = new jet.report.geomap.JetRptGeoArea();
			marker.add(new jet.report.geomap.JetRptGeoMarkerShapeBy());
			marker.add(new jet.report.byobject.JetRptColorByObject());
			marker.add(new jet.report.byobject.JetRptSizeByObject());
			area.add(new jet.report.byobject.JetRptColorByObject());
			for (JetRptObject o : new JetRptObject[] { group, marker, (JetRptObject) marker.getChildren().get(0) })
				for (Map.Entry<String, jet.icontrols.PropValueInfo> v : m.getPropertyValues().entrySet())
					// a value taken from a field is bound to it
					if (o.getProperties().containsKey(v.getKey()))
						o.getProperties().get(v.getKey()).set(v.getValue().getChangeBy() != null ? "@" + v.getValue().getChangeBy() : v.getValue().getValueObj());
			group.add(marker);
			group.add(area);
			level.add(group);
			level = group;
		}
		insert(object("parent_container"), map, Unit.convertPixelToUnit(number("x", 0)), Unit.convertPixelToUnit(number("y", 0)));
	}

	// A click on a component follows the link given (none without one).
	void link() {
		JetRptObject o = object("comp_name");
		if (!(o instanceof Linkable))
			throw new JRScheduleException(name(o) + " has no link");
		((Linkable) o).setSimpleLinkValue(new SimpleLinkValue((NormalLinkValue) p.get("link_info")));
		changed(o, STYLE);
	}

	// A chart shows a new chart definition (its type, its values, what a click on a value shows).
	void chartDefinition() {
		JetRptObject o = object("comp_name");
		if (!(o instanceof JetRptChartPlatform))
			throw new JRScheduleException(name(o) + " is no chart");
		((JetRptChartPlatform) o).setDefinition((ChartDefinition) p.get("chart_infomation"));
		changed(o, DATA);
	}

	// A chart becomes a crosstab (91) or a crosstab a chart (90) over the same rows, in its place.
	void convert() {
		JetRptObject old = object("comp_name");
		JetRptDataSet data = (JetRptDataSet) ((IDataContainer) old).getBindedDataSet();
		JetRptObject made = p.getActionId() == 91 ? crosstab(data) : chart(data);
		JetRptObject parent = (JetRptObject) old.getParent();
		int at = parent.getChildren().indexOf(old);
		parent.remove(old);
		rst.add(name(old), name(parent), 2, DATA);
		Vector v = new Vector();
		v.add(made);
		new InsertOtherObjectActionBuilder(null, report, parent, v, at, old.x.getUnit(), old.y.getUnit(), false, false, false).build().doAction();
		rst.add(name(made), name(parent), 1, DATA);
		reparse();
	}

	static JetRptDataSet dataSet(JetRptReportSet set, IDataSourceInfo ds) {
		String catalog = null;
		for (DataSet d : set.getAllDataSet()) {
			if (eq(d.getDataSourceName(), ds.getDataSourceName()) && eq(d.getQueryName(), ds.getQueryName())
					&& eq((String) d.getBlName(), ds.getBLName()) && d instanceof JetRptDataSet)
				return (JetRptDataSet) d;
			catalog = d.catalog.get();
		}
		JetRptDataSet d = (JetRptDataSet) new CreateDataSetActionBuilder(4, new String[] { catalog, ds.getDataSourceName(), ds.getQueryName(),
				ds.getBLName(), String.valueOf(ds.getDataResourceType()) }).build().doAction().get(0);
		int n = 1;
		while (set.getDataSet("dataset" + n) != null)
			n++;
		d.setInstName("dataset" + n);
		new AddDataSetActionBuilder(set, d).build().doAction();
		return d;
	}

	static boolean eq(String a, String b) {
		return a == null ? b == null || b.isEmpty() : a.equals(b);
	}

	// A container takes its rows from the data set of the data source info.
	void bindData() {
		JetRptObject o = object("comp_name");
		if (!(o instanceof IDataContainer))
			throw new JRScheduleException(name(o) + " holds no data");
		((IDataContainer) o).setBindedDataSet(false, dataSet(engine.getReportSet(), (IDataSourceInfo) p.get("datasource_info")));
		changed(o, DATA);
		reparse();
	}

	// Fields of the elements given, one below the other from x, y (pixels) in a container, which shows
	// the rows of the data source info unless it has rows already.
	void insertFields() {
		JetRptObject parent = object("comp_name");
		if (parent instanceof IDataContainer && ((IDataContainer) parent).getBindedDataSet() == null)
			((IDataContainer) parent).setBindedDataSet(false, dataSet(engine.getReportSet(), (IDataSourceInfo) p.get("datasource_info")));
		int x = Unit.convertPixelToUnit(number("position_x", 0)), y = Unit.convertPixelToUnit(number("position_y", 0));
		for (String f : (String[]) p.get("field_names")) {
			JetRptDBField field = new JetRptDBField();
			field.blColumnName.set(f);
			field.runtimeColumnName.set(f);
			field.width.setUnitValue(Unit.convertInchToUnit(1.0));
			field.height.setUnitValue(Unit.convertInchToUnit(0.25));
			apply(field, (Map) p.get("properties"));
			insert(parent, field, x, y);
			y += field.height.getUnit();
		}
	}

	// Removes the fields (by instance name or element) from a container.
	void removeFields() {
		JetRptObject parent = object("comp_name");
		java.util.List names = java.util.Arrays.asList((String[]) p.get("field_names"));
		java.util.List fields = new java.util.ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(parent, JetRptDBField.class, fields);
		boolean found = false;
		for (Object f : fields) {
			JetRptDBField field = (JetRptDBField) f;
			if (names.contains(field.getInstName()) || names.contains(field.blColumnName.get())) {
				JetRptObject holder = (JetRptObject) field.getParent();
				holder.remove(field);
				rst.add(name(field), name(holder), 2, DATA);
				found = true;
			}
		}
		if (!found)
			throw new JRScheduleException("No fields " + names + " in " + name(parent));
	}

	// A filter control of the object info at x, y (report units).
	void insertFilterControl() {
		JetRptObject control = (JetRptObject) new jet.reportLogic.builder.CreateFilterControlActionBuilder((jet.reportLogic.objectInfo.FilterControlInfo) p.get("object_info"))
				.build().doAction().get(0);
		insert(object("parent_container"), control, number("x", 0), number("y", 0));
	}

	// A filter control takes a new info (its entries, the data containers it applies to) and properties, and
	// none of its values is chosen; it and the data containers it applies to show new data.
	void changeFilterControl() {
		JetRptObject o = object("comp_name");
		if (!(o instanceof jet.report.JetRptFilterControl))
			throw new JRScheduleException(name(o) + " is no filter control");
		jet.reportLogic.objectInfo.FilterControlInfo info = (jet.reportLogic.objectInfo.FilterControlInfo) p.get("object_info");
		((jet.report.JetRptFilterControl) o).define(info);
		apply(o, info.getPropertyValues());
		// the values chosen before were of its old elements
		engine.getReportViewEngine(p.getRptName()).getReportViewCenter().setFilterCtrlValue(name(o), null);
		reparse();
		changed(o, DATA);
		for (Object dc : (java.util.List) engine.getRptSetFullInfo().getReportFullInfo(p.getRptName()).getDCInstNameWithOSFApplyTo(name(o)))
			changed((JetRptObject) report.nameToObject((String) dc), DATA);
	}

	// A field takes conditional formats: the font, colors and borders it shows where their expressions hold.
	void conditionFormat() {
		JetRptObject o = object("field_name");
		o.setConditionalFormats(new Vector(java.util.Arrays.asList((jet.reportLogic.objectInfo.ConditionalFormatInfo[]) p.get("condition_format_info"))));
		changed(o, STYLE);
	}

	// A label of the field info's text, place and size.
	void insertLabel() {
		DisplayFieldInfo info = ((DisplayFieldInfo[]) p.get("field_ifno"))[0];
		JetRptTextField label = new JetRptTextField();
		label.text.set(info.getDisplayName());
		label.width.setUnitValue(info.getWidth());
		label.height.setUnitValue(info.getHeight());
		apply(label, info.getProperties());
		insert(object("comp_name"), label, info.getX(), info.getY());
	}

	// A picture of a resource, its place and size in report units.
	void insertImage() {
		JetRptPicture picture = new JetRptPicture();
		picture.pictureName.set(text("picture_name"));
		picture.width.setUnitValue(number("width", 0));
		picture.height.setUnitValue(number("height", 0));
		apply(picture, (Map) p.get("properties"));
		insert(object("comp_name"), picture, number("position_x", 0), number("position_y", 0));
	}

	void remove() {
		JetRptObject o = object("comp_name");
		JetRptObject parent = (JetRptObject) o.getParent();
		parent.remove(o);
		rst.add(name(o), name(parent), 2, DATA);
		reparse();
	}

	// Moves components by an offset in pixels.
	void move() {
		int dx = Unit.convertPixelToUnit(number("horizontal_size", 0)), dy = Unit.convertPixelToUnit(number("vertical_size", 0));
		for (String n : (String[]) p.get("comp_name")) {
			JetRptObject o = (JetRptObject) report.nameToObject(n);
			if (o == null)
				throw new JRScheduleException("No component " + n);
			o.x.setUnitValue(o.x.getUnit() + dx);
			o.y.setUnitValue(o.y.getUnit() + dy);
			changed(o, LAYOUT);
		}
	}

	// Resizes components from an old size to a new one (the width and height scale by new / old; without
	// an old size the new one is in pixels).
	void resize() {
		for (String n : (String[]) p.get("comp_name")) {
			JetRptObject o = (JetRptObject) report.nameToObject(n);
			if (o == null)
				throw new JRScheduleException("No component " + n);
			o.width.setUnitValue(scale(o.width.getUnit(), "horizontal_size", "horizontal_old_size"));
			o.height.setUnitValue(scale(o.height.getUnit(), "vertical_size", "vertical_old_size"));
			changed(o, LAYOUT);
		}
	}

	private int scale(int unit, String size, String old) {
		int to = number(size, -1), from = number(old, 0);
		return to < 0 ? unit : from > 0 ? (int) Math.round((double) unit * to / from) : Unit.convertPixelToUnit(to);
	}

	// Sets properties (by name, values as text) on one component.
	void edit() {
		JetRptObject o = object("comp_name");
		Map props = (Map) p.get("properties");
		apply(o, props);
		boolean layout = props.containsKey("X") || props.containsKey("Y") || props.containsKey("Width") || props.containsKey("Height");
		changed(o, layout ? LAYOUT : STYLE);
	}

	// Runs the actions given, in turn, on the same report.
	void combined() {
		for (Object o : (java.util.List) p.get("sub_action_params")) {
			IActionParameter sub = (IActionParameter) o;
			Hashtable params = new Hashtable(sub.getParams());
			params.putIfAbsent("rpt_name", p.getRptName());
			params.putIfAbsent("view_name", p.getViewName());
			new SDesignActions(new ActionParameter(sub.getOp(), params), report, rst, engine).run();
		}
	}

	// Sets the properties given for each component; a change of place or size is one of layout.
	void properties() {
		for (MultiCompPropsParamInfo info : (MultiCompPropsParamInfo[]) p.get("multiple_component_properties_info")) {
			JetObject o = report.nameToObject(info.getCompName());
			if (!(o instanceof JetRptObject))
				throw new JRScheduleException("No component " + info.getCompName());
			Map props = info.getProperties();
			apply(o, props);
			boolean layout = props.containsKey("X") || props.containsKey("Y") || props.containsKey("Width") || props.containsKey("Height");
			changed((JetRptObject) o, layout ? LAYOUT : STYLE);
		}
	}

	// Gives a component and its parts a style sheet (a path) or "None"; a sheet not of the rules' form is refused.
	void style() {
		JetRptObject o = object("comp_name");
		Vector all = new Vector();
		all.add(o);
		for (int i = 0; i < all.size(); i++)
			all.addAll(((JetRptObject) all.get(i)).getChildren());
		String style = text("style_name");
		try {
			new ApplyCSSStyleActionBuilder(null, report, all, style.equals("None") ? style : new java.io.File(style).getName().replaceFirst("\\.css$", "<CSS>"), false)
					.build().doAction();
		} catch (jet.css.JCSSException e) {
			throw new JRScheduleException("Not a style sheet: " + style);
		}
		changed(o, STYLE);
	}

	// Sets the properties the object has (values as text, objects or property value infos).
	static void apply(JetObject o, Map props) {
		if (props == null)
			return;
		for (Object e : props.entrySet()) {
			Map.Entry pv = (Map.Entry) e;
			JetProperty prop = o.getProperties().get(pv.getKey());
			if (prop == null)
				continue;
			Object v = pv.getValue() instanceof PropValueInfo ? ((PropValueInfo) pv.getValue()).getValueObj() : pv.getValue();
			prop.set(v);
		}
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
// The report designer over a catalog API. Its handles are the instance names of the objects of the
// report set it designs (the report set by its name); the members that design a report build it in
// the report model of the web report studio through the report builders, and save puts the report set
// as <name>.cls beside the catalog. The designer user check refuses every user and key.
package jet.api;

import chart.ChartDefinition;
import com.mirevo.resstore.ResourceStore;
import guitools.toolkit.Unit;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDataSource;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.reportLogic.builder.AddDataSetActionBuilder;
import jet.reportLogic.builder.AddPagePanelActionBuilder;
import jet.reportLogic.builder.CreateChartActionBuilder;
import jet.reportLogic.builder.CreateCrossTabActionBuilder;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportLogic.builder.CreateOtherObjectActionBuilder;
import jet.reportLogic.builder.CreatePagePanelActionBuilder;
import jet.reportLogic.builder.CreateReportActionBuilder;
import jet.reportLogic.builder.CreateRptSetActionBuilder;
import jet.reportLogic.builder.CreateTableActionBuilder;
import jet.reportLogic.builder.InsertOtherObjectActionBuilder;
import jet.reportLogic.builder.InsertPageControllerActionBuilder;
import jet.reportLogic.builder.InsertReportActionBuilder;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CreateChartObjectInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.TransferChartDefinitionInfo;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;

public class Designer {

	public String[] CHARTTYPE;

	public String[] CLASSNAME;

	public String callerid;

	public String catName;

	public CatalogAPI catapi;

	public CrosstabHandler cthandler;

	public String errorinfo;

	public java.util.Hashtable handles = new java.util.Hashtable();

	public int iType;

	public boolean isOK;

	public String key;

	public String setHandle;

	public String uid;

	private String error;

	public Designer() {
	}

	public Designer(CatalogAPI catalogAPI) {
		catapi = catalogAPI;
	}

	// A data set of the given type named string4 in the report set string, over data source string2,
	// query string3 (none when empty) and business view string5.
	public String addDataset(String string, String string2, String string3, String string4, String string5, int i) {
		JetRptReportSet set = (JetRptReportSet) handle(string, JetRptReportSet.class);
		if (set == null)
			return null;
		JetRptDataSet ds = (JetRptDataSet) new CreateDataSetActionBuilder(i, new String[] { catapi.cat.getInstName(), string2,
				string3 == null || string3.length() == 0 ? null : string3, string5, string5 == null ? "0" : "2" }).build().doAction().get(0);
		ds.setInstName(string4);
		new AddDataSetActionBuilder(set, ds).build().doAction();
		handles.put(string4, ds);
		return string4;
	}

	// A new report named string2 in the report set string.
	public String addReport(String string, String string2) {
		JetRptReportSet set = (JetRptReportSet) handle(string, JetRptReportSet.class);
		if (set == null)
			return null;
		JetRptReport report = (JetRptReport) new CreateReportActionBuilder(string2, null).build().doAction().get(0);
		report.setReportset(set);
		new InsertReportActionBuilder(set, report).build().doAction();
		createHandles(report, report.getInstNameDirectly());
		return report.getInstNameDirectly();
	}

	// The container string (a report body or a data container) shows the data set string2.
	public void bindDataSet(String string, String string2) {
		Object o = handle(string, JetObject.class);
		Object ds = handle(string2, JetRptDataSet.class);
		if (o instanceof JetRptReportBody)
			((JetRptReportBody) o).dataSet.setObject(ds);
		else if (o instanceof JetRptDataContainer)
			((JetRptDataContainer) o).setBindedDataSet(false, (JetRptDataSet) ds);
	}

	public void changeTabularHeight(String string, double d) {
	}

	public void changeTabularWidth(String string, double d) {
	}

	public boolean checkGroupby(JetObject jetObject, String string, String string2) {
		return false;
	}

	public boolean checkMappingName(String[] strings, Object object) {
		return false;
	}

	public boolean checkName(JetContainable jetContainable, String string) {
		return false;
	}

	// The designer user check: no user or key is licensed to design, so it refuses.
	public void checkUser() {
		isOK = false;
		errorinfo = "The designer user " + (callerid != null ? callerid : uid) + " is not licensed to design reports.";
	}

	public void clearMsg() {
		error = null;
	}

	public void close(String string) {
	}

	public boolean closeReportSet() {
		return false;
	}

	public String create(String string, String string2, String string3) {
		return null;
	}

	public String create(File file, String string, String string2, String[] strings, String string3, jet.universe.JetUUniverse universe) {
		return null;
	}

	// Registers an object of the report set and the named objects under it by their instance names.
	public void createHandles(Object object, String string) {
		if (string != null)
			handles.put(string, object);
		if (object instanceof JetContainable)
			for (Object c : ((JetContainable) object).getChildren())
				createHandles(c, ((JetObject) c).getInstNameDirectly());
	}

	// A new report set named string on the catalog.
	public String createReportSet(String string) {
		clearMsg();
		JetRptReportSet set = (JetRptReportSet) new CreateRptSetActionBuilder(string, null, catapi.cat, null).build().doAction().get(0);
		set.setInstName(string);
		handles.put(string, set);
		setHandle = string;
		return string;
	}

	public Object ctChildrenInfo(String string, Object[] objects) {
		return null;
	}

	public void destroyHandles(Object object, String string) {
	}

	public CatalogAPI getCatalogAPI() {
		return catapi;
	}

	public Vector getChangedByFields(JetObject jetObject, String string) {
		return null;
	}

	public String[] getDBFields(String string) {
		return null;
	}

	// The data source the report string runs on: the default data source of the designer's catalog (no query).
	public JetRptDataSource getDataSource(String string) {
		JetRptDataSource ds = new JetRptDataSource();
		ds.sNSourceName = catapi.getDefaultDataSourceName();
		return ds;
	}

	public String getError() {
		return error;
	}

	public String getFilePath() {
		return getReporthome();
	}

	public String getFormat(JetObject jetObject, String string) {
		return null;
	}

	public String getFormat(JetObject jetObject, String string, Object object) {
		return null;
	}

	public String[] getFormats(JetObject jetObject, Object object) {
		return null;
	}

	public String[] getFormulae(String string) {
		return null;
	}

	// The handles of the children of string.
	public String[] getHandles(String string) {
		JetContainable o = (JetContainable) handle(string, JetContainable.class);
		if (o == null)
			return null;
		List names = new ArrayList();
		for (Object c : o.getChildren())
			names.add(((JetObject) c).getInstNameDirectly());
		return (String[]) names.toArray(new String[0]);
	}

	public String[] getHandles(String string, int i, int i2) {
		return null;
	}

	public JetObject getObj(String string) {
		return (JetObject) handles.get(string);
	}

	public String[] getParameter() {
		return null;
	}

	public String[] getQueries() {
		return null;
	}

	public String[] getQueries(String string) {
		return null;
	}

	public Object getReport(String string) {
		return null;
	}

	public String getReportFileName(String string) {
		return new File(getReporthome(), string + ".cls").getPath();
	}

	public String getReportHandle(String string) {
		return null;
	}

	public jet.report.JetRptReportPanel getReportPanel(String string) {
		return null;
	}

	// The folder of the catalog.
	public String getReporthome() {
		return catapi == null || catapi.cat == null ? null : catapi.cat.getFilePath();
	}

	public ResourceStore getResourceStore() {
		return null;
	}

	public String[] getSummaries(String string) {
		return null;
	}

	public void getTableWidth(String string, TableTemplateInfo tableTemplateInfo) {
	}

	public String insertBandedObject(String string, boolean b, boolean b2, boolean b3) {
		return null;
	}

	// A chart of the category, series and value types given, in the container string; it shows the
	// data set of the container.
	public String insertChart(String string, ChartInfo chartInfo) {
		JetRptObject parent = (JetRptObject) handle(string, JetRptObject.class);
		if (parent == null)
			return null;
		ChartDefinition def = new ChartDefinition(chartInfo.category, chartInfo.series);
		for (Object t : chartInfo.types) {
			Object[] type = (Object[]) t;
			def.addType((String) type[0], (List<String[]>) type[1], ((Boolean) type[2]).booleanValue(), ((Integer) type[3]).intValue());
		}
		def.setDetail(chartInfo.detail);
		def.setBVData(chartInfo.bvData);
		if (chartInfo.dataSplitSize != null)
			def.setDataSplitSize(chartInfo.dataSplitSize);
		jet.report.chart.JetRptChartPlatform chart = (jet.report.chart.JetRptChartPlatform) new CreateChartActionBuilder(
				new CreateChartObjectInfo(new TransferChartDefinitionInfo(def))).build().doAction().get(0);
		chart.styleInherit.set(Boolean.valueOf(chartInfo.styleInherit));
		return insert(parent, chart);
	}

	// A crosstab of the columns, rows and summaries given, on the data set named by the info, in the
	// container string.
	public String insertCrossTab(String string, CrossTabInfo crossTabInfo) {
		JetRptObject parent = (JetRptObject) handle(string, JetRptObject.class);
		JetRptDataSet ds = (JetRptDataSet) handle(crossTabInfo.name, JetRptDataSet.class);
		if (parent == null || ds == null)
			return null;
		Vector<CTHdFldInfo> cols = new Vector<CTHdFldInfo>(), rows = new Vector<CTHdFldInfo>();
		for (Object o : crossTabInfo.columns)
			cols.add(header((CTRowColFieldInfo) o, true));
		for (Object o : crossTabInfo.rows)
			rows.add(header((CTRowColFieldInfo) o, false));
		Vector<CTSumFldInfo> sums = new Vector<CTSumFldInfo>();
		for (Object o : crossTabInfo.summaries) {
			CTAggFieldInfo a = (CTAggFieldInfo) o;
			CTSumFldInfo s = new CTSumFldInfo();
			s.set_blColumnName(a.blName != null ? a.blName : a.mapping);
			s.set_aggFunc(CTAggFieldInfo.typeName[a.type]);
			s.set_label(a.name);
			sums.add(s);
		}
		CrosstableInfo info = new CrosstableInfo(null, null, null, cols, rows, sums);
		info.setDataSet(ds);
		info.setInheritDataSet(crossTabInfo.inheritDataSet);
		info.setStyleInherit(crossTabInfo.styleInherit);
		return insert(parent, (JetRptObject) new CreateCrossTabActionBuilder(info, null).build().doAction().get(0));
	}

	public String insertField(String string, Object object, Object object2, int i, int i2) {
		return null;
	}

	// A new page of the report string, with its page header and footer and its start and end marks
	// in the report body.
	public String insertPage(String string) {
		JetRptReport report = (JetRptReport) handle(string, JetRptReport.class);
		if (report == null)
			return null;
		JetRptPagePanel panel = (JetRptPagePanel) new CreatePagePanelActionBuilder(true, true).build().doAction().get(0);
		new AddPagePanelActionBuilder(report, panel).build().doAction();
		int n = report.getRptBody().getChildren().size();
		new InsertPageControllerActionBuilder(report, panel, report.getRptBody(), new CreateOtherObjectActionBuilder(16).build().doAction().get(0),
				new CreateOtherObjectActionBuilder(17).build().doAction().get(0), n, n).build().doAction();
		createHandles(report, report.getInstNameDirectly());
		return panel.getInstNameDirectly();
	}

	public void insertPageStartEnd(String string, String string2, int i, int i2) {
	}

	public String insertSectionGroup(String string, GroupInfo groupInfo) {
		return null;
	}

	// A table in the container string on the data set named by the template (the container's when
	// none): its header and footer fields, its groups or detail fields.
	public String insertTable(String string, TableTemplateInfo tableTemplateInfo, boolean b) {
		JetRptObject parent = (JetRptObject) handle(string, JetRptObject.class);
		if (parent == null)
			return null;
		JetRptDataSet ds = (JetRptDataSet) handles.get(tableTemplateInfo.name);
		Vector rows = new Vector();
		for (Object g : tableTemplateInfo.groups)
			rows.add(row(g));
		TableInfo info = new TableInfo(catapi.cat, ds, null, rows);
		info.setInheritDataSet(ds == null);
		info.setStyleInherit(tableTemplateInfo.styleInherit);
		if (tableTemplateInfo.header != null)
			info.addHeaderInfo(new HeaderInfo(fields(tableTemplateInfo.header.displayInfos)));
		if (tableTemplateInfo.footer != null)
			info.addFooterInfo(new FooterInfo(fields(tableTemplateInfo.footer.displayInfos)));
		return insert(parent, (JetRptObject) new CreateTableActionBuilder(info, null).build().doAction().get(0));
	}

	public String insertTabular(String string, String string2, int i, int i2) {
		return null;
	}

	public boolean isInSet(String[] strings, String string) {
		return false;
	}

	public boolean isReportExist(String string) {
		return false;
	}

	public ArrayList mapChartType(int i) {
		return null;
	}

	public String open(String string) {
		return null;
	}

	// Saves the report set of the object string as <string>.cls in the report home.
	public void save(String string) {
		JetObject o = (JetObject) handle(string, JetObject.class);
		while (o != null && !(o instanceof JetRptReportSet))
			o = (JetObject) o.getParent();
		if (o != null)
			ReportTools.saveToXml(null, (JetRptReportSet) o, getReportFileName(string));
	}

	// Sets the property string2 of the object string; a number for a size or place is in inches.
	public void set(String string, String string2, Object object) {
		JetObject o = (JetObject) handle(string, JetObject.class);
		JetProperty p = o == null ? null : o.nameToProperty(string2);
		if (p == null && o != null)
			setError("set(\"" + string + "\",\"" + string2 + "\"): No such property.");
		else if (p instanceof JetUnitNumber && object instanceof Number)
			((JetUnitNumber) p).setUnitValue(Integer.valueOf(Unit.convertInchToUnit(((Number) object).doubleValue())));
		else if (p != null)
			p.set(object);
	}

	public void setDatasetBLFilter(String string, BLFilterInformation bLFilterInformation) {
	}

	public void setDefaultFormat(String string) {
	}

	public void setError(Object object) {
		error = object instanceof Throwable ? String.valueOf(((Throwable) object).getMessage()) : String.valueOf(object);
	}

	public String setObject(JetRptReportSet jetRptReportSet) {
		return null;
	}

	public boolean setStyle(String string, String[] strings, String string2, boolean b) {
		return false;
	}

	public void setWarning(String string) {
	}

	public boolean validType(int[] is, int i) {
		return false;
	}

	// The object of a handle when it is of the class given, else null with the error set.
	private Object handle(String h, Class c) {
		Object o = h == null ? null : handles.get(h);
		if (c.isInstance(o))
			return o;
		setError("Illegal handle " + h + '.');
		return null;
	}

	// Puts a new object into a container before its page end mark, names it and gives its handle.
	private String insert(JetRptObject parent, JetRptObject obj) {
		JetObject report = parent;
		while (report != null && !(report instanceof JetRptReport))
			report = (JetObject) report.getParent();
		int at = -1;
		for (Object c : parent.getChildren())
			if (c instanceof JetRptPageEnd)
				at = parent.getChildren().indexOf(c);
		new InsertOtherObjectActionBuilder(catapi.cat, (JetRptReport) report, parent, new Vector(Collections.singletonList(obj)), at, 0, 0, false, false,
				false).build().doAction();
		createHandles(obj, obj.getInstNameDirectly());
		return obj.getInstNameDirectly();
	}

	private static Object row(Object o) {
		if (o instanceof TableDetailInfo) {
			TableDetailInfo d = (TableDetailInfo) o;
			return new DetailInfo(fields(d.displayInfos), d.flag1, d.flag2, d.flag3);
		}
		TableGroupInfo g = (TableGroupInfo) o;
		jet.reportLogic.objectInfo.GroupInfo group = new jet.reportLogic.objectInfo.GroupInfo(g.field, null, g.order);
		for (Object h : g.headerInfos)
			group.addHeaderInfo(new HeaderInfo(fields(((TableHeaderFooterInfo) h).displayInfos)));
		for (Object f : g.footerInfos)
			group.addFooterInfo(new FooterInfo(fields(((TableHeaderFooterInfo) f).displayInfos)));
		for (Object c : g.children)
			group.addChild(row(c));
		return group;
	}

	private static Vector fields(Vector displayInfos) {
		Vector v = new Vector();
		for (Object o : displayInfos) {
			DisplayFieldInfo f = (DisplayFieldInfo) o;
			jet.reportLogic.objectInfo.DisplayFieldInfo d = new jet.reportLogic.objectInfo.DisplayFieldInfo(f.field, f.parameter, f.caption, null);
			d.setFieldType(f.fieldType);
			v.add(d);
		}
		return v;
	}

	private static CTHdFldInfo header(CTRowColFieldInfo f, boolean isX) {
		CTHdFldInfo h = new CTHdFldInfo(f.name, isX);
		h.set_blColumnName(f.blName != null ? f.blName : f.mapping);
		h.set_sortOrder(f.sort);
		return h;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.engine;

import jet.rptservice.structurengine.engine.SReportViewEngine;
import jet.rptservice.pub.ReportFullInfo;
import jet.rptservice.pub.ReportDirectInfo;
import jet.reportset.JetRptReport;
import jet.report.table.JetRptNewTable;
import jet.report.JetRptObject;
import jet.dataservice.impl.adapter.WRecordImpl;
import jet.dataservice.impl.adapter.WMetaDataImpl;
import jet.dataservice.impl.adapter.WGroupImpl;
import jet.dataservice.impl.adapter.TableInfoImpl;
import jet.dataservice.impl.adapter.TableDataModelImpl;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WGroupModel;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataengine.DataSetRows;
import chart.ChartDefinition;
import jet.report.chart.JetRptChartPlatform;
import jet.dataservice.api.adapter.ChartInfo;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.RowConditions;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.IDrillFilter;
import com.mirevo.web.modules.component.client.data.WDbValueImpl;
import java.util.Map;
import java.util.HashMap;
import java.util.ArrayList;
import java.sql.Types;
import java.sql.SQLException;
import java.math.BigDecimal;
import com.mirevo.api.objectmanager.CatalogKey;
import java.util.List;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.IDataResultInfo;
import jet.rptservice.api.IQueryParameterProvider;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.pub.PrincipalAttributes;
import jet.universe.JetUUniverse;

// The running report set: per report, its engine and view engine over the in-memory report; the data
// of a data container comes from the rows of its data set (jet.dataengine.DataSetRows), sorted as the
// container says and made into the project's table model; its group query gives the detail rows of a piece.
public class SRptSetEngine {

	private PrincipalAttributes catalog;

	private RptSetDirectInfo info;

	private String[] reports;

	private EngineEnv env;

	private JDataService dataService;

	private ExternalEnv external;

	private Object catalogKey;

	private jet.rptservice.pub.LinkInfo link;

	private final Map<String, SReportViewEngine> views = new HashMap<String, SReportViewEngine>();

	private final Map<String, SReportEngine> engines = new HashMap<String, SReportEngine>();

	private final RptSetFullInfo fullInfo = new RptSetFullInfo();

	public SRptSetEngine() {
	}

	public SRptSetEngine(PrincipalAttributes principalAttributes, String string, CatalogKey catalogKey, RptSetDirectInfo rptSetDirectInfo, String[] strings, EngineEnv engineEnv, JDataService jDataService, Object object) {
		this(principalAttributes, string, catalogKey, rptSetDirectInfo, strings, engineEnv, jDataService, object, null);
	}

	public SRptSetEngine(PrincipalAttributes principalAttributes, Object object, Object object2, Object object3, Object object4, Object object5, Object object6, Object object7, Object object8) {
		if (object instanceof PrincipalAttributes) { // a linked report's: the catalog's attributes second, one report, the link last
			catalog = (PrincipalAttributes) object;
			catalogKey = object3;
			info = (RptSetDirectInfo) object4;
			reports = new String[] { (String) object5 };
			env = (EngineEnv) object6;
			dataService = (JDataService) object7;
			link = (jet.rptservice.pub.LinkInfo) object8;
			return;
		}
		catalog = principalAttributes;
		catalogKey = object2;
		info = (RptSetDirectInfo) object3;
		reports = (String[]) object4;
		env = (EngineEnv) object5;
		dataService = (JDataService) object6;
		external = (ExternalEnv) object8;
	}

	public void clearMem() {
		for (Integer id : groupQueries.values())
			dataService.unregistQuery(id);
		groupQueries.clear();
		views.clear();
		engines.clear();
	}

	public void closeData(String string, String string2) {
	}

	public SReportViewEngine[] getAllReportViewEngines() {
		return views.values().toArray(new SReportViewEngine[0]);
	}

	public Object getCatalogKey() {
		return catalogKey;
	}

	public DataFragment getData(String string, String string2, AdapterInfo adapterInfo) {
		JetRptReport report = getReportSet().getReport(string);
		JetRptObject dc = report == null ? null : (JetRptObject) report.nameToObject(string2);
		// without an adapter only made ready: the rows are fetched when a model asks for them
		if (adapterInfo == null && dc instanceof jet.ireport.IDataContainer)
			return null;
		if (dc instanceof JetRptNewTable && "TableAdapter".equals(adapterInfo.getAdapterType()))
			return tableData((JetRptNewTable) dc, (TableInfoImpl) adapterInfo.getDataContainerInfo(), condition(string, string2, dc));
		if (dc instanceof jet.report.JetRptCTCrossTab && "CrosstabAdapter".equals(adapterInfo.getAdapterType()))
			return crosstabData((jet.report.JetRptCTCrossTab) dc, (jet.dataservice.impl.adapter.CrosstabInfoImpl) adapterInfo.getDataContainerInfo(),
					condition(string, string2, dc));
		if (dc instanceof JetRptChartPlatform && "ChartAdapter".equals(adapterInfo.getAdapterType()))
			return chartData((JetRptChartPlatform) dc, (ChartInfo) adapterInfo.getDataContainerInfo(), condition(string, string2, dc));
		if (dc instanceof jet.report.geomap.JetRptGeoMap && "NewMapAdapter".equals(adapterInfo.getAdapterType()))
			return new jet.dataservice.impl.adapter.NewMapDataModelImpl(SGeoMapData.of((jet.report.geomap.JetRptGeoMap) dc, rows((jet.report.geomap.JetRptGeoMap) dc, condition(string, string2, dc))));
		throw new IllegalArgumentException("No " + adapterInfo.getAdapterType() + " data for " + string2);
	}

	public List getDataContainerDataInfo(String string, String string2) {
		return null;
	}

	public IDataResultInfo getDataResultInfo(String string, String string2) {
		return null;
	}

	public Object getDataService() {
		return dataService;
	}

	public EngineEnv getEngineEnv() {
		return env;
	}

	public ExternalEnv getExternalEnv() {
		return external;
	}

	public Object getInfoCenterProvider() {
		return null;
	}

	public Object getQueryFactory() {
		return null;
	}

	public IQueryParameterProvider getQueryParameterProvider() {
		return null;
	}

	public JRawDataQuery getRawDataQuery(String string) {
		return null;
	}

	public Integer getRawDataQueryId(String string) {
		return null;
	}

	public SReportEngine getReportEngine(String string) {
		return engines.get(string);
	}

	public JetRptReportSet getReportSet() {
		return info.getReportSet();
	}

	public SReportViewEngine getReportViewEngine(String string) {
		return views.get(string);
	}

	public SReportViewEngine getReportViewEngine(String string, String string2) {
		return views.get(string);
	}

	public RptSetCenter getRptSetCenter() {
		return new RptSetCenter(getReportSet());
	}

	public RptSetDirectInfo getRptSetDirInfo() {
		return info;
	}

	public RptSetFullInfo getRptSetFullInfo() {
		return fullInfo;
	}

	public int getType() {
		return link == null ? 0 : 1;
	}

	public JetUUniverse getUniverse() {
		return (JetUUniverse) catalog.getPrincipal();
	}

	// The distinct values of a filter control's column (registered) in the rows of the data containers it
	// applies to, in order; from the index, as many as num asks.
	public DataFragment getValueList(int i, AdapterInfo adapterInfo) {
		String[] fc = valueLists.get(i);
		if (fc == null)
			throw new IllegalArgumentException("No value list " + i);
		JetRptReport report = getReportSet().getReport(fc[0]);
		java.util.TreeSet<Object> distinct = new java.util.TreeSet<Object>(DataSetRows::compareValues);
		int type = Types.VARCHAR;
		for (Object dc : (List) fullInfo.getReportFullInfo(fc[0]).getDCInstNameWithOSFApplyTo(fc[1])) {
			DataSetRows rows = rows((jet.ireport.IDataContainer) report.nameToObject((String) dc), null);
			int c = rows.column(fc[2]);
			if (c < 0)
				continue;
			type = rows.getType(c);
			for (Object[] r : rows.getRows())
				if (r[c] != null)
					distinct.add(r[c]);
		}
		return valuesModel(new ArrayList<Object>(distinct), type, adapterInfo);
	}

	private final Map<Integer, String[]> valueLists = new HashMap<Integer, String[]>();

	// The distinct values of a column of a data container's rows, in order: of all its rows (mode 3) or of
	// those meeting its filters (mode 4); from the index (the first is 1), as many as num asks (all when num is not positive).
	public DataFragment getValueList(String string, String string2, int i, AdapterInfo adapterInfo) {
		JetRptObject dc = (JetRptObject) getReportSet().getReport(string).nameToObject(string2);
		DataSetRows rows = rows((jet.ireport.IDataContainer) dc, null);
		int c = rows.column(adapterInfo.getProperty("column"));
		if (c < 0)
			throw new IllegalArgumentException("No column " + adapterInfo.getProperty("column") + " in the rows of " + string2);
		IExpression condition = i == 4 ? condition(string, string2, dc) : null;
		java.util.TreeSet<Object> distinct = new java.util.TreeSet<Object>(DataSetRows::compareValues);
		for (Object[] r : rows.getRows())
			if (r[c] != null && RowConditions.test(condition, n -> r[rows.column(n)]))
				distinct.add(r[c]);
		return valuesModel(new ArrayList<Object>(distinct), rows.getType(c), adapterInfo);
	}

	private static DataFragment valuesModel(List<Object> all, int type, AdapterInfo adapterInfo) {
		int from = Math.min(Math.max(Integer.parseInt(adapterInfo.getProperties().getProperty("index", "1")) - 1, 0), all.size());
		int num = Integer.parseInt(adapterInfo.getProperties().getProperty("num", "0"));
		List values = new ArrayList();
		for (Object v : all.subList(from, num > 0 ? Math.min(all.size(), from + num) : all.size()))
			values.add(value(v, type));
		jet.dataservice.impl.adapter.ValuesDataModelImpl model = new jet.dataservice.impl.adapter.ValuesDataModelImpl();
		model.setValues(values);
		model.setTotalCount(all.size());
		model.setIndex(from + 1);
		return model;
	}

	// An engine and a view engine for each open report, over what the parse of the report found.
	public void init() {
		for (String name : reports) {
			JetRptReport report = getReportSet().getReport(name);
			ReportDirectInfo direct = info.getReportDirectInfo(name);
			ReportFullInfo full = new ReportFullInfo(direct);
			fullInfo.put(name, full);
			SReportEngine engine = new SReportEngine(report, this);
			engines.put(name, engine);
			// the view's group queries come from this engine: the full parse that gives a view its own data accessor is not run here
			views.put(name, new SReportViewEngine(report, getUniverse(), direct, full, dataService, env, engine) {
				public Integer getGroupQueryId(String dc) {
					return groupQueryId(name, dc);
				}
			});
			views.get(name).getReportViewCenter().setLinkInfo(link);
			runtimeNames(report);
		}
	}

	// The names of the columns a report's charts show (their category, series and value elements) and
	// those its filter controls filter on (their elements).
	public static void runtimeNames(JetRptReport report) {
		List controls = new ArrayList();
		jet.reportLogic.objectLogic.ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report, jet.report.JetRptFilterControl.class, controls);
		for (Object o : controls)
			for (Object e : ((jet.report.JetRptFilterControl) o).getFilterEntries())
				for (Object f : ((jet.ireport.osf.OnScreenFilter.OSFEntry) e).getFieldsList())
					((jet.ireport.osf.OSFField) f).setRuntimeColumnName(((jet.ireport.osf.OSFField) f).getFieldName());
		List charts = new ArrayList();
		jet.reportLogic.objectLogic.ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report, JetRptChartPlatform.class, charts);
		for (Object o : charts) {
			JetRptChartPlatform chart = (JetRptChartPlatform) o;
			chart.runtimeCategory.clear();
			chart.runtimeSeries.clear();
			chart.runtimeValue.clear();
			chart.runtimeMotion.clear();
			chart.runtimeUniqueKeys = null;
			chart.runtimeHMColorBySummary = null;
			chart.runtimeHMSizeBySummary = null;
			ChartDefinition cd = chart.getChartDefinition();
			if (cd == null)
				continue;
			if (cd.getCategory() != null)
				chart.runtimeCategory.add(cd.getCategory());
			if (cd.getSeries() != null)
				chart.runtimeSeries.add(cd.getSeries());
			for (Object values : cd.getAllShowValues())
				for (String v : (String[]) values)
					chart.runtimeValue.add(v);
		}
	}

	// What a data container's rows must meet: the browse filter of its view, a link's conditions and each of its
	// drill filters.
	private IExpression condition(String rpt, String dcName, JetRptObject dc) {
		SReportViewEngine view = views.get(rpt);
		IExpression c = view == null ? null : view.getReportViewCenter().getBrowseFilter(dcName);
		// in a report a link opened, the link's conditions with the clicked row's values
		if (view != null && view.getReportViewCenter().getLinkToReportContext() != null)
			c = RowConditions.and(c, view.getReportViewCenter().getLinkToReportContext().getCondition(dcName));
		for (IDrillFilter d : DrillFilterInfo.of(dc).getDrillFilters())
			c = RowConditions.and(c, RowConditions.equalTo(d.getResourceName(), d.getValue()));
		// and one of the values chosen in each filter control on its business view that applies to it
		List controls = new ArrayList();
		jet.reportLogic.objectLogic.ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(getReportSet().getReport(rpt),
				jet.report.JetRptFilterControl.class, controls);
		jet.reportset.DataSet data = ((jet.ireport.IDataContainer) dc).getBindedDataSet();
		for (Object o : controls) {
			jet.report.JetRptFilterControl fc = (jet.report.JetRptFilterControl) o;
			List chosen = view == null ? null : view.getReportViewCenter().getFilterCtrlValue(fc);
			if (chosen == null || fc.getFilterEntries().isEmpty() || data == null
					|| !((List) fullInfo.getReportFullInfo(rpt).getDCInstNameWithOSFApplyTo(fc.getInstName())).contains(dcName))
				continue;
			jet.ireport.osf.OSFField f = ((jet.ireport.osf.OnScreenFilter.OSFEntry) fc.getFilterEntries().get(0)).getFieldAt(0);
			if (!java.util.Objects.equals(f.getQueryInfo().getBLName(), data.getBlName()))
				continue;
			IExpression any = null;
			for (Object v : chosen)
				any = RowConditions.or(any, RowConditions.equalTo(f.getFieldName(), String.valueOf(v)));
			c = RowConditions.and(c, any);
		}
		return c;
	}

	// The table's rows: those of its data set, meeting the condition, sorted by its SortBy fields, as the group tree of the
	// model the adapter info describes; a level without detail is grouped on its group field.
	private DataFragment tableData(JetRptNewTable table, TableInfoImpl ti, IExpression condition) {
		DataSetRows rows = rows(table, condition);
		List<String> groups = new ArrayList<String>();
		for (WGroupModel m = ti.getGroupModel().getNext(); m != null; m = m.getNext())
			if (m.getGroupMetaData() != null && m.getGroupMetaData().getBLColumnName() != null)
				groups.add(m.getGroupMetaData().getBLColumnName());
		sort(table, rows, groups);

		List<Object[]> all = rows.getRows();
		WGroupImpl root = new WGroupImpl();
		boolean grouped = ti.getGroupModel().getDetailMetaDatas() == null;
		int from = grouped ? 0 : Math.max(ti.getCurRecordPosition() - 1, 0);
		int to = grouped ? all.size() : Math.min(all.size(), from + Math.max(ti.getRecordCount(), 0));
		fill(root, ti.getGroupModel(), rows, all.subList(Math.min(from, all.size()), Math.max(to, Math.min(from, all.size()))), from);
		TableDataModelImpl model = new TableDataModelImpl();
		model.setGroup(root);
		model.setTableInfo(ti);
		model.setTotalRecordCount(all.size());
		model.setNull(all.isEmpty());
		model.setReady(true);
		return model;
	}

	// Sorts a table's rows on the group fields given (each in its group's order), then on its SortBy fields.
	public static void sort(JetRptNewTable table, DataSetRows rows, List<String> groups) {
		List<int[]> sorts = new ArrayList<int[]>();
		for (String g : groups)
			sorts.add(new int[] { rows.column(g), groupOrder(table, g) });
		String sortBy = table.sortInfos.get();
		for (String s : sortBy == null ? new String[0] : sortBy.split(";")) {
			int c = s.lastIndexOf(':');
			sorts.add(new int[] { rows.column(s.substring(0, c)), Integer.parseInt(s.substring(c + 1)) });
		}
		int[] cols = new int[sorts.size()];
		boolean[] desc = new boolean[sorts.size()];
		for (int i = 0; i < cols.length; i++) {
			cols[i] = sorts.get(i)[0];
			desc[i] = sorts.get(i)[1] == 1;
			if (cols[i] < 0)
				throw new IllegalArgumentException("No column for sort " + sorts.get(i)[0]);
		}
		rows.sort(cols, desc);
	}

	// The id of a data container's group query, registered with the data service anew at each call: the rows of its
	// data set meeting its conditions, in the order of its groups (a table's) and sorts.
	private Integer groupQueryId(String rpt, String dcName) {
		JetRptObject dc = (JetRptObject) getReportSet().getReport(rpt).nameToObject(dcName);
		List<String> groups = new ArrayList<String>();
		if (dc instanceof JetRptNewTable)
			for (Object g : ((JetRptNewTable) dc).getGroups())
				groups.add(((jet.report.table.JetRptTableGroup) g).blColumnName.get());
		int id = dataService.registQuery(new jet.dataengine.api.query.JGroupQuery(() -> {
			DataSetRows rows = rows((jet.ireport.IDataContainer) dc, condition(rpt, dcName, dc));
			if (dc instanceof JetRptNewTable)
				sort((JetRptNewTable) dc, rows, groups);
			return rows;
		}, groups));
		Integer old = groupQueries.put(rpt + "/" + dcName, id);
		if (old != null)
			dataService.unregistQuery(old);
		return id;
	}

	private final Map<String, Integer> groupQueries = new HashMap<String, Integer>();

	// The order of a table's group on an element: descending when the group's SortType says so (1).
	private static int groupOrder(JetRptNewTable table, String blName) {
		for (Object g : table.getGroups())
			if (blName.equalsIgnoreCase(((jet.report.table.JetRptTableGroup) g).blColumnName.get()))
				return ((jet.report.table.JetRptTableGroup) g).sortType.get() == 1 ? 1 : 0;
		return 0;
	}

	// A chart's data: the distinct categories and series of its rows (meeting the condition), and per value
	// field and series the sum of the field's values of each category (a measure's own summary of them).
	private DataFragment chartData(JetRptChartPlatform chart, ChartInfo info, IExpression condition) {
		DataSetRows rows = rows((jet.ireport.IDataContainer) chart, condition);
		int cat = column(rows, info.getCategory()), ser = column(rows, info.getSeries());
		java.util.TreeSet<Object> cats = new java.util.TreeSet<Object>(DataSetRows::compareValues), sers = new java.util.TreeSet<Object>(DataSetRows::compareValues);
		for (Object[] r : rows.getRows()) {
			if (cat >= 0 && r[cat] != null)
				cats.add(r[cat]);
			if (ser >= 0 && r[ser] != null)
				sers.add(r[ser]);
		}
		List<Object> catList = new ArrayList<Object>(cats), serList = ser < 0 ? java.util.Collections.singletonList(null) : new ArrayList<Object>(sers);
		List cubes = new ArrayList();
		// the metas take the types of the values: the rows' types of category and series, decimal sums
		if (cat >= 0 && info.getCategory() instanceof WMetaDataImpl)
			((WMetaDataImpl) info.getCategory()).setSqlType(rows.getType(cat));
		if (ser >= 0 && info.getSeries() instanceof WMetaDataImpl)
			((WMetaDataImpl) info.getSeries()).setSqlType(rows.getType(ser));
		for (Object meta : info.getValues()) {
			if (meta instanceof WMetaDataImpl)
				((WMetaDataImpl) meta).setSqlType(Types.DECIMAL);
			int v = column(rows, (WMetaData) meta);
			List perSeries = new ArrayList();
			for (Object s : serList) {
				List<List<Object>> values = new ArrayList<List<Object>>();
				for (Object c : catList)
					values.add(new ArrayList<Object>());
				for (Object[] r : rows.getRows()) {
					int c = cat < 0 ? 0 : catList.indexOf(r[cat]);
					if (c >= 0 && (s == null || DataSetRows.compareValues(s, r[ser]) == 0) && r[v] != null)
						values.get(c).add(r[v]);
				}
				List cube = new ArrayList();
				for (List<Object> of : values) {
					final WDbValue value = of.isEmpty() ? value(null, Types.DECIMAL) : aggregate(rows.getFunction(v), of);
					cube.add(new jet.dataservice.api.adapter.chart.ChartValueObject() {
						public List getConditions() {
							return null;
						}

						public WDbValue getValue() {
							return value;
						}
					});
				}
				perSeries.add(cube);
			}
			cubes.add(perSeries);
		}
		jet.dataservice.impl.adapter.ChartDataModelImpl model = new jet.dataservice.impl.adapter.ChartDataModelImpl();
		model.setChartInfo(info);
		model.setCategories(values(catList, cat < 0 ? 0 : rows.getType(cat)));
		if (ser >= 0)
			model.setSeries(values(serList, rows.getType(ser)));
		model.setCubes(cubes);
		return model;
	}

	// A crosstab's data: its row and column headers (the distinct values of each level within the level above,
	// then the level's total where it has a total text) and, for each row leaf and column leaf, each summary's
	// aggregate (a measure's own) over the rows of both; a cell's depth on an axis is the number of levels its header fixes.
	private DataFragment crosstabData(jet.report.JetRptCTCrossTab ct, jet.dataservice.impl.adapter.CrosstabInfoImpl info, IExpression condition) {
		DataSetRows rows = rows(ct, condition);
		int[] rowCols = columns(rows, info.getRowMetas()), colCols = columns(rows, info.getColumnMetas());
		for (int c : concat(rowCols, colCols))
			if (c < 0)
				throw new IllegalArgumentException("A header of " + ct.getInstNameDirectly() + " has no column in its rows");
		List<jet.report.JetRptCTAggInfo> aggs = new ArrayList<jet.report.JetRptCTAggInfo>();
		for (Object o : ct.getChildren())
			if (o instanceof jet.report.JetRptCTAggInfo)
				aggs.add((jet.report.JetRptCTAggInfo) o);
		aggs.sort((a, b) -> a.index.get() - b.index.get());
		List<Object[]> rowLeaves = new ArrayList<Object[]>(), colLeaves = new ArrayList<Object[]>();
		List rowHeads = heads(rows, rows.getRows(), rowCols, 0, new ArrayList<Object>(), info.getRowTotalTexts(), info.isRowTotalOnTop(), rowLeaves);
		List colHeads = heads(rows, rows.getRows(), colCols, 0, new ArrayList<Object>(), info.getColumnTotalTexts(), info.isColumnTotalOnLeft(), colLeaves);
		Map aggMetas = new HashMap();
		List aggRows = new ArrayList();
		for (Object[] r : rowLeaves) {
			List cells = new ArrayList();
			for (Object[] c : colLeaves) {
				List<Object> rp = (List<Object>) r[1], cp = (List<Object>) c[1];
				List fields = new ArrayList();
				for (int i = 0; i < aggs.size(); i++) {
					int v = rows.column(aggs.get(i).getBasedField());
					if (v < 0)
						throw new IllegalArgumentException("No column " + aggs.get(i).getBasedField() + " in the rows of " + ct.getInstNameDirectly());
					List<Object> values = new ArrayList<Object>();
					for (Object[] row : rows.getRows())
						if (within(row, rowCols, rp) && within(row, colCols, cp) && row[v] != null)
							values.add(row[v]);
					com.mirevo.web.modules.component.client.data.CTAggFieldImpl f = new com.mirevo.web.modules.component.client.data.CTAggFieldImpl();
					f.setId(i);
					f.setValue(aggregate(rows.getFunction(v) != null ? rows.getFunction(v) : aggs.get(i).aggFunc.get(), values));
					fields.add(f);
				}
				com.mirevo.web.modules.component.client.data.CTAggCellImpl cell = new com.mirevo.web.modules.component.client.data.CTAggCellImpl();
				cell.setAggFields(fields);
				cell.setXDepth(cp.size());
				cell.setYDepth(rp.size());
				cell.setColumnTotal(cp.size() < colCols.length);
				cell.setRowTotal(rp.size() < rowCols.length);
				cell.setTotal(cp.size() < colCols.length || rp.size() < rowCols.length);
				cells.add(cell);
				aggMetas.put(rp.size() + "_" + cp.size(), info.getAggMetas());
			}
			com.mirevo.web.modules.component.client.data.CTAggRowImpl row = new com.mirevo.web.modules.component.client.data.CTAggRowImpl();
			row.setAggCells(cells);
			aggRows.add(row);
		}
		for (Object m : info.getAggMetas())
			if (m instanceof WMetaDataImpl)
				((WMetaDataImpl) m).setSqlType(Types.DECIMAL);
		jet.dataservice.impl.adapter.CrosstabDataModelImpl model = new jet.dataservice.impl.adapter.CrosstabDataModelImpl();
		model.setRowHeaderItems(rowHeads);
		model.setColHeaderItems(colHeads);
		model.setRowMetadatas(info.getRowMetas());
		model.setColMetadatas(info.getColumnMetas());
		model.setAggRows(aggRows);
		model.setAggMetadatas(aggMetas);
		model.setRowCount(rowLeaves.size());
		model.setColCount(colLeaves.size());
		model.setCrosstabInfo(info);
		model.setDepth2Pattern(new HashMap());
		model.setFinished(true);
		model.setNull(rows.getRows().isEmpty());
		return model;
	}

	// The header cells of one level among the rows of the path above it; each leaf (with its path) is added to leaves.
	// An axis without levels has no header cells and one leaf, all rows.
	private static List heads(DataSetRows rows, List<Object[]> all, int[] cols, int level, List<Object> path, List totals, boolean totalFirst, List<Object[]> leaves) {
		List cells = new ArrayList();
		if (cols.length == 0)
			leaves.add(new Object[] { null, path });
		if (level >= cols.length)
			return cells;
		String total = totals != null && level < totals.size() ? (String) totals.get(level) : null;
		if (total != null && totalFirst)
			cells.add(totalCell(total, path, leaves));
		java.util.TreeSet<Object> distinct = new java.util.TreeSet<Object>(DataSetRows::compareValues);
		for (Object[] r : all)
			if (within(r, cols, path) && r[cols[level]] != null)
				distinct.add(r[cols[level]]);
		for (Object v : distinct) {
			List<Object> p = new ArrayList<Object>(path);
			p.add(v);
			com.mirevo.web.modules.component.client.data.CTHeaderCellImpl cell = new com.mirevo.web.modules.component.client.data.CTHeaderCellImpl();
			cell.setValue(value(v, rows.getType(cols[level])));
			if (level + 1 < cols.length)
				cell.setChildHeaderCells(heads(rows, all, cols, level + 1, p, totals, totalFirst, leaves));
			else {
				cell.setIndex(leaves.size());
				leaves.add(new Object[] { cell, p });
			}
			cells.add(cell);
		}
		if (total != null && !totalFirst)
			cells.add(totalCell(total, path, leaves));
		return cells;
	}

	private static Object totalCell(String text, List<Object> path, List<Object[]> leaves) {
		com.mirevo.web.modules.component.client.data.CTHeaderCellImpl cell = new com.mirevo.web.modules.component.client.data.CTHeaderCellImpl();
		cell.setValue(value(text, Types.VARCHAR));
		cell.setTotal(true);
		cell.setIndex(leaves.size());
		leaves.add(new Object[] { cell, path });
		return cell;
	}

	private static int[] concat(int[] a, int[] b) {
		int[] c = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	// Whether a row has the path's values on the first levels.
	private static boolean within(Object[] row, int[] cols, List<Object> path) {
		for (int i = 0; i < path.size(); i++)
			if (DataSetRows.compareValues(row[cols[i]], path.get(i)) != 0)
				return false;
		return true;
	}

	// A summary function over values: Sum, Count, Average, Max or Min.
	private static WDbValue aggregate(String function, List<Object> values) {
		String f = function == null ? "Sum" : function;
		if (f.equalsIgnoreCase("Count"))
			return value(BigDecimal.valueOf(values.size()), Types.DECIMAL);
		if (values.isEmpty())
			return value(null, Types.DECIMAL);
		BigDecimal sum = BigDecimal.ZERO, max = null, min = null;
		for (Object o : values) {
			BigDecimal d = new BigDecimal(o.toString());
			sum = sum.add(d);
			max = max == null || d.compareTo(max) > 0 ? d : max;
			min = min == null || d.compareTo(min) < 0 ? d : min;
		}
		if (f.equalsIgnoreCase("Sum"))
			return value(sum, Types.DECIMAL);
		if (f.equalsIgnoreCase("Average") || f.equalsIgnoreCase("Avg"))
			return value(sum.divide(BigDecimal.valueOf(values.size()), java.math.MathContext.DECIMAL64), Types.DECIMAL);
		if (f.equalsIgnoreCase("Max"))
			return value(max, Types.DECIMAL);
		if (f.equalsIgnoreCase("Min"))
			return value(min, Types.DECIMAL);
		throw new IllegalArgumentException("Unknown summary function " + function);
	}

	// The rows of a data container's data set that meet the condition.
	private DataSetRows rows(jet.ireport.IDataContainer dc, IExpression condition) {
		DataSetRows rows;
		try {
			// the result set a runtime data source gives for the data set, if one does
			jet.rptservice.api.IDynamicQueryInfo given = env == null || env.getRuntimeQueryInfoProvider() == null ? null
					: env.getRuntimeQueryInfoProvider().getDynamicQueryInfo(dc.getBindedDataSet().getDataSourceName(), dc.getBindedDataSet().getQueryName());
			rows = DataSetRows.fetch(getUniverse(), dc.getBindedDataSet(), env == null ? null : env.getParamBuf(),
					given != null && given.getType() == 3 ? given.getResultSetProvider() : null);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		rows.getRows().removeIf(r -> !RowConditions.test(condition, n -> {
			int c = rows.column(n);
			if (c < 0)
				throw new IllegalArgumentException("No column " + n + " in the rows of " + ((JetRptObject) dc).getInstNameDirectly());
			return r[c];
		}));
		return rows;
	}

	// The row column of a chart field (by its element name), or -1 without the field.
	private static int column(DataSetRows rows, WMetaData meta) {
		if (meta == null || meta.getBLColumnName() == null)
			return -1;
		int c = rows.column(meta.getBLColumnName());
		if (c < 0)
			throw new IllegalArgumentException("No column " + meta.getBLColumnName() + " in the chart's rows");
		return c;
	}

	private static List values(List<Object> list, int sqlType) {
		List out = new ArrayList();
		for (Object v : list)
			out.add(value(v, sqlType));
		return out;
	}

	private static void fill(WGroupImpl g, WGroupModel model, DataSetRows rows, List<Object[]> part, int first) {
		g.setFirstPosInBlock(first);
		g.setLastPosInBlock(first + part.size() - 1);
		List details = model.getDetailMetaDatas();
		if (details != null || model.getNext() == null) {
			int[] idx = columns(rows, details);
			List records = new ArrayList();
			for (int r = 0; r < part.size(); r++) {
				WRecordImpl rec = new WRecordImpl();
				rec.setRecordIndex(first + r);
				rec.setPosInParentGroup(r);
				for (int i = 0; i < idx.length; i++)
					rec.addCell(value(idx[i] < 0 ? null : part.get(r)[idx[i]], ((WMetaData) details.get(i)).getSqlType()));
				records.add(rec);
			}
			g.setDetailRecords(records);
			g.setChildrenNumber(records.size());
			g.setLeafGroup(true);
			return;
		}
		WGroupModel sub = model.getNext();
		int c = rows.column(sub.getGroupMetaData().getBLColumnName());
		if (sub.getGroupMetaData() instanceof WMetaDataImpl && c >= 0)
			((WMetaDataImpl) sub.getGroupMetaData()).setSqlType(rows.getType(c));
		int start = 0, n = 0;
		for (int r = 1; r <= part.size(); r++) {
			if (r < part.size() && DataSetRows.compareValues(part.get(r)[c], part.get(start)[c]) == 0)
				continue;
			WGroupImpl sg = new WGroupImpl();
			sg.setGroupIndex(n++);
			sg.setGroupName(value(part.get(start)[c], rows.getType(c)));
			fill(sg, sub, rows, part.subList(start, r), first + start);
			g.addSubGroup(sg);
			start = r;
		}
		g.setChildrenNumber(n);
	}

	// The row column each meta shows (by its column name, else its business-view name); its SQL type is set.
	private static int[] columns(DataSetRows rows, List metas) {
		int[] idx = new int[metas == null ? 0 : metas.size()];
		for (int i = 0; i < idx.length; i++) {
			WMetaData m = (WMetaData) metas.get(i);
			idx[i] = rows.column(m.getColumnName());
			if (idx[i] < 0)
				idx[i] = rows.column(m.getBLColumnName());
			if (idx[i] >= 0 && m instanceof WMetaDataImpl)
				((WMetaDataImpl) m).setSqlType(rows.getType(idx[i]));
		}
		return idx;
	}

	private static WDbValue value(Object v, int sqlType) {
		WDbValueImpl d = new WDbValueImpl();
		if (v == null) {
			d.setIsNull(true);
			return d;
		}
		switch (sqlType) {
		case Types.BIGINT:
			d.setLong(((Number) v).longValue());
			break;
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT:
			d.setInt(((Number) v).intValue());
			break;
		case Types.DECIMAL:
		case Types.NUMERIC:
			d.setBigDecimal(v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString()));
			break;
		case Types.DOUBLE:
		case Types.FLOAT:
			d.setDouble(((Number) v).doubleValue());
			break;
		case Types.REAL:
			d.setFloat(((Number) v).floatValue());
			break;
		case Types.DATE:
			d.setDate(v instanceof java.sql.Date ? (java.sql.Date) v : new java.sql.Date(((java.util.Date) v).getTime()));
			break;
		case Types.TIME:
			d.setTime((java.sql.Time) v);
			break;
		case Types.TIMESTAMP:
			d.setTimestamp((java.sql.Timestamp) v);
			break;
		default:
			d.setString(v.toString());
		}
		return d;
	}

	// A value list of a filter control of a report on a column (the control's element when none is given).
	public int registFilterControlValueList(String string, String string2, String string3, boolean b, int i) {
		Object fc = getReportSet().getReport(string).nameToObject(string2);
		if (!(fc instanceof jet.report.JetRptFilterControl))
			throw new IllegalArgumentException("No filter control " + string2);
		int id = valueLists.size() + 1;
		valueLists.put(id, new String[] { string, string2, string3 != null ? string3 : ((jet.report.JetRptFilterControl) fc).blColumnName.get() });
		return id;
	}

	public void unregistFilterControlValueList(int i) {
	}
}

package com.mirevo.web.modules.component.service.util;

import com.mirevo.api.crd.QueryInformation;
import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.gmap.api.GeoProxy;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.DContainerInfo;
import com.mirevo.web.beans.DContainerInfoImpl;
import com.mirevo.web.beans.DataSourceDef;
import com.mirevo.web.beans.FieldDataResult;
import com.mirevo.web.beans.GMapDataResult;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.DynamicConnectionInfoImpl;
import com.mirevo.web.modules.component.service.DynamicQueryInfoImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.modules.resource.service.action.GetBVTreeAction;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.DataFormatter;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.query.DatabaseMetadataInfo;
import jet.dataservice.api.BVValLstInfo;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.ShareInfo;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.GMapDataModel;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.dataservice.api.adapter.WDbValue;
import jet.datasource.JRExternalQueryRunner;
import jet.formula.JetRptFormula;
import jet.ireport.IDataContainer;
import jet.ireport.IReport;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.onTheFlyFormula.compiler.OnTheFlyFormulaContainer;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.ContainerInfo;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.ISecurityProvider;
import jet.rptservice.api.ResultSetProvidor;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.server.api.dynamiccon.DynamicConnection;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.rptservice.util.ReportTools;
import jet.server.util.BVUtils;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JUnifiedBusinessView;
import jet.util.DbValueComparer;
import jet.util.nls.INLSMap;
import jet.util.nls.meta.MetaNLSKit;
import stubs.acl.Permission;

/**
 * Data helpers of the component service: business scopes and their nodes, display names, value
 * conversion, on-the-fly formulas and measures, data container lists and the resource trees the
 * client browses.
 */
public class DataKit {

	// ---------------------------------------------------------------- business scope and nodes

	/**
	 * The scope of the data set a data container is bound to, in the report holding it.
	 */
	public static Scope buildBusinessScope(JetUUniverse catalog, Object dataContainer) {
		DataSet dataSet = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet((IDataContainer) dataContainer);
		return new Scope(getReport((JetObject) dataContainer), catalog, dataSet.getQueryInfo());
	}

	/**
	 * The scope of a data source's query or business view in a report; a null resource type
	 * counts as 0.
	 */
	public static Scope buildBusinessScope(JetUUniverse catalog, IReport report, String dataSourceName, String queryName,
			String businessName, Integer resourceType) {
		return new Scope((JetRptReport) report, catalog, dataSourceName, queryName, businessName,
				resourceType == null ? 0 : resourceType.intValue());
	}

	private static JetRptReport getReport(JetObject object) {
		Object o = object;
		while (o != null && !(o instanceof JetRptReport))
			o = ((JetObject) o).getParent();
		return (JetRptReport) o;
	}

	/**
	 * The node of the scope with the given qualified display name, or null.
	 */
	public static BLNode getBLNode(Scope scope, String qualifiedDisplayName) {
		return scope.getBLNodeByQualifiedDisplayName(qualifiedDisplayName);
	}

	/**
	 * The node with the given qualified display name in the scope of a data set.
	 */
	public static BLNode getBLNode(JetUUniverse catalog, String qualifiedDisplayName, DataSet dataSet) {
		return new Scope(null, catalog, dataSet.getQueryInfo()).getBLNodeByQualifiedDisplayName(qualifiedDisplayName);
	}

	/**
	 * The mapping name of the column a node refers to; the name itself when the data set has no
	 * such node.
	 */
	public static String getMappingName(JetUUniverse catalog, String qualifiedDisplayName, DataSet dataSet) {
		BLNode node = getBLNode(catalog, qualifiedDisplayName, dataSet);
		return node == null ? qualifiedDisplayName : node.getRefMappingName();
	}

	/**
	 * The SQL type of a node: the scope's type for it, or, in a data source, the type of the
	 * column the node refers to.
	 */
	public static int getBLNodeSQLType(JetObject container, BLNode node) {
		if (container instanceof Scope)
			return ((Scope) container).getDataSqlType(node);
		JetUResourceEntity entity = ((JetUDatabase) container).getResourceByName(node.getRefMappingName());
		return entity == null ? Types.OTHER : entity.getColDesc().getSqlType();
	}

	/**
	 * The resource type of a node: formula, aggregation, group or a plain field (detail).
	 */
	public static int getResourceType(BLNode node) {
		if (node instanceof JetRptFlyFormula || node.getJetUFormula() != null)
			return ResourceTypes.FORMULA.intType();
		if (node instanceof JetRptFlyMeasure || node.getAggFunction() != null)
			return ResourceTypes.AGGREGATION.intType();
		if (node.getElementType() == 4)
			return ResourceTypes.DETAIL.intType();
		return ResourceTypes.GROUP.intType();
	}

	/**
	 * Name, mapping name, SQL type, precision and scale of a node, set on the atom.
	 */
	public static void buildColMeta(Atom atom, JetUDatabase database, BLNode node) {
		atom.setMappingName(node.getRefMappingName());
		atom.setQualifyDispName((String) node.getQualifyDisplayName());
		atom.setSqlType(getBLNodeSQLType(database, node));
		JetUResourceEntity entity = database.getResourceByName(node.getRefMappingName());
		if (entity != null) {
			atom.setPrecision(entity.getColDesc().precision);
			atom.setScale(entity.getColDesc().scale);
		}
	}

	// ---------------------------------------------------------------- display names

	/**
	 * The dynamic display names the server keeps for business view elements, keyed by qualified
	 * display name, for the user; null when there are none.
	 */
	public static Map getDyBVElementDisplayName(UserInfo user) {
		return ServiceContext.getInstance().getJRRptServer().getDynamicBVElementDisplayNameService()
				.getDynamicBVElementDisplayName(user.getUserID(), null);
	}

	/**
	 * A node's display name: its dynamic display name when there is one, translated through the
	 * metadata NLS table when one is given.
	 */
	public static String getNodeDispalyName(BLNode node, String dataSourceName, Map dynamicNames, INLSMap nlsMap) {
		String name = node.getDisplayName();
		Object dynamicName = dynamicNames == null ? null : dynamicNames.get(node.getQualifyDisplayName());
		if (dynamicName != null)
			name = dynamicName.toString();
		return getNLSString(name, nlsMap);
	}

	/**
	 * The text translated through the metadata NLS table; the text itself without a table.
	 */
	public static String getNLSString(String text, Object nlsMap) {
		return nlsMap == null ? text : (String) MetaNLSKit.getMetaDataNLS(text, nlsMap);
	}

	/**
	 * The user's business view preference, which orders the business view resources.
	 */
	public static Object getBVOrderType(UserInfo user) {
		try {
			return PreferenceKit.getUserPreference(user, "bv", null);
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
	}

	// ---------------------------------------------------------------- values

	public static boolean isDataLevel(int level) {
		return level == ComponentActionResult.LEVEL_DATA;
	}

	public static boolean isDateType(int sqlType) {
		return jet.dataservice.impl.adapter.DataKit.isDateTime(sqlType);
	}

	public static boolean isStringType(int sqlType) {
		switch (sqlType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.LONGNVARCHAR:
		case Types.CLOB:
			return true;
		default:
			return false;
		}
	}

	/**
	 * The value as the client's data models carry it.
	 */
	public static WDbValue createWDbValue(DbValue value) {
		return jet.dataservice.impl.adapter.DataKit.createWDbValue(value);
	}

	/**
	 * The text of a column's value as a value of the column's type.
	 */
	public static DbValue makeDbValue(String mappingName, String text, int sqlType, int precision, int scale, TimeZone timeZone) {
		return jet.webreport.service.DataKit.makeDbValue(sqlType, precision, scale, text, Locale.getDefault());
	}

	/**
	 * Matches a column's value to the given one.
	 */
	public static DbValueComparer makeDbValueComparer(String columnName, DbValue value) {
		DbValueComparer comparer = new DbValueComparer();
		comparer.columnName = columnName;
		comparer.value = value;
		return comparer;
	}

	/**
	 * The value's text as it is passed on in a link; dates are written in the locale's form.
	 */
	public static String changeToInStr(DbValue value, Locale locale) {
		if (value == null || value.isNull())
			return "";
		return isDateType(value.getSqlType()) ? formatDateValue(value.toString(), value.getSqlType(), null, locale, null)
				: value.toString();
	}

	/**
	 * The value text formatted with the pattern; date and time values in the time zone.
	 */
	public static String formatValue(int sqlType, int precision, int scale, String value, String pattern, Locale locale,
			TimeZone timeZone, String encoding) {
		if (isDateType(sqlType))
			return formatDateValue(value, sqlType, pattern, locale, timeZone);
		return jet.webreport.service.DataKit.formatValue(sqlType, precision, scale, value, pattern, locale, encoding);
	}

	/**
	 * A date, time or timestamp value text formatted with the pattern (the type's default pattern
	 * when null), in the time zone (the default one when null).
	 */
	public static String formatDateValue(String value, int sqlType, String pattern, Locale locale, TimeZone timeZone) {
		DbValue dbValue = jet.webreport.service.DataKit.makeDbValue(sqlType, 0, 0, value, locale);
		return DataFormatter.value2FormattedString(createWDbValue(dbValue), sqlType,
				pattern == null ? StringUtil.getDefaultFormatPattern(sqlType) : pattern, locale,
				timeZone == null ? TimeZone.getDefault() : timeZone);
	}

	// ---------------------------------------------------------------- data containers

	/**
	 * The instance names of the data containers of a report that run on a data set; null for an
	 * unknown report.
	 */
	public static Collection getAllDataContainerNames(RptSetDirectInfo rptSetInfo, String reportName) {
		ReportDirectInfo reportInfo = rptSetInfo.getReportDirectInfo(reportName);
		if (reportInfo == null)
			return null;
		List names = new ArrayList();
		for (Iterator it = reportInfo.getContainerDirectInfos().iterator(); it.hasNext();) {
			DataContainerDirectInfo dc = (DataContainerDirectInfo) it.next();
			if (dc.getDataSetType() != ContainerInfo.DATASET_UNKNOWN)
				names.add(dc.getInstName());
		}
		return names;
	}

	/**
	 * The data containers of a report that run on the given data source, query and business view
	 * of the given resource type.
	 */
	public static List<String> getAllDataContainerNamesWithQueryInfo(RptSetDirectInfo rptSetInfo, String reportName,
			String dataSourceName, String queryName, String businessName, int resourceType) {
		List<String> names = new ArrayList<String>();
		ReportDirectInfo reportInfo = rptSetInfo.getReportDirectInfo(reportName);
		if (reportInfo == null)
			return names;
		for (Iterator it = reportInfo.getContainerDirectInfos().iterator(); it.hasNext();) {
			DataContainerDirectInfo dc = (DataContainerDirectInfo) it.next();
			if (Objects.equals(dataSourceName, dc.getDataSourceName()) && Objects.equals(queryName, dc.getQueryName())
					&& Objects.equals(businessName, dc.getBLName()) && dc.getScopeType() == resourceType)
				names.add(dc.getInstName());
		}
		return names;
	}

	/**
	 * The components a refresh of the report re-runs: its data containers.
	 */
	public static List getAllRefreshComponents(RptSetDirectInfo rptSetInfo, String reportName) {
		Collection names = getAllDataContainerNames(rptSetInfo, reportName);
		return names == null ? new ArrayList() : (List) names;
	}

	/**
	 * One entry per data container of the report, holding the resources it uses.
	 */
	public static Collection getDataContainerInfos(JetUUniverse catalog, RptSetDirectInfo rptSetInfo, String rptSetPath,
			String reportName, UserInfo user, Map extParams) {
		List infos = new ArrayList();
		Collection names = getAllDataContainerNames(rptSetInfo, reportName);
		if (names == null)
			return infos;
		for (Iterator it = names.iterator(); it.hasNext();) {
			String name = (String) it.next();
			DContainerInfoImpl info = new DContainerInfoImpl(name, name);
			info.setUsedDataResource(getComponentUsedResource(catalog, rptSetInfo, extParams, reportName, name, user));
			infos.add(info);
		}
		return infos;
	}

	/**
	 * Refreshes the resources a data container uses after its report set changed.
	 */
	public static void updateDataContainerInfo(DContainerInfoImpl info, JetUUniverse catalog, JetRptReportSet rptSet,
			UserInfo user, Map extParams) {
		JetObject dc = rptSet.getCurReport().nameToObject(info.getInstName());
		if (dc instanceof IDataContainer)
			info.setUsedDataResource(buildUsedResource(buildBusinessScope(catalog, dc), dc, user));
	}

	/**
	 * The entry of the report body, with the resources of the data set the body runs on.
	 */
	public static DContainerInfo getReportBodyDCInfo(WebReport webReport, UserInfo user, StructureJetEngine engine) {
		JetRptReport report = webReport.getJetRptSet().getCurReport();
		JetObject body = report.getRptBody();
		DContainerInfoImpl info = new DContainerInfoImpl(body.getInstName(), body.getInstName());
		if (body instanceof IDataContainer && ((IDataContainer) body).getBindedDataSet() != null)
			info.setUsedDataResource(buildUsedResource(buildBusinessScope(webReport.getCatalog(), body), body, user));
		return info;
	}

	// ---------------------------------------------------------------- resource trees

	/**
	 * The resources a component of a report uses, as a tree under a node named after it.
	 */
	public static JNodeImpl getComponentUsedResource(JetUUniverse catalog, RptSetDirectInfo rptSetInfo, Object extParams,
			String reportName, String componentName, Object user) {
		JetRptReport report = rptSetInfo.getReportSet().getReport(reportName);
		JetObject component = report == null ? null : report.nameToObject(componentName);
		if (!(component instanceof IDataContainer)) {
			return new JNodeImpl(ResourceTypes.COMPONENT.intType(), componentName);
		}
		return buildUsedResource(buildBusinessScope(catalog, component), component, (UserInfo) user);
	}

	/**
	 * As getComponentUsedResource, which lists no parameter nodes.
	 */
	public static JNode getComponentUsedResourceWithoutParams(JetUUniverse catalog, RptSetDirectInfo rptSetInfo,
			Object extParams, String reportName, String componentName, UserInfo user) {
		return getComponentUsedResource(catalog, rptSetInfo, extParams, reportName, componentName, user);
	}

	/**
	 * All resources a component of a report can use: the business view of its data set.
	 */
	public static JNode getComponentResource(JetUUniverse catalog, RptSetDirectInfo rptSetInfo, String reportName,
			String componentName, UserInfo user) {
		return getComponentUsedResource(catalog, rptSetInfo, null, reportName, componentName, user);
	}

	private static JNodeImpl buildUsedResource(Scope scope, JetObject component, UserInfo user) {
		JNodeImpl root = new JNodeImpl(ResourceTypes.COMPONENT.intType(), component.getInstName());
		// the display rounding mode of the component's data source, as its values are shown
		JetUDatabase db = scope.getCatalog() == null ? null : scope.getCatalog().getDatabase(scope.getDataSourceName());
		if (db != null)
			root.setAttribute("DRMode", String.valueOf(db.getDisplayRoundingMode()));
		JUnifiedBusinessView view = scope.getBusinessView();
		if (view != null) {
			JNodeImpl bv = new JNodeImpl(ResourceTypes.BUSINESS.intType(), scope.getBVName());
			bv.setDispName(view.getDisplayName());
			addNodes(bv, view.getBLChildren(), scope.getDataSourceName(), getDyBVElementDisplayName(user), null);
			root.insertChild(bv);
		}
		JNodeImpl formulas = new JNodeImpl(ResourceTypes.FORMULASET.intType(), "formulas");
		for (Iterator it = getFlyFormulas(scope).iterator(); it.hasNext();) {
			JetRptFlyFormula f = (JetRptFlyFormula) it.next();
			JNodeImpl node = new JNodeImpl(ResourceTypes.FORMULA.intType(), (String) f.getQualifyDisplayName());
			node.setDispName(f.getDisplayName());
			formulas.insertChild(node);
		}
		root.insertChild(formulas);
		return root;
	}

	/**
	 * One node per business node, with its display name and type, and its children below it.
	 */
	private static void addNodes(JNodeImpl parent, BLNode[] nodes, String dataSourceName, Map dynamicNames, INLSMap nlsMap) {
		addNodes(parent, nodes, dataSourceName, dynamicNames, nlsMap, null, null);
	}

	/**
	 * With a database and a business view name, each element's node also carries its column
	 * meta and the key the report's resource map finds it by (data source, view, name).
	 */
	private static void addNodes(JNodeImpl parent, BLNode[] nodes, String dataSourceName, Map dynamicNames, INLSMap nlsMap,
			JetUDatabase db, String bvName) {
		for (int i = 0; nodes != null && i < nodes.length; i++) {
			BLNode n = nodes[i];
			JNodeImpl node = new JNodeImpl(n.getBLChildren() != null && n.getBLChildren().length > 0
					? ResourceTypes.CATEGORY.intType() : getResourceType(n), (String) n.getQualifyDisplayName());
			node.setDispName(getNodeDispalyName(n, dataSourceName, dynamicNames, nlsMap));
			node.setMappingName(n.getRefMappingName());
			if (db != null && node.getType() != ResourceTypes.CATEGORY.intType()) {
				buildColMeta(node, db, n);
				node.setAttribute(JNodeImpl.KEY, JNodeImpl.buildNodeKey(dataSourceName, bvName, node.getInstName(), new StringBuilder()));
			}
			addNodes(node, n.getBLChildren(), dataSourceName, dynamicNames, nlsMap, db, bvName);
			parent.insertChild(node);
		}
	}

	/**
	 * The nodes of a business view under root, each named by its qualified display name.
	 */
	public static void buildBVNodes(JetUUniverse catalog, Object report, JetUDatabase database, JNodeImpl root,
			String dataSourceName, String queryName, String businessName, BLNode[] nodes, Object scope, UserInfo user,
			Permission permission, boolean withFormulas, Object extParams, INLSMap nlsMap) {
		addNodes(root, nodes, dataSourceName, getDyBVElementDisplayName(user), nlsMap);
	}

	/**
	 * The calculated nodes of a business view under root: the formulas and aggregations among
	 * nodes, and the report's on-the-fly formulas of the view. Their names are added to
	 * calculatedNames.
	 */
	public static void buildCalculatedNodes(JetUUniverse catalog, JetRptReport report, JetUDatabase database, JNodeImpl root,
			String dataSourceName, String businessName, BLNode[] nodes, Object scope, UserInfo user, boolean withFormulas,
			Vector calculatedNames) {
		Map dynamicNames = getDyBVElementDisplayName(user);
		for (int i = 0; nodes != null && i < nodes.length; i++) {
			int type = getResourceType(nodes[i]);
			if (type != ResourceTypes.FORMULA.intType() && type != ResourceTypes.AGGREGATION.intType())
				continue;
			JNodeImpl node = new JNodeImpl(type, (String) nodes[i].getQualifyDisplayName());
			node.setDispName(getNodeDispalyName(nodes[i], dataSourceName, dynamicNames, null));
			root.insertChild(node);
			if (calculatedNames != null)
				calculatedNames.add(nodes[i].getQualifyDisplayName());
		}
	}

	/**
	 * The parameters of a data source, under a parameters node; names in exclude are left out.
	 */
	public static JNode buildParameterNodes(JetUUniverse catalog, JetRptReport report, String dataSourceName,
			Set<String> exclude, Object extParams, boolean withGlobal) {
		JNodeImpl root = new JNodeImpl(ResourceTypes.PARAMETERS.intType(), "parameters");
		Vector params = catalog.getParameters(dataSourceName);
		for (int i = 0; params != null && i < params.size(); i++) {
			JetUParameter p = (JetUParameter) params.get(i);
			String name = p.getResourceName();
			if (exclude != null && exclude.contains(name))
				continue;
			JNodeImpl node = new JNodeImpl(ResourceTypes.PARAMETER.intType(), name);
			node.setDispName(name);
			root.insertChild(node);
		}
		return root;
	}

	/**
	 * The report's on-the-fly formulas of a scope, under root (a new folder node when root is
	 * null).
	 */
	public static JNode getReportDynamicResourceWithRoot(Scope scope, Object root, boolean withMeasures, Object extParams) {
		JNodeImpl node = root == null ? new JNodeImpl(ResourceTypes.DYNAMIC.intType(), "dynamic") : (JNodeImpl) root;
		for (Iterator it = getFlyFormulas(scope).iterator(); it.hasNext();) {
			JetRptFlyFormula f = (JetRptFlyFormula) it.next();
			JNodeImpl child = new JNodeImpl(ResourceTypes.FORMULA.intType(), (String) f.getQualifyDisplayName());
			child.setDispName(f.getDisplayName());
			child.setInstName(f.getInstName());
			node.insertChild(child);
		}
		return node;
	}

	/**
	 * The business views of every data source of the catalog, one node per data source.
	 */
	public static JNode getReportResource(JetUUniverse catalog, JetRptReport report, int resourceType, UserInfo user) {
		JNodeImpl root = new JNodeImpl(ResourceTypes.CATALOG.intType(), catalog.getInstName());
		Vector databases = catalog.getAllDatabases();
		Map dynamicNames = getDyBVElementDisplayName(user);
		for (int i = 0; databases != null && i < databases.size(); i++) {
			JetUDatabase db = (JetUDatabase) databases.get(i);
			JNodeImpl dsNode = new JNodeImpl(ResourceTypes.DATASOURCE.intType(), db.getResourceName());
			Vector bvs = db.getBvs();
			for (int j = 0; bvs != null && j < bvs.size(); j++) {
				JUnifiedBusinessView bv = (JUnifiedBusinessView) bvs.get(j);
				JNodeImpl bvNode = new JNodeImpl(ResourceTypes.BUSINESS.intType(), (String) bv.getQualifyDisplayName());
				bvNode.setDispName(bv.getDisplayName());
				addNodes(bvNode, bv.getBLChildren(), db.getResourceName(), dynamicNames, null, db, bvNode.getInstName());
				dsNode.insertChild(bvNode);
			}
			root.insertChild(dsNode);
		}
		return root;
	}

	/**
	 * The nodes of one business view of a data source.
	 */
	public static Object getResourceList(JetUUniverse catalog, JetRptReport report, String dataSourceName, String queryName,
			String businessName, UserInfo user, Permission permission, int treeType, int[] fieldTypes) {
		JNodeImpl root = new JNodeImpl(ResourceTypes.BUSINESS.intType(), businessName);
		JUnifiedBusinessView view = catalog.getBV(dataSourceName, businessName);
		if (view != null)
			addNodes(root, view.getBLChildren(), dataSourceName, getDyBVElementDisplayName(user), null);
		return root;
	}

	/**
	 * The business views of every data source, under root.
	 */
	public static void fillCatalogBVs(JNodeImpl root, JetUUniverse catalog, int resourceType, UserInfo user,
			Permission permission, GetBVTreeAction action) {
		JNode res = getReportResource(catalog, null, resourceType, user);
		for (Iterator it = res.getChildren().iterator(); it.hasNext();)
			root.insertChild((JNode) it.next());
	}

	/**
	 * The hierarchies of the catalog's business views.
	 */
	public static List getHierarchyInfo(JetUUniverse catalog, UserInfo user, int resourceType) {
		List infos = new ArrayList();
		Vector databases = catalog.getAllDatabases();
		for (int i = 0; databases != null && i < databases.size(); i++) {
			Vector bvs = ((JetUDatabase) databases.get(i)).getBvs();
			for (int j = 0; bvs != null && j < bvs.size(); j++) {
				Object[] hierarchies = ((JUnifiedBusinessView) bvs.get(j)).getHierarchies(null);
				for (int k = 0; hierarchies != null && k < hierarchies.length; k++)
					infos.add(hierarchies[k]);
			}
		}
		return infos;
	}

	// ---------------------------------------------------------------- on-the-fly formulas and measures

	private static OnTheFlyFormulaMeasureLogic flyLogic() {
		return ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
	}

	public static String getFlyResourceKey(String dataSourceName, String queryName, String businessName) {
		return (businessName == null || businessName.length() == 0) ? queryName : businessName;
	}

	public static List getFlyFormulas(Scope scope) {
		List formulas = flyLogic().getJetRptFlyFormulaList(scope);
		return formulas == null ? new ArrayList() : formulas;
	}

	public static FlyFormulaInfo getFlyFormulaInfo(JetRptFlyFormula formula, Scope scope) {
		return new FlyFormulaInfo(scope.getBVName(), formula.getInstName(), formula.getDisplayName(),
				formula.getFormulaExpression(), formula.getUseType());
	}

	public static FlyMeasureInfo getFlyMeasureInfo(JetRptFlyMeasure measure, Scope scope) {
		return ReportTools.getFlyMeasureInfo(measure, scope);
	}

	/**
	 * A formula display name must not be blank; otherwise the reason is appended to message.
	 */
	public static boolean checkDynamicResouceName(String name, StringBuffer message) {
		if (name == null || name.trim().length() == 0) {
			message.append("The name is empty.");
			return false;
		}
		return true;
	}

	/**
	 * Compiles the expression in the scope; a grammar error is thrown as a WRException.
	 */
	public static boolean checkDynamicResourceGrammar(Scope scope, String expression, String name, ResourceStore store) {
		try {
			flyLogic().checkOnTheFlyFormulaGrammar(scope, expression, name, store);
			return true;
		} catch (RuntimeException e) {
			throw e instanceof WRException ? (WRException) e : new WRException(524312, e);
		}
	}

	/**
	 * As checkDynamicResourceGrammar, giving the formula the expression compiles to.
	 */
	public static JetRptFormula checkDynamicResourceGrammarWithFormula(Scope scope, String expression, String name,
			ResourceStore store) {
		checkDynamicResourceGrammar(scope, expression, name, store);
		return new JetRptFormula(name, expression, new OnTheFlyFormulaContainer(scope, true));
	}

	public static FlyFormulaInfo insertDynamicFormula(Scope scope, String displayName, String expression, int useType,
			ResourceStore store) {
		JetRptFlyFormula formula = (JetRptFlyFormula) flyLogic().addOnTheFlyFormula(scope, displayName, expression,
				Integer.valueOf(useType), store);
		return getFlyFormulaInfo(formula, scope);
	}

	public static FlyFormulaInfo updateDynamicFormula(Scope scope, String instName, String displayName, String expression,
			int useType, ResourceStore store) {
		JetRptFlyFormula formula = (JetRptFlyFormula) flyLogic().modifyOnTheFlyFormula(scope, instName, displayName,
				expression, Integer.valueOf(useType), store);
		return getFlyFormulaInfo(formula, scope);
	}

	public static FlyMeasureInfo insertDynamicMeasure(Scope scope, String displayName, String basedName, String aggFunction,
			ResourceStore store) {
		return getFlyMeasureInfo(flyLogic().addOnTheFlyMeasure(scope, displayName, basedName, aggFunction, store), scope);
	}

	public static FlyMeasureInfo updateDynamicMeasure(Scope scope, String instName, String displayName, String basedName,
			String aggFunction, ResourceStore store) {
		return getFlyMeasureInfo(flyLogic().modifyOnTheFlyMeasure(scope, instName, displayName, basedName, aggFunction, store),
				scope);
	}

	public static boolean deleteDynamicFormula(Scope scope, String instName, String userName) {
		flyLogic().delOnTheFlyFormula(scope, instName, scope.getCatalog().getResourceStore());
		return true;
	}

	public static boolean deleteDynamicMeasure(Scope scope, String instName, String userName) {
		flyLogic().delOnTheFlyMeasure(scope, instName, scope.getCatalog().getResourceStore());
		return true;
	}

	/**
	 * Parameters made on the fly are formulas of the scope, so they are removed the same way.
	 */
	public static boolean deleteDynamicParameter(Scope scope, String name, String userName) {
		return deleteDynamicFormula(scope, name, userName);
	}

	// ---------------------------------------------------------------- field values

	/**
	 * The values of the adapter's column in a data source's business view, read through the data
	 * service with the report's parameter values.
	 */
	public static ValuesDataModel getColumnValues(AbStructuredEngine engine, JDataService dataService, WebReport webReport,
			String dataSourceName, String businessName, AdapterInfo adapterInfo) {
		CatalogKey catalogKey = webReport.getCatalogID();
		JUnifiedBusinessView view = webReport.getCatalog().getBV(dataSourceName, businessName);
		String queryName = view == null ? null : view.getQuery().getResourceName();
		QueryInformation query = new QueryInformation(catalogKey, queryName, 1, dataSourceName, engine.getParamBuf(),
				engine.getLocale());
		query.setBV(true);
		query.setBVName(businessName);
		ShareInfo share = new ShareInfo(catalogKey, engine.getUserName(), String.valueOf(engine.getID()), engine.getRptSetId(),
				businessName, dataSourceName, queryName);
		String column = adapterInfo.getProperties().getProperty("column");
		BVValLstInfo valueList = new BVValLstInfo(new String[] { column.toUpperCase() }, new int[] { 0 });
		return (ValuesDataModel) dataService.getBVFCValueList(query, share, valueList, adapterInfo, new HashSet());
	}

	/**
	 * The value of a system field (page number, date and the like) of the current report.
	 */
	public static FieldDataResult getSystemFieldValue(String fieldName, AbStructuredEngine engine) {
		DbValue value = engine.getJetEngine().getSystemFieldValue(engine.getCurrentReportSheet(), fieldName);
		return new FieldDataResult(value == null ? null : createWDbValue(value), value == null ? Types.NULL : value.getSqlType(),
				null);
	}

	/**
	 * The values of the system fields a component shows, keyed by field type.
	 */
	public static Object getSystemFields(String componentName, AbStructuredEngine engine) {
		return engine.getJetEngine().getSystemFieldValues(engine.getCurrentReportSheet(), componentName);
	}

	/**
	 * The current value of a parameter field, from the engine's parameter values.
	 */
	public static FieldDataResult getParamFieldValue(String fieldName, WebReport webReport, Map paramValues, UserInfo user) {
		Object value = paramValues == null ? null : paramValues.get(fieldName);
		if (value instanceof DbValue)
			return new FieldDataResult(createWDbValue((DbValue) value), ((DbValue) value).getSqlType(), null);
		return new FieldDataResult(null, Types.VARCHAR, null);
	}

	// ---------------------------------------------------------------- connections and security

	/**
	 * The data source bound in JNDI under the name.
	 */
	public static DataSource getJNDIDataSource(String jndiName) {
		try {
			return (DataSource) new InitialContext().lookup(jndiName);
		} catch (NamingException e) {
			throw new WRException(458754, e);
		}
	}

	/**
	 * The query a data source definition hands over: a result set, an external query runner or a
	 * result set provider, passed in the parameters under the definition's key.
	 */
	public static IDynamicQueryInfo getDynamicQueryInfo(DataSourceDef def, Map params) {
		Object o = params.get(def.getKey());
		switch (def.getType()) {
		case DataSourceDef.DB_OBJECT_RESULTSET:
			return o == null ? null : new DynamicQueryInfoImpl((ResultSet) o);
		case DataSourceDef.DB_OBJECT_EXTERNAL_RUNNER:
			return o == null ? null : new DynamicQueryInfoImpl((JRExternalQueryRunner) o);
		case DataSourceDef.DB_OBJECT_RST_PROVIDER:
			return o == null ? null : new DynamicQueryInfoImpl((ResultSetProvidor) o);
		default:
			return null;
		}
	}

	/**
	 * The database metadata a connection provider of the definition gives; null otherwise, so
	 * the default metadata is used.
	 */
	public static DatabaseMetadataInfo getDatabaseMetaDataInfo(DataSourceDef def, Map params) {
		if (def.getType() != DataSourceDef.DB_OBJECT_CONNECTION_PROVIDER)
			return null;
		ConnectionInfoProvider provider = (ConnectionInfoProvider) params.get(def.getKey());
		try {
			return provider == null ? null : (DatabaseMetadataInfo) provider.getDatabaseMetadataInfo(def.getConnection());
		} catch (RemoteException e) {
			throw new WRException(262164, e);
		}
	}

	/**
	 * The connection settings of a dynamic connection.
	 */
	public static Object getDynamicConnectionInfo(DynamicConnection connection) {
		return new DynamicConnectionInfoImpl(connection.getJdbcDriver(), connection.getURL(), connection.getDatabaseUser(),
				connection.getDatabasePassword());
	}

	/**
	 * The security provider the server keeps for a user's catalog and security file.
	 */
	public static ISecurityProvider getISecurityProvider(String userId, String catalogName, String securityFile) {
		return BVUtils.makeSecurityProvider(userId, catalogName, securityFile);
	}

	// ---------------------------------------------------------------- maps

	/**
	 * The map's data for the client. The model carries only the map's settings, so the result
	 * holds no markers; the client places the data by the dictionary itself.
	 */
	public static GMapDataResult mergeGMapData(GMapDataModel model, GeoProxy geoProxy, String catalogFilePath) {
		return new GMapDataResult();
	}
}

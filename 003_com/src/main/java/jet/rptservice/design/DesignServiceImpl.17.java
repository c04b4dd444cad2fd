package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.controls.JetObject;
import jet.controls.QueryInfoImpl;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportBody;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.IDataResultInfo;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.DataHelper;
import jet.rptservice.design.validation.ParseDHTMLActionParameterTool;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.KeyDataSourceQuery;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JUnifiedBusinessView;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.ScheduleTools;

/**
 * Implements of DesignService.
 *
 */
public class DesignServiceImpl implements DesignService {

	private final int ALIGNMENT_HOR_STR_NAMES = 0;
	/**
	 * Keyed by report-set id. The values are read as JREngine everywhere in this class.
	 */
	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();

	/**
	 * Walks up the parent chain. A JetRptReportBody ends the walk with false. Under a
	 * JetRptPagePanel, any page start or page end among its referenced objects gives true.
	 * Elsewhere, only a JetRptPageStart placed before curObj among its siblings gives true. If
	 * curObj is not among the siblings, indexOf gives -1 and nothing is checked. Recursion ends
	 * only at a report body or on a match.
	 */
	private boolean exportToHtml(JetObject curObj) {
		if (curObj instanceof JetRptReportBody)
			return false;

		JetObject parent = (JetObject) curObj.getParent();
		if (parent instanceof JetRptPagePanel) {
			Vector children = ((JetRptPagePanel) parent).getRefObjects();
			for (int i = 0; children != null && i < children.size(); i++) {
				Object child = children.elementAt(i);
				if (child instanceof JetRptPageStart ||
					child instanceof JetRptPageEnd) {
					return true;
				}
			}
		}
		else {
			Vector children = parent.getChildren();
			int index = children.indexOf(curObj);
			for (int i = 0; i < index; i++) {
				if (children.elementAt(i) instanceof
					JetRptPageStart) {
					return true;
				}
			}
		}

		return exportToHtml(parent);
	}

	/**
	 * A null universe or dataSet gives null without building a Scope.
	 */
	private BLNode exportToPDF(JetUUniverse universe, JetRptReport rptReport, DataSet dataSet, String refQualifyDisplayName) {
		if (universe == null || dataSet == null) {
			return null;
		}
		else {
			Scope scope = new Scope(universe, rptReport, dataSet);
			BLNode blNode = scope.getBLNodeByQualifiedDisplayName(refQualifyDisplayName);
			return blNode;
		}
	}

	/**
	 * Same lookup as exportToPDF, with the same null handling.
	 */
	private BLNode exportToPS(JetUUniverse universe, JetRptReport report, DataSet dataSet, String dataElementName) {
		if (universe == null || dataSet == null)
			return null;

		Scope scope = new Scope(universe, report, dataSet);
		BLNode node = scope.getBLNodeByQualifiedDisplayName(dataElementName);
		return node;
	}

	/**
	 * There is no null guard here, and getValueList passes a null report.
	 */
	private BLNode exportToRtf(JetRptReport report, JetUUniverse universe, QueryInfo query, String fieldBlName) {
		Scope scope = new Scope(report, universe, query);
		return scope.getBLNodeByQualifiedDisplayName(fieldBlName);
	}

	/**
	 * Unknown report-set ids are logged when error level 2 is enabled and then thrown as 250001.
	 */
	public BLNode getRefDataElement(String rptSetId, String rptName, String componentName, String refQualifyDisplayName, String keyword) throws JRScheduleException {
		JREngine rptEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		if (rptEngine == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250001, new String[] {rptSetId}, null);
			if (JRLog.isError(2)) {
				JRLog.error(2, 86017, new String[] {rptSetId}, ex);
			}
			throw ex;
		}
		JetUUniverse universe = rptEngine.getRptSetEngine().getUniverse();
		JetRptReport report = continueRunForFilterControl(contains(rptSetId, rptName), keyword).getReportView();
		DataSet dataSet = ReportTools.getDataSet((JetRptObject) report.nameToObject(componentName));
		return exportToPDF(universe, report, dataSet, refQualifyDisplayName);
	}

    /**
     * Plain holder for the four data source fields, exposed through IDataSourceInfo. The fields
     * are set only through the private setters.
     */
    private class DataSourceInfo implements IDataSourceInfo {

		private int SEDU;
		private String append;
		private String equals;
		private String getBLName;

		private void SEDU(int type) {
			this.SEDU = type;
		}
		private void append(String dsName) {
			this.append = dsName;
		}
		private void equals(String qName) {
			this.equals = qName;
		}

		private void getBLName(String blName) {
			this.getBLName = blName;
		}

		public String getDataSourceName() {
			return append;
		}
		public String getQueryName() {
			return equals;
		}
		public String getBLName() {
			return getBLName;
		}
		public int getDataResourceType() {
			return SEDU;
		}

		/**
		 * Equal only when all four fields match. The three names are compared with String.equals,
		 * so they must be set before comparing.
		 */
		public boolean equals(Object obj) {
			if (!(obj instanceof DataSourceInfo)) {
				return false;
			}
			DataSourceInfo target = (DataSourceInfo)obj;
			return this.getDataSourceName().equals(target.getDataSourceName()) &&
				this.getQueryName().equals(target.getQueryName()) &&
				this.getBLName().equals(target.getBLName()) &&
				this.getDataResourceType() == target.getDataResourceType();
		}
		public String toString() {
			return "datasoucename:" + append +
				", queryname:" + equals +
				", blname:" + getBLName +
				", dataresourcetype: " + SEDU;
		}
    }

    /**
     * The call is traced at level 6 before it is passed on to ParseDHTMLActionParameterTool.
     */
    private IDataSourceInfo exportToText(JetUUniverse universe, String datasetBlName) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getDataSourceInfo()..., univ: " + universe + " datasetBlName: " + datasetBlName);
		}
           return new ParseDHTMLActionParameterTool().getDataSourceInfo(universe, datasetBlName);
	}

	/**
	 * Builds the interaction parameters for the current report of the set. All non-group entries
	 * come first, then all group-by entries. Each list is deduplicated on its own, so one name can
	 * appear in both. Returns null when no target component name is found or the component has no
	 * data container.
	 */
	private InteractionParameterInfo[] exportToXML(String rptSetId, int interactionType, Hashtable ruleParams)
			throws JRScheduleException {
		JREngine rptEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		JRptSetEngine rptSetEngine = rptEngine.getRptSetEngine();
		ReportViewCenter originRptCenter = contains(rptSetId, rptSetEngine.getReportSet().getCurReportId());
		String keyword = (String) ruleParams.get("engine_keyword");
		ReportViewCenter rvCenter = continueRunForFilterControl(originRptCenter, keyword);
		JetRptReport report = rvCenter.getReportView();
		JetUUniverse universe = rptSetEngine.getUniverse();
		IDataSourceInfo dataSourceInfo = (IDataSourceInfo) ruleParams.get("datasource_info");
		// A data source info passed in ruleParams wins. Without one, the BL name is taken from
		// "dhtml_view" and, failing that, from "bl_name".
		if (dataSourceInfo == null) {
			String dataSetBLName = (String) ruleParams.get("dhtml_view");
			if (dataSetBLName == null)
				dataSetBLName = (String) ruleParams.get("bl_name");
			dataSourceInfo = exportToText(universe, dataSetBLName);
		}

		String dataSourceName = null;
		String queryName = null;
		List currentGroupNames;
		List currentCriNames;
		List upGroupNames;
		List upCriNames;

		Object[] objs = new ParseDHTMLActionParameterTool().getActionRscNamesForAddParameter(interactionType, ruleParams, report, universe);
		currentGroupNames = (List) objs[0];
		currentCriNames = (List) objs[1];
		upGroupNames = (List) objs[2];
		upCriNames = (List) objs[3];
		String fileName = (String) objs[4];
		if (fileName == null)
		    return null;
		JetObject rptObject = report.nameToObject(fileName);
		IDataContainer dataContainer = ReportTools.getDataContainer(rptObject, true);
		if (dataContainer == null) {
			return null;
		}
		QueryInfo queryInfo = null;
		DataSet dataSet = null;
		if (dataSourceInfo != null) {
			String div = "";
			dataSourceName = dataSourceInfo.getDataSourceName();
			queryName = dataSourceInfo.getQueryName();
			queryInfo = new QueryInfoImpl(div, dataSourceName, dataSourceInfo.getQueryName(), dataSourceInfo.getBLName(), dataSourceInfo.getDataResourceType());
		}
		else {
			dataSet = ReportTools.getDataSet(rptObject);
			if (dataSet == null) {
				return null;
			}

			dataSourceName = dataSet.getDataSourceName();
			queryName = dataSet.getQueryName();
			queryInfo = dataSet.getQueryInfo();
		}
		// When a key data source query is available, its name replaces the query name used for the
		// parameter lookups. queryInfo itself keeps the original.
		KeyDataSourceQuery keyQuery = ScheduleTools.getAvailableKeyDataSourceQuery(queryInfo, universe);
		if (keyQuery != null) {
			queryName = keyQuery.getQueryName();
		}
		else if (JRLog.isTrace(4))
			JRLog.trace(4, "note: can't get KeyDataSourceQuery.");

		// get query params from universe
		String[] queryParams = ResourceTool.getQueryParamNames(universe, dataSourceName, queryName);
		Vector parameters = ResourceTool.getParameterNames(universe, dataSourceName, queryName, 2, new Vector<String>(currentCriNames), false);
		if (queryParams != null)
		{
			// Query parameters are added after the criteria names. Ones already present are
			// skipped, so the first occurrence keeps its position.
			for (int i=0; i<queryParams.length; i++)
			{
				if (parameters.contains(queryParams[i]))
					continue;
				parameters.add(queryParams[i]);
			}
		}
		Vector crisInDHTMLCombine = ResourceTool.getParameterNames(universe, dataSourceName, queryName, 2, new Vector<String>(upCriNames), true);
		if (crisInDHTMLCombine != null)
		{
			for (Object next : crisInDHTMLCombine)
			{
				if (parameters.contains(next))
					continue;
				parameters.add(next);
			}
		}
		ArrayList resultArr = new ArrayList();
		for (int i=0; i<parameters.size(); i++)
		{
			String parameterName = (String)parameters.get(i);
			InteractionParameterInfo info = new InteractionParameterInfo(parameterName);
			info.setDataSourceName(dataSourceName);
			info.setQueryName(queryName);
			info.setGroupBy(false);
			resultArr.add(info);
		}
		Vector groupByParams = ResourceTool.getParameterNames(universe, dataSourceName, queryName, 2, new Vector<String>(currentGroupNames), false);

		Vector groupsInDHTMLCombine = ResourceTool.getParameterNames(universe, dataSourceName, queryName, 2, new Vector<String>(upGroupNames), true);
		if (groupsInDHTMLCombine != null)
		{
			for (Object next : groupsInDHTMLCombine)
			{
				if (groupByParams.contains(next))
					continue;
				groupByParams.add(next);
			}
		}
		for (int i=0; i<groupByParams.size(); i++)
		{
			String paramName = (String)groupByParams.get(i);
			InteractionParameterInfo info = new InteractionParameterInfo(paramName);
			info.setDataSourceName(dataSourceName);
			info.setQueryName(queryName);
			info.setGroupBy(true);
			resultArr.add(info);
		}

		return (InteractionParameterInfo[])resultArr.toArray(new InteractionParameterInfo[resultArr.size()]);
	}

	/**
	 * Returns -1 when the node is not a DataElementInfo. oriDBName is always null when the Scope
	 * is built.
	 */
	public int getDataSqlType(String rptSetId, String rptName, String keyword, String queryName, BLNode node, JUnifiedBusinessView view) throws JRScheduleException {
		ReportViewCenter mainReportCenter = continueRunForFilterControl(contains(rptSetId, rptName), keyword);
		JetUUniverse universe = mainReportCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse();
		String dbName = view.getDatabase().name.get();
		String oriDBName = null;
		if (node instanceof DataElementInfo) {
			DataElementInfo element = (DataElementInfo) node;
			Scope scope = new Scope(mainReportCenter.getReportView(),   universe, dbName, oriDBName, queryName );
			return ObjectLogicFactory.getDataSetLogic().getDataSqlType(universe, scope, element);
		}
		return -1;
	}
	public boolean isNoRecordForDetailDataContainer(String rptSetId, String rptName) throws JRScheduleException {
	    if(JRLog.isTrace(6)){
			JRLog.trace(6, "DesignServiceImpl.isNoRecordForDetailDataContainer()..., rptSetId: " + rptSetId + " rptName: " + rptName);
		}

	    // A missing report-set engine throws 250001, and a missing view center throws 250002.
	    JRptSetEngine rptSetEngine = ALIGNMENT_HOR_STR_NAMES(rptSetId);
	    if (rptSetEngine == null) {
	        throw new JRSInvalidParameterException(
	            250001, new String[] {rptSetId},
	            null);
	    }
	    if (rptSetEngine.getType() != 2) {
	        String typeStr = "unknown";
	        if (rptSetEngine.getType() == 0) {
	            typeStr = "normal";
	        }
	        else if (rptSetEngine.getType() == 1) {
	            typeStr = "link";
	        }
	        new JRSInvalidParameterException
	        (250029, new String[] {typeStr},
	            null);
	    }
	    ReportViewCenter rvCenter = contains(rptSetId, rptName);
	    if (rvCenter == null) {
	        throw new JRSInvalidParameterException(
	            250002, new String[] {rptName},
	            null);

	    }
	    MasterDetailInfo masterDetailInfo = rvCenter.getMasterDetailInfo();
	    if (masterDetailInfo == null) {
	        Tools.logTrace(6,
	            "no mster detail info, return true");
	        return false;
	    }
	    // Gives false when the master-detail info names no target container.
	    String[] containerNames = _access$800(masterDetailInfo);
	    if (containerNames == null || containerNames.length == 0) {
	        Tools.logTrace(6, "no target component, return false");
	        return false;
	    }

	    JReportEngine rptViewEngine = rvCenter.getReportViewEngine();
	    // On-demand reports only produce data as pages are asked for, so page 1 is requested
	    // first. Other reports are waited on until the whole run ends, so every result can be read
	    // below.
	    if (rptSetEngine.isOnDemandReport()) {
	        JCommunicator comm = rptViewEngine.getCommunicator();
	        try {
	            comm.getOnDemandPage(1);
	        }
	        catch (JRStopEngineException ex) {
	            throw new JRScheduleException(ex);
	        }
	    }
	    else {
	        rptViewEngine.waitFinished();
	    }

	    boolean hasRecord = false;
	    for (int i = 0; i < containerNames.length; i++) {
	        IDataContainer dc = (IDataContainer) rptViewEngine.getReport().
	            nameToObject(containerNames[i]);
	        if (JRLog.isTrace(6)) {
	            JRLog.trace(6,
	                        "check data container " + dc);
	        }
	        List queryIds = rptViewEngine.getCurQueryIds(dc);
	        if (JRLog.isTrace(6)) {
	            JRLog.trace(6, "query ids: " + queryIds);
	        }
	        if (queryIds == null || queryIds.isEmpty()) {
	            continue;
	        }
	        // This becomes true once any container has at least one query id, before its results
	        // are read. A result with records returns false at once below.
	        hasRecord = true;

	        for (int idx = 0; idx < queryIds.size(); ++idx) {
	            IDataResultInfo dataResultInfo = null;
	            try {
	                dataResultInfo = rptViewEngine.getDataResultInfo(dc, idx);
	            }
	            catch (JRStopEngineException ex1) {
	                Tools.logTrace(5, ex1);
	                // skip results whose fetch was stopped
	                continue;
	            }
	            if (JRLog.isTrace(6)) {
	                JRLog.trace(6,
	                    "check data result: " + dataResultInfo);
	            }

	            // A null result counts the same as a result with no records.
	            if (dataResultInfo != null &&
	                !DataHelper.isNoRecord(dataResultInfo)) {
	                if (JRLog.isTrace(6)) {
	                JRLog.trace(6,
	                            "End of DesignServiceImpl.isNoRecordForDetailDataContainer(), component " +
	                            containerNames[i] + " has record, return false.");
	                }
	                return false;
	            }
	        }
	    }
	    JCommunicator comm = rptViewEngine.getCommunicator();
	    // True when the report is not on demand, when the engine has finished, or when some
	    // container had query ids but none of their results had records. An on-demand report still
	    // running with no query ids yet gives false, because more data may still arrive.
	    boolean result = (!rptSetEngine.isOnDemandReport()) ||
	        comm.isEngineFinished() || hasRecord;
	    if (JRLog.isTrace(6)) {
	        JRLog.trace(6,
	                    "End of DesignServiceImpl.isNoRecordForDetailDataContainer(), return " +
	                    result);
	    }
	    return result;
	}

	/**
	 * Throws 250004 when the named object is not a data container. Returns null when the container
	 * has no data set. A ConditionException is rethrown wrapped in a JRScheduleException.
	 */
	public IExpressionInfo getPreFilter(String rptSetId, String rptName, String targetComponentName, String keyword) throws JRScheduleException {
		ReportViewCenter rvCenter = contains(rptSetId, rptName);
		ReportViewCenter rptViewCenter = continueRunForFilterControl(rvCenter, keyword);
		JetRptReport report = rptViewCenter.getReportView();
		Object obj = report.nameToObject(targetComponentName);
		if (!(obj instanceof IDataContainer)) {
			throw new JRSInvalidParameterException(250004, new String[] {targetComponentName}, null);
		}
		IDataContainer targetComopnent = (IDataContainer) obj;
		DataSet dataSet = ReportTools.getDataSet((JetRptObject)targetComopnent);
		if (dataSet == null) {
			return null;
		}
		IExpressionInfo info = null;
		try {
			info = dataSet.getPreIExpressionWithName();
		}
		catch (ConditionException ex) {
			throw new JRScheduleException(ex);
		}
		return info;
	}

	/**
	 * Adds the special field "username" as a resource of type 9, with the same display and mapping
	 * name.
	 */
	private void exportToXls(ResourceListInfo listInfo) {
		ResourceNameInfo rscField = new ResourceNameInfo(9);
		rscField.setDisplayName("username");
		rscField.setMappingName("username");
		listInfo.addSpecialFiedls(rscField);

	}

	/**
	 * Builds a type 8 resource from the parameter's column descriptor, taking its SQL type and
	 * column name.
	 */
	private ResourceNameInfo field(JetUParameter para) {
		ResourceNameInfo rscObj = new ResourceNameInfo(8);
		rscObj.setSqlType(para.getColDesc().getSqlType());
		rscObj.setMappingName(para.getColDesc().getColName());
		return rscObj;
	}

	/**
	 * Returns null when no resource entity matches the mapping name. A formula entity is accepted
	 * only for formula types 104 and 100, and any other type also gives null.
	 */
	private ResourceNameInfo fieldType(JetUUniverse universe, String dataSourceName, String queryName, DataElementInfo dataInfo, int fieldType) {
		ResourceNameInfo rscNameInfo = new ResourceNameInfo(fieldType);
		rscNameInfo.setBlColumnName(dataInfo.getQualifyDisplayName());
		rscNameInfo.setBlDisplayName(dataInfo.getDisplayName());
		String columnName = dataInfo.getRefMappingName();
		rscNameInfo.setMappingName(columnName);
		rscNameInfo.setNode(dataInfo);
		JetUResourceEntity entity = universe.getResourceByName(dataSourceName , queryName, columnName);
		if (entity == null) return null;
		if ((Object) entity instanceof JetUFormula) {
			int formulaType = ReportTools.getFormulaType(universe, dataSourceName, (JetUFormula) (Object) entity);
			// only column based measure formulas are accepted
			if (formulaType == 104 || formulaType == 100)
				rscNameInfo.setBasedOnFormula(true);
			else
				return null;
		}
		int sqlType = doGoToDetail(entity);
		String aggFun = null;
		// The base SQL type is stored before any aggregate is applied. For a measure, the
		// aggregate function can change the SQL type stored as the final one.
		rscNameInfo.setBaseSqlType(sqlType);
		if (dataInfo instanceof MeasureInfo) {
			aggFun = ( (MeasureInfo) dataInfo).getAggFunction();
			sqlType = ObjectLogicFactory.getDataSetLogic().
							   getFuncSqlType(aggFun, sqlType);
		}
		rscNameInfo.setSqlType(sqlType);
		// aggFun stays null for anything that is not a MeasureInfo.
		String df = ObjectLogicFactory.getDataSetLogic().getDataFormat(entity, aggFun);
		rscNameInfo.setDataFormat(df);
		return rscNameInfo;
	}

	/**
	 * True only when the named object in the current view is an IDataContainer.
	 */
	public boolean canDoPreFilter(String rptSetId, String rptName, String targetComponentName, String keyword) throws JRScheduleException {
		ReportViewCenter rvCenter = contains(rptSetId, rptName);
		ReportViewCenter rptViewCenter = continueRunForFilterControl(rvCenter, keyword);
		JetRptReport report = rptViewCenter.getReportView();
		Object obj = report.nameToObject(targetComponentName);
		if (!(obj instanceof IDataContainer)) {
			return false;
		}
		return true;
	}

	/**
	 * An unknown rptSetId is reported as 250004 here, not 250001 as in getRefDataElement. Returns
	 * null when the component has no data container.
	 */
	public List getValueList(String rptSetId, String rptName, String keyword, String componentName, String queryName, String fieldName, boolean ascent) throws JRScheduleException {
		JREngine rptEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		if (rptEngine == null)
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		JRptSetEngine rptSetEngine = rptEngine.getRptSetEngine();
		JetUUniverse universe = rptSetEngine.getUniverse();
		ReportViewCenter rvCenter = continueRunForFilterControl(contains(rptSetId, rptName), keyword);

		JReportEngine rptEngineView = rvCenter.getReportViewEngine();
		// The component is looked up in the original report view, not in the current view.
		Object obj = rvCenter.getOriReportView().nameToObject(componentName);
		IDataContainer dc = ReportTools.getDataContainer((JetRptObject)obj, true);
		if (dc == null) {
			return null;
		}
		DataSet dataSet = ReportTools.getDataSet((JetObject) dc);
		String dataSetName = dataSet.getName();


		String refMappingName = "";
		BLNode blNode = exportToRtf(null, universe, dataSet.getQueryInfo(), fieldName);
		if (blNode != null && blNode instanceof DataElementInfo) {
			int elementType = ( (DataElementInfo) blNode).getElementType();
			// Only data elements of type 4 or 7 have their values listed. Any other node, or no
			// node, throws 250004.
			if (elementType == 4 ||
				elementType == 7) {
				refMappingName = ((DataElementInfo) blNode).getRefMappingName();
			} else {
				throw new JRSInvalidParameterException(250004, new String[] {fieldName}, null);
			}
		} else {
			throw new JRSInvalidParameterException(250004, new String[] {fieldName}, null);
		}

		DataHelper dataHelper = new DataHelper(rptSetEngine);
		DbBufferDataAdapterRelation relation = filter(dataHelper.getValueListLoader(rptEngineView, dataSetName, refMappingName, ascent, Integer.MAX_VALUE, false));
		List list = null;
		if (relation != null) {
			list = dataHelper.getValueList(relation, refMappingName);
		}
		// An empty list is turned into null, so callers never get an empty list.
		if (list == null || list.isEmpty())
			return null;

		return list;
	}
}

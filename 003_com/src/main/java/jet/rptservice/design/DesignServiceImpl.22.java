package jet.rptservice.design;
import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.security.api.exception.InvalidResource;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.controls.QueryInfoImpl;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.ireport.IDataContainer;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNames;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.DataHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.KeyReportView;
import jet.rptservice.security.AccessController;
import jet.universe.JetUDatabase;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.FilterInfo;
import jet.universe.businesslogic.JUnifiedBusinessView;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.util.TreeIterater;

public class DesignServiceImpl implements DesignService
{
	/**
	 * Report set id to JREngine. getIExpFactory, getReportUsedRCName and getAllBLNames use the
	 * engine without a null check, so an entry must exist before they are called.
	 */
	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable(); //[key str : rptSetId, val : JREngine]
	
	/**
	 * key of a report view inside a report set
	 */ 
	private class _KeyReportView
	{
		private String rptSetId = null;
		private KeyReportView keyReportView = null;
		
		private _KeyReportView(String rptSetId, String rptName, String viewName)
		{
			this.rptSetId = rptSetId;
			keyReportView = new KeyReportView(rptName, viewName);
		}
		
		@Override
		public boolean equals(Object o)
		{
			if (o == this)
			{
				return true;
			}
			if (!(o instanceof _KeyReportView))
			{
				return false;
			}
			_KeyReportView other = (_KeyReportView) o;
			// Keys are equal only when both the set id and the report-view key match, with null
			// matching null.
			return (rptSetId == null ? other.rptSetId == null : rptSetId.equals(other.rptSetId))
					&& (keyReportView == null ? other.keyReportView == null : keyReportView.equals(other.keyReportView));
		}
		
		@Override
		public int hashCode()
		{
			// Uses the same fields as equals, so equal keys hash alike, and a null field adds 0.
			// For example, set id "a" gives 31 * 97 + keyReportView.hashCode().
			return 31 * (rptSetId == null ? 0 : rptSetId.hashCode()) + (keyReportView == null ? 0 : keyReportView.hashCode());
		}
		
		@Override
		public String toString()
		{
			return new StringBuffer().append("rptSetId: [").append(rptSetId).append("] ").append("reportName: [")
					.append(keyReportView == null ? "null" : keyReportView.getRptName()).append("] ").append("viewName: [")
					.append(keyReportView == null ? "null" : keyReportView.getViewName()).append("] ").toString();
		}
	}
	
	@Override
	public int getDataSqlType(String rptSetId, String rptName, String resourceName, int resourceType, BLNode qualifiedNameNode, String viewEngineKeyword) throws JRScheduleException
	{
		ReportViewCenter viewCenter = contains(rptSetId, rptName);
		viewCenter = continueRunForFilterControl(viewCenter, viewEngineKeyword);
		JetUUniverse universe = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse();
		IDataSourceInfo dataSourceInfo = exportToText(universe, resourceName);
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		
		
		// Only data elements get a resolved SQL type; any other node yields -1.
		if (qualifiedNameNode instanceof DataElementInfo) 
		{
			Scope scope = new Scope(viewCenter.getReportView(), universe, dataSource, query, dataSourceInfo.getBLName());
			DataElementInfo dataElement = (DataElementInfo)qualifiedNameNode;
			int dataSqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(universe, scope, dataElement);
			
			return dataSqlType;
		}
		return -1;
	}
	
	public Hashtable getResouceDefaultProps(String rptSetId, String rptName, String blName, int dataType, String fieldName, String filterKeyword) throws JRScheduleException
	{
		// A null field name returns null before any engine lookup.
		if(fieldName == null)			
		{
			return null;
		}
		
		ReportViewCenter viewCenter = contains(rptSetId, rptName);
		viewCenter = continueRunForFilterControl(viewCenter, filterKeyword);
		viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine();
		JetUUniverse universe = getAllRptDBFields(viewCenter);
		IDataSourceInfo dataSourceInfo = exportToText(universe, blName);
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		JetRptReport rptReport = viewCenter.getReportView();
		Scope scope = new Scope(rptReport, universe, dataSourceInfo.getDataSourceName(), dataSourceInfo.getQueryName(), dataSourceInfo.getBLName(), dataType);
		
		Hashtable hsDefaultProps = ObjectLogicFactory.getDataSetLogic().getFieldStyleProps(universe, rptReport, dataSource, query, dataSourceInfo.getBLName(), dataSourceInfo.getDataResourceType(), fieldName, true, null, true); 
		// When the display name resolves to no node, the props from getFieldStyleProps are
		// returned without any defaults filled in.
		BLNode qualifiedNameNode = scope.getBLNodeByQualifiedDisplayName(fieldName);
		if (qualifiedNameNode == null)
		{
			return hsDefaultProps;
		}
		
		int dataSqlType = 0;
		
		if (qualifiedNameNode instanceof DataElementInfo)
		{
			ObjectLogicFactory.getDataSetLogic().getDataSqlType(universe, scope, (DataElementInfo) qualifiedNameNode);
		}
		
		// For measures, format and both alignments are always overwritten, derived from the
		// referenced element and the aggregation function.
		if (qualifiedNameNode instanceof MeasureInfo)
		{
			JetUResourceEntity refDataElement = doGoDown(scope, (MeasureInfo) qualifiedNameNode);
			String format = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(refDataElement, ((MeasureInfo) qualifiedNameNode).getAggFunction());
			hsDefaultProps.put(PropertyNames.getDefinitionName(PropertyNames.Format), format);
			hsDefaultProps.put(PropertyNames.getDefinitionName(PropertyNames.HorizontalAlignment), ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(refDataElement, ((MeasureInfo) qualifiedNameNode).getAggFunction()));
			hsDefaultProps.put(PropertyNames.getDefinitionName(PropertyNames.VerticalAlignment), ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(refDataElement, ((MeasureInfo) qualifiedNameNode).getAggFunction()));
		}
		else
		{ // 	for dimension, detail and link
			
			// Defaults are filled only when absent, so values already supplied by
			// getFieldStyleProps are kept.
			if (hsDefaultProps.get(PropertyNames.getDefinitionName(PropertyNames.Format)) == null) {				
				String format = DataTypeUtils.getDefaultFormat(dataSqlType);
				hsDefaultProps.put(PropertyNames.getDefinitionName(PropertyNames.Format), format);
			}
			if (hsDefaultProps.get(PropertyNames.getDefinitionName(PropertyNames.HorizontalAlignment)) == null) {
				int hAliment = DataTypeUtils.getDefaultHAlignment(dataSqlType);
				// The alignment code is used as an index into ALIGNMENT_HOR_STR_NAMES, so it must
				// be within that array's bounds. The table stores the string name.
				String hStr = EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[hAliment];
				hsDefaultProps.put(PropertyNames.getDefinitionName(PropertyNames.HorizontalAlignment), hStr);
			}
			if (hsDefaultProps.get(PropertyNames.getDefinitionName(PropertyNames.VerticalAlignment)) == null) {
				int vAliment = DataTypeUtils.getDefaultVAlignment(dataSqlType);
				// Same rule for the vertical alignment names.
				String vStr = EnumerationConstant.ALIGNMENT_VER_STR_NAMES[vAliment];
				hsDefaultProps.put(PropertyNames.getDefinitionName(PropertyNames.VerticalAlignment), vStr);
			}
		}
		
		return hsDefaultProps;
	}
	
	
	/**
	 * A null qualifiedName returns null, but only after the report view and data source are
	 * resolved, so an unknown set or report still fails first.
	 */
	@Override
	public BLNode getRefDataElementWithScope(String rptSetId, String rptName, String blName, int dataResourceType, String qualifiedName, String viewEngineKeyword) throws JRScheduleException
	{
		ReportViewCenter viewCenter = contains(rptSetId, rptName);
		viewCenter = continueRunForFilterControl(viewCenter, viewEngineKeyword);
		JetRptReport reportView = viewCenter.getReportView();
		JetUUniverse universe = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse();
		IDataSourceInfo dataSourceInfo = exportToText(universe,blName);
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		if(qualifiedName == null)			
		{
			return null;
		}
		QueryInfoImpl queryInfo = new QueryInfoImpl("", dataSource, query, dataSourceInfo.getBLName(), dataResourceType);
		// The report view is passed here, unlike getRefDataElementFromUnv.
		BLNode refDataElement = exportToRtf(reportView,universe,queryInfo,qualifiedName);
		return refDataElement;
	}
	
	/**
	 * just get field instance from field name
	 */ 
	public BLNode getRefDataElementFromUnv(String rptSetId, String rptName, String resourceName, int resourceType, String qualifiedName, String viewEngineKeyword) throws JRScheduleException
	{
		// The null check comes before any lookup, so a null name returns null even for an unknown
		// report set.
		if(qualifiedName == null)			
		{
			return null;
		}
		
		ReportViewCenter viewCenter = contains(rptSetId, rptName);
		viewCenter = continueRunForFilterControl(viewCenter, viewEngineKeyword);
		JetUUniverse universe = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse();
		
		IDataSourceInfo dataSourceInfo = exportToText(universe,resourceName);
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		QueryInfoImpl queryInfo = new QueryInfoImpl("", dataSource, query, dataSourceInfo.getBLName(), resourceType);
		// The report is passed as null, so the lookup uses only the universe and query info.
		BLNode refDataElement = exportToRtf(null,universe,queryInfo,qualifiedName);
		
		return refDataElement;
	}

	/**
	 * Joins data source, query and business view names into one dotted name.
	 */ 
	private String getAllReportViewEngines(String ds, String res, String bis)	{
		// Parts are joined as they are. For example, ("db", "q", "bv") gives "db.q.bv", and a null
		// part appears as the text "null". Dots inside a part are not escaped.
		return ds + "." + res + "." + bis;
	}
	
	/**
	 */ 
	private JUnifiedBusinessView getAllReportsName(String rptSetId, IDataSourceInfo dataSourceInfo) throws JRScheduleException
	{
		JREngine jrEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		if(jrEngine == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		}
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse universe = rptSetEngine.getUniverse();
		QueryInfoImpl queryInfo = new QueryInfoImpl("", dataSourceInfo.getDataSourceName(), dataSourceInfo.getQueryName(), dataSourceInfo.getBLName(), dataSourceInfo.getDataResourceType());
		JUnifiedBusinessView usedBv = canUndo(universe, queryInfo);
		if (usedBv != null)
		{
			// The view is returned only when its display name exactly equals the requested BL
			// name, compared case-sensitively. Otherwise the result is null.
			if (usedBv.getDisplayName().equals(dataSourceInfo.getBLName()))
			{
				return (JUnifiedBusinessView)usedBv;
			}
		}
		
		return null;
	}
	
	/**
	 */ 
	public IExpressionInfo[] getAllPreFilterInfo(String rptSetId, String resourceName) throws JRScheduleException
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getAllPreFilterInfo()..., rptSetId: " + rptSetId + " blName: " + resourceName);
		JREngine jrEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		if(jrEngine == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		}
		
		JUnifiedBusinessView jetBv = null;
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		IDataSourceInfo dataSourceInfo = exportToText(jetUniverse,resourceName);
		jetBv = getAllReportsName(rptSetId, dataSourceInfo);
		FilterInfo[] filterInfos = ((JUnifiedBusinessView)jetBv).getPrefilterInfo();
		if(filterInfos == null)
		{
			return null;
		}
		
		// The output has the same length and order as the filter infos.
		IExpressionInfo[] iExpressions = new IExpressionInfo[filterInfos.length];
		IExpressionInfo temp = null;
		FilterInfo filterInfo = null;
		for(int i=0; i<filterInfos.length; i++)
		{
			filterInfo = filterInfos[i];
			temp = new IExpressionInfo(filterInfo.getQualifyDisplayName());
			temp.setDisplayName(filterInfo.getTitle());
			temp.setName(filterInfo.getQualifyDisplayName());
			temp.setDescription(filterInfo.getComment());
			// A filter that fails to parse does not abort the list. Its ConditionException is
			// stored on that entry, and the remaining filters are still converted.
			try {
				temp.setIExp(filterInfo.getFilter());
			} catch (ConditionException e) {
				temp.setException(e);
			}
			
			iExpressions[i] = temp;
		}
		
		return iExpressions;
	}
	
	/**
	 */ 
	public ResourceListInfo getAvailableRscNames(String rptSetId, String resourceName, String fieldName) throws JRScheduleException
	{
		JREngine jrEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		if(jrEngine == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		}
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		IDataSourceInfo dataSourceInfo = exportToText(jetUniverse,resourceName);
		if (dataSourceInfo == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {resourceName}, null);
		}
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		QueryInfoImpl queryInfo = new QueryInfoImpl("", dataSource, query, dataSourceInfo.getBLName(), dataSourceInfo.getDataResourceType());
		// The field name must resolve to a DataElementInfo, otherwise the cast throws
		// ClassCastException.
		DataElementInfo field = (DataElementInfo)exportToRtf(null,jetUniverse,queryInfo,fieldName);  
		ResourceNameInfo ii = fieldType(jetUniverse, dataSource, query, field, -1);
		// The filtering starts from the full list built by the two-argument overload.
		ResourceListInfo t = getAvailableRscNames(rptSetId, resourceName);
		int type = ii.getSqlType();
		
		// Walk from the end so that removing an item does not shift the indices still to be
		// visited; a forward loop would skip the element after each removal.
		for(int i = t.getMeasures().size() - 1; i >= 0 ; i-- )
		{
			ResourceNameInfo item = (ResourceNameInfo)t.getMeasures().get(i);
			int tp = item.getSqlType();
			if (tp != type)
			{
				t.removeMeasures(item);
			}
		}
				
		for(int i = t.getDimensions().size() - 1; i >= 0 ; i-- )
		{
			ResourceNameInfo item = (ResourceNameInfo)t.getDimensions().get(i);
			int tp = item.getSqlType();
			if (tp != type)
			{
				t.removeDimensions(item);
			}
		}
				
		for(int i = t.getDetailInfos().size() - 1; i >= 0 ; i-- )
		{
			ResourceNameInfo item = (ResourceNameInfo)t.getDetailInfos().get(i);
			int tp = item.getSqlType();
			if (tp != type)
			{
				t.removeDetailInfo(item);
			}
		}
		
		for(int i = t.getParameters().size() - 1; i >= 0 ; i-- )
		{
			ResourceNameInfo item = (ResourceNameInfo)t.getParameters().get(i);
			int tp = item.getSqlType();
			if (tp != type)
			{
				t.removeParameters(item);
			}
		}
		
		return t;
	}
	
	/**
	 */ 
	public ResourceListInfo getAvailableRscNames(String rptSetId, String resourceName) throws JRScheduleException
	{
		ResourceListInfo resourceListInfo = new ResourceListInfo();
		
		JREngine jrEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		if(jrEngine == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		}
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		IDataSourceInfo dataSourceInfo = exportToText(jetUniverse,resourceName);
		JUnifiedBusinessView jetBv = getAllReportsName(rptSetId, dataSourceInfo);
		
		if (jetBv == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {resourceName}, null);
		}
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		
		TreeIterater treeIterater = new TreeIterater(jetBv, false);
		
		// A failure to build the access controller is only traced at level 4. The controller then
		// stays null, the whole tree walk is skipped, and the result holds only data source
		// parameters.
		Exception error = null;
		AccessController accessController = null;
		try {
			accessController = formulainfo(rptSetEngine, jetBv);
		} catch (DSException e) {
			error = e;
		}
		if(error != null)
		{
			if (JRLog.isTrace(4))
				JRLog.trace(4, error);
		}

		if (accessController != null)
		{
			Object node = null;
			while ((node = treeIterater.next()) != null) {
				if (!(node instanceof BLNode)) {
					continue;
				}
				BLNode jn = (BLNode) node;
				
				try {
					// A denied node skips its whole branch, so none of its descendants are listed.
					// An InvalidResource is only logged and skips this node alone, and its
					// children are still visited.
					if (!accessController.hasPermission(jn.getQualifyDisplayName(), 1)) {
						treeIterater.skipBranch();
						continue;
					}
				} catch (InvalidResource e) {
					if (JRLog.isError(1)) {
						JRLog.error(1, e.getMessage(), e);
					}
					continue;
				}
				
				// Element type 4 goes to dimensions and 7 to details. Other types add nothing, and
				// a null from fieldType is dropped.
				if (jn.getElementType() == 4)
				{
					ResourceNameInfo ii = fieldType(jetUniverse, dataSource, query, (DataElementInfo)jn, 3);
					if(ii != null)
					{
						resourceListInfo.addDimensions(ii);
					}
				}
				else if (jn.getElementType() == 7)
				{
					ResourceNameInfo ii = fieldType(jetUniverse, dataSource, query, (DataElementInfo)jn, 4);
					if(ii != null)
					{
						resourceListInfo.addDetailInfo(ii);
					}
				}
			}
		}
		
		// Parameters are added whether or not the access controller was built, with no per-item
		// permission check.
		JetUDatabase database = jetUniverse.getDatabase(dataSource);
		if (database != null)
		{
			Vector paras = database.getParameters();
			for (int i=0; i<paras.size(); i++) {
				JetUParameter para = (JetUParameter) paras.elementAt(i);
				ResourceNameInfo paraNameField = field(para);
				resourceListInfo.addParameters(paraNameField);
			}
		}
		
		exportToXls(resourceListInfo);
		
		return resourceListInfo;
	}
	
	/**
	 */ 
	public String getBlDisplayName(String rptSetId, String resourceName) throws JRScheduleException
	{
		JREngine jrEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		if(jrEngine == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		}
		
		JUnifiedBusinessView jetBv = null;
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		IDataSourceInfo dataSourceInfo = exportToText(jetUniverse,resourceName);
		
		jetBv = getAllReportsName(rptSetId,dataSourceInfo);
		// Returns null, rather than throwing, when no matching business view exists.
		if (jetBv == null)
		{
			return null;
		}
		
		return jetBv.getDisplayName();
	}
	
	public List getValueList(String rptSetId, String resourceName, String fieldName, boolean isDistinct) throws JRScheduleException
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getValueList()..., rptSetId: " + rptSetId + " blName: " + resourceName + " blColumnName: " + fieldName + " isDistinct: " + isDistinct);
		
		JREngine jrEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		if(jrEngine == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		}
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		DataElementInfo field = null;
		
		IDataSourceInfo dataSourceInfo = exportToText(jetUniverse,resourceName);
		if (dataSourceInfo == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {resourceName}, null);
		}
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		QueryInfoImpl queryInfo = new QueryInfoImpl("", dataSource, query, dataSourceInfo.getBLName(), dataSourceInfo.getDataResourceType());
		BLNode node = exportToRtf(null,jetUniverse,queryInfo,fieldName);
		int type = -1;
		// The name must resolve to a DataElementInfo whose element type is 4 or 7. Anything else,
		// including a name that does not resolve, throws.
		if(node instanceof DataElementInfo)
		{
			field = (DataElementInfo)node;
			type = field.getElementType();
			// only dimensions and details have value lists
			if (type != 4 && type != 7)
			{
				throw new JRSInvalidParameterException(250004, new String[] {fieldName}, null);
			}
		}
		else
		{
			throw new JRSInvalidParameterException(250004, new String[] {fieldName}, null);
		}
		String refMappingName = field.getRefMappingName();
		JetRptReportSet rptReportSet = rptSetEngine.getReportSet();
		// Values are loaded through the engine of the set's current report and its current view,
		// not a report chosen by the caller.
		String reportId = rptReportSet.getCurReportId();
		String viewName = rptReportSet.getReport(reportId).getCurViewName();
		JReportEngine viewRptEngine = rptSetEngine.getReportViewEngine(reportId, viewName);
		
		DataHelper dataHelper = new DataHelper(rptSetEngine);

		QueryInfoImpl valueListQueryInfo;
		// A non-empty resource name gives BL-scoped query info; otherwise only the data source and
		// query are used.
		if (resourceName != null && !resourceName.equals(""))
		{
			valueListQueryInfo = new QueryInfoImpl(null, dataSource, query, resourceName, dataSourceInfo.getDataResourceType());
		}
		else
		{
			valueListQueryInfo = new QueryInfoImpl(null, dataSource, query);
		}
		
		DbBufferDataAdapterRelation resultDataAdapter = dataHelper.getValueListLoader(viewRptEngine, 
																					valueListQueryInfo,
																					refMappingName,
																					isDistinct,
																					Integer.MAX_VALUE);

		resultDataAdapter = filter(resultDataAdapter);
		
		List valueList = null;
		if(resultDataAdapter != null)
		{
			valueList = dataHelper.getValueList(resultDataAdapter, refMappingName);
		}
		
		// An empty list and a missing list both come back as null, so callers need to check for
		// null only.
		return (valueList == null || valueList.isEmpty()) ? null : valueList;
	}
	
	public IExpressionFactory getIExpFactory(String rptSetId, String resourceName) throws JRScheduleException
	{
		JREngine jrEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		IDataSourceInfo dataSourceInfo = exportToText(jetUniverse,resourceName);
		JUnifiedBusinessView jetBv = getAllReportsName(rptSetId,dataSourceInfo);
		if (jetBv == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {resourceName}, null);
		}
		
		return ExpressionFactoryCreator.getIExpressionFactory(jetUniverse, dataSourceInfo.getDataSourceName(), jetBv);
	}
	
	public Vector getReportUsedRCName(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getReportUsedRCName()..., rptSetId: " + rptSetId + " rptName: " + rptName + " engineKeyword: " + engineKeyword);
		
		ReportViewCenter viewCenter = contains(rptSetId, rptName);
		viewCenter = continueRunForFilterControl(viewCenter, engineKeyword);
		JREngine jrEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		
		Vector dataSetList = getUsedDataSet(rptSetId, rptName, engineKeyword);
		DataSourceInfo ii;
		JUnifiedBusinessView jetBv;
		Vector result = new Vector();
		Vector datacontainers = null;
		for (int i=0; i< dataSetList.size(); i++)
		{
			DataSet dataSet = viewCenter.getDataSet((String)dataSetList.elementAt(i));
			datacontainers = ObjectLogicFactory.getDataSetLogic().getDataContainers((JetRptDataSet)dataSet);
			boolean isHavingDataContainer = false;
			for (int j = 0; j < datacontainers.size(); j++) {
				IDataContainer dataContainer = (IDataContainer) datacontainers.elementAt(j);
				if (ObjectLogicFactory.getDataContainerLogic().getDataContainerType(dataContainer) == 2) {
					isHavingDataContainer = true;
					break;
				}
			}
			
			// Only data sets that hold at least one container of type 2 are considered.
			if (!isHavingDataContainer) continue;
			
			dataSet.getBlName();
			jetBv = canUndo(jetUniverse, dataSet.getQueryInfo());
			String dataSource = dataSet.getDataSourceName();
			String query = dataSet.getQueryName();
			
			if (jetBv != null)
			{
				ii = new DataSourceInfo();
				ii.append(dataSource);
				// The query part is stored as an empty string when the business view has no query.
				ii.equals(jetBv.getQuery() == null ? "" : query);
				ii.getBLName(jetBv.getDisplayName());
				ii.SEDU(2);
				// Entries equal under DataSourceInfo.equals are added only once, keeping
				// first-seen order.
				if(!result.contains(ii))
				{
					result.add(ii);
				}
			}
		}
		
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getReportUsedRCName()..., return: " + result);
		
		// Each entry becomes a dotted "dataSource.query.blName" string, for example "db.q.bv".
		Vector ds = new Vector();
		for (int i=0; i<result.size(); i++)
		{
			IDataSourceInfo info = (IDataSourceInfo)result.get(i);
			ds.add(getAllReportViewEngines(info.getDataSourceName(), info.getQueryName(), info.getBLName()));
		}
		
		return ds;
	}
	
	/**
	 */ 
	public List getAllBLNames(String rptSetId, Map mBlName) throws JRScheduleException
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getAllBLNames()..., rptSetId: " + rptSetId + " mBlName: " + mBlName);
		
		JREngine jrEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		Vector dbNames = jetUniverse.getAllDatabaseNames();
		JetUDatabase jd;
		Vector<UnifiedBusinessView> jls;
		Vector bss;
		String temp;
		JUnifiedBusinessView bs;
		// The database names are returned whether or not mBlName is given.
		ArrayList list =new ArrayList(dbNames);
		// The map is filled only when it is non-null: database name to a Vector of dotted names.
		// Databases with no business views are left out, and an existing entry for the same name
		// is replaced.
		if(mBlName != null)
		{
			for (int i=0; i< dbNames.size(); i++)
			{
				bss = new Vector();
				String dbName = (String)dbNames.elementAt(i);
				jd = jetUniverse.getDatabase(dbName);
				jls = (Vector)jd.getBvs();
				for (int j=0; j< jls.size(); j++)
				{
					bs = jls.elementAt(j);
					JetUDemandQuery query = (JetUDemandQuery)bs.getQuery();
					// A view without a query gives an empty middle segment, for example "db..bv".
					temp = getAllReportViewEngines(dbName, query == null ? "" : query.getResourceName(), bs.getDisplayName());
					bss.add(temp);
				}

				if (bss.size() > 0)
				{
					mBlName.put(dbName, bss);
				}
			}
			
		}
		return list;
	}
	
}

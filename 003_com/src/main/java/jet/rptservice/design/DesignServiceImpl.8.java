package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.bean.JREngine;
import jet.controls.JetObject;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTAggField;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemField;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.InactiveMastDetailExecutor;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.DetailReportContext;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.ReportFormat;
import jet.util.ScheduleTools;

public class DesignServiceImpl implements DesignService {
	private final int ALIGNMENT_HOR_STR_NAMES = 0;
	// report set id -> JREngine
	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();
	private Hashtable VerticalAlignment = new Hashtable();

	/**
	 * True only when newRName matches one of the data set's kind-2 mapping names, ignoring case. A
	 * data set that cannot be found gives false.
	 */
	public boolean isFormula(String rptSetName, String dataSetName, String newRName) {
		JRptSetEngine rptSetEngine = ALIGNMENT_HOR_STR_NAMES(rptSetName);
		DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null)
			return false;

		String[] mappingNames = dataSetCenter.getMappingNames(2);
		if(mappingNames != null && mappingNames.length > 0)
		{
			for(int i = 0; i < mappingNames.length; i++)
			{
				if(newRName.equalsIgnoreCase(mappingNames[i]))
					return true;
			}
		}

		return false;
	}

	/**
	 * Uses the report set's current report and its current view. Components that are not group
	 * panels get an empty array.
	 */
	public String[] getAvailableSumNamesForGroup(String rptSetName, String dataSetName, String componentName) {
		JRptSetEngine rptSetEngine = ALIGNMENT_HOR_STR_NAMES(rptSetName);
		DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null)
			return new String[0];

		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptSetEngine.getReportSet().getCurReportId());
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter rptViewCenter = rptEngine.getReportCenter().getReportViewCenter(viewName);

		JetUUniverse universe = getAllRptDBFields(rptViewCenter);
		JetRptObject component = (JetRptObject) rptViewCenter.getReportView().nameToObject(componentName);
		Hashtable filterResults = checkOnTheFlyFormulaGrammar(universe, dataSetCenter.getDataSet());

		if(component instanceof JetRptGroupPanel)
			return checkBreakNameValidationInTemplate((JetRptGroupPanel)component, filterResults);
		else
			return new String[0];
	}
	
	/**
	 * @param rptSetName
	 * 		the name of the report set
	 * @param rptName
	 * 		the name of the report
	 * @param dataSetName
	 * 		the name of the data set
	 * @param viewName
	 * 		the name of the report view
	 * @return
	 * 		all summary mapping names of the specified data set
	 */
	public String[] getAllSumMappingName(String rptSetName, String rptName, String dataSetName, String viewName) throws JRSInvalidParameterException{
		ReportViewCenter rptViewCenter = contains(rptSetName, rptName);
		rptViewCenter = continueRunForFilterControl(rptViewCenter, viewName);
		DataSetCenter dataSetCenter = rptViewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
		JetUUniverse universe = getAllRptDBFields(rptViewCenter);
		// An empty array comes back when either the universe or the data set cannot be found.
		if(universe == null || dataSetCenter == null)
			return new String[0];
		
		return charAt(checkOnTheFlyFormulaGrammar(universe, dataSetCenter.getDataSet()));
	}

	/**
	 * Names come out in Hashtable key order, not in insertion order.
	 */
	private String[] charAt(Hashtable filterResults) {
		Vector<Object> names = new Vector<Object>();
		Enumeration it = filterResults.keys();
		while(it.hasMoreElements()){
			names.add(it.nextElement());
		}
		return (String[])names.toArray(new String[0]);
		
	}
	
	/**
	 * A summary with no group-by field applies to every group. Otherwise its upper-cased group-by
	 * field must equal the panel's groupBy value exactly, and that comparison is case-sensitive.
	 */
	private String[] checkBreakNameValidationInTemplate(JetRptGroupPanel component, Hashtable filterResults) {
		Vector<Object> names = new Vector<Object>();
		
		Enumeration it = filterResults.keys();
		while(it.hasMoreElements()){
			String applySumMappingName = (String)it.nextElement();
			JetUSummary summary = (JetUSummary) filterResults.get(applySumMappingName);
			String breakFieldName = summary.getGroupByFld();
			if(breakFieldName == null || breakFieldName.trim().length() == 0) {
				names.add(applySumMappingName);
			} else {
				breakFieldName = breakFieldName.toUpperCase();
				if(breakFieldName.equals(component.groupBy.get())) 
					names.add(applySumMappingName);
			}
		}
		
		return (String[])names.toArray(new String[0]);
	}

	/**
	 * Maps the upper-case names of the summaries available to the data set's
	 * query to the summaries themselves.
	 */
	private Hashtable checkOnTheFlyFormulaGrammar(JetUUniverse universe,
			DataSet dataSet) {
		if(universe == null || dataSet == null)
			return new Hashtable();
		
		Hashtable newSums = new Hashtable();
		String dataSourceName = dataSet.getDataSourceName();
		QueryInfo qryInfo = ScheduleTools.getAvailableQueryInfo(dataSet.getQueryInfo(), universe);
		if (qryInfo == null)
			return new Hashtable();
		String queryName = qryInfo.getQueryName();

		JetUUniverse currUniverse = universe;
		if (currUniverse == null) {
			return new Hashtable();
		}

		Vector rEntitys = currUniverse.getAvailableResourceEntitys(dataSourceName, queryName);
		int rEntitysSize = rEntitys.size();
		for(int j = 0; j < rEntitysSize; j++) {
			Object entity = rEntitys.elementAt(j);
			if(entity instanceof JetUSummary) {
				String summaryName = ((JetUSummary)entity).getResourceNameInUpperCase();
				newSums.put(summaryName, entity);
			}
		}
		
		return newSums;
	}

	public Vector getBrowseSortRange(String rptSetName, String rptName,
			String viewName,String componentName) throws JRScheduleException {

		ReportViewCenter reportCenter = contains(rptSetName, rptName);
		reportCenter = continueRunForFilterControl(reportCenter, viewName);
		JetObject component = reportCenter.getReportView().nameToObject(componentName);
		if(!(component instanceof JetRptSectionObject)){
			throw new JRSInvalidParameterException(250001, new String[]{componentName}, null);
		}else{
			Vector components = new Vector();
			Vector srcReturn = new Vector();
			// Gathers every JetRptDBField beneath the section and returns each column name once,
			// in first-seen order.
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(component, JetRptDBField.class, components);
			for(int i = 0; i < components.size(); i++){
				JetRptDBField field = (JetRptDBField)components.elementAt(i);
				String fld = field.columnName.get();
				if(!srcReturn.contains(fld)){
					srcReturn.add(fld);
				}
			}
			return srcReturn;
		}
	}

	public Vector getBrowseSortByOtherRange(String rptSetName, String rptName,
			String viewName, String componentName) throws JRScheduleException {

		ReportViewCenter reportCenter = contains(rptSetName, rptName);
		reportCenter = continueRunForFilterControl(reportCenter, viewName);
		
		JetUUniverse universe = getAllRptDBFields(reportCenter);
		JetObject component = reportCenter.getReportView().nameToObject(componentName);
		DataSet dataSet = null;
		Vector summaryReturn = new Vector();
		// Only group panels that are not the report panel are accepted. Any other component throws
		// 250001.
		if ((component instanceof JetRptGroupPanel) && !(component instanceof JetRptReportPanel)) {
			dataSet = ReportTools.getDataSet((JetRptGroupPanel) component);

			if(universe == null || dataSet == null)
				return summaryReturn;
			
			String[] summaryNames = checkOnTheFlyFormulaMeasureDisplayNameExists(universe, dataSet);
			// The summaries are resolved against the report set's current report, not against
			// rptName.
			String[] aggNames = getAvailableSumNamesForGroup(rptSetName, dataSet.getName(), componentName);
			
			// Merges both lists without duplicates, keeping first-seen order. For example,
			// resource names A, B and group summaries B, C give A, B, C.
			for(int i = 0; i < summaryNames.length; i++) {
				if(!summaryReturn.contains(summaryNames[i]))
					summaryReturn.add(summaryNames[i]);
			}
			
			for(int i = 0; i < aggNames.length; i++) {
				if(!summaryReturn.contains(aggNames[i]))
					summaryReturn.add(aggNames[i]);
			}
		} else
			throw new JRSInvalidParameterException(250001, new String[]{componentName}, null);
		return summaryReturn;
	}

	/**
	 * Collects the upper-case names of all resource entities of the query, not only summaries, and
	 * keeps duplicates. The universe is not null-checked here, so callers must check it first.
	 */
	private String[] checkOnTheFlyFormulaMeasureDisplayNameExists(
			JetUUniverse universe, DataSet dataSet) {
		if(dataSet == null)
			return new String[0];
		
		Vector results = new Vector();
		String dataSourceName = dataSet.getDataSourceName();
		QueryInfo qryInfo = ScheduleTools.getAvailableQueryInfo(dataSet.getQueryInfo(), universe);
		if (qryInfo == null)
			return new String[0];
		String queryName = qryInfo.getQueryName();

		Vector rEntitys = universe.getAvailableResourceEntitys(dataSourceName, queryName);
		int rEntitysSize = rEntitys.size();
		for(int j = 0; j < rEntitysSize; j++) {
			JetUResourceEntity entity = (JetUResourceEntity)rEntitys.elementAt(j);
			results.addElement(entity.getResourceNameInUpperCase());
		}
		
		return (String[]) results.toArray(new String[0]);
	}

	/**
	 * Gets the IExpression of the named data set or data container, or null
	 * for any other component.
	 */
	public IExpression getIExpression(String rptSetName, String componentName) throws ConditionException {
		// The same name is tried first as a data set, then as a data container.
		JetRptObject dataSet = (JetRptObject)getReportSetById(rptSetName).nameToObject(componentName);
		
		if(dataSet instanceof JetRptDataSet)
			return ((JetRptDataSet)dataSet).getIExpression();
		else if(dataSet instanceof IDataContainer) {
			return ReportTools.getDataContainerLogic((IDataContainer)dataSet).getIExpression((IDataContainer)dataSet);
		} else {
			return null;
		}
	}

	/**
	 * Gets the browse filter IExpression of the component.
	 */
	public IExpression getIExpressionForBrowseAction(String rptSetName, String rptName,
			String viewName, String componentName) throws JRSInvalidParameterException {
		ReportViewCenter rptViewCenter = contains(rptSetName, rptName);
		rptViewCenter = continueRunForFilterControl(rptViewCenter, viewName);
		
		return rptViewCenter.getBrowseFilter(componentName);
	}

	/**
	 * Gets the browse sort JetRptSortContainer of the component.
	 */
	public JetRptSortContainer getSortContainerForBrowseAction(String rptSetName, String rptName,
			String viewName, String componentName) throws JRSInvalidParameterException {
		ReportViewCenter rptViewCenter = contains(rptSetName, rptName);
		rptViewCenter = continueRunForFilterControl(rptViewCenter, viewName);
		
		return rptViewCenter.getBrowseSortContainer(componentName);
	}
	
	private Vector classfyFmlNames(JetUUniverse universe, JetRptReport report) {
		List list = ObjectLogicFactory.getReportLogic().getAllRptDBFields(report);
		
		return classfyResourceNames(universe, report, list);
	}	
	
	/**
	 * Each component adds one upper-case name. A set BL formula name that resolves to a
	 * DataElementInfo replaces the column name with its ref mapping name. Repeated names are added
	 * once.
	 */
	private Vector classfyResourceNames(JetUUniverse universe, JetRptReport report, List list) {
		Vector resources = new Vector();
		DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
		String resourceName = "";
		for(int i = 0; i < list.size(); i++) {
			JetRptObject component = (JetRptObject)list.get(i);
			IDataContainer dc = dcLogic.getBindDataContainer(component);	
			String fmlName = "";
			if(component instanceof JetRptCTAggField) {
				fmlName = ((JetRptCTAggField)component).getAggInfo().blColumnName.get();
				resourceName = ((JetRptCTAggField)component).getAggInfo().field.get();
			}else if(component instanceof JetRptDBField) {
				fmlName = ((JetRptDBField)component).blColumnName.get();
				resourceName = ((JetRptDBField)component).columnName.get();
			} else {
				JetRptGroupPanel group = beforeRun(component);
				if(group != null) {
					fmlName = group.blColumnName.get();
					resourceName = group.groupBy.get();
				}
			}
			
			if(fmlName != null && fmlName.trim().length() != 0) {
				BLNode node = exportToPDF(universe, report, dcLogic.getUsedDataSet(dc), fmlName);
				if(node instanceof DataElementInfo){
					resourceName = ((DataElementInfo)node).getRefMappingName();
				}
			}
			resourceName = resourceName.toUpperCase();
			if(!resources.contains(resourceName))
				resources.add(resourceName);
		}
		
		return resources;
	}	

	/**
	 * Get all mapping names from DataFields and GroupPanels
	 */
	public Vector getRptDbFieldMappingNames(String rptSetName, String rptName, String viewName) throws JRScheduleException {
		ReportViewCenter reportCenter = contains(rptSetName, rptName);
		reportCenter = continueRunForFilterControl(reportCenter, viewName);

		JetUUniverse universe = getAllRptDBFields(reportCenter);
		
		return classfyFmlNames(universe, reportCenter.getRptCenter().getReport());
	}

	/**
	 * Get the data sets used in the report view.
	 */
	public Vector getUsedDataSet(String rptSetName, String rptName, String viewName) throws JRScheduleException {
		return (continueRunForFilterControl(contains(rptSetName, rptName), viewName)).getUsedDataSet();
	}

	private String clear(String rptSetName, String rptName) {
		JRptSetEngine rptSetEngine = ((JREngine)SYSTEM_FIELD_TYPE.get(rptSetName)).getRptSetEngine();
		return rptSetEngine.getReport(rptName).getCurViewName();
	}


	/**
	 * A format list already on the component wins over any lookup.
	 */
	public String[] getFormatTypes(String rptSetName, String rptName,
			JetRptField component) {
		// Get the universe first.
		JREngine engine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetName);
		JetUUniverse universe = engine.getRptSetEngine().getUniverse();
		JetUResourceEntity resEntity = null;
		
		if(component.format.getList() != null) {
			return (String[]) component.format.getList().toArray(new String[0]);
		}
		
		Vector formats = new Vector();
		if(component instanceof JetRptDBField || component instanceof JetRptParameterField) {
			DataSet currDataSet = ReportTools.getDataSet(component);
			String dbName = null;
			String blFmlName = null;
			String functionName = null;
			boolean isBLData = ObjectLogicFactory.getDataSetLogic().isFromBl(component);						
			// Checked before the JetRptDBField branch so that an aggregate field uses its
			// aggregate info and function.
			if (component instanceof JetRptCTAggField) {
				if(!isBLData) {
					dbName = ((JetRptCTAggField)component).getAggInfo().field.get();
					functionName = ((JetRptCTAggField)component).getAggInfo().sNFunction;
				}
				else 
					blFmlName = ((JetRptCTAggField)component).getAggInfo().blColumnName.get();				
			} else if(component instanceof JetRptDBField) {
				if(!isBLData)
					dbName = ((JetRptDBField)component).columnName.get();
				else 
					blFmlName = ((JetRptDBField)component).blColumnName.get();
			} else if(component instanceof JetRptParameterField) {
				dbName = ((JetRptParameterField)component).getDspFldName();
				// Parameter fields are always looked up by display field name in the database,
				// whatever isFromBl returned.
				isBLData = false;
			}
			
			BLNode rootNode = null;
			if(!isBLData) {
				resEntity = universe.getDatabase(currDataSet.getDataSourceName()).getResourceByName(dbName);
			} else {
				JetRptReport report = JetRptReport.getReport(component);
				rootNode = exportToPDF(universe, report, currDataSet, blFmlName);
				if(rootNode != null && rootNode instanceof DataElementInfo){
					// A measure's aggregate function replaces any function name, so the formats
					// can match the aggregated value.
					if(rootNode instanceof MeasureInfo) {
						functionName = ((MeasureInfo)rootNode).getAggFunction();
					}
					resEntity = doConvertDataContainerToBV(universe, report, currDataSet, (DataElementInfo)rootNode);
				} 
			}

			formats = ObjectLogicFactory.getDataSetLogic().getDataFormat(resEntity, functionName);
		} else if(component instanceof JetRptSystemField) {
			int sysType = ((JetRptSystemField)component).fieldType.intValue();
			try {
				formats = ReportFormat.getMoreFormat(JetRptSystemField.getColDescForType(sysType));
			} catch (JRUnSupportedSpecialTypeException e) {
				Tools.logTrace(250021, e);
			}
		} else if(component instanceof JetRptRefParameterField) {
			String resName = ((JetRptRefParameterField)component).param.get();
			resEntity = universe.getDatabase(((JetRptRefParameterField)component).getDataSourceName()).
				getResourceByName(resName); 
			formats = ObjectLogicFactory.getDataSetLogic().getDataFormat(resEntity, null);
		}

		// Null only when getDataFormat gives null. Components that match no branch get an empty
		// array.
		return (formats == null) ? null : (String[])formats.toArray(new String[0]);
	}

	public ReportRst nextRecordForDetail(String rptSetName, String detailRptName) {
		return clearActionRst(rptSetName, detailRptName, true);
	}

	public ReportRst prevRecordForDetail(String rptSetName, String detailRptName) {
		return clearActionRst(rptSetName, detailRptName, false);
	}

	public boolean hasNextRecordForDetail(String rptSetName, String detailRptName) {
		return clearBrowserIExpression(rptSetName, detailRptName, true); 
	}

	public boolean hasPrevRecordForDetail(String rptSetName, String detailRptName) {
		return clearBrowserIExpression(rptSetName, detailRptName, false); 
	}

	/**
	 * Failures are returned inside a ReportRst with error code -1, never thrown. The steps run in
	 * a set order: check the record exists, move the master cursor, close the target queries, then
	 * rerun the detail report with the new record.
	 */
	private ReportRst clearActionRst(String rptSetName, String detailRptName, boolean next) {
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.runDetailReportWithOtherRecord()..., " +
					"rptSetId: " + rptSetName + " rptName: " + detailRptName + " next: " + next);
		}

		JREngine jrEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetName);
		if(jrEngine == null) {
			JRLog.error(1, "invalid rpt set id, error code: ENGINE_00007");
			return new ReportRst(rptSetName, detailRptName, null, -1, new JRScheduleException(250001, new String[]{rptSetName}, null), this);
		}

		JRptSetEngine rptsetEngine = jrEngine.getRptSetEngine();
		// Only report set engines of type 2 may page detail records.
		if(rptsetEngine.getType() != 2) {
			JRLog.error(1, "Inhibitory invoke, engine type does not match., error code: ENGINE_00006");
			return new ReportRst(rptSetName, detailRptName, null, -1, new JRScheduleException(1220001, new String[]{rptsetEngine.getType() + ""}, null), this);
		}

		JReportEngine detailRptViewEngine = rptsetEngine.getDetailReportViewEngine();
		if (detailRptViewEngine == null) {
			if(JRLog.isError(1))
				JRLog.error(1, "can't get detail report view engine.");
			return new ReportRst(rptSetName, detailRptName, null, -1,
					new JRScheduleException(250006), this);
		}
		
		// Stop if there is no record in the requested direction.
		if(!clearBrowserIExpression(rptSetName, detailRptName, next)) {
			return new ReportRst(rptSetName, detailRptName, null, -1, new JRScheduleException(220068), null);
		}

		ReportViewCenter detailRptViewCenter = detailRptViewEngine.getReportViewCenter();
		InactiveMastDetailExecutor masterExecutor = detailRptViewCenter.getMasterExecutor();

		JRecord record = null;
		try {
			// The record reached here becomes the link context for the detail rerun.
			record = next ? masterExecutor.next() : masterExecutor.prev();
		} catch (JRScheduleException e) {
			if(JRLog.isError(1))
				JRLog.error(1, "failed to prev/next record.");
			return new ReportRst(rptSetName, detailRptName, null, -1, e, this);
		}

		// close the querys of the target components in the detail report engine
		MasterDetailInfo mstDtlInfo = detailRptViewCenter.getMasterDetailInfo();
		Vector targets = mstDtlInfo.getTargetCompName();
		if(targets != null && !targets.isEmpty()) {
			for(int i = 0; i < targets.size(); i++) {
				String targetId = (String)targets.elementAt(i);
				try {
					// Each target's queries are closed with both flag values. A failure on any
					// target returns that exception at once, and later targets are left as they
					// are.
					detailRptViewEngine.closeQuerysForSelf(targetId, false);
					detailRptViewEngine.closeQuerysForSelf(targetId, true);
				} catch (JRScheduleException e) {
					if(JRLog.isError(1))
						JRLog.error(1, "failed to prev/next record.");
					return new ReportRst(rptSetName, detailRptName, null, -1, e, this);
				}
			}
		}

		// run detail report
		DetailReportContext linkContext = new DetailReportContext(mstDtlInfo, record);
		// The link context must be on the detail engine before the report is run, or the run would
		// not see the new record.
		detailRptViewEngine.setLinkToReportContext(linkContext);
		_access$700(rptSetName, mstDtlInfo.getDetailRptName(), mstDtlInfo.getDetailViewName(), linkContext, false);

		// A thread error is only logged here. The outcome is decided by the engine error code
		// below.
		if(jrEngine.getThreadError() != null && JRLog.isError(1))
		{
			JRLog.error(1, "", jrEngine.getThreadError());
			JRLog.error(1, "run report failed.");
		}
		Tools.logTrace(6, "run report ok");

		// check engine error code for detail report engine
		int engErrCode = jrEngine.getEngineErrorCode(mstDtlInfo.getDetailRptName());
		Throwable th = null;
		// Zero means success, so the error is only looked up for a nonzero code.
		if(engErrCode != 0) {
			th = VerticalAlignment(rptSetName, mstDtlInfo.getDetailRptName(), mstDtlInfo.getDetailViewName());
		}

		ReportRst rst = new ReportRst(rptSetName, mstDtlInfo.getDetailRptName(), mstDtlInfo.getDetailViewName(), engErrCode, th, this, record);
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.runDetailReportWithOtherRecord(), return: " + rst);
		}
		
		return rst;
	}
	
	/**
	 * Answers false on any failure: an unknown set id, a wrong engine type, no detail engine, a
	 * failed master/detail sync, or an exception from the executor, which is logged and swallowed.
	 */
	private boolean clearBrowserIExpression(String rptSetName, String detailRptName, boolean next) {
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.hasOtherRecordForDetail()..., " +
					"rptSetId: " + rptSetName + " rptName: " + detailRptName + " next: " + next);
		}

		boolean hasOtherRecord = false;
		JREngine jrEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetName);
		if(jrEngine == null) {
			if(JRLog.isError(1))
				JRLog.error(1, "invalid rpt set id, error code: ENGINE_00007");
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + hasOtherRecord);
			return hasOtherRecord;
		}

		JRptSetEngine rptsetEngine = jrEngine.getRptSetEngine();
		if(rptsetEngine.getType() != 2) {
			if(JRLog.isError(1))
				JRLog.error(1, "Inhibitory invoke, engine type does not match, type: " + rptsetEngine.getType());
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + hasOtherRecord);
			return hasOtherRecord;
		}
		
		JReportEngine detailRptViewEngine = rptsetEngine.getDetailReportViewEngine();
		if (detailRptViewEngine == null) {
			if(JRLog.isError(1))
				JRLog.error(1, "can't get detail report view engine.");
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + hasOtherRecord);
			return hasOtherRecord;
		}
		
		if(!ScheduleHelper.syncMasterDetailEngine(detailRptViewEngine)) {
			Tools.logTrace(6, "failed for synchronization between master and detail report.");
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + hasOtherRecord);
			return hasOtherRecord;
		}

		ReportViewCenter rptViewCenter = detailRptViewEngine.getReportViewCenter();
		InactiveMastDetailExecutor masterExecutor = rptViewCenter.getMasterExecutor();
		
		try {
			hasOtherRecord = next ? masterExecutor.hasNext() : masterExecutor.hasPrev();
		} catch (JRScheduleException e) {
			Tools.logTrace(6, e);
			if(JRLog.isError(1))
				JRLog.error(1, e);
		}
		
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + hasOtherRecord);
		}
		
		return hasOtherRecord;
	}

	public String[] getDatasetNames(String rptSetName, String rptName, String viewName) throws JRScheduleException {
		return continueRunForFilterControl(contains(rptSetName, rptName), viewName).getReportViewEngine().
			getReportSetCenter().getDataSetNames();
	}
}

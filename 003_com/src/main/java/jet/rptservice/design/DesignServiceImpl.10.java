package jet.rptservice.design;
import com.mirevo.resstore.DiskStore;
import com.mirevo.resstore.MemoryStore;
import com.mirevo.resstore.ResourceLoadException;
import com.mirevo.resstore.ResourceNotFoundException;
import com.mirevo.util.JRLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.reportLogic.objectInfo.IOnScreenFilterValue;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.util.ScheduleTools;
import jet.util.image.ImageProviderFactory;

public class DesignServiceImpl implements DesignService {

	/**
	 * This maps report set ids to JREngine instances. Every lookup by id that finds nothing throws
	 * JRSInvalidParameterException with code 250001.
	 */
	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();

	@Override
	public void saveAs(String reportSetId, boolean clearFilters, boolean clearSorts, String destFullFileName) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.saveAs()..., rptSetId: " + reportSetId + " saveFilter: " + clearFilters + " saveSort: " + clearSorts + " fileName: "+ destFullFileName);
		JREngine jr = (JREngine)SYSTEM_FIELD_TYPE.get(reportSetId);
		if (jr == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250001, 
					new String[]{reportSetId} , null);
			if (JRLog.isError(2))
				JRLog.error(2, 73729, new String[]{reportSetId}, ex);
			throw ex;
		}
		JRptSetEngine rptSetEngine = jr.getRptSetEngine();
		JetRptReportSet reportSet = rptSetEngine.getReportSet();
		// The live report set is changed here, before either save branch runs, so a failed write
		// still leaves filters and sorts cleared. The .clx branch also duplicates the set only
		// after this call, so the copy includes the cleared state.
		clearStack(reportSet, rptSetEngine, clearFilters, clearSorts);
		DiskStore dStore = rptSetEngine.getEngineEnv().getResourceStore().getDiskStore();
		// The suffix test is case-sensitive. Only a lowercase ".clx" name takes the self-contained
		// path, where deep copies of the report set and universe get embedded images and a bound
		// universe. The live report set is left without either.
		if(destFullFileName.endsWith(".clx")){
			JetRptReportSet reportSetClone = (JetRptReportSet)reportSet.deepDupWithName();
			JetUUniverse universe = (JetUUniverse)rptSetEngine.getUniverse().deepDupWithName();
			if(JRLog.isTrace(6))
				JRLog.trace(6, "save self contain, universe: " + universe);
			String fName = rptSetEngine.getUniverse().getFullFileName();
			fName = (fName != null) ? fName : "";
			// Images are resolved against the universe file. When the universe has no file name,
			// an empty path is used instead of null.
			ObjectLogicFactory.getReportSetLogic().setImageEmbeded(reportSetClone, ImageProviderFactory.createDefaultImageProvider(new File(fName)));
			reportSetClone.setBoundUniverse(universe);
			try {
				reportSetClone.beforeSave();
				ReportLoader.save(dStore, reportSetClone, reportSetClone.getInstName(), destFullFileName);
			}catch (WriteFailureException e) {
				throw new JRScheduleException(e);
			}finally{
				// The clone is released whether or not the save throws. The live report set is
				// still needed after this method returns.
				reportSetClone.clearMem();
			}
		} else {
			try {
				reportSet.beforeSave();
				ReportLoader.save(dStore, reportSet, reportSet.getInstName(), destFullFileName);
			}catch (WriteFailureException e) {
				throw new JRScheduleException(e);
			}
		}
		// The new file name is recorded only after a successful save. A WriteFailureException
		// leaves the old name on the report set and engine.
		reportSet.setFullFileName(destFullFileName);
		jr.setReportName(destFullFileName);
	}

	/**
	 * 清filter和sort
	 */
	private void clearStack(JetRptReportSet reportSet,JRptSetEngine rptSetEngine,boolean removeFilter,boolean removeSort){
		DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
		if(removeFilter || removeSort){
			String[] rptNames = rptSetEngine.getReportNames();
			for(int i=0;i<rptNames.length;i++){
				JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
				String[] viewNames = rptEngine.getViewNames();
				for(int j=0;j<viewNames.length;j++){
					ReportViewCenter viewCenter = rptEngine.getReportCenter().getReportViewCenter(viewNames[j]);
					String[] containerNames = viewCenter.getAllDataContainerNames();
					// This is a growable copy so that each branch below can take its own copy and
					// run removeAll on it. The filter pass therefore never shrinks the list the
					// sort pass starts from.
					ArrayList allContainerNames = new ArrayList(Arrays.asList(containerNames));
					if(removeFilter){
						Map filterMap = viewCenter.getBrowseFilters();
						if(filterMap != null){
							// Keys are copied to an array first, so the calls inside the loop
							// never iterate the map's live key set.
							String[] filterNames = (String[])filterMap.keySet().toArray(new String[0]);
							for(int k=0;k<filterNames.length;k++){
								JetObject objTmp = reportSet.nameToObject(filterNames[k]);
								if(objTmp == null || !(objTmp instanceof IDataContainer))
									continue;
								IBooleanExpression expression = viewCenter.getBrowseFilter(filterNames[k]);
								CvIExpression ci = new CvIExpression();
								JetFilterExpression jfe = null;
								try {
									jfe = ci.cvIExpresstion(expression);
								} catch (ConditionException e) {
									if(JRLog.isError(2))
										JRLog.error(2, 220019, new Object[]{expression}, e);
								}
								JetFilterExpLogic filterExpLogic = (JetFilterExpLogic)dcLogic;
								filterExpLogic.setBrowserJetFilterExpression((IDataContainer)objTmp, jfe,4098);
							}
						}
						// 处理不对应于filter的data container
						List<String> toRemoveFilterGroupNames = filterMap == null ? new ArrayList<String>() : new ArrayList<String>(filterMap.keySet());
						// Containers of the view that have no browse filter entry get their browse
						// expression cleared. Names that don't resolve to an IDataContainer are
						// skipped.
						List<String> allList = new ArrayList<String>(allContainerNames);
						allList.removeAll(toRemoveFilterGroupNames);
						if(!allList.isEmpty()){
							for (String containerName : allList) {
								JetObject objTmp = reportSet.nameToObject(containerName);
								if(objTmp == null || !(objTmp instanceof IDataContainer))
									continue;
								dcLogic.clearBrowserIExpression((IDataContainer)objTmp,4098);
							}
						}
					}
					if(removeSort){
						Map compToSort = viewCenter.getRptSortContainers();
						if(compToSort != null){
							String[] compNames = (String[])compToSort.keySet().toArray(new String[0]);
							for(int k=0;k<compNames.length;k++){
								JetObject object = reportSet.nameToObject(compNames[k]);
								if(object != null && ReportTools.supportBrowseAction(object)){
									JetRptSortContainer sc = viewCenter.getBrowseSortContainer(compNames[k]);
									// Any existing sort container is removed first, and then the
									// browse sort is added in its place.
									clone((IDataContainer)object, sc);
								}
							}
						}
						// 处理不应该对应于sort的data container
						List<String> toRemoveNames = compToSort == null ? new ArrayList<String>() : new ArrayList<String>(compToSort.keySet());
						// Containers with no browse sort entry lose their sort container. Passing
						// null only removes it.
						List<String> allList = new ArrayList<String>(allContainerNames);
						allList.removeAll(toRemoveNames);
						if(!allList.isEmpty()){
							for (String containerName : allList) {
								JetObject objTmp = reportSet.nameToObject(containerName);
								if(objTmp == null || !(objTmp instanceof IDataContainer))
									continue;
								clone((IDataContainer)objTmp, null);
							}
						}
					}
				}
			}
		}
		// 同步选择器的选中值
		String[] rptNames = rptSetEngine.getReportNames();
		for(int i=0;i<rptNames.length;i++){
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for(int j=0;j<viewNames.length;j++){
				ReportViewCenter viewCenter = rptEngine.getReportCenter().getReportViewCenter(viewNames[j]);
				List templList = new ArrayList();
				// The controls are gathered from the whole report rather than the view. Each view
				// of the report writes into the same control objects.
				ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(rptEngine.getReport(), JetRptFilterControl.class, templList);
				if(templList == null || templList.isEmpty()){
					continue;
				}
				for(int k=0;k<templList.size();k++){
					JetRptFilterControl filterControl = (JetRptFilterControl)templList.get(k);
					IOnScreenFilterValue val = viewCenter.getOnScreenFilterValue(filterControl);
					List valListTmp = (val == null ? null : val.getValues());
					List listTmp = null;
					if(valListTmp != null){
						listTmp = new ArrayList();
						for (Iterator iter = valListTmp.iterator(); iter.hasNext();) {
							// Each stored value is a String array, and only its first element is
							// kept as the selection. With no stored value, the control is set to
							// not select-all, not reversed and a null selection list.
							String[] element = (String[])iter.next();
							listTmp.add(element[0]);
						}
					}
					filterControl.setCurrentSelections(val == null ? false : val.isSelectAll(), listTmp);
					filterControl.setConditionReversed(val == null ? false : val.isReverse());
				}
			}
		}
	}
	/**
	 * 替换data container的sort结构
	 * @param dc		目标data container
	 * @param sc	源data container的sort
	 */
	private JetRptSortContainer clone(IDataContainer dc, JetRptSortContainer sc){
		// This checks for a sort container child and then removes it. Only the first
		// JetRptSortContainer child is found and removed per call.
		if(closeMasterDetaiExecutors(dc) != null){
			closeQuerysForSelf(dc);
		}
		if(sc == null)
			return null;
		Object object = ObjectLogicFactory.getBasicComponentLogic().add(dc,sc);
		return (JetRptSortContainer)object;
	}

	/**
	 * Returns the first JetRptSortContainer among the children, or null when there are no children
	 * or none match.
	 */
	private JetRptSortContainer closeMasterDetaiExecutors(IDataContainer dc){
		Vector vec = dc.getChildren();
		for (int i = 0; vec != null && i < vec.size(); i++) {
			Object obj = vec.elementAt(i);
			if (obj instanceof JetRptSortContainer) {
				return (JetRptSortContainer)obj;
			}
		}
		return null;
	}

	/**
	 * Removes the first JetRptSortContainer child and returns what remove yields. Later sort
	 * container children stay in place.
	 */
	private JetRptSortContainer closeQuerysForSelf(IDataContainer dc){
		Vector vec = dc.getChildren();
		for (int i = 0; vec != null && i < vec.size(); i++) {
			Object obj = vec.elementAt(i);
			if (obj instanceof JetRptSortContainer) {
				return (JetRptSortContainer)ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)obj);
			}
		}
		return null;
	}

	@Override
	public void saveCatalogAs(String rptSetId, String fileName)	throws JRScheduleException {
		JREngine jr = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		if (jr == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250001, 
					new String[]{rptSetId} , null);
			if (JRLog.isError(2))
				JRLog.error(2, 86017, new String[]{rptSetId}, ex);
			throw ex;
		}
		JRptSetEngine rptSetEngine = jr.getRptSetEngine();
		JetUUniverse universe = rptSetEngine.getUniverse();
		try {
			ReportLoader.save(universe, universe.getInstName(), fileName);
		}catch (WriteFailureException e) {
			throw new JRScheduleException(e);
		}
		jr.setCatName(fileName);
	}

	@Override
	public DisplayName[] getChangeByResourceNames(String rptSetId, String rptName, String viewName, String targetObjName, String targetPropName) 
	throws JRScheduleException{
		JREngine jr = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		if (jr == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250001, 
					new String[]{rptSetId} , null);
			if (JRLog.isError(2))
				JRLog.error(2, 86017, new String[]{rptSetId}, ex);
			throw ex;
		}
		JRptSetEngine rptSetEngine = jr.getRptSetEngine();
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
		if (rptEngine == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250002, 
					new String[]{rptName} , null);
			if (JRLog.isError(2))
				JRLog.error(2, 86018, new String[]{rptName}, ex);
			throw ex;
		}
		String viewName2 = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter().getReportViewCenter(viewName2).getRptViewEngine(viewName).getReportViewCenter();
		JetRptObject targetObj = (JetRptObject)(viewCenter.getReportView().nameToObject(targetObjName));

		DataSet dataSet = ReportTools.getDataSet(targetObj);
		// A data control type of 0 means the target's data set is taken from its parent instead of
		// the target.
		if(ObjectLogicFactory.getDataContainerLogic().getDataControlType(targetObj, targetPropName) == 0){
			// use the data set of the parent
			dataSet = ReportTools.getDataSet((JetRptObject)targetObj.getParent());
		}
		// With no data set or no usable query, null is returned rather than an empty array.
		if(dataSet == null)
			return null;
		JetUUniverse universe = rptSetEngine.getUniverse();
		JReportEngine viewEngine = viewCenter.getReportViewEngine();

		String dataSource = dataSet.getDataSourceName();
		QueryInfo queryInfo = dataSet.getQueryInfo();
		queryInfo = ScheduleTools.getAvailableQueryInfo(queryInfo, universe);
		if(queryInfo == null)
			return null;
		String queryName = queryInfo.getQueryName();
		JetProperty prop = targetObj.nameToProperty(targetPropName);
		if(prop == null){
			throw new JRSInvalidParameterException(250021, new String[]{targetPropName}, null);
		}
		int[] validSqlTypes = prop.getMatchingSqlType();
		Vector formulas = universe.getDatabase(dataSource).getAllFomulasValidToQuery(queryName);
		Vector fields = universe.getQueriableByResourceName(dataSource, queryName).getFields();
		Vector<Object> tmpVec = new Vector<Object>();
		// Formulas come before fields, so the result lists formulas first.
		if(formulas != null && formulas.size() > 0)
			tmpVec.addAll(formulas);
		if(fields != null && fields.size() > 0)
			tmpVec.addAll(fields);
		Vector dispNames = new Vector();
		for(int i=0;tmpVec != null && i < tmpVec.size();i++){
			Object keyObj = tmpVec.elementAt(i);
			int sqlType = 0;
			// A formula is rejected here before its column descriptor is read below. Because of
			// this, the getColDesc call at the sql type step never sees null.
			if(keyObj instanceof JetUFormula){
				JetUFormula uFormula = (JetUFormula)keyObj;
				if(!columnName(viewEngine, targetObj, universe, dataSource, queryName, uFormula)){
					continue;
				}
				sqlType = uFormula.getColDesc().getSqlType();
			}else if(keyObj instanceof JetUDBField){
				// Entities that are neither formulas nor database fields keep sql type 0 and pass
				// only if the property accepts 0.
				sqlType = ((JetUDBField)keyObj).getSqlType();
			}
			boolean isFind = false;
			for (int j = 0; j < validSqlTypes.length; j++) {
				if(validSqlTypes[j] == sqlType){
					isFind = true;
					break;
				}
			}
			if(!isFind)
				continue;
			// A summary is offered, as name type 1, only when all of its group-by breaks are valid
			// in the template. Other entities become name type 0.
			if(keyObj instanceof JetUSummary){
				if((compareTo(viewEngine, (JetUSummary)keyObj, targetObj))){
					DisplayName dispName = new DisplayName();
					dispName.setNameType(1);
					dispName.setOriginalMappingName( ((JetUResourceEntity)keyObj).getResourceName());
					// The mapping name is uppercased and the original spelling is kept beside it.
					// For example, "Sales" is stored as original "Sales" and mapping "SALES".
					dispName.setMappingName( ((JetUResourceEntity)keyObj).getResourceName().toUpperCase());
					dispNames.addElement(dispName);
				}
			}
			else{
				DisplayName dispName = new DisplayName();
				dispName.setNameType(0);	
				dispName.setOriginalMappingName( ((JetUResourceEntity)keyObj).getResourceName());
				dispName.setMappingName( ((JetUResourceEntity)keyObj).getResourceName().toUpperCase());
				dispNames.addElement(dispName);
			}
		}
		return (DisplayName[])dispNames.toArray(new DisplayName[0]);
	}

	/**
	 * judge if columnName should be added
	 * @param uFormula
	 */
	private boolean columnName(JReportEngine viewEngine, JetRptObject targetObj, JetUUniverse universe, String dataSource, String queryName, JetUFormula uFormula){
		Vector tmpVec = new Vector();
		//judge if columnName should be added
		compareToIgnoreCase(universe, dataSource, queryName, uFormula, tmpVec);
		boolean isValid = true;
		for(int k = 0;k < tmpVec.size();k++){
			if(!(compareTo(viewEngine, (JetUSummary)(tmpVec.elementAt(k)), targetObj))){
				isValid = false;
				break;
			}
		}
		if(!isValid){
			return false;
		}
		if(uFormula.getColDesc() == null){
			if (JRLog.isError(3))
				JRLog.error(3, "DbColDesc of formula " + uFormula + " is null.");
			return false;
		}
		return true;
	}

	/**
	 * 判断summary的所有group by在模板中是否都有效
	 */
	private boolean compareTo(JReportEngine viewEngine, JetUSummary uSummary, JetRptObject targetObj) {
		Vector tmpVec = uSummary.getGroupByVector();
		if(tmpVec == null || tmpVec.size() == 0){
			if (JRLog.isError(3))
				JRLog.error(3, "group by vector of " + uSummary + " does not exist");
			return false;
		}
		Object breakName = null;
		boolean isValid = true;
		for(int i = 0;i < tmpVec.size();i++){
			breakName = tmpVec.elementAt(i);
			if(viewEngine.checkBreakNameValidationInTemplate(targetObj, breakName.toString().toUpperCase())){
				continue;
			}else{
				isValid = false;
				break;
			}
		}
		return isValid;
	}

	/**
	 * This follows formula references recursively and collects each referenced summary once into
	 * targetVec. Names that don't resolve are skipped.
	 */
	private void compareToIgnoreCase(JetUUniverse universe, String dataSource, String queryName, JetUFormula uFormula, Vector targetVec) {
		Vector refFormula = uFormula.getFormulaInfo().refFormula;
		for(int j = 0;refFormula != null && j < refFormula.size();j++){
			JetUResourceEntity tmpKeyObj = universe.getResourceByName(dataSource, queryName, (String)refFormula.elementAt(j));
			if(tmpKeyObj == null)
				continue;
			if(tmpKeyObj instanceof JetUSummary){
				JetUSummary uSummary = (JetUSummary)tmpKeyObj;
				if(!targetVec.contains(uSummary)){
					targetVec.add(uSummary);
				}
			}
			else if(tmpKeyObj instanceof JetUFormula){
				compareToIgnoreCase(universe, dataSource, queryName, (JetUFormula)tmpKeyObj, targetVec);
			}
		}
	}

	@Override
	public String[] getDetailReportDataSourceNames(String reportSetId,String reportName, String masterDetailTableName, String currentPath, MemoryStore currentStore) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getDetailReportDataSourceNames()..., fieldName = " + masterDetailTableName);
		JREngine jr = (JREngine)SYSTEM_FIELD_TYPE.get(reportSetId);
		if (jr == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250001, 
					new String[]{reportSetId} , null);
			if (JRLog.isError(2))
				JRLog.error(2, 86017, new String[]{reportSetId}, ex);
			throw ex;
		}
		JRptSetEngine rptSetEngine = jr.getRptSetEngine();
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(reportName);
		if (rptEngine == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250002, 
					new String[]{reportName} , null);
			if (JRLog.isError(2))
				JRLog.error(2, 86018, new String[]{reportName}, ex);
			throw ex;
		}
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter().getReportViewCenter(viewName);
		JetRptField targetObj = (JetRptField)viewCenter.getReportView().nameToObject(masterDetailTableName);
		String details = null;
		MasterDetailInfo executorInfo = null;
		try{
			executorInfo = new MasterDetailInfo(targetObj);
		}catch(JRScheduleException ex){
			throw ex;
		}
		details = executorInfo.getDetailRptSetName();

		JetRptReportSet rptSet = null;
		String fName = null;
		// A separator is added only when it is missing. For example, "/rpt" plus "d.cls" gives
		// "/rpt/d.cls", and "/rpt/" gives the same result.
		String dirName = currentPath.endsWith(File.separator) ? currentPath : (currentPath + File.separator);
		fName = dirName + details;
		try {
			rptSet = ReportTools.loadReportSet(fName, "", false, null, currentStore);
		} catch (ResourceNotFoundException e) {
			throw new JRScheduleException(e);
		} catch (ResourceLoadException e) {
			throw new JRScheduleException(e);
		} catch (ReadFailureException e) {
			throw new JRScheduleException(e);
		}
		String[] dsNames = null;
		String[] dsIds = rptSet.getDataSetIds();
		if(dsIds != null && dsIds.length > 0){
			// Each data source name is listed once, in first-seen order. The method returns null
			// when the set has no data sets.
			Vector dsNamesList = new Vector();
			for(int i = 0;i < dsIds.length;i++){
				DataSet dataSet = rptSet.getDataSet(dsIds[i]);
				String dsName = dataSet.getDataSourceName();
				if(!dsNamesList.contains(dsName)){
					dsNamesList.addElement(dsName);
				}
			}
			dsNames = (String[])dsNamesList.toArray(new String[0]);
		}
		// The detail report set is loaded only to read its data sources, so it is released before
		// returning.
		rptSet.clearMem();
		return dsNames;
	}

	@Override
	public String[] getUsedDataSets(String rptSetId, String rptName, String viewName) throws JRScheduleException {
		ReportViewCenter innerCenter = contains(rptSetId, rptName);
		innerCenter = continueRunForFilterControl(innerCenter,viewName);
		return (String[])(innerCenter.getUsedDataSet().toArray(new String[0]));
	}

	@Override
	public String[] getRelevantReports(String rptSetId, String[] keys) throws JRScheduleException {
		JREngine jr = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		if (jr == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(
					250001, new String[] { rptSetId }, null);
			if (JRLog.isError(2)) {
				JRLog.error(2, 86017,
						new String[] { rptSetId }, ex);
			}
			throw ex;
		}
		JRptSetEngine rptSetEngine = jr.getRptSetEngine();
		String[] rptNames = rptSetEngine.getReportNames();
		Vector vs = new Vector();
		for (int i = 0; i < rptNames.length; i++) {
			JRSReportEngine reportEngine = rptSetEngine.getReportEngine(rptNames[i]);
			String curViewName = reportEngine.getReport().getCurViewName();
			// Only each report's current view is examined.
			ReportViewCenter innerCenter = reportEngine.getReportCenter().getReportViewCenter(curViewName);
			Vector usedDataSet = innerCenter.getUsedDataSet();
			for (int j = 0; j < keys.length; j++) {
				if (usedDataSet.contains(keys[j])) {
					vs.addElement(rptNames[i]);
					// A report is added once even when several keys match.
					break;
				}
			}
		}
		return (String[]) vs.toArray(new String[0]);
	}

	@Override
	public ReportRst refreshReport(String reportSetId, String varName) throws JRScheduleException {
		return null;
	}

}

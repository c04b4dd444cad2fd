/*
 * Runs report-engine commands for component actions and turns their results into web action
 * results. doAction drives every request: beforeAction, then checkActionEnv, which finds the
 * service context, the org's data service and, for restricted actions, a Critical. Then the
 * subclass's _doAction runs inside that Critical, and afterwards the result is stored and
 * endListenerCallback and afterAction are called. Subclasses either build an engine parameter
 * Hashtable for doAction0 or call the engine themselves and hand the raw result to
 * extractActionResult. That method filters the component changes, syncs the WebReport tree and
 * fills one ResultSet under the report-set ID. The fields updateParamEnv, formattedField and
 * ctInst carry state from filterActionResult and the subclass into extractActionResult.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.Types;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.ResultSet;
import com.mirevo.web.beans.RptSetActionResult;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.create.DCScope;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.DataSourceInfo;
import com.mirevo.web.modules.component.service.util.ReportConverterTool;
import com.mirevo.web.modules.component.service.util.ReportSynTool;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.ActionEnvImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Relation;
import com.mirevo.web.util.RelationTable;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.concurrent.Critical;
import com.mirevo.web.vfs.VFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jet.controls.JetObject;
import jet.dataservice.api.JDataService;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.SComponentActionResult;
import jet.rptservice.api.SReportActionResult;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.StructureCompRst;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.util.nls.INLSMap;
import jet.web.dhtml.RptToolkit;

public class AbstractAction extends AbstractAction0 {
	/**
	 * Data service for the user's organization, looked up in checkActionEnv before _doAction runs.
	 */
	protected JDataService                  DS;
	/**
	 * Entered before and exited after _doAction in doAction; it stays null for actions that are
	 * not restricted or when neither engine supplies one.
	 */
	protected Critical 						critical;
	
	/**
	 * When set, extractActionResult gives level 0 to the result entry for the nearest data
	 * component enclosing this component.
	 */
	protected String formattedField = null;
	/**
	 * When set, extractActionResult gives level 0 to the first result entry whose name matches
	 * this value, ignoring case.
	 */
	protected String ctInst = null;
	/**
	 * Set by filterActionResult when a kept change has a data level. extractActionResult then
	 * refreshes the parameter engine and, if this is still true, appends an extra entry with op 4
	 * and level 4.
	 */
	protected boolean updateParamEnv = false;
	
	public AbstractAction() {}
	
	/**
	 * Requires a "ServiceContext" attribute on E. The lock is searched in order: first the
	 * structured engine's Critical, then the LC set engine's Critical.
	 */
	protected void checkActionEnv() throws WRException {
		super.checkActionEnv();

		ctx = (ServiceContext)E.getAttribute("ServiceContext");
		
		DS = ctx.getDataService(E.getUserInfo().getOrgName());
		
		// restricted actions run under the engine's critical section
		AbStructuredEngine engine = getStructuredEngine();
		if (isRestricted()) {
			critical = (engine == null) ? null : engine.getCritical();
			if (critical == null) {
				LCSetEngineImpl lcse = getLCSetEngine();
				critical = (lcse == null) ? null : lcse.getCritical();
			}
		}
	}
	
	/**
	 * Returns 0 on success, or the error code carried by the result. Any Throwable, even one from
	 * beforeAction or checkActionEnv, becomes an error result, so callers never see an exception.
	 */
	public int doAction() {
		ActionResult actionResult = null;
		int errorCode = 0;
		
		try {
			beforeAction();
			
			checkActionEnv();
			
			if (critical != null) critical.enter();			
			actionResult = _doAction(E.getActionParameter());
		} catch (Throwable t) {
			// Throwables that are not WRException are wrapped with a generic code, so the result
			// always carries a WRException.
			WRException e = (t instanceof WRException) ? (WRException)t : new WRException(16711681, t);
			Logger.logE(e);
			actionResult = new ActionResultImpl(e);	
		} finally {
			if (critical != null) critical.exit();
			// If _doAction returned null, nothing is stored and the returned code stays 0.
			if (actionResult != null){
				((ActionEnvImpl)E).setResult(actionResult);
				errorCode = actionResult.getErrorCode();
			}
			// Both callbacks run on every path, failures included, after the result has been
			// stored, so afterAction sees the final error code.
			endListenerCallback();
			afterAction(errorCode);
		}
		
		return errorCode;
	}

	/**
	 * @param actionParameter web request parameters (not rptCmd).
	 * @param hashtable rptcmd parameters, which are used to report engine(StructureJetEngine).
	 * @return ActionResultImpl : internal ActionResult object.
	 * 
	 * call StructureJetEngine.doAction to perform rptcmd(report engine command parameters).
	 */
	protected ActionResultImpl doAction0(ActionParameter actionParameter, 
	        											 Hashtable hashtable) {
	    // The OP command number is required; without it the engine is not called and an error
	    // result naming "OP" comes back. The value must be an Integer for the cast below.
	    Object OPObj = hashtable.get("OP");
	    if (OPObj == null) {
	        WRException wrException = new WRException(524293, "OP");
	        Logger.logE(wrException);
            return new ActionResultImpl(wrException);
	    }
	    int iOP = (Integer)OPObj;
	    AbStructuredEngine structuredEngine = getStructuredEngine();
	    StructureJetEngine engine = structuredEngine.getJetEngine();
	    WebReport           webReport     = structuredEngine.getWebReport();
	    // Overwrites any rpt_name the caller set, so the command always targets the engine's
	    // current report sheet.
	    hashtable.put("rpt_name", structuredEngine.getCurrentReportSheet());

	    actionParameter.getActionName();
	    // A jrd_comp request parameter selects that data component's Critical from the engine map,
	    // and the engine call runs inside it. Without jrd_comp no lock is taken.
	    String compName = (String)actionParameter.getRequestParameter("jrd_comp");
	    Critical c = null;
	    if (compName != null) {
	        c = (Critical)structuredEngine.getDCCriticals().get(compName);
	    }
	    SRptSetActionResult srptSetActionResult;
	    try {
	    	if (c != null) c.enter();
	        srptSetActionResult = engine.doAction(iOP, hashtable);
	    }catch (JRScheduleException jre) {
			WRException e = new WRException(327682, jre);
			Logger.logE(e);
			return new ActionResultImpl(e);
	    }catch (Throwable t) {
	    	WRException e = new WRException(16711681, t);
			Logger.logE(e);
			return new ActionResultImpl(e);
	    }finally {
	    	if (c != null) c.exit();
	    }
	    
	    // A null engine result counts as success with an empty result.
	    if (srptSetActionResult == null){
	        if( Logger.T ) Logger.logT("After StructureJetEngine.doAction::\n\tSReportActionResult is null.");
	        return new ActionResultImpl();
	    }
	    
	    return extractActionResult(srptSetActionResult, webReport);
	}
	
	protected void endListenerCallback() { }
	
	/**
	 * Returns -1 when the product ID maps to no known resource type.
	 */
	protected int getProductType() {
		Types.Type type = ResourceTypes.getType(E.getProductID());
		if (type == null) {
			return -1;
		}
		return type.intType();
	}
	
	/**
	 * The raw result must be an SRptSetActionResult or null. A Boolean jrd_customUpdate of true
	 * picks the short form: only the undo, redo and dirty flags, with no component entries.
	 * updateReportInfo runs first so those flags reflect the command that just ran.
	 */
	protected ActionResultImpl extractActionResult(Object srptSetActionResult, WebReport webReport) {
		boolean isRangeResult = false;
		Object customUpdate = E.getActionParameter().getRequestParameter("jrd_customUpdate");
		if(customUpdate != null){
			isRangeResult = (Boolean)customUpdate;
		}
		
		AbStructuredEngine structuredEngine = getStructuredEngine();
		structuredEngine.updateReportInfo();
		getCurrentStatus();
		ActionResultImpl actionResultImpl ;
		
		if(isRangeResult){
			actionResultImpl = new ActionResultImpl();
			ResultObjectImpl resultObj = new ResultObjectImpl();
			resultObj.put("undo", 
						structuredEngine.getReportInfo().canUndo());
			resultObj.put("redo", 
						structuredEngine.getReportInfo().canRedo());
			resultObj.put("isDirty", 
					structuredEngine.getReportInfo().isDirtyReport());
			actionResultImpl.setResultObject(resultObj);
		}else{
			actionResultImpl = new ActionResultImpl();
			// With a null raw result the action result gets no result object at all.
			if (srptSetActionResult == null) return actionResultImpl;
			String className = this.getClass().getSimpleName();
			
			//debug
			StringBuffer logProcess = new StringBuffer();
			logProcess.append(className);
			logProcess.append("::After StructureJetEngine.doAction::\n\tSReportActionResult = ");
			SReportActionResult[] srar = ((SRptSetActionResult) srptSetActionResult).getReportResults();
			logProcess.append(StringUtil.toString(srar));

			ResultObjectImpl resultObj = new ResultObjectImpl();		
			
			JetRptReport reportObj = webReport.getJetRptSet().getCurReport();
			
			ResultSet rs = new ResultSet();
			// One ResultSet under the report-set ID collects the entries of every report in the
			// engine result.
			resultObj.put(E.getRptsetID(), rs);
			for(SReportActionResult sar : srar){
				SComponentActionResult[] sreulst = sar.getComponentResults();
				logProcess.append("\n\tAfter filter action result, SComponentActionResult = ")
				.append(StringUtil.toString(sreulst));
				
				int level = 0;
				
				List<SComponentActionResult> result = filterActionResult(reportObj, sreulst);
				
				// After data-level changes the parameter engine is refreshed. A changed-parameter
				// key of 1 or -1 sets the level; if neither is present, updateParamEnv is cleared
				// and no trailing entry is added.
				if(updateParamEnv && !(this instanceof RuntimeParameterAction)){
					HashMap changedParams = structuredEngine.getParameterEngine().updateEngine();
					if(changedParams != null){
						if(changedParams.containsKey(1)){
							level = 1;
						}else if(changedParams.containsKey(-1)){
							level = -1;
						}
					}
					if(level == 0){
						updateParamEnv = false;
					}
				}
				
				int rangeSize = result.size();
				for (int i = 0; i < rangeSize; i ++) {
					SComponentActionResult scar = result.get(i);

                    level = scar.getLevel();
                    int op = scar.getOperation();
                    String componentName = scar.getComponentName();
                    boolean skip = false;
                    
                    ComponentActionResult componentActionResult = new ComponentActionResult(); 
                    // Engine levels are translated by getCompActionResultLevel; for example,
                    // engine level 1 becomes web level 3.
                    componentActionResult.setLevel(getCompActionResultLevel(level));
                    componentActionResult.setName(componentName);              			
        			
        			// Engine op 1 (insert) becomes web op 1 and the new object is added under its
        			// parent in the WebReport. Engine op 2 (remove) becomes web op 3. Engine op 3
        			// becomes op 2 with the edited object synced, or op 0 at level 0. Engine level
        			// 7 keeps the op set by the constructor. Any other engine op becomes op 4
        			// unless the level is 0 or 7.
        			switch(op){
        				case 1:
        					componentActionResult.setOp(1);
        					componentActionResult.setParent(scar.getParentComponentName());
        					ReportSynTool.synInsertReportObject(webReport, 
        														scar.getParentComponentName(),
        														componentName);
        					WebRptObject parentObj = webReport.nameToWebRptObject(scar.getParentComponentName());
        					componentActionResult.setParentT(parentObj);
        					
        					break;
        				case 2:
        					componentActionResult.setOp(3);
        					componentActionResult.setParent(scar.getParentComponentName());
        					WebRptObject webRptComp = webReport.nameToWebRptObject(componentName);
        					// A removed component that the WebReport does not know is dropped from
        					// the result set, though it is still logged.
        					if (webRptComp == null) {
        						skip = true;
        					} else {
        						String compTypeName = webRptComp.getObjectType();
            					// For a parameter-replace element the entry is renamed to its
            					// first child's instance name, read before synRemoveReportObject
            					// runs.
            					if(compTypeName.endsWith("JetRptParaReplaceElement")){
            						List<WebRptObject> children = webRptComp.getChildren();
            						if(children != null && children.size() > 0){
            							String refExp = children.get(0).getInstanceName();
            							componentActionResult.setName(refExp);
            						}
            					}
            					ReportSynTool.synRemoveReportObject(webReport, 
            														scar.getParentComponentName(),
            														componentName);
            					parentObj= webReport.nameToWebRptObject(scar.getParentComponentName());
            					componentActionResult.setParentT(parentObj);
        					}
        					break;
        				case 3:
        					switch(level){
	        					// Level 0 sets op 0 and then falls into case 7's break, so neither
	        					// level reaches the edit branch.
	        					case 0: 
	        						componentActionResult.setOp(0);
	        					case 7:
	        						break;
        						default:
        							componentActionResult.setOp(2);
        							ReportSynTool.synEditReportObject(webReport, 
        									componentName);
        							webRptComp = webReport.nameToWebRptObject(componentName);
        							if (webRptComp == null) {
        								skip = true;
        							} else {
        								componentActionResult.setSelfT(webReport.nameToWebRptObject(componentName));
        							}  
  							  
        							break;
        				}
        				break;
        				default:
        					switch(level){
        						case 0: 
        							componentActionResult.setOp(0);
        						case 7:
        							break;
        						default:
        							componentActionResult.setOp(4);
        					}                        	
        					break;                        	
        			}
        			logProcess.append("\n\t\tchangeComponent = ")
        						.append(componentName)
        						.append(" : op = ")
       							.append(op)
        						.append("[").append(ComponentActionResult.ACTIONNAMES()[componentActionResult.getOp()]).append("]")
        						.append(" : level = ")
        						.append(level)
        						.append(": parent = ")
        						.append(scar.getParentComponentName());
                    if (!skip) rs.addResult(componentActionResult);
				}
			}
			// These level overrides run only after every report's entries are collected, because
			// each one searches the whole result set.
			if (formattedField != null) {
				changeActionLevelByFormat(formattedField, rs);
			}
			if (ctInst != null) {
				changeActionLevelByCTTotalPos(ctInst, rs);
			}
			
			actionResultImpl.setResultObject(resultObj);
			
			List<String> sheetNames = new ArrayList<String>();
			sheetNames.add(E.getRptsetID());
			// The "rptsets" list always holds just the current report-set ID.
			resultObj.put("rptsets", sheetNames);
			
			if (updateParamEnv) {
				ComponentActionResult compActionResult = new ComponentActionResult();
				compActionResult.setOp(4);
				compActionResult.setLevel(4);
				rs.addResult(compActionResult);
			}
	       
	        if (Logger.T ) Logger.logT(logProcess.toString());
		}
		return actionResultImpl;
	}
	
	/**
	 * Maps engine levels to web levels: 1 gives 3, 3 gives 2, and 15, 31, 63 or 127 give 0.
	 * Anything else, such as 7, gives -1.
	 */
	protected int getCompActionResultLevel(int level) {
		switch(level) {
			case 1:
				return 3;
				
			case 3:
				return 2;
				
			case 15:
			case 31:
			case 63:
			case 127:
				return 0;
				
			default:
				return -1;
		}
	}
	
	/**
	 * Works in three passes. Components whose class is in ReportConverterTool.ignoreTemplate are
	 * skipped, while names not found in the report are kept. If any kept component is a
	 * JetRptPagePanel, a single synthetic StructureCompRst for the whole report is returned in
	 * place of all the others. Otherwise inserts are set aside from the other operations, and an
	 * insert whose parent is itself inserted in the same batch is dropped, so each new subtree is
	 * reported once, by its root. For example, inserting A under Body and B under A keeps only A.
	 */
	protected List<SComponentActionResult> filterActionResult(JetRptReport report, SComponentActionResult[] sreulst){
		List<SComponentActionResult> result = new ArrayList<SComponentActionResult>();
		int len = sreulst.length;				
		for (int i = 0; i < len; i++) {
			JetObject component = report.nameToObject(sreulst[i].getComponentName());
			
			if (component == null || (component != null && !ReportConverterTool.ignoreTemplate.contains(component.getClass()))) {
				if(component instanceof JetRptPagePanel){
					SComponentActionResult tmpsComp = new StructureCompRst(report.getInstName(), null, 
							3, 3, false, false, false );
					
					int level = sreulst[i].getLevel();
					// Even on this early return a data-level change still flags the parameter
					// environment for refresh.
					if(DataKit.isDataLevel(level)){
						updateParamEnv = true;
					}
					
					result.add(tmpsComp);
					return result;
				}			
			}
		}
		List<SComponentActionResult> addComp = new ArrayList<SComponentActionResult>();
		len = sreulst.length;	
		for (int i = 0; i < len; i++) {
			JetObject component = report.nameToObject(sreulst[i].getComponentName());
			
			if (component == null || (component != null && !ReportConverterTool.ignoreTemplate.contains(component.getClass()))) {//applies(page break template insert name, target register the problem area should not be).
				int op = sreulst[i].getOperation();
				
				int level = sreulst[i].getLevel();
				if(DataKit.isDataLevel(level)){
					updateParamEnv = true;
				}
				
				if(op == 1){
					addComp.add(sreulst[i]);
				}else{
					result.add(sreulst[i]);
				}
			}
		}
		int size = addComp.size();
		List<SComponentActionResult> resultAddComp = new ArrayList<SComponentActionResult>();
		boolean flag = false;
		for(int i=0; i< size; i++){
			SComponentActionResult sacr = addComp.get(i);
			String parentName = sacr.getParentComponentName();
			flag = false;
			for(int j=0; j<size; j++){
				SComponentActionResult parent = addComp.get(j);
				if(parentName.equalsIgnoreCase(parent.getComponentName())){
					flag = true;
					break;
				}
			}
			if(!flag){
				resultAddComp.add(sacr);
			}
		}
		// Surviving inserts go after all non-insert results, keeping their original order.
		result.addAll(resultAddComp);
		return result;
	}
	
	/**
	 * Only the first entry whose name matches, ignoring case, gets level 0; later matches are left
	 * alone.
	 */
	protected void changeActionLevelByCTTotalPos(String ctInst, ResultSet rs) {
		List<ComponentActionResult> resultArray = (List<ComponentActionResult>)rs.getResults();
		int size = resultArray.size();
		for (int i = 0; i < size; i ++) {
			ComponentActionResult result = resultArray.get(i);
			if (result.getName().equalsIgnoreCase(ctInst)) {
				result.setLevel(0);
				break;
			}
		}
	}
	
	/**
	 * Walks up from the named component to its nearest ancestor among TemplateKit.DCs. If there is
	 * none, the result set is not changed.
	 */
	protected void changeActionLevelByFormat(String componentName, ResultSet rs) {
		JetRptObject dc = TemplateKit.getMatchedParentComponent((JetRptObject)getStructuredEngine().getWebReport()
				.getJetRptSet().getCurReport().nameToObject(componentName), TemplateKit.DCs);
		if (dc == null) return;
		
		String dcName = dc.getInstName();
		List<ComponentActionResult> resultArray = (List<ComponentActionResult>)rs.getResults();
		int size = resultArray.size();
		for (int i = 0; i < size; i ++) {
			ComponentActionResult result = resultArray.get(i);
			if (result.getName().equalsIgnoreCase(dcName)) {
				result.setLevel(0);
				break;
			}
		}
	}
	
	/**
	 * Same first-match level reset as the ResultSet overload, applied to an RptSetActionResult's
	 * entries.
	 */
	protected void changeActionLevelByCTTotalPos(String ctInst, RptSetActionResult rs) {
		List<ComponentActionResult> resultArray = rs.getResults();
		int size = resultArray.size();
		for (int i = 0; i < size; i ++) {
			ComponentActionResult result = resultArray.get(i);
			if (result.getName().equalsIgnoreCase(ctInst)) {
				result.setLevel(0);
				break;
			}
		}		
	}
	
	/**
	 * Joins the data source, query and business view names with dots. For example, "Sales", "Q1"
	 * and "Orders" give "Sales.Q1.Orders"; a null part appears as the text "null".
	 */
	protected String getEngineBVName(DCScope dcScope){
		String dotStr = ".";
		StringBuilder sb = new StringBuilder();
		String dataSourceName = dcScope.getDataSourceName();
		String queryName      = dcScope.getQueryName();
		String bvName         = dcScope.getBusinessName();
		sb.append(dataSourceName).append(dotStr);
		sb.append(queryName).append(dotStr);
		sb.append(bvName);
		return sb.toString();
	}
	
	protected IDataSourceInfo getEngineDataSourceInfo(DCScope dcScope){		
		IDataSourceInfo dsInfo = new DataSourceInfo(dcScope.getDataSourceName(),
												  	dcScope.getQueryName(), 
												  	dcScope.getBusinessName(),
												  	dcScope.getDataSourceType());
		return dsInfo;
	}
	
	/**
	 * Returns null when the catalog has no business view for the data source and business name, or
	 * when no node has webName as its display name. Otherwise DataKit resolves the node's name
	 * using the user's dynamic display-name map and tbl.
	 */
	String getDisName(String webName, DCScope dc, INLSMap tbl) {
		String orgName = dc.getDataSourceName();
		AbStructuredEngine engine = getStructuredEngine();

		UnifiedBusinessView view = engine.getWebReport().getCatalog().getBV(orgName, dc.getBusinessName());
		if (view == null)
			return null;

		BLNode node = view.getByDisplayName(webName);
		if (node == null)
			return null;

		Map dispalyName = DataKit.getDyBVElementDisplayName(engine.getUserInfo());
		return DataKit.getNodeDispalyName(node, orgName, dispalyName, tbl);
	}
	
	/**
	 * Returns the component itself if it is an IDataContainer, or else its nearest such ancestor.
	 * Callers must pass a name that resolves to a component with a container at or above it.
	 */
	protected JetRptObject getContainerComponent(String componentName) {
		AbStructuredEngine engine = getStructuredEngine();
		JetRptObject component = RptToolkit.getComponentByName(engine.getWebReport().getJetRptSet(), 
											   		componentName);
		while (!(component instanceof IDataContainer)) {
			component = (JetRptObject)component.getParent();
		}
		return component;
	}
	
	/**
	 * Lists the right vertex of every relation, in table order, as the path and looks for refId in
	 * it. If refId is missing, it must be null and the new relation starts with a null left
	 * vertex; otherwise a RuntimeException is thrown. If refId is last, the relation is simply
	 * appended. If refId is in the middle, every later element is removed first. For example, with
	 * path [A, B, C] and refId A, C and then B are removed before A→id is added.
	 */
	public void addRelation(RelationTable table, ID refId, ID id, Properties properties) {
		//step1 : make relation order
		List<ID> rleationPath = new LinkedList<ID>();
		for (Relation relation : (Collection<Relation>) table.getAllRelations()) {
			rleationPath.add(relation.right());
		}

		//step2 : findObject reference object
		int referenceIndex = -1;
		int size = rleationPath.size();

		for (int i = 0; i < size; i++) {
			if (rleationPath.get(i).equals(refId)) {
				referenceIndex = i;
				break;
			}
		}

		//step3 : insert relation at reference object
		if (referenceIndex == -1 ) { //not found
			if (refId != null ) {
				throw new RuntimeException("The left vertex must be null");
			}
			table.addRelation(null, id, properties);
		} else if (referenceIndex == size - 1) {//reference object is the last one
			table.addRelation(refId, id, properties);
		} else {
			//step1:clear registered elements after the reference object in productDir
			for (int i = size - 1; i > referenceIndex; i--) {
				ID oldElementNode = rleationPath.get(i);
				VFile file = E.getProductDir().getFile(oldElementNode.toString());

				if (file != null) {
					Object attribute = file.getAttribute("engine");
					if (attribute != null) {
						((AbStructuredEngine) attribute).getWebReport()
								.getRelationTable().delRelation(oldElementNode);
					}
					file.destroy();
					E.getProductDir().delete(oldElementNode.toString());
				}
			}
			//setp2 insert component
			table.addRelation(refId, id, properties);
		}
	}
	
	/**
	 * The LC set engine is stored as the "lcse" attribute of the product directory; null is
	 * returned when there is no directory.
	 */
	protected LCSetEngineImpl getLCSetEngine() {
		VFile  productDir = E.getProductDir();
		if (productDir != null) return (LCSetEngineImpl)productDir.getAttribute("lcse");
		return null;
	}
	
}

/*
 * Applies a report wizard definition to the report currently open in the web studio and then runs
 * it. `_doAction` parses the definition and, in fixed order, merges a document tag, sets the page
 * size, rebuilds a single tabular layout, inserts one component per tabular cell, applies a report
 * style and restyles labels. It then builds a fresh `StudioEngine` around the re-parsed report and
 * asks for prompt parameters when any are still open. Otherwise it delegates the run to
 * `RunReportAction` through `execute`. The `result` field carries the outcome between `execute`
 * and `_doAction`, so `execute` must run before `_doAction` reads it on the normal path.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.FontDef;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.WizardDef;
import com.mirevo.web.beans.create.ChartDef;
import com.mirevo.web.beans.create.ComponentDef;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.beans.create.TabularCellDef;
import com.mirevo.web.beans.create.TabularDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.NLSEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.DCScope;
import com.mirevo.web.modules.component.service.util.DocumentTagKit;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import com.mirevo.web.modules.webreport.service.util.InsertKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.ParameterUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.concurrent.Task;
import com.mirevo.web.util.concurrent.TaskContext;
import com.mirevo.web.util.concurrent.TaskListener;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetImgProperty;
import jet.controls.JetObject;
import jet.controls.JetUnitNumber;
import jet.export.util.ImageEncoder;
import jet.naming.EnumerationConstant;
import jet.report.JRDisplayNameNS;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPicture;
import jet.report.JetRptReportBody;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.builder.CreateTabulaActionBuilder;
import jet.reportLogic.builder.InsertOtherObjectActionBuilder;
import jet.reportLogic.objectInfo.TabularCellInfo;
import jet.reportLogic.objectInfo.TabularInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ViewLogic;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.server.crd.ApplyCubeListenerImpl;
import jet.universe.JetUUniverse;
import jet.util.TreeIterater;
import jet.util.image.ImageResource;

public class WRunReportAction 
extends  AbstractAction0
implements Task
{
	/**
	 * Outcome of the run; set either by the parameter-prompt branch of `_doAction` or by
	 * `execute`, and read afterwards by `_doAction` to attach the report IDs.
	 */
	private ActionResultImpl result;
	
    /**
     * Applies the wizard definition (document tag, page, tabular, components, style) to the
     * current report and then runs it.
     */
    public ActionResultImpl _doAction(ActionParameter actionParameter) {
    	// This map is reused as the argument map for every `InsertKit` call and later for
    	// `buildEngineEnv`, so keys written in the component loop are still present when the new
    	// engine is built.
    	JMap paramsMap = actionParameter.getAllParameters();
    	
    	AbStructuredEngine engine = getStructuredEngine();
        WebReport webReport = engine.getWebReport();

        JetUUniverse catalog = webReport.getCatalog();
        String userID = E.getUserInfo().getUserID();
        
        // jrd_objdef stands for object definition
        JSONObject wizardDefJSON = (JSONObject) actionParameter.getParameter("jrd_objdef");
    	// The wizard definition is mandatory; without it there is nothing to apply, so the action
    	// fails before touching the report.
    	if (wizardDefJSON == null) { throw new WRException(524293, "The jrd_objdef can not be null."); }
    	
    	WizardDef wizardDef = null;
    	try {
    		wizardDef = WizardDef.parse(wizardDefJSON);
    	} catch (JSONException e) {
    		throw new WRException(196610, e);
    	}
    	
    	// `orgReport` is the report that every later section mutates in place; all sections share
    	// this one object.
    	JetRptReportSet cjSet = webReport.getJetRptSet();
    	JetRptReport orgReport = cjSet.getCurReport();

    	//---------------------------------Document Tag start---------------------------------
    	DoctagDef doctagDef = wizardDef.getDoctagDef();
    	if (doctagDef != null) {
    		try {
    			// The document tag comes from a separate resource report set. Its labels and
    			// images are updated with the wizard values before its page panels are copied into
    			// the current report.
    			JetRptReportSet resourceSet = ResourceKit.getDocumentTag(Tools.parseID(doctagDef.getId()), doctagDef.getRealPath(), userID).getJetRptReportSet();
    			updateDocTag(doctagDef, resourceSet);
    			// Returns three arrays (cover, content, back) filtered by the mask, or an empty
    			// list when the tag set has no reports.
    			List pagePanels = collectPagePanels(resourceSet, doctagDef.getMask()); 
    			// Passed to `applyDocumentTag` as its cover flag, so the tag's panels may replace
    			// existing ones rather than be added.
    			boolean bCover = doctagDef.isClearByOther();
    			try {
    				DocumentTagKit.applyDocumentTag(resourceSet, pagePanels, orgReport, catalog, bCover, false, ResourceKit.getResourceStoreByUser(userID));
    			} catch (Throwable e) {
    				throw new WRException(524320, e);
    			}
    		} catch (WRException e) { Logger.logE(e);
    			// Any failure while loading or applying the tag is logged and returned as an error
    			// result, and no later section runs.
    			return new ActionResultImpl(e); 
    		}
    	}
    	//---------------------------------Document Tag end---------------------------------
    	
    	//---------------------------------Page Definition start---------------------------------
    	PageDef pageDef = wizardDef.getPageDef();
    	if (pageDef != null) {
    		// `templateName` is used as storage for a JSON key/value map of wizard settings. Here
    		// the `media` entry is set, and other keys are kept when the stored text parses.
    		String attJsonStr = (String) orgReport.templateName.get();
    		KVMapDef kvmapDef = null;
    		try {
    			// When the stored text is not valid JSON, a new empty map is used, so any earlier
    			// unparsable content is replaced by just the new key.
    			kvmapDef = KVMapDef.parse(attJsonStr);
    		} catch (JSONException e) { kvmapDef = new KVMapDef(); }
    		kvmapDef.put("media", Integer.toString(pageDef.getMediaType()));
    		orgReport.templateName.set(kvmapDef.toString());
    		
    		try {
    			// Resizes the report pages to the chosen page definition before the tabular is
    			// laid out, because the tabular is sized from the page panel dimensions read
    			// below.
    			TemplateKit.changePageSize(catalog, orgReport, pageDef);
    		} catch (WRException e) { Logger.logE(e);
    			return new ActionResultImpl(e); 
    		}
    	}
    	//---------------------------------Page Definition end---------------------------------
    	
    	//---------------------------------Tabular Definition start---------------------------------
    	TabularDef tabularDef = wizardDef.getTabularDef();
    	// A tabular definition replaces every tabular under the report body. Components are
    	// inserted only when a tabular definition exists, since each needs a cell to go into.
    	if (tabularDef != null) {
    		JetRptReportBody reportBody = orgReport.getRptBody();
    		BasicComponentLogic basicComponentLogic = ObjectLogicFactory.getBasicComponentLogic();
    		
    		//Remove previous tabular
    		List prevTabularList = new ArrayList();
    		// Collects tabulars at any depth under the body, not only direct children, so nested
    		// ones are removed too.
    		basicComponentLogic.getAllPosterityComponentByClass(reportBody, JetRptTabular.class, prevTabularList);
    		int size = prevTabularList.size();
    		for (int i = 0; i < size; i++) { basicComponentLogic.remove((JetRptTabular) prevTabularList.get(i)); }
    		
    		// Only the first page panel is measured, so its page size and header and footer
    		// heights decide the tabular size.
    		JetRptPagePanel pagePanel = (JetRptPagePanel) ObjectLogicFactory.getPageLogic().getPagePanels(orgReport).get(0);
    		int newUnitHeight = calcBodyHeight(pagePanel);
    		int newUnitWidth = pagePanel.getUnitPageWidth();
            // The cell widths and heights in the definition are scaled by these body dimensions in
            // `createCellInfo`.
            TabularInfo templateTabularInfo = buildTabularInfo(tabularDef, newUnitHeight, newUnitWidth);
    		CreateTabulaActionBuilder createTbActionBuilder = new CreateTabulaActionBuilder(templateTabularInfo);
            // The build returns a list of created objects, and the new tabular is the first entry.
            JetRptTabular tabular = (JetRptTabular) createTbActionBuilder.build().doAction().get(0);
            InsertOtherObjectActionBuilder insertActionBuilder = new InsertOtherObjectActionBuilder(catalog, orgReport, reportBody, tabular, 1, 0, 0);
    		insertActionBuilder.build().doAction();
    		// Copies the generated cell instance names back into the tabular definition. The
    		// component loop passes them as `jrd_comp` so each component lands in the right cell.
    		syncInstanceNames(tabularDef, tabular);
    		
    		getCurrentStatus();
    	}
    	//---------------------------------Tabular Definition end---------------------------------
    	
    	//---------------------------------Components start---------------------------------
    	/*
    	 * The Action will generate Paragraph and Chart
    	 */
    	List titleList = new ArrayList(); //collect all titles of components
    	List components = wizardDef.getComponents();
    	// Components and cells are paired by position: component i goes into cell i. A null
    	// component leaves its cell empty and adds no title.
    	if (tabularDef != null) {
    		List cellList = tabularDef.getCells();
    		int size = components.size();
    		for (int i = 0; i < size; i++) {
    			TabularCellDef tabularCellDef = (TabularCellDef) cellList.get(i);
    			ComponentDef componentDef = (ComponentDef) components.get(i);
    			if (componentDef == null) {
    				continue;
    			}
    			
    			paramsMap.put("jrd_objdef", componentDef);
    			paramsMap.put("jrd_catalog", catalog.getQualifyName());
    			// The cell instance name set by `syncInstanceNames` tells `InsertKit` which cell
    			// receives the component.
    			paramsMap.put("jrd_comp", tabularCellDef.getInstanceName()); //set the instanceName of table cell
    			
    			
    			// A component expression is translated within the scope of its own data source,
    			// query and business view before insertion. Translation errors stop the whole
    			// action.
    			Expression exp = componentDef.getExpression();
    			if (exp != null) {
    				try { //set the corresponding expression for InsertKit
    					DCScope dcScope = new DCScope(componentDef.getDataSourceName(), componentDef.getQueryName(), componentDef.getBusinessName(), 
    							componentDef.getDataSourceType(), webReport);
    					paramsMap.put("jrd_exp", ExpressionKit.transExpression(exp, dcScope));
    				} catch (WRException e) {
    					Logger.logE(e);
    					return new ActionResultImpl(e);
    				}
    			}
    			
    			try { 
    				// `InsertKit` reads `jrd_objdef`, `jrd_catalog`, `jrd_comp` and, when set,
    				// `jrd_exp`. A `jrd_exp` left from an earlier component stays in the map when
    				// the current one has no expression.
    				InsertKit.InsertObject(catalog,cjSet,paramsMap); // invoke InsertKit to generate component
    			} catch(WRException e) { Logger.logE(e);
    				return new ActionResultImpl(e);
    			}
    			
    			componentDef = (ComponentDef)paramsMap.get("jrd_objdef"); //get the new object definition
    			getCurrentStatus(); // get new status
    			
    			// Charts may reference picture resources, which are copied into the catalog folder
    			// so the report can find them there.
    			if (componentDef instanceof ChartDef) {
    				ResourceDef catalogDef = webReport.getReportInfo().getCatalogResourceDef();
    				TemplateKit.copyOrgPictures2CatalogFolder(getServiceContext(), catalogDef, userID, (ChartDef) componentDef);
    			}
    			

    			// Titles are gathered for `applyCSSStyle`, which casts each one to `LabelDef`.
    			if (componentDef.getTitle() != null) {
    				titleList.add(componentDef.getTitle()); //collect the title
    			}
    		}
    	}
    	//---------------------------------Components end---------------------------------
    	
    	//---------------------------------Report Style start---------------------------------
    	String reportStyle = wizardDef.getReportStyle();
    	// The style name is used in two forms: "None" is passed through unchanged, while any other
    	// name gets the "<CSS>" suffix. For example, "Blue" is applied as "Blue<CSS>" but stored
    	// as "Blue".
    	if (reportStyle != null) {
    		String style;
			if (reportStyle == null || "None".equalsIgnoreCase(reportStyle)) {
				style = "None";
			} else {
				style = reportStyle + "<CSS>";
			}
    		try {
    			applyReportStyle(orgReport, style, catalog);
    		} catch (WRException e) { Logger.logE(e);
    			return new ActionResultImpl(e); 
    		}
    		
    		// The template map is re-read after the style is applied, so the `media` entry written
    		// earlier is kept, and the raw style name is added under "style".
    		String attJsonStr = (String) orgReport.templateName.get();
    		KVMapDef kvmapDef = null;
    		try {
    			kvmapDef = KVMapDef.parse(attJsonStr);
    		} catch (JSONException e) { kvmapDef = new KVMapDef(); }
    		kvmapDef.put("style", reportStyle);
    		orgReport.templateName.set(kvmapDef.toString());
    		getCurrentStatus();
    	}
    	//---------------------------------Report Style end---------------------------------
    	
    	
    	//---------------------------------Apply Style start---------------------------------
    	if (doctagDef != null) {
			// Runs only with a document tag. It re-applies the tag's label values to the current
			// report set and then pushes the title label properties through the view logic.
			try {
				applyCSSStyle(doctagDef, titleList, cjSet);
			} catch (WRException e) { Logger.logE(e);
    			return new ActionResultImpl(e); 
			}  
    	}
    	//---------------------------------Apply Style end---------------------------------
    	
        //------------------------------Run Report start----------------------------------
		// check jrd_datasources parameter.
		Object proJrdSkippedParameter = actionParameter.getSessionParameter("JReport_running_parameter");
		// Earlier run parameters saved in the session are parsed as a query string. If they
		// carried `jrd_datasources`, that value is merged and set on the action parameters so the
		// run uses the same data sources.
		if (proJrdSkippedParameter != null && !proJrdSkippedParameter.equals("")) {
			Map queryString = StringUtil.extractQueryString((String)proJrdSkippedParameter);
			if(queryString.containsKey("jrd_datasources")){
				actionParameter.setParameter("jrd_datasources", 
						ParameterUtil.mergeDatasource((String)queryString.get("jrd_datasources"),null));
			}
		}
    	
        //The following process is what RunReportAction has done
        ReportInfoImpl ri = webReport.getReportInfo();
        
        new JRDisplayNameNS(catalog, orgReport, null);

        // The report set has been changed by all the sections above, so it is re-parsed, and the
        // engine's web report is fetched again afterwards rather than reusing the earlier
        // reference.
        webReport.parseJetRptReportSet();
        
    	WebReport newWebReport = engine.getWebReport();

    	//Register the engine into the rptset directory
    	String pid = E.getPID();
    	// These IDs tie the new engine to the current report set entry.
    	String appId = E.getAppID();
    	String prodId = E.getProductID();
    	String rptsetId = E.getRptsetID();
    	// A new engine wraps the re-parsed report and replaces any engine stored under the
    	// "engine" attribute of the report set directory.
    	AbStructuredEngine newEngine = new StudioEngine(newWebReport);
        newEngine.setJRIDs(pid, appId, prodId, rptsetId);
        E.getRptsetDir().setAttribute("engine", newEngine);

        newEngine.setUserInfo(E.getUserInfo());
        // Builds the engine environment from the report info and the accumulated parameter map;
        // `setUpdateEnv(false)` follows so that environment is used as built.
        newEngine.buildEngineEnv(ri, paramsMap);
        newEngine.setUpdateEnv(false);
        
        // The NLS lookup key is the app, product and report set IDs joined by "/", for example
        // "app1/prod1/rs1".
        String key = E.getAppID() + "/" + E.getProductID() + "/" + E.getRptsetID();
        NLSEngineImpl nlsEngine = NLSKit.getNLSEngine(E.getUserInfo(), proc, key, null, ri.getCatalogResourceDef().getRealPath());
        nlsEngine.setWebReport(newWebReport);
        newEngine.setNLSEngine(nlsEngine);

        newWebReport.setOpenSheets(ri.getAllSheetsName());
        // A cube listener is set on the new engine before `initParameterEngine`, which runs next.
        ApplyCubeListenerImpl applyCubeListener = ApplyCubeListenerImpl.newInstance(newWebReport.getCatalogRKey(), null, 1, null, userID);
        newEngine.setApplyCubeListener(applyCubeListener);
        
        // The parameter engine must exist before the prompt check below, which queries it.
        newEngine.initParameterEngine();

        
        // A prompt page is returned instead of running only when three things hold: a parameter
        // lacks an API value, the document tag's static values do not cover every such parameter,
        // and the catalog allows the parameter dialog.
        if(newEngine.getParameterEngine().hasParameters()){
    		Collection newParamInfos = newEngine.getParameterEngine().getReportParamInfos(
    				newWebReport.getCatalog(),
    				newWebReport.getJetRptSet(),
    				newEngine.getCurrentReportSheet(),
    				null
    				);
    		// whether there're prompt parameters.
    		boolean popUpParam = hasPromptParameter(newParamInfos);
    		if (popUpParam) {
    			// A null return means no static values were usable, so the prompt stays on. An
    			// empty collection means every parameter, including cascading predecessors,
    			// already has a value.
    			Collection nopassParamInfos = applyDocumentTag((KVMapDef)ri.getAttachedObject("jrd_param$"), newParamInfos);
    			if(nopassParamInfos!=null && nopassParamInfos.size()==0){
    				popUpParam = false;
    			}
    			if(popUpParam){
	    			popUpParam = ri.getCatalogResourceDef().isPopParamDlg();
    			}
    			// The report is not run on this path; the caller receives `popParamPage` = "true"
    			// with the report set and sheet IDs so it can show the parameter page.
    			if(popUpParam){    				
	    			ResultObjectImpl ret = new ResultObjectImpl();
	    			ret.put("popParamPage", "true");
	    			result = new ActionResultImpl(ret);
	    			
	    			result.setJRIDs(
							ResourceTypes.PROD_WEBREPORT.strType(),
							E.getRptsetID(),
							newWebReport.getCurrentReportSheet());
		        	return result;
    			}
    		}
    	}
                
    	// Sets `result`, which the following lines dereference, so this call must come before
    	// them.
    	execute();
        //---------------------------------Run Report end---------------------------------

    	
        newEngine.registerInteractiveReportTask();

        //put rptsetId in sheet level
        String sheetId = newWebReport.getCurrentReportSheet();
        // The sheet ID and catalog key recorded here come from the new web report, not the one the
        // action started with.
        CatalogKey ck = newWebReport.getCatalogID();
        
        E.setJRIDs(
        		ResourceTypes.PROD_WEBREPORT.strType(),
        		E.getRptsetID(),
        		sheetId,
        		ck);
        
    	result.setJRIDs(
    			ResourceTypes.PROD_WEBREPORT.strType(), //prodId
    			E.getRptsetID(), 			            //rpsetId
    			sheetId);								//sheetId
    	// The returned result carries the same product, report set and sheet IDs that were just
    	// recorded.
    	result.setPID(E.getPID());
    	
    	return result;
    	
    }

    /**
     * this method will invoke RunReportAction, and then get result from RunReportAction.
     * @throws WRException 
     */
    public void execute() {
    	// Reuses the current action parameter and renames it, so the action factory creates
    	// `RunReportAction` with the same inputs.
    	ActionParameterImpl ap = (ActionParameterImpl) E.getActionParameter();
    	ap.setActionName("RunReportAction");
    	try {
    		// The delegated action stores its outcome elsewhere rather than returning it, so the
    		// result is read back on the next line.
    		ctx.getActionFactory(E.getModuleName()).createAction(E).doAction();
    		result = (ActionResultImpl) E.getResult();
    	} catch (WRException e) {
    		// Errors that are already `WRException` pass through unchanged; any other throwable is
    		// wrapped.
    		throw e;
    	} catch (Throwable e) {
    		throw new WRException(16711681, e);
    	} finally {
    		// The name is restored even on failure, so the shared parameter object again names
    		// this action.
    		ap.setActionName("WRunReportAction");
    	}
    }

    /**
     * Task method; always returns null.
     */
    public ID getID() {
    	return null;
    }

    /**
     * Task method; does nothing.
     */
    public void setTaskContext(TaskContext arg0) {
    }

    /**
     * Task method; does nothing.
     */
    public void setTaskListener(TaskListener arg0) {
    }
    
    /**
     * Returns true at the first parameter whose value was not supplied through the API; an empty
     * collection yields false.
     */
    private boolean hasPromptParameter(Collection paramInfos_parm) {
		//whether there're prompt parameters.
		Collection paramInfos = paramInfos_parm;
		boolean popUpParam = false;
		for (Iterator iter = paramInfos.iterator(); iter.hasNext();) {
			ParameterInfo paramInfo = (ParameterInfo) iter.next();
			if (!paramInfo.isValueFromAPI()) {
				popUpParam = true;
				break;
			}
		}
		return popUpParam;
    }
    /**
     * The mask selects the optional page types: 2 or 3 keeps cover panels, 1 or 3 keeps back
     * panels, and content panels are always kept. For example, mask 0 keeps only content panels.
     */
    private List collectPagePanels(JetRptReportSet set, int st) {
        List pagePanels = new ArrayList();
        String[] subrptNames = set.getAllReportsName();
        JetRptReport orgReport;
        // With no reports the list is empty rather than holding three empty arrays.
        if ((subrptNames == null) || (subrptNames.length == 0)) {
            return pagePanels;
        }
        // Only the first report in the tag set supplies page panels.
        orgReport = set.getReport(subrptNames[0]);
        Vector pps = ObjectLogicFactory.getPageLogic().getPagePanels(orgReport);
        Vector cpList = new Vector();
        Vector opList = new Vector();
        Vector epList = new Vector();
        for (int i = 0; i < pps.size(); i++) {
            JetRptPagePanel pp = (JetRptPagePanel) pps.get(i);
            // Panels are deep copies with embedded images removed, so the tag resource's own
            // panels stay unchanged.
            pp = (JetRptPagePanel) pp.deepDup();
            removeImageObj(pp);
            int pageUsage = ((Integer)pp.pageUsage.getValue()).intValue();
            // Page usage values other than 0, 1 and 2 are dropped without error.
            switch (pageUsage) {
                // front cover page
                case 0:
                    if (st == 2 || st == 3) {
                        cpList.add(pp);
                    }
                    break;
                // content
                case 1:
                    opList.add(pp);
                    break;
                // the last page
                case 2:
                    if (st == 1 || st == 3) {
                        epList.add(pp);
                    }
                    break;
            }
        }
        // The list always holds three arrays in the order cover, content, back, and an array is
        // empty when nothing of that type was kept.
        JetRptPagePanel[] cp = new JetRptPagePanel[cpList.size()];
        cpList.toArray(cp);
        pagePanels.add(cp);
        JetRptPagePanel[] op = new JetRptPagePanel[opList.size()];
        opList.toArray(op);
        pagePanels.add(op);
        JetRptPagePanel[] ep = new JetRptPagePanel[epList.size()];
        epList.toArray(ep);
        pagePanels.add(ep);
        return pagePanels;
    }
    /**
     * Walks every object in the panel tree and strips embedded image data from each picture.
     */
    void removeImageObj(JetRptPagePanel pp) {
        TreeIterater dd = new TreeIterater(pp, false);
        Object o = dd.next();
        while (o != null) {
            if (o instanceof JetRptPicture) {
                ((JetRptPicture) o).clearEmbedImage();
                // Each image property is given its own current value again before its embedded
                // data is cleared, so the property keeps its image reference.
                for (Object value : ((JetObject) o).getProperties().values()){
                	if (value instanceof JetImgProperty) {
                        JetImgProperty p = (JetImgProperty) value;
                        p.set(p.get());
                        p.clearEmbed();
                    }                	
                }
            }
            o = dd.next();
        }
    }

    /**
     * Converts one cell definition into layout info and sets the definition's component to
     * "TableDef" as a side effect.
     */
    private TabularCellInfo createCellInfo(TabularCellDef cellDef, int unitHeight, int unitWidth) {
        TabularCellInfo info = null;
        cellDef.setComponent("TableDef");
        // Size comes from multiplying the definition values by the body size and truncating. For
        // example, a width of 0.5 with a body width of 8000 units gives 4000.
        info = new TabularCellInfo(
                cellDef.getColIndex(),
                cellDef.getRowIndex(),
                cellDef.getColSpan(),
                cellDef.getRowSpan(),
                (int) (cellDef.getWidth() * unitWidth),
                (int) (cellDef.getHeight() * unitHeight));
        // The alignment value is used as an index into the horizontal alignment names, so it must
        // be a valid index into that array.
        info.setProperty("HorizontalAlignment", EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[cellDef.getAlignment()], false);
        // All four borders are set to zero width, so the layout table draws no lines.
        info.setProperty("border-bottom-width","0",false);
        info.setProperty("border-top-width","0",false);
        info.setProperty("border-left-width","0",false);
        info.setProperty("border-right-width","0",false);
        return info;
    }

    /**
     * Cell padding, converted from inches to report units and kept as strings because the cell
     * properties store string values: 0.15 inch on top and 0.05 inch on the other sides.
     */
    private static final String PADDING_TOP = Integer.toString(Unit.convertInchToUnit(0.15));
    private static final String PADDING_RIGHT = Integer.toString(Unit.convertInchToUnit(0.05));
    private static final String PADDING_BOTTOM = Integer.toString(Unit.convertInchToUnit(0.05));
    private static final String PADDING_LEFT = Integer.toString(Unit.convertInchToUnit(0.05));

    /**
     * Builds one cell info per definition, in definition order, each with the fixed padding, and
     * wraps them as the template for the new tabular.
     */
    private TabularInfo buildTabularInfo(TabularDef tabularDef, int unitHeight, int unitWidth) {
    	List cellList = tabularDef.getCells();
    	TabularCellInfo info = null;
        List infoList = new ArrayList();
        for (int i = 0, size = cellList.size(); i < size; i++) {
            info = createCellInfo((TabularCellDef) cellList.get(i),unitHeight,unitWidth);
            Hashtable infoProperties = info.getProperties();
            infoProperties.put("padding-top", PADDING_TOP);
            infoProperties.put("padding-right", PADDING_RIGHT);
            infoProperties.put("padding-bottom", PADDING_BOTTOM);
            infoProperties.put("padding-left", PADDING_LEFT);
            infoList.add(info);
        }
        return new TabularInfo(infoList);
    }

    /**
     * Body height is the page height minus each header and footer panel. For example, 11000 units
     * with a 1000-unit header and a 500-unit footer gives 9500.
     */
    private int calcBodyHeight(JetRptPagePanel pagePanel) {
    	int newHeight = pagePanel.getUnitPageHeight();
        Vector children = pagePanel.getChildren();
        for (int j = 0, childCount = children.size(); j < childCount; j++){

            JetRptObject child = (JetRptObject)children.get(j);
            if (child instanceof JetRptPageHeaderPanel ||
                    children.get(j) instanceof JetRptPageFooterPanel) {
                // The height property is read in report units, matching the units of the page
                // height.
                JetUnitNumber height = (JetUnitNumber) child.nameToProperty("Height");
                newHeight -= height.getUnit();
            }
        }
        return newHeight;
    }

    /**
     * Matches each created cell to the definition with the same start column and row and copies
     * its instance name into that definition.
     */
    private void syncInstanceNames(TabularDef tabular, JetRptTabular orgTabular)  {
        JetRptTabularCell[] cells = orgTabular.getTabularCells();
        List cellDefList = tabular.getCells();
        for (JetRptTabularCell cell : cells) {
        	int size = cellDefList.size();
            for (int i = 0; i < size; i++) {
            	TabularCellDef cellDef = (TabularCellDef) cellDefList.get(i);
                // The first matching definition wins; a definition with no matching cell keeps its
                // previous instance name.
                if (cell.startX.intValue() == cellDef.getColIndex() &&
                        cell.startY.intValue() == cellDef.getRowIndex()) {
                	cellDef.setInstanceName(cell.getInstName());
                    break;
                }
            }
        }
        // The tabular's own name is copied as well, so the definition refers to the object that
        // now exists in the report.
        tabular.setInstanceName(orgTabular.getInstName());
    }
    
    /**
     * Wraps the single report in a vector, since the style kit works on a list of reports.
     */
    private void applyReportStyle(JetRptReport orgReport, String reportStyle, JetUUniverse catalog) throws WRException {
    	Vector reports = new Vector();
        reports.add(orgReport);
        ComponentKit.applyCSSStyle(catalog, orgReport, reports, reportStyle);
    }
    
    /**
     * Content page labels are always updated; cover and back labels are updated only for the page
     * types the mask keeps. Null collections are skipped.
     */
    void updateDocTag(DoctagDef doctagDef, JetRptReportSet resourceSet) throws WRException {
    	Collection contentPageLabels = doctagDef.getContentPageElements();
    	if (contentPageLabels != null) {
	    	for (Iterator iter = contentPageLabels.iterator(); iter.hasNext();) {
	    		LabelDef jetObjectDef = (LabelDef) iter.next();
	    		updateJetObject(jetObjectDef, resourceSet);
	    	}
    	}
		int st = doctagDef.getMask();
    	if (st == 2 || st == 3) {
    		Collection coverPageLabels = doctagDef.getCoverPageElements();
        	if (coverPageLabels != null) {
    	    	for (Iterator iter = coverPageLabels.iterator(); iter.hasNext();) {
    	    		LabelDef jetObjectDef = (LabelDef) iter.next();
    	    		updateJetObject(jetObjectDef, resourceSet);
    	    	}
        	}
    	}
    	
    	if (st == 1 || st == 3) {
    		Collection backPageLabels = doctagDef.getBackPageElements();
        	if (backPageLabels != null) {
    	    	for (Iterator iter = backPageLabels.iterator(); iter.hasNext();) {
    	    		LabelDef jetObjectDef = (LabelDef) iter.next();
    	    		updateJetObject(jetObjectDef, resourceSet);
    	    	}
        	}
    	}
    }
    
    /**
     * Objects are found by instance name. A definition with no name, a name not in the set, or an
     * object that is not a template is skipped without error.
     */
    void updateJetObject(LabelDef jobjectDef, JetRptReportSet resourceSet) throws WRException {
    	String instName = jobjectDef.getInstName();
    	if (instName != null) {
	    	JetObject jetObject = resourceSet.nameToObject(instName);
	    	if (jetObject != null && jetObject instanceof JRObjectTemplate) {
	    		updateJetObject(jobjectDef, (JRObjectTemplate) jetObject);
	    	}
    	}
    }
    
    void updateJetObject(LabelDef jobjectDef, JRObjectTemplate object) throws WRException {
    	// Any resource type other than a label is treated as an image.
    	if (jobjectDef.getResourceType() == ResourceTypes.LABEL.intType()) {
    		updateLabel(jobjectDef, object);
    	} else {
    		updateDocTagImage(jobjectDef, object);
    	}
    }
    
    /**
     * Copies font, colors, alignment and text from the definition onto the object, then repeats
     * the alignment on the nearest enclosing paragraph.
     */
    void updateLabel(LabelDef jobjectDef, JRObjectTemplate object) {
    	FontDef def = jobjectDef.getFontDef();
		//update font properties
		object.getProperty("FontFace").set(def.getFontName());
		// The font size is given in points and converted to report units before it is stored.
		object.getProperty("FontSize").setUnitValue(String.valueOf(TemplateKit.Point2Unit(def.getFontSize())));
		object.getProperty("Bold").set(String.valueOf(def.isFontBold()));
		object.getProperty("Italic").set(String.valueOf(def.isFontItalic()));
		object.getProperty("StrikeOut").set(String.valueOf(def.isFontStrikeOut()));
		object.getProperty("Underline").set(String.valueOf(def.isFontUnderLine()));
		object.getProperty("Foreground").set(String.valueOf(def.getFontColor()));
		int backColor = jobjectDef.getBackColor();
		// A background color of 0 is stored as "Transparent" instead of a numeric color.
		object.getProperty("Background").set(backColor == 0 ? "Transparent" : String.valueOf(backColor));
		
		//Alignment properties
		object.getProperty("HorizontalAlignment").setObject(jobjectDef.getHorizontalAlignment());
		object.getProperty("VerticalAlignment").setObject(jobjectDef.getVerticalAlignment());

		//update Text property
		object.getProperty("Text").set((String)jobjectDef.getSingleRealValue());
		if (object != null){
			// trace the parent to find the JetRptParagraph
			while (object != null && !(object instanceof JetRptParagraph)){
				// Walks up the parent chain until a paragraph is found; when none is found,
				// `object` ends as null and only the label itself has been updated.
				object = (JRObjectTemplate)object.getParent();
			}
			
	        if (object != null){
	        	if (object.getProperty("HorizontalAlignment") != null){
	        		object.getProperty("HorizontalAlignment").setObject(jobjectDef.getHorizontalAlignment());
	        	}
	        	if (object.getProperty("VerticalAlignment") != null){
	        		object.getProperty("VerticalAlignment").setObject(jobjectDef.getVerticalAlignment());
	        	}
	        }
		}		
    }
    
    /**
     * When the picture path is unchanged, a local image that is missing from the catalog folder is
     * rewritten there from its in-memory data. A changed path is stored as a URL or as a bare file
     * name, with the resource copied into the catalog folder.
     */
    void updateDocTagImage(LabelDef jobjectDef, JRObjectTemplate object) throws WRException {
    	String realPath = (String) jobjectDef.getSingleRealValue();
		JetImgProperty imgProperty = (JetImgProperty) object.getProperty("PictureName");
		String orgImg = imgProperty.get();
    	
    	// Compares with `equals` on the wizard path, so that path must be non-null.
    	if (isSame(realPath, orgImg)) {
    		if (!ResourceKit.isURL(orgImg)) {
    			Object img = imgProperty.getObject();
    			// Returns a file only when the image is not yet in the catalog folder, so existing
    			// files are never overwritten.
    			File file = getMissingImageFile(orgImg);
    			if (file != null && img != null) {
					try {
		    			// Only `ImageResource` values can be written; any other image object is
		    			// left as is.
		    			if (img instanceof ImageResource) {
		    				ImageResource ir = (ImageResource) img;
		    				writeImage(file, ir.getImage(), imgProperty.getImageType());
		    			}
					} catch (FileNotFoundException e) {
						throw new WRException(65538, e);
					} catch (IOException e) {
						throw new WRException(65537, e);
					}    				
    			}
    		}
    	} else {
    		if (ResourceKit.isURL(realPath)) {
        		object.getProperty("PictureName").set(realPath);
    		} else {
	    		// Only the part after the last "/" is kept. For example, "images/logo.png" becomes
	    		// "logo.png", and a path without "/" is kept whole because `lastIndexOf` returns
	    		// -1.
	    		int index = realPath.lastIndexOf("/");
	    		String postPath = realPath.substring(index + 1);
	    		object.getProperty("PictureName").set(postPath);
	    		String userId = E.getUserInfo().getUserID();
	    		ResourceDef catalogDef = getStructuredEngine().getWebReport().getReportInfo().getCatalogResourceDef();
	    		// The picture name now refers to a file in the catalog folder, so the resource is
	    		// copied there under that name.
	    		ResourceKit.copyResource2CatalogFolder(ctx, catalogDef, userId, postPath);//It will copy the picture resource to the catalog directory
    		}
    	}
    }
    
    /**
     * Plain string equality with no trimming or case folding.
     */
    boolean isSame(String str1, String str2) {
    	return str1.equals(str2);
    }
    
    // returns the image file in the catalog folder if it does not exist yet, otherwise null
    private File getMissingImageFile(String postPath) throws WRException {
		// The image path is built by appending the name directly to the folder path of the catalog
		// file.
		String userId = E.getUserInfo().getUserID();
		ResourceDef orgResource = getStructuredEngine().getWebReport().getReportInfo().getCatalogResourceDef();
		String orgFolderPath = FileUtil.getFilePath(ResourceKit.getCatalogRealPath(orgResource, userId));
		String orgImagePath = orgFolderPath + postPath;
		File file = new File(orgImagePath);
		// A non-null return means "write here"; null means the file already exists.
		if (!file.exists())
			return file;
		return null;
	}
    
    /**
     * Encodes the image in the given type and writes the bytes, creating or truncating the file.
     */
    private void writeImage(File file, Image image, int type) throws FileNotFoundException, IOException {
    	FileOutputStream out = null;
    	try {
			out = new FileOutputStream(file);
			out.write(encodeImage(image, type));
    	} finally {
			// Close errors are swallowed so they cannot hide an error from the write.
			try { out.close(); } catch (Throwable e) {}
    		
    	}
    }
    
    /**
     * Type 4 is written as GIF, type 3 as PNG, and every other type as JPEG.
     */
    private byte[] encodeImage(Image image, int type) throws IOException {
		byte[] result = null;
        ImageEncoder imageEncoder = new ImageEncoder();
        switch (type) {
            case 4: {
                result = imageEncoder.renderImageToGif(image);
                break;
            }
            case 3: {
                result = imageEncoder.renderImageToPNG(image);
                break;
            }
            default: {
                result = imageEncoder.renderImageToJpeg(image);
            }
        }
        return result;
    }
    
    private void applyCSSStyle(DoctagDef doctagDef, List titleList, JetRptReportSet resourceSet) throws WRException {
		// The passed set is the current report set, so the document tag values are applied here to
		// the objects the tag copied into the report, not to the tag resource.
		try {
			//Apply document tag
	    	updateDocTag(doctagDef, resourceSet);
			//update Label
	    	String instName = null;
    		JetObject jo = null;
			// Each collected title is cast to `LabelDef`, and only titles of label type that
			// resolve to a template object are restyled.
			for (int i = 0; i < titleList.size(); i++) {
				LabelDef jobjectDef = (LabelDef) titleList.get(i); //from defined object, it may be label
				instName = jobjectDef.getInstName();
				if (instName != null) {
					jo = resourceSet.nameToObject(instName);
					if (jo != null && jo instanceof JRObjectTemplate) {
						if(jobjectDef.getResourceType() == ResourceTypes.LABEL.intType()){
							//Predefined properties of Label
							updateDefinedPropsLabel(jobjectDef,(JRObjectTemplate)jo);
						}
	
					}
				}
			}
		} catch (WRException e) {
			// Errors are logged here and then rethrown, so the caller's catch logs them a second
			// time.
			Logger.logE(e);
			throw e;
		}
	}

    /**
     * After the label values are set, each affected property is passed back to `setProperty` in
     * the view logic.
     */
    void updateDefinedPropsLabel(LabelDef jobjectDef, JRObjectTemplate object) {
    	updateLabel(jobjectDef, object);
    	ViewLogic viewLogic = ObjectLogicFactory.getViewLogic();
		//update font properties
		viewLogic.setProperty(object,object.getProperty("FontFace"));
		// The same property set that `updateLabel` writes is passed on here, one call per
		// property.
		viewLogic.setProperty(object,object.getProperty("FontSize"));
		viewLogic.setProperty(object,object.getProperty("Bold"));
		viewLogic.setProperty(object,object.getProperty("Italic"));
		viewLogic.setProperty(object,object.getProperty("StrikeOut"));
		viewLogic.setProperty(object,object.getProperty("Underline"));
		viewLogic.setProperty(object,object.getProperty("Foreground"));
		viewLogic.setProperty(object,object.getProperty("Background"));
		//Alignment properties
		viewLogic.setProperty(object,object.getProperty("HorizontalAlignment"));
		viewLogic.setProperty(object,object.getProperty("VerticalAlignment"));
		//update Text property
		viewLogic.setProperty(object,object.getProperty("Text"));		
    }
    
    /**
     * Returns the parameters that still need a prompt, in their original order. It drops those
     * that have a static value in the map, together with their chain of cascading predecessors.
     * Returns null when the map or the parameter list is null or empty.
     */
    private JCollection applyDocumentTag(KVMapDef parameterStaticValueMap, Collection parameterInfos){
		JCollection info = null;
		
		// A null result tells the caller that nothing was filtered, which leaves the prompt
		// enabled.
		if(parameterStaticValueMap != null && parameterStaticValueMap.size() > 0 && parameterInfos != null && parameterInfos.size() > 0){
			info = new JCollection();
			ArrayList paramNames = new ArrayList();
			HashMap paramInfoMap = new HashMap();
			
			// First pass: index parameters by name and remember their order, because the map used
			// for removal has no ordering.
			for(Iterator iter = parameterInfos.iterator(); iter.hasNext(); ){
				ParameterInfo element = (ParameterInfo) iter.next();
				paramInfoMap.put(element.getName(), element);
				paramNames.add(element.getName());
			}
			
			for(Iterator iter = parameterInfos.iterator(); iter.hasNext(); ){
				// loop params

				ParameterInfo element = (ParameterInfo) iter.next();
				String eleName = element.getName();
				
				// Only parameters named in the static value map are removed. For example, with C
				// cascading from B and B from A, a static value for C removes C, B and A.
				if(parameterStaticValueMap.containsKey(eleName)){
					// if match
					ParameterInfo pInfo = (ParameterInfo)paramInfoMap.get(eleName);
					
					if(pInfo != null){
						// Removing as we go means a predecessor shared by two chains is removed
						// only once; the second lookup finds nothing and stops that chain.
						paramInfoMap.remove(eleName);
						if(pInfo.isCascading()){
							// find its pre cascading params, remove them.
							String prevParamsNames = pInfo.getPrevCascadingName();
							// The chain stops at an empty name or at a predecessor that is already
							// gone.
							while(prevParamsNames != null && !prevParamsNames.equals("")){
								ParameterInfo prevParam = (ParameterInfo)paramInfoMap.get(prevParamsNames); 
								if(prevParam != null){
									paramInfoMap.remove(prevParamsNames);
									prevParamsNames = prevParam.getPrevCascadingName();
								}else{
									break;
								}
							}
						}
					}
				}
				
			}
			
			// add the available
			for(Iterator it = paramNames.iterator(); it.hasNext();){
				// Second pass: keep the names still indexed, in the original order.
				String aParamName = (String)it.next();
				if(paramInfoMap.get(aParamName) != null){
					info.add(paramInfoMap.get(aParamName));
				}
			}
		}

		// An empty collection here means every parameter was covered by a static value.
		return info;
	}
}

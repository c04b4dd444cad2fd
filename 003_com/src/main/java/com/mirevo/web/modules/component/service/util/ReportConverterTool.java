/*
 * Converts an in-memory report component tree into a tree of web templates whose properties are
 * stored as small JSON objects keyed by property name. convertJetRpt2WebRptV2 is the recursive
 * entry point. For each component it picks a template class, fills properties through
 * fillProperties, applies NLS, and attaches renderer, event and action data through
 * addRendererAndEvents and its helpers. It then registers the template in a pool and recurses into
 * children, with a separate path for VCT objects. Event items and atomic actions go through the
 * same entry point but with no pool. Static sets and font-name arrays, built once in the static
 * block, decide which components are skipped, which formulas stay out of the queue and which chart
 * font entries get resolved family names.
 */
package com.mirevo.web.modules.component.service.util;

import chart.ChartDefinition;
import chart.ChartShowValueInfo;
import chart.properties.ChartMessageProperties;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.Context;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.report.ReportClass;
import com.mirevo.web.beans.report.TemplatePoolHolder;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.modules.component.client.layout.chart.ChartDefObject;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.resource.service.util.CatalogKeyImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import java.awt.Font;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.icontrols.PropValueInfo;
import jet.ireport.IDataContainer;
import jet.naming.PropertyNames;
import jet.report.JetLink;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptMsgToActionItem;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageStart;
import jet.report.JetRptSortContainer;
import jet.report.JetRptTOC;
import jet.report.JetRptView;
import jet.report.JetRptViewComponent;
import jet.report.JetRptViews;
import jet.report.Renderable;
import jet.report.chart.JetRptChartComponent;
import jet.report.chart.JetRptChartGroupRectTitle;
import jet.report.chart.JetRptChartLabel;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.chart.JetRptChartShValBehaviourFunction;
import jet.report.chart.JetRptChartShowValueFunc;
import jet.report.conditionalFormatting.JetRptConditionalFormatSet;
import jet.report.conditionalFormatting.JetRptReportFormulaClassSet;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.formula.JetRptAbstractFormula;
import jet.report.geomap.JetRptGeoArea;
import jet.report.geomap.JetRptGeoMarker;
import jet.report.gmap.JetRptGMap;
import jet.report.gmap.JetRptGMarker;
import jet.report.link.Linkable;
import jet.report.mode.JetRptMode;
import jet.report.mode.actions.JetRptAction;
import jet.report.mode.common.RptAtomicAction;
import jet.report.mode.common.RptEventToActionItem;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CustomAtomicAction;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.JetRptQueryFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.report.paragraph.build.JetRptParaTextSegment;
import jet.report.specialFunc.SpecialFunction;
import jet.report.specialFunc.grpByRange.DateTimeIntervalGrpBy;
import jet.report.table.JetRptNewTable;
import jet.report.vct.JetRptVCTDisplayType;
import jet.report.vct.JetRptVCTLegend;
import jet.report.vct.JetRptVCTObject;
import jet.report.vct.disp.JetRptVCTDispTypeAuto;
import jet.reportLogic.objectLogic.ComponentFormulaTool;
import jet.reportset.JetRptDataSets;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.FontSets;
import jet.util.nls.INLSMap;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.meta.MetaNLSKit;

import toolkit.db.gui.MappingSQLType;

public class ReportConverterTool {
    /**
     * Component classes that convert to no template at all. Lookup is by exact runtime class, so a
     * subclass of a listed class is still converted. Filled in the static block and made
     * unmodifiable there.
     */
    public static final Set ignoreTemplate;
    /**
     * Chart paper font-name property names, index-aligned with CHART_PAPER_FONT_STYLES. Entry i of
     * one array pairs with entry i of the other in getChartFontNames.
     */
    static final String[] CHART_PAPER_FONT_NAMES;
    static final String[] CHART_PAPER_FONT_STYLES;
    /**
     * Same pairing as the paper arrays, with one label font entry each, used for chart legends and
     * chart labels.
     */
    static final String[] CHART_LABEL_FONT_NAMES;
    static final String[] CHART_LABEL_FONT_STYLES;
    /**
     * Definition names of properties whose formulas stay out of a template's formula queue. This
     * applies when they sit on a table, crosstab, chart platform or JetRptGMap; see isXlsExcluded.
     */
    private static final HashSet NON_EXPORT_PROPERTY_NAMES;

    /**
     * Empty body. Calling it only forces the class to initialize, which runs the static block that
     * fills the sets and arrays above.
     */
    public static void init() {
    }
    /**
     * Returns null for a component whose class is in ignoreTemplate, so callers must drop null
     * results. Otherwise it returns the filled template with its children attached. A null
     * tempHolder means the template is registered nowhere.
     */
    public static WebTemplate convertJetRpt2WebRptV2(JetObject comp, TemplatePoolHolder tempHolder,
                                                     JetRptReport parent, JetUUniverse universe,
                                                     NLSApplyParam nlsInfo, WebReport report) {
        
        if (ignoreTemplate.contains(comp.getClass())) {
            return null;
        }

        // The template class comes from ReportClass.MAPPING, keyed by the component's fully
        // qualified class name. Any reflection failure, such as a missing class or no public
        // no-arg constructor, is swallowed, and the plain WebTemplate below is used instead.
        String className = getTemplateClassName(comp);
        WebTemplate template = null;
        if (className != null) {
            try {
                template = (WebTemplate) Class.forName(className).newInstance();
            } catch (Exception e) {
                // ignore.
            }
        }
        if (template == null) {
            template = new WebTemplate();
        }
        // Order matters here. Properties must exist before NLS is applied to them and before
        // initProperties runs. The template is registered before its children are converted, so a
        // pool receives each parent ahead of its descendants.
        fillProperties(comp, template, parent, universe, report, nlsInfo);
        NLSKit.applyWebRptNLS(comp, template, nlsInfo);
        // render and eventToActionItem are not part of properties, so they
        // should be synch separately.
        addRendererAndEvents(comp, template, parent, universe, nlsInfo, report);

        template.initProperties();
        // Registered under its instance name; nothing here checks whether the pool already holds a
        // template under that name.
        if (tempHolder != null) {
            tempHolder.putTemplate(template.getInstanceName(), template);
        }

        // VCT objects are tested before the generic container branch because their auto display
        // types need the calculated replacement built in buildVctChildren.
        if ((comp instanceof JetRptVCTObject)) {
            buildVctChildren(comp, template, tempHolder, parent, universe, nlsInfo, report);
        } else if (comp instanceof JetContainable) {
            JetContainable container = (JetContainable) comp;
            WebTemplate childTemplate = null;

            List templateChildren = new ArrayList();
            // The children list is set on the template while still empty and filled by the loop
            // below.
            template.setChildren(templateChildren);
            List children = container.getChildren();
            int count = children.size();
            for (int index = 0; index < count; index++) {
                JetObject child = (JetObject) children.get(index);
                // A template that is itself a pool holder becomes the pool for its whole subtree,
                // so descendant templates go there rather than into the outer tempHolder.
                // Otherwise the caller's pool is passed down unchanged.
                if (template instanceof TemplatePoolHolder) {
                    childTemplate = convertJetRpt2WebRptV2(child,
                            (TemplatePoolHolder) template, parent, universe, nlsInfo, report);
                } else {
                    childTemplate = convertJetRpt2WebRptV2(child, tempHolder,
                            parent, universe, nlsInfo, report);
                }
                // Children of ignored classes convert to null and are left out, so the list can be
                // shorter than the component's children list.
                if (childTemplate != null) { // to handle markers.
                    templateChildren.add(childTemplate);
                }
            }
            // finally to do some customization.
            template.customChildren();
        }

        return template;
    }

    /**
     * Converts each VCT child with the caller's pool. Display-type children get an "isAuto" entry:
     * "1" for an auto display type and "0" otherwise.
     */
    private static void buildVctChildren(JetObject comp, WebTemplate template,
                                         TemplatePoolHolder tempHolder, JetRptReport parent,
                                         JetUUniverse universe, NLSApplyParam nlsInfo,
                                         WebReport report){
        WebTemplate childTemplate = null;
        WebTemplate grantsonTemplate = null;
        List templateSubChildren = new ArrayList();
        List templateChildren = new ArrayList();
        template.setChildren(templateChildren);
        JetRptVCTObject superTemp = (JetRptVCTObject) comp;
        Vector children = superTemp.getChildren();
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            JetObject child = (JetObject) iterator.next();
            childTemplate = convertJetRpt2WebRptV2(child, tempHolder, parent, universe, nlsInfo, report);
            if(child instanceof JetRptVCTDisplayType){
                if (child instanceof JetRptVCTDispTypeAuto) {
                    // The auto type is swapped for the type the VCT object calculates. When that
                    // is null, the child keeps its own conversion and gets no isAuto entry and no
                    // children here.
                    JetRptVCTDisplayType autoSubTemp = superTemp.getCalculatedAutoDispType((JetRptVCTDispTypeAuto) child);
                    if(autoSubTemp!=null){
                    	List sortedLegends = autoSubTemp.getSortedLegends();
                    	if(sortedLegends!=null){
                    		int legendsCount = sortedLegends.size();
                    		if(legendsCount>0){
	                    		// Legend types go out as strings in sorted-legend order, written
	                    		// into the "vector" field of the SortedLegends property entry. For
	                    		// example, legends with types 2 and 0 give ["2", "0"].
	                    		String[] legendsType = new String[legendsCount];
	                			for(int j=0;j<legendsCount;j++){
	                				legendsType[j] = Integer.toString(((JetRptVCTLegend)sortedLegends.get(j)).getLegendType());
	                			}
	                			JSONObject vcLegends = (JSONObject)childTemplate.getPropertyByName("SortedLegends");
	                			vcLegends.put("vector", legendsType);
	                		}
                    	}
                    	// The object type is rewritten to the calculated class, so the web side
                    	// sees the concrete type rather than the auto one.
                    	childTemplate.setObjectType(autoSubTemp.getClass().getName());
                    	childTemplate.put("isAuto", "1");
                        Vector subChildren = autoSubTemp.getChildren();
                        // Grandchildren come from the calculated type, not from the auto child,
                        // and each conversion result is added as returned.
                        templateSubChildren = new ArrayList();
                        childTemplate.setChildren(templateSubChildren);
                        Iterator iter = subChildren.iterator();
                        WebTemplate grandson = null;
                        while (iter.hasNext()) {
                            JetObject subChild = (JetObject) iter.next();
                            grandson = convertJetRpt2WebRptV2(subChild, tempHolder, parent, universe, nlsInfo,report);
                            templateSubChildren.add(grandson);
                        }
                    }
                }else{
                	childTemplate.put("isAuto", "0");
                }
            }
            templateChildren.add(childTemplate);
        }
    }

    /**
     * Attaches what fillProperties does not cover: the active renderer with its events, referenced
     * atomic actions, and event lists for chart legends, heat-map values, chart papers and map
     * markers or areas. Several branches can apply to one component, each writing its own keys.
     */
    private static void addRendererAndEvents(JetObject comp, WebTemplate template,
                                           JetRptReport parent, JetUUniverse universe, NLSApplyParam nlsInfo, WebReport report) {
        if (comp instanceof Renderable) { 
            // Chart group rect titles and components directly inside a multi-value container get
            // no renderer entry.
            if (!(comp instanceof JetRptChartGroupRectTitle) && !(comp.getParent() instanceof JetRptMultiValueContainer)) {
                RptRenderer render = ((Renderable) comp).getCurrentUsedRenderer();

                // The renderer is filled like a component but stored as a nested object under
                // "render", carrying its own getSupportEvents entry.
                WebRptObject renderer = new WebRptObject();
                fillProperties((JetObject) render, renderer, parent, universe, report, nlsInfo);
                putSupportEvents(render.getSupportEvents(), renderer, parent, universe, nlsInfo, report);

                template.put("render", renderer);
            }
        }

        if ((comp instanceof JetRptMsgToActionItem)) {
            JetRptMsgToActionItem msgToAction = (JetRptMsgToActionItem) comp;
            
            // The referenced action's atomic actions go straight onto this template under
            // expandAndGetAllAtomicAction.
            putAtomicActions((JetRptAction) msgToAction.getRefAction(), template, parent, universe, nlsInfo,report);
        }

        if ((comp instanceof JetRptChartLegend)) {
            JetRptChartLegend jetChartLeg = (JetRptChartLegend) comp;
            // Legend events are written under the plain getSupportEvents key, and only when the
            // legend has an event-to-action property.
            ChartMessageProperties msgRptProp = jetChartLeg.getLegendEventToAction();
            if (msgRptProp != null) {
                List firstMsgRptActions = msgRptProp.getMessage();
                putSupportEvents(firstMsgRptActions, template, parent, universe, nlsInfo, report);
            }
        }
        // Heat maps only. The show-value function is looked up with the fixed show-value info
        // built here. The events of the current renderer of the mode held by its behaviour
        // function are then put on the platform template itself. Each step stops quietly when its
        // object is null.
        if (((comp instanceof JetRptChartPlatform))) {
            JetRptChartPlatform cpf = (JetRptChartPlatform) comp;
            ChartDefinition chartDef = cpf.getChartDefinition();
            boolean isHeatMap = chartDef.isHeatMapChart();
            if (isHeatMap) {
                JetRptChartShowValueFunc shval = cpf.getShowValueFunction(new ChartShowValueInfo(0, 19, 0,""));
                if (shval != null) {
                    JetRptChartShValBehaviourFunction specialFunction = shval.getRptShowValueBehaviourFunctionInst();
                    if (specialFunction != null) {
                        Object object = specialFunction.getShowValueModeProperty().getObject();
                        if (object != null) {
                            JetRptMode mode = (JetRptMode) object;
                            putSupportEvents(mode.getCurrentRender().getSupportEvents(), template, parent, universe,nlsInfo, report);
                        }
                    }
                }
            }
        }

        if ((comp instanceof JetRptChartPaper)) {
            JetRptChartPaper paper = (JetRptChartPaper) comp;
            // A chart paper is expected to sit directly under a chart platform; the cast fails
            // otherwise.
            JetRptChartPlatform platform = (JetRptChartPlatform) paper.getParent();

            // Axis events are stored under suffixed keys, getSupportEvents_AxisX and
            // getSupportEvents_AxisZ, so they do not collide with a plain getSupportEvents key.
            ChartMessageProperties msgRptPropX = paper.getAxisXEventToAction();
            if (msgRptPropX != null) {
                putSupportEvents(msgRptPropX.getMessage(), template, parent, universe, nlsInfo, "_AxisX", report);
            }

            ChartMessageProperties msgRptPropZ = paper.getAxisZEventToAction();
            if (msgRptPropZ != null) {
                putSupportEvents(msgRptPropZ.getMessage(), template, parent, universe, nlsInfo, "_AxisZ", report);
            }

            List showValueList = platform.getChartDefinition().getShowValueInfoList();
            ChartShowValueInfo svi = null;
            // The getSupportEvents_Graphic array is put on the template before it is filled. It is
            // therefore present, possibly empty, whenever the show-value list is non-empty. Each
            // element is an object with valueInfo and, when the behaviour function has events,
            // getSupportEvents.
            if(showValueList.size()>0){
            	JSONArray graphshowvalue = new JSONArray();
            	template.put("getSupportEvents_Graphic",graphshowvalue);
            	List rptActions = null;
            	WebTemplate childTemplate = null;
            	WebTemplate grantsonTemplate = null;
            	JetRptChartShowValueFunc svf = null;
            	JetRptChartShValBehaviourFunction shvf = null;
            	for(int i=0;i<showValueList.size();i++){
            		svi = (ChartShowValueInfo)showValueList.get(i);
            		WebRptObject valueInfo = new WebRptObject();
            		valueInfo.put("chartType", svi.getChartType());
            		valueInfo.put("aixsType", svi.getAixsType());
            		valueInfo.put("vdname", svi.getValueDisplayName());
            		valueInfo.put("voname", svi.getValueOrignName());
            		valueInfo.put("vt", svi.getValueType());
            		WebRptObject virternal = new WebRptObject();
            		virternal.put("valueInfo",valueInfo);
    	    
            		// Entries whose show-value function or behaviour function is null are skipped
            		// entirely. Array positions therefore need not match showValueList positions.
            		svf = platform.getShowValueFunction(svi);
    	    		if(null != svf){
    		    		shvf = svf.getRptShowValueBehaviourFunctionInst();
    		    		if(null != shvf){
    		        		rptActions = shvf.getEventToActionItemAsList();
    		        		putSupportEvents(rptActions,virternal, parent, universe, nlsInfo, report);
    	    				graphshowvalue.add(virternal);
    		      		}
    	    		}
            	}
            }
        }
          
        
        // Map markers, geo areas and geo markers hand over their event lists directly, written
        // under the plain getSupportEvents key.
        if (comp instanceof JetRptGMarker) {
            JetRptGMarker gg = (JetRptGMarker) comp;
            List eventToActionItemList = gg.getEventToActionItemList();
            putSupportEvents(eventToActionItemList, template, parent, universe, nlsInfo, report);
        }

        if (comp instanceof JetRptGeoArea) {
            JetRptGeoArea area = (JetRptGeoArea) comp;
            List eventToActionItemList = area.getEventToActionItemList();
            putSupportEvents(eventToActionItemList, template, parent, universe, nlsInfo, report);
        }

        if (comp instanceof JetRptGeoMarker) {
            JetRptGeoMarker geomkr = (JetRptGeoMarker) comp;
            List eventToActionItemList = geomkr.getEventToActionItemList();
            putSupportEvents(eventToActionItemList, template, parent, universe, nlsInfo, report);
        }

    }

    /**
     * Same as the suffixed overload with an empty suffix, so the key written is plain
     * getSupportEvents.
     */
    private static void putSupportEvents(List eventToActionItemList,
                                           WebRptObject virternal, JetRptReport parent, JetUUniverse universe,
                                           NLSApplyParam nlsInfo, WebReport report) {
        putSupportEvents(eventToActionItemList, virternal, parent, universe, nlsInfo, "",report);
    }

    /**
     * Each event item is converted without a pool and then gets the atomic actions of its
     * referenced action attached. The array is stored under "getSupportEvents" plus suffix, for
     * example "getSupportEvents_AxisZ". It is written only when the list held at least one item,
     * so an empty list leaves no key.
     */
    private static void putSupportEvents(List eventToActionItemList, WebRptObject virternal,
                                           JetRptReport parent, JetUUniverse universe, NLSApplyParam nlsInfo,
                                           String suffix, WebReport report) {
        WebTemplate childTemplate;
        JetRptAction rptActions;
        JSONArray mapchildList = new JSONArray();
        for (Iterator iter = eventToActionItemList.iterator(); iter.hasNext();) {
            RptEventToActionItem action = (RptEventToActionItem) iter.next();
            // Passing a null pool keeps event templates out of any template pool.
            childTemplate = convertJetRpt2WebRptV2((JetObject) action, null,
                    parent, universe, nlsInfo, report);

            rptActions = (JetRptAction) action.getRefAction();

            putAtomicActions(rptActions, childTemplate, parent, universe, nlsInfo, report);
            mapchildList.add(childTemplate);
        }

        if (mapchildList.size() > 0) {
            virternal.put("getSupportEvents" + suffix, mapchildList);
        }
    }

    /**
     * A null action, or one that expands to no atomic actions, writes nothing. Otherwise the
     * converted actions go under expandAndGetAllAtomicAction in expansion order.
     */
    private static void putAtomicActions(JetRptAction rptActions,
                                                      WebRptObject virternal, JetRptReport parent, JetUUniverse universe,
                                                      NLSApplyParam nlsInfo, WebReport report) {
        JSONArray childListAction = new JSONArray();

        if (null != rptActions) {
            List atomicActionList = rptActions.expandAndGetAllAtomicAction();
            for (Iterator iterItem = atomicActionList.iterator(); iterItem
                    .hasNext();) {
                RptAtomicAction atomicAction = (RptAtomicAction) iterItem
                        .next();
                WebTemplate childTemplateAction = convertJetRpt2WebRptV2(
                        (JetObject) atomicAction, null, parent, universe, nlsInfo, report);

                // Custom actions also carry their apply-to argument, converted the same way and
                // stored on the action's template under getApplyTo.
                if (atomicAction instanceof CustomAtomicAction) {
                    AtomicParamArgExp applyTo = ((CustomAtomicAction) atomicAction).getApplyTo();
                    if (null != applyTo) {
                        WebTemplate childApplyTo = convertJetRpt2WebRptV2((JetObject) applyTo, null, parent, universe, nlsInfo,report);
                        childTemplateAction.put("getApplyTo", childApplyTo);
                    }
                }

                childListAction.add(childTemplateAction);
            }
        }

        if (childListAction.size() > 0) {
            virternal.put("expandAndGetAllAtomicAction", childListAction);
        }
    }

    /**
     * Returns the mapped template class name for the exact runtime class, or null when there is no
     * mapping, which makes the caller fall back to WebTemplate.
     */
    private static String getTemplateClassName(JetObject comp) {
        String objName = comp.getClass().getName();
        if (ReportClass.MAPPING.containsKey(objName)) {
            return (String) ReportClass.MAPPING.get(objName);
        }
        return null;
    }

    /**
     * Builds the template's property map with one JSON object per property. Each object holds "t"
     * for the property type, "v" for its unit string, "vector" for vector properties, and formula
     * text under "r", "c", "b" or "f" by formula kind. Formula texts also go into the formula
     * queue unless isXlsExcluded says otherwise. After the loop, component-specific computed
     * entries are added by class.
     */
    private static void fillProperties(JetObject comp, WebRptObject template,
                                         JetRptReport parent, JetUUniverse universe, WebReport report, NLSApplyParam nlsInfo) {
        // The queue and the map are handed to the template before they are filled. Everything
        // added below, including link mapping names, is added to these same objects.
        List formulas = new ArrayList();
        template.setFormulaQueue(formulas);

        boolean hasLink = false;
        {
            if (comp instanceof Linkable)
                hasLink = LinkKit.hasLink((Linkable) comp);
        }

        template.setInstanceName(comp.getInstName());
        template.setObjectType(comp.getClass().getName());
        Map propertyMap = new HashMap();
        template.setProperties(propertyMap);

        JetProperty property;
        boolean exportedToXls;
        // Property names come from the template's used-name list when it has one, otherwise from
        // the component.
        Iterator iterator = getPropertyNameIterator(comp, template);

        String propName;
        String propValue= null;
        String propFormula = null;
        String formulaExpression = null;
        String propAutoValue = null;

        String str_T = "t", str_V = "v", str_A = "a";
        ComponentFormulaTool cft = new ComponentFormulaTool(comp);
        while (iterator.hasNext()) {
            propName = (String) iterator.next();

            // Names the component cannot resolve to a property are skipped and leave no entry.
            property = comp.nameToProperty(propName); 
            if (property == null) {
                continue;
            }
           
            JSONObject childPropObj = new JSONObject();
            childPropObj.put(str_T, property.getPropType());

            // A runtime-changed property takes this branch only, so it never gets the "c", "b",
            // "f" or "a" keys from the else branch.
            if (property.isSetRuntimeChgBy()) { // this is a formula
                propFormula = property.getRuntimeChangeBy().toString();
                childPropObj.put("r", propFormula);

                // Value types 0 and 2 carry a String value object. Type 2 also tells the formula
                // tool that the value is a compiled formula.
                PropValueInfo pvi = property.getCurrentValue();
                int flag = pvi.getValueType();
                // 0: constant value, 2: compiled formula value
                if(flag == 0 ||
                        flag == 2){
                    propValue = (String) pvi.getValueObj();
                }

                JetRptAbstractFormula af = cft.getComponentFormular(propName, propValue, flag == 2);
                // Only anonymous formulas have their expression copied under "exp"; other formulas
                // are carried only by the "r" text.
                if(af != null && af.isAnonymousFormula()){
                    formulaExpression = af.getFormulaExpression();
                    childPropObj.put("exp", formulaExpression);
                }
                // The variable holds the exclusion result, so true means the formula is not
                // queued.
                exportedToXls = isXlsExcluded(comp, propName);
                if (!exportedToXls) {
                    formulas.add(propFormula);
                }
            } else {
                // The formatting, business-logic and change-by-other formulas are independent
                // checks. One property can carry several of them, each queued separately.
                if (property.isChagneByFmtt()) {
                    propFormula = property.getChangeByFmtt().toString();
                    childPropObj.put("c", propFormula);

                    exportedToXls = isXlsExcluded(comp, propName);
                    if (!exportedToXls) {
                        formulas.add(propFormula);
                    }
                }

                if (property.isChangeByBL()) {
                    propFormula = property.getChangeByBL().toString();
                    childPropObj.put("b", propFormula);

                    exportedToXls = isXlsExcluded(comp, propName);
                    if (!exportedToXls) {
                        formulas.add(propFormula);
                    }
                }

                // "a" is 1 when auto value is enabled, with "av" telling whether the current value
                // is the auto one. Otherwise "a" is 0 and "av" is absent.
                if(property.isEnableAutoValue()){
                    childPropObj.put(str_A, 1);
                    if(property.isCurrentAutoValue()){
                        childPropObj.put("av", 1);
                    }else{
                        childPropObj.put("av", 0);
                    }

                }else {
                    childPropObj.put(str_A, 0);
                }

                
                if (property.isChangeByOther()) {
                    propFormula = property.getChangeByObject().toString();
                    childPropObj.put("f", propFormula);

                    exportedToXls = isXlsExcluded(comp, propName);
                    if (!exportedToXls) {
                        formulas.add(propFormula);
                    }
                }
            }

            // The unit string read here is what becomes "v", whatever the formula branch read into
            // propValue before.
            propValue = property.toUnitString();
            if (property instanceof JetVector) {
                childPropObj.put("vector", ((JetVector) property).getValue());
            }

            // The Link property never gets the usual entry. It is stored only as the object built
            // by buildUrlLinkJson, and left out when the component has no link or that method
            // returns null.
            if (propName.equalsIgnoreCase("Link")){
                if (hasLink) {
                    JSONObject jsLink = buildUrlLinkJson((JetLink) property,
                            formulas, universe, (JetRptObject) comp);
                    if (jsLink != null) {
                        propertyMap.put("Link", jsLink);
                    }
                }
            } else {
                childPropObj.put(str_V, propValue);
                propertyMap.put(property.getName(), childPropObj);
            }
        }

        
        // Computed entries below are plain {"v": value} objects without a type. Putting one under
        // a name the loop already used replaces the loop's entry.
        if (comp instanceof JetRptReportSet) {
            // get real catalog path.
            ActionEnv actionEnv = Context.getActionEnv();
            // Assumes report is non-null and that its catalog ID is a CatalogKeyImpl.
            String catalogId = ((CatalogKeyImpl) report.getCatalogID()).getID().toString();
            VFile rptCataDir = actionEnv.getCatalogDir(catalogId);
            putValueEntry("catalogPath", rptCataDir.getPath(), propertyMap);

            // fetch report temp path.
            VFile reportDir = actionEnv.getRptsetDir();
            // reportTempPath is added only when the report-set directory and its subdirectory
            // named after the parent's instance name both exist. It points to "temp" inside that
            // subdirectory.
            if(reportDir != null){
                VFile rptsetDir = reportDir.getFile(parent.getInstName());
                if (rptsetDir != null) {
                    putValueEntry("reportTempPath", rptsetDir.getFile("temp").getPath(), propertyMap);
                }
            }
        } else if ((comp instanceof JetRptDBField)) {
            // IsSummary is written only when the field has a matching data container ancestor.
            // IsRunningTotal is written only when true, so its absence means false.
            IDataContainer dc = (IDataContainer) TemplateKit.getMatchedParentComponent((JetRptObject) comp, TemplateKit.DCs);
            if (dc != null) {
                putValueEntry("IsSummary", Boolean.toString(isSummaryField((JetRptDBField) comp, dc, universe)), propertyMap);
            }
			if(TemplateKit.isRunningTotalField((JetRptDBField)comp, universe, parent)){
        		putValueEntry("IsRunningTotal", Boolean.toString(true), propertyMap);
        	}
        }
        // This test is outside the else-if chains above and below, so it can combine with them.
        if ((comp instanceof JetRptCTAggField)) {
            putValueEntry("IsBlank", Boolean.toString(((JetRptCTAggField) comp).isBlank()), propertyMap);
        }
        
        if((comp instanceof JetRptFilterControl)){
            JetRptFilterControl control = (JetRptFilterControl)comp;
            SpecialFunction func = control.getSpecialFunction();
            // -1 stands for no interval grouping. Both entries for a filter control use value type
            // 5.
            int intervalType = -1;
            // function type 1: date time interval group by
            if(func != null && func.getFunctionType() == 1){
                DateTimeIntervalGrpBy grpby = (DateTimeIntervalGrpBy) func;
                intervalType = grpby.getIntervalUnit();
            }
            putTypedValueEntry("func", String.valueOf(intervalType), propertyMap, 5);
            String artificialDataType = control.getArtificialDataType();
            // A null, empty or all-blank artificial data type falls back to the VARCHAR SQL type
            // code.
            if(artificialDataType == null || artificialDataType.trim().length() <= 0){
                putTypedValueEntry("SQLType", String.valueOf(Types.VARCHAR), propertyMap, 5);
            }else{
                putTypedValueEntry("SQLType", String.valueOf(MappingSQLType.mergeParamTypeToSQLType(artificialDataType)), propertyMap, 5);
            }
        } else if((comp instanceof JetRptChartPlatform)) {
            // Display names are resolved for the report owner's user info; both results are stored
            // as their JSON text.
            UserInfo ui = report.getReportInfo().getOwner();
            JetRptChartPlatform chart = (JetRptChartPlatform)comp;
            putValueEntry("DisplayValueNames", getChartDisplayValueNames(chart, universe, ui, nlsInfo).toString(), propertyMap);
            putValueEntry("DisplayGroupNames", getChartDisplayGroupNames(chart, universe, ui, nlsInfo).toString(), propertyMap);
            JSONArray hasGraphLinks = LinkKit.getAllChartShowValueLinkObject(chart);
            putValueEntry("GraphLinks", hasGraphLinks.toString(), propertyMap);

            // The chart definition property value is read as a String and parsed into
            // ChartDefObject to get the two flags.
            JetProperty jpf = (JetProperty)chart.nameToProperty("ChartDefinition");
            String str = (String)jpf.getValue();
            ChartDefObject co = new ChartDefObject(str);

            putValueEntry("ISSPType1", co.isSPType1().toString(), propertyMap);
            putValueEntry("ISSPType2", co.isSPType2().toString(), propertyMap);
        }else if ((comp instanceof JetRptChartPaper)){
            // Each paper font-name property gets its resolved name. For example, the X-axis label
            // font entry gets the family name when the stored name starts with '*', and the stored
            // name unchanged otherwise.
            String[] fontNames = getChartFontNames((JetRptChartComponent)comp, CHART_PAPER_FONT_NAMES, CHART_PAPER_FONT_STYLES);
            JetRptChartPaper jetChartPaper = (JetRptChartPaper)comp;
            // axis 3: X axis, axis 4: Z axis
            boolean HasXLink = LinkKit.hasChartAxisLinkObject(jetChartPaper, 3);
            boolean HasZLink = LinkKit.hasChartAxisLinkObject(jetChartPaper, 4);
            int length = CHART_PAPER_FONT_NAMES.length;
            for(int i = 0; i < length; i++){
                putValueEntry(CHART_PAPER_FONT_NAMES[i], fontNames[i], propertyMap);
            }
            putValueEntry("HasXLink", Boolean.toString(HasXLink), propertyMap);
            putValueEntry("HasZLink", Boolean.toString(HasZLink), propertyMap);
        }else if ((comp instanceof JetRptChartLegend) || (comp instanceof JetRptChartLabel)){
            String[] fontNames = getChartFontNames((JetRptChartComponent)comp, CHART_LABEL_FONT_NAMES, CHART_LABEL_FONT_STYLES);
            int length = CHART_LABEL_FONT_NAMES.length;
            for(int i = 0; i < length; i++){
                putValueEntry(CHART_LABEL_FONT_NAMES[i], fontNames[i], propertyMap);
            }
        }
        // HasLink appears only when true, so its absence means the component has no link.
        if(hasLink){
        	putValueEntry("HasLink", Boolean.toString(hasLink), propertyMap);
        }
        if(comp instanceof JetRptField){
            JetRptField text = (JetRptField)comp;
            property = (JetProperty)text.fontName;
            // TFF (family) and TFS (style) are added only for a static, non-formula font name that
            // starts with '*'. Bold and italic come from the field's own flags.
            if(!property.isSetRuntimeChgBy()){
                String fontName = text.fontName.get();
                boolean isTrueFont = fontName.charAt(0) == '*';
                if(isTrueFont){
                    String truetype = getFontFamily(fontName, text.bold.get(), text.italic.get());
                    int style = getFontTrueStyle(fontName, text.bold.get(), text.italic.get());
                    putValueEntry("TFF", truetype, propertyMap);
                    putValueEntry("TFS", String.valueOf(style), propertyMap);
                }
            }
        }
    }
    
    
    /**
     * The template's list of used names takes precedence. Otherwise a paragraph text segment
     * contributes its style keys from getStyles(true), and any other component contributes all its
     * property names.
     */
    private static Iterator getPropertyNameIterator(JetObject comp, WebRptObject template) {
        Iterator iterator = template.getUsedPropertyNames();
        if (iterator == null) {
            if (comp instanceof JetRptParaTextSegment) {
                JetRptParaTextSegment segment = (JetRptParaTextSegment) comp;
                Map styles = segment.getStyles(true);
                iterator = styles.keySet().iterator();
            } else {
                Map properties = comp.getProperties();
                iterator = properties.keySet().iterator();
            }
        }
        return iterator;
    }

    /**
     * Applies a map of property name to serialized attribute string back onto the component, the
     * reverse direction of fillProperties. The component is made editable first, and names with no
     * matching property are skipped.
     */
    private static void applyPropertyChanges(WebRptObject template, JetObject component) {
        component.setEditable();
        Map propertyMap = template.getProperties();
        for (Iterator iterator = propertyMap.keySet().iterator(); iterator.hasNext();) {
            String propName = (String) iterator.next();
            String propAttr = (String) propertyMap.get(propName);
            JetProperty property = component.nameToProperty(propName);
            if(property == null){
                continue;
            }
            // The outer first and last characters are cut off, then the rest is split on commas,
            // with double quotes passed to StringUtil.split as the delimiter pair.
            List list = StringUtil.split(propAttr.substring(1, propAttr.length() - 1), ',', new String[]{"\"", "\""});
            for (int i = 0, len = list.size(); i < len; i++) {
                String item = (String) list.get(i);
                // Each item is split at its first colon. Tag letters are tested by containment, so
                // a tag holding several letters runs each matching branch. Values lose their first
                // and last character, so the item c:"x" gives headTag c and value x.
                int splitIndex = item.indexOf(':');
                String headTag = item.substring(0, splitIndex);
                String value = item.substring(splitIndex + 1, item.length());

                if (headTag.indexOf('c') != -1) {
                    property.setCanChangeByFmtt(true);
                    property.setChangeByFmtt(value.substring(1, value.length() - 1));
                }
                if (headTag.indexOf('b') != -1) {
                    property.setCanChangeByBL(true);
                    property.setChangeByFmtt(value.substring(1, value.length() - 1));
                }
                if (headTag.indexOf('f') != -1) {
                    property.setCanChangeByOthers(true);
                    property.setChangeByObject(value.substring(1, value.length() - 1));
                }
                if (headTag.indexOf('v') != -1) {
                    property.setUnitValue(value.substring(1, value.length() - 1));
                }
            }
        }
    }

    /**
     * Escapes the double quote, the backslash and the five control characters \b, \f, \n, \r and
     * \t. Every other character is copied as is. For example, a"b followed by a newline becomes
     * a\"b\n. A null input returns null.
     */
    public static String escapeJSONString(String str) {
        if (str == null)
            return str;
        StringBuilder sb = new StringBuilder();
        char[] cs = str.toCharArray();
        int len = cs == null ? 0 : cs.length;
        for (int i = 0; i < len; i++) {
            char c = cs[i];
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
    
    /**
     * Stores {"v": value} under the key, replacing any existing entry. It returns the new object
     * so the caller can add fields to it.
     */
    private static JSONObject putValueEntry(String key, String value, Map map){
        JSONObject json = new JSONObject();
        json.put("v", value);
        map.put(key, json);
        return json;
    }
    
    /**
     * Adds the "t" value type to the stored entry. For example, func with "-1" and type 5 gives
     * {"v":"-1","t":5}.
     */
    private static void putTypedValueEntry(String key, String value, Map map, int valueType){
        putValueEntry(key, value, map).put("t", valueType);
    }
    
    /**
     * True exactly when the field's resource type resolves to the aggregation type.
     */
    public static boolean isSummaryField(JetRptDBField field, IDataContainer dataContainer, JetUUniverse universe){
        return TemplateKit.getFieldResIntType(field, universe) == ResourceTypes.AGGREGATION.intType();
    }
    
    /**
     * Display names are index-aligned with the chart definition's indexed value names, and an
     * empty array is returned when those names are null. The NLS table is built only when
     * meta-data NLS is not empty; otherwise null is passed on.
     */
    public static JSONArray getChartDisplayValueNames(JetRptChartPlatform chart, JetUUniverse universe, UserInfo ui, NLSApplyParam nlsInfo){
        JSONArray jsArray = new JSONArray();
        ChartDefinition chartDef = chart.getChartDefinition();
        String[] names = chartDef.getIndexedValueNames();
        if(names != null){
            Scope businessScope = DataKit.buildBusinessScope(universe, chart);
            String databaseId = businessScope.getDataSourceName();
            Map busiViewNameMap = DataKit.getDyBVElementDisplayName(ui);
            INLSMap nlsTable = MetaNLSKit.isEmptyMetaDataNLS(nlsInfo) ? null : nlsInfo.createNLSTable(null);
            int length = names.length;
            for(int i = 0; i < length; i++){
                String objectNameInDefinition = names[i];
                // A name that fails to resolve is logged and its definition name is kept in its place.
                try {
                    BLNode dataNode = DataKit.getBLNode(businessScope, objectNameInDefinition);
                    String nodeDispalyName = DataKit.getNodeDispalyName(dataNode,
                            databaseId, busiViewNameMap, nlsTable);
                    jsArray.add(i, nodeDispalyName);
                } catch (WRException e) {
                    Logger.logE(e);
                    jsArray.add(i, objectNameInDefinition);
                }
            }
        }
        return jsArray;
    }
    
    /**
     * Returns an object with categoryDIS and seriesDIS for the chart's category and series. A key
     * is missing when its name is null or fails to resolve; a resolution failure is logged.
     */
    public static JSONObject getChartDisplayGroupNames(JetRptChartPlatform chart, JetUUniverse universe, UserInfo ui, NLSApplyParam nlsInfo){
        JSONObject json = new JSONObject();
        ChartDefinition chartDef = chart.getChartDefinition();
        String catName = chartDef.getCategory();
        String seriesName = chartDef.getSeries();
        Scope businessScope = DataKit.buildBusinessScope(universe, chart);
        String databaseId = businessScope.getDataSourceName();
        Map busiViewNameMap = DataKit.getDyBVElementDisplayName(ui);
        INLSMap nlsTable = MetaNLSKit.isEmptyMetaDataNLS(nlsInfo) ? null : nlsInfo.createNLSTable(null);
        if(catName != null){
            try {
                BLNode dataNode = DataKit.getBLNode(businessScope, catName);
                String nodeDispalyName = DataKit.getNodeDispalyName(dataNode,
                        databaseId, busiViewNameMap, nlsTable);
                json.put("categoryDIS", nodeDispalyName);
            } catch (WRException e) {
                Logger.logE(e);
            }
        }
        if(seriesName != null){
            try {
                BLNode dataNode = DataKit.getBLNode(businessScope, seriesName);
                String nodeDispalyName = DataKit.getNodeDispalyName(dataNode,
                        databaseId, busiViewNameMap, nlsTable);
                json.put("seriesDIS", nodeDispalyName);
            } catch (WRException e) {
                Logger.logE(e);
            }
        }
        return json;
    }
    
    /**
     * Returns one name per entry of fontNameProperties, at the same index. A name starting with
     * '*' is resolved to a family name, using the style stored in the matching fontStyleProperties
     * entry.
     */
    private static String[] getChartFontNames(JetRptChartComponent component, String[] fontNameProperties, String[] fontStyleProperties){
        int length = fontNameProperties.length;
        String[] fontNames = new String[length];
        for(int i = 0; i < length; i++){
            String fontName = (String)component.getPropertyByName(fontNameProperties[i]).getObject();
            boolean isTrueFont = fontName.charAt(0) == '*';
            if(isTrueFont){
                int style = ((Number)component.getPropertyByName(fontStyleProperties[i]).getObject()).intValue();
                // The style is compared against exact values: 1 (BOLD) gives bold, 2 (ITALIC)
                // gives italic, 3 gives both, and anything else gives neither.
                fontName = getFontFamily(fontName, style == Font.BOLD || style == (Font.BOLD | Font.ITALIC), style == Font.ITALIC || style == (Font.BOLD | Font.ITALIC));
            }
            fontNames[i] = fontName;
        }
        return fontNames;
    }
    
    /**
     * Builds an AWT style by OR-ing BOLD and ITALIC onto PLAIN; for example, bold and italic give
     * 3. It then looks up the font at size 16, reads its English family name and strips a leading
     * '*' from that family.
     */
    private static String getFontFamily(String fontName, boolean bold, boolean italic){
        int style = Font.PLAIN;
        if(bold)
            style |= Font.BOLD;
        if(italic)
            style |= Font.ITALIC;
        String family = FontSets.getFont(fontName, style, 16).getFamily(Locale.ENGLISH);
        return (family != null && family.charAt(0) == '*') ? family.substring(1) : family;
    }
    
    /**
     * Returns the style FontSets gives for a '*' font name and the requested bold and italic
     * flags, or -1 for any other name.
     */
    private static int getFontTrueStyle(String fontName, boolean bold, boolean italic){
    	if(fontName.startsWith("*")){
	    	int style = Font.PLAIN;
	        if(bold)
	            style |= Font.BOLD;
	        if(italic)
	            style |= Font.ITALIC;
	    	return FontSets.getTrueFontStyleForUser(fontName, style);
    	}else{
    		return -1;
    	}
    }

    /**
     * Whether the given property is excluded from being exported to excel.
     */
    private static boolean isXlsExcluded(JetObject comp, String propName) {
        boolean ret = false;

        // Only tables, crosstabs, chart platforms and JetRptGMap components can exclude a
        // property. For every other component all formulas are queued.
        if (comp instanceof JetRptNewTable || comp instanceof JetRptCTCrossTab || comp instanceof JetRptChartPlatform || comp instanceof JetRptGMap) {
            if (NON_EXPORT_PROPERTY_NAMES.contains(propName)) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Create url link web object.
     * @param link link object.
     */
    private static JSONObject buildUrlLinkJson(JetLink link, List formulas, JetUUniverse universe, JetRptObject context) {
        // Returns {"r": [mapping names]} or null. The result is null for any link type other than
        // 1 or 3, for a null column list, or when there is no data container ancestor with a bound
        // data set.
        int linkType = link.getLinkType();
        JSONObject jsLink = null;
        // link types 1 and 3 carry business view column names
        if (linkType == 1 || linkType == 3) {
            List columns = link.getURLBLColumnNames();
            if (columns != null) {
                JetRptDataContainer dc = (JetRptDataContainer) TemplateKit.getMatchedParentComponent(context, TemplateKit.DCs);
                if (dc != null && dc.getBindedDataSet() != null) {
                    Scope scope = DataKit.buildBusinessScope(universe, dc);
                    JSONObject obj = new JSONObject();
                    JSONArray array = new JSONArray();
                    // Blank names and names that do not resolve to a data element are skipped.
                    // Each mapping name found is also pushed onto the formula queue. For example,
                    // columns "" and one resolvable name give an "r" array with that one mapping
                    // name.
                    for (Iterator cIter = columns.iterator(); cIter.hasNext();) {
                        String colName = (String) cIter.next();
                        if (colName != null && colName.trim().length() != 0) {
                            if (dc != null) {
                                BLNode node = scope.getBLNodeByQualifiedDisplayName(colName);
                                if (node instanceof DataElementInfo) {
                                    String mappingName = ((DataElementInfo) node).getRefMappingName();
                                    formulas.add(mappingName);
                                    array.put(mappingName);
                                }
                            }
                        }
                    }
                    obj.put("r", array);
                    jsLink = obj;
                }
            }
        }
        return jsLink;
    }

    static {
        // The exact classes listed here convert to null in convertJetRpt2WebRptV2 and are never
        // registered or attached as children.
        HashSet list = new HashSet();
        list.add(JetRptViewComponent.class);
        list.add(JetRptTypedFilterExpression.class);
        list.add(JetRptSortContainer.class);
        list.add(JetRptDataSets.class);
        list.add(JetRptReportFormulaClassSet.class);
        list.add(JetRptConditionalFormatSet.class);
        list.add(JetRptTOC.class);
        list.add(JetRptViews.class);
        list.add(JetRptView.class);
        list.add(JetRptPageStart.class);
        list.add(JetRptPageEnd.class);
        list.add(JetRptFlyFormula.class);
        list.add(JetRptQueryFlyFormula.class);
        list.add(JetRptFlyMeasure.class);
        ignoreTemplate = Collections.unmodifiableSet(list);
        
        // The name and style arrays must keep the same length and order, since getChartFontNames
        // pairs them by index.
        CHART_PAPER_FONT_NAMES = new String[]{"AxisXLabelTextFontName", "AxisYLabelTextFontName", 
                "AxisY2LabelTextFontName", "AxisZLabelTextFontName", "HintTextFontName"};
        CHART_PAPER_FONT_STYLES = new String[]{"AxisXLabelTextFontStyle", "AxisYLabelTextFontStyle", 
                "AxisY2LabelTextFontStyle", "AxisZLabelTextFontStyle", "HintTextFontStyle"};
        CHART_LABEL_FONT_NAMES = new String[]{"LabelTextFontName"};
        CHART_LABEL_FONT_STYLES = new String[]{"LabelTextFontStyle"};

        // Twelve property definition names feed isXlsExcluded.
        NON_EXPORT_PROPERTY_NAMES = new HashSet(11);
        NON_EXPORT_PROPERTY_NAMES.add(PropertyNames.getDefinitionName(PropertyNames.Background));
        NON_EXPORT_PROPERTY_NAMES.add(PropertyNames.getDefinitionName(PropertyNames.Invisible));
        NON_EXPORT_PROPERTY_NAMES.add(PropertyNames.getDefinitionName(PropertyNames.Suppressed));
        NON_EXPORT_PROPERTY_NAMES.add(PropertyNames.getDefinitionName(PropertyNames.SuppressedIfNoRecords));
        NON_EXPORT_PROPERTY_NAMES.add(PropertyNames.getDefinitionName(PropertyNames.TOCAnchor));
        NON_EXPORT_PROPERTY_NAMES.add(PropertyNames.getDefinitionName(PropertyNames.ExportToCSV));
        NON_EXPORT_PROPERTY_NAMES.add(PropertyNames.getDefinitionName(PropertyNames.ExportToXLS));
        NON_EXPORT_PROPERTY_NAMES.add(PropertyNames.getDefinitionName(PropertyNames.AnchorDispValue));
        NON_EXPORT_PROPERTY_NAMES.add(PropertyNames.getDefinitionName(PropertyNames.BorderColor));
        NON_EXPORT_PROPERTY_NAMES.add(PropertyNames.getDefinitionName(PropertyNames.SelectStartPosition));
        NON_EXPORT_PROPERTY_NAMES.add(PropertyNames.getDefinitionName(PropertyNames.RecordLocation));
        NON_EXPORT_PROPERTY_NAMES.add(PropertyNames.getDefinitionName(PropertyNames.SuppressEmpty));
    }
}

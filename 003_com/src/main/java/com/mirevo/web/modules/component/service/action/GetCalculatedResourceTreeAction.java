/*
 * Builds the resource tree offered for one report component. It finds the component in the open
 * report, or else in a report set loaded from the jrd_report path. It then validates the business
 * view's fields against the component's dataset and hands the valid names to DataKit to build
 * calculated nodes. A subtree of report-level dynamic resources is appended, and a parameter
 * subtree is added when jrd_parameter parses as true. Crosstab containers (type 3) take their
 * candidate names from the crosstab logic and add formulas, and report-level nodes whose names are
 * not in the valid list are pruned.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.resstore.ResourceLoadException;
import com.mirevo.resstore.ResourceNotFoundException;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import jet.ireport.IDataContainer;
import jet.jetc.ReadFailureException;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.resourceLogic.validation.resource.ResourceValidation;
import jet.reportLogic.objectLogic.resourceLogic.validation.resource.ResourceValidationContext;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.server.api.RptServerException;
import jet.universe.JetUDatabase;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.util.nls.INLSMap;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.meta.MetaNLSKit;

/**
 * Builds the calculated resource tree of a component's business view.
 */
public class GetCalculatedResourceTreeAction extends AbstractAction {

    public ActionResultImpl _doAction(ActionParameter param) throws WRException {
        AbStructuredEngine engine = getStructuredEngine();
        WebReport wr = engine.getWebReport();
        String compName = (String) param.getRequestParameter("jrd_comp");
        String rptName = (String) param.getParameter("jrd_report");

        JetRptReport report = null;
        JetRptReportSet rptSet = null;
        JetRptObject object = null;
        JetUUniverse universe = null;

        // NLS settings set here are read back through NLSKit.getNLSApplyParam when the root's
        // display name is translated.
        if (wr != null) {
            rptSet = wr.getJetRptSet();
            report = rptSet.getCurReport();
            universe = wr.getCatalog();
            object = (JetRptObject) report.nameToObject(compName);
            NLSKit.setNLSApplyParam(wr.getNLS());
        }

        // The fallback runs only when the component was not found and jrd_report is non-blank. It
        // loads the report set for the open report's owner against the same catalog.
        if (object == null && rptName != null && rptName.trim().length() > 0) {
            try {
                final ResourceDef rd = ResourceDef.parse(rptName);
                rptSet = ResourceKit.loadReportSet(wr.getReportInfo().getOwner(), rd.getFullPath(), universe);
                report = rptSet.getCurReport();
                object = (JetRptObject) report.nameToObject(compName);
            } catch (ReadFailureException e) {
                WRException ex = new WRException(327693, e);
                Logger.logW(ex);
                throw ex;
            } catch(RptServerException e) {
                WRException ex = new WRException(327693, e);
                Logger.logW(ex);
                throw ex;
            } catch(ResourceNotFoundException e) {
                WRException ex = new WRException(327693, e);
                Logger.logW(ex);
                throw ex;
            } catch (ResourceLoadException e) {
                WRException ex = new WRException(327693, e);
                Logger.logW(ex);
                throw ex;
            }
        }

        // Neither lookup found the component.
        if (object == null) {
            throw new WRException(524308, "");
        }

        String dsbName = (String) param.getRequestParameter("jrd_datasource_name");
        String bvName = (String) param.getRequestParameter("jrd_bv_name");
        String parameters = (String) param.getRequestParameter("jrd_parameter");
        JNodeImpl root = new JNodeImpl(ResourceTypes.BUSINESS.intType());
        // Data source and view are looked up by the request names; when the view is missing, the
        // method returns a bare root with no name and no children.
        JetUDatabase dbElement = universe.getDatabase(dsbName);
        UnifiedBusinessView compElement = dbElement.getBusinessView(bvName);

        DataSet dataSet = ComponentKit.getDataSet(object);

        if (compElement != null) {
            BLNode[] children = compElement.getBLChildren();
            String displayName = compElement.getDisplayName();
            // The display name falls back to bvName when it is null or empty. It becomes the node
            // value and, after translation through the NLS map, the shown name.
            String dbCodeName = (displayName != null && displayName.length() != 0) ? displayName : bvName;
            String comment = compElement.getComment();
            String dbShowName = (comment != null && comment.length() != 0) ? comment : bvName;

            root.setName(bvName);
            root.setBusinessName(bvName);
            root.setValue(dbCodeName);

            final NLSApplyParam nap = NLSKit.getNLSApplyParam();
            INLSMap map = MetaNLSKit.isEmptyMetaDataNLS(nap) ? null : nap.createNLSTable(null);
            root.setDispName(DataKit.getNLSString(dbCodeName, map));

            // calList gathers candidate names; va.isValidate returns the Vector of those that are
            // valid for this catalog, dataset and report.
            List calList = new ArrayList();
            ResourceValidationContext rvctx = new ResourceValidationContext(universe, (JetRptDataSet) dataSet, report);
            ResourceValidation va = new ResourceValidation(rvctx);
            Vector validCal = null;
            int containerType = ComponentKit.getContainerType(object);

            List pvl = null;
            // crosstab container
            if(containerType == 3){
                String crosstabName = (String)param.getRequestParameter("jrd_child_comp");
                JetRptField field = (JetRptField)report.nameToObject(crosstabName);
                if(field != null){
                    // Only the even indexes of the returned list are read (0, 2, 4, ...), so a
                    // list of six entries adds three names.
                    List ebs = ObjectLogicFactory.getCrosstabLogic().getAvailableRscListForLink(universe, field, true);
                    int size = ebs.size();
                    for(int i = 0; i < size; i += 2){
                        calList.add(ebs.get(i));
                    }

                    validCal = (Vector)va.isValidate(calList);
                }else{
                    collectQualifiedNames(children, calList);
                    validCal = (Vector)va.isValidate(calList);
                }
                // Valid formulas are appended to the valid fields; if no field list came back, the
                // formula list is used alone.
                Vector formuleList = (Vector)va.isValidate(ObjectLogicFactory.getCrosstabLogic().getAvailableFormuleListForLink(universe, dataSet, report));
                if(validCal != null){
                    validCal.addAll(formuleList);
                }else{
                    validCal = formuleList;
                }
                // Parameter names are limited only for crosstabs; elsewhere pvl stays null, so
                // buildParameterNodes gets a null set.
                if(Boolean.parseBoolean(parameters)) {
                    pvl = ObjectLogicFactory.getCrosstabLogic().getAvailableParameterListForLink(universe, dataSet);
                }
            }else {
                collectQualifiedNames(children, calList);
                validCal = (Vector)va.isValidate(calList);
            }
            DataKit.buildCalculatedNodes(universe, report, dbElement, root, dsbName, bvName, children, null, engine.getReportInfo().getOwner(), false, validCal);

            if(report != null){
            	//Report root used for building the tree is not required(null)
                JNode rptT = DataKit.getReportDynamicResourceWithRoot(DataKit.buildBusinessScope(universe, (IDataContainer)object), null, false, DataKit.getBVOrderType(engine.getReportInfo().getOwner()));

                // The report subtree has two levels, groups and then resources, and only the
                // resource level is pruned.
                if(containerType == 3){
                Collection allChilds = rptT.getChildren();
                    calList.clear();
                    for(Object o : allChilds){
                        JNode jn = (JNode)o;
                        Collection children1 = jn.getChildren();
                        if(children1 != null){
                            for(Object no : children1){
                                JNode n = (JNode)no;
                                calList.add(n.getInstName());
                            }
                        }
                    }

                    // removeNodes keeps growing across groups; removeAll on a group drops only the
                    // nodes that group actually holds.
                    List<JNode> removeNodes = new ArrayList<JNode>();
                    for(Object o : allChilds){
                        JNode jn = (JNode)o;
                        Collection children1 = jn.getChildren();
                        if(children1 != null){
                            for(Object no : children1){
                                JNode n = (JNode)no;
                                boolean contain = false;
                                String s = n.getInstName();
                                // Matching uses exact, case-sensitive String.equals on instance
                                // names, so validCal must hold strings.
                                for(String p : (Vector<String>)validCal){
                                    if(s.equals(p)){
                                        contain = true;
                                        break;
                                    }
                                }
                                if(!contain){
                                    removeNodes.add(n);
                                }
                            }
                            children1.removeAll(removeNodes);
                        }
                    }
                }
                // The report subtree goes in after the calculated nodes built above.
                root.insertChild(rptT);
            }

            // Boolean.parseBoolean is true only for "true" in any case; null or any other value
            // leaves out the parameter subtree.
            if(Boolean.parseBoolean(parameters)){
                Set<String> set = null;
                if(pvl != null){
                    set = new HashSet<String>();
                    for(String s : (List<String>)pvl){
                        set.add(s);
                    }
                }
                JNode parameterNode = DataKit.buildParameterNodes(universe, report, dsbName, set, null, false);
                root.insertChild(parameterNode);
            }
        }

        return new ActionResultImpl(root);
    }

    /**
     * Walks the view's nodes depth-first and keeps their order. Categories (type 3) are descended
     * into, types 4, 5 and 7 add their qualified display name, and every other type is skipped.
     * For example, a category holding two type-4 fields followed by a type-5 node yields the two
     * field names first and then the type-5 name.
     */
    private void collectQualifiedNames(BLNode[] children, List calList)
    {
        for(int i = 0 ; i < children.length; i++){
            int elementType = children[i].getElementType();

            switch(elementType){
                // category: descend into its children
                case 3:
                    collectQualifiedNames(((CategoryInfo)children[i]).getBLChildren(), calList);
                    break;
                // leaf elements collected by their qualified display name
                case 4:
                case 5:
                case 7:
                    calList.add(children[i].getQualifyDisplayName());
                    break;
                default:

            }

        }
    }
}

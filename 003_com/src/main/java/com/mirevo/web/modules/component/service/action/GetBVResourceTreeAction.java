/*
 * Answers a request for the field tree of one business view and returns it as a JNodeImpl root.
 * The catalog comes from the report already open in the engine when both jrd_dsbid and jrd_lcid
 * are non-empty; otherwise a non-empty jrd_catalog loads a catalog by name for the current user.
 * The action then finds the data source and business view and lets DataKit fill the root from the
 * view's children, keeping those visible to the user (Permissions.P_VISIBLE). A catalog loaded
 * here is freed before the action returns, and also before it fails on a missing view; a catalog
 * taken from the open report is left as it is.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.security.api.Permissions;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;

import jet.universe.JetUDatabase;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.util.nls.INLSMap;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.meta.MetaNLSKit;

/**
 * Builds the resource tree of a business view.
 */
public class GetBVResourceTreeAction extends AbstractAction {

    protected ActionResult _doAction(ActionParameter actionparameter)
    {
        String dsbId = (String)actionparameter.getRequestParameter(
                "jrd_dsbid");
        String lcId = (String)actionparameter.getRequestParameter(
                "jrd_lcid");
        String dsboName = (String)actionparameter.getRequestParameter(
                "jrd_datasource_name");
        String bvName = (String)actionparameter.getRequestParameter(
                "jrd_query_name");
        String dbName = (String)actionparameter.getRequestParameter(
                "jrd_catalog");
        String compName = (String)actionparameter.getRequestParameter(
                "jrd_bv_name");
        // jrd_bv_name is required, and it is checked before any catalog is touched; a missing
        // value gets the same error code as a view that cannot be found.
        if(compName == null)
            throw new WRException(262151);

        ActionResultImpl ar = new ActionResultImpl();

        JNodeImpl root = new JNodeImpl(ResourceTypes.BUSINESS.intType());
        JetUUniverse universe = null;
        boolean lc = false;
        JetUDatabase dbElement = null;
        UnifiedBusinessView compElement = null;
        WebReport wr = null;

        // If neither branch applies, universe stays null, compElement stays null, and the request
        // ends in the not-found error below.
        if(dsbId != null && dsbId.length() > 0 && lcId != null && lcId.length() > 0){
            wr = getStructuredEngine().getWebReport();
            universe = wr.getCatalog();
        }else if(dbName != null && dbName.length() > 0){
            // lc records that this action owns the loaded catalog, so every exit path after this
            // point must free it.
            lc = true;
            try{
                universe = ResourceKit.loadCatalog(E.getUserInfo(), dbName);
            }catch (Exception e){
                // Any failure while loading is wrapped in error 262152 and keeps the cause.
                throw new WRException(262152, e);
            }
        }

        if(null != universe) {
            dbElement = universe.getDatabase(dsboName);
            if(dbElement != null ) {
                compElement = dbElement.getBusinessView(compName);

                //refresh query name on datasource
                if(compElement != null) {
                    // bvName starts as jrd_query_name from the request and is replaced by the
                    // view's own query resource name, which the node paths built below then use.
                    bvName = compElement.getQuery().getResourceName();
                }
            }
        }

        // The loaded catalog is freed before throwing; the logged names come from the request and
        // may be null when the report's catalog was used.
        if (compElement == null) {
            if(lc){
                universe.free();
            }
            if (Logger.I)
                Logger.logI("The query '" + bvName + "' cannot be found based on catalog = " + dbName + " : datasourceName = " + dsboName);
            throw new WRException(262151);
        }

        // NLS settings are taken only from an open report, so a catalog loaded by name gets no
        // NLSApplyParam here.
        NLSApplyParam param = wr == null ? null : wr.getNLS();

        if(param != null)
            NLSKit.setNLSApplyParam(param);

        INLSMap map = MetaNLSKit.isEmptyMetaDataNLS(param) ? null :  param.createNLSTable(null);

        // The qualified name becomes the node's name and business name. The node's value is the
        // NLS form of the view's display name, or of the qualified name when the display name is
        // null or empty.
        String displayName = compElement.getQualifyDisplayName();
        String businessName = compElement.getDisplayName();
        String dbCodeName = (businessName != null && businessName.length() != 0) ? businessName : displayName;
        String comment = compElement.getComment();
        String dbShowName = (comment != null && comment.length() != 0) ? comment : bvName + "." + displayName;

        root.setName(displayName);
        root.setBusinessName(displayName);
        root.setValue(MetaNLSKit.getMetaDataNLS(dbCodeName, map));

        BLNode[] children = compElement.getBLChildren();
        DataKit.buildBVNodes(universe, null, dbElement, root, dsboName, bvName, displayName, children, null, E.getUserInfo(), Permissions.P_VISIBLE, false, null, map);

        // The catalog is freed only after buildBVNodes, because that call still reads from it.
        if(lc){
            universe.free();
        }

        ar.setResultObject(root);

        return ar;
    }
}

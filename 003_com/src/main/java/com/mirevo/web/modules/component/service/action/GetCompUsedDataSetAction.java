/*
 * Reports which data set a named component draws from. The component is looked up in the report
 * set and, if it is a data container, the data container logic from ObjectLogicFactory resolves
 * its used data set. That data set's data source, query and business names are returned in an Atom
 * under the key data.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.modules.component.service.WebReport;

import jet.controls.JetObject;
import jet.ireport.IDataContainer;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;

public class GetCompUsedDataSetAction extends AbstractAction
{
    public ActionResultImpl _doAction(ActionParameter p_param)
            throws WRException
    {
        WebReport wr = getStructuredEngine().getWebReport();
        String compName = (String) p_param.getRequestParameter("jrd_comp");
        JetObject compEntry = wr.getJetRptSet().nameToObject(compName);
        /*
         * If the component is not a data container, return an empty
         * ActionResultImpl.
         */
        if (!(compEntry instanceof IDataContainer))
        {
            return new ActionResultImpl();
        }

        IDataContainer dataContainer = (IDataContainer) compEntry;
        DataSet usedDataSet = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(
                dataContainer);

        // When no data set is in use, the result still carries the data key but with a null Atom,
        // which differs from the empty result returned for components that are not data
        // containers.
        Atom atom = null;
        if (usedDataSet != null)
        {
            atom = new Atom();
            atom.setDataSourceName(usedDataSet.getDataSourceName());
            atom.setQueryName(usedDataSet.getQueryName());
            atom.setBusinessName(usedDataSet.getBlName());
        }
        
        ResultObjectImpl roi = new ResultObjectImpl("data", atom);

        return new ActionResultImpl(roi);
    }
}

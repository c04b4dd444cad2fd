/*
 * Builds a dataset from the catalog, data source, query and name given in the request, and adds it
 * to the report set under the first free name of the form "datasetN".
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.service.action.AbstractAction0;

import jet.reportLogic.builder.AddDataSetActionBuilder;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;

public class WBindDataAction extends AbstractAction0 {

    @Override
    public ActionResultImpl _doAction(ActionParameter param) throws WRException {
        ActionResultImpl result = new ActionResultImpl();

        AbStructuredEngine engine = getStructuredEngine();
        WebReport webReport = engine.getWebReport();
        JetRptReportSet rptSet = webReport.getJetRptSet();

        // Names are probed one after another: if "dataset1" and "dataset2" already exist, the new
        // dataset is named "dataset3".
        String datasetName = "dataset1";
        int i = 1;
        while (rptSet.getDataSet(datasetName) != null)
            datasetName = "dataset" + ++i;

        String catalog = (String) param.getRequestParameter("jrd_catalog");
        String datasourceName = (String) param.getRequestParameter("jrd_datasource_name");
        String queryName = (String) param.getRequestParameter("jrd_query_name");
        String bvName = (String) param.getRequestParameter("jrd_bv_name");

        // The type defaults to 1 when the parameter is absent; a non-numeric value throws
        // `NumberFormatException`.
        int datasetType = param.getRequestParameter("jrd_dataset_type") == null ? 1 : Integer.parseInt((String) param.getRequestParameter("jrd_dataset_type"));

        // The builder reads its parameters by position: catalog, data source, query, the name from
        // `jrd_bv_name`, and a fixed "2".
        String[] params = new String[5];
        params[0] = catalog;
        params[1] = datasourceName;
        params[2] = queryName;
        params[3] = bvName;
        params[4] = String.valueOf(2);
        JetRptDataSet dataset = (JetRptDataSet) new CreateDataSetActionBuilder(datasetType, params).build().doAction().get(0);

        // If the builder yields no dataset, nothing is added and the action still returns a plain
        // result.
        if (dataset != null) {
            dataset.setInstName(datasetName);
            new AddDataSetActionBuilder(rptSet, dataset).build().doAction();
        }

        return result;
    }

}

/*
 * Tells whether a report database field is bound to a summary resource in its universe.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.resource.data;

import jet.report.JetRptDBField;
import jet.reportset.DataSet;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;

public class Summary {
	public static boolean Is(DesignService designService, String applicationName, String scopeName, String qdName, JetRptDBField dbField) throws JRScheduleException {
		JetUUniverse universe = designService.getUniverse(applicationName, scopeName, qdName);
        DataSet dataSet = ReportTools.getDataSet(dbField);
		// The resource is found by the data source name and query name of the field's data set
		// plus the field's column name. Any element other than a JetUSummary, null included, gives
		// false.
		Object element = universe.getResourceByName(dataSet.getDataSourceName(), dataSet.getQueryName(), dbField.getColumnName());
        return element instanceof JetUSummary;
	}
}

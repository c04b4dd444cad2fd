/*
 * Looks up the SQL type code of a query element in two steps through the design service.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.resource.data.sql;

import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.businesslogic.BLNode;

public class Type {
	public static int Get(DesignService designService, String applicationName, String scopeName, String projectId, String qdName, String qElementName) throws JRScheduleException {
		// The data element referenced by qElementName is resolved first, and that node, not the
		// name, is what getDataSqlType receives. Both calls pass the same fixed 2 and projectId.
		BLNode refName = designService.getRefDataElementWithScope(applicationName, scopeName, qdName, 2, qElementName, projectId);
		return designService.getDataSqlType(applicationName, scopeName, qdName, 2, refName, projectId);
	}
}

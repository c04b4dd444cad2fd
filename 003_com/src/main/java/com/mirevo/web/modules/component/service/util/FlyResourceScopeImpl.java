/*
 * Holds the scope of a resource: data source, query, blName, report name and resource type. All
 * five are set once in the constructor and read back unchanged through the FlyResourceScope
 * getters, since the class has no setters.
 */
package com.mirevo.web.modules.component.service.util;

import jet.rptservice.api.FlyResourceScope;

public class FlyResourceScopeImpl implements FlyResourceScope {
    private String dataSourceName;
    private String queryName;
    private String blName;
    private String reportName;
    private int resourceType;


    public FlyResourceScopeImpl(String dataSourceName, String queryName, String blName, String reportName, int resourceType) {
        this.dataSourceName = dataSourceName;
        this.queryName = queryName;
        this.blName = blName;
        this.reportName = reportName;
        this.resourceType = resourceType;
    }

    @Override
    public String getBLName() {
        return blName;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    @Override
    public String getKeyword() {
        // No keyword is stored, so this always returns null.
        return null;
    }

    public String getQueryName() {
        return queryName;
    }


    @Override
    public String getReportName() {
        return reportName;
    }

    @Override
    public int getResourceType() {
        return resourceType;
    }


}

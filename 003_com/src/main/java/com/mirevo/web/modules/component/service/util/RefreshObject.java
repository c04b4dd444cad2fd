/*
 * Holds the refresh settings of one data source query in a report: enablement, interval,
 * incremental fetch flag, incremental condition, unique keys and value number. It turns them into
 * a RefreshObjectInfo for the web side and an IncrementalInfo for the data engine. Both
 * conversions read dsInfo. getIncrementalInfo also needs the catalog and, for unique keys, the
 * report, so those setters must be called first.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.beans.RefreshObjectInfo;

import java.util.ArrayList;
import java.util.List;

import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.IncrementalInfo;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;

public class RefreshObject {

    // internal use:
    private JetUUniverse catalog;
    private JetRptReport report;

    // struct:
    private DataSourceInfo dsInfo;

    // data:
    private boolean enabled;
    private boolean incrementalFetch;
    private IExpression incrementalCondition;
    private int valueNumber;
    /**
     * Unique keys given as qualified display names; getIncrementalInfo turns them into mapping
     * names.
     */
    private String[] uniqueKeys;
    private int interval;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isIncrementalFetch() {
        return this.incrementalFetch;
    }

    public void setIncrementalFetch(boolean incrementalFetch) {
        this.incrementalFetch = incrementalFetch;
    }

    public IExpression getIncrementalCondition() {
        return this.incrementalCondition;
    }

    public void setIncrementalCondition(IExpression incrementalCondition) {
        this.incrementalCondition = incrementalCondition;
    }

    public int getValueNumber() {
        return this.valueNumber;
    }

    public void setValueNumber(int valueNumber) {
        this.valueNumber = valueNumber;
    }

    public String[] getUniqueKeys() {
        return this.uniqueKeys;
    }

    public void setUniqueKeys(String[] uniqueKeys) {
        this.uniqueKeys = uniqueKeys;
    }

    public int getInterval() {
        return this.interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public JetUUniverse getCatalog() {
        return this.catalog;
    }

    public void setCatalog(JetUUniverse catalog) {
        this.catalog = catalog;
    }

    public JetRptReport getReport() {
        return this.report;
    }

    public void setReport(JetRptReport report) {
        this.report = report;
    }

    /**
     * Takes the data source, query and business logic names from dsInfo, so it fails with a
     * NullPointerException when dsInfo was never set.
     */
    public RefreshObjectInfo getRefreshObjectInfo() {
        String dsName = dsInfo.getDataSourceName();
        String bvName = dsInfo.getQueryName();
        String blName = dsInfo.getBLName();
        boolean enabled = this.enabled;
        boolean incrementalFetch = this.incrementalFetch;
        int interval = this.interval;
        return new RefreshObjectInfo(dsName, bvName, blName, enabled, incrementalFetch, interval);
    }

    public IncrementalInfo getIncrementalInfo() {
        IncrementalInfo info = new IncrementalInfo();
        // The condition is rewritten with names qualified against the catalog, the data source and
        // the business logic name from dsInfo.
        info.setIncrementalCondition(ExpressionToolKit.newExpWithQualifyNameExp(catalog, dsInfo.getDataSourceName(), dsInfo.getBLName(), incrementalCondition));
        info.setUniqueKeys(resolveUniqueKeys(uniqueKeys));
        info.setValueNumber(valueNumber);
        return info;
    }

    /**
     * Looks each key up by qualified display name in the business scope built from dsInfo. It
     * keeps the reference mapping name of nodes that are DataElementInfo and drops all other keys,
     * so {"A","B"} with only "A" resolving gives a one-element array. A null input returns null,
     * and an empty array yields an empty array.
     */
    private String[] resolveUniqueKeys(String[] uniqueKeys) {
        if (uniqueKeys != null) {
            // 1. extract...
            Scope scope = DataKit.buildBusinessScope(catalog, report, dsInfo.getDataSourceName(),
                    dsInfo.getQueryName(), dsInfo.getBLName(), dsInfo.getDataResourceType());

            BLNode node;
            List<String> list = new ArrayList<String>();
            int size = uniqueKeys.length;
            for (int i = 0; i < size; i++) {
                node = scope.getBLNodeByQualifiedDisplayName(uniqueKeys[i]);
                if (node != null && node instanceof DataElementInfo) {
                    list.add(((DataElementInfo) node).getRefMappingName());
                }
            }
            return list.toArray(new String[list.size()]);
        }
        return null;
    }

    public DataSourceInfo getDsInfo() {
        return dsInfo;
    }

    public void setDsInfo(DataSourceInfo dsInfo) {
        this.dsInfo = dsInfo;
    }

    private int mapTwoToOne(int i) {
        return (i == 2) ? 1 : i;
    }
}

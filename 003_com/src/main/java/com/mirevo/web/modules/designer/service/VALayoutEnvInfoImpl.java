/*
 * Holds the environment a VA layout needs: the universe, the data source, query and business view
 * names, the locale, time zone, resolution, legend environment and NLS settings. The constructor
 * eagerly builds a map from qualified display name to business view nodes, which VAEngineImpl
 * passes to the legend environment. Resolution and legend are filled in later by that engine.
 */
package com.mirevo.web.modules.designer.service;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.util.nls.NLSApplyParam;
import jet.va.layout.EnvInfo;
import jet.va.legendLogic.LegendEnv;

public class VALayoutEnvInfoImpl implements EnvInfo {

    private int resolution;
    private JetUUniverse universe;
    private String dataSourceName;
    private String queryName;
    private String bvName;
    private LegendEnv legendEnv;
    private HashMap resourceMap;
    private Locale locale;
    private TimeZone timezone;
    /**
     * Package-private; within this class it is written only by setNLS and read only by
     * getNLSParam.
     */
    NLSApplyParam nlsParam;

    public VALayoutEnvInfoImpl(JetUUniverse universe, String dataSourceName, String queryName, String bvName, Locale locale, TimeZone tz) {
        this.universe = universe;
        this.dataSourceName = dataSourceName;
        this.queryName = queryName;
        this.bvName = bvName;
        this.locale = locale;
        this.timezone = tz;

        // Runs last because it reads the universe and names assigned above.
        buildResourceMap();
    }

    private void buildResourceMap() {
        resourceMap = new HashMap();
        UnifiedBusinessView ubv = universe.getDatabase(dataSourceName).getBusinessView(bvName);
        // A missing business view leaves the map empty rather than failing.
        if (ubv != null) {
            addResources(ubv.getBLChildren());
        }
    }

    // Walks the business view tree, recursing into categories and collecting nodes of types 4, 5 and 7.
    private void addResources(BLNode[] fields) {
        for (BLNode node : fields) {
            switch (node.getElementType()) {
                case 3:
                    addResources(((CategoryInfo) node).getBLChildren());
                    break;
                case 4:
                case 5:
                case 7:
                    // Keyed by qualified display name, so a later node with the same name replaces
                    // the earlier one; for example, two categories both holding Sales.Amount keep
                    // only the node visited last.
                    resourceMap.put(node.getQualifyDisplayName(), node);
                    break;
                default:
                    break;
            }
        }
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public JetUUniverse getUniverse() {
        return universe;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public String getQueryName() {
        return queryName;
    }

    public String getBVName() {
        return bvName;
    }

    public LegendEnv getLegendEnv() {
        return legendEnv;
    }

    public void setLegendEnv(LegendEnv legendEnv) {
        this.legendEnv = legendEnv;
    }

    @Override
    public HashMap getResourceMap() {
        return resourceMap;
    }

    public Locale getLocale() {
        return locale;
    }

    public TimeZone getTimezone() {
        return this.timezone;
    }

    public void setNLS(NLSApplyParam param) {
        this.nlsParam = param;
    }

    public NLSApplyParam getNLSParam() {
        return nlsParam;
    }

    /**
     * Only the stored locale changes; the resource map built in the constructor is not recomputed.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}

/*
 * Wraps a chart platform from the data stream as a chart-area result node. The platform given to
 * the constructor is returned as the parent and is also the source of the chart instance name and
 * of the template. The template is built on the first getTemplate call and cached. The object also
 * holds caller-set state: a category/series flag pair that cannot both be true, a column name, a
 * mapping name and a database value, none of which this class reads itself.
 */
package com.mirevo.web.modules.pagereport.service.object.layout;

import com.mirevo.web.modules.pagereport.service.object.DHTMLResultObject;
import com.mirevo.web.modules.pagereport.service.object.template.ChartAreaTemplateObject;

import jet.connect.DbValue;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.chart.JetRptChartPlatform;
import jet.util.Containable;

public class ChartAreaResultObject extends JRObjectResult implements DHTMLResultObject {
    /**
     * Not null-checked; a null platform makes getParent return null, and makes getChartInstName
     * and getTemplate throw NullPointerException.
     */
    private DSChartPlatform platform;
    public ChartAreaResultObject(DSChartPlatform platform) {
        super();
        this.platform = platform;
    }

    @Override
    public Containable getParent() {
        return this.platform;
    }

    private boolean inCategory = false;
    private boolean inSeries = false;
    private String blColumnName;

    private String mappingName;
    private DbValue realValue;

    public boolean isInCategory() {
        return inCategory;
    }

    /**
     * Setting true clears inSeries, but setting false leaves inSeries as it is. Both flags start
     * false and only these setters change them, so they can both be false but never both true.
     */
    public void setInCategory(boolean inCategory) {
        this.inCategory = inCategory;
        if (this.inCategory) {
            this.inSeries = false;
        }
    }

    public boolean isInSeries() {
        return inSeries;
    }

    public void setInSeries(boolean inSeries) {
        this.inSeries = inSeries;
        if (this.inSeries) {
            this.inCategory = false;
        }
    }

    public String getBlColumnName() {
        return blColumnName;
    }

    public void setBlColumnName(String blColumnName) {
        this.blColumnName = blColumnName;
    }

    public String getMappingName() {
        return mappingName;
    }

    public void setMappingName(String mappingName) {
        this.mappingName = mappingName;
    }

    /**
     * Reads the name from the platform's own template on every call; the cached template object is
     * not used here.
     */
    public String getChartInstName() {
        return this.platform.getTemplate().getInstName();
    }

    public DbValue getRealValue() {
        return realValue;
    }

    public void setRealValue(DbValue realValue) {
        this.realValue = realValue;
    }

    private ChartAreaTemplateObject templateObject;

    @Override
    public DSTemplatible getTemplate() {
        // Built once per result and reused. The cast throws ClassCastException if the platform's
        // template is not a JetRptChartPlatform.
        if (templateObject == null) {
            JetRptChartPlatform template = (JetRptChartPlatform)this.platform.getTemplate();
            templateObject = new ChartAreaTemplateObject(template);
        }
        return templateObject;
    }
}

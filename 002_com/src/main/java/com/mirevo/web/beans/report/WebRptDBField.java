package com.mirevo.web.beans.report;

import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

/**
 * Field bound to a data column. Adds three column name variants and a summary flag to what
 * WebRptField reads.
 */
public class WebRptDBField extends WebRptField {

    /**
     * Builds on WebRptField.UPNS. getUsedPropertyNames is overridden below so these names, not the
     * parent's shorter list, are reported.
     */
    protected static final List UPNS = Tools.unmodifiableList(new String[]{
        "ColumnName", "BLColumnName", "RuntimeColumnName", "IsSummary", "DataMappingFile", "DetailFields"
        }, WebRptField.UPNS);

    @Override
    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

    /** Holds value of property ColumnName. */
    private String columnName;

    /** Getter for property ColumnName.
     * @return Value of property ColumnName.
     *
     */
    public String getColumnName() {
        return this.columnName;
    }

    /** Setter for property ColumnName.
     * @param columnName New value of property ColumnName.
     *
     */
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /** Holds value of property BLColumnName. */
    private String blColumnName;

    /** Getter for property BLColumnName.
     * @return Value of property BLColumnName.
     *
     */
    public String getBLColumnName() {
        return this.blColumnName;
    }

    /** Setter for property BLColumnName.
     * @param blColumnName New value of property BLColumnName.
     *
     */
    public void setBLColumnName(String blColumnName) {
        this.blColumnName = blColumnName;
    }

    /** Holds value of property RuntimeColumnName. */
    private String runtimeColumnName;

    /** Getter for property RuntimeColumnName.
     * @return Value of property RuntimeColumnName.
     *
     */
    public String getRuntimeColumnName() {
        return this.runtimeColumnName;
    }

    /** Setter for property RuntimeColumnName.
     * @param runtimeColumnName New value of property RuntimeColumnName.
     *
     */
    public void setRuntimeColumnName(String runtimeColumnName) {
        this.runtimeColumnName = runtimeColumnName;
    }

    /** Holds value of property IsSummary. */
    private Boolean isSummary;

    /** Getter for property IsSummary.
     * @return Value of property IsSummary.
     *
     */
    public Boolean getIsSummary() {
        // Boxed Boolean, so it is null until initProperties or the setter assigns it.
        return this.isSummary;
    }

    /** Setter for property IsSummary.
     * @param isSummary New value of property IsSummary.
     *
     */
    public void setIsSummary(Boolean isSummary) {
        this.isSummary = isSummary;
    }

    @Override
    public void initProperties() {
        // Font, border and position fields from the parents are filled before the column names.
        super.initProperties();
        columnName = RenderUtil.getStringProperty(this, "ColumnName");
        blColumnName = RenderUtil.getStringProperty(this, "BLColumnName");
        runtimeColumnName = RenderUtil.getStringProperty(this, "RuntimeColumnName");
        isSummary = RenderUtil.getBoolProperty(this, "IsSummary");
    }

}

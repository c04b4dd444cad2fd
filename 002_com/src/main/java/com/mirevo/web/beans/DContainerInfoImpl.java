/*
 * Holds the data-side settings of a container definition: the data resource it draws on, whether
 * it can be filtered and sorted, and its filter, sort, business-filter, drill and screen
 * expressions. It also holds a visibility flag and an index for the filter condition. Plain
 * setters fill these values. toJSONObject adds them to the JSON built by the superclass, and
 * toString prints that JSON. destroy releases the owned node and expressions and clears the
 * references to them.
 */
package com.mirevo.web.beans;

import com.mirevo.web.beans.create.DContainerDef;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class DContainerInfoImpl extends DContainerDef implements DContainerInfo, Discardable {

    /**
     * This object owns the node: destroy() calls the node's destroy() and then clears the field,
     * so any node set here is torn down along with this object.
     */
    private JNode                   usedDataResource;

    private boolean                 filterable;
    private boolean                 sortable;
    private Expression              filterExpression;
    private Expression              sortExpression;
    private Expression              businessFilterExpression;
    private Expression              drillExpression;
    private Expression              screenExpression;

    /**
     * For filter condition.
     */
    private boolean                 invisibleForFilter   = false;
    /**
     * Defaults to 0 and is always written to JSON under "indexForFilter", even when it was never
     * set.
     */
    private int                     indexForFilter       = 0;

    private static final long       serialVersionUID = 1057880440563400955L;

    /**
     * The superclass receives cmpName, and then the inherited compName field is overwritten with
     * labelName. Whatever the superclass constructor stored there is replaced, so compName ends up
     * holding the label.
     */
    public DContainerInfoImpl(String cmpName, String labelName) {

        super(cmpName);
        this.compName = labelName;
    }

    public final JNode getUsedDataResource() {

        return usedDataResource;
    }

    public final void setUsedDataResource(JNode usedDataResource) {

        this.usedDataResource = usedDataResource;
    }

    public boolean isFilterable() {

        return filterable;
    }

    public void setIsFilterable(boolean filterable) {

        this.filterable = filterable;
    }

    public Expression getFilterExpression() {

        return filterExpression;
    }

    public void setFilterExpression(Expression filterExpression) {

        this.filterExpression = filterExpression;
    }

    public Expression getDrillExpression() {

        return drillExpression;
    }

    public void setDrillExpression(Expression drillExpression) {

        this.drillExpression = drillExpression;
    }

    public boolean isSortable() {

        return sortable;
    }

    public void setIsSortable(boolean sortable) {

        this.sortable = sortable;
    }

    public Expression getSortExpression() {

        return sortExpression;
    }

    public void setSortExpression(Expression sortExpression) {

        this.sortExpression = sortExpression;
    }

    public Expression getBusinessFilterExpression() {

        return businessFilterExpression;
    }

    public void setBusinessFilterExpression(Expression businessFilterExpression) {

        this.businessFilterExpression = businessFilterExpression;
    }

    public Expression getScreenExpression() {

        return screenExpression;
    }

    public void setScreenExpression(Expression screenExpression) {

        this.screenExpression = screenExpression;
    }

    public boolean isInvisibleForFilter() {

        return invisibleForFilter;

    }

    public void setInvisibleForFilter(boolean invisibleForFilter) {

        this.invisibleForFilter = invisibleForFilter;

    }

    public int getIndexForFilter() {
        return indexForFilter;
    }

    public void setIndexForFilter(int indexForFilter) {
        this.indexForFilter = indexForFilter;
    }

    public String getObjectClass() {

        // The class is final, so this always returns "com.mirevo.web.beans.DContainerInfoImpl".
        return getClass().getName();
    }

    
    /**
     * Any exception from serialization, including a runtime one thrown by a nested toJSONObject,
     * makes this fall back to the superclass toString instead of propagating.
     */
    public String toString() {

        try {
            return toJSONObject().toString();
        } catch (Exception e) {
            return super.toString();
        }
    }

    /**
     * Extends the superclass JSON rather than replacing it. Keys shared with the superclass would
     * be overwritten by the values below.
     */
    public JSONObject toJSONObject() throws JSONException {

        JSONObject result = super.toJSONObject();

        // Optional members are written only when non-null. A reader must therefore treat a missing
        // "res", "fexp", "sexp", "dexp", "drillexp" or "screenexp" key as not set.
        if (usedDataResource != null) {
            result.put("res", usedDataResource.toJSONObject());
        }
        // The two flags are always present, so an unset flag is written as false rather than being
        // left out.
        result.put("filterable", Boolean.valueOf(filterable));
        result.put("sortable", Boolean.valueOf(sortable));
        if (filterExpression != null) {
            result.put("fexp", filterExpression.toJSONObject());
        }
        if (sortExpression != null) {
            result.put("sexp", sortExpression.toJSONObject());
        }
        if (businessFilterExpression != null) {
            result.put("dexp", businessFilterExpression.toJSONObject());
        }
        if (drillExpression != null) {
            result.put("drillexp", drillExpression.toJSONObject());
        }
        if (screenExpression != null) {
            result.put("screenexp", screenExpression.toJSONObject());
        }

        result.put("indexForFilter", Integer.valueOf(indexForFilter));
        result.put("invisibleForFilter", Boolean.valueOf(invisibleForFilter));

        return result;
    }

    /**
     * Destroys the data resource and the filter, sort, business-filter and drill expressions, and
     * nulls each one. A second call skips those fields because the null checks then fail.
     */
    public void destroy() {

        if (usedDataResource != null) {

            usedDataResource.destroy();
            usedDataResource = null;
        }

        if (filterExpression != null) {

            filterExpression.destroy();
            filterExpression = null;
        }

        if (sortExpression != null) {

            sortExpression.destroy();
            sortExpression = null;
        }

        if (businessFilterExpression != null) {

            businessFilterExpression.destroy();
            businessFilterExpression = null;
        }

        if (drillExpression != null) {

            drillExpression.destroy();
            drillExpression = null;
        }
    }
}

/*
 * Read-only view of a document template: id, name, path, thumbnail, panel flag, the three page
 * element collections, page size and style. DoctagDef implements it.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

import java.util.Collection;

public interface DocumentInfo extends ResultObject {
    public String getId();

    public String getName();

    public String getRealPath();

    public String getThumb();

    public boolean isMultiPanels();

    public Collection getCoverPageElements();

    public Collection getContentPageElements();

    public Collection getBackPageElements();

    public PageSizeInfo getPageSizeInfo();

    public String getReportStyle();
}

/*
 * Declares the read interface a report exposes as a ResultObject. It covers identity, type and
 * version, catalog details, sheets, undo/redo and forward/backward availability, owner and
 * authoring text, styles, auto-refresh settings and level paths. setFullInfo is the only mutator
 * declared; toFullInfoString and toPartInfoString give two text renderings, and implementations
 * decide how the flag relates to them.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.UserInfo;
import com.mirevo.web.util.ID;

import java.util.Collection;
import java.util.List;

public interface ReportInfo
        extends ResultObject {

    public abstract ID getReportID();

    public abstract int getReportType();

    public abstract boolean isNewReport();

    public abstract boolean isDirtyReport();

    public abstract boolean isLinkedReport();

    public abstract boolean isDetailReport();

    public abstract String getDisplayName();

    public abstract String getDescription();

    public abstract String getReportName();

    public abstract boolean isRealPathReports();

    public abstract int getReportVersion();

    public abstract String getCatalogName();

    public abstract boolean isRealPathCatalog();

    public abstract int getCatalogVersion();

    public abstract Collection getSheetInfos();

    public abstract SheetInfo getSheetInfo(String s);

    public abstract String getCurrentSheetName();

    public abstract boolean canUndo();

    public abstract boolean canRedo();

    public abstract boolean canForward();

    public abstract boolean canBckward();

    public abstract boolean canForwardBIn();

    public abstract boolean canBckwardBIn();

    public abstract JNode getAvailableResource();

    public abstract UserInfo getOwner();

    public abstract void setFullInfo(boolean flag);

    public abstract String toFullInfoString();

    public abstract String toPartInfoString();

    public abstract boolean canPrint();

    public abstract String getAuthor();

    public abstract String getEmail();

    public abstract String getBuildinDescription();

    public abstract List getStyles();

    public abstract boolean isEnableAutoRefresh();

    public abstract int getAutoRefreshType();

    public abstract long getInterval();

    public abstract String getRptLevelPath();

    public abstract String getCatLevelPath();

    /**
     * Returns a boxed Long, unlike the primitive accessors, so an implementation may return null.
     */
    public abstract Long getLastModify();

    public abstract DContainerInfo getRptBodyDCInfo();

    public abstract String getCatDisplayName();
}

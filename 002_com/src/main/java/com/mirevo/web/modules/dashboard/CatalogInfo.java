/*
 * A plain mutable holder for five strings describing one catalog entry: catalogPath, catalogName,
 * dsName, queryName and bvName. It has no behaviour beyond getters and setters.
 */
package com.mirevo.web.modules.dashboard;

public class CatalogInfo
{
    /**
     * Every field starts null and stays null until a setter or the five-argument constructor
     * assigns it.
     */
    private String catalogPath = null;
    private String catalogName = null;
    private String dsName = null;
    private String queryName = null;
    private String bvName = null;

// Constructors ==================================================

    public CatalogInfo() {}

    /**
     * Stores each argument exactly as given with no checks, so any field may still be null
     * afterwards.
     */
    public CatalogInfo(String catalogPath, String catalogName,
                       String dsName, String queryName, String bvName)
    {
        this.catalogPath = catalogPath;
        this.catalogName = catalogName;
        this.dsName = dsName;
        this.queryName = queryName;
        this.bvName = bvName;
    }

// Getters and setters ==================================================

    public String getCatalogPath()
    {
        return catalogPath;
    }

    public void setCatalogPath(String catalogPath)
    {
        this.catalogPath = catalogPath;
    }

    public String getCatalogName()
    {
        return catalogName;
    }

    public void setCatalogName(String catalogName)
    {
        this.catalogName = catalogName;
    }

    public String getDsName()
    {
        return dsName;
    }

    public void setDsName(String dsName)
    {
        this.dsName = dsName;
    }

    public String getQueryName()
    {
        return queryName;
    }

    public void setQueryName(String queryName)
    {
        this.queryName = queryName;
    }

    public String getBvName()
    {
        return bvName;
    }

    public void setBvName(String bvName)
    {
        this.bvName = bvName;
    }
}

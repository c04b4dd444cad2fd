/*
 * Describes a data source by name, query, BL name and an integer resource type. Equality and
 * hashing both ignore case, and the resource type decides whether the query or the BL name is the
 * second identifying part.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.util.StringUtil;

import jet.rptservice.api.IDataSourceInfo;

public class DataSourceInfo implements IDataSourceInfo {
    private String dataSourceName;
    private String queryName;
    private String blName;
    private int dataResourceType;

    public DataSourceInfo(String dataSource, String query, String bl, int dataResourceType) {
        this.dataSourceName = dataSource;
        this.dataResourceType = dataResourceType;
        this.queryName = query;
        this.blName = bl;
    }

    public DataSourceInfo() {
        super();
    }

    /*
      * (non-Javadoc)
      *
      * @see jet.rptservice.api.IDataSourceInfo#getDataSourceName()
      */
    public String getDataSourceName() {
        return this.dataSourceName;
    }

    /*
     * (non-Javadoc)
     *
     * @see jet.rptservice.api.IDataSourceInfo#getQueryName()
     */
    public String getQueryName() {
        return this.queryName;
    }

    /**
     * @see jet.rptservice.api.IDataSourceInfo#getBLName()
     */
    public String getBLName() {
        return this.blName;
    }

    /**
     * @see jet.rptservice.api.IDataSourceInfo#getDataResourceType()
     */
    public int getDataResourceType() {
        return this.dataResourceType;
    }

    public void setBLName(String name) {
        this.blName = name;
    }

    public void setDataResourceType(int type) {
        this.dataResourceType = type;
    }

    public void setDataSourceName(String name) {
        this.dataSourceName = name;
    }

    public void setQueryName(String name) {
        this.queryName = name;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof DataSourceInfo)) {
            return false;
        }

        DataSourceInfo info = (DataSourceInfo) o;
        // This object's type selects the comparison: type 0 compares data source and query names,
        // any other type compares data source and BL names, and the types must be equal in both
        // cases. E.g. type 0 infos ("DS","Q1","A") and ("ds","q1","B") are equal, because the BL
        // name is ignored.
        if(dataResourceType==0){
        if (info.getDataSourceName().equalsIgnoreCase(this.dataSourceName) &&
            info.getQueryName().equalsIgnoreCase(this.queryName) &&
            info.getDataResourceType() == this.dataResourceType) {
            return true;
        }
        }else{
              if (info.getDataSourceName().equalsIgnoreCase(this.dataSourceName) &&
              info.getBLName().equalsIgnoreCase(this.blName) &&
              info.getDataResourceType() == this.dataResourceType) {
              return true;
          }
        }
        return false;
    }

    public int hashCode() {
       // Mixes the type with the same two names that equals compares, hashed by
       // StringUtil.hashIgnoreCase in 31-based steps.
       int h = this.dataResourceType;
       h = 31 * h + StringUtil.hashIgnoreCase(this.dataSourceName);
       h = 31 * h + StringUtil.hashIgnoreCase(this.dataResourceType == 0 ? this.queryName : this.blName);
       return h;
    }
}

/*
 * Holds the data source, query, bvName and resource type that describe where a component gets its
 * data. These come from a data container's bound data set, from a Scope, or from explicit values.
 * Display-name and SQL-type lookups check the Scope first when one was given, then the report's
 * resource map. Display names may also fall back to a business scope built from the report's
 * catalog and current report. The WebReport supplies the resource map, the runtime column map pool
 * and the catalog, so accessors that need it return null when it is absent.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.modules.component.service.WebReport;

import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.DataSet;
import jet.rptengine.util.EngineTools;
import jet.rptengine.util.RuntimeColMapPool;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;

public class DCScope {
	private IDataContainer dc;
	private WebReport wrpt;
	private String dataSourceName;
    private String queryName;
    private String bvName;
    private int dataResourceType;
    private Scope scope;
    
	public DCScope(IDataContainer dc,WebReport wrpt){
		this.dc = dc;
		this.wrpt = wrpt;
		// A null container, or one with no bound data set, leaves the name fields null and the
		// resource type 0.
		DataSet ds = dc==null?null:dc.getBindedDataSet();
		if(ds!=null){
			dataSourceName = ds.getDataSourceName();
			queryName = ds.getQueryName();
			bvName = ds.getBlName();
			dataResourceType = ds.getDataResourceType();
		}
	}
	
    /**
     * Leaves dc and wrpt null, so getCatalog and the lookups rely on the scope.
     */
    public DCScope(Scope scope){
        this.scope = scope;
        dataSourceName = scope.getDataSourceName();
        queryName = scope.getQueryName();
        bvName = scope.getBVName();
        dataResourceType = scope.getScopeType();
    }
    
    public DCScope(String dataSourceName, String queryName, String bvName,int dataResourceType,WebReport wrpt){
        this.dataSourceName = dataSourceName;
        this.queryName = queryName;
        this.bvName = bvName;
        this.dataResourceType = dataResourceType;
        this.wrpt = wrpt;
    }
    
	public IDataContainer getDc() {
		return dc;
	}

	public void setDc(IDataContainer dc) {
		this.dc = dc;
	}

	public WebReport getWrpt() {
		return wrpt;
	}

	public void setWrpt(WebReport wrpt) {
		this.wrpt = wrpt;
	}
	
   public JNodeImpl.ResourceMap getResourceMap(){
       if(wrpt == null) return null;
       return wrpt.getReportInfo().getResourceMap();
   }
   
	public RuntimeColMapPool getRuntmeColMapPool(){
	    if(wrpt == null) return null;
	    return wrpt.getRuntimeColMapPool();  
    }
	
   /**
    * A chart platform serves as its own data container; other components get theirs from
    * EngineTools. The column name is then resolved through that container's map in the runtime
    * pool.
    */
   public String getRuntimeColumnName(JetRptObject comp,String name){
	    RuntimeColMapPool runtime = getRuntmeColMapPool();
     IDataContainer container = null;
     if(comp instanceof JetRptChartPlatform){
        container = (JetRptChartPlatform)comp;
     }else{
        container = EngineTools.getDataContainer(comp);
     }
	    return runtime.getContainerMap(container.getInstName()).getRuntimeColumnName(comp,name);
	}
	
	
	 public String getDisplayName(String qualifedDispName){
	     if(qualifedDispName == null) return null;
         // A node found in the scope takes priority; otherwise the lookup continues through the
         // resource map.
         if(scope!= null){
            BLNode node = scope.getBLNodeByQualifiedDisplayName(qualifedDispName.toString());
            if(node != null) return node.getDisplayName();
         }
       String r = null;
       JNodeImpl.ResourceMap rcmap = getResourceMap();
       // Without a report there is no resource map, so null is returned and the business-scope
       // fallback is not tried.
       if(rcmap == null) return r;
       Atom atom = rcmap.get(dataSourceName,bvName,qualifedDispName);
       if(atom!=null){
           r = atom.getDispName();
       }else{
           // Only when the resource map has no entry is a business scope built from the stored
           // names and resource type.
           Scope s = DataKit.buildBusinessScope(wrpt.getCatalog(),wrpt.getJetRptSet().getCurReport(),dataSourceName,queryName,bvName, dataResourceType);
           BLNode node = s.getBLNodeByQualifiedDisplayName(qualifedDispName.toString());
           if(node!= null) r = node.getDisplayName(); 
       }
       
       return r;
     }
      
     public int getSQLType(String qualifedDispName){
         // A null or blank name gives 0; with a scope, the type comes from the scope's node,
         // otherwise from the resource map's entry, or 0 when there is none.
         if(qualifedDispName == null || qualifedDispName.trim().length()==0) return 0;
         if(scope!= null){
            BLNode node = scope.getBLNodeByQualifiedDisplayName(qualifedDispName.toString());
            return scope.getDataSqlType((DataElementInfo)node);
         }
         int r = 0;
        JNodeImpl.ResourceMap rcmap = getResourceMap();
        Atom atom = rcmap.get(dataSourceName,bvName,qualifedDispName);
        if(atom!=null){
            r = atom.getSqlType();
        }
        return r;
     }
   
     public JetUUniverse getCatalog(){
         if(scope != null) return scope.getCatalog();
         return wrpt.getCatalog();
     }    
	 public String getStyle() {
		// Only containers that are report objects have a style name.
		if (dc == null || !(dc instanceof JetRptObject))
			return null;
		return ((JetRptObject) dc).styleName.get();
	}

	public String getDataSource() {   
		return dataSourceName;
	}

	public void setDataSource(String dataSource) {
		this.dataSourceName = dataSource;
	}

	public String getQuery() {
	     return queryName;
	}

	public void setQuery(String query) {
		 this.queryName = query;
	}

	public String getBV() {
		return bvName;
	}

	public void setBV(String bv) {
		this.bvName = bv;
	}
	
    public int getDataResoureType() {
        return dataResourceType;
    }

    public void setDataResoureType(int dtype) {
        this.dataResourceType = dtype;
    }  
}

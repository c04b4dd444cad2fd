/*
 * Gives the report runtime access to the catalog, resource paths, parameters, share info, runtime
 * filters and deny list of one AbStructuredEngine, mostly by delegating to the engine or its web
 * report. Per-report-set resources are held in one RptResProvider per resource path, created on
 * first use and then reused. These resources are browse, filter-control and link info, layout
 * info, data container contexts and nested environments. destroy() detaches the engine and
 * destroys each cached provider. After that, most of the delegating getters return null.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.modules.component.service.util.DataSourceInfo;
import com.mirevo.web.modules.component.service.util.RefreshObject;
import com.mirevo.web.modules.component.service.util.RptResProvider;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.Discardable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.query.IncrementalInfo;
import jet.dataservice.api.JDenyListProvider;
import jet.rptengine.componentLayoutInfo.LayoutInfo;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.IBrowseInfoProvider;
import jet.rptservice.api.IDataContainerContext;
import jet.rptservice.api.IFilterControlInfoProvider;
import jet.rptservice.api.ILinkInfoProvider;
import jet.rptservice.api.IParameterProvider;
import jet.rptservice.api.IPathProvider;
import jet.rptservice.api.IShareInfoProvider;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.pub.PrincipalAttributes;
import jet.universe.JetUUniverse;

public class ExternalEnvImpl implements ExternalEnv, Discardable {

    private AbStructuredEngine engine = null;
    /**
     * Maps each report resource path to its RptResProvider. The getters and put methods below fill
     * it lazily, and destroy() empties it.
     */
    private Map providers = null;
    /**
     * Fallback deny-list provider, returned only while engine is null.
     */
    private JDenyListProvider denyListProvider = null;

    public ExternalEnvImpl(AbStructuredEngine engine)
    {
        this.engine = engine;
        this.providers = new HashMap();
    }

    /**
     * Like the other delegating getters, returns null once destroy() has cleared engine instead of
     * reaching into the web report.
     */
    public JetUUniverse getCatalog() {
        return engine == null? null : engine.getWebReport().getCatalog();
    }

    public CatalogKey getCatalogKey() {
        return engine == null? null : engine.getWebReport().getCatalogID();
    }

    public String getRptLevelResourcePath() {
        return engine == null? null : engine.getWebReport().getRptLevelPath();
    }

    public String getCatLevelResourcePath() {
        return engine == null? null : engine.getWebReport().getCatLevelPath();
    }

    public IShareInfoProvider    getShareInfoProvider() {

        return engine == null? null : engine.getShareInfoProvider();
    }

    public IParameterProvider getParameterProvider(){

        // A new provider is created on each call. It reads the engine field on every getParamBuf()
        // call rather than capturing it, so it returns null once this environment is destroyed.
        return new IParameterProvider(){

            public Map getParamBuf() {
                return engine == null ? null : engine.getParamBuf();
            }
        };
    }

    public IBrowseInfoProvider getBrowseInfoProvider(String rptSetPath)
    {
        // Looks up the provider for this path, or creates and caches one bound to the current
        // engine. Repeated calls for the same path therefore share one RptResProvider with its
        // browse, filter-control and link info.
        RptResProvider provider = (RptResProvider)providers.get(rptSetPath);
        if ( provider == null )
        {
            provider = new RptResProvider(rptSetPath, engine);
            providers.put( rptSetPath, provider );
        }
        return provider.getBrowseInfoProvider();
    }

    public IFilterControlInfoProvider getFilterControlInfoProvider(String rptSetPath)
    {
        RptResProvider provider = (RptResProvider)providers.get(rptSetPath);
        if ( provider == null )
        {
            provider = new RptResProvider(rptSetPath, engine);
            providers.put( rptSetPath, provider );
        }
        return provider.getFilterControlInfoProvider();
    }

    public ILinkInfoProvider getLinkInfoProvider(String rptSetPath)
    {
        RptResProvider provider = (RptResProvider)providers.get(rptSetPath);
        if ( provider == null )
        {
            provider = new RptResProvider(rptSetPath, engine);
            providers.put( rptSetPath, provider );
        }
        return provider.getLinkInfoProvider();
    }

    public List getDataContainerContext(String rptSetPath, String dcName)
    {
        // Returns null, not an empty list, after destroy(). Otherwise the list holds zero or one
        // context, and it is empty when the provider has none for dcName.
        if (engine==null)
            return null;

        RptResProvider provider = (RptResProvider)providers.get(rptSetPath);
        if ( provider == null )
        {
            provider = new RptResProvider(rptSetPath, engine);
            providers.put( rptSetPath, provider );
        }

        List list = new ArrayList();
        IDataContainerContext idc = provider.getDataContainerContext(dcName);
        if (idc!=null)
            list.add(idc);

        return list;
    }

    /**
     * Replaces any provider already cached under resPath, so later lookups by that path get this
     * one.
     */
    public void putRptResourceProvider( String resPath, RptResProvider resProvider )
    {
        providers.put( resPath, resProvider );
    }

    public void putLayoutInfo( String rptSetPath, String dcName, LayoutInfo li )
    {
        RptResProvider provider = (RptResProvider)providers.get(rptSetPath);
        if ( provider == null )
        {
            provider = new RptResProvider(rptSetPath, engine);
            providers.put( rptSetPath, provider );
        }
        provider.putLayoutInfo( dcName, li );
    }

    // container external env per report resource
    public void putSubExtEnv( String resPath, String scName, ExternalEnv extEnv )
    {
        RptResProvider provider = (RptResProvider)providers.get(resPath);
        if ( provider == null )
        {
            provider = new RptResProvider( resPath, engine );
            providers.put( resPath, provider );
        }
        provider.putExternalEnv( scName, extEnv );
    }

    /**
     * Even a pure lookup creates and caches a provider for an unknown path, so the answer for an
     * unregistered path comes from a fresh provider's getExternalEnv(scName).
     */
    public ExternalEnv getSubExtEnv( String resPath, String scName )
    {
        RptResProvider provider = (RptResProvider)providers.get(resPath);
        if ( provider == null )
        {
            provider = new RptResProvider( resPath, engine );
            providers.put( resPath, provider );
        }
        return provider.getExternalEnv( scName );
    }

    public RptSetFullInfo getRptSetFullInfo() {
        return engine == null? null : engine.getJetEngine().getRptSetFullInfo();
    }

    /**
     * Clears engine first, so the anonymous providers handed out earlier start returning null. It
     * then removes and destroys each cached provider and finally drops the map itself.
     */
    public void destroy() {
        engine = null;
        // iterate over a snapshot of the keys, entries are removed inside the loop
        for (Object s : providers.keySet().toArray())
        {
            RptResProvider provider = (RptResProvider)providers.remove((String)s);
            provider.destroy();
        }
        providers = null;
    }

    /**
     * Same lookup as getSubExtEnv, including creating a provider for an unknown path.
     */
    public ExternalEnv getExternalEnv(String resPath, String extname)
    {
        return getSubExtEnv(resPath, extname);
    }

    public IPathProvider getLinkReportPathProvider(){
        if (engine==null)
            return null;
        // The anonymous provider reads engine on every call. After destroy() it passes null to
        // TemplateKit.
        return new IPathProvider(){
            public String getAbsolutePath(String relatePath) {
                return TemplateKit.getAbsolutePath(engine,relatePath);
            }
        };
    }

    /**
     * The refresh map is keyed by DataSourceInfo, so the lookup relies on its equals/hashCode
     * matching a key built from the same three names and the same last argument. The info is
     * returned only when a refresh object is registered and marked for incremental fetch;
     * otherwise the result is null.
     */
    public IncrementalInfo getIncrementalInfo(String dsName, String qryName, String blName) {

        WebReport webReport = engine.getWebReport();
        DataSourceInfo dataSourceInfo = new DataSourceInfo(dsName, qryName, blName, 2);
        Map map = webReport.getRefreshMap();
        if (map!=null){
            RefreshObject refreshObject = (RefreshObject)map.get(dataSourceInfo);
            if (refreshObject != null && refreshObject .isIncrementalFetch())
                return refreshObject.getIncrementalInfo();
        }
        return null;
    }

    public PrincipalAttributes getCatalogAttributes() {
        if (engine == null) {
            return null;
        } else {
            return engine.getWebReport().getCatAttrs();
        }
    }

    /**
     * Returns null in three cases: the environment is destroyed, there is no runtime filter map
     * for dcName, or the map has no entry under filterName.
     */
    public IBooleanExpression getRuntimeOnScreenFilter(String dcName, String filterName)
    {
        if(engine == null)
        {
            return null;
        }

        Map filterList = engine.getRuntimeExtFilter(dcName);

        if (filterList != null )
        {
            return (IBooleanExpression)filterList.get(filterName);
        }
        else
        {
            return null;
        }
    }

    /**
     * While an engine is attached, the engine's provider is returned and the one stored by
     * setAccessDenyListProvider is ignored. After destroy(), the stored one is returned, which may
     * be null.
     */
    public JDenyListProvider getAccessDenyListProvider() {
        return (engine == null)?(this.denyListProvider):engine.getDenyListProvider();
    }

	public void setAccessDenyListProvider(JDenyListProvider provider) {
		this.denyListProvider = provider;
	}
}

/*
 * Looks up parameter descriptions by catalog key and name, either from one parameter map bound to
 * a single catalog or by scanning the engines of an LC set. The constructor decides the source.
 * The set-engine form leaves the map null, so it always scans. The structured-engine form shares
 * that engine's parameter buffer and hides dynamic parameters. The collection form copies the
 * parameters into a map keyed by upper-case name.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jet.formula.ParamDesc;
import jet.rptservice.api.ParamDescShareProvider;

public class ParamDescShareProviderImpl implements ParamDescShareProvider {
    private boolean structured = false;
    private LCSetEngineImpl lcSetEngine;
    private Map params;
    private CatalogKey catalogKey;

    public ParamDescShareProviderImpl(LCSetEngineImpl lcSetEngine) {
        this.lcSetEngine = lcSetEngine;
    }

    public ParamDescShareProviderImpl(AbStructuredEngine engine) {
        structured = true;
        // The buffer is used as is, and lookups upper-case the requested name, so only upper-case
        // keys in it can match.
        params = engine.getParamBuf();
        catalogKey = engine.getWebReport().getCatalogID();
    }

    public ParamDescShareProviderImpl(CatalogKey key, Collection params){
        this.params = new HashMap();
        for (Iterator iter = params.iterator(); iter.hasNext();) {
            ParamDesc param = (ParamDesc) iter.next();
            this.params.put(param.getName().toUpperCase(), param);
        }
        this.catalogKey = key;
    }

    public synchronized ParamDesc getParamDesc(CatalogKey key, String paramName) {
        // A key other than the bound catalog falls through to the engine scan; the two map-based
        // forms have no set engine, so they return null there.
        if (params != null && key.equals(this.catalogKey)) {
            ParamDesc pd = (ParamDesc)params.get(paramName.toUpperCase());
            if (structured && pd != null && pd.isDynamicParam()) pd = null;
            return pd;
        }
        if (lcSetEngine == null) return null;
        Map lcEngine = lcSetEngine.getLCEngineMap();

        // The first engine whose report has a matching catalog ID answers, and there the name is
        // used exactly as given, not upper-cased.
        for (Iterator iter = lcEngine.keySet().iterator(); iter.hasNext();) {
            String id = (String) iter.next();
            LCEngineImpl lc = (LCEngineImpl) lcEngine.get(id);
            if(lc != null && lc.getWebReport() != null && key.equals(lc.getWebReport().getCatalogID())) {
                ParamDesc pd = (ParamDesc)lc.getParamBuf().get(paramName);
                // A bind-column parameter that reports needLoadValueList has getValues called
                // before it is returned; the returned values are not kept here.
                if (pd != null && pd.isBindColumn() && pd.needLoadValueList()) {
                    pd.getValues();
                }
                return pd;
            }
        }
        return null;
    }
}

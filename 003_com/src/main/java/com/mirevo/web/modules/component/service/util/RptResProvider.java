/*
 * Gives the services of one report instance access to the structured engine: browse filters and
 * sorts, filter controls, link expressions, external environments and per-container data contexts.
 * It holds the engine, a data query key and two maps keyed by container name. destroy drops the
 * engine and sets both maps to null. After that the engine-backed providers answer null, and the
 * put and get methods for the maps have no map left to use.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.util.Discardable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.report.JetRptSortContainer;
import jet.rptengine.componentLayoutInfo.LayoutInfo;
import jet.rptservice.api.DataContainerDataInfo;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.IBrowseInfoProvider;
import jet.rptservice.api.IDataContainerContext;
import jet.rptservice.api.IFilterControlInfoProvider;
import jet.rptservice.api.ILinkInfoProvider;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * <p/>
 * 用于管理一个报表实例中所需所有服务的链路
 */
public class RptResProvider implements Discardable {

    private AbStructuredEngine engine;
    private String dataQueryKey;
    private Map layoutInfos = null;
    private Map externalEnvs = null;

    public RptResProvider(String dataQueryKey, AbStructuredEngine engine) {
        this.dataQueryKey = dataQueryKey;
        this.engine = engine;
        this.layoutInfos = new HashMap();
        this.externalEnvs = new HashMap();
    }

    /**
     * Returns null when there is no engine or no Jet engine. The returned provider reads the
     * engine field on each call, so it answers null once destroy has run.
     */
    public IBrowseInfoProvider getBrowseInfoProvider() {
        if (engine == null) {
            return null;
        }
        if (engine.getJetEngine() == null) {
            return null;
        }
        return new IBrowseInfoProvider() {
            public IBooleanExpression getBrowseFilter(String bindingPath) {
                return engine == null ? null : engine.getBrowseFilter(bindingPath);
            }

            public JetRptSortContainer getBrowseSort(String bindingPath) {
                return engine == null ? null : engine.getBrowseSort(bindingPath);
            }
        };
    }

    public IFilterControlInfoProvider getFilterControlInfoProvider() {
        // Unlike the browse and link providers, this one is fetched from the engine at the moment
        // of the call, not on each later lookup.
        return engine == null ? null : engine.getFilterControlInfoProvider();
    }

    public ILinkInfoProvider getLinkInfoProvider() {
        // A provider is always returned; it checks the engine on each lookup.
        return new ILinkInfoProvider() {
            public IExpression getLinkExpression(String bindingPath) {
                if (engine == null) {
                    return null;
                }
                return engine.getLinkExpression(bindingPath);
            }
        };
    }

    public void putExternalEnv(String containerName, ExternalEnv env) {
        externalEnvs.put(containerName, env);
    }

    public ExternalEnv getExternalEnv(String containerName) {
        return (ExternalEnv) externalEnvs.get(containerName);
    }

    public void putLayoutInfo(String containerName, LayoutInfo layoutInfo) {
        layoutInfos.put(containerName, layoutInfo);
    }

    /**
     * Returns null when there is no engine, when the Jet engine has no data info for the
     * container, or when the first info's query is a realtime group query. Otherwise the context
     * carries the first info's query id and the layout info put for this container, which may be
     * null.
     */
    public IDataContainerContext getDataContainerContext(String containerName) throws WRException {
        if (engine == null) {
            return null;
        }

        // 该GroupQuery是否执行实时操作...
        short STRUCTED_TYPE = -1;
        // The starting value -1 never reaches the context: an empty list returns early and every
        // exception is rethrown.
        int queryId = STRUCTED_TYPE;
        try {
            List dataList = engine.getJetEngine().getDataContainerDataInfo(dataQueryKey, containerName);

            if (dataList == null || dataList.size() == 0) {
                return null;
            }

            queryId = ((DataContainerDataInfo) dataList.get(0)).getDataQueryId();
            JQuery query = engine.getDataService().getQuery(queryId);
            // 实时抽取的group queries将不需要allocate id...
            if (query != null && query instanceof JGroupQuery) {
                if (((JGroupQuery) query).isRealtimeQuery()) {
                    return null;
                }
            }
        } catch (JRScheduleException e) {
            // Both exception kinds are wrapped in a WRException with the same code.
            throw new WRException(327682, e);
        } catch (DSException e) {
            throw new WRException(327682, e);
        }
        LayoutInfo layoutInfo = (LayoutInfo) layoutInfos.get(containerName);
        return new IDataContainerContextImpl(containerName, queryId, layoutInfo);
    }

    /**
     * Holds the values given at construction; nothing changes them afterwards.
     */
    static class IDataContainerContextImpl implements IDataContainerContext {

        private String containerName = null;
        private int dataQueryId = -1;
        private LayoutInfo layoutInfo = null;

        public IDataContainerContextImpl(String containerName, int queryId, LayoutInfo layoutInfo) {
            this.containerName = containerName;
            dataQueryId = queryId;
            this.layoutInfo = layoutInfo;
        }

        public String getDataContainerName() {
            return containerName;
        }

        public int getDataQueryId() {
            return dataQueryId;
        }

        public LayoutInfo getLayoutInfo() {
            return layoutInfo;
        }
    }

    /**
     * The engine is cleared first, so providers handed out earlier stop reaching it. Map entries
     * are then removed through the key iterators before both maps are set to null.
     */
    public void destroy() {
        this.engine = null;

        Iterator iterator = layoutInfos.keySet().iterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
        layoutInfos = null;

        iterator = externalEnvs.keySet().iterator();
        while( iterator.hasNext()){
            iterator.next();
            iterator.remove();
        }
        externalEnvs = null;
    }
}

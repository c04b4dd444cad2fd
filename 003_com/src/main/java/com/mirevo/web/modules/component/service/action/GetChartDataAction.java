/*
 * Fetches chart data for the component named by jrd_comp through the engine's chart adapter and
 * wraps it in a ChartDataResult that carries the user's report locale and time zone. WRExceptions
 * from the engine pass through unchanged. Any other throwable is logged as error 16711681 and
 * answered with an empty result, with no locale or NLS set. For product type -1, the component is
 * always removed from the refresh and clear lists of the "lcse" engine held in the product
 * directory, whether or not the fetch succeeded. When NLS is enabled, category and series
 * dictionaries are built from the catalog for the chart's bound dataset.
 */
package com.mirevo.web.modules.component.service.action;

import chart.ChartDefinition;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.ChartDataResult;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.service.Logger;

import java.util.Locale;
import java.util.TimeZone;

import jet.dataservice.api.adapter.ChartDataModel;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;

public class GetChartDataAction extends AbstractAction {

    public boolean isRestricted() {
        return false;
    }

    protected ActionResult _doAction(ActionParameter actionparameter) {
        ActionResultImpl ar = new ActionResultImpl();
        AbStructuredEngine engine = getStructuredEngine();
        ChartDataModel chartDataModel = null;

        String subReportName = (String) actionparameter.getRequestParameter("jrd_subrpt");
        String componentName = (String) actionparameter.getRequestParameter("jrd_comp");
        AdapterInfoImpl info = new AdapterInfoImpl("ChartAdapter");

        try {
            chartDataModel = engine.getChartData(subReportName, componentName, info);
        } catch (WRException re) {
            // Engine errors keep their own code rather than being turned into an empty result.
            throw re;
        } catch (Throwable e) {
            Logger.logE(new WRException(16711681, e));
            ar.setResultObject(new ChartDataResult(null));
            return ar;
        } finally {
            // This cleanup also runs on the early return and on the rethrow, so a failed fetch
            // still clears the component's pending entries.
            if (getProductType() == -1) {
                LCSetEngineImpl lcse = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
                if (lcse != null) {
                    String module = E.getRptsetID();
                    // The key pairs the current report set id with the component name.
                    ComponentKey key = new ComponentKey(module, componentName);

                    lcse.removeRefreshComp(key);
                    lcse.removeClearComp(key);
                }
            }
        }

        ChartDataResult result = new ChartDataResult(chartDataModel);

        // Locale and time zone are set only on the success path; the empty result returned after a
        // failure has neither.
        Locale cl = engine.getUserInfo().getRptLocale();
        TimeZone tz = engine.getUserInfo().getRptTimeZone();
        result.setLocale(cl);
        result.setTimeZone(tz);

        if (engine.isEnableNLS()) {
            UserInfo ui = engine.getUserInfo();
            WebReport wr = engine.getWebReport();
            JetRptReportSet rptSet = wr.getJetRptSet();
            // The chart is looked up by component name in the current report of the open report
            // set.
            JetRptChartPlatform jrcp = (JetRptChartPlatform) rptSet.getCurReport().nameToObject(componentName);
            ChartDefinition chartdef = jrcp.getChartDefinition();
            String catElem = chartdef.getCategory();
            String serElem = chartdef.getSeries();
            DataSet dataset = jrcp.getBindedDataSet();

            // Both dictionaries use the same dataset identifiers and locale and differ only in the
            // chart element: category versus series.
            result.setCatNLS(NLSKit.getCatalogLevelNLSDictionary(wr.getCatalog(),
                    dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(),
                    dataset.getDataResourceType(), catElem, ui.getRptLocale()));
            result.setSerNLS(NLSKit.getCatalogLevelNLSDictionary(wr.getCatalog(),
                    dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(),
                    dataset.getDataResourceType(), serElem, ui.getRptLocale()));
        }

        ar.setResultObject(result);

        return ar;
    }
}

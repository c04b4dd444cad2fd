/*
 * Structured engine for wizard reports. Every data query (chart, crosstab, table, column values,
 * map, filter control values) throws WRException 534287. The four adapter queries first write a
 * trace line through logEngineCall. init does nothing, getParamBuf and getJetEngine return null,
 * and closeEngine only defers to the superclass.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;

import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.GMapDataModel;
import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.rptservice.structurengine.api.StructureJetEngine;

public class WizardEngine extends AbStructuredEngine {
    public WizardEngine(WebReport rptObjInfo){
        super(rptObjInfo);
        if(Logger.T){
            StringBuilder log = new StringBuilder("A-");
            log.append("0-");
            log.append("WizardEngine");
            log.append(" engine=");
            log.append(this.getID());
            log.append(" rptset=");
            log.append(rptObjInfo.getReportRKey());
            log.append(" catalog=");
            log.append(rptObjInfo.getCatalogRKey());
            log.append(" catalog_id=");
            log.append(rptObjInfo.getCatalogID());
            Logger.logT(log.toString());
        }
    }

    @Override
    public void init(Map paramBuf) throws WRException {

    }

    @Override
    public void closeEngine(){
        super.closeEngine();
    }

    @Override
    public ChartDataModel getChartData(String subrpt, String reg, AdapterInfo param) throws WRException {
        long st = System.currentTimeMillis();
        logEngineCall(0, st, subrpt, reg);
        throw new WRException(534287);
    }

    @Override
    public CrosstabDataModel getCrosstabData(String subrpt, String reg, AdapterInfo param) throws WRException {
        long st = System.currentTimeMillis();
        logEngineCall(0, st, subrpt, reg);
        throw new WRException(534287);
    }

    @Override
    public TableDataModel getTableData(String subrpt, String reg, AdapterInfo param) throws WRException {
        long st = System.currentTimeMillis();
        logEngineCall(0, st, subrpt, reg);
        throw new WRException(534287);
    }

    @Override
    public ValuesDataModel getColumnValues(String subrpt, String reg, AdapterInfo param) throws WRException {
        long st = System.currentTimeMillis();
        logEngineCall(0, st, subrpt, reg);
        throw new WRException(534287);
    }

    /**
     * Builds a line such as "A-0-WizardEngine.getChartData engine=<id> subreport=<subrpt>
     * component=<reg> cost=<ms>"; a returnCode of 255 would appear as "ff". The method name comes
     * from the frame that Tools.getCaller(2) returns, so adding a call level between the data
     * methods and here changes which name is logged.
     */
    private void logEngineCall(int returnCode, long start, String subrpt, String reg) {
        if (Logger.T) {
            StackTraceElement methodInfo = Tools.getCaller(2);
            StringBuilder log = new StringBuilder("A-");
            log.append(Integer.toHexString(returnCode));
            log.append("-");
            log.append("WizardEngine");
            log.append(".");
            log.append(methodInfo.getMethodName());
            log.append(" engine=");
            log.append(getID());
            log.append(" subreport=");
            log.append(subrpt);
            log.append(" component=");
            log.append(reg);
            log.append(" cost=");
            log.append(System.currentTimeMillis() - start);
            Logger.logT(log.toString());
        }
    }

    @Override
    public GMapDataModel getGMapDataModel(String subrpt, String reg, AdapterInfo param) throws WRException {
        throw new WRException(534287);
    }

    @Override
    public Map getParamBuf() {
        return null;
    }

    @Override
    public StructureJetEngine getJetEngine() {
        return null;
    }

    @Override
    public List getFilterCtrlValues(String identifier) {
        throw new WRException(534287);
    }
}

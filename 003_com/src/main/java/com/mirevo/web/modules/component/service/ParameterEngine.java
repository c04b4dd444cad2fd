/*
 * Declares the contract for a report parameter engine: listing report-set and per-report
 * parameters, setting values against the client's time, initializing and stepping parameters
 * interactively from a context map, updating or closing the engine, applying a locale, and
 * validating values. Most calls throw WRException, while validation throws JRScheduleException.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.impl.ReportSetParameterEnvInfo;
import jet.universe.JetUUniverse;
import jet.util.nls.NLSApplyParam;

public interface ParameterEngine {

    public boolean hasParameters();

    public Collection getReportSetParameters() throws WRException;

    public Collection getReportParameters(String reportName) throws WRException;

    public Collection setParameterValue(String paramName, String[] values, Timestamp clientTime) throws WRException;

    public Map getAllParamDescs() throws WRException;

    public Map getAllParamDescsNoFilter() throws WRException;

    public Hashtable getAllParamDescsEx() throws WRException;

    public Collection getReportParamInfos(JetUUniverse catalog, JetRptReportSet rptSet, String reportName, Map context) throws WRException;

    Map initParameters(KVMapDef contextParam, Timestamp clientTimestamp) throws WRException;

    String[] interactive(KVMapDef contextParam, Timestamp clientTimestamp) throws WRException;

    public HashMap updateEngine();

    public void updateEngine(ReportSetParameterEnvInfo info);

    public void closeEngine();

    /**
     * Takes both a Locale and an NLSApplyParam, such as one built by
     * NLSEngineImpl.getNLSApplyParam, which already carries its own locale.
     */
    public void setLocale(Locale locale, NLSApplyParam nlsApplyParam);

    public String validateParameterValues() throws JRScheduleException;
}

/*
 * Applies interactive parameter values from a request to the structured engine and, when any value
 * actually changed, reruns the report with those changed names. Along the way it can store the
 * posted values as the user's saved defaults and set the user's don't-show-parameter-page flag,
 * both through the server's ParameterRecorder and keyed by the report resource's full path. The
 * rerun happens inside the engine's critical section and sits between two audit calls:
 * auditParameterChange before it and endParameterRefreshAudit after it. The rerun's result is
 * turned into a response by extractActionResult with the engine's web report.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.ParameterEngineImpl;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.util.ParametersUtil;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.api.ParameterRecorder;
import jet.server.api.http.HttpUtil;
import jet.server.api.paramlist.ParamValue;
import jet.server.api.paramlist.ReportParamList;
import jet.server.api.profiling.TaskAuditor;
import jet.server.jrserver.JRRptServer;

import toolkit.db.gui.MappingSQLType;

public class RuntimeParameterAction extends AbstractAction {
    @Override
    public ActionResultImpl _doAction(ActionParameter actionParam) {
        AbStructuredEngine structuredEngine = getStructuredEngine();
        ParameterEngine parameterEngine = structuredEngine.getParameterEngine();

        String[] changedParamNames = null;
        try {
            // The extracted name-to-value map serves twice: it drives interactive, and it supplies
            // the list values used when saving defaults below.
            KVMapDef requiredParamNames = ParameterEngineImpl.extractParams(actionParam);
            // interactive returns the names of parameters whose values changed. A null or empty
            // answer ends the action further down, but only after defaults and the don't-show flag
            // have been saved.
            changedParamNames = parameterEngine.interactive(requiredParamNames, new Timestamp(System.currentTimeMillis()));

            String jiffySetName = structuredEngine.getReportInfo().getReportsResourceDef().getFullPath();
            JRRptServer rptServer = getServiceContext().getJRRptServer();

            String userName = structuredEngine.getUserName();
            ParameterRecorder parameterRecorder = rptServer.getParameterRecorder();

            Object objDefault = actionParam.getRequestParameter("jrd_default");
            // Defaults are saved only when jrd_default is a Boolean true; the values to save are
            // the keys of the jrd_param$ object.
            if (objDefault != null && (boolean) (Boolean) objDefault == true) {
                ReportParamList reportParamList = new ReportParamList(jiffySetName, (byte) 2);

                JSONObject paramList = (JSONObject) actionParam.getRequestParameter("jrd_param$");
                if (paramList != null) {
                    Set<String> keys = paramList.keySet();
                    for (String key : keys) {
                        ParamValue paramValue;
                        Object valueList = requiredParamNames.get(key);
                        // A multi-valued parameter arrives as a List in the extracted map. Each
                        // element is cast to String and the same array is passed as both value
                        // arguments, so ["East","West"] becomes a String[2]. Otherwise the JSON
                        // string is used for both arguments.
                        if (valueList instanceof List) {
                            List valueArr = (List) valueList;
                            String[] value = new String[valueArr.size()];
                            for (int i = 0; i < valueArr.size(); i++) {
                                value[i] = (String) valueArr.get(i);
                            }
                            paramValue = new ParamValue(key, findSqlType(key), value, value);
                        } else {
                            paramValue = new ParamValue(key, findSqlType(key), paramList.getString(key), paramList
                                    .getString(key));
                        }
                        reportParamList.addParamValue(paramValue);
                    }
                }
                // Runs even when jrd_param$ is absent, which records an empty parameter list for
                // this user and report.
                parameterRecorder.saveReportParamList(userName, reportParamList);
            }

            objDefault = actionParam.getRequestParameter("jrd_dontshow");
            if (objDefault != null) {
                parameterRecorder.setDontShowParamPage(userName, jiffySetName, (Boolean) objDefault);
            }
        } catch (WRException e) {
            Logger.logE(e);
            return new ActionResultImpl(e);
        }

        // Without changed names there is nothing to rerun, so an empty result returns without
        // audit or engine work.
        if (changedParamNames == null || changedParamNames.length == 0) {
            // No modification of parameter.
            return new ActionResultImpl();
        }

        auditParameterChange(changedParamNames);

        SRptSetActionResult actionResult = null;
        try {
            // exit sits in finally, so the critical section is released on the success path and on
            // both error returns.
            structuredEngine.getCritical().enter();
            actionResult = structuredEngine.getJetEngine().changeParameterValues(changedParamNames);
        } catch (JRScheduleException jrse) {
            // Scheduling failures and every other Throwable are wrapped with different codes. In
            // both cases endParameterRefreshAudit is skipped.
            WRException wre = new WRException(327682, jrse);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        } catch (Throwable t) {
            WRException wre = new WRException(16711681, t);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        } finally {
            structuredEngine.getCritical().exit();
        }

        endParameterRefreshAudit();

        // A null engine result is treated as nothing to show, not as an error.
        if (actionResult == null) {
            Logger.logT("After StructureJetEngine.changeParameterValues::\n\tSReportActionResult is null.");
            return new ActionResultImpl();
        }
        return extractActionResult(actionResult, structuredEngine.getWebReport());
    }

    @Override
    protected void getCurrentStatus() {
    }

    /**
     * Does nothing without an auditor task id. It matches changed names to the engine's parameters
     * case-insensitively and drops names that have no match. A parameter with everything selected
     * is recorded as "All"; otherwise its current values are recorded, and parameters with null
     * values are left out. The change and the start of the refresh are then reported with one
     * shared timestamp.
     */
    private void auditParameterChange(String[] names) {
        AbStructuredEngine ase = getStructuredEngine();
        String taskID = ase.getAuditorTaskID();
        if (taskID == null) {
            return;
        }
        Map parameterMap = new Hashtable();
        Collection parameters = ase.getParameters(null);

        Map<String, ReportParameter> nameToParameter = new HashMap();
        for (Object p : parameters) {
            // Keys are upper-cased, so if two parameters differ only in case, the later one
            // replaces the earlier.
            nameToParameter.put(((ReportParameter) p).getName().toUpperCase(), (ReportParameter) p);
        }
        List<ReportParameter> params_ = new ArrayList();
        for (String name : names) {
            ReportParameter p = nameToParameter.get(name.toUpperCase());
            if (p != null) {
                params_.add(p);
            }
        }
        if (params_ != null) {
            for (ReportParameter parameter : params_) {
                String name = parameter.getName();
                if (parameter.isAllSelected()) {
                    parameterMap.put(name, "All");
                } else {
                    List values = parameter.getCurrentValues();
                    if (values != null) {
                        parameterMap.put(name, values.toArray(new String[values.size()]));
                    }
                }
            }
        }
        TaskAuditor auditor = HttpUtil.getHttpRptServer().getTaskAuditor();
        long changeTime = System.currentTimeMillis();
        auditor.taskParametersChanged(ase.getAuditorTaskID(), changeTime, -1,
                ParametersUtil.ToValuesString(parameterMap));
        auditor.refreshParametersStarted(ase.getAuditorTaskID(), changeTime);
    }

    /**
     * Closes the refresh begun in auditParameterChange, under the same task-id check, so an
     * audited refresh gets its finish event only after a successful rerun.
     */
    private void endParameterRefreshAudit() {
        AbStructuredEngine ase = getStructuredEngine();
        String taskID = ase.getAuditorTaskID();
        if (taskID == null) {
            return;
        }
        TaskAuditor auditor = HttpUtil.getHttpRptServer().getTaskAuditor();
        long endTime = System.currentTimeMillis();
        auditor.refreshParametersFinished(ase.getAuditorTaskID(), endTime);
    }

    /**
     * Assumes the structured engine is a StudioEngine; the cast fails otherwise. Searches the
     * report-set parameters for an exact, case-sensitive name match, returns the first match's SQL
     * type as a name string, and returns null when none matches.
     */
    private String findSqlType(String name) {
        ParameterEngine parameterEngine = ((StudioEngine) getStructuredEngine()).getParameterEngine();
        parameterEngine.getAllParamDescs();
        parameterEngine.getAllParamDescsEx();
        parameterEngine.getReportSetParameters();
        for (Iterator it = parameterEngine.getReportSetParameters().iterator(); it.hasNext(); ) {
            ReportParameter parameter = (ReportParameter) it.next();
            if (parameter.getName().equals(name)) {
                return MappingSQLType.mapSQLTypeToString(parameter.getSqlType());
            }
        }
        return null;
    }
}

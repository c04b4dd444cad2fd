package com.mirevo.web.modules.component.service;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.StringArray;
import com.mirevo.web.modules.component.service.util.ParamValueDescImpl;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.json.JSONArray;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import jet.cs.jacl.SecurityData;
import jet.dataservice.api.JDataService;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.ParameterEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.impl.ReportSetParameterEnvInfo;
import jet.server.jrc.security.UserDataToolkit;
import jet.universe.JetUUniverse;
import jet.util.nls.NLSApplyParam;

public class ParameterURLFrameLCEngine implements ParameterEngine {
    private ParameterEnv parameterEnv;
	 protected UserInfo user;
    private Locale locale;
    private TimeZone timeZone; 
    protected StringBuilder sbuf = new StringBuilder(128);
    private List paramNames = null;
    protected Map xmap;
   protected RuntimeQueryInfoProviderImpl dsProvider;
    private boolean enableNLS = false;

    public ParameterURLFrameLCEngine(ParameterEnv parameterEnv, Locale locale,
        TimeZone timeZone, List paramKeys,JetUUniverse universe) {
        this.parameterEnv = parameterEnv;
        this.locale = locale;
        this.timeZone = timeZone;
        this.paramNames = paramKeys;
    }

    public ParameterURLFrameLCEngine(UserInfo user) {
        this.user = user;
        this.locale = user.getRptLocale();
        this.timeZone = user.getRptTimeZone();
        this.xmap = new HashMap();
        this.dsProvider = new RuntimeQueryInfoProviderImpl(this.xmap, false);
        SecurityData securityData = UserDataToolkit.getSecurityData();
        this.setSecurityData(securityData);
    }

    public Vector getParameterValue(JetUUniverse universe, String tmplName, ReportParameter param) {
        return null;
    }

    public List getParametersValues(JetUUniverse universe, String tmplName, String[] parameterNames, CatalogKey catKey, JDataService service, Locale localeReq, TimeZone timeZoneReq) {
        List dataList = new ArrayList();
        try {
            // an engine made for a user alone has no parameter environment: no values, as in getReportParameters
            if (this.parameterEnv != null && this.parameterEnv.haveParameters()) {
                Hashtable allParamDesc = this.parameterEnv.getAllParameters(false);
                for (String pName : parameterNames) {
                    Enumeration paramKeys = allParamDesc.keys();
                    while (paramKeys.hasMoreElements()) {
                        String paramKey = (String) paramKeys.nextElement();
                        if (!pName.equalsIgnoreCase(paramKey)) continue;
                        ParamDesc desc = (ParamDesc)allParamDesc.get(paramKey);
                        boolean lazyLoading = desc.needLoadValueList() && !desc.needLoadValueList();
                        ReportParameter parameter = TemplateKit.makeReportParameter(desc, localeReq, timeZoneReq, this.enableNLS);
                        if (desc.isMultipleValue()) {
                            List userInputs = parameter.getCurrentUserInputs();
                            if (userInputs != null && userInputs.size() > 0) {
                                if (userInputs.size() > 1) {
                                    StringBuilder vals = new StringBuilder();
                                    boolean start = false;
                                    for (String vi : (List<String>) userInputs) {
                                        if (start) {
                                            vals.append(",");
                                        } else {
                                            start = true;
                                        }
                                        vals.append(vi);
                                    }
                                    dataList.add(vals.toString());
                                } else {
                                    dataList.add(userInputs.get(0));
                                }
                            } else {
                                String dfltValue = desc.getDefaultValue();
                                try {
                                    desc.setValue(dfltValue, localeReq);
                                }
                                catch (InvalidParameterException e) {
                                    e.printStackTrace();
                                }
                                if (dfltValue != null) {
                                    dataList.add(dfltValue);
                                } else {
                                    dataList.add("");
                                }
                            }
                        } else {
                            List userInputs = parameter.getCurrentUserInputs();
                            if (userInputs != null && userInputs.size() > 0) {
                                if (userInputs.size() > 1) {
                                    StringBuilder vals = new StringBuilder();
                                    boolean start = false;
                                    for (String vi : (List<String>) userInputs) {
                                        if (start) {
                                            vals.append(",");
                                        } else {
                                            start = true;
                                        }
                                        vals.append(vi);
                                    }
                                    dataList.add(vals.toString());
                                } else {
                                    dataList.add(userInputs.get(0));
                                }
                            } else {
                                String dfltValue = desc.getDefaultValue();
                                if (dfltValue != null) {
                                    dataList.add(dfltValue);
                                } else {
                                    dataList.add("");
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        catch (JRScheduleException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    @Override
    public Hashtable getAllParamDescsEx() throws WRException {
        return null;
    }

    public void setSecurityData(SecurityData value) {
        if (value == null) {
            return;
        }
        this.putObject("SecurityData", value);
    }

    public Object getObject(String key) {
        return this.xmap.get(key);
    }

    public void putObject(String key, Object value) {
        this.xmap.put(key, value);
    }

    @Override
    public boolean hasParameters() {
        boolean result = false;
        try {
            result = this.parameterEnv != null && this.parameterEnv.haveParameters();
        }
        catch (JRScheduleException paramEx) {
        }
        return result;
    }

    @Override
    public Collection getReportSetParameters() throws WRException {
        return null;
    }

    @Override
    public Collection getReportParameters(String tmplName) throws WRException {
        Locale lctmp = this.locale;
        List params = new ArrayList();
        List listParamDesc = new ArrayList();
        try {
            if (this.parameterEnv == null || !this.parameterEnv.haveParameters()) {
                return params;
            }
            Hashtable allParamDesc = this.parameterEnv.getAllParameters(false);
            Enumeration paramKeys = allParamDesc.keys();
            int i = 0;
            if (this.paramNames != null) {
                while (paramKeys.hasMoreElements()) {
                    String paramKey = (String) paramKeys.nextElement();
                    for (String pName : (List<String>) this.paramNames) {
                        if (!pName.substring(2, pName.length() - 1).equalsIgnoreCase(paramKey)) continue;
                        ParamDesc paramDesc = (ParamDesc)allParamDesc.get(paramKey);
                        if (paramDesc.isCascading()) {
                            Vector importParams = paramDesc.getImportParams();
                            if (importParams != null && importParams.size() > 0) {
                                for (String importParam : (Vector<String>) importParams) {
                                    ParamDesc iDesc = (ParamDesc)allParamDesc.get(importParam.toUpperCase());
                                    if (listParamDesc.contains(iDesc)) continue;
                                    listParamDesc.add(iDesc);
                                }
                            }
                            if (!listParamDesc.contains(paramDesc)) {
                                listParamDesc.add(paramDesc);
                            }
                            Vector referBy = paramDesc.getReferedBy();
                            if (referBy != null && referBy.size() > 0) {
                                for (int k = referBy.size() - 1; k > -1; --k) {
                                    if (listParamDesc.contains(referBy.elementAt(k))) continue;
                                    listParamDesc.add(referBy.elementAt(k));
                                }
                            }
                        } else {
                            listParamDesc.add(paramDesc);
                        }
                        ++i;
                        break;
                    }
                    if (i != this.paramNames.size()) continue;
                    break;
                }
            }
        }
        catch (JRScheduleException e) {
        }
        for (ParamDesc desc : (List<ParamDesc>) listParamDesc) {
            boolean needloadValue = desc.needLoadValueList();
            desc.getValues();
            boolean needReloadValue = needloadValue;
            if (needloadValue) {
                needReloadValue = !desc.needLoadValueList();
            }
            if (needReloadValue && !desc.isAllSelected()) {
                desc.setDefaultIndex(0);
            }
            params.add(TemplateKit.makeReportParameter(desc, lctmp, this.timeZone, this.enableNLS));
        }
        return params;
    }

    @Override
    public Collection setParameterValue(final String name, final String[] values,
                                        final Timestamp timeBaseline) throws WRException {
        final Locale lctmp = this.locale;
        ParamDesc initDs = (ParamDesc)getAllParamDescs().get(name.toUpperCase());
        ParamDesc[] changeParamDescs = null;
        if (initDs != null) {
            changeParamDescs = applyValues(initDs, values, this.locale, timeBaseline);
        }
        List params = new ArrayList();
        if (changeParamDescs != null) {
            for (ParamDesc paramDesc : changeParamDescs) {
                String pName = paramDesc.getName();
                if (!paramDesc.IsParameters() || !pName.equalsIgnoreCase(name)) {
                    paramDesc.getValues();
                    if (paramDesc.isMultipleValue() && paramDesc.isAllowAll()) {
                        paramDesc.setAllSelected(true);
                    } else {
                        paramDesc.setDefaultIndex(0);
                    }
                }
                params.add(TemplateKit.makeReportParameter(paramDesc, lctmp,
                    this.timeZone, this.enableNLS));
            }
        }
        return params;
    }

    @Override
    public Map getAllParamDescs() throws WRException {
        Map descMap = new Hashtable();
        try {
            // an engine made for a user alone has no parameter environment: no values, as in getReportParameters
            if (this.parameterEnv != null && this.paramNames != null && this.parameterEnv.haveParameters()) {
                Hashtable allParamDesc = this.parameterEnv.getAllParameters(false);
                Enumeration paramKeys = allParamDesc.keys();
                Collection listParamDesc = new ArrayList();
                int i = 0;
                while (paramKeys.hasMoreElements()) {
                    String paramKey = (String) paramKeys.nextElement();
                    for (String pName : (List<String>) this.paramNames) {
                        if (!pName.substring(2, pName.length() - 1).equalsIgnoreCase(paramKey)) continue;
                        ParamDesc paramDesc = (ParamDesc)allParamDesc.get(paramKey);
                        if (paramDesc.isCascading()) {
                            Vector importParams = paramDesc.getImportParams();
                            if (importParams != null && importParams.size() > 0) {
                                for (String importParam : (Vector<String>) importParams) {
                                    ParamDesc iDesc = (ParamDesc)allParamDesc.get(importParam.toUpperCase());
                                    if (listParamDesc.contains(iDesc)) continue;
                                    listParamDesc.add(iDesc);
                                }
                            }
                            if (!listParamDesc.contains(paramDesc)) {
                                listParamDesc.add(paramDesc);
                            }
                            Vector referBy = paramDesc.getReferedBy();
                            if (referBy != null && referBy.size() > 0) {
                                for (int k = referBy.size() - 1; k > -1; --k) {
                                    if (listParamDesc.contains(referBy.elementAt(k))) continue;
                                    listParamDesc.add(referBy.elementAt(k));
                                }
                            }
                        } else {
                            listParamDesc.add(paramDesc);
                        }
                        ++i;
                        break;
                    }
                    if (i != this.paramNames.size()) continue;
                    break;
                }
                listParamDesc = TemplateKit.sortParamDescs(listParamDesc);
                for (ParamDesc des : (Collection<ParamDesc>) listParamDesc) {
                    descMap.put(des.getName().toUpperCase(), des);
                }
            }
        }
        catch (JRScheduleException e) {
        }
        return descMap;
    }

    @Override
    public Map getAllParamDescsNoFilter() throws WRException {
        return this.getAllParamDescs();
    }

    @Override
    public Collection getReportParamInfos(JetUUniverse jetUUniverse, JetRptReportSet jetRptReportSet, String s, Map map) throws WRException {
        return null;
    }

    @Override
    public Map initParameters(KVMapDef values, final Timestamp timeBaseline) throws WRException {
        return null;
    }

    @Override
    public String[] interactive(KVMapDef values, Timestamp timeBaseline) throws WRException {
        Locale lctmp = this.locale;
        Hashtable allParamDesc;
        try {
            allParamDesc = this.parameterEnv == null ? new Hashtable() : this.parameterEnv.getAllParameters(false);
        }
        catch (JRScheduleException paramDesc) {
            throw new WRException(327682, paramDesc);
        }
        Iterator paramDescIter = allParamDesc.values().iterator();
        List needReloadList = new ArrayList();
        while (paramDescIter.hasNext()) {
            ParamDesc paramDesc = (ParamDesc)paramDescIter.next();
            String pName = paramDesc.getName();
            Object tmpValue = values.get(pName);
            if (tmpValue == null) {
                tmpValue = values.get(pName.toUpperCase());
            }
            Object tmpValueArray = null;
            if (tmpValue == null) continue;
            needReloadList.add(pName);
            if (tmpValue instanceof JSONArray) {
                StringArray strArray = StringArray.parse((JSONArray)tmpValue);
                tmpValue = strArray.getStringArray();
            }
            ParamDesc[] newParamDescs;
            if (tmpValue instanceof String) {
                newParamDescs = this.applyValues(paramDesc, new String[]{(String)tmpValue}, lctmp, timeBaseline);
            } else if (tmpValue instanceof String[]) {
                newParamDescs = this.applyValues(paramDesc, (String[])tmpValue, lctmp, timeBaseline);
            } else if (tmpValue instanceof Object[]) {
                Object[] objValues = (Object[])tmpValue;
                String[] valueArray = new String[objValues.length];
                for (int j = 0; j < objValues.length; ++j) {
                    valueArray[j] = objValues[j] == null ? null : String.valueOf(objValues[j]);
                }
                newParamDescs = this.applyValues(paramDesc, valueArray, lctmp, timeBaseline);
            } else {
                String value = String.valueOf(tmpValue);
                newParamDescs = this.applyValues(paramDesc, new String[]{value}, lctmp, timeBaseline);
            }
            if (newParamDescs == null) continue;
            int size = newParamDescs.length;
            for (int i = 0; i < size; ++i) {
                String name = newParamDescs[i].getName();
                if (values.get(name) != null) continue;
                newParamDescs[i].getValues();
                newParamDescs[i].setDefaultIndex(0);
                needReloadList.add(name);
            }
        }
        return (String[]) needReloadList.toArray(new String[needReloadList.size()]);
    }

    @Override
    public HashMap updateEngine() {
        this.closeEngine();
        return null;
    }

    @Override
    public void updateEngine(ReportSetParameterEnvInfo reportSetParameterEnvInfo) {
    }

    @Override
    public void closeEngine() {
        if (this.parameterEnv != null) {
            try {
                this.parameterEnv.clear();
            }
            catch (Exception paramException) {
            }
        }
        this.parameterEnv = null;
    }

    private ParamDesc[] applyValues(ParamDesc paramDesc, String[] strValues, Locale lctmp, Timestamp timeBaseline) throws WRException {
        ParamDesc[] changeParamDescs = null;
        String name = paramDesc.getName();
        if (paramDesc.isRequired() && !(strValues == null && paramDesc.isMultipleValue() && paramDesc.isAllowAll())) {
            int nullValueCount = 0;
            for (String strValue : strValues) {
                if (strValue != null && strValue.length() != 0) continue;
                ++nullValueCount;
            }
            if (nullValueCount == strValues.length) {
                throw new WRException(393220, name);
            }
        }
        try {
            boolean referedBy = false;
            Vector vReferedBy = TemplateKit.getReferedBy(paramDesc);
            if (vReferedBy != null && vReferedBy.size() > 0) {
                referedBy = true;
            }
            boolean isPara = paramDesc.IsParameters();
            if (paramDesc.isMultipleValue()) {
                if (paramDesc.isAllowAll() && strValues == null) {
                    if (referedBy || isPara) {
                        String[] allTags = new String[]{"\u0007"};
                        changeParamDescs = this.parameterEnv.paramValueChanged(name, allTags);
                    } else {
                        paramDesc.setAllSelected(true);
                    }
                } else {
                    ParamValueDescImpl inputValue = TemplateKit.getParamValueDesc(strValues, timeBaseline, lctmp, this.timeZone);
                    if (referedBy || isPara) {
                        changeParamDescs = this.parameterEnv.paramValueChanged(name, inputValue);
                    } else {
                        paramDesc.setValue(inputValue.getUserInputValue(), inputValue
                            .getTimeBaseline(), lctmp, this.timeZone);
                    }
                }
            } else {
                ParamValueDescImpl inputValue = TemplateKit.getParamValueDesc(
                    new String[]{strValues[0]}, timeBaseline, lctmp, this.timeZone);
                if (referedBy || isPara) {
                    changeParamDescs = this.parameterEnv.paramValueChanged(name, inputValue);
                } else {
                    paramDesc.setValue(inputValue.getUserInputValue()[0], inputValue
                        .getTimeBaseline(), lctmp, this.timeZone);
                }
            }
        }
        catch (InvalidParameterException paramEx) {
            throw new WRException(393219, paramEx);
        }
        return changeParamDescs;
    }

    public void changeParameterValues(String[] params) {
    }

    @Override
    public void setLocale(Locale locale, NLSApplyParam nlsApplyParam) {
        this.locale = locale;
    }

    @Override
    public String validateParameterValues() throws JRScheduleException {
        return null;
    }

    public boolean isEnableNLS() {
        return this.enableNLS;
    }

    public void setEnableNLS(boolean enableNLS) {
        this.enableNLS = enableNLS;
    }
}

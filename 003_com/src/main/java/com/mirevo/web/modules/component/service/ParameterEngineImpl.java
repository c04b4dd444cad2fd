package com.mirevo.web.modules.component.service;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.StringArray;
import com.mirevo.web.modules.component.service.util.ParamValueDescImpl;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import jet.connect.DbValue;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.ReportSetParameterEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.impl.ReportSetParameterEnvInfo;
import jet.universe.JetUUniverse;
import jet.util.nls.NLSApplyParam;

public class ParameterEngineImpl implements ParameterEngine {
    private ReportSetParameterEnv parameterEnv;
    private Locale currentLocale;
    private static String allMarker;
    private static String allKey;
    public static final String JRS_PARAM_EXP = "exp";
    public static final String JRS_PARAM_EXP_SDATE = "selectedDate";
    public static final String JRS_PARAM_EXP_SDATE_FORMAT = "MM/dd/yyyy";
    public static final String JRS_PARAM_EXP_SDATE_TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";
    private KVMapDef appendParams;
    private boolean changeParameterPromptNLS;
    private TimeZone timeZone;

    public ParameterEngineImpl(ReportSetParameterEnv parameterEnv, Locale locale, TimeZone timeZone) {
        this.appendParams = null;
        this.changeParameterPromptNLS = false;
        this.parameterEnv = parameterEnv;
        this.currentLocale = locale;
        this.timeZone = timeZone;
    }

    public ParameterEngineImpl(ReportSetParameterEnv parameterEnv, Locale locale, TimeZone timeZone, boolean changeParameterPromptNLS) {
        this.appendParams = null;
        this.changeParameterPromptNLS = false;
        this.parameterEnv = parameterEnv;
        this.currentLocale = locale;
        this.timeZone = timeZone;
        this.changeParameterPromptNLS = changeParameterPromptNLS;
    }

    public boolean hasParameters() {
        boolean ret = false;

        try {
            ret = this.parameterEnv.haveParameters();
        } catch (JRScheduleException e) {
            ;
        }

        return ret;
    }

    public Collection getReportSetParameters() throws WRException {
        Locale locale = this.currentLocale;
        List result = new ArrayList();
        Vector descs = this.toVector(this.getAllParamDescsEx());
        Iterator it = descs.iterator();

        while(it.hasNext()) {
            ParamDesc desc = (ParamDesc)it.next();
            boolean needLoad = desc.needLoadValueList();
            desc.getValues();

            // value list was just loaded: select the first entry
            if (needLoad && !desc.needLoadValueList() && !desc.isAllSelected()) {
                desc.setDefaultIndex(0);
            }

            result.add(TemplateKit.makeReportParameter(desc, locale, this.timeZone, this.changeParameterPromptNLS));
        }

        return result;
    }

    private Vector toVector(Hashtable ht) throws WRException {
        Vector result = new Vector();
        if (ht != null) {
            Iterator it = ht.values().iterator();

            while(it.hasNext()) {
                Object item = it.next();
                result.add(item);
            }
        }

        return result;
    }

    public Collection getReportParameters(String reportName) throws WRException {
        Locale locale = this.currentLocale;
        List result = new ArrayList();
        Vector descs = this.getParamsByName(reportName);
        Iterator it = descs.iterator();

        while(it.hasNext()) {
            ParamDesc desc = (ParamDesc)it.next();
            boolean needLoad = desc.needLoadValueList();
            desc.getValues();

            // value list was just loaded: select the first entry
            if (needLoad && !desc.needLoadValueList() && !desc.isAllSelected()) {
                desc.setDefaultIndex(0);
            }

            result.add(TemplateKit.makeReportParameter(desc, locale, this.timeZone, this.changeParameterPromptNLS));
        }

        return result;
    }

    public Map getAllParamDescs() throws WRException {
        Map m = null;
        Hashtable paramDescs = this.getAllParamDescsEx();
        if (paramDescs == null) {
            return null;
        } else {
            m = new Hashtable();
            Collection values = paramDescs.values();
            Iterator it = values.iterator();

            while(it.hasNext()) {
                ParamDesc desc = (ParamDesc)it.next();
                m.put(desc.getName().toUpperCase(), desc);
            }

            return m;
        }
    }

    public Hashtable getAllParamDescsEx() {
        Hashtable descs = null;

        try {
            descs = this.parameterEnv.getAllParameters(false);
            return descs;
        } catch (JRScheduleException e) {
            throw new WRException(393218, e);
        }
    }

    private Vector getParamsByName(String name) {
        try {
            Object keys = this.parameterEnv.getReportParameters();
            return (Vector)((Map)keys).get(name);
        } catch (JRScheduleException e) {
            throw new WRException(393218, e);
        }
    }

    public Collection setParameterValue(String paramName, String[] value, Timestamp baseline) throws WRException {
        Locale locale = this.currentLocale;
        Map paramDescs = null;

        try {
            this.parameterEnv.startInteractiveMode();
            paramDescs = this.parameterEnv.getInteractiveModeReportParameters();
        } catch (JRScheduleException e) {
            throw new WRException(393218, e);
        }

        Map descs = new HashMap();
        Iterator keyIt = paramDescs.keySet().iterator();

        while(keyIt.hasNext()) {
            Object key = keyIt.next();
            Collection list = (Collection)paramDescs.get((String)key);
            Iterator paramIt = list.iterator();

            while(paramIt.hasNext()) {
                ParamDesc param = (ParamDesc)paramIt.next();
                descs.put(param.name.toUpperCase(), param);
            }
        }

        ParamDesc desc = (ParamDesc)descs.get(paramName.toUpperCase());
        ParamDesc[] changes = null;
        if (desc != null) {
            try {
                changes = this.applyValue(desc, value, this.currentLocale, baseline);
                Vector errors = this.parameterEnv.validateParameterValues();
                if (errors != null && errors.size() > 0) {
                    StringBuilder buff = new StringBuilder();
                    int i = 0;

                    Iterator errIt;
                    String errs;
                    for(errIt = errors.iterator(); errIt.hasNext(); ++i) {
                        errs = (String)errIt.next();
                        buff.append(errs);
                        if (i < errors.size() - 1) {
                            buff.append("\n");
                        }
                    }

                    throw new WRException(393219, buff.toString());
                }

                this.parameterEnv.processInteractiveModeParameterValues();
            } catch (JRScheduleException e) {
                throw new WRException(393218, e);
            }
        }

        List result = new ArrayList();
        if (desc != null) {
            boolean isPs = desc.IsParameters();
            ParamDesc desc1;
            if (changes != null) {
                ParamDesc[] changed = changes;
                int count = changes.length;

                for(int j = 0; j < count; ++j) {
                    desc1 = changed[j];
                    String name = desc1.getName();
                    if (desc1.IsParameters() && name.equalsIgnoreCase(paramName)) {
                        result.add(TemplateKit.makeReportParameter(desc1, locale, this.timeZone, this.changeParameterPromptNLS));
                    } else {
                        desc1.getValues();
                        if (desc1.isMultipleValue() && desc1.isAllowAll()) {
                            if (!isPs) {
                                desc1.setAllSelected(true);
                            }
                        } else if (!isPs) {
                            desc1.setDefaultIndex(0);
                        }

                        result.add(TemplateKit.makeReportParameter(desc1, locale, this.timeZone, this.changeParameterPromptNLS));
                    }
                }
            }
        }

        return result;
    }

    private ParamDesc[] applyValue(ParamDesc desc, String[] value, Locale locale, Timestamp baseline) throws WRException {
        String paramName = null;
        String[] newValue = value;
        ParamDesc[] changeDesc = null;
        paramName = desc.getName();
        boolean isForChange = false;
        if (desc.isRequired()) {
            int notNullVal = 0;
            String[] values = newValue;
            int count = newValue.length;

            for(int j = 0; j < count; ++j) {
                String v = values[j];
                if (v == null || v.length() == 0) {
                    ++notNullVal;
                }
            }

            if (notNullVal == newValue.length) {
                throw new WRException(393220, paramName);
            }
        }

        try {
            Vector needLoad = TemplateKit.getReferedBy(desc);
            if (needLoad != null && needLoad.size() > 0) {
                isForChange = true;
            }

            boolean isPs = desc.IsParameters();
            ParamValueDescImpl des;
            String[] ss;
            if (desc.isMultipleValue()) {
                if (desc.isAllowAll() && newValue.length > 0 && isAllValue(newValue[0])) {
                    if (!isForChange && !isPs) {
                        desc.setAllSelected(true);
                    } else {
                        ss = new String[]{"\u0007"};
                        changeDesc = this.parameterEnv.paramValueChanged(paramName, ss);
                    }
                } else {
                    des = TemplateKit.getParamValueDesc(newValue, baseline, locale, this.timeZone);
                    if (isForChange) {
                        changeDesc = this.parameterEnv.paramValueChanged(paramName, des);
                    }

                    if (isPs) {
                        changeDesc = this.parameterEnv.paramValueChanged(paramName, newValue);
                    } else {
                        desc.setValue(des.getUserInputValue(), des.getTimeBaseline(), locale);
                    }
                }
            } else {
                des = TemplateKit.getParamValueDesc(new String[]{newValue.length > 0 ? newValue[0] : ""}, baseline, locale, this.timeZone);
                if (!isForChange && !isPs) {
                    desc.setValue(des.getUserInputValue()[0], des.getTimeBaseline(), locale);
                } else {
                    changeDesc = this.parameterEnv.paramValueChanged(paramName, des);
                }
            }

            return changeDesc;
        } catch (InvalidParameterException e) {
            throw new WRException(393219, e);
        }
    }

    public ReportParameter getParameter(String id) throws WRException {
        ParamDesc desc = (ParamDesc)this.getAllParamDescs().get(id);
        return TemplateKit.makeReportParameter(desc, this.currentLocale, this.timeZone, this.changeParameterPromptNLS);
    }

    public Map initParameters(KVMapDef params, Timestamp baseline) throws WRException {
        this.appendParams = params;
        Map result = new Hashtable();

        try {
            this.parameterEnv.startInteractiveMode();
            Map paramDescs = this.parameterEnv.getInteractiveModeReportParameters();
            if (paramDescs == null) {
                return result;
            } else {
                Locale locale = this.currentLocale;
                KVMapDef newDef = new KVMapDef();
                Iterator it = params.keySet().iterator();

                String key;
                while(it.hasNext()) {
                    key = (String)it.next();
                    Object value = params.get(key);
                    newDef.put(key.toUpperCase(), value);
                }

                it = paramDescs.keySet().iterator();

                while(it.hasNext()) {
                    key = (String)it.next();
                    Collection originalList = TemplateKit.sortParamDescs((Collection)paramDescs.get(key));
                    if (originalList == null) {
                        return result;
                    }

                    Iterator descIt = originalList.iterator();

                    while(descIt.hasNext()) {
                        ParamDesc desc = (ParamDesc)descIt.next();
                        String paramName = desc.getName();
                        paramName = paramName.toUpperCase();
                        Object value = newDef.get(paramName);
                        if (value instanceof JSONArray) {
                            value = StringArray.parse((JSONArray)value).getStringArray();
                        }

                        if (value == null) {
                            boolean needLoad = desc.needLoadValueList();
                            Vector values = desc.getValues();

                            // value list was just loaded: select the first entry, clear the value if the list is empty
                            if (needLoad && !desc.needLoadValueList()) {
                                desc.setDefaultIndex(0);
                                if (values.isEmpty()) {
                                    String text = desc.getDisplayValue(desc.getValue(), Locale.getDefault());
                                    boolean needSet = false;
                                    if (text != null && text.length() > 0) {
                                        needSet = true;
                                    }

                                    if (needSet) {
                                        try {
                                            if (desc.isMultipleValue()) {
                                                desc.setValue(new String[]{""}, locale);
                                            } else {
                                                desc.setValue("", locale);
                                            }
                                        } catch (InvalidParameterException e) {
                                            throw new WRException(393219, e);
                                        }
                                    }
                                }
                            }

                            DbValue dbValue = desc.getValue();
                            if (dbValue != null && !dbValue.isNull()) {
                                result.put(paramName, this.describeValue(desc));
                                desc.resetTimeBaseLine(baseline);
                            } else {
                                String defaultValue = desc.getDefaultValue();
                                if (defaultValue != null && !defaultValue.isEmpty()) {
                                    String[] newValue = new String[]{defaultValue};
                                    this.applyValue(desc, newValue, locale, baseline);
                                    result.put(paramName, defaultValue);
                                }
                            }
                        } else if (value instanceof String) {
                            String[] newValue = new String[]{(String)value};
                            this.applyValue(desc, newValue, locale, baseline);
                            result.put(paramName, (String)value);
                        } else if (value instanceof String[]) {
                            this.applyValue(desc, (String[])value, locale, baseline);
                            result.put(paramName, (String[])value);
                        } else {
                            String[] newValue = new String[]{String.valueOf(value)};
                            this.applyValue(desc, newValue, locale, baseline);
                            result.put(paramName, newValue[0]);
                        }
                    }
                }

                Vector errors = this.parameterEnv.validateParameterValues();
                if (errors != null && errors.size() > 0) {
                    StringBuilder buff = new StringBuilder();
                    int i = 0;

                    Iterator errIt;
                    String errs;
                    for(errIt = errors.iterator(); errIt.hasNext(); ++i) {
                        errs = (String)errIt.next();
                        buff.append(errs);
                        if (i < errors.size() - 1) {
                            buff.append("\n");
                        }
                    }

                    throw new WRException(393219, buff.toString());
                }

                this.parameterEnv.processInteractiveModeParameterValues();
                return result;
            }
        } catch (JRScheduleException e) {
            throw new WRException(393218, e);
        }
    }

    public String[] interactive(KVMapDef params, Timestamp baseline) throws WRException {
        List sucValues = new ArrayList();

        try {
            this.parameterEnv.startInteractiveMode();
            Locale locale = this.currentLocale;
            List descList = new ArrayList();
            Map paramDescs = this.parameterEnv.getInteractiveModeReportParameters();
            Iterator keyIt = paramDescs.keySet().iterator();

            while(keyIt.hasNext()) {
                String key = (String)keyIt.next();
                Collection list = (Collection)paramDescs.get(key);
                descList.addAll(TemplateKit.sortParamDescs(list));
            }

            int len = descList.size();

            for(int i = 0; i < len; ++i) {
                ParamDesc desc = (ParamDesc)descList.get(i);
                String paramName = desc.getName();
                Object value = params.get(paramName);
                if (value == null) {
                    value = params.get(paramName.toUpperCase());
                }

                String[] newValue = null;
                if (value != null) {
                    sucValues.add(paramName);
                    if (value instanceof JSONArray) {
                        value = StringArray.parse((JSONArray)value).getStringArray();
                    }

                    Object errDescs;
                    if (value instanceof String) {
                        newValue = new String[]{(String)value};
                        errDescs = this.applyValue(desc, newValue, locale, baseline);
                    } else if (value instanceof String[]) {
                        newValue = (String[])value;
                        errDescs = this.applyValue(desc, newValue, locale, baseline);
                    } else if (value instanceof Object[]) {
                        Object[] objects = (Object[])value;
                        newValue = new String[objects.length];

                        for(int j = 0; j < newValue.length; ++j) {
                            newValue[j] = objects[j] == null ? null : String.valueOf(objects[j]);
                        }

                        errDescs = this.applyValue(desc, newValue, locale, baseline);
                    } else {
                        String strV = String.valueOf(value);
                        newValue = new String[]{strV};
                        errDescs = this.applyValue(desc, newValue, locale, baseline);
                    }

                    if (errDescs != null) {
                        ParamDesc[] changed = (ParamDesc[])errDescs;
                        boolean isPs = desc.IsParameters();
                        int count = changed.length;

                        for(int j = 0; j < count; ++j) {
                            ParamDesc errDesc = changed[j];
                            paramName = errDesc.getName();
                            if (params.get(paramName) == null) {
                                errDesc.getValues();
                                if (!isPs) {
                                    errDesc.setDefaultIndex(0);
                                }

                                sucValues.add(paramName);
                            }
                        }
                    }
                }
            }

            Vector errors = this.parameterEnv.validateParameterValues();
            if (errors != null && errors.size() > 0) {
                StringBuilder buff = new StringBuilder();
                int i = 0;

                String err;
                for(Iterator errIt = errors.iterator(); errIt.hasNext(); ++i) {
                    err = (String)errIt.next();
                    buff.append(err);
                    if (i < errors.size() - 1) {
                        buff.append("\n");
                    }
                }

                throw new WRException(393219, buff.toString());
            }

            this.parameterEnv.processInteractiveModeParameterValues();
        } catch (JRScheduleException e) {
            throw new WRException(393218, e);
        }

        return (String[])sucValues.toArray(new String[sucValues.size()]);
    }

    public void closeEngine() {
        if (this.parameterEnv != null) {
            try {
                this.parameterEnv.clear();
            } catch (Exception e) {
                ;
            }
        }

        this.parameterEnv = null;
    }

    public static KVMapDef extractParams(ActionParameter parameter) throws WRException {
        KVMapDef def = null;
        Object params = parameter.getRequestParameter("jrd_param$");
        if (params instanceof String) {
            try {
                def = KVMapDef.parse((String)params);
            } catch (JSONException e) {
                throw new WRException(196610, e);
            }
        } else if (params instanceof KVMapDef) {
            def = (KVMapDef)params;
        } else if (params instanceof JSONObject) {
            try {
                def = KVMapDef.parse((JSONObject)params);
            } catch (JSONException e) {
                throw new WRException(196610, e);
            }
        } else {
            def = new KVMapDef();
        }

        return def;
    }

    public static boolean isAllValue(String value) {
        return allMarker.equals(value) || allKey.equals(value);
    }

    public HashMap updateEngine() {
        int result = 0;

        try {
            long startTime = System.currentTimeMillis();
            Logger.logT("B-0-ParameterEnv.update");
            HashMap re = this.parameterEnv.update();
            Logger.logT("A-0-ParameterEnv.update, it costs " + (System.currentTimeMillis() - startTime));
            if (re != null) {
                if (re.containsKey(1)) {
                    result = 1;
                } else if (re.containsKey(-1)) {
                    result = -1;
                }
            }

            if (result != 0 && this.appendParams != null && this.appendParams.size() > 0) {
                Timestamp baseline = new Timestamp(System.currentTimeMillis());
                this.interactive(this.appendParams, baseline);
            }

            return re;
        } catch (JRScheduleException e) {
            throw new WRException(393218, e);
        }
    }

    public void updateEngine(ReportSetParameterEnvInfo info) {
        try {
            this.parameterEnv.update(info);
        } catch (JRScheduleException e) {
            throw new WRException(393218, e);
        }
    }

    public Map getAllParamDescsNoFilter() throws WRException {
        Map descs = null;

        try {
            descs = this.parameterEnv.getAllParameters(false);
            return descs;
        } catch (JRScheduleException e) {
            throw new WRException(327682, e);
        }
    }

    public Collection getReportParamInfos(JetUUniverse jUniverse, JetRptReportSet reportSet, String reportName, Map params) throws WRException {
        return TemplateKit.getParameterInfos(jUniverse, reportSet, reportName, params);
    }

    private String describeValue(ParamDesc desc) {
        String result = "";
        if (desc.isMultipleValue()) {
            if (desc.isAllowAll() && desc.isAllSelected()) {
                result = "ALL";
            } else {
                String[] values = desc.getMultiStrValue();
                if (values != null) {
                    StringBuilder buff = new StringBuilder();
                    int len = values.length;

                    for(int i = 0; i < len; ++i) {
                        buff.append(values[i]);
                        if (i != len - 1) {
                            buff.append(",");
                        }
                    }

                    result = buff.toString();
                }
            }
        } else {
            result = desc.getStrValue();
        }

        return result;
    }

    public Locale getLocale() {
        return this.currentLocale;
    }

    public void setLocale(Locale locale, NLSApplyParam param) {
        this.currentLocale = locale;
        this.parameterEnv.changeParameterPromptNLS(param);
    }

    public String validateParameterValues() throws JRScheduleException {
        this.parameterEnv.startInteractiveMode();
        Vector errors = this.parameterEnv.validateParameterValues();
        if (errors != null && errors.size() > 0) {
            StringBuilder buff = new StringBuilder();
            int i = 0;

            String err;
            for(Iterator errIt = errors.iterator(); errIt.hasNext(); ++i) {
                err = (String)errIt.next();
                buff.append(err);
                if (i < errors.size() - 1) {
                    buff.append("\n");
                }
            }

            return buff.toString();
        } else {
            this.parameterEnv.processInteractiveModeParameterValues();
            return null;
        }
    }

    static {
        allMarker = String.valueOf('\u0007');
        allKey = "jrd_$All$";
    }
}

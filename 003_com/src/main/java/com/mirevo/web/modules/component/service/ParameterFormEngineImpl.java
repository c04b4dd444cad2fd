/*
 * Wraps a ParameterInteractiveModeEnv to list report parameters, push user-entered values into it
 * and validate them. Parameter descriptors (ParamDesc) come from the env and are turned into
 * ReportParameter objects by TemplateKit.makeReportParameter. setParameterValue and
 * applyParameterValue share one routing rule: a parameter that others refer to, or whose
 * IsParameters flag is set, goes through paramValueChanged so the env can recompute dependent
 * parameters; otherwise the value is set directly on the descriptor. The env field is the shared
 * state, and closeEngine clears and drops it, so no other method can be used afterwards.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.ReportParameterImpl;
import com.mirevo.web.beans.StringArray;
import com.mirevo.web.modules.component.service.util.ParamValueDescImpl;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import jet.connect.DbValue;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.exception.JRScheduleException;

public class ParameterFormEngineImpl implements ParameterFormEngine {
	
	private ParameterInteractiveModeEnv parameterEnv;

	private Locale locale;

	/**
	 * One-character string (the BEL control character); a first harvested value equal to it means
	 * "all values selected".
	 */
	private static String allValueMarker = String.valueOf('\007');

	/**
	 * Passed unchanged to every makeReportParameter call.
	 */
	private boolean allowAll = false;
	private TimeZone timeZone;
	
	public ParameterFormEngineImpl(ParameterInteractiveModeEnv parameterEnv, Locale locale, TimeZone tz) {
		// Callers that omit the flag get allowAll set to false.
		this(parameterEnv, locale, tz, false);
	}
	
	public ParameterFormEngineImpl(ParameterInteractiveModeEnv parameterEnv, Locale locale, TimeZone tz, boolean allowAll){
		this.parameterEnv = parameterEnv;
		this.locale = locale;
		timeZone = tz;
		this.allowAll = allowAll;
	}
	
	public Collection getReportSetParameters() throws WRException {
		List list = new ArrayList();
		Map map;
		try {
			map = parameterEnv.getAllParameters(false);
		} catch (JRScheduleException e) {
			// Env lookup failures are rethrown as WRException code 393218.
			throw new WRException(393218, e);
		}
		Collection values = map.values();
		Iterator iter = values.iterator();
		while (iter.hasNext()) {
			ParamDesc desc = (ParamDesc) iter.next();
			
			// isBound is read before getValues and needLoadValueList is checked again after it, so
			// the inner branch runs only when this getValues call loaded the value list; the first
			// entry is then preselected unless the parameter is already all-selected.
			boolean isBound = desc.needLoadValueList();
			Vector val = desc.getValues();
			if (isBound && !desc.needLoadValueList()) {
				if (!desc.isAllSelected()) {
					desc.setDefaultIndex(0);
				}
			}
			list.add(TemplateKit.makeReportParameter(desc, locale, timeZone, allowAll));
		}
		return list;
	}

	public Collection setParameterValue(String ParameterName, String harvestedValues[], Timestamp timeBaseLine)
			throws WRException {

		ParamDesc theParamDesc = null;

		Map allParam;
		try {
			allParam = parameterEnv.getAllParameters(false);
		} catch (JRScheduleException e) {
			throw new WRException(393218, e);
		}
		Iterator iter = allParam.values().iterator();
		while (iter.hasNext()) {
			ParamDesc desc = (ParamDesc) iter.next();
			// The first descriptor whose name matches, ignoring case, is used.
			if (desc.getName().equalsIgnoreCase(ParameterName)){ // equals ignore case
				theParamDesc = desc;
				break;
			}
		}
		if (theParamDesc == null){
			// An unknown name fails with the name itself as the error detail.
			throw new WRException(524293, ParameterName);
		}
		
		List newParams = new ArrayList();
		boolean bIsSourceParam = false;
		// A parameter counts as a source when at least one other parameter refers to it.
		Vector vec = TemplateKit.getReferedBy(theParamDesc);
		if (vec != null && vec.size() > 0) {
			bIsSourceParam = true;
		}

		ParamDesc newParamDesc[] = null;
		boolean isLoadByReturn = theParamDesc.IsParameters();
		if (theParamDesc.isMultipleValue()) {
			// harvestedValues must hold at least one element, since element 0 is always read.
			if (theParamDesc.isAllowAll()
					&& isAllValue(harvestedValues[0])) {
				// Only sources or IsParameters parameters pass the marker to the env; otherwise
				// only the local descriptor is flagged all-selected and an empty list is returned.
				if (bIsSourceParam || isLoadByReturn) {
					String strLastParameterValue[] = { allValueMarker };
					try {
						newParamDesc = parameterEnv.paramValueChanged(
								ParameterName, strLastParameterValue);
						for (ParamDesc descObj : newParamDesc) {
							newParams.add(TemplateKit.makeReportParameter(
									descObj, locale, timeZone, allowAll));
						}
					} catch (InvalidParameterException e) {
						throw new WRException(393219, e);
					}
				} else {
					theParamDesc.setAllSelected(true);
				}
			} else {
				try {
					ParamValueDescImpl valueDesc = TemplateKit.getParamValueDesc(harvestedValues, timeBaseLine, locale, timeZone);
					newParamDesc = parameterEnv.paramValueChanged(
							ParameterName, valueDesc);

					// A null result from the env is treated as no changed parameters.
					int nTotalParams = newParamDesc == null ? 0
							: newParamDesc.length;
					for (int i = 0; i < nTotalParams; ++i) {
						// getValues is called before choosing a selection so the recomputed
						// descriptor has its value list in place.
						newParamDesc[i].getValues();
						// A changed multi-value parameter that allows "all" defaults to
						// all-selected; every other one defaults to its first entry.
						if (newParamDesc[i].isMultipleValue()
								&& newParamDesc[i].isAllowAll()) {
							newParamDesc[i].setAllSelected(true);
						} else {
							newParamDesc[i].setDefaultIndex(0);
						}
						newParams.add(TemplateKit.makeReportParameter(
								newParamDesc[i], locale, timeZone, allowAll));
					}
				} catch (InvalidParameterException e) {
					// Unlike the all-value branch, an invalid value is only logged here, and the
					// parameters collected before the failure (possibly none) are still returned.
					Logger.logE(new WRException(393219, e));
				}
			}
		} else {
			try {
				// A single-value parameter uses only the first harvested value and ignores the
				// rest.
				ParamValueDescImpl valueDesc = TemplateKit.getParamValueDesc(new String[] { harvestedValues[0] }, timeBaseLine, locale, timeZone);
				newParamDesc = parameterEnv.paramValueChanged(
						ParameterName, valueDesc);

				int nTotalParams = newParamDesc == null ? 0
						: newParamDesc.length;
				for (int i = 0; i < nTotalParams; ++i) {
					newParamDesc[i].getValues();
					newParamDesc[i].setDefaultIndex(0);
					ReportParameter newParameter = TemplateKit
							.makeReportParameter(newParamDesc[i], locale, timeZone, allowAll);
					if (newParameter.allowAll())
						((ReportParameterImpl) newParameter).setIsAllSelected(true);
					newParams.add(newParameter);
				}
			} catch (InvalidParameterException e) {
				Logger.logE(new WRException(393219, e));
			}

		}
		return newParams;
	}

	public static boolean isAllValue(String value) {
		// Safe for a null argument because equals is called on the constant.
		return allValueMarker.equals(value);
	}

	public void closeEngine() {
		if (parameterEnv != null) {
			try {
				parameterEnv.clear();
			} catch (Exception e) { }
			parameterEnv = null;
		}
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	
	/**
	 * Returns validation messages joined by newlines, or null once the values pass and have been
	 * processed by the env.
	 */
	public String validateParameterValues(KVMapDef parameterValues) throws JRScheduleException {
		parameterEnv.startInteractiveMode();
		parameterEnv.getInteractiveModeParameters(false);
		
		if (parameterValues != null) {
			initParameters(parameterValues, new Timestamp(System.currentTimeMillis()));
		}
		
		Vector validateResult = parameterEnv.validateParameterValues();
		
		if (validateResult != null && validateResult.size() > 0) {
			StringBuilder sb = new StringBuilder();
			int cnt = 0;
			for (String errMsg : (Vector<String>) validateResult) {
				sb.append(errMsg);
				// The separator goes only between messages, so ["a","b"] gives "a\nb" with no
				// trailing newline.
				if (cnt<validateResult.size()-1) {
					sb.append("\n");
				}
				cnt++;
			}
			return sb.toString();
		}
		
		parameterEnv.processInteractiveModeParameterValues();
		return null;
	}
	
	public Map initParameters(KVMapDef parameterValues, Timestamp timeBaseLine) throws WRException {
		Map ret = new Hashtable();
		ParamDesc[] descs = getAllParamDescsEx();
		if (descs == null) {
			return ret;
		}
		
		Locale locale = this.locale;
		KVMapDef jparams = new KVMapDef();
		
		Set keys = parameterValues.keySet();
		for (String key : (Set<String>) keys) {
			Object value = parameterValues.get(key);
			// Keys are upper-cased so they match the upper-cased descriptor names regardless of
			// case; keys differing only in case collapse to one entry.
			jparams.put(key.toUpperCase(), value);
		}
		
		for (ParamDesc desc : descs) {
			String name = desc.getName();
			String shortName = name.toUpperCase();
			Object paramValue = jparams.get(shortName);
			if (paramValue instanceof JSONArray) {
				// A JSON array from the client becomes a String[] so it takes the multi-value path
				// below.
				paramValue = StringArray.parse((JSONArray)paramValue).getStringArray();
			}
			if (paramValue == null) {
				// set default
				boolean isBound = desc.needLoadValueList();
				Vector values = desc.getValues();
				// When this getValues call loaded an empty list but a display value is still set,
				// that stale value is reset to an empty string.
				if (isBound && !desc.needLoadValueList()) {
					desc.setDefaultIndex(0);
					if (values.isEmpty()) {
						String value = desc.getDisplayValue(desc.getValue(), Locale.getDefault());
						if (value != null && value.length() > 0) {
							try {
								// reset
								if (desc.isMultipleValue()) {
									desc.setValue(new String[] { "" }, locale);
								} else {
									desc.setValue("", locale);
								}
							} catch (InvalidParameterException e) {
								throw new WRException(393219, e);
							}
						}
					}
				}
				DbValue val = desc.getValue();
				// With no current value, a non-empty default value is applied and reported; a
				// parameter with neither a value nor a default is left out of the returned map.
				if (val == null || val.isNull()) {
					String dv = desc.getDefaultValue();
					if (dv != null && !dv.isEmpty()) {
						paramValue = dv;
						applyParameterValue(desc, new String[]{(String)paramValue}, locale, timeBaseLine);
						ret.put(shortName, paramValue);
					}
				} else {
					// An existing value is reported as a string and its time baseline is moved to
					// the given one.
					paramValue = valueAsString(desc);
					ret.put(shortName, paramValue);
					desc.resetTimeBaseLine(timeBaseLine);
				}
			} else if (paramValue instanceof String) {
				applyParameterValue(desc, new String[]{(String)paramValue}, locale, timeBaseLine);
				ret.put(shortName, paramValue);
			} else {
				// Any non-null value that is neither a String nor a JSON array is cast to
				// String[].
				applyParameterValue(desc, (String[])paramValue, locale, timeBaseLine);
				ret.put(shortName, paramValue);
			}
		}
		
		return ret;
	}
	
	/**
	 * Multi-value results are comma-joined, so {"A","B","C"} gives "A,B,C"; all-selected with
	 * allowAll gives "ALL", and a null array gives "".
	 */
	private String valueAsString(ParamDesc desc) {
		String retVal = "";
		if (desc.isMultipleValue()) {
			if (desc.isAllowAll() && desc.isAllSelected()) {
				retVal = "ALL";
			} else {
				String[] vals = desc.getMultiStrValue();
				
				if (vals != null) {
					StringBuilder sb = new StringBuilder();
					int total = vals.length;
					for (int j = 0; j < total; j++) {
						sb.append(vals[j]);
						
						if (j != total - 1) {
							sb.append(',');
						}
					}
					retVal = sb.toString();
				}
			}
		} else {
			retVal = desc.getStrValue();
		}
		
		return retVal;		
	}
		
	/**
	 * Returns the descriptors changed by the env, or null when the value was set directly or "all"
	 * was flagged locally.
	 */
	private ParamDesc[] applyParameterValue(ParamDesc desc, String harvestedValues[], Locale locale, Timestamp timeBaseLine) throws WRException {
		ParamDesc newParamDesc[] = null;
		String parameterName = desc.getName();
		
		if (desc.isRequired()) {
			int nEmpty = 0;
			for (String strHarvestedValue : harvestedValues) {
				if (strHarvestedValue == null || strHarvestedValue.length() == 0)
					nEmpty++;
			}
			// A required parameter fails with 393220 when every value is null or empty: {"", null}
			// fails, {"", "x"} passes, and an empty array also fails because 0 equals 0.
			if (nEmpty == harvestedValues.length) {
				throw new WRException(393220, parameterName);
			}
		}
		
		try {
			boolean bIsSourceParam = false;
			Vector vec = TemplateKit.getReferedBy(desc);
			if (vec != null && vec.size() > 0) {
				bIsSourceParam = true;
			}
			boolean isLoadByReturn = desc.IsParameters();
			
			if (desc.isMultipleValue()) {
				if (desc.isAllowAll()
						&& isAllValue(harvestedValues[0])) {
					if (bIsSourceParam || isLoadByReturn) {
						String strLastParameterValue[] = { allValueMarker };
						newParamDesc = parameterEnv.paramValueChanged(
								parameterName, strLastParameterValue);
					} else {
						desc.setAllSelected(true);
					}
				} else {
					ParamValueDescImpl valueDesc = TemplateKit
							.getParamValueDesc(harvestedValues, timeBaseLine,
									locale, timeZone);
					if (bIsSourceParam || isLoadByReturn) {
						newParamDesc = parameterEnv.paramValueChanged(
								parameterName, valueDesc);
					} else {
						// Non-source multi-value parameters take the parsed input and its time
						// baseline directly.
						desc.setValue(valueDesc
								.getUserInputValue(), valueDesc
								.getTimeBaseline(), locale, timeZone);
					}
				}
			} else {
				ParamValueDescImpl valueDesc = TemplateKit
						.getParamValueDesc(new String[] { harvestedValues[0] },
								timeBaseLine, locale, timeZone);
				if (bIsSourceParam || isLoadByReturn) {
					newParamDesc = parameterEnv.paramValueChanged(
							parameterName, valueDesc);
				} else {
					desc.setValue(valueDesc.getUserInputValue(
							)[0], valueDesc
							.getTimeBaseline(), locale, timeZone);
				}
			}

		} catch (InvalidParameterException e) {
			// Unlike setParameterValue, invalid input is always rethrown here with code 393219.
			throw new WRException(393219, e);
		}
		return newParamDesc;
	}
	
	/**
	 * Restarts interactive mode on each call before fetching the descriptors.
	 */
	public ParamDesc[] getAllParamDescsEx() throws WRException {
		try {
			parameterEnv.startInteractiveMode();
			return parameterEnv.getInteractiveModeParameters(false);
		} catch (JRScheduleException e) {
			throw new WRException(393218, e);
		}
	}
}

/*
 * Lists the locales the client can switch to and marks the one in use. For web reports it combines
 * the report and catalog locales with the user's profile locale. Otherwise it reads the dashboard
 * and the LC set engine from the product directory, starts from the global locales plus the
 * profile locale, and adds the locales of one selected gadget or of every gadget. In that
 * dashboard case, when NLS is enabled and getDict is true, it also returns the current locale's
 * replacement labels, titles, formats and fonts.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.NLSEngineImpl;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.dictionary.service.util.DictKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jet.util.NLSResourceBundle;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.NLSBundle;

public class GetAvailableNLSAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter params) {
		ResultObjectImpl resultObj = null;
		JSONArray localesList = null;
		if (this.getProductType() == ResourceTypes.PROD_WEBREPORT
				.intType()) {
			AbStructuredEngine structuredEngine = this.getStructuredEngine();
			ReportInfoImpl reportInfo = structuredEngine.getReportInfo();
			UserInfo owner = reportInfo.getOwner();
			List<Locale> allLocales = DictKit.getAvailableNLSLocale(reportInfo
					.getReportsResourceDef().getRealPath(), reportInfo
					.getCatalogResourceDef().getRealPath());
			Locale curLocale = null;
			// The current locale is marked only when the owner's enableNLS property is true; a
			// missing property counts as false.
			if ((Boolean) owner.getProperty("enableNLS", Boolean.FALSE)) {
				curLocale = owner.getRptLocale();
			}
			Locale profileLocale = DictKit.getProfileLocale(owner.getUserID());
			// The profile locale is appended only when it is not already listed.
			if ((profileLocale != null) && (!allLocales.contains(profileLocale))) {
				allLocales.add(profileLocale);
			}
			localesList = toLocaleJson(allLocales, curLocale);
			resultObj = new ResultObjectImpl();
			resultObj.put("data", localesList);

			return new ActionResultImpl(resultObj);
		}
		Dashboard dsbObj = (Dashboard) this.E.getProductDir().getAttribute("dsbObject");
		LCSetEngineImpl lcse = (LCSetEngineImpl) this.E.getProductDir().getAttribute("lcse");
		// The rptset ID names the selected gadget, and null means every gadget is scanned.
		String selectedGadgetId = this.E.getRptsetID();
		UserInfo userinfo = lcse.getUserInfo();
		List availableNLS = DictKit.getAvailableGlobalNLSLocale();
		Locale profileLocale = DictKit.getProfileLocale(userinfo.getUserID());
		if ((profileLocale != null) && (!availableNLS.contains(profileLocale))) {
			availableNLS.add(profileLocale);
		}

		if (selectedGadgetId != null) {
			Gadget g = dsbObj.getGadget(selectedGadgetId);
			collectGadgetLocales(g, availableNLS, userinfo);
		} else {
			List<Gadget> gadgets = dsbObj.getAllGadgets();
			for (Gadget g : gadgets) {
				collectGadgetLocales(g, availableNLS, userinfo);
			}
		}

		Locale curLocale = null;
		Boolean nlsEnabled = (Boolean) userinfo.getProperty("enableNLS", Boolean.FALSE);
		if (nlsEnabled) {
			curLocale = userinfo.getRptLocale();
		}
		localesList = toLocaleJson(availableNLS, curLocale);
		resultObj = new ResultObjectImpl();
		resultObj.put("data", localesList);
		ActionResultImpl result = new ActionResultImpl(resultObj);
		Object needDict = params.getRequestParameter("getDict");
		// The dictionary requires NLS to be enabled, so curLocale was taken from the user's report
		// locale above.
		if ((nlsEnabled) && (needDict != null) && ((Boolean) needDict)) {
			NLSEngineImpl nlsEngine = NLSKit.getNLSEngine();
			String lang = curLocale.getLanguage();
			String country = curLocale.getCountry();
			JSONObject langDict = new JSONObject();

			// Bundles are written into the same langDict from most general to most specific: no
			// language, then the language, then language plus country when a country exists. For
			// fr_CA the calls are ("",""), ("fr",""), ("fr","CA").
			addNLSDictionary(nlsEngine, "", "", langDict);

			addNLSDictionary(nlsEngine, lang, "", langDict);

			if ((country != null) && (!country.isEmpty())) {
				addNLSDictionary(nlsEngine, lang, country, langDict);
			}

			JSONObject dict = new JSONObject();
			// The dictionary is keyed by the locale's string form, for example "fr_CA".
			dict.put(curLocale.toString(), langDict);
			resultObj.put("dict", dict);
		}
		return result;
	}

	/**
	 * Adds a resource gadget's local NLS locales and data-mapping locales to the shared list,
	 * skipping any already present. Non-resource gadgets add nothing. If the gadget's resource
	 * path cannot be resolved for the user, the error is logged and that gadget is skipped.
	 */
	private void collectGadgetLocales(Gadget g, List availableNLS,
			UserInfo userinfo) {
		if (availableNLS == null) {
			availableNLS = new ArrayList();
		}
		if (g.isResGadget()) {
			String gResDef = g.getLCRes().getPath();
			String realPath = null;
			try {
				realPath = ResourceKit.getRealPath(gResDef, userinfo);
			} catch (WRException e) {
				Logger.logE(e);
				return;
			}
			List<Locale> gLocales = DictKit
					.getAvailableLocalNLSLocale(realPath);
			if ((gLocales != null) && (gLocales.size() > 0)) {
				for (Locale l : gLocales) {
					if (!availableNLS.contains(l)) {
						availableNLS.add(l);
					}
				}
			}
			List<Locale> allLocales = DictKit.getDataMappingLocales(realPath);
			for (Locale l : allLocales) {
				if (!availableNLS.contains(l)) {
					availableNLS.add(l);
				}
			}
		}
	}

	/**
	 * Builds one object per locale with its country, its language and its display name in its own
	 * language, so German shows as "Deutsch". Only the entry equal to curLocale gets used=true, so
	 * nothing is marked when curLocale is null.
	 */
	private JSONArray toLocaleJson(List<Locale> availableNLS, Locale curLocale) {
		JSONArray array = new JSONArray();
		for (Locale l : availableNLS) {
			JSONObject lo = new JSONObject();
			lo.put("country", l.getCountry());
			lo.put("language", l.getLanguage());
			lo.put("dname", l.getDisplayName(l));
			if (l.equals(curLocale)) {
				lo.put("used", Boolean.valueOf(true));
			}
			array.add(lo);
		}
		return array;
	}

	/**
	 * Looks up the NLS parameters for one language and country and copies their bundle's
	 * replacements into langDict. A missing parameter set or bundle leaves langDict unchanged.
	 */
	private JSONObject addNLSDictionary(NLSEngineImpl nlsEngine, String lang,
			String country, JSONObject langDict) {
		NLSApplyParam nlsparam = nlsEngine.getNLSApplyParam(lang, country);
		if (nlsparam != null) {
			NLSBundle bundle = nlsparam.getNLSBundle();
			if (bundle != null) {
				putBundleReplacements(bundle, langDict);
			}
		}
		return langDict;
	}

	private void putBundleReplacements(NLSBundle bundle, JSONObject langDict) {
		// types and tags are parallel arrays, so each replacement-mapping type is written under
		// the tag at the same index.
		int[] types = { 0, 7, 2, 4 };
		String[] tags = { "label://", "title://", "format://", "font://" };
		Map replaceMapping;
		String origin;
		JSONObject fontStyle;
		for (int i = 0, l = types.length; i < l; i++) {
			int t = types[i];
			replaceMapping = bundle.getReplaceMapping(t);
			if (replaceMapping != null) {
				Set<String> origins = replaceMapping.keySet();
				for (String key : origins) {
					origin = (String) replaceMapping.get(key);
					if (t == 4) {
						// font keys are "name,size"; sizes are converted to pixels
						String[] ks = key.split(",");
						int width = Unit.convertUnitToPixel(
								Integer.parseInt(ks[1]), Context
										.getClientResolution());
						String[] fs = NLSResourceBundle
								.parseFontValueTexts(origin);
						int fontSize = Unit.convertUnitToPixel(
								Integer.parseInt(fs[1]), Context
										.getClientResolution());
						fontStyle = new JSONObject();
						fontStyle.put("fontName", fs[0]);
						fontStyle.put("fontSize", Integer.valueOf(fontSize));
						key = ks[0] + "_" + width;
						langDict.put(tags[i] + key, fontStyle);
					} else {
						langDict.put(tags[i] + key, origin);
					}
				}
			}
		}
	}

	@Override
	public boolean isRestricted() {
		return false;
	}
}

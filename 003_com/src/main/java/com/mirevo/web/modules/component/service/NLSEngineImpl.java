/*
 * Caches NLS resource bundles by locale and source, and builds NLSApplyParam objects from them for
 * one user's web report. Each bundle kind has its own map keyed by BundleKey: report file, catalog
 * file, catalog data-mapping prefix and field full name. A synchronized getter fills each map the
 * first time a key is asked for. getNLSApplyParam turns a language and country into a Locale, adds
 * the report bundle from rptPath and the catalog bundle from catPath, and attaches the global
 * dictionary. getRptNLSApplyParam and getUINLSApplyParam supply the user's report or UI locale, so
 * user and the paths must be set first. destroy empties and drops every cache.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.UserInfo;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ManagedObject;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jet.icontrols.QueryInfo;
import jet.server.jrc.resource.nls.NLSUtil;
import jet.universe.JetUUniverse;
import jet.util.NLSBundleInfo;
import jet.util.NLSResourceBundle;
import jet.util.NLSResourceBundleManager;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.NLSDictionary;

public class NLSEngineImpl extends ManagedObject implements Discardable {
    /**
     * Field-value bundles keyed by locale and field full name, filled by getNLSDataMappingBundle.
     */
    private Map nlsDataMappingBundles = new HashMap();
    private NLSDictionary globalDictionary = null;
    /**
     * Report bundles keyed by locale and report file path. A null load result is stored too, so a
     * missing bundle is not loaded again.
     */
    private Map reportBundles = new HashMap();
    private NLSBundleInfo nlsBundleInfo = null;
    /**
     * Shared by both catalog data-mapping getters and keyed by the mapping string that NLSKit
     * derives, not by the caller's name.
     */
    private Map catalogMappingBundles = new HashMap();
    private Map unvBundles = new HashMap();
    private UserInfo user;
    /**
     * When null or blank, getNLSApplyParam leaves the report bundle unset. catPath plays the same
     * role for the catalog bundle.
     */
    private String rptPath;
    private String catPath;
    private WebReport webReport;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getRptPath() {
        return rptPath;
    }

    public void setRptPath(String rptPath) {
        this.rptPath = rptPath;
    }

    public String getCatPath() {
        return catPath;
    }

    public void setCatPath(String catPath) {
        this.catPath = catPath;
    }

    /**
     * Starts from the process-wide dictionary from NLSUtil. setGlobalNLSDictionary can replace it
     * before any params are built.
     */
    public NLSEngineImpl() {
        this.globalDictionary = NLSUtil.getGlobalNLSDictionary();
    }

    public NLSDictionary getGlobalNLSDictionary() {
        return globalDictionary;
    }

    public void setGlobalNLSDictionary(NLSDictionary aGlobalNLSDictionary) {
        globalDictionary = aGlobalNLSDictionary;
    }

    public synchronized NLSResourceBundle getNLSResourceBundle(String language,
                                                               String country,
                                                               String reportPath) {
        BundleKey key = new BundleKey(language, country, reportPath);
        NLSResourceBundle bundle = (NLSResourceBundle)reportBundles.get(key);
        // containsKey tells "never loaded" apart from "loaded as null", so a failed load is cached
        // as null. A null reportPath returns null and caches nothing.
        if (bundle == null && reportPath != null && !reportBundles.containsKey(key)) {
            Locale loc = new Locale(language, country);
            bundle = NLSResourceBundleManager.loadReportNLSResourceBundle(new File(reportPath), loc, null);
            reportBundles.put(key, bundle);
        }
        return bundle;
    }

    public NLSBundleInfo getNLSBundleInfo() {
        return nlsBundleInfo;
    }

    public void setNLSBundleInfo(NLSBundleInfo anNLSBundleInfo) {
        nlsBundleInfo = anNLSBundleInfo;
    }

    public synchronized NLSResourceBundle getCatalogNLSDataMappingBundle(String language,
                                                                         String country,
                                                                         String name,
                                                                         QueryInfo qi,
                                                                         JetUUniverse catalog) {
        String strCatalogNLSDataMapping = NLSKit.getCatalogNLSDataMapping(name, qi, catalog);
        // With no mapping there is no bundle, and the catalog is neither consulted nor cached.
        if (strCatalogNLSDataMapping == null || strCatalogNLSDataMapping.isEmpty())
            return null;
        BundleKey key = new BundleKey(language, country, strCatalogNLSDataMapping);
        NLSResourceBundle bundle = (NLSResourceBundle)catalogMappingBundles.get(key);
        if (bundle == null && !catalogMappingBundles.containsKey(key)) {
            // Loads through the catalog's NLS manager for this locale, using the mapping string as
            // a prefix lookup.
            bundle = catalog.getNLSManager(new Locale(language, country)).getFieldValueBundleUsePrefix(strCatalogNLSDataMapping);
            catalogMappingBundles.put(key, bundle);
        }
        return bundle;
    }

    /**
     * Does the same lookup as getCatalogNLSDataMappingBundle but wraps the result in a one-entry
     * map from the mapping string to its bundle.
     */
    public synchronized Map getCatalogNLSDataMappingBundleMap(String language,
                                                              String country,
                                                              String name,
                                                              QueryInfo qi,
                                                              JetUUniverse catalog) {
        String strCatalogNLSDataMapping = NLSKit.getCatalogNLSDataMapping(name, qi, catalog);
        if (strCatalogNLSDataMapping == null || strCatalogNLSDataMapping.isEmpty())
            return null;
        NLSResourceBundle bundle = null;
        BundleKey key = new BundleKey(language, country, strCatalogNLSDataMapping);
        bundle = (NLSResourceBundle)catalogMappingBundles.get(key);
        // There is no containsKey check here, so a cached null is looked up again on every call,
        // unlike getCatalogNLSDataMappingBundle.
        if (bundle == null) {
            bundle = catalog.getNLSManager(new Locale(language, country)).getFieldValueBundleUsePrefix(strCatalogNLSDataMapping);
            catalogMappingBundles.put(key, bundle);
        }
        Map ret = new HashMap();
        ret.put(strCatalogNLSDataMapping, bundle);
        return ret;
    }

    /**
     * Caches by the field full name itself. catalog is only used when the key is not cached yet.
     */
    public synchronized NLSResourceBundle getNLSDataMappingBundle(String language,
                                                                  String country,
                                                                  JetUUniverse catalog,
                                                                  String fullName) {
        BundleKey key = new BundleKey(language, country, fullName);
        NLSResourceBundle bundle = (NLSResourceBundle)nlsDataMappingBundles.get(key);
        if (bundle == null && !nlsDataMappingBundles.containsKey(key)) {
            bundle = catalog.getNLSManager(new Locale(language, country)).getFieldValueBundleUsePrefix(fullName);
            nlsDataMappingBundles.put(key, bundle);
        }
        return bundle;
    }

    /**
     * Builds params for the user's report locale and returns null when no user is set.
     */
    public NLSApplyParam getRptNLSApplyParam() {
        if (user != null) {
            NLSApplyParam result = getNLSApplyParam(user.getRptLanguage(), user.getRptCountry());
            // enableNLS defaults to FALSE when absent, so model 1 from getNLSApplyParam is
            // replaced with 2 unless the user has it set to true.
            if (!(Boolean)user.getProperty("enableNLS", Boolean.FALSE)) {
                result.setNLSModel(2);
            }
            return result;
        } else {
            return null;
        }
    }

    public NLSApplyParam getUINLSApplyParam() {
        if (user != null) {
            return getNLSApplyParam(user.getLanguage(), user.getCountry());
        } else {
            return null;
        }
    }

    /**
     * Not synchronized itself, but each bundle fetch goes through a synchronized getter, so access
     * to the caches stays guarded.
     */
    public NLSApplyParam getNLSApplyParam(String language, String country) {
        NLSApplyParam result = new NLSApplyParam();
        Locale locale = null;
        if (language != null) {
            // A missing country becomes empty, e.g. ("fr", null) gives new Locale("fr", "") and
            // bundle keys with an empty country.
            if (country == null) {
                country = "";
            }
            locale = new Locale(language, country);
        } else {
            language = "";
            country = "";
            locale = Locale.ROOT;
        }
        result.setLocale(locale);
        if (locale != null) {
            // trim() makes a path of only whitespace count as unset.
            if (rptPath != null && rptPath.trim().length() != 0) {
                NLSResourceBundle resourceBundle = getNLSResourceBundle(language, country, rptPath);
                result.setReportNLSBundle(resourceBundle);
            }
            if (catPath != null && catPath.trim().length() != 0) {
                NLSResourceBundle unvbundle = getUNVNLSResourceBundle(language, country, catPath);
                result.setCatalogNLSBundle(unvbundle);
            }
        }
        // The dictionary and model 1 are set in every case, even when no bundle was added.
        result.setDictionary(globalDictionary);
        result.setNLSModel(1);
        return result;
    }

    /**
     * Splits the catalog path into its parent directory and file name for the loader, e.g.
     * /cat/sales.cat gives directory /cat and name sales.cat. As with report bundles, null results
     * are cached.
     */
    public synchronized NLSResourceBundle getUNVNLSResourceBundle(String language, String country, String catPath) {
        BundleKey key = new BundleKey(language, country, catPath);
        NLSResourceBundle bundle = (NLSResourceBundle)unvBundles.get(key);
        if (bundle == null && catPath != null && !unvBundles.containsKey(key)) {
            Locale loc = new Locale(language, country);
            File unvFile = new File(catPath);
            bundle = NLSResourceBundleManager.loadNLSResourceBundle(unvFile.getParentFile(), unvFile.getName(), loc, null);
            unvBundles.put(key, bundle);
        }
        return bundle;
    }

    /**
     * Clears and nulls every cache and drops the dictionary, bundle info and report reference. The
     * user and both paths are kept.
     */
    public void destroy() {
        if (nlsDataMappingBundles != null) {
            nlsDataMappingBundles.clear();
            nlsDataMappingBundles = null;
        }
        if (reportBundles != null) {
            reportBundles.clear();
            reportBundles = null;
        }
        if(catalogMappingBundles != null) {
            catalogMappingBundles.clear();
            catalogMappingBundles = null;
        }
        if(unvBundles != null) {
            unvBundles.clear();
            unvBundles = null;
        }
        globalDictionary = null;
        nlsBundleInfo = null;
        webReport = null;
    }

    /**
     * Cache key made of language, country and a path or name string.
     */
    static class BundleKey {
        private String language;
        private String country;
        private String path;

        public BundleKey(String language, String country, String path) {
            this.language = language;
            this.country = country;
            this.path = path;
        }

        /**
         * Matches only when all three fields are equal, ignoring case.
         */
        public boolean equals(Object obj) {
            if (!(obj instanceof BundleKey))
                return false;
            BundleKey other = (BundleKey)obj;
            if (language.equalsIgnoreCase(other.language)
                    && country.equalsIgnoreCase(other.country)
                    && path.equalsIgnoreCase(other.path)) {
                return true;
            }
            return false;
        }

        /**
         * Hashes the joined form language-country-path, e.g. en-US-/rpt/a.cls.
         */
        public int hashCode() {
            return keyString().hashCode();
        }

        private String keyString() {
            StringBuffer sb = new StringBuffer();
            sb.append(language);
            sb.append("-");
            sb.append(country);
            sb.append("-");
            sb.append(path);
            return sb.toString();
        }
    }

    public void setWebReport(WebReport webReport) {
        this.webReport = webReport;
    }

    /**
     * @return WebReport instance
     */
    public WebReport getWebReport() {
        return this.webReport;
    }

    /**
     * Delegates to the attached WebReport. Returns null until setWebReport is called, and again
     * after destroy.
     */
    public JetUUniverse getCatalog() {
        return this.webReport != null ? this.webReport.getCatalog() : null;
    }
}

/*
 * Gathers the locales that have NLS resources for a report and its catalog. It looks in the
 * report's own bundles, the global NLS library, the field data-mapping resources of both the
 * report and the catalog, and the catalog's field NLS files, merging them in that order without
 * adding a locale twice. It also reads a user profile's default NLS locale from its preferences.
 */
package com.mirevo.web.modules.dictionary.service.util;

import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import jet.util.NLSResourceBundleManager;

public class DictKit
{
	/**
	 * The report's own locales are added in bulk and are not checked against each other. Each
	 * later source only appends locales that are not already in the list, so earlier sources
	 * decide the order.
	 */
	public static List getAvailableNLSLocale(String rptName, String catalogName)
	{
		List locales = new ArrayList();
		List localLocales = getAvailableLocalNLSLocale(rptName);
		if(localLocales != null && localLocales.size() > 0)
			locales.addAll(localLocales);
		
		addLocales(getAvailableGlobalNLSLocale(), locales);
		addLocales(getDataMappingLocales(rptName), locales);
		addLocales(getDataMappingLocales(catalogName), locales);
		addLocales(getAvailableLocalCatNLSLocale(catalogName), locales);	
		
		return locales;
	}
	
	/**
	 * A null source is ignored. Membership uses Locale.equals with a linear scan, so the cost
	 * grows with the product of both list sizes.
	 */
	static void addLocales(List sourceList, List targetList)
	{
		if(sourceList != null)
		{
			Iterator iter = sourceList.iterator();
			Locale loc = null;
			while(iter.hasNext())
			{
				loc = (Locale) iter.next();
				if(!targetList.contains(loc))
				{
					targetList.add(loc);
				}
			}
		}
	}
	
	/**
	 * Returns null for a null or empty name. Otherwise it returns a fixed-size list backed by the
	 * array from the bundle manager.
	 */
	public static List getAvailableLocalNLSLocale(String rptFileName)
	{
		List locales = null;
		if(rptFileName != null && !rptFileName.isEmpty())
		{
			File file = new File(rptFileName);
			locales = Arrays.asList(NLSResourceBundleManager.getAvailableLocalesOfReport(file));	
		}
		return locales;
	}
	
	public static List getAvailableGlobalNLSLocale()
	{
		return ServiceContext.getInstance().getJRRptServer().getGlobalNLSLibrary().getAvailableLocales();
	}
	
	/**
	 * Returns a locale only when profile_enable_default_nls parses as true (Boolean.valueOf
	 * ignores case) and profile_nls_locale is set; otherwise it returns null. The value is split
	 * at the first underscore: "en_US" gives en and US, "fr" gives fr and an empty country, and
	 * "_US" has its underscore at index 0, so all of it becomes the language.
	 */
	public static Locale getProfileLocale(String profileName)
	{
		Properties props = ServiceContext.getInstance().getJRRptServer().getUserPreferenceManager().getUserPreference(profileName);
		if(Boolean.valueOf(props.getProperty("profile_enable_default_nls")))
		{
		    String lang = null;
		    String country = null;
			String fullLang = props.getProperty("profile_nls_locale");
			if(fullLang != null)
			{
			    int first =  fullLang.indexOf('_');
			    if(first > 0)
			    {
			        lang = fullLang.substring(0, first);
			        country = fullLang.substring(first + 1);
			    }
			    else
			    {
			        lang = fullLang;
			        country = "";
			    }
				return new Locale(lang, country);
			}
		}
		return null;
	}
	
	/**
	 * Resolves the template through FileUtil.getFilePath. It skips empty resource prefixes and
	 * excludes Locale.ROOT and duplicates. It returns an empty list, never null, when the name is
	 * missing.
	 */
	public static List getDataMappingLocales(String rptTemplateName)
	{
		List locales = new ArrayList();
		if(rptTemplateName != null && !rptTemplateName.isEmpty())
		{
			File file = new File(FileUtil.getFilePath(rptTemplateName));
			Locale loc = null;
			List nlsResourceNames = NLSResourceBundleManager.getAvailableNLSResourceFilePrefix(file);
			Iterator iter = nlsResourceNames.iterator();
			
			while(iter.hasNext())
			{
				String name = (String)iter.next();
				if(name.length() == 0) continue;
				Locale[] lcs = NLSResourceBundleManager.getAvailableLocalesOfFieldNLS(file, name);
				for(int i = 0; i < lcs.length; i++)
				{
					loc = lcs[i];
					if(!locales.contains(loc) && !Locale.ROOT.equals(loc))
						locales.add(loc);
				}
			}
		}
		return locales;
	}
	
	public static List getAvailableLocalCatNLSLocale(String catalogName)
	{
		List locales = null;
		if(catalogName != null && !catalogName.isEmpty())
		{
			File catFile = new File(catalogName);
			// The catalog path is split, so the lookup runs in the parent folder with the
			// catalog's file name as the resource prefix.
			locales = Arrays.asList(NLSResourceBundleManager.getAvailableLocalesOfFieldNLS(catFile.getParentFile(), catFile.getName()));	
		}
		return locales;
	}
}

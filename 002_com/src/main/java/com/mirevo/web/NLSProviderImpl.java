/*
 * Locale-specific message provider backed by a dhtml and a server PropertyMessageResourcesFactory,
 * with one instance cached per locale string in a static map.
 */
package com.mirevo.web;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;

public final class NLSProviderImpl implements NLSProvider {
	private Locale locale;

	private PropertyMessageResourcesFactory dhtmlFactory;
	private PropertyMessageResourcesFactory serverFactory;

	/**
	 * Relative path resources/server/languages/ built with the platform separator. It is resolved
	 * against rootPath only when pathChange is set.
	 */
	private static String languagesPath;
	static {
		StringBuilder buf = new StringBuilder();
		buf.append("resources").append(File.separator);
		buf.append("server").append(File.separator);
		buf.append("languages").append(File.separator);
		languagesPath = buf.toString();
	}

	private static HashMap providers = new HashMap();

	/**
	 * Keyed by Locale.toString, e.g. "zh_CN", or "en" for a null locale, and the lock makes lookup
	 * and insert one step. pathChange and rootPath only matter on the first call per key; later
	 * calls get the cached instance unchanged.
	 */
	public static NLSProvider getNLSProvider(Locale locale, boolean pathChange, String rootPath) {
		String key = getUILanguage0(locale);
		NLSProvider p = null;
		synchronized(providers) {
			p = (NLSProvider)providers.get(key);
		if (p == null) {
			p = new NLSProviderImpl(locale, pathChange, rootPath);
			providers.put(key, p);
		    }
		}
		return p;
	}

	private NLSProviderImpl(Locale locale, boolean pathChange, String rootPath) {
		this.locale = locale;
		String lang = getUILanguage(locale);
		this.dhtmlFactory = PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(lang);
		this.serverFactory = PropertyMessageResourcesFactoryUtils.getServerResourceFactory(lang);
		if (pathChange) {
			String languagePath = new File(rootPath, languagesPath).getAbsolutePath();
			dhtmlFactory.setLanguagePath(languagePath);
			serverFactory.setLanguagePath(languagePath);
		}
	}

	/**
	 * Always reads from the dhtml factory; the server factory is reached only through
	 * getMsgFactory.
	 */
	public String getNLSValue(String key, String... args) {
		return dhtmlFactory.getMessage(key, args);
	}

	public HashMap getNLSHashMapValue(String key, String... args) {
		return dhtmlFactory.getHashMapMessage(key, args);
	}

	public Locale getLocale() {
		return locale;
	}

	public String getUILanguage(Locale locale) {
		return getUILanguage0(locale);
	}

	/**
	 * Returns the server factory only when the first argument equals "server", ignoring case. No
	 * arguments or any other value give the dhtml factory.
	 */
	public PropertyMessageResourcesFactory getMsgFactory(String... argKeys) {
		if (argKeys != null && argKeys.length > 0) {
			String key = argKeys[0];
			if (key != null && "server".equalsIgnoreCase(key))
				return serverFactory;
		}

		return dhtmlFactory;
	}

	public static String getUILanguage0(Locale locale) {
		return locale != null ? locale.toString() : Locale.ENGLISH.toString();
	}
}

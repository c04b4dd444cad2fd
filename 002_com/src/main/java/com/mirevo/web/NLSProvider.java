/*
 * Message lookup for one locale, returning formatted strings or maps by key and arguments, plus
 * access to the underlying message factory.
 */
package com.mirevo.web;

import java.util.HashMap;
import java.util.Locale;

import jet.server.util.nls.PropertyMessageResourcesFactory;

public interface NLSProvider {
	public String getNLSValue(String key, String... argKeys);
	public HashMap getNLSHashMapValue(String key, String... argKeys);
	public Locale getLocale();
	public PropertyMessageResourcesFactory getMsgFactory(String... argKeys);
}

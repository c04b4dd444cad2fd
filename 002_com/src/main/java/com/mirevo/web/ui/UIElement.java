/*
 * Contract for a discardable UI element with an id, a name and per-locale descriptions that can be
 * read and stored.
 */
package com.mirevo.web.ui;

import com.mirevo.web.util.Discardable;

public interface UIElement extends Discardable {

	public String getId();

	public String getName();

	public String getValue(String... locale) ;

	public String getDescs(String... locale);

	public String get(String locale);

	public void put(String locale, String desc);

}

/*
 * Contract for a discardable UI model backed by a template and its view logic. It can be refreshed
 * and rendered as HTML or JSON.
 */
package com.mirevo.web.ui;

import com.mirevo.web.WRException;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

public interface UIModel extends Discardable {

	public Templates getTemplate();

	public ViewLogic getViewLogic();

	public void refresh() throws WRException;

	public String getHtmlString();

	public JSONObject getJSONData() throws WRException;
}

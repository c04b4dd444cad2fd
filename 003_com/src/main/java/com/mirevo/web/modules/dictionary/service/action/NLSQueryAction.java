/*
 * Answers NLS queries and picks a path from the jrd_nls_type parameter. Types 0 and 10 translate a
 * JSON array of strings in place. Type 3 translates the value lists of catalog entries. Type 4
 * returns the server dictionary merged with the report's dictionary. Each path gets the NLS engine
 * from NLSKit. Any other type returns an ActionResult with no result object set.
 */
package com.mirevo.web.modules.dictionary.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.NLSEngineImpl;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jet.ireport.IDataContainer;
import jet.reportset.DataSet;
import jet.util.NLSResourceBundle;

public class NLSQueryAction extends AbstractAction
{
	@Override
	protected ActionResult _doAction(ActionParameter param)
	{
		// The cast unboxes, so a missing jrd_nls_type parameter throws a NullPointerException.
		int nlsType = (Integer)param.getParameter("jrd_nls_type");
		
		ActionResult actionResult = new ActionResultImpl();
		
		JSONArray jsonArr = (JSONArray)param.getParameter("jrd_objdef");
		switch(nlsType)
		{
			case 0:
			case 10:
			{
				Object isUILocale = param.getParameter("jrd_isUILocale");
				// If jrd_isUILocale is absent, the report-locale path is used.
				boolean blnIsUILocale = false;
				if(isUILocale!= null)
					blnIsUILocale = (Boolean)isUILocale;
				
				String rptName = (String)param.getParameter("jrd_rpt_name");
				translateTexts(jsonArr, blnIsUILocale, nlsType, rptName);
				// The same array instance that arrived is returned, with its elements replaced.
				actionResult.setResultObject(new ResultObjectImpl(jsonArr));
				break;
			}
			case 3:
			{
				String comp = (String)param.getParameter("jrd_comp");
				translateCatalogValues(jsonArr, comp);
				actionResult.setResultObject(new ResultObjectImpl(jsonArr));
				break;
			}
			case 4:
			{		
				KVMapDef kvs = getMergedNLSDict();
				actionResult.setResultObject(new ResultObjectImpl(kvs));
				break;
			}
		}
		
		return actionResult;
	}
	
	/**
	 * Handles each catalog entry in one of three ways. If the entry has a "file" name, its vals
	 * are translated with transData using the user's report language and country. Otherwise, if it
	 * has a "blName", the values come from the catalog-level NLS of the dataset bound to component
	 * comp. If it has neither, vals is written back unchanged.
	 */
	private void translateCatalogValues(JSONArray jsonArr, String comp)
	{
		if(jsonArr != null)
		{
			String blName = null;
			JSONObject cat;
			JSONArray catValues = null;
			String catFieldName;
			NLSEngineImpl nlsEngine = NLSKit.getNLSEngine();
			UserInfo user = nlsEngine.getUser();
			int len = jsonArr.length();
			
			for(int i = 0; i < len; i ++)
			{
				cat = jsonArr.optJSONObject(i);
				catValues = cat.optJSONArray("vals");
				catFieldName = cat.optString("file");
				blName = cat.optString("blName");

				if(catFieldName != null && !catFieldName.isEmpty())
				{
					catValues = NLSKit.transData(catFieldName, catValues, user.getRptLanguage(), user.getRptCountry(), nlsEngine.getCatalog());					
				}
				else if(blName != null && !blName.isEmpty())
				{
					// comp must name an object in the report set that implements IDataContainer;
					// anything else fails with a ClassCastException.
					Object obj = nlsEngine.getWebReport().getJetRptSet().nameToObject(comp);
					DataSet ds = ((IDataContainer)obj).getBindedDataSet();
					List list = NLSKit.getCatalogLevelNLSValues(nlsEngine.getCatalog(), ds.getDataSourceName(), ds.getQueryName(), ds.getBlName(), ds.getDatasetType(), blName, user.getRptLocale(), catValues);
					catValues = JSONArray.listToJSONArray(list);
				}
				cat.put("vals", catValues);				
			}
		}		
	}
	
	/**
	 * UI-locale translation takes priority. Report-locale translation happens only when the user's
	 * enableNLS property is true. In all other cases each element is kept, but it is rewritten as
	 * its optString value.
	 */
	private void translateTexts(JSONArray jsonArr, boolean isUILocale, int nlsType, String rptName)
	{
		if(jsonArr != null)
		{
			String text = null;
			Boolean enableNLS = null;
			int len = jsonArr.length();
			NLSEngineImpl nlsEngine = NLSKit.getNLSEngine();
			// The property defaults to FALSE when it is unset, so the unboxing in the loop cannot
			// meet a null.
			enableNLS = (Boolean)nlsEngine.getUser().getProperty("enableNLS", Boolean.FALSE);
			for(int i = 0; i < len; i++)
			{
				text = jsonArr.optString(i);
				
				if(isUILocale)
				{	    	    
					text = NLSKit.transText4UILocale(nlsType, text);
				}
				else if(enableNLS)
				{
					text = NLSKit.transText4RptLocale(nlsType, text);
				}
				
				jsonArr.set(i, text);
			}
		}		
	}
	
	
	/**
	 * Loads the global server dictionary and then copies each report bundle entry over it, so the
	 * report wins on a shared key. For example, if both maps hold "Title", the report's text is
	 * kept. The server map object itself is modified and returned.
	 */
	private KVMapDef getMergedNLSDict()
	{
		NLSEngineImpl nlsEngine = NLSKit.getNLSEngine();
		Locale rptLocale = nlsEngine.getUser().getRptLocale();
		String language = rptLocale.getLanguage();
		String country = rptLocale.getCountry();
		
		//server nls dictionary
		KVMapDef sysKVS = NLSKit.getGlobalNLSDict(4, rptLocale);
		
		//report nls dictionary
		NLSResourceBundle bundleId = nlsEngine.getNLSApplyParam(language, country).getReportNLSBundle();
		KVMapDef rptKVS = NLSKit.getBundleNLSDict(bundleId, 4);
		
		//merge server nls dictionary and report nls dictionary
		Iterator it = rptKVS.keySet().iterator();
		String key= null;
		while(it.hasNext()){
			key = (String)it.next();
			sysKVS.put(key, rptKVS.get(key));
		}
		
		return sysKVS;
		
	}
}

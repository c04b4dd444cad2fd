/*
 * Reads the filter's init parameters into a map once at init and adds each one as a response
 * header before passing every request down the chain; destroy empties and drops the map.
 */
package com.mirevo.web.client;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * Adds the filter's init parameters as headers to every response.
 */
public class RespHeaderFilter implements Filter
{
	public void init(FilterConfig config) throws ServletException
	{
		filterName = config.getFilterName();
		addHeader = new HashMap();
		String name;
		Enumeration initParams = config.getInitParameterNames();
		while ( initParams.hasMoreElements() ){
			name = (String) initParams.nextElement();
			// Names and values are trimmed, so two names that are equal after trimming keep the
			// later value.
			addHeader.put(name.trim(), config.getInitParameter(name).trim());
		}
		System.out.println(">>> " + filterName + " is initialized.");
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException 
	{
		HttpServletResponse httpRes = (HttpServletResponse)response;
		Iterator names = addHeader.keySet().iterator();
		String key;
		while (names.hasNext()){
			key = (String)names.next();
			// addHeader appends rather than replaces, and it runs before chain.doFilter, while the
			// response is still uncommitted.
			httpRes.addHeader(key, (String)addHeader.get(key));
		}
		chain.doFilter(request, response);
	}

	public void destroy()
	{
		addHeader.clear();
		// After destroy the map is null, so doFilter must not run again.
		addHeader = null;
		
		System.out.println(">>> " + filterName + " is destroied.");
	}
	
	///////////////////////////////////////////////////////////////////
	
	private String filterName;
	private Map addHeader;
}

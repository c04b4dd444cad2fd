/*
 * Loads a list of font sizes once, from the resource font-size.inf, when the class is first
 * initialised, and converts size collections to JSON arrays.
 */
package com.mirevo.web;

import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class FontSizes {
	private static List significativeFontSizes;
		
	static {
		loadSizes();
	}
	
	/**
	 * Returns the shared list itself, so a caller that modifies it changes it for everyone.
	 */
	public static List getSignificativeFontSizes() {
		return significativeFontSizes;
	}
	
	public static JSONArray toJSONObject(Collection sizes) {
		JSONArray json = new JSONArray();
		Iterator sizeIter = sizes.iterator();
		while(sizeIter.hasNext()) {
			// Each element must be an Integer, otherwise the cast throws ClassCastException.
			json.put((Integer)sizeIter.next());
		}
		
		return json;
	}
	
	private static void loadSizes() {
		significativeFontSizes = new ArrayList();
		
		BufferedReader in = null;
		try {
			InputStream input = Tools.getResourceAsStream("font-size.inf");
			in = new BufferedReader(new InputStreamReader(input, Charset.forName("UTF-8")));
			String line = null;
			// Skips lines starting with '*' and blank lines, and parses the rest untrimmed. Any
			// exception stops loading and keeps the sizes already read, in file order.
			while((line=in.readLine()) != null) {
				if (line.startsWith("*"))
					continue;
				
				if (line.trim().length() == 0)
					continue;
				
				significativeFontSizes.add(Integer.parseInt(line));
			}
		}catch(Exception x) {
			
		}finally {
			try { in.close(); }catch(Exception x2){}
		}	
	}
}

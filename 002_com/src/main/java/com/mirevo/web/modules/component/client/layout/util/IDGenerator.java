/*
 * Hands out numbered identifiers, keeping a separate running count for each name and wrapping
 * every result in a settable prefix and postfix. A table of short names per type starts with one
 * entry and can be extended, with each type mapped at most once.
 */
package com.mirevo.web.modules.component.client.layout.util;

import java.util.HashMap;

public class IDGenerator {
	/**
	 * Holds the last count handed out for each name, stored as an Integer. It is never reset, so
	 * numbering for a name keeps rising for the life of the generator.
	 */
	private HashMap generatedCounts;//<type, count for type>
	
	private HashMap shortNameMappings;
	
	public IDGenerator(){
		this.generatedCounts = new HashMap();//<type, count for type>
		shortNameMappings = new HashMap();
		this.shortNameMappings.put("CTCrosstab", "CT");
	}
	
    private String prefix = "";

    public String getPrefix() {
        return prefix;
    }
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    private String postfix = "";

    public String getPostfix() {
        return postfix;
    }
    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }
	
	
	/**
	 * The first call for a name yields 1 and each later call yields one more. For example, with
	 * prefix "a", name "CTCrosstab" and an empty postfix, the calls yield "aCTCrosstab_1" and then
	 * "aCTCrosstab_2". Changing the prefix or postfix does not restart the count.
	 */
	public String generatID(String name){
		
		int count = 1;
		if (generatedCounts.containsKey(name)){
			count = ((Integer)generatedCounts.get(name)).intValue();
			count++;
		}
		generatedCounts.put(name, count);
		StringBuilder sb = new StringBuilder();
		sb.append(prefix).append(name).append("_").append(count).append(postfix);
		return sb.toString();
	}
	
	/**
	 * The first mapping for a type is kept. A second attempt, including one for the preset
	 * "CTCrosstab", returns false and leaves the existing mapping in place.
	 */
	public boolean addShortNameMapping(String type, String mapping){
		if (shortNameMappings.containsKey(type)){
			return false;
		}
		shortNameMappings.put(type, mapping);
		return true;
	}
	

}

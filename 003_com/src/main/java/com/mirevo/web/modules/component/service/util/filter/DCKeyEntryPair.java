package com.mirevo.web.modules.component.service.util.filter;

import com.mirevo.web.modules.component.service.util.ComponentKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A key = A.a = B.b pair object.
 * Used to desribe a relative relationship. 
 */
public class DCKeyEntryPair {
	//DC keys for a same object.
	private List dcKeys = new ArrayList();
	//members of same entries pair. e.g. A.a = B.b
	private List entries = new ArrayList();	

    /**
     * @return Returns the dcKeys.
     */
    public List getDcKeys() {
        // The live list is returned; callers' changes alter this pair.
        return this.dcKeys;
    }
    /**
     * @param dcKeys The dcKeys to set.
     */
    public void setDcKeys(List dcKeys) {
        this.dcKeys = dcKeys;
    }
    /**
     * @return Returns the entries.
     */
    public List getEntries() {
        return this.entries;
    }
    /**
     * @param entries The entries to set.
     */
    public void setEntries(List entries) {
        this.entries = entries;
    }
    /**
     * This method is used to check whether this pair contains any of FilterEntry.
     * @param entry FilterEntry.
     * @return boolean.
     */
    public boolean containsEntry(FilterEntry entry){
    	return this.entries.contains(entry);
    }
    /**
     * This method is used to check whether this pair contains any of DCKey.
     * @param key DCKey.
     * @return boolean.
     */
    public boolean containsDCKey(ComponentKey key){
    	return this.dcKeys.contains(key);
    }
    /**
     * Add DCKey into this pair. 
     * @param key DCKey.
     */
    public void addDCKey(ComponentKey key){
    	dcKeys.add(key);
    }
    /**
     * Get FilterEntry instances from this pair except stated FilterEntry instance. 
     * @param entry Stated FilterEntry.
     * @return List.
     */
    public List getCascadingEntries(FilterEntry entry){
    	List cascadingList = new ArrayList();
    	for (int i=0, size = this.entries.size(); i<size; i++){
    		FilterEntry en = (FilterEntry)this.entries.get(i);
    		// Compares by identity, unlike containsEntry, so an equal but distinct entry is still
    		// included.
    		if(en == entry){
    			continue;
    		}
    		cascadingList.add(en);
    		
    	}
    	return cascadingList;
    }
    
    /**
     * This method used to judge this pair has same entries as to the List.
     */
    public boolean hasSameEntries(List targetEntries){
    	// Compares as multisets: order is ignored and duplicates must match in count. Example: [a,
    	// a, b] against [a, b, b] is false.
    	if(this.entries.size() != targetEntries.size()){
    		return false;
    	}
    	List temp = new ArrayList();
    	for(Iterator its = targetEntries.iterator();its.hasNext();){
    		temp.add((FilterEntry)its.next());	
    	}
    	for(Iterator its = this.entries.iterator();its.hasNext();){
    		// Each match removes one occurrence, so one element can't satisfy two.
    		if(!temp.remove((FilterEntry)its.next())){
    			return false;
    		}
    	} 
    	return temp.size() ==0;
    }
    /**
     *  Get the list of column name , it is in order with this.getPairQualifiedNames().
     * @return List<String>
     */
    public List getPairMappingNames(){
        List names = new ArrayList();
        FilterEntry entry;
        for(int i=0, j=this.entries.size(); i<j; i++){
            entry = (FilterEntry) this.entries.get(i);
            // Position i here and in getPairQualifiedNames describes the same entry.
            names.add(entry.getRuntimeColumnName());
        }
        return names;
    }
    /**
     *  Get the list of qualified name ,it is in order with this.getPairMappingNames().
     * @return List<String>
     */
    public List getPairQualifiedNames(){
        List names = new ArrayList();
        FilterEntry entry;
        for(int i=0, j=this.entries.size(); i<j; i++){
            entry = (FilterEntry) this.entries.get(i);
            names.add(entry.getBLColumnName());
        }
        return names;
    }
}

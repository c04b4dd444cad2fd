/*
 * Holds the DCKeyEntryPair list given through setPairs and turns filter-control entries into
 * JFilterCtrlInfo objects for the data service. Lookups scan the pairs by entry, by control or by
 * DC key, and treat an unset list as empty. The two info builders gather an entry's pairs, ask the
 * DataChannelManager built in the constructor for one channel per pair, and attach the access-deny
 * state and the allowed qualified names. destroy clears the list and destroys the channel manager,
 * setting both references to null.
 */
package com.mirevo.web.modules.component.service.util.filter;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.util.AccessDenyListProvider;
import com.mirevo.web.modules.component.service.util.ComponentKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jet.dataengine.api.DSException;
import jet.dataservice.api.JDataChannel;
import jet.dataservice.api.JFilterCtrlInfo;
import jet.formula.SpecFormulaInfo;

/**
 * Used to manage all DCKeyEntryPair instances.
 */
public class DCKeyEntryPairManager {
	//DCKeyEntryPair List.
	private List pairs = null;
	//Data channel manager instance.
	private DataChannelManager dataChannelManager = null;

	/**
	 * Constructor.
	 */
	public DCKeyEntryPairManager(FilterCtrlEngine engine){
		//Initialize data channel manager.
		dataChannelManager = new DataChannelManager(engine);
	}
	
	/**
	 * Get DCKeyEntryPair instances by FilterEntry instance.
	 * @param entry FilterEntry instance.
	 * @return List<DCKeyEntryPair>.
	 */
	public List getPairsByFCEntry(FilterEntry entry){
		List results = new ArrayList();
		DCKeyEntryPair pair = null;
		
		// A null pair list counts as zero pairs, so the result is an empty list; matching goes
		// through each pair's entry list contains check.
		int total = this.pairs == null ? 0 : this.pairs.size();
		for(int i=0;i<total;i++){
			pair = (DCKeyEntryPair)this.pairs.get(i);
			if(pair.containsEntry(entry)){
				results.add(pair);
			}
		}
		return results;
	}
	
	/**
	 * Get all DCKeyEntryPair list reference by a filter control.
	 * @param fc FilterCtrl instance.
	 * @return List<DCKeyEntryPair>
	 */
	public List getPairsByFC(FilterCtrl fc){
		List results = new ArrayList();
		DCKeyEntryPair pair = null;
		FilterEntry entry = null;
		List fcEntries = fc.getEntries();
		
		
		int total = this.pairs == null ? 0 : this.pairs.size();
		for(int i=0;i<total;i++){
			pair = (DCKeyEntryPair)this.pairs.get(i);
			int size = fcEntries.size();
			for(int j=0;j<size;j++){
				entry = (FilterEntry)fcEntries.get(j);
				if(pair.containsEntry(entry)){
					// A pair that holds several of the control's entries is added only once, and
					// results keep the order of the pair list.
					if(!results.contains(pair)){
						results.add(pair);
					}
				}
			}
		}
		return results;
	}
	
	/**
	 * @return Returns the pairs.
	 */
	public List getPairs() {
		return this.pairs;
	}
	/**
	 * @param pairs The pairs to set.
	 */
	public void setPairs(List pairs) {
		this.pairs = pairs;
	}
	public int size(){
		return pairs == null ? 0 : pairs.size();
	}
	
	/**
	 * Get JFilterCtrlInfo objects for the entries of stated filter control instance
	 * which apply to data containers.
	 * @param fc FilterCtrl instance.
	 * @return List<JFilterCtrlInfo>.
	 */
	public List getJFilterCtrlInfos(FilterCtrl fc, AccessDenyListProvider provider){
		List results = new ArrayList();
		int total;
		List entries = fc.getEntries();
		total = entries == null ? 0 : entries.size();
		
		for(int i=0;i<total;i++){
			FilterEntry entry = (FilterEntry)entries.get(i);
			List applyDCs = entry.getApplyDCs();
			// Entries with no apply data containers are skipped, so the result can be shorter than
			// the entry list, or empty when the entries are null.
			if(applyDCs == null || applyDCs.size() == 0){
				continue;
			}
			JFilterCtrlInfo info = this.getJFilterCtrlInfo(entry, fc.getSpi(), provider);
			results.add(info);
		}
		
		return results;
	}
	//Get JFilterCtrlInfo instances.
	public JFilterCtrlInfo getJFilterCtrlInfo(
			FilterEntry entry, SpecFormulaInfo spi, AccessDenyListProvider provider){
		List pairs = this.getPairsByFCEntry(entry);
		String mappingName = entry.getRuntimeColumnName();
		JFilterCtrlInfo info = null;
		List accessDenyColumnNames = new ArrayList();
		boolean isAccessDenied = FilterCtrlTool.checkAccessDenyColumns(
				provider, entry, accessDenyColumnNames);
		// Only the first access-denied column name is passed on; when none is found an empty array
		// is used.
		String[] accessDeniedColNames = accessDenyColumnNames.size() > 0 ?
										new String[]{(String)accessDenyColumnNames.get(0)} :
										new String[0];
		//build a JFilterCtrlInfo
		info = createInfo(pairs, mappingName, spi, isAccessDenied, accessDeniedColNames);
		// Here the allowed qualified name is just this entry's BL column name, upper-cased.
		info.setAllowqualifyName(new String[]{entry.getBLColumnName().toUpperCase()});
		
		return info;
	}
	public JFilterCtrlInfo getEmptyJFilterCtrlInfo(
			FilterEntry entry, SpecFormulaInfo spi, AccessDenyListProvider provider){
		List pairs = this.getPairsByFCEntry(entry);
		String mappingName = entry.getRuntimeColumnName();
		JFilterCtrlInfo info = null;
		List accessDenyColumnNames = new ArrayList();
		boolean isAccessDenied = FilterCtrlTool.checkAccessDenyColumns(
				provider, entry, accessDenyColumnNames);
		String[] accessDeniedColNames = accessDenyColumnNames.size() > 0 ?
										new String[]{(String)accessDenyColumnNames.get(0)} :
								        new String[0];
		//build a JFilterCtrlInfo
		info = createInfo(pairs, mappingName, spi, isAccessDenied, accessDeniedColNames);
		//collect the distinct upper-case qualified names of all entries in the pairs
		List totalNames = new ArrayList();
		// Unlike getJFilterCtrlInfo, every entry of every matching pair contributes its
		// upper-cased BL column name, once each, in first-seen order; e.g. pairs {A.a, B.b} and
		// {A.a, C.c} give three names.
		for(Iterator its = pairs.iterator();its.hasNext();){
			DCKeyEntryPair p = (DCKeyEntryPair)its.next();
			List ets = p.getEntries();
			for(Iterator iits = ets.iterator();iits.hasNext();){
				FilterEntry e = (FilterEntry)iits.next();
				String name = e.getBLColumnName().toUpperCase();
				if(!totalNames.contains(name)){
					totalNames.add(name);
				}
			}
		}
		info.setAllowqualifyName((String[])totalNames.toArray(new String[totalNames.size()]));
		return info;
	}	
	//Build JFilterCtrlInfo by stated parameters.
	private JFilterCtrlInfo createInfo(List pairs, String mappingName, 
										SpecFormulaInfo spi, boolean isAccessDenied, 
										String[] accessDeniedColNames){
		JDataChannel channel = null;
		List channels = new ArrayList();
		
		// One channel is fetched per pair, in pair order, so the channel array lines up with the
		// pairs; pairs with equal DC key sets get the same cached channel.
		int total = pairs == null ? 0 : pairs.size();
		for(int i=0;i<total;i++){
			channel = getJDataChannel((DCKeyEntryPair)pairs.get(i));
			channels.add(channel);
		}
		
		JFilterCtrlInfo info = null;
		try {
			info = new JFilterCtrlInfo(
					(JDataChannel[])channels.toArray(new JDataChannel[channels.size()]), 
					 accessDeniedColNames, 
					 new SpecFormulaInfo[]{spi}, 
					 isAccessDenied);

		} catch (DSException e) {
		    // The DSException is wrapped in WRException, which needs no throws clause on this
		    // method.
		    throw new WRException(458753,e);
		}
						
		return info;
	}
	public JDataChannel getJDataChannel(DCKeyEntryPair pair){
		return this.dataChannelManager.getJDataChannel(pair);
	}
	
	public void destroy(){
		if(pairs !=null){
			pairs.clear();
			pairs = null;
		}
		if(this.dataChannelManager !=null){
			dataChannelManager.destroy();
			dataChannelManager = null;
		}
	}
	
	/**
	 * Returns the first pair whose DC key list contains the key, or null when none does or no
	 * pairs are set.
	 */
	public DCKeyEntryPair getPairByDCKey(ComponentKey key){
		int total = this.pairs == null ? 0 : this.pairs.size();
		for(int i=0;i<total;i++){
			DCKeyEntryPair pair = (DCKeyEntryPair)this.pairs.get(i);
			if(pair.containsDCKey(key)){
				return pair;
			}
		}
		return null;
	}
}

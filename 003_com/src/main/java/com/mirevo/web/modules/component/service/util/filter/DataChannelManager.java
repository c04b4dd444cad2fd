/*
 * Creates data channels through the engine's data service and caches one JDataChannel per set of
 * data-container keys. Each request for a pair looks up the cached channel or creates it. It then
 * reconfigures the channel from the engine's current container info and the pair's entries: browse
 * filters, query ids, on-screen filter, columns and qualify names. destroy hands every cached
 * channel back to the data service and drops the cache.
 */
package com.mirevo.web.modules.component.service.util.filter;

import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.util.ComponentKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.JDataChannel;
import jet.dataservice.api.JDataService;
import jet.rptservice.api.DataContainerDataInfo;

/**
 * Used to manage the creation of data channels. 
 */
public class DataChannelManager {
	//A Map instance. 
	//Key  -- Reference object for DCKeyEntryPair instance.
	//Value -- JDataChannel instance.
	private Map channels = null;
	private JDataService dataService = null;
	//filter control engine instance.
	private FilterCtrlEngine engine = null;
	
	public DataChannelManager(FilterCtrlEngine engine){
		channels = new HashMap();
		this.engine = engine;
		dataService = engine.getDataService();
	}
	public JDataChannel getJDataChannel(DCKeyEntryPair pair){
		JDataChannel channel = null;
		List pairDCKeys = pair.getDcKeys();
		//create a new key to get data channel.
		DataChannelKey dcKey = new DataChannelKey(pairDCKeys);
		// The cache key wraps the pair's DC key list; a channel is created only on the first
		// request for an equal key and reused afterwards.
		channel = (JDataChannel)channels.get(dcKey);
		if(channel == null){
			channel = createChannel(pair);
			channels.put(dcKey, channel);
		}
		
		//Reset the Dhtml Filters Expression.
		ComponentKey key = null;
		int total = pairDCKeys.size();
		IExpression[] browseFilters = new IExpression[total];
		int[] componentQueryIds = new int[total];
		// Filters and query ids are read per DC key in list order, so index i of both arrays
		// refers to the pair's i-th container.
		for(int i=0;i<total;i++){
			key = (ComponentKey)pairDCKeys.get(i);
			DataContainerDataInfo dcif = engine.getDataContainerInfo(key);
			browseFilters[i] = dcif.getBrowseFilter();
			componentQueryIds[i] = dcif.getComponentQueryId();
		}
		// A cached channel is shared, so these settings replace whatever an earlier request for an
		// equal key set.
		channel.setDhtmlFilters(browseFilters);
		channel.setComponetQueryIds(componentQueryIds);
		
		//Build runtime create filter expression.
		channel.setOnScreenFlt(FilterCtrlTool.buildIExpression(pair, false));
		//Set columns for selecting.
		List columnNames = pair.getPairMappingNames();
		// Column names and qualify names are both built from the pair's entries in the same order,
		// so position i describes the same entry in each array.
		channel.setColumns((String[])columnNames.toArray(new String[columnNames.size()]));
		//Set qualify names for displaying.
		List quanlifyNames = pair.getPairQualifiedNames();
		channel.setQualifyNames((String[])quanlifyNames.toArray(new String[quanlifyNames.size()]));
		return channel;
	}
	//Create a JDataChannel instance.
	private JDataChannel createChannel(DCKeyEntryPair pair){		
		return dataService.createDataChannel();
	}
	
	//DataChannelKey instance.
	static class DataChannelKey{
		//List<DCKey> instance.
		private List dcKeys = null;
		/**
		 * A null or empty list is rejected; the list is kept by reference, not copied.
		 */
		public DataChannelKey(List dcKeys){
			if(dcKeys == null || dcKeys.size() == 0){
				throw new RuntimeException("Illegal constructor argumens.");
			}
			this.dcKeys = dcKeys;
		}
		/**
		 * Equality ignores order: the lengths must match and each key of the other list must be in
		 * this one, so [A, B] equals [B, A].
		 */
		public boolean equals(Object obj){
			if(!(obj instanceof DataChannelKey)){
				return false;
			}
			DataChannelKey compKey = (DataChannelKey)obj;
			if(compKey.length() != this.length()){
				return false;
			}
			List dcs = compKey.getDCKeys();
			ComponentKey key = null;
			for(int i=0,j=this.length();i<j;i++){
				key = (ComponentKey)dcs.get(i);
				if(!this.dcKeys.contains(key)){
					return false;
				}
			}
			return true;
		}
		public int hashCode(){
			return dcKeys.hashCode();
		}
		public List getDCKeys(){
			return dcKeys;
		}
		public int length(){
			return dcKeys.size();
		}
	}
	
	/**
	 * Each cached channel is passed to the data service's destroy before the map is cleared and
	 * set to null.
	 */
	public void destroy(){
		JDataChannel channel = null;
		for(Iterator its = channels.keySet().iterator();its.hasNext();){
			DataChannelKey dcKey = (DataChannelKey)its.next();
			channel = (JDataChannel)channels.get(dcKey);
			dataService.destroy(channel);
		}
		channels.clear();
		channels = null;
	}
}

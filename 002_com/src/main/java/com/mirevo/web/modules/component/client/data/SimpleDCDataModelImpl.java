/*
 * Holds the detail records of a simple data container and their column metadata, acting as both
 * the data model and a data fragment.
 */
package com.mirevo.web.modules.component.client.data;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.SimpleDCDataModel;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;

public class SimpleDCDataModelImpl implements SimpleDCDataModel, DataFragment
{
	private List detailRecords;

	
	public List getDetailRecords()
	{
		return this.detailRecords;
	}
	
	public void setDeailRecords(List detailRecords)
	{
		this.detailRecords = detailRecords;
	}
	
	public void addDetailRecord(WRecord record)
	{
		// The list is created on the first add, so records can be appended without calling the
		// setter; after setDeailRecords the record goes into the caller's list.
		if (this.detailRecords == null)
			this.detailRecords = new ArrayList();
		
		this.detailRecords.add(record);
	}
	
	private List detailMetas;

	public List getDetailMetas() {
         return detailMetas;
     }

     public void setDetailMetas(List detailMetas) {
         this.detailMetas = detailMetas;
     }

     public void addDetailMeta(WMetaData detailMetaData) {
         // Same lazy creation as addDetailRecord, applied to the metadata list.
         if (this.detailMetas == null) {
             this.detailMetas = new ArrayList();
         }
         this.detailMetas.add(detailMetaData);
     }
     
}

/*
 * Hands the report converter a view of one tabular layout: the tabular structure, cell map and
 * page settings fixed at construction, plus two per-cell maps of file names and title labels that
 * start empty and fill as the converter calls the put methods. Getters return these live maps, so
 * entries put later show in maps fetched earlier; the resource store is always null.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.resstore.ResourceStore;

import java.util.HashMap;
import java.util.Map;

import jet.convertrpt.exportview.ExportViewInfoProvider;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.PageInfo;
import jet.reportLogic.objectInfo.TabularInfo;

public class ExportViewInfoProviderImpl implements ExportViewInfoProvider {
	private TabularInfo tabularInfo;
	private Map lcInAllTabularCell;
	private PageInfo pageInfo;
	private Map lcFileNames;
	private Map lcTitleLabels;
	
	public ExportViewInfoProviderImpl(TabularInfo tabularInfo, Map lcInAllTabularCell, PageInfo pageInfo) {
		this.tabularInfo = tabularInfo;
		this.lcInAllTabularCell = lcInAllTabularCell;
		this.pageInfo = pageInfo;
		lcFileNames = new HashMap();
		lcTitleLabels = new HashMap();
	}
	
	@Override
	public TabularInfo getTabularStructureInfo() {
		return tabularInfo;
	}

	@Override
	public Map getLCInAllTabularCell() {
		return lcInAllTabularCell;
	}

	@Override
	public ResourceStore getResourceStoreInst(){
		return null;
	}
	
	@Override
	public PageInfo getPageSettings() {
		return pageInfo;
	}

	@Override
	public Map getAllLCFileNameInCells() {
		return lcFileNames;
	}

	@Override
	public void putLCFileNameInCell(String cell, String fileName) {
		lcFileNames.put(cell, fileName);
	}

	@Override
	public Map getAllLCTitleLabelInCells() {
		return lcTitleLabels;
	}

	@Override
	public void putLCTitleInfo(String cell, DisplayFieldInfo displayFieldInfo) {
		lcTitleLabels.put(cell, displayFieldInfo);
	}

}

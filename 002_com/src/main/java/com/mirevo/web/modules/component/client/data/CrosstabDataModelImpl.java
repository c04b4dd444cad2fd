package com.mirevo.web.modules.component.client.data;

import java.util.List;
import java.util.Map;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.CrosstabInfo;

/**
 * Holder for a crosstab result. Only the counts, header items, metadata, aggregate rows,
 * depth2Pattern and the finished and null flags carry data. Every other interface method here
 * always returns null, so callers must handle null crosstab info, detail indexes, buffer data,
 * cursor, first-level indexes and formulas.
 */
public class CrosstabDataModelImpl implements CrosstabDataModel {

    private Map aggMetadatas;
    private List aggRows;
    /**
	 * @param aggMetadatas The aggMetadatas to set.
	 */
	public void setAggMetadatas(Map aggMetadatas) {
		this.aggMetadatas = aggMetadatas;
	}
    public Map getAggMetadatas() {
        return aggMetadatas;
    }
	/**
	 * @param aggRows The aggRows to set.
	 */
	public void setAggRows(List aggRows) {
		this.aggRows = aggRows;
	}
    public List getAggRows() {
        return aggRows;
    }
    public CrosstabInfo getCrosstabInfo() {
        return null;
    }
    public int[] getDetailRecordsIndex(int ri) {
        return null;
    }
    /**
     * colCount and rowCount are stored as given. They are not checked against the header item
     * lists or aggRows.
     */
    public int getColCount() {
    	return this.colCount;
    }
    /**
	 * @param colCount The colCount to set.
	 */
	public void setColCount(int colCount) {
		this.colCount = colCount;
	}
	public List getColHeaderItems() {
		return this.colHeaderItems;
	}
	/**
	 * @param colHeaderItems The colHeaderItems to set.
	 */
	public void setColHeaderItems(List colHeaderItems) {
		this.colHeaderItems = colHeaderItems;
	}
	/**
	 * @param colMetadatas The colMetadatas to set.
	 */
	public void setColMetadatas(List colMetadatas) {
		this.colMetadatas = colMetadatas;
	}
    public List getColMetadatas() {
        return this.colMetadatas;
    }
	/**
	 * @param rowCount The rowCount to set.
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
    public int getRowCount() {
        return this.rowCount;
    }
    
	/**
	 * @param rowHeaderItems The rowHeaderItems to set.
	 */
	public void setRowHeaderItems(List rowHeaderItems) {
		this.rowHeaderItems = rowHeaderItems;
	}
    public List getRowHeaderItems() {
        return this.rowHeaderItems;
    }
	/**
	 * @param rowMetadatas The rowMetadatas to set.
	 */
	public void setRowMetadatas(List rowMetadatas) {
		this.rowMetadatas = rowMetadatas;
	}
    public List getRowMetadatas() {
        return this.rowMetadatas;
    }
    public JDbBufferData getValueList(String index, boolean byRes){
    	return null;
    }
    public JDbBufferCursor getBufferCursor(){
    	return null;
    }
    public List getColFirstLevelIndex(){
    	return null;
    }
    public List getRowFirstLevelIndex(){
    	return null;
    }
	/**
	 * @param finished The finished to set.
	 */
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
    public boolean isFinished() {
        return this.finished;
    }
	/**
	 * @param isNull The isNull to set.
	 */
	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}
    public boolean isNull() {
        return this.isNull;
    }
    
	/**
	 * @param depth2Pattern The depth2Pattern to set.
	 */
	public void setDepth2Pattern(Map depth2Pattern) {
		this.depth2Pattern = depth2Pattern;
	}
    public Map getDepth2Pattern() {
        return this.depth2Pattern;
    }
    public List getFormulas(){
    	return null;
    }
    /**
     * Returns null for every range, so no slice model is ever produced from this class.
     */
    public CrosstabDataModel getSliceDataModel(int rowStart, int rowEnd, int colStart, int colEnd){
    	return null;
    }
    
    private int colCount;
    private List colHeaderItems;
    private List colMetadatas;
    private int rowCount;
    private List rowHeaderItems;
    private List rowMetadatas;
    private boolean finished;
    private boolean isNull;
    private Map depth2Pattern;
    
}

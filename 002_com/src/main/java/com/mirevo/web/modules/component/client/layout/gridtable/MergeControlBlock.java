/*
 * Tracks merge ranges for a fixed number of rows. Each row keeps a map of column ranges keyed by
 * "start-end", the range most recently put and a cell slot. All arrays are sized once in the
 * constructor.
 */
package com.mirevo.web.modules.component.client.layout.gridtable;

import com.mirevo.web.beans.report.table.Pair;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class MergeControlBlock {
	private int length;
	
	private Pair[] conds;
	
	private GridTableCell[] cells;
	
	private Map[] pairs;
	
	public MergeControlBlock(int length) {
		this.length = length;
		
		conds = new Pair[length];
		
		cells = new GridTableCell[length];
		
		pairs = new Map[length];
		
		for(int i = 0; i < length; i++)
			pairs[i] = new Hashtable();
	}
	
	/**
	 * Scans the row's ranges for one whose half-open span holds the column. For ranges 0-2 and
	 * 2-5, column 2 matches 2-5. If ranges overlap, the Hashtable's iteration order decides which
	 * one wins. A row index outside 0 to length-1 throws.
	 */
	public Pair getCond(int rowIndex, int colIndex) {
		Map pa = pairs[rowIndex];
		Iterator it = pa.keySet().iterator();
		while(it.hasNext()) {
			Pair cond = (Pair)pa.get((String)it.next());
			if(cond.getS() <= colIndex && colIndex < cond.getE())
				return cond;
		}
		return null;
	}
	
	/**
	 * A range with the same start and end replaces the earlier entry in the map. conds keeps only
	 * the latest range put for the row.
	 */
	public void putCond(int rowIndex, Pair cond) {
		pairs[rowIndex].put(cond.getS() + "-" + cond.getE(), cond);
		conds[rowIndex] = cond;
	}
	
	public int getLength() {
		return length;
	}

	/**
	 * Changing length does not resize the arrays created by the constructor.
	 */
	public void setLength(int length) {
		this.length = length;
	}

	public Pair[] getConds() {
		return conds;
	}

	public void setConds(Pair[] conds) {
		this.conds = conds;
	}

	public GridTableCell[] getCells() {
		return cells;
	}

	public void setCells(GridTableCell[] cells) {
		this.cells = cells;
	}

	public Map[] getPairs() {
		return pairs;
	}

	public void setPairs(Map[] pairs) {
		this.pairs = pairs;
	}
}

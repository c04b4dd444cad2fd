/*
 * Holds the measured, explicit and actual sizes of one grid row or column, with visible, autofit
 * and wordwrap flags; getExplicitOrMeasuredSize picks the size that layout uses.
 */
package com.mirevo.web.modules.component.client.layout.grid;

import java.util.Vector;

import jet.util.IntKeyHashtable;

public class SizeInfo implements Cloneable {

	//-2147483638 marks a size that has not been set
	public int measure = -2147483638;

	public int explicit = -2147483638;

	public int actual = -2147483638;

	public boolean actualSetted = false;

	public boolean autofit = false;

	public boolean wordwrap = false;

	private IntKeyHashtable elementAutofit = new IntKeyHashtable();

	public boolean visible = true;

	public SizeInfo(){
	}

	/**
	 * Records a spanning item's autofit flag per row index; a repeated index replaces the earlier
	 * value.
	 */
	public void putElementAutofit(int rowIndex, boolean autofit){
		elementAutofit.put(rowIndex, autofit);
	}

	public boolean isElementAutofit(){
		Vector elements = elementAutofit.elements();
		boolean result = false;
		for(java.util.Iterator it = elements.iterator(); it.hasNext();){
			boolean element = (Boolean) it.next();
			result = result || element;
		}
		return result;
	}

	/**
	 * Example: measure 30 and explicit 20 give 20 when not autofit and 30 when autofit.
	 */
	public int getExplicitOrMeasuredSize(){
		if (!autofit){
			return explicit != -2147483638 ? explicit : measure;
		} else{
			return Math.max(measure, explicit);
		}
	}

	public Object copy(){
		try{
			return clone();
		} catch(CloneNotSupportedException e){
			return null;
		}
	}

}

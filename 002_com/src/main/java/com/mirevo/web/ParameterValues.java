package com.mirevo.web;

/**
 * This interface defines all the parameters values that are used in Wizard Web.
 * 
 */
public interface ParameterValues
{
	// Undo,Redo special params
	public static final int UNDO = 0;
	/**
	 * Undo and redo codes.
	 */
	public static final int REDO = 1;
	public static final int REFRESH = 2;
	
//	 Table component
	public static final int TABLE = 1;
	 /**
	  * The int groups overlap: TABLE equals REDO (1) and GROUP equals REFRESH (2). A bare int does
	  * not tell which group it belongs to.
	  */
	 public static final int GROUP = 2;
	 public static final int CROSSTAB = 3;
	 public static final int CHART = 4;
	 /**
	  * Sort codes are "asc", "dsc" and "ori", not full words.
	  */
	 public static final String ASCENDING = "asc";
	 public static final String DESCENDING = "dsc";
	 public static final String NOSORT = "ori";
	 //params for column header MENU
	 public static final int DIRECTION_UPSIDE = 1;
	 /**
	  * Column header menu directions are 1 and 2.
	  */
	 public static final int DIRECTION_UNDERSIDE = 2;
}

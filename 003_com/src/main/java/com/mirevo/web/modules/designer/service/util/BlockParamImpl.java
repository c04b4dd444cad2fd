/*
 * Holds the parameters for fetching one block of layout data: the data window and view sizes, the
 * focus coordinates, the starting row and column with their counts, a first-fetch flag and a
 * fit-layout option. Setting the first-fetch flag to true resets the row and column range to -1
 * and clears the focus, so a caller must set that flag before filling in the range.
 */
package com.mirevo.web.modules.designer.service.util;

import jet.va.layout.BlockParam;
import jet.va.layout.FocusCoordinates;

public class BlockParamImpl implements BlockParam
{
	private int[] dataWindowSize;
	private int[] dataViewSize;
	private FocusCoordinates focusCoordinates;
	private int startRowNumber;
	private int rowNumbers;
	private int startColNumber;
	private int colNumbers;
	private boolean isFirstGetBlock;
	private short fitLayoutOption;
	
	public BlockParamImpl()
	{
		this(true);
	}
	
	/**
	 * The fit-layout option starts at 0, and the flag goes through its setter so that first set to
	 * true also applies the range reset.
	 */
	public BlockParamImpl(boolean first)
	{
		super();
		fitLayoutOption = 0;
		setIsFirstGetBlock(first);
	}
	
	public int[] getDataWindowSize()
	{
		return dataWindowSize;
	}
	
	public void setDataWindowSize(int[] dataWindowSize)
	{
		this.dataWindowSize = dataWindowSize;
	}
	
	public FocusCoordinates getFocusCoordinates()
	{
		return focusCoordinates;
	}
	
	public void setFocusCoordinates(FocusCoordinates focusCoordinates)
	{
		this.focusCoordinates = focusCoordinates;
	}
	
	public int getRowNumbers()
	{
		return rowNumbers;
	}
	
	public void setRowNumbers(int rowNumbers)
	{
		this.rowNumbers = rowNumbers;
	}
	
	public int getStartColNumber()
	{
		return startColNumber;
	}
	
	public void setStartColNumber(int startColNumber)
	{
		this.startColNumber = startColNumber;
	}
	
	public int getStartRowNumber()
	{
		return startRowNumber;
	}
	
	public void setStartRowNumber(int startRowNumber)
	{
		this.startRowNumber = startRowNumber;
	}
	
	public int getcolNumbers()
	{
		return colNumbers;
	}
	
	public void setColNumbers(int colNumbers)
	{
		this.colNumbers = colNumbers;
	}
	
	public boolean isFirstGetBlock()
	{
		return isFirstGetBlock;
	}
	
	/**
	 * Setting true overwrites any values set earlier: all four range fields become -1 and the
	 * focus becomes null. Setting false leaves them as they are.
	 */
	public void setIsFirstGetBlock(boolean isFirstGetBlock)
	{
		this.isFirstGetBlock = isFirstGetBlock;

        if (isFirstGetBlock)
        {
            startRowNumber = -1;
            rowNumbers = -1;
            startColNumber = -1;
            colNumbers = -1;
            focusCoordinates = null;
        }
	}

	public int[] getDataViewSize()
	{
		return dataViewSize;
	}

	public void setDataViewSize(int[] dataViewSize)
	{
		this.dataViewSize = dataViewSize;
	}
	
	public short getFitLayoutOption()
	{
		return fitLayoutOption;
	}
	
	public void setFitLayoutOption(short fitLayoutOption)
	{
		this.fitLayoutOption = fitLayoutOption;
	}
}

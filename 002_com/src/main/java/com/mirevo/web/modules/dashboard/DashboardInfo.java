/*
 * A plain mutable holder for a dashboard's path and name, a list of lcs, the current LCInfo and a
 * user name. DashboardListener receives one in startAction and endAction.
 */
package com.mirevo.web.modules.dashboard;

import java.util.List;

public class DashboardInfo
{
    private String dshPath = null;
    private String dshName = null;
	/**
	 * Raw List, so no element type is enforced; getLCs returns the very list that was set.
	 */
	private List lcs = null;
    private LCInfo currentLC = null;
    private String userName = null;

// Constructors ==================================================

    public DashboardInfo() {}

    /**
     * Stores every argument as given, including the caller's list object, with no null checks.
     */
    public DashboardInfo(String dshPath, String dshName, List lcs,
                         LCInfo currentLC, String userName)
    {
        this.dshPath = dshPath;
        this.dshName = dshName;
		this.lcs = lcs;
        this.currentLC = currentLC;
        this.userName = userName;
    }

// Getters and setters ==================================================

    public String getDshPath()
    {
        return dshPath;
    }

    public void setDshPath(String dshPath)
    {
        this.dshPath = dshPath;
    }

    public String getDshName()
    {
        return dshName;
    }

    public void setDshName(String dshName)
    {
        this.dshName = dshName;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public LCInfo getCurrentLC()
    {
        return currentLC;
    }

    public void setCurrentLC(LCInfo currentLC)
    {
        this.currentLC = currentLC;
    }

	public List getLCs()
	{
		return lcs;
	}

	public void setLCs(List lcs)
	{
		this.lcs = lcs;
	}
}

/*
 * Read-only view of one report sheet: its name, status and parameter infos, plus a data container
 * found by instName.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

import java.util.Collection;

/**
 * A sheet of a report set: its name, status, parameters and data containers.
 */
public interface SheetInfo extends ResultObject {
	public String getSheetName();

	public int getStatus();

	public Collection getParameterInfos();

	public DContainerInfo getDataContainerInfo(String instName);
}

/*
 * Describes a sheet's data container to the client, adding its instance name and data resource to
 * its scope.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.create.Scope;

/**
 * A data container of a sheet: its instance name, its data source scope and the data resource it
 * uses.
 */
public interface DContainerInfo extends Scope, ResultObject {
	public String getInstName();

	public JNode getUsedDataResource();
}

/*
 * Answers the container's records and their column meta data as two lists.
 */
package jet.dataservice.api.adapter;

import java.util.List;

/**
 * The records of a multi-view container with their column meta data.
 */
public interface MVContainerDataModel {
	public List getData();

	public List getMetaData();
}

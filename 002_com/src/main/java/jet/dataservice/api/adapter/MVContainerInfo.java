/*
 * Answers only the list of column meta data for the container.
 */
package jet.dataservice.api.adapter;

import java.util.List;

/**
 * The column meta data of a multi-view container.
 */
public interface MVContainerInfo {
	public List getMetaData();
}

/*
 * Answers the detail meta data and the detail records as lists.
 */
package jet.dataservice.api.adapter;

import java.util.List;

/**
 * The records of a simple data container.
 */
public interface SimpleDCDataModel {

	public List getDetailMetas();

	public List getDetailRecords();
}

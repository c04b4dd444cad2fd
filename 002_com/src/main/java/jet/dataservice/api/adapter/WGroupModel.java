/*
 * Describes one group level and links to another through getNext, forming a chain of levels. Each
 * level gives its group meta data, its detail meta data, and the lowest level whose detail appears
 * in the header and in the footer.
 */
package jet.dataservice.api.adapter;

import java.util.List;
import java.util.Properties;

/**
 * A group level of a table: its meta data and which detail it shows in header and footer.
 */
public interface WGroupModel {

	public boolean existedDetailInfoInFooter();

	public boolean existedDetailInfoInHeader();

	public Properties getAttributes();

	public List getDetailMetaDatas();

	public int getGroupLevel();

	public int getGroupLowestLevelInFooter();

	public int getGroupLowestLevelInHeader();

	public WMetaData getGroupMetaData();

	public List getGroupMetaDatas();

	public WGroupModel getNext();
}

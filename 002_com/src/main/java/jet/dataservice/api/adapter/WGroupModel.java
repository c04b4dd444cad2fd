package jet.dataservice.api.adapter;

import java.util.List;
import java.util.Properties;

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

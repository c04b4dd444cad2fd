package jet.dataservice.api.adapter;

import java.util.Properties;

public interface AdapterInfo {

	public String getAdapterType();

	public Object getDataContainerInfo();

	public Properties getProperties();

	public String getProperty(String key);
}

/*
 * Carries an adapter's type name and its settings as Properties, readable whole or by key, plus an
 * untyped data container info.
 */
package jet.dataservice.api.adapter;

import java.util.Properties;

/**
 * Tells the data service which adapter makes a component's data, and with which settings.
 */
public interface AdapterInfo {

	public String getAdapterType();

	public Object getDataContainerInfo();

	public Properties getProperties();

	public String getProperty(String key);
}

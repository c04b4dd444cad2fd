package com.mirevo.web.beans;

import java.util.Properties;

import jet.dataservice.api.adapter.AdapterInfo;

/**
 * This class implements the interface {@code AdapterInfo} which provides a simple way to specify
 * filters on a data source, such as an SQL query string, a Business View synonym, etc.
 *
 * @see jet.dataservice.api.adapter.AdapterInfo
 */
public final class AdapterInfoImpl implements AdapterInfo {

  private String adapterType;
  private Object dataContainerInfo;
  private Properties properties;

  /**
   * This serial version UID is used by the Serialization runtime to load the class.
   */
  private static final long serialVersionUID = -3987720810489276367L;

  /**
   * Creates an {@code AdapterInfoImpl} object with the specified adapter type.
   *
   * @param adapterType the adapter type.
   */
  public AdapterInfoImpl(String adapterType) {
    // The property table is created here and never replaced, so getProperty and setProperty never
    // see null.
    this.adapterType = adapterType;
    this.properties = new Properties();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getAdapterType() {
    return adapterType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Properties getProperties() {
    // Returns the backing table itself, so changes through it are seen by getProperty.
    return this.properties;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getProperty(String key) {
    return this.properties.getProperty(key);
  }

  /**
   * Sets a property of this adapter information.
   *
   * @param key the property key.
   * @param value the property value.
   */
  public void setProperty(String key, String value) {
    // Properties extends Hashtable, so a null key or value throws NullPointerException.
    this.properties.setProperty(key, value);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getDataContainerInfo() {
    return dataContainerInfo;
  }

  /**
   * Sets the data container information.
   *
   * @param dataContainerInfo the data container information.
   */
  public void setDataContainerInfo(Object dataContainerInfo) {
    this.dataContainerInfo = dataContainerInfo;
  }

  /**
   * Finalizes the object by releasing its reference to the properties.
   *
   * @throws Throwable if finalizing this object failed.
   */
  @Override
  protected void finalize() throws Throwable {
    // Drops only this object's reference; the table shared through getProperties stays intact
    // for any holder of that reference.
    this.properties = null;
    super.finalize();
  }
}

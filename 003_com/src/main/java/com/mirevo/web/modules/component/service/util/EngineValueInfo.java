package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;

import java.util.ArrayList;
import java.util.List;

import jet.rptservice.api.ActionWithValueInfo;
import jet.util.DbValueComparer;

public class EngineValueInfo implements ActionWithValueInfo {
  private String objectName;
  private List   availableValues;

  public EngineValueInfo(String objectName) {
    this.objectName = objectName;
    availableValues = new ArrayList<>();
  }

  public List getAvailableValues() {
    return availableValues;
  }

  public String getObjectName() {
    return objectName;
  }
  
  /**
   * Stores the given list itself; later adds act on that list.
   */
  public void setAvailableValues(List availableValues) {
    this.availableValues = availableValues;
  }
  
  /** Adds the Jet DbValueComparer's as available values
   * @param value DbValueComparer */
  public void addDbValueComparer(DbValueComparer value) {
    // Rejects null with code 524308, so this method never adds a null entry.
    if (value == null) throw new WRException(524308, "value");
    availableValues.add(value);
  }
  
  protected void finalize() throws Throwable {
    availableValues = null;
    super.finalize();
  }
}

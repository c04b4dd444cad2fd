package com.mirevo.web.modules.component.service.util;

import java.util.List;

import jet.rptservice.api.IBusinessActionValueInfo;

public class EngineDrillValueInfo implements IBusinessActionValueInfo {
  private String objectName;
  private List   valueList;

  public EngineDrillValueInfo(String objectName) {
    this.objectName = objectName;
  }

  public String getObjectName() {
    return objectName;
  }
  
  /**
   * Stores the given list itself, not a copy; finalize later drops the reference to it.
   */
  public void setValueList(List valueList) {
    this.valueList = valueList;
  }
  
  public List getValueList() {
    return valueList;
  }
  
  protected void finalize() throws Throwable {
    valueList = null;
    super.finalize();
  }
}

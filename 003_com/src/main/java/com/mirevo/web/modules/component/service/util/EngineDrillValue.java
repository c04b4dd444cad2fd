/*
 * Pairs a name and mapping name, fixed at construction, with a value filled in later through
 * setValue; getValue returns null until that call.
 */
package com.mirevo.web.modules.component.service.util;

/**
 * One value of a drill: the business element it belongs to, its mapping name and the value.
 */
public class EngineDrillValue {
  private String name;
  private String mappingName;
  private Object value;

  public EngineDrillValue(String name, String mappingName) {
    this.name = name;
    this.mappingName = mappingName;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }
}

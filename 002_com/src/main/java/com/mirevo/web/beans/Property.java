/*
 * Describes one property of a component: the component it belongs to, its type and name, and its
 * value read through typed accessors or set as an Object. It also carries flags for disabled and
 * checked state, parent and child links, render and OLE-control kinds, an enumeration set of
 * allowed values, and "change by other" info held both as a current entry and as a list. It
 * extends ResultObject, and PropertiesDef and PrinterPropsDef call toJSONObject on its instances
 * when they serialize.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

import java.awt.Color;
import java.util.Collection;
import java.util.List;

public abstract interface Property
extends ResultObject
{
  public static final int TRANSPARENT = 0;

  public abstract String getComponentName();

  public abstract String getComponentType();

  public abstract int getType();

  public abstract String getName();

  public abstract String getStringValue();

  public abstract Object getValue();

  public abstract boolean booleanValue();

  public abstract int intValue();

  public abstract double doubleValue();

  public abstract String stringValue();

  public abstract Color colorValue();

  public abstract void setValue(Object value);

  public abstract boolean isDisabled();

  public abstract String disabledFlag();

  public abstract boolean canChangeByOther();

  public abstract boolean isChangedByOther();

  public abstract int getOtherType();

  public abstract String checkedFlag();

  public abstract boolean isParentProperty();

  public abstract String getParent();

  public abstract boolean isChildProperty();

  public abstract String getChild();

  public abstract boolean isRenderProperty();

  public abstract boolean isOLEControlProperty();

  public abstract Collection getEnumerationSet();

  public abstract Property cloneIt();

  /**
   * The current entry and the list are set through separate methods, and this interface does not
   * require the current entry to be in the list.
   */
  public abstract ChangeByOtherInfo getCurrentChangeByOtherInfo();

  public abstract void setCurrentChangeByOtherInfo(ChangeByOtherInfo changeByOtherInfo);

  public abstract List getChangeByOtherInfos();

  public abstract void setChangeByOtherInfos(List changeByOtherInfos);
}

/*
 * Declares the contract of an engine that serves one structured report. It is set up through init
 * with a parameter map, runs actions addressed by a sheet ID and an action ID, and looks up
 * components by name and tab name. It returns chart, crosstab, table, column value, map and data
 * component models built for a given AdapterInfo. It also exposes parameter access, undo and redo
 * queries, and the underlying StructureJetEngine and JDataService, and it adds the Manageable,
 * Discardable and Referable contracts.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Manageable;
import com.mirevo.web.util.Referable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.GMapDataModel;
import jet.dataservice.api.adapter.SimpleDCDataModel;
import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.rptservice.structurengine.api.StructureJetEngine;

public interface StructuredEngine extends Manageable, Discardable, Referable {
  ParameterEngine getParameterEngine();

  void init(Map param) throws WRException;

  WebReport getWebReport();

  ReportInfoImpl getReportInfo() throws WRException;

  String getCurrentReportSheet();

  int getMemoryVersion();

  ActionResult doAction(ID sheetId, ID actionId, ActionParameter param);

  WebRptObject getComponent(String name, String tabName) throws WRException;

  /**
   * The properties argument is varargs, so callers may pass no Property at all, and the result is
   * a raw Collection whose element type the interface does not fix.
   */
  Collection getComponentProperties(String name, String tabName,
      Property... properties) throws WRException;

  ChartDataModel getChartData(String name, String tabName, AdapterInfo info)
      throws WRException;

  CrosstabDataModel getCrosstabData(String name, String tabName, AdapterInfo info)
      throws WRException;

  TableDataModel getTableData(String name, String tabName, AdapterInfo info)
      throws WRException;

  ValuesDataModel getColumnValues(String name, String tabName, AdapterInfo info) throws WRException;
  
  /**
   * Unlike the other data getters, this one names its first argument a chart name rather than the
   * component name, and its second a name rather than a tab name.
   */
  GMapDataModel getGMapDataModel(String chartName, String name, AdapterInfo info)
      throws WRException;
  
  SimpleDCDataModel getSimpleDCDataModel(String name, String startDCName, AdapterInfo info) throws WRException;

  List getFilterCtrlValues(String filterCtrlName);

  Collection getParameters(String paramName) throws WRException;

  Collection setParameter(String name, String value, String[] texts) throws WRException;

  Map getComponentExpressions(String name);

  void closeEngine();

  boolean canBckward(int statee);

  boolean canForward(int statee);

  boolean canUndo();

  boolean canRedo();

  StructureJetEngine getJetEngine();

  JDataService getDataService();
}

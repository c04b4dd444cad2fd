/*
 * Tracks the names of running actions and decides whether a new action must be held back behind
 * them. Action names are sorted into two static sets, data actions and fetch actions. Callers
 * register a name with putRunning, ask existedRunningSynAction before running, and remove the name
 * with removeRunning when done. A data action conflicts with any other running action from either
 * set, a fetch action conflicts only with running data actions, and a name in neither set never
 * conflicts. Every list access except clear is synchronized on the instance.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.service.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SynBlockActionQueue {
  /**
   * static fields
   */
  final static Set SYN_DATA_ACTION_SET = new HashSet();
  public final static String GET_CHART_DATA_ACTION = "GetChartDataAction";
  public final static String GET_CROSSTAB_DATA_ACTION = "GetCrosstabDataAction";
  public final static String GET_TABLE_DATA_ACTION = "GetTableDataAction";
  public final static String GET_CTGRIDVIEWER_DATA_ACTION = "GetCTGridViewerDataAction";
  public final static String GET_COLUMN_DATA_ACTION = "GetColumnValuesAction";
  public final static String GET_GMAP_DATA_ACTION = "GetNewMapModelAction";
  public final static String GET_FC_DATA_ACTION = "GetFCValueDataAction";
  /**
   * Left unassigned here and created in the static block, which runs during class initialization,
   * before any instance can use the set.
   */
  final static Set SYN_FETCH_DATA_ACTION_SET;

  public final static int SYN_DATA = 1;
  public final static int SYN_FETCH_DATA = 2;
  /**
   * Keeps insertion order and allows duplicates, so the same action name can be registered more
   * than once.
   */
  private List runningActions = new LinkedList();

  public synchronized void putRunning(String actionName) {
    runningActions.add(actionName);
  }

  /**
   * Removes only the first matching entry, so each putRunning needs its own removeRunning; it
   * returns false if the name was not registered.
   */
  public synchronized boolean removeRunning(String actionName) {
    return runningActions.remove(actionName);
  }

  private int actionType(String actionName) {
    if (SYN_DATA_ACTION_SET.contains(actionName)) {
      return SYN_DATA;
    }

    if (SYN_FETCH_DATA_ACTION_SET.contains(actionName)) {
      return SYN_FETCH_DATA;
    }

    // Names in neither set get -1, which existedRunningSynAction treats as never blocking and
    // never blocked.
    return -1;
  }

  public synchronized boolean existedRunningSynAction(String actionName) {
    int type = actionType(actionName);
    String a;
    Logger.logT("Running Queue : " + runningActions + ", current action : " + actionName);
    if (type == SYN_DATA) {
      for (Iterator itr = runningActions.iterator(); itr.hasNext();) {
        a = (String) itr.next();
        // Entries with the same name as the current action are skipped, so a running copy of the
        // same action does not block it.
        if (actionName.equals(a)) {
          continue;
        }

        // The loop reuses type, so if it ends without returning, type holds SYN_DATA or -1 and
        // never SYN_FETCH_DATA, and the fetch check below is not entered. For example, with
        // running [SortAction, GetTableDataAction], a current FilterAction returns true at
        // SortAction.
        type = actionType(a);

        if (type != -1) {
          return true;
        }
      }
    }
    
    // A fetch waits only for data actions. With running [GetTableDataAction], a current
    // GetChartDataAction gets false; with running [BindDataAction], it gets true.
    if (type == SYN_FETCH_DATA) {
        for (Iterator itr = runningActions.iterator(); itr.hasNext();) {
        	a = (String) itr.next();
        	if (actionType(a) == SYN_DATA)
        		return true;
        }
    }

    return false;
  }

  public void clear() {
    runningActions.clear();
    // The list is set to null, so any later call on this queue throws NullPointerException; clear
    // must be the last call.
    runningActions = null;
  }

  static {
    SYN_DATA_ACTION_SET.add("BindDataAction");
    SYN_DATA_ACTION_SET.add("FilterAction");
    SYN_DATA_ACTION_SET.add("GoToAction");
    SYN_DATA_ACTION_SET.add("GoUpAction");
    SYN_DATA_ACTION_SET.add("BrowserNavigatorAction");
    SYN_DATA_ACTION_SET.add("BrowserSimpleAction");
    SYN_DATA_ACTION_SET.add("SortAction");

    SYN_DATA_ACTION_SET.add("ChangeChartTypeAction");
    SYN_DATA_ACTION_SET.add("ChangeFilterCtrlColumnAction");
    SYN_DATA_ACTION_SET.add("ChangeTableCombinePropertiesAction");
    SYN_DATA_ACTION_SET.add("Chart2CrosstabAction");
    SYN_DATA_ACTION_SET.add("ClearFilterControlAction");
    SYN_DATA_ACTION_SET.add("ConditionFormatAction");
    SYN_DATA_ACTION_SET.add("Crosstab2ChartAction");
    SYN_DATA_ACTION_SET.add("DeleteFlyFormulaAction");
    SYN_DATA_ACTION_SET.add("DeleteFlyMeasureAction");
    SYN_DATA_ACTION_SET.add("DrillFilterAction");
    SYN_DATA_ACTION_SET.add("InsertChartAction");
    SYN_DATA_ACTION_SET.add("InsertCrosstabAction");
    SYN_DATA_ACTION_SET.add("InsertCrosstabDimensionsAction");
    SYN_DATA_ACTION_SET.add("InsertCrosstabMeasuresAction");
    SYN_DATA_ACTION_SET.add("InsertDbFieldsAction");
    SYN_DATA_ACTION_SET.add("InsertFilterControlAction");
    SYN_DATA_ACTION_SET.add("InsertFlyFormulaAction");
    SYN_DATA_ACTION_SET.add("InsertFlyMeasureAction");
    SYN_DATA_ACTION_SET.add("InsertGMapAction");
    SYN_DATA_ACTION_SET.add("InsertParamControlAction");
    SYN_DATA_ACTION_SET.add("InsertParamFormControlAction");
    SYN_DATA_ACTION_SET.add("InsertSpecialFieldAction");
    SYN_DATA_ACTION_SET.add("InsertTableAction");
    SYN_DATA_ACTION_SET.add("InsertTableColumnAction");
    SYN_DATA_ACTION_SET.add("InsertTableGroupAction");
    SYN_DATA_ACTION_SET.add("MoveTableColumnAction");
    SYN_DATA_ACTION_SET.add("MoveTableGroupAction");
    SYN_DATA_ACTION_SET.add("OnScreenFilterAction");
    SYN_DATA_ACTION_SET.add("PivotCrosstabAction");
    SYN_DATA_ACTION_SET.add("PivotTableGroupAction");
    SYN_DATA_ACTION_SET.add("RemoveCrosstabDimensionsAction");
    SYN_DATA_ACTION_SET.add("RemoveCrosstabMeasuresAction");
    SYN_DATA_ACTION_SET.add("RemoveDbFieldsAction");
    SYN_DATA_ACTION_SET.add("RemoveTableColumnAction");
    SYN_DATA_ACTION_SET.add("RemoveTableGroupAction");
    SYN_DATA_ACTION_SET.add("RotateCrosstabAction");
    SYN_DATA_ACTION_SET.add("RuntimeParameterAction");
    SYN_DATA_ACTION_SET.add("RuntimeParamSetAction");
    SYN_DATA_ACTION_SET.add("TableAggregateOnDCAction");
    SYN_DATA_ACTION_SET.add("TableDetailToGroupAction");
    SYN_DATA_ACTION_SET.add("TableGroupToDetailAction");
    SYN_DATA_ACTION_SET.add("UpdateFlyFormulaAction");
    SYN_DATA_ACTION_SET.add("UpdateFlyMeasureAction");


    SYN_DATA_ACTION_SET.add("WApplyAction");
    SYN_DATA_ACTION_SET.add("WApplyDefinedPropsAction");
    SYN_DATA_ACTION_SET.add("WApplyDocumentTagAction");
    SYN_DATA_ACTION_SET.add("WBindDataAction");

    SYN_DATA_ACTION_SET.add("RefreshBVAction");

    SYN_FETCH_DATA_ACTION_SET = new HashSet();
    SYN_FETCH_DATA_ACTION_SET.add(GET_CHART_DATA_ACTION);
    SYN_FETCH_DATA_ACTION_SET.add(GET_CROSSTAB_DATA_ACTION);
    SYN_FETCH_DATA_ACTION_SET.add(GET_TABLE_DATA_ACTION);
    SYN_FETCH_DATA_ACTION_SET.add(GET_CTGRIDVIEWER_DATA_ACTION);
    SYN_FETCH_DATA_ACTION_SET.add(GET_COLUMN_DATA_ACTION);
    SYN_FETCH_DATA_ACTION_SET.add(GET_GMAP_DATA_ACTION);
    SYN_FETCH_DATA_ACTION_SET.add(GET_FC_DATA_ACTION);
  }
}

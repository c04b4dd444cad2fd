/*
 * Moves, adds or removes a field on a visual component as described by the JSON "shift" request
 * parameter, which gives source and destination targets, a combine mode and the fields. _doAction
 * chooses one of three operations. With no source it adds the field to the destination, with no
 * destination it removes the component, and with both it moves it. Each operation is handed to the
 * base class's doAction0 through a Hashtable holding the sheet, report set ID, engine key and an
 * OP code. toPositionInfo and toDirection turn the destination and combine mode into one of the
 * private position-info holders. After the operation, preLayout reruns for the requested component
 * unless a filter was added, and a layout failure replaces the operation's result with an error
 * result.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.designer.Shift;
import com.mirevo.web.modules.designer.ShiftField;
import com.mirevo.web.modules.designer.Target;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jet.report.vct.JetRptVCTObject;
import jet.reportLogic.objectInfo.vctobject.VCTAxisDBInfo;
import jet.reportLogic.objectInfo.vctobject.VCTAxisHeaderInfo;
import jet.reportLogic.objectInfo.vctobject.VCTDBHeaderInfo;
import jet.reportLogic.objectInfo.vctobject.VCTLegendInfo;
import jet.reportLogic.objectInfo.vctobject.VCTLegendPatternInfo;
import jet.reportLogic.objectInfo.vctobject.VCTOnScreenFilterInfo;
import jet.rptservice.api.design.vctobject.IVCTAxisDBPositionInfo;
import jet.rptservice.api.design.vctobject.IVCTAxisHeaderPositionInfo;
import jet.rptservice.api.design.vctobject.IVCTComponetPositionInfo;
import jet.rptservice.api.design.vctobject.IVCTDBHeaderPositionInfo;
import jet.rptservice.api.design.vctobject.IVCTLegendPositionInfo;
import jet.rptservice.api.design.vctobject.IVCTOnscreenFilterPositionInfo;

public class ShiftFieldAction extends AbstractAction {
  @Override
  protected ActionResult _doAction(ActionParameter actionParam) {
    VAEngineImpl va = super.getVAEngine((String) actionParam.getRequestParameter("jrd_vcid"));
    WebReport report = va.getWebReport();

    String compName = (String) actionParam.getRequestParameter("jrd_comp");
    boolean preLayout = true;
    Shift shift = new Shift((JSONObject) actionParam.getRequestParameter("shift"));
    Target from = shift.getFrom();
    Target to = shift.getTo();
    List<ShiftField> shiftFields = shift.getFields();
    int combine = shift.getCombine();

    // Only the first shift field is used, so the field list must be non-empty or get(0) throws.
    String iName = shiftFields.get(0).getIname();
    String cName = shiftFields.get(0).getCompName();

    Hashtable<String, Object> param = new Hashtable<>();
    param.put("rpt_name", report.getCurrentReportSheet());
    param.put("rpt_set_id", report.getID().toString());
    param.put("engine_keyword", va.getEngineKey());
    ActionResultImpl ret = null;

    if (from == null) {
      // Nothing to do: an empty result is returned at once, and preLayout is not run.
      if (to == null) return new ActionResultImpl();
      else {
        // Adding uses the component named by "jrd_comp", while removal and moving use the first
        // field's component name.
        param.put("comp_name", compName);
        int toTarget = to.getTarget();
        IVCTComponetPositionInfo posi;
        switch (toTarget) {
          case 0: // fallthrough
          case 1: // fallthrough
          case 2: // fallthrough
          case 3:
            posi = toPositionInfo(shift);
            param.put("position_index", posi);
            // targets 2 and 3 are column side, 1 and 3 are axis headers
            boolean isColumn = (toTarget == 2) || (toTarget == 3);
            // For example, toTarget 3 gives isColumn true and the axis branch, so the field
            // becomes a VCTAxisDBInfo inside a column VCTAxisHeaderInfo. toTarget 0 gives a row
            // VCTDBHeaderInfo.
            Object fieldName = null;
            if ((toTarget == 1) || (toTarget == 3)) {
              VCTAxisHeaderInfo axisHeaderInfo = new VCTAxisHeaderInfo(isColumn);
              VCTAxisDBInfo axisDBInfo = new VCTAxisDBInfo(iName);
              axisHeaderInfo.add(axisDBInfo);
              fieldName = axisHeaderInfo;
            } else fieldName = new VCTDBHeaderInfo(iName, isColumn);
            param.put("field_name", fieldName);
            // doAction0 picks its operation from the OP entry, and each branch sets a different
            // code.
            param.put("OP", 146);
            ret = super.doAction0(param, va);
            break;
          case 4:
            // If combine is not 2, the field is wrapped in a new legend of the target's legend
            // type with no position. If combine is 2, a single pattern is placed at the position
            // computed by toPositionInfo.
            if (combine != 2) {
              List<VCTLegendPatternInfo> arrayList = new ArrayList<>();
              arrayList.add(new VCTLegendPatternInfo(iName));
              VCTLegendInfo legendInfo = new VCTLegendInfo(arrayList, to.getLegendType());
              param.put("field_name", legendInfo);
              param.put("OP", 147);
              ret = super.doAction0(param, va);
            } else {
              param.put("field_name", new VCTLegendPatternInfo(iName));
              posi = toPositionInfo(shift);
              param.put("position_index", posi);
              param.put("OP", 152);
              ret = super.doAction0(param, va);
            }
            break;
          case 5:
            List<String> holdList = new ArrayList<>();
            holdList.add(iName);
            JetRptVCTObject v = va.getVCTTemplate(compName);
            String dsName = v.getBindedDataSet().getDataSourceName();
            String blName = v.getBindedDataSet().getBlName();
            // The field's format pattern is looked up by the bound dataset's data source name,
            // blName and the field's iName, then attached to the filter for that field.
            String format = va.getReportInfo().getResourceMap().get(dsName, blName, iName).getFormatPattern();
            VCTOnScreenFilterInfo filterInfo = new VCTOnScreenFilterInfo(holdList);
            filterInfo.setBoundFieldFormat(iName, format);
            param.put("field_name", filterInfo);
            param.put("OP", 155);
            ret = super.doAction0(param, va);
            // Adding to the filter target is the only path that skips preLayout.
            preLayout = false;
            break;
        }
      }
    } else if (to == null) {
      // A toTarget outside 0 to 5 matches no case, so ret stays null and preLayout still runs
      // before null is returned.
      ret = removeComponent(param, va, cName);
    } else {
      // A drop on the same ref and target with legend type -1 changes nothing, so an empty result
      // is returned without preLayout.
      if ((from.getRef() == to.getRef()) && (from.getTarget() == to.getTarget()) && (to.getLegendType() == -1)) return new ActionResultImpl();
      param.put("comp_name", cName);
      IVCTComponetPositionInfo posi = toPositionInfo(shift);
      param.put("position_index", posi);
      param.put("OP", 148);
      ret = super.doAction0(param, va);
    }

    // Layout always uses the request's compName, even when removal or moving acted on the first
    // field's component. Either caught exception replaces ret with an error result carrying its
    // own code.
    if (preLayout) {
      try {
        va.preLayout(compName, null);
      } catch (IllegalArgumentException e) {
        WRException we = new WRException(458753, e);
        Logger.logE(we);
        return new ActionResultImpl(we);
      } catch (Exception e) {
        WRException we = new WRException(16711681, e);
        Logger.logE(we);
        return new ActionResultImpl(we);
      }
    }
    return ret;
  }

  // maps the combine type of the shift to a position direction
  private int toDirection(int combineType) {
    int directionVc;
    // Combine 0 and 1 swap to 1 and 0, combine 2 stays 2, and any other value, including a
    // negative one, becomes 3.
    switch (combineType) {
      case 0:
        directionVc = 1;
        break;
      case 1:
        directionVc = 0;
        break;
      case 2:
        directionVc = 2;
        break;
      default:
        directionVc = 3;
        break;
    }
    return directionVc;
  }

  /**
   * The caller's parameter table is modified in place: comp_name and OP 99 are added before it is
   * passed to doAction0.
   */
  private ActionResultImpl removeComponent(Hashtable<String, Object> actionParam, VAEngineImpl va, String compName) {
    actionParam.put("comp_name", compName);
    actionParam.put("OP", 99);
    return super.doAction0(actionParam, va);
  }

  /**
   * Holds a placement inside an axis: the side, the direction from toDirection, the target's ref
   * as the index, and a position within the axis, which toPositionInfo always passes as 0.
   */
  private static class VCTAxisDBPositionInfo implements IVCTAxisDBPositionInfo {
    private boolean column;
    private int direction, index, axisDBIndex;

    public VCTAxisDBPositionInfo(boolean column, int direction, int index, int axisDBIndex) {
      this.column = column;
      this.direction = direction;
      this.index = index;
      this.axisDBIndex = axisDBIndex;
    }

    @Override
    public boolean isColumn() {
      return column;
    }

    @Override
    public int getDirection() {
      return direction;
    }

    @Override
    public int getIndex() {
      return index;
    }

    @Override
    public int getAxisDBIndex() {
      return axisDBIndex;
    }
  }

  /**
   * Placement for axis targets 1 and 3 when combine is not 2.
   */
  private static class VCTAxisHeaderPositionInfo implements IVCTAxisHeaderPositionInfo {
    private boolean column;
    private int direction, index;

    public VCTAxisHeaderPositionInfo(boolean column, int direction, int index) {
      this.column = column;
      this.direction = direction;
      this.index = index;
    }

    @Override
    public boolean isColumn() {
      return column;
    }

    @Override
    public int getDirection() {
      return direction;
    }

    @Override
    public int getIndex() {
      return index;
    }
  }

  /**
   * Placement for plain header targets 0 (row side) and 2 (column side).
   */
  private static class VCTDBHeaderPositionInfo implements IVCTDBHeaderPositionInfo {
    private boolean column;
    private int direction, index;

    public VCTDBHeaderPositionInfo(boolean column, int direction, int index) {
      this.column = column;
      this.direction = direction;
      this.index = index;
    }

    @Override
    public int getDirection() {
      return direction;
    }

    @Override
    public int getIndex() {
      return index;
    }

    @Override
    public boolean isColumn() {
      return column;
    }
  }

  /**
   * Legend placement that also carries the destination's legend type through to the engine.
   */
  private static class VCTLegendPositionInfo implements IVCTLegendPositionInfo {
    private int direction, index, legendType;

    public VCTLegendPositionInfo(int direction, int index, int legendType) {
      this.direction = direction;
      this.index = index;
      this.legendType = legendType;
    }

    @Override
    public int getDirection() {
      return direction;
    }

    @Override
    public int getIndex() {
      return index;
    }

    @Override
    public int getLegendType() {
      return legendType;
    }
  }

  /**
   * Filter placement with only a direction and an index, since filters have no side or legend
   * type.
   */
  private static class VCTOnscreenFilterPositionInfo implements IVCTOnscreenFilterPositionInfo {
    private int direction, index;

    public VCTOnscreenFilterPositionInfo(int direction, int index) {
      this.direction = direction;
      this.index = index;
    }

    @Override
    public int getDirection() {
      return direction;
    }

    @Override
    public int getIndex() {
      return index;
    }
  }

  /**
   * Builds the position for the destination target. Example: target 1 with combine 2 gives
   * VCTAxisDBPositionInfo(false, 2, ref, 0), while combine 0 gives
   * VCTAxisHeaderPositionInfo(false, 1, ref). A target outside 0 to 5 returns null.
   */
  private IVCTComponetPositionInfo toPositionInfo(Shift shift) {
    IVCTComponetPositionInfo posi = null;
    int combine = shift.getCombine();
    Target target = shift.getTo();
    int targetType = target.getTarget();
    int direction = toDirection(combine);
    // refIndex only becomes 0 in the combine-2 axis branches, which are its only readers.
    int refIndex = -1;
    switch (targetType) {
      case 1:
        if (combine == 2) {
          refIndex = 0;
          posi = new VCTAxisDBPositionInfo(false, direction, target.getRef(), refIndex);
        } else posi = new VCTAxisHeaderPositionInfo(false, direction, target.getRef());
        break;
      case 3:
        if (combine == 2) {
          refIndex = 0;
          posi = new VCTAxisDBPositionInfo(true, direction, target.getRef(), refIndex);
        } else posi = new VCTAxisHeaderPositionInfo(true, direction, target.getRef());
        break;
      case 0:
        posi = new VCTDBHeaderPositionInfo(false, direction, target.getRef());
        break;
      case 2:
        posi = new VCTDBHeaderPositionInfo(true, direction, target.getRef());
        break;
      case 4:
        posi = new VCTLegendPositionInfo(direction, target.getRef(), target.getLegendType());
        break;
      case 5:
        posi = new VCTOnscreenFilterPositionInfo(direction, target.getRef());
        break;
    }
    return posi;
  }
}

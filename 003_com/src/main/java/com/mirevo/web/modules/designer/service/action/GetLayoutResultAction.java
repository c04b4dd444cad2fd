/*
 * Lays out one block of visual analysis data for the client's viewport and returns it as a grid
 * plus a JSON array of value combinations. Sizes, paging positions and the fit option are read
 * from the request, and the engine's pre-layout can run first when asked. Pixel sizes are
 * converted to layout units with the client resolution and passed to the component layout engine
 * through a block parameter. The layout result is then converted using the user's locale and time
 * zone, the current sheet's data container info, the resource map and the NLS setting. Only
 * pre-layout failures are caught, logged and returned as error results.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DContainerInfo;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.modules.designer.VCGrid;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.modules.designer.service.util.BlockParamImpl;
import com.mirevo.web.modules.designer.service.util.LayoutResultConvertor;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;

import guitools.toolkit.Unit;

import jet.universe.JetUUniverse;
import jet.va.layout.ComponentLayoutEngine;
import jet.va.layout.middleResult.LayoutResultBlock;

public class GetLayoutResultAction extends AbstractAction
{
  @Override
  protected ActionResult _doAction(ActionParameter parameter)
  {
    ActionResult result = null;

    // Every one of these parameters is unboxed directly, so each must be present with the expected
    // wrapper type.
    int width = ((Integer)parameter.getRequestParameter("width")).intValue();
    int height = ((Integer)parameter.getRequestParameter("height")).intValue();
    boolean firstGet = ((Boolean)parameter.getRequestParameter("firstGet")).booleanValue();
    int rowPos = ((Integer)parameter.getRequestParameter("rowPos")).intValue();
    int rowCount = ((Integer)parameter.getRequestParameter("rowCnt")).intValue();
    int colPos = ((Integer)parameter.getRequestParameter("colPos")).intValue();
    int colCount = ((Integer)parameter.getRequestParameter("colCnt")).intValue();

    int fitType = ((Integer)parameter.getRequestParameter("fitType")).intValue();

    int resolution = Context.getClientResolution();

    String vcid = (String)parameter.getRequestParameter("jrd_vcid");
    VAEngineImpl vaEngine = super.getVAEngine(vcid);
    Object preLayout = parameter.getRequestParameter("preLayout");
    // The pre-layout flag is optional; absent or false skips the step. IllegalArgumentException
    // must be caught before Exception so it keeps its own code.
    if ((preLayout != null) && (((Boolean)preLayout).booleanValue()))
    {
      try
      {
        vaEngine.preLayout(null, null);
      }
      catch (IllegalArgumentException e)
      {
        WRException error = new WRException(458753, e);
        Logger.logE(error);
        return new ActionResultImpl(error);
      }
      catch (Exception e)
      {
        WRException error = new WRException(16711681, e);
        Logger.logE(error);
        return new ActionResultImpl(error);
      }
    }

    ComponentLayoutEngine vaLayoutEngine = vaEngine.getVALayoutEngine();
    BlockParamImpl blockParam = new BlockParamImpl();

    int ww = Unit.convertPixelToUnit(width, resolution);
    int wh = Unit.convertPixelToUnit(height, resolution);

    // The data window is fixed at 8192 pixels each way, converted to units, whatever the viewport
    // size; only the view size follows the request's width and height.
    int dw = Unit.convertPixelToUnit(8192, resolution);
    int dh = Unit.convertPixelToUnit(8192, resolution);

    blockParam
      .setDataWindowSize(new int[] { dw, dh });
    blockParam.setDataViewSize(new int[] { ww, wh });

    blockParam.setFitLayoutOption((short)fitType);

    // On a first get the row and column window from the request is ignored and the block parameter
    // keeps its own settings; otherwise the flag is set to false and the requested start positions
    // and counts are applied.
    if (!firstGet)
    {
      blockParam.setIsFirstGetBlock(firstGet);

      blockParam.setColNumbers(colCount);
      blockParam.setStartColNumber(colPos);

      blockParam.setStartRowNumber(rowPos);
      blockParam.setRowNumbers(rowCount);
    }

    vaLayoutEngine.layoutBlockData(blockParam);

    // The result is read from the layout engine only after layoutBlockData has run with this block
    // parameter.
    LayoutResultBlock layoutResult = vaLayoutEngine.getLayoutResult();

    // The convertor gets the same client resolution that was used to turn pixels into units.
    LayoutResultConvertor resultConvertor = new LayoutResultConvertor(resolution);
    resultConvertor.setLayoutResult(layoutResult);

    ReportInfoImpl reportInfo = vaEngine.getReportInfo();
    JetUUniverse catalog = vaEngine.getWebReport().getCatalog();
    String sheetName = reportInfo.getCurrentSheetName();
    // Data container info comes from the sheet currently selected in the report info, keyed by the
    // engine's data container name.
    DContainerInfo dcInfo = reportInfo.getSheetInfo(sheetName)
      .getDataContainerInfo(vaEngine.getDcName());

    JNodeImpl.ResourceMap resourceMap = reportInfo.getResourceMap();

    UserInfo userInfo = vaEngine.getUserInfo();
    resultConvertor.setLocale(userInfo.getRptLocale());
    resultConvertor.setTimezone(userInfo.getRptTimeZone());
    resultConvertor.setResourceInfo(resourceMap, dcInfo, catalog);

    resultConvertor.setEnableNLS(vaEngine.isEnableNLS());

    // convert() runs before getCombinations(), and the client receives them under the keys "grid"
    // and "value".
    VCGrid gridGS = resultConvertor.convert();
    JSONArray valAll = resultConvertor.getCombinations();

    ResultObjectImpl clientRes = new ResultObjectImpl();
    clientRes.put("grid", gridGS);
    clientRes.put("value", valAll);

    result = new ActionResultImpl(clientRes);

    return result;
  }
}

/*
 * Lays out one block of the engine's grid data and sends it to the client as a converted grid plus
 * its column combinations. Request sizes in pixels are converted to units at the client resolution
 * and packed, with the block coordinates, into a BlockParamImpl that drives the layout engine. The
 * layout result is then converted using the report's locale, time zone, resource map and
 * data-container info.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.DContainerInfo;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.modules.designer.VCGrid;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.modules.designer.service.util.BlockParamImpl;
import com.mirevo.web.modules.designer.service.util.LayoutResultConvertor;
import com.mirevo.web.util.json.JSONArray;

import guitools.toolkit.Unit;

import jet.universe.JetUUniverse;
import jet.va.layout.ComponentLayoutEngine;
import jet.va.layout.middleResult.LayoutResultBlock;

/**
  * 进入位置图模块，进行排版，获取布局结果数据
  */
public class GetLayoutResultAction extends AbstractAction {

    // 获取排版的结果数据，并把结果转换为适合展示数据的形式，以JSON作为传送介质传送给客户端。
    protected ActionResult _doAction(ActionParameter parm) {

        // Every parameter is cast to a boxed type and unboxed, so each must be present with the
        // right type. A missing one fails with a NullPointerException, even the block coordinates
        // that a first request ignores.
        int width = (Integer)parm.getRequestParameter("width");
        int height = (Integer)parm.getRequestParameter("height");
        boolean firstGet = (Boolean)parm.getRequestParameter("firstGet");
        int rowPos = (Integer)parm.getRequestParameter("rowPos");
        int rowCnt = (Integer)parm.getRequestParameter("rowCnt");
        int colPos = (Integer)parm.getRequestParameter("colPos");
        int colCnt = (Integer)parm.getRequestParameter("colCnt");
        int fitType = (Integer)parm.getRequestParameter("fitType");//收缩模式

        // The same resolution is stored on the engine, used for the pixel-to-unit conversions and
        // given to the converter, so all three agree.
        int resolution = Context.getClientResolution();
        
        VAEngineImpl vaEngine = (VAEngineImpl)E.getRptsetDir().getAttribute(
                "engine");
        vaEngine.setResolution(resolution);
        ComponentLayoutEngine vaLayoutEngine = vaEngine.getVALayoutEngine();
        
        BlockParamImpl blockParam = new BlockParamImpl();

        width = Unit.convertPixelToUnit(width, resolution);
        height = Unit.convertPixelToUnit(height, resolution);
        // 数据窗口大小固定为8192像素
        int dataWindowWidth = Unit.convertPixelToUnit(8192, resolution);
        int dataWindowHeight = Unit.convertPixelToUnit(8192, resolution);
        // 设置排版参数
        blockParam.setDataWindowSize(new int[]{dataWindowWidth, dataWindowHeight});
        blockParam.setDataViewSize(new int[]{width, height});
        blockParam.setFitLayoutOption((short)fitType);
        // A first request runs the engine's pre-layout and leaves the block parameters at their
        // defaults. Later requests instead name the starting row and column and how many rows and
        // columns to lay out.
        if (!firstGet) {
        	// 查看分块呈现的第二块或者之后块需要的参数
            blockParam.setIsFirstGetBlock(firstGet);
            blockParam.setColNumbers(colCnt);
            blockParam.setStartColNumber(colPos);
            blockParam.setStartRowNumber(rowPos);
            blockParam.setRowNumbers(rowCnt);
        } else {
            vaEngine.preLayout();
        }
        // The layout must run before getLayoutResult is read, because the converter works on that
        // result.
        vaLayoutEngine.layoutBlockData(blockParam);
        LayoutResultBlock layout = vaLayoutEngine.getLayoutResult();
        
        // 将布局结果处理成前台需要的数据格式
        LayoutResultConvertor convertor = new LayoutResultConvertor(resolution);
        convertor.setLayoutResult(layout);
        
        ReportInfoImpl reportInfo = vaEngine.getReportInfo();
        JetUUniverse juniverse = vaEngine.getWebReport().getCatalog();
        String currentSheetName= reportInfo.getCurrentSheetName();
        // Format and resource information come from the engine's data container on the report's
        // current sheet.
        DContainerInfo dcInfo = reportInfo.getSheetInfo(currentSheetName)
                .getDataContainerInfo(vaEngine.getDcName());
        JNodeImpl.ResourceMap resourceMap =  reportInfo.getResourceMap();
        UserInfo userInfo = vaEngine.getUserInfo();
        convertor.setLocale(userInfo.getRptLocale());
        convertor.setTimezone(userInfo.getRptTimeZone());
        convertor.setResourceInfo(resourceMap, dcInfo, juniverse);
        convertor.setEnableNLS(vaEngine.isEnableNLS());
        VCGrid grid = convertor.convert();
        JSONArray colCombinations = convertor.getCombinations();
        // The client reads the converted grid under "grid" and the column combinations under
        // "value".
        ResultObjectImpl resultObj = new ResultObjectImpl();
        resultObj.put("grid", grid);
        resultObj.put("value", colCombinations);
        return new ActionResultImpl(resultObj);
    }

}

/*
 * The context handed to every component: components ask it for view settings, ids and CSS names,
 * register data-stream objects and templates with it, and pass values to one another through its
 * get/put/remove store. Some build methods write into a buffer and return a boolean, while others
 * return strings for the caller to write. Several calls declare JDException or
 * JRScheduleException, which a component must catch or declare; DList, for one, wraps any failure
 * in WRException.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

import java.awt.Color;
import java.awt.Image;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JDException;
import jet.datastream.DSArea;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.export.util.ImageEngine;
import jet.report.JetRptObject;
import jet.report.mode.common.RptRenderer;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * What the HTML exporter needs from the page it exports: resolution and zoom, the data-stream
 * objects and their ids, the viewer options, and the links and images it builds.
 */
public interface RuntimeInfo {

	String[][] buildActionList(RptRenderer rptRenderer, String string) throws JDException;

	/**
	 * Writes into a RenderBuffer, while the picture and render header builders below take a
	 * StringBuffer.
	 */
	boolean buildAreaHeaderTag(RenderBuffer renderBuffer, DSArea dSArea) throws JRScheduleException;

	String buildConvertInfo(JRObjectResult jRObjectResult, String string);

	/**
	 * Three overloads take an Image and return a String; each may throw JDException.
	 */
	String buildDynamicSrc(Image image) throws JDException;

	String buildDynamicSrc(Image image, int i) throws JDException;

	String buildDynamicSrc(Image image, int i, String string) throws JDException;

	String buildFilterableImg(DSField dSField, String string, int i, int i2, int i3, int i4);

	boolean buildPictureHeaderTag(StringBuffer stringBuffer, DSPicture dSPicture);

	boolean buildRenderHeaderTag(StringBuffer stringBuffer, DSField dSField) throws JRScheduleException;

	String buildSortableImg(DSField dSField, String string, int i, int i2, boolean b);

	int enableToDetail(DSChartPlatform dSChartPlatform);

	/**
	 * Shared store read by components; CrossTableRow reads "grids" and "rowIndex" here, which must
	 * be put before it renders.
	 */
	Object get(String string);

	String getActionFunction();

	int[] getBorderWidthArray();

	int getBrowserType();

	String[] getClickPriorityOrder();

	String getCountry();

	/**
	 * DList writes this result as the select's class attribute.
	 */
	String getCssName(JRObjectResult jRObjectResult);

	String getDCBLNames(JRObjectResult jRObjectResult, String string) throws JRScheduleException;

	String getDSId(JRObjectResult jRObjectResult);

	String getDSObjectID(JRObjectResult jRObjectResult);

	int getDefaultRes();

	String getDhtmlImgPath();

	Vector getDrillUpDownColumns(JRObjectResult jRObjectResult, String string, boolean b) throws JRScheduleException;

	int getEngineRes();

	Hashtable getExpandItems();

	List getFilterCtrlCurValues(JRObjectResult jRObjectResult, String string) throws JRScheduleException;

	String getGridImage(int i, Color color) throws JDException;

	Hashtable getGroups();

	ImageEngine getImageEngine();

	String getLanguage();

	String getNamespace();

	/**
	 * Declares plain Exception, so any failure may come out of it.
	 */
	HashMap getParamDesc(String string) throws Exception;

	String getPortLetActionPath();

	int getResolution();

	String getSubReportKey(JRObjectResult jRObjectResult);

	JRObjectResult getTargetObject();

	Vector getTargetObjects();

	int getZoom();

	int getZoomScale();

	boolean hasContainerBorder();

	boolean isAdHoc();

	boolean isAjaxAction();

	boolean isCanDrill();

	boolean isCanMove();

	boolean isCanResize();

	boolean isConnectPage();

	boolean isHighLight();

	boolean isHighLightAll();

	boolean isIE();

	boolean isLogicPage();

	boolean isOnDemandMode();

	boolean isPipeLineMode();

	boolean isPopupDetailLink();

	boolean isPortlet();

	boolean isRsd();

	boolean isSimpleView();

	boolean isTrue(String string);

	boolean isValueReady(DSFilterControl dSFilterControl);

	boolean isWritingForm();

	boolean noFrame();

	String parsePortletLinkURL(String string);

	/**
	 * Writes the shared store; ResetButton puts "type" here just before Button renders.
	 */
	void put(String string, Object object);

	void putDSObject(JRObjectResult jRObjectResult);

	void putDSTemplate(JetRptObject jetRptObject);

	Object remove(String string);

	void setBorderWidthArray(int[] is);

	void setWrittingForm(boolean b);
}

// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

import java.awt.Color;
import java.awt.Image;
import java.util.Enumeration;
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
import jet.formula.ParamDesc;
import jet.report.JetRptObject;
import jet.report.mode.common.RptRenderer;
import jet.rptservice.api.exception.JRScheduleException;

public interface RuntimeInfo {

	default String[][] buildActionList(RptRenderer rptRenderer, String string) throws JDException {
		return null;
	}

	default boolean buildAreaHeaderTag(RenderBuffer renderBuffer, DSArea dSArea) throws JRScheduleException {
		return false;
	}

	default String buildConvertInfo(JRObjectResult jRObjectResult, String string) {
		return null;
	}

	default String buildDynamicSrc(Image image) throws JDException {
		return null;
	}

	default String buildDynamicSrc(Image image, int i) throws JDException {
		return null;
	}

	default String buildDynamicSrc(Image image, int i, String string) throws JDException {
		return null;
	}

	default String buildFilterableImg(DSField dSField, String string, int i, int i2, int i3, int i4) {
		return null;
	}

	default boolean buildPictureHeaderTag(StringBuffer stringBuffer, DSPicture dSPicture) {
		return false;
	}

	default boolean buildRenderHeaderTag(StringBuffer stringBuffer, DSField dSField) throws JRScheduleException {
		return false;
	}

	default String buildSortableImg(DSField dSField, String string, int i, int i2, boolean b) {
		return null;
	}

	default int enableToDetail(DSChartPlatform dSChartPlatform) {
		return 0;
	}

	default Object get(String string) {
		return null;
	}

	default Object get(int i) {
		return null;
	}

	default String getActionFunction() {
		return null;
	}

	default int[] getBorderWidthArray() {
		return null;
	}

	default int getBrowserType() {
		return 0;
	}

	default String[] getClickPriorityOrder() {
		return null;
	}

	default String getCountry() {
		return null;
	}

	default String getCssName(JRObjectResult jRObjectResult) {
		return null;
	}

	default String getDCBLNames(JRObjectResult jRObjectResult, String string) throws JRScheduleException {
		return null;
	}

	default String getDSId(JRObjectResult jRObjectResult) {
		return null;
	}

	default String getDSObjectID(JRObjectResult jRObjectResult) {
		return null;
	}

	default int getDefaultRes() {
		return 0;
	}

	default String getDhtmlImgPath() {
		return null;
	}

	default Vector getDrillUpDownColumns(JRObjectResult jRObjectResult, String string, boolean b) throws JRScheduleException {
		return null;
	}

	default int getEngineRes() {
		return 0;
	}

	default Hashtable getExpandItems() {
		return null;
	}

	default List getFilterCtrlCurValues(JRObjectResult jRObjectResult, String string) throws JRScheduleException {
		return null;
	}

	default String getGridImage(int i, Color color) throws JDException {
		return null;
	}

	default Hashtable getGroups() {
		return null;
	}

	default ImageEngine getImageEngine() {
		return null;
	}

	default String getLanguage() {
		return null;
	}

	default String getNamespace() {
		return null;
	}

	default ParamDesc getParamDesc(Object object) {
		return null;
	}

	default HashMap getParamDesc(String string) throws Exception {
		return null;
	}

	default String getPortLetActionPath() {
		return null;
	}

	default int getResolution() {
		return 0;
	}

	default String getSubReportKey(JRObjectResult jRObjectResult) {
		return null;
	}

	default JRObjectResult getTargetObject() {
		return null;
	}

	default Vector getTargetObjects() {
		return null;
	}

	default int getZoom() {
		return 0;
	}

	default int getZoomScale() {
		return 0;
	}

	default boolean hasContainerBorder() {
		return false;
	}

	default boolean isAdHoc() {
		return false;
	}

	default boolean isAjaxAction() {
		return false;
	}

	default boolean isCanDrill() {
		return false;
	}

	default boolean isCanMove() {
		return false;
	}

	default boolean isCanResize() {
		return false;
	}

	default boolean isConnectPage() {
		return false;
	}

	default boolean isHighLight() {
		return false;
	}

	default boolean isHighLightAll() {
		return false;
	}

	default boolean isIE() {
		return false;
	}

	default boolean isLogicPage() {
		return false;
	}

	default boolean isOnDemandMode() {
		return false;
	}

	default boolean isPipeLineMode() {
		return false;
	}

	default boolean isPopupDetailLink() {
		return false;
	}

	default boolean isPortlet() {
		return false;
	}

	default boolean isRsd() {
		return false;
	}

	default boolean isSimpleView() {
		return false;
	}

	default boolean isTrue(String string) {
		return false;
	}

	default boolean isValueReady(DSFilterControl dSFilterControl) {
		return false;
	}

	default boolean isWritingForm() {
		return false;
	}

	default Enumeration keys() {
		return null;
	}

	default boolean noFrame() {
		return false;
	}

	default String parsePortletLinkURL(String string) {
		return null;
	}

	default void put(String string, Object object) {
	}

	default void putDSObject(JRObjectResult jRObjectResult) {
	}

	default void putDSTemplate(JetRptObject jetRptObject) {
	}

	default Object remove(String string) {
		return null;
	}

	default void setBorderWidthArray(int[] is) {
	}

	default void setWrittingForm(boolean b) {
	}
}

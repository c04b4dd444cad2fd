/*
 * Static helpers that turn report-template objects into the web layer's beans and back. They
 * classify report components by class-name suffix, find the enclosing data container, and build
 * parameter beans with their display and real values. They also assemble a drill-down detail
 * report set from a temp template, resize pages, and convert chart fill-color conditions, filter
 * controls and LC objects. Parameters of several LC engines are merged into shared groups. The
 * only shared state is the unmodifiable DCs set and a per-thread user: setUser stores it and
 * detail-field collection reads it, getting null if it was never set on that thread.
 */
package com.mirevo.web.modules.component.service.util;

import chart.ChartDefinition;
import chart.ChartShowValueInfo;
import chart.ShowValuesGotoDetailInfo;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.web.Context;
import com.mirevo.web.UserInfo;
import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.CustomizedDSDef;
import com.mirevo.web.beans.CustomizedParamsDef;
import com.mirevo.web.beans.FieldTypes;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.GroupParameter;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.PageTypes;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.beans.ParameterInfoImpl;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.ReportParameterImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.StringArray;
import com.mirevo.web.beans.URLPatternDef;
import com.mirevo.web.beans.create.ChartDef;
import com.mirevo.web.beans.create.ChartValueDef;
import com.mirevo.web.beans.create.DetailDef;
import com.mirevo.web.beans.create.FieldDef;
import com.mirevo.web.beans.create.TargetDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.ParameterEngineImpl;
import com.mirevo.web.modules.component.service.ParameterFormEngineImpl;
import com.mirevo.web.modules.component.service.StructuredEngine;
import com.mirevo.web.modules.component.service.URLFrameLCEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Pair;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.controls.QueryInfoImpl;
import jet.convert.PropInfo;
import jet.cs.util.DHTMLAPIConst;
import jet.css.JCSSException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IMultiBooleanExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.chart.ConditionValueProperty;
import jet.dataservice.impl.adapter.chart.ConditionValueItemImpl;
import jet.dataservice.impl.adapter.chart.ConditionValueObjectImpl;
import jet.dataservice.impl.adapter.chart.ConditionValuePropertyImpl;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.ireport.conditional.ConditionalControlItem;
import jet.ireport.conditional.ConditionalControlObject;
import jet.ireport.conditional.ControlledProperty;
import jet.ireport.osf.OSFField;
import jet.ireport.osf.OnScreenFilter;
import jet.lc.LCObject;
import jet.lc.logic.LCLogicFactory;
import jet.naming.EnumerationConstant;
import jet.parameter.UserInput;
import jet.parameter.runtime.ParameterRuntime;
import jet.parameter.runtime.valuelist.item.ValueListItem;
import jet.parameter.util.ValueListItemUtil;
import jet.report.JetLink;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartGroupRect;
import jet.report.chart.JetRptChartPlatform;
import jet.report.chart.JetRptChartShValConditionalCtrl;
import jet.report.chart.JetRptChartShValFillColorFunction;
import jet.report.chart.JetRptChartShValRangeCtrlItem;
import jet.report.chart.JetRptChartShValRangeCtrlItems;
import jet.report.chart.JetRptChartShowValueFunc;
import jet.report.geomap.JetRptGeoMap;
import jet.report.gmap.JetRptGMap;
import jet.report.link.URLPattern;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.report.vct.JetRptVCTObject;
import jet.reportLogic.builder.AddPagePanelActionBuilder;
import jet.reportLogic.builder.ApplyCSSStyleActionBuilder;
import jet.reportLogic.builder.CreateOtherObjectActionBuilder;
import jet.reportLogic.builder.CreatePagePanelActionBuilder;
import jet.reportLogic.builder.CreateReportActionBuilder;
import jet.reportLogic.builder.CreateRptSetActionBuilder;
import jet.reportLogic.builder.EditObjectsPropertiesActionBuilder;
import jet.reportLogic.builder.InsertOtherObjectActionBuilder;
import jet.reportLogic.builder.InsertPageControllerActionBuilder;
import jet.reportLogic.builder.InsertReportActionBuilder;
import jet.reportLogic.builder.ResizeTabulaBuilder;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportLogic.objectInfo.PageInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.osf.OSFEntryInfo;
import jet.reportLogic.objectInfo.osf.OSFFieldInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.DataContainerDataInfo;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IChartShowValueInfo;
import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.api.ParameterFormEnvFactory;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetInfoFactory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.impl.ExternalBLNodeInfo;
import jet.rptservice.pub.PrincipalAttributes;
import jet.rptservice.util.ParameterSortor;
import jet.rptservice.util.ReportTools;
import jet.server.api.RptServerException;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.impl.DataElement;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.universe.tools.UniverseTools;
import jet.util.Propertiable;
import jet.util.TreeIterater;
import jet.util.nls.INLSMap;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.meta.MetaNLSKit;

/**
 * Every method here is static and the class keeps no instance state, so callers use it without
 * creating an object.
 */
public class TemplateKit {
	/**
	 * The type constants are the text that follows ".JetRpt" in a component's class name, as
	 * returned by getComponentType; for example jet.report.chart.JetRptChartPlatform yields
	 * "ChartPlatform".
	 */
	public static final String TYPE_UNKNOWN = "UNKNOWN";
	public static final String TYPE_CROSSTAB = "CTCrossTab";
	public static final String TYPE_CHART = "ChartPlatform";
	public static final String TYPE_NEWTABLE = "NewTable";
	public static final String TYPE_GMAP = "GMap";
	public static final String TYPE_NEWGMAP = "GeoMap";
	public static final String TYPE_SECTION = "SectionObject";
	public static final String TYPE_REPORTBODY = "ReportBody";

	/**
	 * getComponentType searches for this marker, including the leading dot, so the package path
	 * before the class name cannot produce a false match.
	 */
	private static final String JETRPT_SUFFIX = ".JetRpt";
	private static final int JETRPT_SUFFIX_LENGTH = JETRPT_SUFFIX.length();
	/**
	 * Component types accepted as data containers by getMatchedParentComponent and
	 * convertRptSetToLC; section objects and unknown types are not in the set.
	 */
	public static final Set DCs;

	static {
		// The set is filled once at class load and then wrapped read-only, so callers cannot add
		// types to DCs.
		Set data_containers = new HashSet();
		data_containers.add(TYPE_CROSSTAB);
		data_containers.add(TYPE_NEWTABLE);
		data_containers.add(TYPE_CHART);
		data_containers.add(TYPE_GMAP);
		data_containers.add(TYPE_NEWGMAP);
		data_containers.add(TYPE_REPORTBODY);
		DCs = Collections.unmodifiableSet(data_containers);
	}

	/**
	 * Takes the text after the last ".JetRpt" in the runtime class name:
	 * jet.report.table.JetRptNewTable gives "NewTable". A class name without that marker gives
	 * "UNKNOWN".
	 */
	public static String getComponentType(JetRptObject object) {
		String type = TYPE_UNKNOWN;
		String cn = object.getClass().getName();
		// lastIndexOf picks the final occurrence, so only the simple class name counts even if the
		// package path also contains the marker.
		int flag = cn.lastIndexOf(JETRPT_SUFFIX);
		if (flag != -1) {
			type = cn.substring(flag + JETRPT_SUFFIX_LENGTH);
		}

		return type;
	}

	/**
	 * A null type array means nothing can match, so null is returned at once instead of walking
	 * the tree.
	 */
	public static JetRptObject getMatchedParentComponent(JetRptObject obj, String[] targetTypes) {
		if (targetTypes == null) {
			return null;
		}

		return getMatchedParentComponent(obj, Tools.stringArrayToSet(targetTypes));
	}

	/**
	 * Tests the starting object first and then each parent in turn, stopping at the enclosing
	 * JetRptReport without testing it. So a chart passed with DCs returns the chart itself, a
	 * field inside a table returns the table, and null means no ancestor below the report matched.
	 */
	public static JetRptObject getMatchedParentComponent(JetRptObject obj, Collection targetTypes) {
		while (obj instanceof JetRptReport == false) {
			String type = TemplateKit.getComponentType(obj);
			if (targetTypes.contains(type)) {
				return obj;
			}
			// getParent is cast to JetRptObject, so every ancestor below the report must be a
			// report object.
			obj = (JetRptObject) obj.getParent();
		}
		return null;
	}

	/**
	 * Builds the direct-info view of a report set from principal attributes that carry the
	 * resource's disk path and server path. A JRScheduleException from the factory is rethrown as
	 * WRException code 327682, and the elapsed milliseconds are logged.
	 */
	public static RptSetDirectInfo getRptSetDirectInfo(JetRptReportSet rptset,
											ResourceDef resDef) throws WRException {
		long s = System.currentTimeMillis();

		RptSetDirectInfo rsd = null;

		try {
			PrincipalAttributes attr = new PrincipalAttributes(rptset);
			attr.setDiskPath(resDef.getRealPath());
			attr.setServerPath(resDef.getPath());
			rsd = RptSetInfoFactory.createRptSetDirectInfo(attr);
		} catch (JRScheduleException e) {
			throw new WRException(327682, e);
		}
		long t = System.currentTimeMillis() - s;
		Logger.logT("getRptSetDirectInfo cost " + t);
		return rsd;
	}

	/**
	 * Returns a map from each report name in the set to its list of ParameterInfo. No native
	 * parameter values are passed, so each list reflects the stored descriptors only.
	 */
	public static Map getReportParameters(JetUUniverse universe, JetRptReportSet rptset) {
		Map rtn = new HashMap();

		String[] reportNames = rptset.getAllReportsName();
		for (int i = 0; i < reportNames.length; i++) {
			List params = getParameterInfos(universe, rptset, reportNames[i], null);
			rtn.put(reportNames[i], params);
		}

		return rtn;
	}

	/**
	 * Reads the native parameter descriptors from the report set's current report with
	 * natReportParameter, then asks the report-set logic for the sorted descriptors of the one
	 * named report. Each ParamDesc in that order becomes one ParameterInfo, and the time taken is
	 * logged.
	 */
	public static List getParameterInfos(JetUUniverse universe, JetRptReportSet rptset,
			String reportName, Map natReportParameter) {

		long s = System.currentTimeMillis();

		List rtn = new ArrayList();
		List reportNames = new ArrayList();
		reportNames.add(reportName);

		List natParameterDescList = ResourceTool.getParameters(universe,
				rptset.getCurReport(), natReportParameter);
		// The returned list holds ParamDesc objects already in dependency order, so the resulting
		// ParameterInfo list keeps the same order.
		List pdListList = ObjectLogicFactory.getReportSetLogic()
				.getSortParameterDescs(universe, rptset, reportNames, true,
						natParameterDescList);

		ParamDesc pd = null;
		for (int i = 0; i < pdListList.size(); ++i) {
			pd = (ParamDesc) pdListList.get(i);
			ParameterInfo pi = TemplateKit.extractParameterInfo(pd);

			rtn.add(pi);
		}
		long t = System.currentTimeMillis() - s;
		Logger.logT("getParameterInfos cost " + t);
		return rtn;
	}

	/**
	 * Lists ParameterInfo for the parameters a data source declares. A null parameter vector gives
	 * an empty list, and each parameter name is resolved to a ParamDesc through the universe
	 * before conversion.
	 */
	public static List getParameterInfos(JetUUniverse universe, String tempDS) {
		List rtn = new ArrayList();
		JetUDatabase dsQI = universe.getDatabase(tempDS);
		Vector ps = dsQI.getParameters();
		if (ps == null) {
			return rtn;
		}
		String param = null;
		ParamDesc pd = null;
		for (int i = 0; i < ps.size(); ++i) {
			param = (String) ps.get(i);
			pd = UniverseTools.getParamDesc(param, universe);
			ParameterInfo paramInfo = TemplateKit.extractParameterInfo(pd);
			rtn.add(paramInfo);
		}
		return rtn;
	}

	/**
	 * Copies the descriptor's name, SQL type, format, prompt and flags into a new
	 * ParameterInfoImpl. It also derives the cascading links, the bind-column and group flags, and
	 * whether the value comes from the API. makeReportParameter and both getParameterInfos
	 * overloads build on this result.
	 */
	public static ParameterInfo extractParameterInfo(ParamDesc paramDesc) {
		ParameterInfoImpl paramInfoImpl = new ParameterInfoImpl(paramDesc
				.getName());
		paramInfoImpl.setSqlType(ParameterInfoImpl.mapSqlType(paramDesc
				.getType()));
		paramInfoImpl.setFormatPattern(paramDesc.getFormat());
		paramInfoImpl.setPromptText(paramDesc.getPrompt());
		paramInfoImpl.setAllowMultiple(paramDesc.isMultipleValue());
		paramInfoImpl.setAllowAll(paramDesc.isAllowAll());
		paramInfoImpl.setAllowTypein(paramDesc.isAllowTypeIn());
		paramInfoImpl.setIsCascading(paramDesc.isCascading());
		paramInfoImpl.setNextCascadingName(paramDesc.getNextLevel());
		paramInfoImpl.setPrevCascadingName(paramDesc.getPreviousLevel());
		// For a descriptor not marked cascading, cascading is inferred from the referrer and
		// import lists. The first referrer, taken as a ParamDesc, names the next level and the
		// first import, taken as a String, names the previous level. Only referrers set the
		// old-cascading flag.
		if (!paramDesc.isCascading()) {// support old cascading
			Vector referedBy = getReferedBy(paramDesc);
			if (referedBy != null && referedBy.size() > 0) {
				paramInfoImpl.setIsCascading(true);
				paramInfoImpl.setIsOldCascading(true);
				paramInfoImpl.setNextCascadingName(((ParamDesc) referedBy.get(0))
						.getName());
			}

			Vector importParams = getImportParams(paramDesc);
			if (importParams != null && importParams.size() > 0) {
				paramInfoImpl.setPrevCascadingName((String) importParams.get(0));
			}
		}
		paramInfoImpl.setDataSource(paramDesc.getDataSource());
		// A parameter is anonymous only when it is cascading but not also set as a parameter.
		paramInfoImpl
				.setIsAnonymous(paramDesc.isCascading() && !paramDesc.isSetAsParameter());
		// The bind-column flag is set only for column kind 4, and the group flag only for kinds 1
		// and 2; makeReportParameter uses the same value 4 to choose how available values are
		// built.
		int bc = paramDesc.getBeColumn();
		paramInfoImpl.setBindColumn(bc == 4);
		paramInfoImpl.setBindColName(paramDesc.getColumn());
		paramInfoImpl.setParameters(paramDesc.IsParameters());
		paramInfoImpl.setColumn(paramDesc.isColumn());
		paramInfoImpl.setIsGroup(bc == 1
				|| bc == 2);
		// Distinct columns are flagged when the bound column is non-empty and missing from a
		// non-empty column list; for example column "A" with columns [B, C] sets it, while column
		// "B" does not.
		final Vector columns = paramDesc.getColumns();
		String column = paramDesc.getColumn();
		if (column != null && !"".equals(column) && columns != null && columns.size() > 0 &&
			 !columns.contains(column)) {
			paramInfoImpl.setDistinctColumns(true);
		}
		paramInfoImpl.setValueFromAPI(paramDesc.isGetValueFromAPI());
		paramInfoImpl.setLocal(paramDesc.isDynamicParam());

		// When the value does not already come from the API, a column parameter that neither
		// refers to nor is referred by others is marked value-from-API if it is set to hide on a
		// single value and has exactly one display value under Locale.US.
		if (!paramInfoImpl.isValueFromAPI()) {
			// hide a column parameter that returns a single value
			boolean hideParameter = paramDesc.isHideParameterWhenSingleValueReturn();
			if (hideParameter && paramDesc.isColumn() && !paramDesc.isReferedBy() && !paramDesc.isReferOther() &&
						paramDesc.getDisplayValues(Locale.US).size() == 1) {
				paramInfoImpl.setValueFromAPI(true);
			}
		}
		return paramInfoImpl;
	}

	/**
	 * Builds the full runtime parameter for display: the ParameterInfo, the available values as
	 * two index-aligned lists (real symbols and shown text), a default date pattern when none is
	 * set, and the current values. A null descriptor gives null.
	 */
	public static ReportParameter makeReportParameter(ParamDesc paramDesc,
			Locale locale, TimeZone timeZone, boolean useNLS) {
		if (paramDesc == null) {
			return null;
		}

		ParameterInfo paramInfo = TemplateKit.extractParameterInfo(paramDesc);
		ReportParameterImpl paramImpl = new ReportParameterImpl(paramInfo);
		paramImpl.setIsAllSelected(paramDesc.isAllSelected());
		// For column kind 4 the symbols come from getDisplayValues and the shown text from the
		// value list, translated when useNLS is set and the item has a translation.
		if (paramDesc.getBeColumn() == 4) {
			List columnDisplayValues = paramDesc.getDisplayValues(locale);
			Vector columnValues = paramDesc.getValueList(locale);
			List vList = new ArrayList();
			if (columnValues != null) {
				Iterator it = columnValues.iterator();
				ValueListItem item = null;
				while (it.hasNext()) {
					item = (ValueListItem) it.next();
					String tempShowValue = null;
					if (useNLS) {
						// nls_translate_label
						tempShowValue = item.getNLSTranslation();
						if (tempShowValue == null) {
							tempShowValue = item.getShowValue();
						}
					} else {
						tempShowValue = item.getShowValue();
					}
					vList.add(tempShowValue);
				}
			}
			// When there are fewer shown texts than symbols, the missing tail is filled with the
			// symbols themselves. For example, 3 symbols and 1 shown text give [shown0, symbol1,
			// symbol2], so both lists end up the same length.
			int cd = columnDisplayValues == null ? 0 : columnDisplayValues.size();
			int cv = vList == null ? 0 : vList.size();
			if (cd > cv) {
				// can't find translated values, the original values must be
				// returned.
				for (int i = cv; i < cd; i++) {
					vList.add(columnDisplayValues.get(i));
				}
			}
			// list of String(symbol)
			paramImpl.setAvailableValues(columnDisplayValues);
			// list of String(showvalue)
			paramImpl.setAvailableDispValues(vList);
		} else {
			// For the other kinds each value-list item adds one shown text and one real value in
			// the same step, which keeps the two lists index-aligned.
			List values = new ArrayList();
			List showValues = new ArrayList();
			paramImpl.setAvailableValues(values);
			paramImpl.setAvailableDispValues(showValues);
			// list of ValueListItem
			Vector availableValues = paramDesc.getValueList(locale);

			if (availableValues != null) {
				Iterator it = availableValues.iterator();
				ValueListItem item = null;
				while (it.hasNext()) {
					item = (ValueListItem) it.next();
					String tempShowValue = null;
					DbValue dbValue = null;
					// NLS translation is skipped for group and multi-parameter kinds, so their
					// shown text is always the item's plain show value.
					if (useNLS && !paramImpl.isGroup()
							&& !paramImpl.isParameters()) {
						// nls_translate_label
						tempShowValue = item.getNLSTranslation();
					}
					if (tempShowValue == null) {
						tempShowValue = item.getShowValue();
					}

					// A UserInput item's real value is its raw text, or a JSON object for an
					// expression as built by convertUserInputRealValue. Any other value uses the
					// descriptor's locale- and zone-formatted display value. Each path also fills
					// the shown text when it is still null.
					String symbolValueRealValue = null;
					{
						dbValue = item.getValue();
						if (dbValue instanceof UserInput) {
							symbolValueRealValue = convertUserInputRealValue((UserInput) dbValue);
							if (tempShowValue == null) {
								tempShowValue = ((UserInput) dbValue).getUserInput();
							}
						} else {
							symbolValueRealValue = paramDesc.getDisplayValue(dbValue, locale, timeZone);
							if (tempShowValue == null) {
								tempShowValue = symbolValueRealValue;
							}
						}
					}

					// Shown to user
					showValues.add(tempShowValue);
					// Real value
					values.add(symbolValueRealValue);
				}
			}
		}

		DbValue dv = paramDesc.getValue();

		// DATE, TIME and TIMESTAMP are the SQL types that get a default format pattern and the
		// current-date fallback below.
		boolean isTime = false;
		int sqlType = paramInfo.getSqlType();
		switch (sqlType) {
		case Types.TIME:
		case Types.DATE:
		case Types.TIMESTAMP:
			isTime = true;
			break;
		}
		if (isTime) {
			String fp = paramInfo.getFormatPattern();
			// A blank or missing pattern is replaced by the locale's default, so the client always
			// has a pattern to format date values with.
			if (fp == null || fp.trim().length() == 0) {
				// no pattern set, use the locale's default one
				paramImpl.setFormatPattern(getDefaultDateFormat(sqlType, locale));
			}
		}

		// For a date-like parameter with no value (or a null value) and a use-current-date option
		// set, the value is computed for the current time and added as the single current value.
		if ((sqlType == Types.DATE || sqlType == Types.TIME || sqlType == Types.TIMESTAMP) &&
			(dv == null || dv.isNull()) && (paramDesc.isUseCurrentDateWhenBlank()|| paramDesc.isUseCurrentDate())) {
			DbValue dbv = paramDesc.getDynamicValue(System.currentTimeMillis(),
					locale);
			String showvalue = paramDesc.getDisplayValue(dbv, locale, timeZone);
			paramImpl.addCurrentValue(showvalue);
			paramImpl.addCurrentDisplayValues(DataKit.createWDbValue(dbv));
			// An expression keeps its formatted display text as the user input; a plain entry
			// keeps its raw typed text and records the locale it was typed in.
			if (dbv instanceof UserInput) {
				UserInput dvui = (UserInput) dbv;
				if (dvui.isExpression()) {
					paramImpl.addCurrentUserInput(showvalue);
				} else {
					paramImpl.addCurrentUserInput(dvui.getUserInput());
					paramImpl.setUserInputLocale(ValueListItemUtil
							.getLocale(dvui));
				}
			} else {
				paramImpl.addCurrentUserInput(showvalue);
			}
		} else {
			// A multi-value parameter with all values selected adds no current values. Otherwise
			// the value is cast to fArray and each element adds one user-input text, one real
			// string and one wrapped value in the same step, so the three lists stay aligned.
			if (paramDesc.isMultipleValue()) {
				if (!paramDesc.isAllSelected()) {
					
					fArray dvp = (fArray) (Object) dv;
					DbValue[] dvs = dvp.value;
					DbValue[] _temp = dvs;
					DbValue dv2 = null;
					for (int j = 0, l = _temp.length; j < l; j++) {
						dv2 = _temp[j];
						WDbValue wDV = null;
						String realString = null;
						String userInputText = null;
						WDbValue dbV = DataKit.createWDbValue(dv2);
						wDV = dbV;
						// Expression input: the real string is the JSON form and the shown text is
						// the evaluated display value. Plain input: the real string is the display
						// value and the shown text is what was typed.
						if (dv2 instanceof UserInput) {
							UserInput ui = (UserInput) dv2;
							if (ui.isExpression()) {
								realString = convertUserInputRealValue(ui);
								userInputText = paramDesc.getDisplayValue(
										dv2, locale, timeZone);
							} else {
								realString = paramDesc.getDisplayValue(dv2,
										locale, timeZone);
								userInputText = ((UserInput) dv2)
										.getUserInput();
								paramImpl.setUserInputLocale(ValueListItemUtil
										.getLocale(ui));
							}
						} else {
							realString = paramDesc.getDisplayValue(dv2, locale,
									timeZone);
							userInputText = realString;
						}

						paramImpl.addCurrentUserInput(userInputText);
						paramImpl.addCurrentValue(realString);
						paramImpl.addCurrentDisplayValues(wDV);
					}
				}
			} else {
				// A single value follows the same UserInput rules as one element of the
				// multi-value branch, so each current-value list gets exactly one entry.
				WDbValue obj = null;
				String realString = null;
				String userInputText = null;

				WDbValue dbV = DataKit.createWDbValue(dv);
				obj = dbV;
				if (dv instanceof UserInput) {
					UserInput ui = (UserInput) dv;
					if (ui.isExpression()) {
						realString = convertUserInputRealValue(ui);
						userInputText = paramDesc.getDisplayValue(dv, locale, timeZone);
					} else {
						realString = paramDesc.getDisplayValue(dv, locale, timeZone);
						userInputText = ((UserInput) dv).getUserInput();
						paramImpl.setUserInputLocale(ValueListItemUtil.getLocale(ui));
					}
				} else {
					realString = paramDesc.getDisplayValue(dv, locale, timeZone);
					userInputText = realString;
				}
				paramImpl.addCurrentUserInput(userInputText);
				paramImpl.addCurrentValue(realString);
				paramImpl.addCurrentDisplayValues(obj);
			}
		}
		return paramImpl;
	}
	
	/**
	 * Plain input is returned as its raw text. An expression becomes a JSON object with "exp" and,
	 * when a date was selected, "selectedDate" in MM/dd/yyyy HH:mm:ss. getUserInput reads that
	 * form back.
	 */
	public static final String convertUserInputRealValue(UserInput ui) {
		String result = ui.getUserInput();
		if (ui.isExpression()) {
			JSONObject jo = new JSONObject();
			jo.put("exp", result);
			Date date = ui.getSelectedDate();
			if (date != null) {
				// The selected date is formatted in the JVM default time zone, while getUserInput
				// parses it in the caller's zone when one is given.
				jo.put("selectedDate", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(date));
			}
			result = jo.toString();
		}

		return result;
	}

	/**
	 * Reverses convertUserInputRealValue. Text that is not JSON becomes plain input. JSON with an
	 * "exp" value becomes an expression whose optional selectedDate is parsed with time first,
	 * then date only, and set to null if both fail. Other JSON is kept as raw text.
	 */
	public static UserInput getUserInput(String exp, TimeZone tz) {

		ParamUserInputImpl result = new ParamUserInputImpl();

		// check if JSONObject
		JSONObject jo = null;
		// Any failure to parse, not just a JSON error, is treated as plain text, so ordinary typed
		// values never raise an error here.
		try {
			jo = new JSONObject(exp);
		} catch (Throwable t) {
			// not json
			result.setExpression(false);
			result.setUserInput(exp);
			return result;
		}

		// check if Expression
		String userInputExp = jo.optString("exp");
		if (userInputExp != null) {
			ParamUserInputImpl exp_result = new ParamUserInputImpl();
			exp_result.setExpression(true);
			exp_result.setUserInput(userInputExp);

			String sd = jo.optString("selectedDate");
			if (sd != null) {
				// Both formats get the caller's zone when one is supplied, so a date written by
				// convertUserInputRealValue is read back in that zone rather than the server's.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				SimpleDateFormat sdf2 = new SimpleDateFormat(
						"MM/dd/yyyy HH:mm:ss");
				if (tz != null) {
					sdf.setTimeZone(tz);
					sdf2.setTimeZone(tz);
				}
				try {
					exp_result.setSelectedDate(sdf2.parse(sd));
				} catch (ParseException e) {
					try {
						exp_result.setSelectedDate(sdf.parse(sd));
					} catch (ParseException e1) {
						exp_result.setSelectedDate(null);
					}
				}
			}

			return exp_result;
		}

		result.setUserInput(exp);
		return result;
	}

	/**
	 * Null input gives an empty description with no baseline or locale. Otherwise each text is
	 * converted with getUserInput in order and stored with the system time baseline and locale.
	 */
	public static ParamValueDescImpl getParamValueDesc(String[] paramTexts, Timestamp sysTime, Locale locale, TimeZone tz) {
		if (paramTexts == null) {
			return new ParamValueDescImpl();
		}
		{
			ParamValueDescImpl ui = new ParamValueDescImpl();
			List al = new ArrayList();
			for (String pt : paramTexts) {
				al.add(TemplateKit.getUserInput(pt, tz));
			}
			ui.setUserInputValue(al);
			ui.setTimeBaseLine(sysTime);
			ui.setLocale(locale);
			return ui;
		}
	}

	/**
	 * Returns the locale's pattern text: LONG date style for DATE, MEDIUM time style for TIME, and
	 * LONG date with MEDIUM time for TIMESTAMP. Any other SQL type returns an empty string.
	 */
	public static String getDefaultDateFormat(int sqlType, Locale locale) {

		String fp = null;
		fp = "";
		switch (sqlType) {
			case Types.DATE:
				SimpleDateFormat sdf = (SimpleDateFormat) DateFormat
						.getDateInstance(DateFormat.LONG, locale);
				DateFormatSymbols symbols = sdf.getDateFormatSymbols();
				// Zone names are cleared from the symbols before the pattern is read.
				symbols.setZoneStrings(new String[0][0]);
				sdf.setDateFormatSymbols(symbols);
				sdf.setTimeZone(TimeZone.getDefault());
				fp = sdf.toPattern();
				break;
			case Types.TIME:
				sdf = (SimpleDateFormat) DateFormat.getTimeInstance(
						DateFormat.MEDIUM, locale);
				fp = sdf.toPattern();
				break;

			case Types.TIMESTAMP:
				sdf = (SimpleDateFormat) DateFormat.getDateTimeInstance(
						DateFormat.LONG, DateFormat.MEDIUM, locale);
				sdf.setTimeZone(TimeZone.getDefault());
				fp = sdf.toPattern();
				break;
		}
		return fp;
	}

	/**
	 * Creates an empty report set named from the resource's instance name and description, with
	 * the resource path as its instance name. It then adds one report titled by the first report
	 * sheet name, so the resource must list at least one sheet.
	 */
	public static JetRptReportSet createJetRptReportSet(ResourceDef resDef,
			JetUUniverse universe) {
		List rtn = new CreateRptSetActionBuilder(resDef.getInstanceName(),
				resDef.getDescription(), universe, null).build().doAction();

		JetRptReportSet rptset = (JetRptReportSet) rtn.get(0);
		rptset.setInstName(resDef.getPath());

		JetRptReport report = TemplateKit.createJetRptReport((String) resDef
				.getReportSheets().get(0));

		report.setReportset(rptset);

		// When a field has both a link and a drill-down, the link is tried first.
		report.setClickPriorityOrder(new String[] {
				"link", "go_down" });

		new InsertReportActionBuilder(rptset, report).build().doAction();

		return rptset;
	}

	/**
	 * Creates a report with the given title and one page panel. It then inserts a page header and
	 * footer, made as object types 16 and 17, at the position equal to the body's current child
	 * count, which places the controller after the existing pages.
	 */
	public static JetRptReport createJetRptReport(String title) {

		List rtn = new CreateReportActionBuilder(title, null).build()
				.doAction();

		JetRptReport report = (JetRptReport) rtn.get(0);
		report.setInstName(title);

		JetRptPagePanel pagePanel = createJetRptPagePanel();
		new AddPagePanelActionBuilder(report, pagePanel).build().doAction();

		Object pageHeader = createOtherObject(16);
		Object pageFooter = createOtherObject(17);
		JetRptReportBody rptBody = report.getRptBody();
		int pageNum = rptBody.getChildren().size();
		new InsertPageControllerActionBuilder(report, pagePanel, rptBody,
				pageHeader, pageFooter, pageNum, pageNum).build().doAction();

		return report;
	}

	/**
	 * Each builder's doAction returns a list whose first element is the created object; these two
	 * helpers unwrap it.
	 */
	public static JetRptPagePanel createJetRptPagePanel() {
		List rtn = new CreatePagePanelActionBuilder(true, true).build()
				.doAction();
		return (JetRptPagePanel) rtn.get(0);
	}

	public static Object createOtherObject(int type) {
		List rtn = new CreateOtherObjectActionBuilder(type).build().doAction();
		return rtn.get(0);
	}

	/**
	 * Describes a drill-down from a chart show value or a DB field. The chart type, show value and
	 * second-axis flag come from the target's prefs. The data container comes from the chart
	 * itself or the nearest DCs ancestor. The target defaults to 4 unless the source sets another.
	 */
	public static DetailDef getDetailDef(ReportInfoImpl report,
			JetRptObject comp, TargetDef targetDef) throws WRException {
		JNodeImpl.ResourceMap rm = report.getResourceMap();

		DetailDef detailDef = new DetailDef(comp.getInstName());
		String type = null;
		String showValue = null;
		boolean relyAxisY2 = false;
		KVMapDef c = targetDef.getPrefs();
		if (c != null) {
			type = (String) c.get("chartType");
			showValue = (String) c.get("showValue");
			String m = (String) c.get("relyAxisY2");
			// A missing relyAxisY2 pref means false; any other text is read with
			// Boolean.parseBoolean, so only "true" in any letter case turns it on.
			relyAxisY2 = m != null ? Boolean.parseBoolean(m) : false;
		}
		detailDef.setPrefs(c);
		detailDef.setParameters(targetDef.getParameters());
		detailDef.setConditions(targetDef.getConditions());

		Collection detailFieldsName = null;
		int target = 4;
		String customizedTarget = null;

		IDataContainer dc = null;
		if (comp instanceof JetRptChartPlatform) {
			dc = (IDataContainer) comp;
		} else {
			dc = (IDataContainer) getMatchedParentComponent(comp,
					DCs);
		}
		DataSet dataSet = dc.getBindedDataSet();
		String dsName = dataSet.getDataSourceName();
		String blName = dataSet.getBlName();

		// For a chart, detail fields, target frame and aggregate base/function are filled only
		// when a chart type pref is present and the chart is not itself a detail chart; otherwise
		// the detail has no fields.
		if (comp instanceof JetRptChartPlatform) {
			if (type != null) {
				Atom at = rm.get(dsName, blName, showValue);
				JetRptChartPlatform cp = (JetRptChartPlatform) comp;
				ChartDefinition cd = cp.getChartDefinition();
				if (!cd.isDetail()) {
					ShowValuesGotoDetailInfo svgtInfo = cd
							.getShowValueGotoDetailInfo(type, showValue, relyAxisY2);
					detailFieldsName = svgtInfo.getFieldsName();
					target = svgtInfo.getTarget();
					customizedTarget = svgtInfo.getCustomizedFrame();
					detailDef.setBlColumnName(at.getInstName());
					detailDef.setBaseOn(at.getAggBasedResouce());
					detailDef.setFunc(at.getAggFunction());
				}
			}
		} else {
			// Any component that is not a chart is treated as a DB field; its DetailFields
			// property holds a JSON array of field names, and a parse failure is rethrown as
			// WRException code 196610.
			JetRptDBField dbf = (JetRptDBField) comp;
			Propertiable prop = dbf.getPropertyByName("DetailFields");
			String detailFields = (String) prop.getNormalObject();
			if (detailFields != null && detailFields.trim().length() > 0) {
				try {
					detailFieldsName = StringArray.parse(detailFields)
							.getStringList();
				} catch (JSONException e) {
					throw new WRException(
							196610, e);
				}
			}

			// A crosstab aggregate field supplies its own column name, based-on field and
			// function. Other fields look up their atom, and base and function are set only when
			// that atom is an aggregation.
			if ((Object) dbf instanceof JetRptCTAggField) {
				JetRptCTAggInfo ctai = ((JetRptCTAggField) (Object) dbf).getAggInfo();
				detailDef
						.setBlColumnName(((JetRptCTAggField) (Object) dbf).blColumnName.get());
				String func = ((JetRptCTAggField) (Object) dbf).aggFunc.get();
				detailDef.setBaseOn(ctai.getBasedField());
				detailDef.setFunc(func);
			} else {
				String blColumnName = dbf.blColumnName.get();
				Atom at = rm.get(dsName, blName, blColumnName);
				if (at.getResourceType() == ResourceTypes.AGGREGATION.intType()) {
					detailDef.setBaseOn(at.getAggBasedResouce());
					detailDef.setFunc(at.getAggFunction());
				}
				detailDef.setBlColumnName(blColumnName);
			}

			// The field's own target-frame properties, when present, override the default target 4
			// and the null custom frame.
			Propertiable p = dbf
					.getPropertyByName("DetailFieldsTargetFrame");
			if (p != null) {
				target = ((Integer) p.getObject()).intValue();
			}
			Propertiable p2 = dbf
					.getPropertyByName("DetailFieldsCusTargetFrame");
			if (p2 != null) {
				customizedTarget = (String) p2.getObject();
			}
		}

		detailDef.setTarget(target);
		detailDef.setCustomizedTarget(customizedTarget);

		// Each detail field name is resolved in the resource map against the container's data
		// source and business view, and added in the same order as a FieldDef.
		if (detailFieldsName != null && !detailFieldsName.isEmpty() && detailDef != null) {
			Iterator it = detailFieldsName.iterator();
			while (it.hasNext()) {
				String fieldName = (String) it.next();
				Atom at = rm.get(dsName, blName, fieldName);
				FieldDef fieldDef = new FieldDef();
				fieldDef.setField(at);
				detailDef.addFieldDef(fieldDef);
			}
		}
		return detailDef;
	}

	/**
	 * Collects the instance names of the FieldDef atoms in iteration order; null or empty input
	 * gives an empty StringArray.
	 */
	public static StringArray getFieldNames(Collection def) {
		StringArray sa = new StringArray();

		if (def == null || def.size() == 0) {
			return sa;
		}
		for (Iterator it = def.iterator(); it.hasNext();) {
			FieldDef fd = (FieldDef) it.next();
			sa.addString(fd.getField().getInstName());
		}

		return sa;
	}

	/**
	 * Finds the component named in the DetailDef and the name it reports on: a chart's showValue
	 * pref, or a DB field's business column. Any other component raises WRException code 524301.
	 * The resolved atom's instance and display names become the reference pair for the detail
	 * title and fields.
	 */
	public static JetRptReportSet createDetailReportSet(
			JetUUniverse universe, JetRptReportSet rptset, DetailDef detailDef,
			JNodeImpl.ResourceMap rm) throws WRException {
		String in = detailDef.getFieldInstName();
		JetRptObject comp = (JetRptObject) rptset.nameToObject(in);
		JetRptObject dc = getMatchedParentComponent(comp, DCs);

		String compName = null;
		if (comp instanceof JetRptChartPlatform) {
			String showValue = (String) detailDef.getPrefs().get("showValue");
			compName = showValue;
		} else if (comp instanceof JetRptDBField) {
			JetRptDBField field = (JetRptDBField) comp;
			if ((Object) field instanceof JetRptCTAggField) {
				compName = ((JetRptCTAggField) (Object) field).blColumnName.get();
			} else {
				compName = field.blColumnName.get();
			}
		} else {
			throw new WRException(524301,
					"Unsupported component " + in);
		}

		IDataContainer container = null;
		if (comp instanceof JetRptChartPlatform) {
			container = (IDataContainer) comp;
		} else {
			container = (IDataContainer) getMatchedParentComponent(comp,
					DCs);
		}
		DataSet bds = container.getBindedDataSet();
		Atom fieldAtom = rm.get(bds.getDataSourceName(), bds
				.getBlName(), compName);
		Pair refPair = new Pair();
		refPair.L = fieldAtom.getInstName();
		refPair.R = fieldAtom.getDispName();
		// A blank display name falls back to the instance name, so the detail title always shows
		// some name.
		if (refPair.R == null || refPair.R.trim().length() == 0) {
			refPair.R = refPair.L;
		}

		// The container's CSS file name is passed as the style applied to the new detail table.
		JetRptReportSet detailReportSet = buildDetailReportSet(universe,
				rptset, (IDataContainer) dc, refPair, detailDef.getFieldDefs(),
				detailDef.getConditions(),
				ObjectLogicFactory.getViewLogic().getCSSFileName(dc));
		return detailReportSet;
	}

	/**
	 * Build detail report set on JetRptReportSet template.
	 */
	private static JetRptReportSet buildDetailReportSet(JetUUniverse universe,
			JetRptReportSet rptset, IDataContainer dataContainer, Pair ref,
			Collection detailFieldsName, Map conditions, String tempName) throws WRException {
		// The template file DetailTable.wls in the service temp directory is loaded as the fixed
		// system user. The code below looks up "Label" and "Tabular2@TCell1" in it by name.
		String fileName = (new File(ServiceContext.getInstance().getTempDir(),
				"DetailTable.wls")).getAbsolutePath();
		ResourceDef resDef = new ResourceDef(fileName,
				-1, true);

		JetRptReportSet detailReportSet = ResourceKit.getJetRptReportSet(
				(UserInfo) new UserInfoImpl(TemplateKit.JREPORT_SYSTEM_USER),
				resDef, universe).rptset;
		JetRptReport detailReport = detailReportSet.getCurReport();
		JetRptReportBody body = detailReport.getRptBody();

		// copy main report set's data set to template.
		JetRptDataSet dataSet = copyDataSet((JetRptDataSet) ObjectLogicFactory
				.getDataContainerLogic().getUsedDataSet(dataContainer));
		// The copied data set has no extra mapping names, so createDetailTable can add only the
		// columns the detail table shows.
		detailReportSet.addDataSet(dataSet);

		// change page size.
		JetRptReport mainRpt = rptset.getCurReport();
		// The detail page takes its size and margins from the first usage-1 page panel of the main
		// report, converted to the main report's media type.
		KVMapDef templateName = TemplateKit.getReportTemplateName(mainRpt);
		PageDef pageDef = TemplateKit.buildPageDef(mainRpt, templateName);
		TemplateKit.changePageSize(universe, detailReport, pageDef);

		// set report title.
		String title = buildDetailTitle(ref.R, conditions);
		// The template label gets the title " Detail Table - <reference> group by ..." through the
		// edit builder; any failure is rethrown as WRException code 327682.
		JetRptTextField label = (JetRptTextField) (Object) detailReport.nameToObject("Label");
		Vector objects = new Vector();
		objects.add(label);

		Hashtable fixedProps = new Hashtable();
		fixedProps.put("Text", title);

		try {
			new EditObjectsPropertiesActionBuilder(
					universe, detailReport, objects, fixedProps, new Hashtable()).build().doAction();
		} catch (Exception e) {
			throw new WRException(327682, e);
		}

		// apply report style.
		applyReportStyle(universe, detailReport, (String) templateName.get("style"));

		// create detail table.
		List fields = collectDetailFields(universe, mainRpt, dataSet, ref.L, detailFieldsName);
		// collectDetailFields either returns the chosen fields or throws, so in practice the table
		// is built whenever it returns a non-empty list.
		if (fields.size() > 0) {
			JetRptNewTable detailTable = createDetailTable(universe, detailReport, dataSet, fields);

			// append table to detail report.
			JetRptTabularCell cell = (JetRptTabularCell) (Object) detailReport.nameToObject("Tabular2@TCell1");
			Vector addObjs = new Vector();
			addObjs.add(detailTable);
			// The table is inserted into the template cell before its CSS is applied.
			// JCSSException is caught first so style errors keep code 327685, while all other
			// failures map to 327682.
			try {
				new InsertOtherObjectActionBuilder(universe, detailReport, cell,
				        addObjs, 0, 0, 0, false, false, false).build().doAction();
				new ApplyCSSStyleActionBuilder(universe, detailReport, addObjs, tempName, false).build().doAction();
			} catch (JCSSException e) {
				throw new WRException(327685, e);
			} catch (Exception e) {
				throw new WRException(327682, e);
			}
		}

		// The detail set takes the main set's full file name, so later lookups resolve relative to
		// the original report's location.
		detailReportSet.setFullFileName(rptset.getFullFileName());
		return detailReportSet;
	}

	/**
	 * User name under which the detail template is loaded, regardless of the requesting user.
	 */
	private static final String JREPORT_SYSTEM_USER = "JReport_System_User";
	/**
	 * Per-thread user stored by setUser and read only by collectDetailFields; a thread that never
	 * called setUser reads null.
	 */
	private static ThreadLocal currentUser = new ThreadLocal();

	/**
	 * Call this on the request thread before building a detail report set, so detail-field display
	 * names are resolved for that user.
	 */
	public static void setUser(UserInfo user) {
		currentUser.set(user);
	}

	/**
	 * Returns Pairs of (qualified name, display name) with A holding the SQL type as a decimal
	 * string. Explicit fields are used as given. Otherwise the siblings of the grouped column in
	 * its category are taken, skipping group-by or global formulas and keeping only element types
	 * 4 and 7. A non-category parent raises WRException code 524301.
	 */
	private static List collectDetailFields(JetUUniverse universe, JetRptReport report, JetRptDataSet dataSet,
											 String groupByColumn, Collection detailFields) throws WRException {
		List result = new ArrayList();
		if (detailFields != null && detailFields.size() > 0) {
			for (Iterator it = detailFields.iterator(); it.hasNext();) {
				FieldDef fd = (FieldDef) it.next();
				Atom atom = fd.getField();
				Pair field = new Pair(atom.getInstName(), atom.getDispName());
				field.A = Integer.toString(atom.getSqlType());
				result.add(field);
			}
			return result;
		}

		String dsName = dataSet.getDataSourceName();
		Scope sc = DataKit.buildBusinessScope(universe, report, dsName, dataSet.getQueryName(),
			dataSet.getBlName(), dataSet.getDataResourceType());
		BLNode node = sc.getBLNodeByQualifiedDisplayName(groupByColumn);
		BLContainer parent = node.getBLParent();
		if (parent instanceof CategoryInfo) {
			JetUDatabase ds = universe.getDatabase(dsName);
			BLNode[] bns = ((CategoryInfo) parent).getBLChildren();
			NLSApplyParam nlsParam = NLSKit.getNLSApplyParam();
			Map dvmds = DataKit.getDyBVElementDisplayName((UserInfo) currentUser.get());
			// The NLS map stays null when there is no metadata NLS, so display names are resolved
			// without translation.
			INLSMap nlsMap = MetaNLSKit.isEmptyMetaDataNLS(nlsParam) ? null :
			                 nlsParam.createNLSTable(null);
			String refName = null;
			for (int i = 0; i < bns.length; i++) {
				refName = null;
				// Only on-the-fly formulas and data elements have a reference mapping name to
				// check; other sibling kinds are skipped.
				if (bns[i] instanceof JetRptFlyFormula) {
					JetRptFlyFormula fly = (JetRptFlyFormula) bns[i];
					refName = fly.getRefMappingName();
				} else if (bns[i] instanceof DataElement) {
					DataElement element = (DataElement) bns[i];
					refName = element.getRefMappingName();
				} else {
					continue;
				}

				JetUResourceEntity resource = ds.getResourceByName(refName);
				// A catalog formula that groups or is global is left out, because its value does
				// not vary per detail row.
				if (resource != null && (Object) resource instanceof JetUFormula) {
					JetUFormula f = (JetUFormula) (Object) resource;
					boolean groupBy = f.isGroupBy();
					boolean global = f.getRptFormula().isGlobal();
					if (groupBy || global) {
						continue;
					}
				}

				int type = bns[i].getElementType();
				if (type == 4 || type == 7) {
					Pair p = new Pair();
					p.L = bns[i].getQualifyDisplayName();
					String displayName = DataKit.getNodeDispalyName(bns[i], dsName, dvmds, nlsMap);
					// An empty display name falls back to the qualified name, so every column
					// header has text.
					p.R = (displayName == null || displayName.length() == 0) ? p.L : displayName;
					Atom atom = new JNodeImpl(ResourceTypes.UNKNOWN.intType());
					DataKit.buildColMeta(atom, ds, bns[i]);
					p.A = Integer.toString(atom.getSqlType());
					result.add(p);
				}
			}
		} else {
			throw new WRException(524301, "No detail fields");
		}

		return result;
	}

	/**
	 * Loads each named report set as the engine's user and combines them into one report set with
	 * subreports. It then creates the parameter form environment for that combined set. Any
	 * failure in creating the environment becomes WRException code 393217.
	 */
	public static ParameterFormEngineImpl createParameterEngine(String[] reportsName,
			WebReport webReportObj, EngineEnv engineEnv, JDataService dataService) throws WRException {
		UserInfoImpl userInfo = new UserInfoImpl((String) engineEnv.getUserName());
		JetUUniverse universe = webReportObj.getCatalog();
		CatalogKey catKey = webReportObj.getCatalogID();
		String catName = catKey.getPath();

		List rptsets = new ArrayList();
		int len = reportsName.length;
		String name = null;
		for (int i = 0; i < len; ++i) {
			name = reportsName[i];
			// A bare name without '/' is taken as relative to the catalog's folder; a name that
			// contains '/' is used as given.
			if (reportsName[i].indexOf('/') == -1) {
				name = FileUtil.getFilePath(catName) + name;
			}
			ResourceDef resource = new ResourceDef(name, -1, false);
			JetRptReportSet rs = ResourceKit.getJetRptReportSet(userInfo, resource, universe).rptset;
			rptsets.add(rs);
		}
		JetRptReportSet mainRs = ReportTools.createReportsetWithSubs(universe, rptsets,
				ResourceKit.getResourceStoreByUser(engineEnv.getUserName()));

		List pvs = new ArrayList();
		String[] sheets = mainRs.getAllReportsName();
		for (int i = 0; i < sheets.length; i++) {
			if (mainRs.getReport(sheets[i]).getStatus() == 0) {
				pvs.add(sheets[i]);
			}
		}

		ResourceStore resourceStore = ResourceKit.getResourceStoreByUser(userInfo.getUserID());
		ParameterInteractiveModeEnv formEnv = null;
		try {
			formEnv = ParameterFormEnvFactory.createParameterFormEnv(
					resourceStore, universe, mainRs, engineEnv,
					dataService, catKey);
		} catch (Exception e) {
			throw new WRException(393217, e);
		}
		return new ParameterFormEngineImpl(formEnv, engineEnv.getLocale(),
				engineEnv.getTimeZone());
	}

	/**
	 * Creates an empty instance of the data set's runtime class through its no-argument
	 * constructor (failure gives WRException code 1), copies all properties into it and then
	 * removes every additional mapping name from the copy.
	 */
	private static JetRptDataSet copyDataSet(JetRptDataSet dataSet) throws WRException {
		JetRptDataSet result;
		try {
			result = (JetRptDataSet) dataSet.getClass().newInstance();
		} catch (Exception e) {
			throw new WRException(1, e);
		}
		JetRptDataSet.copyProperties(result, dataSet);
		// remove additional mapping names.
		for (Iterator it = result.getAdditionalNames().iterator(); it.hasNext();) {
			String add = (String) it.next();
			result.deleteAdditionalMappingName(add);
		}
		return result;
	}

	/**
	 * Builds " <Detail Table> - <reference> group by k1 (v1), k2 (v2)" with both labels translated
	 * for the report locale. For example, reference "Sales" with {Region: East} gives " Detail
	 * Table - Sales group by Region (East)".
	 */
	private static String buildDetailTitle(String refDisp, Map groupBy) {
		String dnro = NLSKit.transText4RptLocale(0, "Detail Table");
		dnro = " " + dnro + " - ";
		StringBuilder buff = new StringBuilder(dnro);
		buff.append(refDisp);

		String[] gs = null;
		// keep the given group order if there is one
		if (groupBy.containsKey("jrd_order")) {
			StringArray sa = StringArray.parse((JSONArray) groupBy.get("jrd_order"));
			gs = sa.getStringArray();
		} else {
			gs = (String[]) groupBy.keySet().toArray(new String[groupBy.size()]);
		}

		// No keys, or a single blank key, means the title has no group-by part.
		if (gs == null || gs.length == 0) {
			return buff.toString();
		} else if (gs.length == 1 && gs[0].trim().length() == 0) {
			return buff.toString();
		}
		buff.append(" " + NLSKit.transText4RptLocale(0, "group by") + " ");
		for (int i = 0, len = gs.length; i < len; i++) {
			String value = (String) groupBy.get(gs[i]);
			buff.append(gs[i]).append(" (").append(value).append(")").append(", ");
		}
		// The last two characters are the trailing ", " left by the loop, so they are cut off.
		return buff.substring(0, buff.length() - 2);
	}

	/**
	 * Builds one detail row with a column per field Pair. Each column's mapping name is added to
	 * the data set and its format is taken from the catalog resource or the SQL type's default.
	 * Numeric columns are right-aligned and binary columns get render type 3. The table uses the
	 * given data set directly and has static flow position.
	 */
	private static JetRptNewTable createDetailTable(JetUUniverse universe, JetRptReport report,
												 JetRptDataSet dataSet, List fields) {
		HeaderInfo headerInfo = new HeaderInfo(new Vector());
		FooterInfo footerInfo = new FooterInfo(new Vector());

		DisplayFieldInfo[] dfis = new DisplayFieldInfo[fields.size()];
		Vector f = new Vector();
		for (int i = 0; i < dfis.length; i++) {
			Pair field = (Pair) fields.get(i);
			String in = field.L;
			String dispName = field.R;
			dataSet.addAdditionalMappingName(in);
			dfis[i] = new DisplayFieldInfo(in, "", dispName, headerInfo);
			String refName = (String) ObjectLogicFactory.getDataSetLogic().getRefMappingName(
					universe, report, dataSet, in, true);
			JetUResourceEntity entity = universe.getDatabase(dataSet.getDataSourceName())
					.getResourceByName(refName);
			int sqlType = -1;
			// A missing or non-numeric type in A leaves sqlType at -1, so neither right alignment
			// nor the binary render type is applied.
			try {
				sqlType = Integer.parseInt(field.A);
			} catch (Exception e) {
			}
			if (StringUtil.isNumber(sqlType)) {
				dfis[i].setProperty("HorizontalAlignment", "Right");
			}
			if (sqlType == Types.BLOB || sqlType == Types.LONGVARBINARY) {
				dfis[i].setRenderType(3);
			}

			PropInfo pi = entity.getPropertyValue("Format");
			String format = "";
			if (pi != null && pi.getValue() != null) {
				format = pi.getValue().toString();
			}
			// Use the default format pattern of the SQL type when none is set.
			if (format.trim().length() == 0) {
				format = StringUtil.getDefaultFormatPattern(sqlType);
			}
			dfis[i].setProperty("Format", format);
			f.add(dfis[i]);
		}

		Vector children = new Vector();
		TableInfo table = new TableInfo(universe, dataSet, null, children);
		table.addHeaderInfo(headerInfo);
		table.addFooterInfo(footerInfo);
		table.setInheritDataSet(false);
		children.add(new DetailInfo(f, false, false, false));

		JetRptNewTable detailTable = ObjectLogicFactory.getTableLogic().createTable(table);
		// Static position lets the table flow inside the template cell instead of sitting at fixed
		// coordinates.
		detailTable.nameToProperty("position").set("static");

		return detailTable;
	}

	/**
	 * Applies the named CSS style to the report object itself; a style error becomes WRException
	 * code 327685.
	 */
	private static void applyReportStyle(JetUUniverse universe, JetRptReport report,
												String style) throws WRException {
		try {
			Vector objects = new Vector();
			objects.add(report);
			new ApplyCSSStyleActionBuilder(universe, report, objects, style, false).build().doAction();
		} catch (JCSSException e) {
			throw new WRException(327685, e);
		}
	}

	/**
	 * Returns an entry setting Invisible and Suppressed to true for each component that is
	 * currently visible. After a supported data container is visited its branch is skipped, so its
	 * own children are never listed but the container itself can be.
	 */
	public static List getAllHiddenComponentProperties(JetRptReport report) {
		List list = new ArrayList();
		TreeIterater ti = new TreeIterater(report, true, false);
		JetRptObject temp = report;
		while (temp != null) {
			temp = (JetRptObject) ti.next();
			if (temp == null) {
				break;
			}
			// The Invisible property value is cast to Boolean and unboxed, so every visited
			// component must carry a non-null Invisible value.
			Boolean isInvisible = (Boolean) temp.nameToProperty("Invisible").getValue();
			if (!isInvisible.booleanValue()) {
				MultiCompPropsParamInfo info = new MultiCompPropsParamInfo();
				info.setCompName(temp.getInstName());
				info.putProperty("Invisible", "true");
				info.putProperty("Suppressed", "true");
				list.add(info);
			}
			if (TemplateKit.isSupporttedDC(temp)) {
				ti.skipBranch();
			}
		}

		return list;
	}

	/**
	 * Returns a list of exactly three arrays holding page panels whose pageUsage is 0, 1 and 2, in
	 * that order; panels with any other usage are dropped. Index 1 is the one used by buildPageDef
	 * and changePageSize.
	 */
	public static List getPagePanels(JetRptReport rpt) {
		List res = new ArrayList();
		Vector pagePanels = ObjectLogicFactory.getPageLogic().getPagePanels(rpt);
		Vector bPagePanels = new Vector();
		Vector aPagePanels = new Vector();
		Vector fPagePanels = new Vector();
		for (int i = 0; i < pagePanels.size(); i++) {
			JetRptPagePanel temp = (JetRptPagePanel) pagePanels.get(i);

			switch (((Integer) temp.pageUsage.getValue()).intValue()) {
				case 0 :
					bPagePanels.add(temp);
					break;
				case 1 :
					aPagePanels.add(temp);
					break;
				case 2 :
					fPagePanels.add(temp);
			}
		}
		JetRptPagePanel[] bPs = new JetRptPagePanel[bPagePanels.size()];
		bPagePanels.toArray(bPs);
		res.add(bPs);
		JetRptPagePanel[] aPs = new JetRptPagePanel[aPagePanels.size()];
		aPagePanels.toArray(aPs);
		res.add(aPs);
		JetRptPagePanel[] fPs = new JetRptPagePanel[fPagePanels.size()];
		fPagePanels.toArray(fPs);
		res.add(fPs);
		return res;
	}

	/**
	 * Parses the report's templateName JSON; when parsing fails it uses style "None" and media
	 * "1". A non-blank CSS file name then overrides the style, with a trailing "<CSS>" marker
	 * removed, so "corp.css<CSS>" becomes "corp.css".
	 */
	public static KVMapDef getReportTemplateName(JetRptReport rpt) {
		String jtn = rpt.templateName.get();
		KVMapDef tn = null;
		try {
			tn = KVMapDef.parse(jtn);
		} catch (JSONException e) {
			tn = new KVMapDef();
			tn.put("style", "None");
			tn.put("media", Integer.toString(1));
		}

		String ctn = ObjectLogicFactory.getViewLogic().getCSSFileName(rpt);
		if (ctn != null && ctn.trim().length() > 0) {
			if (ctn.endsWith("<CSS>")) {
				ctn = ctn.substring(0, ctn.indexOf("<CSS>"));
			}
			tn.put("style", ctn);
		}
		return tn;
	}

	/**
	 * A null template name is derived from the report. The page comes from the first usage-1
	 * panel, so the report must have at least one.
	 */
	public static PageDef buildPageDef(JetRptReport rpt, KVMapDef templateName) {
		if (templateName == null) {
			templateName = getReportTemplateName(rpt);
		}
		return buildPageDef(((JetRptPagePanel[]) getPagePanels(rpt).get(1))[0],
				templateName);
	}

	/**
	 * Media defaults to 1 when the template has none. Height, width and the four margins are
	 * converted from report units to inches, rounded to two decimals, and the result is then
	 * converted to the chosen media type.
	 */
	public static PageDef buildPageDef(JetRptPagePanel panel, KVMapDef templateName) {

		String media = (String) templateName.get("media");
		int mediaType = 1;
		if (media != null) {
			mediaType = Integer.parseInt(media);
		}
		PageDef pageDef = new PageDef(1);
		pageDef.setOrientation(panel.pageOrient.intValue());
		pageDef.setTypeName(PageTypes.getPrintPageType(panel.pageType.intValue()).strType());
		pageDef.setHeight(PageTypes.round(Unit.convertUnitToInch(panel.height.getUnit()), 2));
		pageDef.setWidth(PageTypes.round(Unit.convertUnitToInch(panel.width.getUnit()), 2));
		pageDef.setMarginTop(PageTypes.round(Unit.convertUnitToInch(panel.topmargin.getUnit()), 2));
		pageDef.setMarginRight(PageTypes.round(Unit.convertUnitToInch(panel.rightmargin.getUnit()), 2));
		pageDef.setMarginBottom(PageTypes.round(Unit.convertUnitToInch(panel.bottommargin.getUnit()), 2));
		pageDef.setMarginLeft(PageTypes.round(Unit.convertUnitToInch(panel.leftmargin.getUnit()), 2));

		pageDef = pageDef.convert(mediaType);
		return pageDef;
	}

	/**
	 * For media type 1 the PageDef values are inches and the page keeps its type name. Otherwise
	 * they are pixels at the client resolution and the page type is "Custom size".
	 */
	public static PageInfo convertPageInfo(PageDef pageDef) {
		String orient = PageTypes.ORIENTNAMES()[pageDef.getOrientation()];
		int mediaType = pageDef.getMediaType();
		String pageTypeName = pageDef.getTypeName();
		PageInfo pi = null;
		if (mediaType == 1) {
			String pageTypeName2 = pageDef.getTypeName();
			pi = new PageInfo(pageTypeName2, orient, Unit
					.convertInchToUnit(pageDef.getWidth()), Unit
					.convertInchToUnit(pageDef.getHeight()), Unit
					.convertInchToUnit(pageDef.getMarginTop()), Unit
					.convertInchToUnit(pageDef.getMarginBottom()), Unit
					.convertInchToUnit(pageDef.getMarginLeft()), Unit
					.convertInchToUnit(pageDef.getMarginRight()));
		} else {
			String pageTypeName2 = "Custom size";
			int res = Context.getClientResolution();
			pi = new PageInfo(pageTypeName2, orient, Unit.convertPixelToUnit(
					(int) pageDef.getWidth(), res), Unit.convertPixelToUnit(
					(int) pageDef.getHeight(), res), Unit.convertPixelToUnit(
					(int) pageDef.getMarginTop(), res), Unit.convertPixelToUnit(
					(int) pageDef.getMarginBottom(), res), Unit
					.convertPixelToUnit((int) pageDef.getMarginLeft(), res),
					Unit.convertPixelToUnit((int) pageDef.getMarginRight(), res));
		}
		return pi;
	}

	/**
	 * Applies a PageDef to the report's first usage-1 page panel, then resizes the panel's
	 * children to the printable width. It records the header and footer heights, and scales the
	 * first tabular inside each child horizontally. Body tabulars are scaled to the full printable
	 * area, with header and footer height taken off vertically.
	 */
	public static void changePageSize(JetUUniverse universe, JetRptReport report, PageDef pageDef) throws WRException {
		XSize xs = convertPageUnit(pageDef);

		Hashtable propToChange = buildPageProperties(pageDef, xs);
		Vector objects = new Vector();
		JetRptPagePanel panel = ((JetRptPagePanel[]) getPagePanels(report).get(1))[0];
		objects.add(panel);
		try {
			new EditObjectsPropertiesActionBuilder(universe, report, objects, propToChange, new Hashtable()).build().doAction();
		} catch (Exception e) {
			throw new WRException(327682, e);
		}

		int height2 = 0;
		int footerHeight = 0;
		Vector children = panel.getChildren();
		if (children != null && children.size() > 0) {
			Hashtable groupAdp = buildGroupProperties(pageDef, xs);
			try {
				new EditObjectsPropertiesActionBuilder(
						universe, report, children, groupAdp, new Hashtable()).build().doAction();
			} catch (Exception e) {
				throw new WRException(327682, e);
			}

			// When several headers or footers exist, the height of the last one iterated is the
			// one used for the body's vertical scale.
			for (Iterator it = children.iterator(); it.hasNext();) {
				JetObject obj = (JetObject) it.next();
				if ((Object) obj instanceof JetRptPageHeaderPanel) {
					height2 = ((JetRptPageHeaderPanel) (Object) obj).height.getUnit();
				} else if ((Object) obj instanceof JetRptPageFooterPanel) {
					footerHeight = ((JetRptPageFooterPanel) (Object) obj).height.getUnit();
				}
				Vector objs = obj.getChildren();
				if (objs == null || objs.size() == 0) {
					continue;
				}
				// Only the first child of each page-panel child is checked for a tabular; tabulars
				// in later positions are not resized.
				obj = (JetObject) objs.get(0);
				if (obj instanceof JetRptTabular) {
					JetRptTabular tabular = (JetRptTabular) obj;
					int tabularWidth = tabular.width.getUnit();
					// The ratio of printable width to current width. For example, W 8500, margins
					// 500 each and a 5000-wide tabular give 7500 / 5000 = 1.5; height is left
					// unscaled here.
					double scaleX2 = (xs.W - xs.lM - xs.rM) /
					                 (double) tabularWidth;
					double scaleY2 = 1;
					try {
						new ResizeTabulaBuilder(report, obj, 1,
						        scaleX2, scaleY2, false).build().doAction();
					} catch (Exception e) {
						throw new WRException(327682, e);
					}
				}
			}
		}
		Iterator iited = report.getRptBody().getChildren().iterator();
		while (iited.hasNext()) {
			JetObject obj = (JetObject) iited.next();
			if (obj instanceof JetRptTabular) {
				JetRptTabular tabular = (JetRptTabular) obj;
				int tabularWidth = tabular.width.getUnit();
				int tabularHeight = tabular.height.getUnit();
				// The body tabular is fitted to the page in both directions; for example H 11000,
				// margins 500 each, header 1000, footer 1000 and height 4000 give 8000 / 4000 =
				// 2.0.
				double scaleX = (xs.W - xs.lM - xs.rM) / (double) tabularWidth;
				double scaleY = (xs.H - xs.tM - xs.bM - height2 - footerHeight) /
				                (double) tabularHeight;
				try {
					new ResizeTabulaBuilder(report, tabular, 1, scaleX, scaleY, false).build().doAction();
				} catch (Exception e) {
					throw new WRException(327682, e);
				}
			}
		}
	}

	/**
	 * Media type 1 keeps the named page type; any other media writes "Custom size". All sizes are
	 * written as integer report units from the XSize.
	 */
	private static Hashtable buildPageProperties(PageDef pageDef, XSize xs) {
		Hashtable h = new Hashtable();
		if (pageDef.getMediaType() == 1) {
			h.put("PageType", pageDef.getTypeName());
		} else {
			h.put("PageType", "Custom size");
		}
		h.put("Orientation", PageTypes.ORIENTNAMES()[pageDef.getOrientation()]);
		h.put("Width", Integer.toString(xs.W));
		h.put("Height", Integer.toString(xs.H));
		h.put("TopMargin", Integer.toString(xs.tM));
		h.put("RightMargin", Integer.toString(xs.rM));
		h.put("BottomMargin", Integer.toString(xs.bM));
		h.put("LeftMargin", Integer.toString(xs.lM));
		return h;
	}

	/**
	 * Children of the page panel are given the page width minus the left and right margins.
	 */
	private static Hashtable buildGroupProperties(PageDef pageDef, XSize xs) {
		Hashtable h = new Hashtable();
		h.put("Width", Integer.toString(xs.W - xs.lM - xs.rM));
		return h;
	}

	/**
	 * Media type 1 converts inches to report units. Other media treat the values as pixels at the
	 * client resolution, truncated to int before conversion.
	 */
	public static XSize convertPageUnit(PageDef pageDef) {
		XSize xs = new XSize();
		double width = pageDef.getWidth();
		double height = pageDef.getHeight();
		if (pageDef.getMediaType() == 1) {
			xs.H = Unit.convertInchToUnit(height);
			xs.W = Unit.convertInchToUnit(width);
			xs.tM = Unit.convertInchToUnit(pageDef.getMarginTop());
			xs.rM = Unit.convertInchToUnit(pageDef.getMarginRight());
			xs.bM = Unit.convertInchToUnit(pageDef.getMarginBottom());
			xs.lM = Unit.convertInchToUnit(pageDef.getMarginLeft());
		} else {
			int res = Context.getClientResolution();
			xs.H = Unit.convertPixelToUnit((int) height, res);
			xs.W = Unit.convertPixelToUnit((int) width, res);
			xs.tM = Unit.convertPixelToUnit((int) pageDef.getMarginTop(), res);
			xs.rM = Unit.convertPixelToUnit((int) pageDef.getMarginRight(), res);
			xs.bM = Unit.convertPixelToUnit((int) pageDef.getMarginBottom(), res);
			xs.lM = Unit.convertPixelToUnit((int) pageDef.getMarginLeft(), res);
		}
		return xs;
	}

	/**
	 * Page height, width and top, right, bottom and left margins, all in report units.
	 */
	public static class XSize {
		public int H;
		public int W;
		public int tM;
		public int rM;
		public int bM;
		public int lM;
	}

	/**
	 * Uses 72 points to the inch; for example 36 points is 0.5 inch before conversion to units.
	 */
	public static int Point2Unit(int point) {
		double inch = point / 72.0;
		return Unit.convertInchToUnit(inch);
	}

	/**
	 * False when no object has that name; otherwise true only if the property name is a key of the
	 * object's property map.
	 */
	public static boolean validateProperty(String propertyName, String objectName, JetRptReport report) {
		JetRptObject obj = (JetRptObject) report.nameToObject(objectName);
		if (obj == null) return false;
		return obj.getProperties().keySet().contains(propertyName);
	}

	/**
	 * The deep copy gets a fresh naming system so object lookups by name work on the copy.
	 */
	public static JetRptReportSet cloneJetRptReportSet(JetRptReportSet reportSet) {
		JetRptReportSet rs = (JetRptReportSet) reportSet.deepDupWithName();
		rs.createNamingSystem();
		return rs;
	}

	/**
	 * Converts to points at 72 per inch and rounds half up: 35.6 gives 35 and 36, so 36; 35.4
	 * gives 35 and 35, so 35.
	 */
	public static int Unit2Point(int unit) {
		double inchvalue = Unit.convertUnitToInch(unit);
		double temp = inchvalue * 72;
		int temint1 = (int) temp;
		int temint2 = (int) (temp + 0.5);
		if (temint1 < temint2) {
			temp = temint2;
		} else {
			temp = temint1;
		}
		return (int) temp;
	}

	public static boolean isDashboardDC(JetRptObject comp) {
		return isSupporttedDC(comp);
	}

	/**
	 * Checks by class, not by type name, so unlike DCs it accepts section and VCT objects and does
	 * not accept the report body.
	 */
	public static boolean isSupporttedDC(Object instance) {
		if (instance instanceof JetRptChartPlatform
				|| instance instanceof JetRptNewTable
				|| instance instanceof JetRptCTCrossTab
				|| instance instanceof JetRptSectionObject
				|| instance instanceof JetRptGMap
				|| instance instanceof JetRptGeoMap
				|| instance instanceof JetRptVCTObject) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lists the instance names of every supported data container anywhere in the current report,
	 * in the order the component logic returns them.
	 */
	public static List getAllDCsInLC(WebReport webReport) {
		List r = new ArrayList();
		JetRptReport report = webReport.getJetRptSet().getCurReport();
		List rpl = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(
				report, IDataContainer.class, rpl);
		for (Iterator it = rpl.iterator(); it.hasNext();) {
			IDataContainer dc = (IDataContainer) it.next();
			if (TemplateKit.isSupporttedDC((JetRptObject) dc)) {
				r.add(dc.getInstName());
			}
		}
		return r;
	}

	/**
	 * Lists the instance names of all filter controls anywhere in the current report.
	 */
	public static List getAllFCsInLC(WebReport webReport) {
		List r = new ArrayList();
		JetRptReport report = webReport.getJetRptSet().getCurReport();
		List rpl = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(
				report, JetRptFilterControl.class, rpl);
		for (Iterator it = rpl.iterator(); it.hasNext();) {
			JetRptFilterControl fc = (JetRptFilterControl) it.next();
			r.add(fc.getInstName());
		}
		return r;
	}

	/**
	 * For each data container on the engine's current sheet, resolves the business names its
	 * filter controls use in that container's scope. Each node becomes info tagged with the data
	 * source, query, business view and sheet.
	 */
	public static List getExternalBLNodeInfos(LCEngineImpl lcEngine) {
		List result = new ArrayList();
		WebReport webReport = lcEngine.getWebReport();
		JetRptReport mainReport = webReport.getJetRptSet().getCurReport();
		String reportSheet = lcEngine.getCurrentReportSheet();
		JetUUniverse universe = webReport.getCatalog();
		Collection containerNames = DataKit.getAllDataContainerNames(webReport.getRptSetDirectInfo(), reportSheet);

		for (Iterator it = containerNames.iterator(); it.hasNext();) {
			String containerName = (String) it.next();
			List bls = lcEngine.getFilterControlBLQualifyNames(containerName);
			Scope sc = DataKit.buildBusinessScope(universe, (IDataContainer) mainReport.nameToObject(containerName));
			String dsName = sc.getDataSourceName();
			String qName = sc.getQueryName();
			String bvName = sc.getBusinessView().getName();

			for (Iterator it2 = bls.iterator(); it2.hasNext();) {
				String bls_inst = (String) it2.next();
				BLNode node = DataKit.getBLNode(sc, bls_inst);
				ExternalBLNodeInfo rs = new ExternalBLNodeInfo(dsName, qName, bvName,
						reportSheet, node);
				result.add(rs);
			}
		}
		return result;
	}

	/**
	 * Lists every leaf field of the named business view as external node info; a missing business
	 * view gives an empty list.
	 */
	public static List getExternalBLNodeInfos(JetUUniverse universe, String dis,
			String query, String businessView, String sheet) {
		List result = new ArrayList();
		JetUDatabase ds = universe.getDatabase(dis);
		UnifiedBusinessView bvi = ds.getBusinessView(businessView);
		List nodes = new ArrayList();

		if (bvi != null) {
			BLNode[] fields = bvi.getBLChildren();
			TemplateKit.collectLeafNodes(fields, nodes);
		}

		BLNode temp = null;
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			temp = (BLNode) it.next();
			ExternalBLNodeInfo rs = new ExternalBLNodeInfo(dis, query, businessView,
					sheet, temp);
			result.add(rs);
		}

		return result;
	}

	/**
	 * Walks depth-first: type 3 is descended into as a category, types 4 and 5 are collected, and
	 * all other types are ignored.
	 */
	private static void collectLeafNodes(BLNode[] eNodes, List result) {
		BLNode temp = null;
		for (int i = 0; i < eNodes.length; i++) {
			temp = eNodes[i];
			switch (temp.getElementType()) {
				case 3 : {
					collectLeafNodes(((CategoryInfo) temp).getBLChildren(), result);
					break;
				}

				case 4 :
				case 5 : {
					result.add(temp);
					break;
				}
			}
		}
	}

	/**
	 * Null when the parameter is not referred to by others. Otherwise it holds the declared
	 * referrers followed by the lower levels the runtime finds in queries; extractParameterInfo
	 * reads the first element as a ParamDesc.
	 */
	public static Vector getReferedBy(ParamDesc param) {
		Vector res = null;
		if (param.isReferedBy()) {
			res = new Vector();
			if (param.getReferedBy() != null) {
				res.addAll(param.getReferedBy());
			}
			ParameterRuntime pr = param.getParameterRuntime();
			Vector list = pr == null ? null : pr.getLowerLevelsByQuery();
			if (list != null) {
				res.addAll(list);
			}
		}
		return res;
	}

	/**
	 * Null when the parameter refers to no others. Otherwise it holds the declared imports
	 * followed by the parameters the runtime finds in its query; extractParameterInfo reads the
	 * first element as a String.
	 */
	public static Vector getImportParams(ParamDesc param) {
		Vector res = null;
		if (param.isReferOther()) {
			res = new Vector();
			if (param.getImportParams() != null) {
				res.addAll(param.getImportParams());
			}
			ParameterRuntime pr = param.getParameterRuntime();
			Vector list = pr == null ? null : pr.getParamsUsedInQuery();
			if (list != null) {
				res.addAll(list);
			}
		}
		return res;
	}

	/**
	 * Maps each chart show-value index to the list of fill-color conditions for it. Fill type 0
	 * and missing settings are skipped. Type 2 is a range control, 5 an engine-expanded item
	 * control, and 1 a list control. Type 4 and any unknown type throw RuntimeException. Each
	 * result carries index, value type, fill type, instance and graph fill type.
	 */
	public static Map createChartConditionalControlObj(StructuredEngine engine,
			String chartID) throws WRException {
		Map resultMap = new HashMap();
		JetRptReport report = engine.getWebReport().getJetRptSet().getCurReport();
		String inst = report.getInstName();
		JetRptChartPlatform chart = (JetRptChartPlatform) report.nameToObject(chartID);
		ChartDefinition chartDef = chart.getChartDefinition();
		List chartDefList = chartDef.getShowValueInfoList();
		JetUUniverse universe = engine.getWebReport().getCatalog();

		for (int i = 0; i < chartDefList.size(); i++) {
			JetRptChartShowValueFunc fc = chart.getShowValueFunction((ChartShowValueInfo) chartDefList.get(i));

			if (fc != null) {
				int index = 0;
				Vector vt = fc.getChildren();
				JetRptChartShValFillColorFunction fillcolor = null;
				JetRptChartShValConditionalCtrl scv = null;
				int valueType = (((ChartShowValueInfo) chartDefList.get(i))).getValueType();

				// index of show value
				List list = new ArrayList();

				for (int j = 0, l = vt.size(); j < l; j++) {
					if (vt.get(j) instanceof JetRptChartShValFillColorFunction) {
						fillcolor = (JetRptChartShValFillColorFunction) vt.get(j);
					} else {
						// A child that is not a fill-color function still stores the (possibly
						// empty) list, so the index appears in the map.
						resultMap.put(i, list);
						continue;
					}
					index = fillcolor.getFillColorType();

					scv = fillcolor.getFillColorFunctionSetting();

					if (scv == null) {
						continue;
					}

					if (index == 0) {
						continue;
					}

					String instance = scv.getInstName();

					ConditionValueObjectImpl condValue = null;
					if (index == 2) {
						condValue = TemplateKit.convertRangeControl(scv);
					} else if (index == 5) {
						condValue = TemplateKit.convertItemControl(universe, chart, scv,
								engine.getJetEngine().getConditionCtrlExpander(inst));
						if (condValue == null) {
							continue;
						}
					} else if (index == 4) {
						throw new RuntimeException("Couldn't support expression condition in the version.");
					} else if (index == 1) {
						condValue = TemplateKit.convertListControl(scv);
					} else {
						throw new RuntimeException("Unknown fill type " + index);
					}

					condValue.setShowValueIndex(i);
					condValue.setValueType(valueType);
					condValue.setFillType(index);
					condValue.setInstance(instance);
					condValue.setGraphType(fillcolor.getGraphFillType());
					// For value type 1 the show value's origin name is parsed as a double and
					// stored as the average constant, so a non-numeric name throws
					// NumberFormatException.
					if (valueType == 1) {
						condValue.setAVGValueConstant(Double
								.parseDouble(((ChartShowValueInfo) chartDefList.get(i)).getValueOrignName()));
					}
					list.add(condValue);
					resultMap.put(i, list);
				}
			}
		}
		return resultMap;
	}

	/**
	 * Expands the runtime condition object and maps each checked failure to its own WRException
	 * code so callers see one exception type.
	 */
	private static ConditionalControlObject expandConditionalControl(
			IConditionControlExpander expander, String report, String inst)
			throws WRException {
		try {
			return expander.expand(report, inst);
		} catch (DSException e) {
			throw new WRException(458753, e);
		} catch (JRScheduleException e) {
			throw new WRException(327682, e);
		} catch (ConditionException e) {
			throw new WRException(327684, e);
		} catch (JRStopEngineException e) {
			throw new WRException(327691, e);
		} catch (SQLException e) {
			throw new WRException(458754, e);
		}
	}

	/**
	 * Each range item gets "Min" and "Max" properties from its start and end parsed as floats and
	 * written back, so "10" becomes "10.0". The item's controlled properties follow, and the
	 * chart-level default properties are added at the end. Items are not query-based.
	 */
	private static ConditionValueObjectImpl convertRangeControl(
			JetRptChartShValConditionalCtrl series) {
		ConditionValueObjectImpl cvoi = new ConditionValueObjectImpl();
		List conditionalControlItem = series.getConditionalControlItems();
		// The series is cast to the range-items type to read the based-on-function flag, which
		// then marks every item as percentage-based.
		boolean yp = ((JetRptChartShValRangeCtrlItems) (Object) series).isEnableBasedOnFunction();
		cvoi.setUsePercentage(yp);

		JetRptChartShValRangeCtrlItem clci = null;
		for (int i = 0, l = conditionalControlItem.size(); i < l; i++) {
			clci = (JetRptChartShValRangeCtrlItem) conditionalControlItem.get(i);
			ConditionValueItemImpl cvii = new ConditionValueItemImpl();
			float f1 = 0;
			float f2 = 0;
			f1 = Float.parseFloat(clci.getStartValue());
			f2 = Float.parseFloat(clci.getEndValue());

			ConditionValuePropertyImpl cvpi1 = new ConditionValuePropertyImpl();
			cvpi1.setPropertyName("Min");
			cvpi1.setUnitStringValue(Float.toString(f1));
			ConditionValuePropertyImpl cvpi2 = new ConditionValuePropertyImpl();
			cvpi2.setPropertyName("Max");
			cvpi2.setUnitStringValue(Float.toString(f2));
			cvii.addProperty(cvpi1);
			cvii.addProperty(cvpi2);

			List props = clci.getControlledProperties();
			for (Iterator it2 = props.iterator(); it2.hasNext();) {
				cvii.addProperty(toConditionValueProperty((ControlledProperty) it2.next()));
			}
			cvii.setCondition(clci.getCondition());
			cvii.setQuery(false);
			cvii.setInstance(clci.getInstName());
			cvii.setUsePercentage(yp);
			cvoi.addItem(cvii);
		}

		List defaultProps = series.getDefaultControlledProperties();
		if (defaultProps != null) {
			for (Iterator it2 = defaultProps.iterator(); it2.hasNext();) {
				ControlledProperty cp2 = (ControlledProperty) it2.next();
				cvoi.addDefaultProp(toConditionValueProperty(cp2));
			}
		}
		return cvoi;
	}

	/**
	 * Uses the engine's expanded condition object, or the series itself when expansion returns
	 * null. Items are named "item0", "item1" and so on in order and are query-based. Each
	 * condition also gets a string form with variables replaced by display names.
	 */
	private static ConditionValueObjectImpl convertItemControl(
			JetUUniverse universe, JetRptChartPlatform chart,
			JetRptChartShValConditionalCtrl series, IConditionControlExpander expander)
			throws WRException {
		ConditionValueObjectImpl cvoi = new ConditionValueObjectImpl();
		ConditionalControlObject ccObj = expandConditionalControl(expander, chart.getInstName(), series.getInstName());
		if (ccObj == null) {
			ccObj = (ConditionalControlObject) (Object) series;
		}

		List conditionalControlItems = ccObj.getConditionalControlItems();
		if (conditionalControlItems != null) {
			ConditionalControlItem cci = null;
			IExpression expression = null;
			int index = 0;
			for (Iterator it1 = conditionalControlItems.iterator(); it1.hasNext();) {
				cci = (ConditionalControlItem) it1.next();
				expression = cci.getCondition();
				ConditionValueItemImpl cvii = new ConditionValueItemImpl();
				cvii.setCondition(expression);
				cvii.setQuery(true);
				cvii.setInstance("item" + (index++));
				cvoi.addItem(cvii);
				cvii.setUsePercentage(false);
				List props = cci.getControlledProperties();
				if (props != null) {
					for (Iterator it2 = props.iterator(); it2.hasNext();) {
						cvii.addProperty(toConditionValueProperty((ControlledProperty) it2.next()));
					}
				}
				if (expression != null) {
					String expStr = buildExpressionString(universe, cci.getCondition(), chart);
					cvii.setExpressionStr(expStr);
				}
			}
		}
		List defaultProps = ccObj.getDefaultControlledProperties();
		if (defaultProps != null) {
			for (Iterator it2 = defaultProps.iterator(); it2.hasNext();) {
				ControlledProperty cp2 = (ControlledProperty) it2.next();
				cvoi.addDefaultProp(toConditionValueProperty(cp2));
			}
		}
		return cvoi;
	}

	/**
	 * Like the range conversion but without Min and Max: each item keeps its condition, instance
	 * name and controlled properties, plus the series defaults.
	 */
	private static ConditionValueObjectImpl convertListControl(
			JetRptChartShValConditionalCtrl series) {
		ConditionValueObjectImpl cvoi = new ConditionValueObjectImpl();
		boolean yp = ((JetRptChartShValRangeCtrlItems) (Object) series).isEnableBasedOnFunction();

		cvoi.setUsePercentage(yp);
		List conditionalControlItems = series.getConditionalControlItems();
		if (conditionalControlItems != null) {
			for (Iterator it = conditionalControlItems.iterator(); it.hasNext();) {
				JetRptChartShValRangeCtrlItem cci = (JetRptChartShValRangeCtrlItem) it.next();
				ConditionValueItemImpl cvii = new ConditionValueItemImpl();
				cvii.setCondition(cci.getCondition());
				cvii.setInstance(cci.getInstName());
				cvii.setQuery(false);
				cvoi.addItem(cvii);
				cvii.setUsePercentage(yp);
				List props = cci.getControlledProperties();
				if (props != null) {
					for (Iterator it2 = props.iterator(); it2.hasNext();) {
						cvii.addProperty(toConditionValueProperty((ControlledProperty) it2.next()));
					}
				}
			}
		}
		List defaultProps = series.getDefaultControlledProperties();
		if (defaultProps != null) {
			for (Iterator it2 = defaultProps.iterator(); it2.hasNext();) {
				ControlledProperty cp2 = (ControlledProperty) it2.next();
				cvoi.addDefaultProp(toConditionValueProperty(cp2));
			}
		}
		return cvoi;
	}

	/**
	 * The numeric property id is stored as its decimal text, and the other change-by settings are
	 * copied unchanged.
	 */
	private static ConditionValueProperty toConditionValueProperty(
			ControlledProperty property) {
		ConditionValuePropertyImpl cvpi = new ConditionValuePropertyImpl();
		cvpi.setChangeByObject(property.getChangeByObject());
		cvpi.setChangeByOther(property.isChangeByOther());
		cvpi.setChangeByType(property.getChangeByType());
		cvpi.setPropertyName(Integer.toString(property.getPropertyName()));
		cvpi.setUnitStringValue(property.getUnitStringValue());
		return cvpi;
	}

	/**
	 * Builds the string form of a copy of the expression, with variables shown by display name.
	 */
	private static String buildExpressionString(JetUUniverse universe,
			IExpression exp, IDataContainer dc) throws WRException {
		try {
			IExpressionFactory fty = ExpressionFactoryCreator.getIExpressionFactory();
			IExpression cloned = ExpressionToolKit.cloneExpression(exp);
			Scope sc = DataKit.buildBusinessScope(universe, dc);
			// Display names are written into the cloned expression, so the chart's stored
			// condition is not changed by this call.
			replaceTargetValues(cloned, sc, fty);
			if (cloned == null) {
				return null;
			}
			return ExpressionToolKit.unifyStringFormatOfExp(cloned, false);
		} catch (ConditionException e) {
			throw new WRException(327684, e);
		}
	}

	/**
	 * Recurses through multi-boolean and single-logic (NOT) expressions. In each binary condition
	 * the left operand, cast to a variable, is replaced by a constant holding its display name, or
	 * its raw name when no node matches. Other expression kinds are left unchanged.
	 */
	private static void replaceTargetValues(IExpression exp, Scope sc,
			IExpressionFactory fty) throws WRException {
		if (exp instanceof IMultiBooleanExpression) {
			IMultiBooleanExpression multiCondition = (IMultiBooleanExpression) exp;
			IExpression[] children = multiCondition.getExpressions();
			for (int j = 0; j < children.length; j++) {
				replaceTargetValues(children[j], sc, fty);
			}
		} else if (exp instanceof ISingleLogicExpression) {
			ISingleLogicExpression not = (ISingleLogicExpression) exp;
			replaceTargetValues(not.getExpression(), sc, fty);
		} else if (exp instanceof IBinaryConditionExpression) {
			IBinaryConditionExpression binary = (IBinaryConditionExpression) exp;
			try {
				IVariableExpression vari = (IVariableExpression) binary.getExpression1();
				String var = vari.getName();
				BLNode node = DataKit.getBLNode(sc, var);
				String dispName = var;
				if (node != null) {
					dispName = node.getDisplayName();
				}
				binary.setExpression1(fty.createConstant(dispName));
			} catch (ConditionException e) {
				throw new WRException(327684, e);
			}
		}
	}

	/**
	 * Each parameter's first owner pair is tested against every group, so one parameter can join
	 * several groups. Groups are merged in the order first seen, and a parameter in no group is
	 * kept as it is. Merged parameters come first in the result, then the ungrouped ones.
	 */
	public static List makeGroupParameters(List rpList, List params) {
		List result = new ArrayList();
		List remains = new ArrayList();
		List shared = new ArrayList();
		List sharedParams = new ArrayList();
		Map groupBy = new HashMap();

		for (int i = 0, k = rpList.size(); i < k; i++) {
			ReportParameter rp = (ReportParameter) rpList.get(i);
			boolean currentShared = false;
			List rpOwner = rp.getOwner();
			for (int j = 0, l = params.size(); j < l; j++) {
				GroupParameter gp = (GroupParameter) params.get(j);
				if (gp.contains((Pair) rpOwner.get(0))) {
					currentShared = true;
					List temp = (List) groupBy.get(gp);
					if (temp == null) {
						temp = new ArrayList();
						groupBy.put(gp, temp);
						sharedParams.add(gp);
					}
					temp.add(rp);
				}
			}
			if (!currentShared) {
				remains.add(rp);
			}
		}

		for (int i = 0, l = sharedParams.size(); i < l; i++) {
			GroupParameter key = (GroupParameter) sharedParams.get(i);
			List temp = (List) groupBy.get(key);
			ReportParameterImpl shp = TemplateKit.mergeReportParameters(temp);
			List owner = key.getParams();
			// If a merge yields null, the group's members are passed through unmerged instead of
			// being lost.
			if (shp == null) {
				remains.addAll(temp);
				continue;
			}
			shp.setOwner(owner);
			shared.add(shp);
		}

		result.addAll(shared);
		result.addAll(remains);
		return result;
	}

	/**
	 * Collects every engine's parameters, skipping keys with no engine, and tags each one with an
	 * owner pair (engine id, parameter name). This changes the parameter objects the engines
	 * returned.
	 */
	public static List getAllLCParameters(LCSetEngineImpl lcSetEngine) {
		List result = new ArrayList();
		Map lcEngineMap = lcSetEngine.getLCEngineMap();
		List allLCID = lcSetEngine.getEngineKeys();

		String lcid = null;
		LCEngineImpl lcEngine = null;
		for (int i = 0, k = allLCID.size(); i < k; i++) {
			lcid = (String) allLCID.get(i);
			lcEngine = (LCEngineImpl) lcEngineMap.get(lcid);
			if (lcEngine == null) {
				continue;
			}

			Collection vr = lcEngine.getParameters(null);
			Pair owner = null;
			for (Iterator it = vr.iterator(); it.hasNext();) {
				ReportParameter rp = (ReportParameter) it.next();
				owner = new Pair(lcid, rp.getName());
				((ReportParameterImpl) rp).addOwner(owner);
			}
			result.addAll(vr);
		}

		return result;
	}

	/**
	 * Gives one parameter per key of (catalog key, data source, name), taken as equal by the
	 * HashMap. The first engine's parameter is kept and gets an owner pair for every engine
	 * sharing it. For example, engines A and B both with P give one P owned by (A,P) and (B,P).
	 */
	public static List makeDefaultGroupParameters(LCSetEngineImpl lcSetEngine) {
		List result = new ArrayList();
		Map lcEngineMap = lcSetEngine.getLCEngineMap();// K=lcID, V=LCEngine
		List allLCID = lcSetEngine.getEngineKeys();
		// K=ParamSharedKey, V=ReportParameter
		Map memo = new HashMap();

		String lcid = null;
		LCEngineImpl lcEngine = null;
		for (int i = 0, k = allLCID.size(); i < k; i++) {
			lcid = (String) allLCID.get(i);
			lcEngine = (LCEngineImpl) lcEngineMap.get(lcid);
			if (lcEngine == null) {
				continue;
			}

			Collection vr = lcEngine.getParameters(null);
			if (vr == null) {
				continue;
			}

			Pair owner = null;
			for (Iterator it = vr.iterator(); it.hasNext();) {
				ReportParameter temp = (ReportParameter) it.next();
				ParamSharedKey key = new ParamSharedKey(lcEngine.getCatalogRKey(), temp
						.getDataSource(), temp.getName());
				ReportParameter cached = (ReportParameter) memo.get(key);
				if (cached == null) {
					cached = temp;
					memo.put(key, cached);
					result.add(cached);
				}
				owner = new Pair(lcid, temp.getName());
				((ReportParameterImpl) cached).addOwner(owner);
			}
		}

		return result;
	}

	/**
	 * Keys are upper-cased names, so names differing only by case map to the same descriptor. The
	 * result follows the order ParameterSortor returns, one descriptor per sorted key.
	 */
	public static Collection sortParamDescs(Collection paramDescs) {
		List result = new ArrayList();

		int length = paramDescs.size();
		String[] keys = new String[length];
		Map paramMap = new HashMap();

		// Build map.
		int i = 0;
		for (Iterator it = paramDescs.iterator(); it.hasNext(); i++) {
			ParamDesc pd = (ParamDesc) it.next();
			String key = pd.getName().toUpperCase();
			keys[i] = key;
			paramMap.put(key, pd);
		}

		// Sort.
		ParameterSortor sortor = new ParameterSortor(keys, paramMap);
		String[] sorted = sortor.sort();

		for (int j = 0; j < length; j++) {
			ParamDesc p = (ParamDesc) paramMap.get(sorted[j]);
			result.add(p);
		}

		return result;
	}

	/**
	 * Merges the first parameter with the rest: type-in is allowed only if all allow it, and
	 * value-from-API is set if any has it. With type-in, available values are the union and
	 * all-selected is set if any is. Without it, only values common to all remain and all must be
	 * all-selected. Current values are kept only when every parameter has the same set. The list
	 * must be non-empty.
	 */
	public static ReportParameterImpl mergeReportParameters(
			List reportParameters) {// reportParameters::Class ReportParameter

		ReportParameter reportParam = (ReportParameter) reportParameters.get(0);
		ReportParameterImpl mergedParam = new ReportParameterImpl(reportParam);
		boolean uniqueCurrent = true;
		List currentUserInputs = reportParam.getCurrentValues();

		boolean allowTypeIn = true;
		boolean isAllSelected = reportParam.isAllSelected();

		for (Iterator it = reportParameters.iterator(); it.hasNext();) {
			ReportParameter rp = (ReportParameter) it.next();
			// The ternary has no effect: the result equals allowTypeIn && rp.allowTypeIn().
			allowTypeIn = allowTypeIn && rp.allowTypeIn() ? true : false;
		}

		boolean valueFromAPI = false;
		for (Iterator it = reportParameters.iterator(); it.hasNext();) {
			ReportParameter rp = (ReportParameter) it.next();
			valueFromAPI = valueFromAPI || rp.isValueFromAPI();
		}
		mergedParam.setValueFromAPI(valueFromAPI);

		if (allowTypeIn) {
			Map commonAvailablesMap = new HashMap();// K:Symbol, V:ShowValue
			// init commonAvailables
			for (Iterator it = reportParameters.iterator(); it.hasNext();) {
				ReportParameter rp = (ReportParameter) it.next();
				List symbols = rp.getAvailableValues();
				List showValues = rp.getAvailableDispValues();

				// Current selections (must all be same)
				if (rp != reportParam && uniqueCurrent) {
					uniqueCurrent = TemplateKit.compareStringList(
							currentUserInputs, rp.getCurrentValues());
				}

				int len = symbols.size();
				for (int i = 0; i < len; i++) {
					String v = (String) symbols.get(i);
					// For a symbol seen in several parameters, the first shown text wins; the
					// merged order follows HashMap iteration, not input order.
					if (commonAvailablesMap.get(v) == null) {
						commonAvailablesMap.put(v, (String) showValues.get(i));
					}
				}
				isAllSelected = isAllSelected || rp.isAllSelected();
			}

			Iterator it = commonAvailablesMap.keySet().iterator();
			String v = null;
			while (it.hasNext()) {
				v = (String) it.next();
				mergedParam.addAvailableValue(v);
				mergedParam.addAvailableDispValue((String) commonAvailablesMap.get(v));
			}
			if (uniqueCurrent) {
				mergedParam.setCurrentValues(currentUserInputs);
			}
		} else {
			List symbols = reportParam.getAvailableValues();
			List showValues = reportParam.getAvailableDispValues();
			Map availablesMapSymbolShowValueTable = new HashMap();
			List availablesSymbols = new ArrayList();
			int len = symbols.size();
			for (int i = 0; i < len; i++) {
				availablesMapSymbolShowValueTable.put(symbols.get(i), showValues.get(i));
				availablesSymbols.add(symbols.get(i));
			}

			int len2 = reportParameters.size();
			// Starting at index 1 compares each other parameter against the base, and removing a
			// missing symbol from the base list and map narrows the result to the intersection
			// while keeping the base order.
			for (int p = 1; p < len2; p++) {// Start from [1]. Clear out
				// non-overlap
				// availables.
				ReportParameter rp = (ReportParameter) reportParameters.get(p);

				List currentUserInputs2 = rp.getCurrentValues();
				if (uniqueCurrent) {
					uniqueCurrent = TemplateKit.compareStringList(
							currentUserInputs, currentUserInputs2);
				}

				HashSet hs = new HashSet(rp.getAvailableValues());

				for (Iterator it = symbols.iterator(); it.hasNext();) {
					String s = (String) it.next();
					if (!hs.contains(s)) {
						availablesMapSymbolShowValueTable.remove(s);
						availablesSymbols.remove(s);
					}
				}

				isAllSelected = isAllSelected && rp.isAllSelected();
			}

			final int m = availablesSymbols.size();
			for (int r = 0; r < m; r++) {
				Object s = availablesSymbols.get(r);
				mergedParam.addAvailableValue((String) s);
				mergedParam.addAvailableDispValue((String) availablesMapSymbolShowValueTable.get(s));
			}
			if (uniqueCurrent) {
				mergedParam.setCurrentValues(currentUserInputs);
			}
		}
		// Ensures the caller never gets null available-value lists, even when nothing was added.
		if (mergedParam.getAvailableValues() == null) {
			mergedParam.setAvailableValues(new ArrayList());
			mergedParam.setAvailableDispValues(new ArrayList());
		}
		mergedParam.setIsAllSelected(isAllSelected);
		return mergedParam;
	}

	/**
	 * Compares as sets, ignoring order and duplicates: [a, b, a] and [b, a] both become {a, b}, so
	 * the result is true. Two nulls are equal by identity, and one null is never equal to a
	 * non-null list.
	 */
	public static boolean compareStringList(List l1, List l2) {
		if (l1 == l2) {
			return true;
		} else if (l1 == null && l2 != null) {
			return false;
		} else if (l2 == null && l1 != null) {
			return false;
		}

		Set params1 = new HashSet(l1);
		Set params2 = new HashSet(l2);

		if (params1.size() != params2.size()) {
			return false;
		}

		String temp = null;
		for (Iterator it = params2.iterator(); it.hasNext();) {
			temp = (String) it.next();
			params1.remove(temp);
		}

		if (params1.size() == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Reads [{params:[{vs:[{lcid, vs:[names]}]}]}]. For each param entry, the first lcid's name
	 * count sets how many groups are made, and group k pairs every lcid with its k-th name. For
	 * example L1:[p,q] and L2:[x,y] give {(L1,p),(L2,x)} and {(L1,q),(L2,y)}.
	 */
	public static List array2ListGroupParams(JSONArray array) {
		List result = new ArrayList();
		if (array == null) {
			return result;
		}

		int length = array.length();
		for (int i = 0; i < length; i++) {
			JSONObject tempParams = array.optJSONObject(i);
			JSONArray tvs = tempParams.optJSONArray("params");
			int length2 = tvs.length();
			for (int j = 0; j < length2; j++) {
				int memberLength = 0;
				JSONObject pm = tvs.optJSONObject(j);
				JSONArray vv = pm.optJSONArray("vs");
				if (vv.length() > 0) {
					JSONObject vo = vv.optJSONObject(0);
					JSONArray oa = vo.optJSONArray("vs");
					memberLength = oa.length();
				}
				for (int k = 0; k < memberLength; k++) {
					GroupParameter gpi = new GroupParameter();
					result.add(gpi);
					int vl = vv.length();
					for (int l = 0; l < vl; l++) {
						JSONObject vs = vv.optJSONObject(l);
						String id = vs.optString("lcid");
						JSONArray a = vs.optJSONArray("vs");
						String m = a.optString(k);
						gpi.addParam(new Pair(id, m));
					}
				}
			}
		}

		return result;
	}

	/**
	 * Builds one on-screen filter entry per field with an empty catalog name. Filter type 0 is a
	 * plain filter, 1 is slider type 0 and anything else slider type 1. The filter applies either
	 * to all containers or to the listed instance names, both under the current-report key.
	 */
	public static FilterControlInfo convertFilterControlDef(FilterControlDef fcd) {
		List fds = fcd.getFieldList();
		List entries = new ArrayList();
		OSFEntryImpl ii = null;
		Atom field = null;
		for (Iterator it = fds.iterator(); it.hasNext();) {
			FieldDef fd = (FieldDef) it.next();
			field = fd.getField();
			ii = new TemplateKit.OSFEntryImpl("" // catalogName
					, field.getDataSourceName(), field.getDataSourceType(), field
							.getQueryName(), field.getBusinessName(), field.getInstName(),
					field.getMappingName(),
					fcd.getFormat());
			entries.add(ii);
		}

		FilterControlInfo filterControlInfo = null;
		int filterType = fcd.getFilterType();
		if (filterType == 0) {
			filterControlInfo = new FilterControlInfo(false, entries);
		} else {
			filterControlInfo = new FilterControlInfo(true, entries);
			filterControlInfo.setSliderType(filterType == 1 ? 0 : 1);
		}

		if (fcd.isApplyToAll()) {
			filterControlInfo.setApplyToAll("~@IDCURRENT@~");
		} else {
			List applyInstances = fcd.getApplyInsts();
			List instances = new ArrayList();
			// When apply-to-all is off and no instances are listed, no apply target is set at all.
			if (applyInstances != null && applyInstances.size() > 0) {
				KVMapDef def = null;
				for (Iterator it = applyInstances.iterator(); it.hasNext();) {
					def = (KVMapDef) it.next();
					instances.add((String) def.get("iname"));
				}

				filterControlInfo.setApplyToInstNames("~@IDCURRENT@~", instances);
			}
		}

		filterControlInfo.setArtificialDataType(fcd.getParamType());
		filterControlInfo.setFormat(fcd.getFormat());
		return filterControlInfo;
	}

	/**
	 * Filter entry that keeps its naming fields and, at construction, registers one field built
	 * from a query info over the same catalog, data source, query and business view.
	 */
	public static class OSFEntryImpl extends OSFEntryInfo {
		private String blColumnName;
		private String blName;
		private String catalogName;
		private String columnName;
		private int dataResourceType;
		private String queryName;
		private String dataSourceName;

		public OSFEntryImpl(String catalogName, String dataSourceName, int type,
				String queryName, String blName, String blColumnName, String columnName, String runtimeName) {
			this.catalogName = catalogName;
			this.dataSourceName = dataSourceName;
			this.dataResourceType = type;
			this.queryName = queryName;
			this.blName = blName;
			this.blColumnName = blColumnName;
			this.columnName = columnName;
			// The field registered with the superclass is built only here, so the setters below
			// change the stored names but not that field.
			QueryInfoImpl qi = new QueryInfoImpl(catalogName, dataSourceName, queryName, blName, type);

			OSFFieldInfo f = new OSFFieldInfo(qi, blColumnName, runtimeName, columnName);
			super.addOSFField(f);
		}

		public String getBLColumnName() {
			return blColumnName;
		}

		public String getBLName() {
			return blName;
		}

		public String getCatalogName() {
			return catalogName;
		}

		public String getColumnName() {
			return columnName;
		}

		public int getDataResourceType() {
			return this.dataResourceType;
		}

		public String getDataSourceName() {
			return dataSourceName;
		}

		public String getQueryName() {
			return queryName;
		}

		public String getRuntimeColumnName() {
			return null;
		}

		public void setCatalogName(String catalogName) {
			this.catalogName = catalogName;
		}

		public void setRuntimeColumnName(String runtimeColumnName) {
		}

		public void setBLColumnName(String blColumnName) {
			this.blColumnName = blColumnName;
		}

		public void setBLName(String blName) {
			this.blName = blName;
		}

		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}

		public void setDataResourceType(int dataResourceType) {
			this.dataResourceType = dataResourceType;
		}

		public void setQueryName(String queryName) {
			this.queryName = queryName;
		}

		public void setDataSourceName(String dataSourceName) {
			this.dataSourceName = dataSourceName;
		}
	}

	/**
	 * Reverses convertFilterControlDef. Instance names that no longer resolve in the report are
	 * dropped, the rest keep both instance and display names, and each entry's first field becomes
	 * a FieldDef atom.
	 */
	public static FilterControlDef convertFilterControlInfo(FilterControlInfo fci, JetRptReport report) {
		FilterControlDef def = new FilterControlDef();
		List osfEntryList = fci.getOSFEntryList();

		def.setAllValue(true);
		def.setApplyToAll(fci.isApplyToAll("~@IDCURRENT@~"));
		List applyToInstNames = fci.getApplyToInstNames("~@IDCURRENT@~");
		List instNames = new ArrayList();
		IDataContainer dc = null;
		String iname = null;
		for (Iterator it = applyToInstNames.iterator(); it.hasNext();) {
			KVMapDef m = new KVMapDef();
			dc = (IDataContainer) report.nameToObject((iname = (String) it.next()));
			if (dc != null) {
				String dispName = ((JetRptObject) dc).getDisplayName();
				m.put("iname", iname);
				m.put("dname", dispName);
				instNames.add(m);
			}
		}

		def.setApplyInsts(instNames);
		def.setCurrentVal(null);
		def.setType(1);
		List fields = new ArrayList();
		OSFField ofi = null;
		for (Iterator it = osfEntryList.iterator(); it.hasNext();) {
			OnScreenFilter.OSFEntry osfEntry = null;
			osfEntry = (OSFEntryInfo) it.next();
			FieldDef fdef = new FieldDef();
			Atom atom = new Atom();
			fdef.setField(atom);
			ofi = osfEntry.getFieldAt(0);
			QueryInfo queryInfo = ofi.getQueryInfo();
			atom.setDataSourceName(queryInfo.getDatasourceName());
			atom.setDataSourceType(queryInfo.getDataResoureType());
			atom.setQueryName(queryInfo.getQueryName());
			atom.setBusinessName(queryInfo.getBLName());
			atom.setInstName(ofi.getFieldName());
			fields.add(fdef);
		}
		def.setFieldList(fields);

		return def;
	}

	/**
	 * Uses the given sheet or the first one. It picks the named container, or else the first
	 * container whose type is in DCs; a VCT container builds a VCT-only LC. Title, author, email
	 * and description are read from the set's display name as JSON. Null is returned when no
	 * container is found.
	 */
	public static LCObject convertRptSetToLC(JetUUniverse universe,
			JetRptReportSet rptset, String rptSheet, String reportObjectInsts) {
		JetRptReport report = rptset.getReport(rptSheet == null ? rptset.getAllReportsName()[0] : rptSheet);
		IDataContainer dc = null;
		if (reportObjectInsts != null) {
			dc = (IDataContainer) report.nameToObject(reportObjectInsts);
		} else {
			List dcs = new ArrayList();
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(
					report, IDataContainer.class, dcs);
			String type = null;
			for (Iterator it = dcs.iterator(); it.hasNext();) {
				dc = (IDataContainer) it.next();
				type = TemplateKit.getComponentType((JetRptObject) dc);
				if (!TemplateKit.DCs.contains(type)) {
					it.remove();
				}
			}

			dc = dcs.size() > 0 ? (IDataContainer) dcs.get(0) : null;
		}
		if (dc != null) {
			boolean onlyVCT = false;
			if (dc instanceof JetRptVCTObject) {
				onlyVCT = true;
			}
			LCObject con = LCLogicFactory.getLCObjectLogic().createLCObject(
					universe, report, dc, onlyVCT);

			JSONObject jo = null;
			try {
				jo = new JSONObject(TemplateKit.getDisplayName(rptset));
				con.setTitle(jo.optString("title"));
				con.setAuthor(jo.optString("author"));
				con.setAuthorEMail(jo.optString("email"));
				con.setDescription(jo.optString("desc"));
			} catch (JSONException e) {
				con.setTitle(getDisplayName((JetRptObject) dc));
			}

			return con;
		}

		return null;
	}

	/**
	 * Converts through the user's resource store and writes author, email, title and description
	 * into the display name as JSON, which convertRptSetToLC reads back. The elapsed time is
	 * logged.
	 */
	public static JetRptReportSet convertLCToRptSet(LCObject lcObject,
			String userName) {
		long t = System.currentTimeMillis();
		ResourceStore store = ResourceKit.getResourceStoreByUser(userName);
		JetRptReportSet rptset = LCLogicFactory.getLCObjectLogic()
				.convertToJetRptReportSet(lcObject, store);

		JSONObject jo = new JSONObject();
		jo.put("author", lcObject.getAuthor());
		jo.put("email", lcObject.getAuthorEMail());
		jo.put("title", lcObject.getTitle());
		jo.put("desc", lcObject.getDescription());
		rptset.setDisplayName(jo.toString());

		t = System.currentTimeMillis() - t;
		Logger.logT("Convert LC to ReportSet cost " + t);
		return rptset;
	}

	/**
	 * Falls back to the instance name when the display name is null or empty.
	 */
	public static String getDisplayName(JetRptObject jobject) {
		String dispName = jobject.getDisplayName();
		if (dispName == null || dispName.length() == 0) {
			dispName = jobject.getInstName();
		}
		return dispName;
	}

	/**
	 * Returns the distinct data source names used by the set's data sets; when a name repeats, the
	 * later data set replaces the earlier one in the map.
	 */
	public static Set getAllDataSourceNames(JetRptReportSet rptset) {
		DataSet[] dss = rptset.getAllDataSet();
		Map dsNames = new HashMap();
		DataSet ds = null;
		if (dss != null) {
			for (int i = 0; i < dss.length; i++) {
				ds = dss[i];
				dsNames.put(ds.getDataSourceName(), ds);
			}
		}

		return dsNames.keySet();
	}

	/**
	 * For every engine except URL-frame engines, releases the marked group tree of each new-style
	 * table on the current sheet, using the query id of the first data info returned. Tables with
	 * no data info are skipped, and engine errors are mapped to WRException codes.
	 */
	public static void unMarkDataInfo(LCSetEngineImpl lcSetEngine) throws WRException {
		// get all engine
		Map lcEngineMap = lcSetEngine.getLCEngineMap();// K=lcID, V=LCEngine
		JDataService jds = lcSetEngine.getDataService();

		String lcid = null;
		LCEngineImpl lcEngine = null;
		Set engineIDs = lcEngineMap.keySet();
		for (Iterator it = engineIDs.iterator(); it.hasNext();) {
			lcid = (String) it.next();
			lcEngine = (LCEngineImpl) lcEngineMap.get(lcid);

			if (lcEngine instanceof URLFrameLCEngineImpl) {
				continue;
			}

			WebReport webReport = lcEngine.getWebReport();
			JetRptReport report = webReport.getJetRptSet().getCurReport();

			String currentRptSheet = lcEngine.getCurrentReportSheet();
			List components = new ArrayList();
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(
					report, JetRptNewTable.class, components);
			List rl = null;
			for (Iterator it2 = components.iterator(); it2.hasNext();) {
				JetRptNewTable comp = (JetRptNewTable) it2.next();
				String instance = comp.getInstName();
				try {
					rl = lcEngine.getJetEngine().getDataContainerDataInfo(
							currentRptSheet, instance);

					if (rl == null || rl.size() == 0) {
						continue;
					}
					DataContainerDataInfo data = (DataContainerDataInfo) rl.get(0);
					int queryID = data.getDataQueryId();
					jds.unmarkGroupTree(queryID, true);
				} catch (JRScheduleException e) {
					throw new WRException(327682, e);
				} catch (DSException e) {
					throw new WRException(458753, e);
				} catch (JRStopEngineException e) {
					throw new WRException(327691, e);
				}
			}
		}
	}

	/**
	 * Looks for the resource beside the report's real path first. If it is not there, resolves
	 * catalog folder plus name through the report owner's resource store, and a server error
	 * becomes WRException code 262153. The directory part of the chosen path is returned.
	 */
	public static String getAbsolutePath(AbStructuredEngine engine, String resourceName) {

		String absolutePath = null;
		ReportInfoImpl reportInfo = engine.getReportInfo();
		String catalogParentPath = FileUtil.getFilePath(reportInfo.getCatalogName());
		ResourceDef rd = reportInfo.getReportsResourceDef();

		String realPath = FileUtil.getFilePath(rd.getRealPath());
		String tempPath = realPath + resourceName;
		File f = new File(tempPath);
		if (f.exists()) {
			absolutePath = tempPath;
		} else {
			String catalogrn = catalogParentPath + resourceName;

			try {
				absolutePath = ResourceKit.getResourcePathInfo(reportInfo.getOwner(), catalogrn).getRealPath();
			} catch (RptServerException e) {
				throw new WRException(262153, e);
			}

		}

		return FileUtil.getFilePath(absolutePath);
	}

	/**
	 * Turns a client parameter string into the stored text for its SQL type, using the given
	 * pattern or a default. All-value markers, "[...]" expressions and null or blank text are
	 * returned unchanged. Any parse failure is logged as code 589826 and the original text is
	 * kept. Types other than the four handled pass through unchanged.
	 */
	public static String changeToInStr(String str, int type, String pattern, Locale locale) {
		final String DATE_FORMAT = "yyyy-MM-dd z";
		final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
		final String TIME_FORMAT = "h:mm:ss a";

		final String INTERNAL_DATE_FORMAT = "yyyy-MM-dd";
		final String INTERNAL_TIME_FORMAT = "HH:mm:ss";
		final String INTERNAL_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

		if (ParameterEngineImpl.isAllValue(str)) {
			return str;
		} else {
			if (str != null && str.startsWith("[") && str.endsWith("]")) {
				return str;
			}
		}
		String s = str;
		SimpleDateFormat sdf = null;
		final SimpleDateFormat INTERNAL_DATE_PATTERN = new SimpleDateFormat(
				INTERNAL_DATE_FORMAT);
		final SimpleDateFormat INTERNAL_TIMESTAMP_PATTERN = new SimpleDateFormat(INTERNAL_TIMESTAMP_FORMAT);

		if (s == null || s.trim().length() == 0) {
			return s;
		}

		switch (type) {
			case Types.DATE :
				// With no pattern, dates use "yyyy-MM-dd z" with zone names cleared from the
				// symbols.
				if (pattern == null || pattern.trim().length() == 0) {
					sdf = new SimpleDateFormat(DATE_FORMAT);
					DateFormatSymbols symbols = sdf.getDateFormatSymbols();
					symbols.setZoneStrings(new String[0][0]);
					sdf.setDateFormatSymbols(symbols);
				} else {
					sdf = new SimpleDateFormat(pattern);
				}
				// The input is first unformatted to the internal yyyy-MM-dd form using the locale,
				// then reformatted with the chosen pattern.
				synchronized (INTERNAL_DATE_PATTERN) {
					try {
						s = sdf.format(INTERNAL_DATE_PATTERN.parse(StringUtil.unformat(
								Types.DATE, str, locale)));
					} catch (ParseException e) {
						Logger.logE(new WRException(589826, e));
						s = str;
					} catch (Exception e) {
						Logger.logE(new WRException(589826, e));
						s = str;
					}
				}
				break;
			case Types.TIME :
				if (pattern == null || pattern.trim().length() == 0) {
					// With no pattern, time uses "h:mm:ss a", so an internal "14:05:00" becomes
					// "2:05:00 PM" in an English default locale.
					sdf = new SimpleDateFormat(TIME_FORMAT);
				} else {
					sdf = new SimpleDateFormat(pattern);
				}
				try {
					String source = StringUtil.unformat(Types.TIME, str);
					SimpleDateFormat formatter = new SimpleDateFormat(
							INTERNAL_TIME_FORMAT, locale);
					s = sdf.format(formatter.parse(source));
				} catch (ParseException e) {
					Logger.logE(new WRException(589826, e));
					s = str;
				} catch (Exception e) {
					Logger.logE(new WRException(589826, e));
					s = str;
				}
				break;
			case Types.TIMESTAMP :
				if (pattern == null || pattern.trim().length() == 0) {
					sdf = new SimpleDateFormat(TIMESTAMP_FORMAT);
				} else {
					sdf = new SimpleDateFormat(pattern);
				}
				synchronized (INTERNAL_TIMESTAMP_PATTERN) {
					try {
						s = sdf.format(INTERNAL_TIMESTAMP_PATTERN.parse(StringUtil.unformat(
								Types.TIMESTAMP, str)));
					} catch (ParseException e) {
						Logger.logE(new WRException(589826, e));
						s = str;
					} catch (Exception e) {
						Logger.logE(new WRException(589826, e));
						s = str;
					}
				}
				break;
			case Types.BIGINT :
				try {
					// BIGINT text is unformatted, then read as a double and truncated to a long,
					// so "1234.0" becomes "1234". Text that is still not a number stays as
					// unformatted.
					s = StringUtil.unformat(Types.BIGINT, s);
				} catch (ParseException e) {
					Logger.logE(new WRException(589826, e));
					s = str;
				} catch (Exception e) {
					Logger.logE(new WRException(589826, e));
					s = str;
				}
				try {
					double d = Double.parseDouble(s);
					s = Long.toString((long) d);
				} catch (Exception e) {
					// not a number, keep the unformatted value
				}
				break;
		}

		return s;
	}

	/**
	 * Looks up each key's ParameterInfo by upper-cased name and converts its value with
	 * changeToInStr using that parameter's SQL type and pattern. Values that are not a String,
	 * String[] or JSONArray are left out of the result.
	 */
	public static KVMapDef changeParamStrMap(KVMapDef paramMap,
			Collection infos, Locale locale) {
		KVMapDef result = new KVMapDef();
		Map paramInfos = new HashMap();
		for (Iterator it = infos.iterator(); it.hasNext();) {
			ParameterInfo pi = (ParameterInfo) it.next();
			paramInfos.put(pi.getName().toUpperCase(), pi);
		}

		for (Iterator it = paramMap.keySet().iterator(); it.hasNext();) {
			String pn = (String) it.next();
			ParameterInfo pi = (ParameterInfo) paramInfos.get(pn.toUpperCase());
			int st = pi.getSqlType();
			String fp = pi.getFormatPattern();
			Object value = paramMap.get(pn);
			if (value instanceof String) {
				String v = (String) value;
				String v2 = TemplateKit.changeToInStr(v, st, fp, locale);
				result.put(pn, v2);
			} else if (value instanceof String[]) {
				// The caller's array is overwritten in place, and that same array is stored in the
				// result.
				String[] multiValue = (String[]) value;
				// Each value uses the parameter's own format pattern.
				int l2 = multiValue.length;
				for (int j = 0; j < l2; j++) {
					multiValue[j] = TemplateKit.changeToInStr(multiValue[j], st,
							fp, locale);
				}
				result.put(pn, multiValue);
			} else if (value instanceof JSONArray) {
				JSONArray ja = (JSONArray) value;
				String[] multiValue = new String[ja.length()];
				int l2 = ja.length();
				for (int j = 0; j < l2; j++) {
					multiValue[j] = TemplateKit.changeToInStr(ja.optString(j), st,
							fp, locale);
				}
				result.put(pn, multiValue);
			}
		}
		return result;
	}

	/**
	 * Turns each chart value field into {kind, display name, value}. A constant is kind "1" and
	 * its first real value, an AVG resource is kind "2", and anything else is kind "0" with its
	 * instance name.
	 */
	public static IChartShowValueInfo getChartShowValueInfo(ChartValueDef cvd) {
		List vs = cvd.getValues();
		List list = new ArrayList();
		int length = vs.size();
		for (int j = 0; j < length; ++j) {
			FieldDef fd = (FieldDef) vs.get(j);
			String[] info = new String[3];
			int type = fd.getField().getResourceType();
			info[2] = fd.getField().getInstName();
			if (type == ResourceTypes.CONSTANT.intType()) {
				info[0] = String.valueOf(1);
				info[2] = String.valueOf(fd.getField().getRealValue()[0]);
			} else if (type == ResourceTypes.AVG.intType()) {
				info[0] = String.valueOf(2);
			} else {
				info[0] = String.valueOf(0);
			}
			info[1] = fd.getField().getDispName();
			list.add(info);
		}
		int[] dim = cvd.getDim();
		String t = cvd.getChartType();
		boolean yp = cvd.isRelyAxisY2();
		return new IChartShowValueInfoImpl(t, list, yp, dim);
	}

	/**
	 * False when the field has no enclosing data container. Otherwise it asks the engine tools
	 * whether the column is a running total within that one container, with page-based calculation
	 * on.
	 */
	public static boolean isRunningTotalField(JetRptDBField dbf,
			JetUUniverse universe, JetRptReport report) {
		IDataContainer dc = (IDataContainer) getMatchedParentComponent(dbf, DCs);
		if (dc == null) {
			return false;
		}
		DataSet dataSet = dc.getBindedDataSet();
		String datasourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();
		String blName = dataSet.getBlName();
		String catName = universe.getName();
		boolean isCalculatesByPage = true;
		int dataResourceType = dataSet.getDataResourceType();

		String blColumnName = dbf.blColumnName.get();
		QueryInfoImpl qi = new QueryInfoImpl(catName, datasourceName, queryName, blName, dataResourceType);

		List components = new ArrayList();
		components.add(dc.getInstName());
		return EngineTools.isRunningTotal(universe, qi, blColumnName, isCalculatesByPage, report, components);
	}

	/**
	 * For each customized data source whose scope matches the gadget, stores its string under
	 * "jrd_datasources", so a later match overwrites an earlier one. Each matching parameter input
	 * is stored as a JSONArray when its value parses as one, otherwise as the raw string.
	 */
	public static void applyCustomizedParams(ResourceDef resDef, Gadget ga) {
		List uds = resDef.getUds();
		if (uds != null && uds.size() > 0) {
			for (Iterator it = uds.iterator(); it.hasNext();) {
				CustomizedDSDef udi = (CustomizedDSDef) it.next();
				// if res, check res
				if (TemplateKit.matchesScopeOrGadget(udi.getScope(), ga)) {
					ga.getConfig().put("jrd_datasources", udi.getUdsStr());
				}
			}
		}

		List params = resDef.getParams();
		if (params != null && params.size() > 0) {
			// <jrd_params res="single"><r v="p1" ui="ui1"/></jrd_params>
			for (Iterator it = params.iterator(); it.hasNext();) {
				CustomizedParamsDef pd = (CustomizedParamsDef) it.next();
				boolean matchScopeOrGadget = TemplateKit.matchesScopeOrGadget(pd
						.getScope(), ga);
				List rs = pd.getInputs();
				if (matchScopeOrGadget) {// if this is the current gadget, use
														// parameter of customDefinition first
					for (Iterator it2 = rs.iterator(); it2.hasNext();) {
						Pair p = (Pair) it2.next();
						String v = p.R;
						try {
							JSONArray a1 = new JSONArray(v);
							ga.getConfig().put(p.L, a1);
						} catch (JSONException e) {
							ga.getConfig().put(p.L, p.R);
						}
					}
				}
			}
		}
	}

	/**
	 * Only resource gadgets can match: a null scope matches them all, otherwise the scope must
	 * contain the resource path or the gadget id.
	 */
	private static boolean matchesScopeOrGadget(List scope, Gadget ga) {
		if (ga.isResGadget()) {
			String uuid = ga.getLCRes().getPath();
			String id2 = ga.getId();
			if (scope == null || scope.contains(uuid) || scope.contains(id2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For org charts only, copies each map-picture field's local picture into the catalog folder;
	 * pictures given as URLs or without a name are skipped.
	 */
	public static void copyOrgPictures2CatalogFolder(ServiceContext sc, ResourceDef resDef,
			String fullFileName, ChartDef cd) {
		if (cd.isOrgChart()) {
			List fields = cd.getFields();
			if(fields != null){
				for (Iterator it = fields.iterator(); it.hasNext();) {
					FieldDef fd = (FieldDef) it.next();
					int fieldType = fd.getField().getFieldType();
					if(fieldType == FieldTypes.MAPPICTURE.intType()){
						Properties prop = fd.getAttributes();
						if(prop != null){
							String pictureName = prop.getProperty("PictureName");
							boolean isURL = ResourceKit.isURL(pictureName);
							if(pictureName != null && !isURL){
								// only local pictures are copied
								ResourceKit.copyResource2CatalogFolder(sc, resDef, fullFileName,
										pictureName);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the same time baseline on every descriptor so relative date values are computed from
	 * one system time.
	 */
	public static void resetParams(Collection params, Locale locale, Timestamp sysTime) throws WRException {
		if (params != null) {
			for (Iterator it = params.iterator(); it.hasNext();) {
				ParamDesc def = (ParamDesc) it.next();
				def.resetTimeBaseLine(sysTime);
			}
		}
	}

	/**
	 * The paper's group rectangles form a chain, and the last one in the chain is returned.
	 */
	private static JetRptChartGroupRect getPaperGroupRect(JetRptChartPlatform chart){
		return getLastGroupRect(chart.getPaper().getGroupRectangle());
	}
	
	private static JetRptChartGroupRect getLastGroupRect(JetRptChartGroupRect rect){
		JetRptChartGroupRect next = rect.getNextChartGroupRect();
		if(next == null){
			return rect;
		}
		return getLastGroupRect(next);
	}

	/**
	 * Builds a show-value info for the chart's last group rectangle, with axis type -1, chart type
	 * 19 and value type 0, named by the rectangle's group-by field.
	 */
	private static ChartShowValueInfo createGroupShowValueInfo(JetRptChartPlatform chart) {
		JetRptChartGroupRect gr = getPaperGroupRect(chart);
		if (gr != null) {
			ChartShowValueInfo svi = new ChartShowValueInfo();
			svi.setAxisType(-1);
			svi.setChartType(19);
			svi.setValueType(0);
			svi.setValueOrignName(gr.groupBy.get());
			return svi;
		}
		return null;
	}

	/**
	 * Rebuilds a link's URL patterns for the client. Type 1 is literal text. Type 2 is a business
	 * column stored by mapping name with resource type 0, and type 4 is stored by its raw value
	 * with resource type 1. Every non-literal part appears in the prefix as ${display name} and is
	 * also listed as a dynamic resource.
	 */
	private static void fillUrlPatterns(JetLink jetlink, LinkDef linkDef, ReportInfoImpl ri, String ds,
												 String query) {
		List patterns = jetlink.getURLPatternList();
		if (patterns != null) {
			StringBuilder buff = new StringBuilder();

			List buff2 = new ArrayList();// set up target
			URLPatternDef ud = null;
			List ref2 = new ArrayList();
			for (Iterator it = patterns.iterator(); it.hasNext();) {
				URLPattern pattern = (URLPattern) it.next();
				URLPatternDef targetPattern = new URLPatternDef();
				ud = targetPattern;
				if (pattern.getPatternType() == 1) {
					// The prefix joins the parts in order; for example the literal "id=" followed
					// by a column shown as "Customer" gives "id=${Customer}".
					buff.append(pattern.getPatternValue());
					targetPattern.setType(0);
					targetPattern.setValue(pattern.getPatternValue());
				} else {
					if (pattern.getPatternType() == 2) {
						ud.setRType(0);
						String blColumnName = pattern.getBLPatternValue();
						Atom b = ri.getResourceMap().get(ds, query, blColumnName);
						String mappingName = b.getMappingName();
						ud.setValue(mappingName);

					} else if (pattern.getPatternType() == 4) {
						// Set real time resource.
						ud.setRType(1);
						ud.setValue(pattern.getBLPatternValue());
					}
					String value = ri.getResourceMap().get(ds, query, pattern
							.getBLPatternValue()).getDispName();
					buff.append("${").append(value).append("}");
					targetPattern.setType(1);

					//collect dynamic resource
					Atom r = new Atom();
					r.setInstName(pattern.getBLPatternValue());
					r.setDispName(pattern.getPatternValue());

					ref2.add(r);

				}
				buff2.add(targetPattern);
			}
			linkDef.setPrefix(buff.toString());
			linkDef.setURLPatternDefs(buff2);
			linkDef.setDynamicResList(ref2);
		}
	}

	/**
	 * Builds the action properties of a real time chart.
	 * 
	 * @param comp		the real time chart
	 * @param rptsetName	 the report set name
	 * @param information  the real time chart settings
	 * @return the properties keyed by "chart_infomation", "comp_name" and "rpt_name"
	 */
	@SuppressWarnings("unchecked")
	public static Hashtable getRealtimeChartActionProperties(JetRptChartPlatform comp,
			String rptsetName, Map information) {
		Hashtable ht = new Hashtable();
		MultiCompPropsParamInfo chart_definition = new MultiCompPropsParamInfo();
		chart_definition.setCompName("chart_definition");
		Object keepLastRecords = information.get("keepLastRecords");
		if (keepLastRecords != null) {
			chart_definition.putProperty("display_value_number", String
					.valueOf(keepLastRecords));
		}
		Object refreshInterval = information
				.get("refreshInterval");
		if (refreshInterval != null) {
			chart_definition.putProperty("refresh_interval", String
					.valueOf(refreshInterval));
		}
		// uniqueKey may be a JSONArray or a String[]; any other non-null type fails the cast.
		Object obj = information.get("uniqueKey");
		String[] uniqueKeys = null;
		if (obj instanceof JSONArray) {
			JSONArray ja = (JSONArray) obj;
			int length = ja.length();
			uniqueKeys = new String[length];
			for (int i = 0; i < length; i++) {
				uniqueKeys[i] = ja.optString(i);
			}
		} else {
			uniqueKeys = (String[]) information.get("uniqueKey");
		}
		if (uniqueKeys != null) {
			Vector uniqueKeyInfo = new Vector();
			String[] temp = uniqueKeys;
			for (int i = 0, l = temp.length; i < l; i++) {
				uniqueKeyInfo.add(temp[i]);
			}
			chart_definition.putProperty("unique_key", uniqueKeyInfo);
		}
		MultiCompPropsParamInfo paperInfomation = new MultiCompPropsParamInfo();
		paperInfomation.setCompName(comp.getPaper().getInstName());
		Object obj2 = information.get("scrollable");
		if (obj2 != null) {
			paperInfomation.putProperty("AxisXScrollableChart", String.valueOf(obj2));
		}
		Object obj3 = information.get("scrollableVisibleValues");
		if (obj3 != null) {
			paperInfomation.putProperty("AxisXScrollableVisibleValue", String.valueOf(obj3));
		}
		obj3 = information.get("scrollingAreaPercentage");
		if (obj3 != null) {
			paperInfomation.putProperty("AxisXDisplayAreaPercentage", String.valueOf(obj3));
		}

		obj3 = information.get("showChartInScrollingArea");
		if (obj3 != null) {
			paperInfomation.putProperty("AxisXShowChartInScroll", String.valueOf(obj3));
		}

		// The array always holds the chart definition first and the paper second, even when
		// neither received any property.
		MultiCompPropsParamInfo[] params = new MultiCompPropsParamInfo[2];
		params[0] = chart_definition;
		params[1] = paperInfomation;
		ht.put("chart_infomation", params);
		ht.put("comp_name", comp.getInstName());
		ht.put("rpt_name", rptsetName);
		return ht;
	}
	
	/**
	 * A blank name returns all real-time charts in the current report. A given name returns that
	 * chart only if it exists, is a chart and is real-time, otherwise an empty list.
	 */
	public static List findRealtimeChartObjects(StructuredEngine engine, String compName){
		List list = new ArrayList();
		JetRptReport report = engine.getWebReport().getJetRptSet().getCurReport();
		if(compName == null || compName.trim().length() == 0){
			List temp = new ArrayList();
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(
					report, JetRptChartPlatform.class, temp);
			for (Iterator it = temp.iterator(); it.hasNext();) {
				JetRptChartPlatform cp = (JetRptChartPlatform) it.next();
				ChartDefinition cd = cp.getChartDefinition();
				if(cd.getIsRealTimeChart()){
					list.add(cp);
				}
			}
		}else{
			JetObject chart = report.nameToObject(compName);
			if(chart != null && chart instanceof JetRptChartPlatform){
				JetRptChartPlatform crcp = (JetRptChartPlatform) chart;
				ChartDefinition cd = crcp.getChartDefinition();
				if(cd.getIsRealTimeChart()){
					list.add(crcp);
				}
			}
		}
		
		return list;
	}

	/**
	 * The named object must be a data container; null is returned when it has no data set.
	 */
	public static QueryInfo getDCQueryInfo(String dcname, JetRptReportSet rptset) {
		JetRptDataContainer dc = (JetRptDataContainer) rptset.nameToObject(dcname);
		DataSet ds = dc.getDataSet();
		if (ds == null) {
			return null;
		}
		return ds.getQueryInfo();
	}

	/**
	 * True only when getFieldResIntType classifies the field as an aggregation.
	 */
	public static boolean isMeasure(JetRptDBField dbf, JetUUniverse universe) {
		return getFieldResIntType(dbf, universe) == ResourceTypes.AGGREGATION.intType();
	}

	/**
	 * Resolves the field's column in its container's business scope; a column not found is
	 * UNKNOWN. On-the-fly formulas map role 3 to aggregation, 4 to group and any other to detail.
	 * On-the-fly measures are aggregations. Other nodes map element type 4 to group, 5 to
	 * aggregation and any other to detail.
	 */
	public static int getFieldResIntType(JetRptDBField dbf, JetUUniverse universe) {
		String blColumnName = dbf.blColumnName.get();
		IDataContainer dc = (IDataContainer) getMatchedParentComponent(dbf, DCs);

		Scope sc = DataKit.buildBusinessScope(universe, dc);
		BLNode node = sc.getBLNodeByQualifiedDisplayName(blColumnName);
		if (node == null) {
			return ResourceTypes.UNKNOWN.intType();
		}
		int ty = ResourceTypes.UNKNOWN.intType();
		if (node instanceof JetRptFlyFormula) {
			JetRptFlyFormula jrff = (JetRptFlyFormula) node;
			int rt = jrff.getRoleType();
			switch (rt) {
				case 1 :
					ty = ResourceTypes.DETAIL.intType();
					break;
				case 3 :
					ty = ResourceTypes.AGGREGATION.intType();
					break;
				case 4 :
					ty = ResourceTypes.GROUP.intType();
					break;
				default :
					ty = ResourceTypes.DETAIL.intType();
			}
		} else if (node instanceof JetRptFlyMeasure) {
			ty = ResourceTypes.AGGREGATION.intType();
		} else {
			int bt = node.getElementType();
			switch (bt) {
				case 4 :
					ty = ResourceTypes.GROUP.intType();
					break;
				case 5 :
					ty = ResourceTypes.AGGREGATION.intType();
					break;
				case 7 :
					ty = ResourceTypes.DETAIL.intType();
					break;
				default :
					ty = ResourceTypes.DETAIL.intType();
			}
		}

		return ty;
	}

	/**
	 * Get target type and deal with default target.
	 */
	public static int getTargetType(int type1, UserInfo user) {
		// Only type 4 is resolved from the user's "studio.target" webreport preference, empty
		// meaning the first allowed value. The first allowed value maps to 2 and any other to 0,
		// while every type other than 4 is returned unchanged.
		if (type1 != 4) {
			return type1;
		}

		// get studio.target from user preference.
		String target = null;
		KVMapDef kvMap = PreferenceKit.getUserPreference(user, "webreport", null);
		if (kvMap != null) {
			// get value.
			target = (String) kvMap.get("studio.target");
		}
		if (target == null || target.length() == 0) {
			target = DHTMLAPIConst.STUDIO_TARGET_VALUES[0];
		}
		if (DHTMLAPIConst.STUDIO_TARGET_VALUES[0].equals(target)) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * Appends a fresh unique id to the prefix, separated by "-".
	 */
	public static String getUniqueAppId(String prefix) {
		return prefix + "-" + Tools.getUniqueID().toString();
	}

	/**
	 * Case-insensitive: "static" gives 0, "relative" 1 and "absolute" 2, and any other text falls
	 * back to 0 like static.
	 */
	public static int getPositionIntType(String position) {
		if ("static".equalsIgnoreCase(position)) {
			return 0;
		} else if ("absolute".equalsIgnoreCase(position)) {
			return 2;
		} else if ("relative".equalsIgnoreCase(position)) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * The type indexes the flow-position name table directly, so it must lie within that table's
	 * bounds.
	 */
	public static String getPositionStringType(int type) {
		return EnumerationConstant.FLOW_POSITION[type];
	}

	/**
	 * Only when the container has no title object, the field takes the container's flow position.
	 * For position 2 it also takes the container's x and y, and the returned properties put y 1037
	 * units below the container's y.
	 */
	public static void adjustTitlePosition(JetRptDataContainer dc, DisplayFieldInfo dfi,
			Hashtable adp) {
		if (dc.getTitleObject() == null) {
			final Propertiable positionP = dc.getPropertyByName("position");
			Integer position = (Integer) positionP.getNormalObject();
			dfi.setProperty("position", getPositionStringType(position.intValue()));
			if (position.intValue() == 2) {
				int componentX = dc.x.getUnit();
				int compnentY = dc.y.getUnit();
				dfi.setX(componentX);
				dfi.setY(compnentY);
				adp.put("x", String.valueOf(componentX));
				adp.put("y", String.valueOf(compnentY + 1037));
			}
		}
	}
}

/*
 * Binds one user to one opened report set in the DHTML service and serves that report's sheet
 * list, filter, sort and drill metadata, column values, paging and actions. The constructor
 * resolves the active sheet, result path and inactivity timeout, turns off the DHTML set's own
 * timeouts and registers the channel with the active report service; close undoes this once. Most
 * public methods first call channelInfo.update, which moves the last-access time that isExpired
 * measures. Listing filterable or sortable components caches each component's columns, which
 * getColumnValues and getObject read later, so a component must be listed before its columns are
 * looked up.
 */
package jet.webreport.service;

import com.mirevo.util.JDLog;
import com.mirevo.web.util.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.ChannelListener;
import jet.webreport.ReportChannel;
import jet.webreport.ReportChannelInfo;
import jet.webreport.ReportInfo;
import jet.webreport.UserInfo;
import jet.webreport.beans.Expression;
import jet.webreport.beans.FieldName;
import jet.webreport.service.action.ActionFactory;

/**
 * @see jet.webreport.ReportChannel
 * @see jet.webreport.service.ActionEnv
 */
public final class ReportChannelImpl implements ReportChannel, ActionEnv {
	// 消息监听器
	private ChannelListener listener;
	
	private UserInfo userInfo;
	private Locale locale;
	// 是否为派生通道
	private boolean derivative;
	private String channelId;
	/**
	 * Holds owner, creation and last-access times, and the inactivity timeout.
	 */
	private ReportChannelInfoImpl channelInfo;
	// 活动报表ID
	private String reportId;
	/**
	 * Built on the first getReportInfo call and reused; its sheet entries are rebuilt on every
	 * call.
	 */
	private ReportInfoImpl reportInfo;
	// 活动页ID
	private String activeSheetId;
	/**
	 * close deregisters the channel from this service and then calls release.
	 */
	private ActiveReportServiceImpl activeReportService;
	private DHTMLService dhtmlService;
	private DHTMLRptSet rptSet;
	// 报表名称
	private String reportName;
	// 报表目录
	private String catalogName;
	/**
	 * Computed once in the constructor from user, channel, report and the sheet active at that
	 * time.
	 */
	private String resultFilePath;
	private boolean closed = false;
	// Map<componentName, Map<columnName, FieldName>>
	private HashMap filterComponents;
	// Map<componentName, Map<columnName, FieldName>>
	private HashMap sortComponents;
	/**
	 * Starts at 1 and goes back to 1 whenever another sheet is activated.
	 */
	private int pageIndex = 1;
	private Properties customPreferences;
	
	/**
	 * 创建报表通道
	 * @param userInfo
	 * @param reportId
	 */
	public ReportChannelImpl(UserInfo userInfo, String channelId, String reportId, boolean derivative) {
		filterComponents = new HashMap();
		sortComponents = new HashMap();
		
		this.userInfo = userInfo;
		this.locale = new Locale(userInfo.getLanguage(), userInfo.getCountry());
		this.derivative = derivative;
		this.channelId = channelId;
		this.activeReportService = (ActiveReportServiceImpl)
				ActiveReportServiceImpl.getInstance();
		this.dhtmlService = DHTMLService.getInstance();
		this.reportId = reportId;
		this.rptSet = dhtmlService.getDHTMLRptSet(channelId, reportId);
		
		this.activeSheetId = dhtmlService.ds.getReportSetById(reportId)
				.getCurReportId();
		this.resultFilePath = ResourceKit.getResultTempPath(
				userInfo.getUserID(), channelId, reportId, activeSheetId);
		
		customPreferences = userInfo.getAllCustomizedPreferences();
		String userId = userInfo.getUserID();
		// A customized timeout wins; a missing or blank one falls back to the user's stored
		// preference.
		String strTimeOut = customPreferences.getProperty(
				"dhtml.reportset.timeout");
		if (strTimeOut == null || strTimeOut.trim().length() == 0) {
			strTimeOut = PreferenceKit.getPreferenceValue(
					userId, "dhtml.reportset.timeout");
		}
		int timeOut;
		// Example: "300" gives a 300-second timeout. Null or non-numeric text makes parseInt throw
		// and leaves -1, which isExpired treats as never expiring.
		try {
			timeOut = Integer.parseInt(strTimeOut);
		} catch (NumberFormatException ex) {
			timeOut = -1;
		}
		this.channelInfo = new ReportChannelInfoImpl(channelId);
		this.channelInfo.setOwner(userId);
		this.channelInfo.setTimeOut(timeOut);
		
		// 设置不过期
		this.rptSet.reportSetTimeOut = -1;
		this.rptSet.reportTimeOut = -1;
		this.rptSet.getDHTMLRptSheet(activeSheetId).reportTimeOut = -1;
		
		// The last step, so the service receives the channel only after every field is set.
		this.activeReportService.addReportChannel(this);
	}
	
	public void registerListener(ChannelListener listener) {
		this.listener = listener;
	}
		
	/**
	 * @see jet.webreport.ReportChannel#getChannelInfo
	 */
	public ReportChannelInfo getChannelInfo() {
		return channelInfo;
	}
	
	/**
	 * @see jet.webreport.ReportChannel#getChannelID
	 */
	public String getChannelID() {
		return channelInfo.getChannelID();
	}
	
	/**
	 * @see jet.webreport.ReportChannel#isDerivative
	 */
	public boolean isDerivative() {
		channelInfo.update();
		return derivative;
	}
	
	/**
	 * @see jet.webreport.ReportChannel#getResultFilePath
	 */
	public String getResultFilePath() {
		channelInfo.update();
		return resultFilePath;
	}
	
	/**
	 * @see jet.webreport.ReportChannel#getReportInfo
	 */
	public synchronized ReportInfo getReportInfo() {
		try {
			channelInfo.update();
			
			// The name fields are copied only on this first build, so setReportName and
			// setCatalogName must run before the first getReportInfo call to show up.
			if (reportInfo == null) {
				JetRptReportSet rptSet = dhtmlService.ds.getReportSetById(
						reportId);
				reportInfo = new ReportInfoImpl(reportId);
				reportInfo.setReportName(reportName);
				reportInfo.setCatalogName(catalogName);
				String reportFileName = rptSet.getFullFileName();
				String catalgFileName = DHTMLService.getInstance()
						.ds.getUniverse(reportId, activeSheetId, null).getFullFileName();
				reportInfo.setReportRealPath(reportFileName);
				reportInfo.setCatalogRealPath(catalgFileName);
			}
			
			// Drops the previous sheet entries so each call reflects the current runtime state.
			reportInfo.clear();
			
			// 逐页设置状态
			jet.bean.ReportInfo[] infos = dhtmlService.ds.
					getRuntimeReportSheetInfo(reportId);
			for (int i = 0; i < infos.length; i++) {
				jet.bean.ReportInfo info = infos[i];
				String reportSheetId = info.getRptName();
				ReportSheetInfoImpl sheetInfo = new ReportSheetInfoImpl(reportSheetId);
				sheetInfo.setReportSheetName(info.getRptDisplayName());
				sheetInfo.setReportSheetDescription(info.getRptDescription());
				// Runtime status 0 becomes 3 for the active sheet and 1 for other sheets, status 1
				// becomes 0, and any other status keeps the sheet's default. Example: with sheets
				// A (active) and B both at 0, A gets 3 and B gets 1.
				switch(info.getRptStatus()){
					case 0:
						if (reportSheetId.equals(activeSheetId))
							sheetInfo.setReportSheetStatus(3);
						else
							sheetInfo.setReportSheetStatus(1);
						break;
					case 1:
						sheetInfo.setReportSheetStatus(0);
						break;
					default:
						break;
				}
				reportInfo.addSheet(sheetInfo);				
			}
			
			return reportInfo;
		} catch (JRScheduleException ex) {
			if (JDLog.isError(2)) {
				JDLog.error(2, ex);
			}
		}
		// Reached only when the data service throws; the error is logged and the caller gets null.
		return null;
	}
	
	/**
	 * @see jet.webreport.ReportChannel#getFilterableComponents
	 */
	public synchronized Collection getFilterableComponents(String sheetId) {
		channelInfo.update();
		
		List components = new ArrayList();
		JetRptReport rpt;
		try {
			rpt = dhtmlService.ds.getReport(reportId, activeSheetId, sheetId);
		} catch(JRScheduleException ex) {
			if (JDLog.isError(2)) {
				JDLog.error(2, ex);
			}
			// A report that cannot be loaded yields an empty list rather than an exception.
			return components;
		}
		
		int type = dhtmlService.getDHTMLSession(
				channelId).getFilterDisplayNameSortType();
		components = ComponentKit.getFilterableComponents(
				components, rpt);
		
		Iterator iter = components.iterator();
		while(iter.hasNext()) {
			FilterableInfoImpl filterable = (FilterableInfoImpl) iter.next();			
			String instName = filterable.getName();
			List columns = DataKit.getFilterableColumns(dhtmlService.ds,
					reportId, activeSheetId, sheetId, instName, type);
			
			// Caches a name-to-FieldName map for this component, which getColumnValues and
			// getObject("filter_compcolumns" + name) later read.
			putFilterColumns(filterable.getName(), columns);
			filterable.setColumnNames(columns);
			
			List exprs = ExpressionKit.getFilterExpression(dhtmlService.ds,
					rpt, reportId, activeSheetId, sheetId, instName);
			int nExpr = exprs.size();
			// Components without filter expressions keep their columns but skip translation.
			if (nExpr == 0) {
				continue;
			}
			// Locale and encoding go into the cached column map itself, so the map handed to
			// transIExpression carries both the fields and these two parameters.
			Map map = getFilterColumns(instName);
			map.put("jrd.param.locale", locale);
			map.put("jrd.param.encoding", userInfo.getEncoding());
			for (int i = 0; i < nExpr; i++) {
				filterable.addExpression(ExpressionKit.transIExpression(
						(IExpression) exprs.get(i), map));
			}
		}
		return  components;
	}
	
	/**
	 * @see jet.webreport.ReportChannel#getSortableComponents
	 */
	public synchronized Collection getSortableComponents(String sheetId) {
		channelInfo.update();
		
		List components = new ArrayList();
		JetRptReport rpt;
		try {
			rpt = dhtmlService.ds.getReport(reportId, activeSheetId, sheetId);
		} catch(JRScheduleException ex) {
			if (JDLog.isError(2)) {
				JDLog.error(2, ex);
			}
			return components;
		}
		
		int type = dhtmlService.getDHTMLSession(
				channelId).getSortDisplayNameSortType();
		components = ComponentKit.getSortableComponents(
				components, rpt);
		
		// 过滤掉排序不支持的组件
		Iterator iter = components.iterator();
		while(iter.hasNext()) {
			SortableInfoImpl sortable = (SortableInfoImpl) iter.next();			
			String name = sortable.getName();
			
			try {
				JetRptObject rawObj = dhtmlService.ds.getObjectByInstName(
					reportId, activeSheetId, name, sheetId);
				DataSet dataSet = DataKit.getDataSetByJetRptObject(rawObj);
				// A component with no data set counts as sortable; otherwise isHDS marks it as not
				// sortable.
				boolean noSort = dataSet == null ? false : dataSet.isHDS();
				boolean isGroupPanel = rawObj instanceof JetRptGroupPanel;
				boolean sortable0 = true;
				if (isGroupPanel) {
					if (ReportTools.getGroupPanelType((JetRptGroupPanel)
							rawObj) == 2) {
						sortable0 = false;
					}
				}
				// Precedence groups this as (isGroupPanel && noSort) || !sortable0, so a group
				// panel is dropped when its data set is HDS or its panel type is 2.
				if (isGroupPanel && noSort || !sortable0) {
					iter.remove();
					continue;
				}
			} catch(JRScheduleException ex) {
				if (JDLog.isError(2)) {
					JDLog.error(2, ex);
				}
				// On failure the list is returned as it stands, including later entries that were
				// never checked or given columns.
				return components;
			}

			
			List columns = DataKit.getSortableColumns(dhtmlService.ds,
					reportId, activeSheetId, sheetId, name, type);
			
			putSortColumns(sortable.getName(), columns);
			sortable.setColumnNames(columns);
			
			// Unlike the filter path, locale and encoding are added before the expressions are
			// fetched, because getSortExpression takes this map as input.
			Map params = getSortColumns(name);
			params.put("jrd.param.locale", locale);
			params.put("jrd.param.encoding", userInfo.getEncoding());
			List exprs = ExpressionKit.getSortExpression(dhtmlService.ds,
					rpt, reportId, activeSheetId, sheetId, name, params);
			int nExpr = exprs.size();
			if (nExpr == 0) {
				continue;
			}
			for (int i = 0; i < nExpr; i++) {
				sortable.addExpression(
						(Expression) exprs.get(i));
			}
		}
		return components;
	}
	
	/**
	 * @see jet.webreport.ReportChannel#getDrillableComponents
	 */
	public synchronized Collection getDrillableComponents(String sheetId) {
		channelInfo.update();
		
		List components = new ArrayList();
		JetRptReport rpt;
		try {
			rpt = dhtmlService.ds.getReport(reportId, activeSheetId, sheetId);
		} catch(JRScheduleException ex) {
			if (JDLog.isError(2)) {
				JDLog.error(2, ex);
			}
			return components;
		}
		
		int type = 0;
		components = ComponentKit.getDrillableComponents(components, rpt);
		// 过滤掉不支持的对象
		Iterator iter = components.iterator();
		while(iter.hasNext()) {
			DrillableInfoImpl drillable = (DrillableInfoImpl) iter.next();			
			String name = drillable.getName();
			// Components that DataKit.convertToBC rejects are removed from the result.
			if (!DataKit.convertToBC(dhtmlService.ds, reportId,
					activeSheetId, sheetId, name)) {
				iter.remove();
				continue;
			}
			List drillToDimensions = DataKit.getDrillToDimensions(
					dhtmlService.ds, reportId, activeSheetId,
					sheetId, name, type);
			drillable.setDrillToDimensions(drillToDimensions);
		}
		return components;
	}

	/**
	 * @see jet.webreport.ReportChannel#getColumnValues
	 */
	public synchronized Collection getColumnValues(String sheetId,
		String instName, String columnName, int begin, int end, boolean valueOnly) {
		channelInfo.update();
		

		// The sheet's encoding wins, and the user's encoding is the fallback.
		String encoding = dhtmlService.getDHTMLRptSheet(channelId, reportId,
				activeSheetId).encoding;
		if (encoding == null) {
			encoding = userInfo.getEncoding();
		}
		
		List values = null;
		// Looks in the filter cache built by getFilterableComponents. For a component never
		// listed, getFilterColumns returns null and this throws NullPointerException. An unknown
		// column of a listed component gives a logged error and an empty list.
		FieldName column = getFilterField(instName, columnName);
		if (column != null) {
			values = DataKit.getColumnValues(dhtmlService.ds, reportId,
					activeSheetId, sheetId, instName, column, locale,
					encoding, begin, end, valueOnly);
		} else {
			if (JDLog.isError(2)) {
				JDLog.error(2, new RuntimeException(
						"Can not found column: " + columnName));
			}
			values = new ArrayList();
		}
		return values;
	}
	
	/**
	 * @see jet.webreport.ReportChannel#activeSheet
	 */
	public synchronized ActionResult activeSheet(String reportSheetId) {
		channelInfo.update();
		
		// Both the report set's current id and the data service's active sheet change, and later
		// calls use the new activeSheetId.
		dhtmlService.ds.getReportSetById(reportId).setCurReportId(
				reportSheetId);
		dhtmlService.ds.activeReportSheet(reportId, reportSheetId);
		this.activeSheetId = reportSheetId;
		this.pageIndex = 1;
		ActionResultImpl result = new ActionResultImpl(0);
		result.setErrorCode(0);
		return result;
	}
	
	/**
	 * @see jet.webreport.ReportChannel#closeSheet
	 */
	public synchronized ActionResult closeSheet(String reportSheetId) {
		ActionResultImpl result = new ActionResultImpl(0);
		dhtmlService.closeRptSheet(channelId, reportId, reportSheetId);
		result.setErrorCode(0);
		return result;
	}
	
	/**
	 * @see jet.webreport.ReportChannel#openSheet
	 */
	public synchronized ActionResult openSheet(String reportSheetId) {
		channelInfo.update();
		ActionResultImpl result = new ActionResultImpl(0);
		result.setErrorCode(-1);
		return result;
	}
	
	/**
	 * @see jet.webreport.ReportChannel#deleteSheet
	 */
	public synchronized ActionResult deleteSheet(String reportSheetId) {
		channelInfo.update();
		ActionResultImpl result = new ActionResultImpl(0);
		result.setErrorCode(-1);
		return result;
	}
	
	/**
	 * @see jet.webreport.ReportChannel#doAction
	 */
	public synchronized ActionResult doAction(ActionParameter param) {
		channelInfo.update();
		ActionResultImpl result = null;
		
		try {
			// ActionFactory picks the action from the parameter and passes this channel as its
			// ActionEnv, so the action reaches services and column maps through getObject.
			result = (ActionResultImpl) ActionFactory.createAction(param, this).doAction(param);
		} catch (ClassNotFoundException ex) {
			if (JDLog.isError(2)) {
				JDLog.error(2, ex);
			}
			result = new ActionResultImpl(0);
			result.setErrorCode(-1);
			result.setErrorMessage("No such action [" +
					param.getActionName() + "]");
		} catch (Exception ex) {
			if (JDLog.isError(2)) {
				JDLog.error(2, ex);
			}
			result = new ActionResultImpl(0);
			result.setErrorCode(-1);
			result.setErrorMessage(ex.getMessage());
		} 
		return result;
	}

	/**
	 * @see jet.webreport.ReportChannel#refresh
	 */
	public synchronized ActionResult refresh() {
		ActionResultImpl result = new ActionResultImpl(0);
		channelInfo.update();
		result.setChannelID(channelId);
		result.setErrorCode(0);
		return result;
	}
	
	/**
	 * @see jet.webreport.ReportChannel#createSheet
	 */
	public ActionResult createSheet(ActionParameter param) {
		// Sheet creation, export and saving results all go through doAction and share its locking
		// and error handling.
		return doAction(param);
	}
	
	/**
	 * @see jet.webreport.ReportChannel#exportSheet
	 */
	public ActionResult exportSheet(ActionParameter param) {
		return doAction(param);
	}
	
	/**
	 * @see jet.webreport.ReportChannel#saveResult
	 */
	public ActionResult saveResult(ActionParameter param) {
		return doAction(param);
	}
	
	/**
	 * @see jet.webreport.ReportChannel#getPagesNumber
	 */
	public synchronized int getPagesNumber() {
		channelInfo.update();
		return rptSet.getDHTMLRptSheet(this.activeSheetId).getTotalPageNum();
	}

	/**
	 * @see jet.webreport.ReportChannel#getPageIndex
	 */
	public synchronized int getPageIndex() {
		channelInfo.update();
		return pageIndex;
	}
	
	/**
	 * @see jet.webreport.ReportChannel#setPageIndex
	 */
	public synchronized void setPageIndex(int index) {
		channelInfo.update();
		// The index is stored and pushed to the active sheet as given, without a range check.
		pageIndex = index;
		rptSet.getDHTMLRptSheet(this.activeSheetId).setCurPageNum(index);
		if (JDLog.isTrace(5)) {
			StringBuffer sb = new StringBuffer("DHTML--SetPageIndex ");
			sb.append("channel=" + channelId).append(" ");
			sb.append("report=" + reportId).append(" ");
			sb.append("index=" + pageIndex);
			JDLog.trace(5, sb.toString());
		}
	}
	
	/**
	 * @see jet.webreport.ReportChannel#close
	 */
	public synchronized void close() {
		// The closed flag makes repeated calls return at once, so the teardown and the release
		// call run only once.
		if (closed) {
			return;
		}
		closed = true;
		// Teardown order: drop the cached column maps, destroy the DHTML set, expire the channel,
		// deregister it from the active report service, then release that service.
		clearColumnMaps();
		rptSet.destroy();
		dhtmlService.expire(channelId);
		activeReportService.removeReportChannel(channelId);
		ActiveReportServiceImpl.release();
		if (JDLog.isTrace(5)) {
			StringBuffer sb = new StringBuffer("DHTML--CloseReportAction");
			sb.append(" channel=").append(channelId);
			sb.append(" report=").append(reportId);
			Class caller = Tools.getCallerClass(2);
			sb.append(" caller=").append(caller.getName());
			JDLog.trace(5, sb.toString());
		}
	}
	
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	
	public String getReportID() {
		return reportId;
	}
	
	public String getActiveSheetID() {
		return activeSheetId;
	}
	
	/**
	 * @see jet.webreport.service.ActionEnv#getObject
	 */
	public Object getObject(String name) {
		// Fixed keys return shared objects. A key that starts with a prefix names a component
		// after it, e.g. "sort_compcolumnsTable1" returns the sort column map of component Table1.
		// Unknown names return null, and a prefixed name for a component never listed throws
		// NullPointerException because its map is null.
		if ("DHTMLService".equals(name)) {
			return dhtmlService;
		} else if ("UserInfo".equals(name)) {
			return userInfo;
		} else if ("rptset_name".equals(name)) {
			return reportName;
		} else if ("catalg_name".equals(name)) {
			return catalogName;
		} else if (name.indexOf("filter_compcolumns") == 0) {
			// 过滤器需要的字段
			Map params = getFilterColumns(name.substring(
					"filter_compcolumns".length()));
			// The entries are written into the cached map, so later readers of the same map see
			// them as well.
			if (!params.containsKey("jrd.param.locale")) {
				params.put("jrd.param.locale", locale);
				params.put("jrd.param.encoding", userInfo.getEncoding());
			}
			return params;
		} else if (name.indexOf("sort_compcolumns") == 0) {
			// 排序需要的字段
			Map params = getSortColumns(name.substring(
					"sort_compcolumns".length()));
			if (!params.containsKey("jrd.param.locale")) {
				params.put("jrd.param.locale", locale);
				params.put("jrd.param.encoding", userInfo.getEncoding());
			}
			return params;
		}
		return null;
	}
	
	private FieldName getFilterField(String componentName, String columnName) {
		return (FieldName) getFilterColumns(componentName).get(columnName);
	}
	
	/**
	 * Returns null for a component that has not been listed yet.
	 */
	private Map getFilterColumns(String componentName) {
		return (Map) filterComponents.get(componentName);
	}
	
	private void putFilterColumns(String componentName, List columns) {
		Map columnMap = toColumnMap(columns);
		filterComponents.put(componentName, columnMap);
	}
	
	private FieldName getSortField(String componentName, String columnName) {
		return (FieldName) getSortColumns(componentName).get(columnName);
	}
	
	private Map getSortColumns(String componentName) {
		return (Map) sortComponents.get(componentName);
	}
	
	private void putSortColumns(String componentName, List columns) {
		Map columnMap = toColumnMap(columns);
		sortComponents.put(componentName, columnMap);
	}
	
	/**
	 * Keys each column by FieldName.getName(); when a name repeats, the last column wins.
	 */
	private Map toColumnMap(List columns) {
		HashMap columnMap = new HashMap();
		Iterator iter = columns.iterator();
		while(iter.hasNext()) {
			FieldName column = (FieldName) iter.next();
			columnMap.put(column.getName(), column);
		}
		return columnMap;
	}
	
	private void clearColumnMaps() {
		// Each inner map is cleared as well as removed, which also empties any map returned
		// earlier by getObject.
		Iterator components = filterComponents.keySet().iterator();
		while(components.hasNext()) {
			String compName = (String) components.next();
			Map columns = (HashMap) filterComponents.get(compName);
			columns.clear();
			components.remove();
		}
		
		components = sortComponents.keySet().iterator();
		while(components.hasNext()) {
			String compName = (String) components.next();
			Map columns = (HashMap) sortComponents.get(compName);
			columns.clear();
			components.remove();
		}
	}
	
	public static String makeChannleID() {
		return Tools.getUniqueID().toString();
	}

	/**
	 * 报表通道信息类
	 */
	private static class ReportChannelInfoImpl
		implements ReportChannelInfo, Serializable {

		
		private static final long serialVersionUID = -8431266510586684724L;
		
		private String channel_id;
		private String user_id;
		private long created;
		/**
		 * Milliseconds since the epoch, set at creation and by each update call.
		 */
		private long lastAccess;
		// 通道在无活动状态保持的时间（秒）
		private int timeout = -1;
		
		public ReportChannelInfoImpl(String channelId) {
			this.channel_id = channelId;
			this.created = System.currentTimeMillis();
			this.lastAccess = created;
		}
		
		/* (non-Javadoc)
		 * @see jet.webreport.ReportChannelInfo#getChannelID()
		 */
		public String getChannelID() {
			return channel_id;
		}

		/* (non-Javadoc)
		 * @see jet.webreport.ReportChannelInfo#getCreatedTime()
		 */
		public long getCreatedTime() {
			return created;
		}

		/* (non-Javadoc)
		 * @see jet.webreport.ReportChannelInfo#getLastAccessTime()
		 */
		public long getLastAccessTime() {
			return lastAccess;
		}

		/* (non-Javadoc)
		 * @see jet.webreport.ReportChannelInfo#getOwner()
		 */
		public String getOwner() {
			return user_id;
		}

		public void setOwner(String userId) {
			this.user_id = userId;
		}
		
		public void setTimeOut(int timeOut) {
			this.timeout = timeOut;
		}
		
		/* (non-Javadoc)
		 * @see jet.webreport.ReportChannelInfo#isExpired()
		 */
		public boolean isExpired() {
			// A timeout of zero or less never expires.
			if (timeout <= 0) {
				return false;
			}
			// Counts whole idle seconds, truncated. With timeout 60, 90,500 ms idle gives 90 and
			// expires, while 60,999 ms gives 60, which is not greater than 60.
			int delta = (int) ((System.currentTimeMillis() - lastAccess) / 1000);
			return delta > timeout;
		}
		
		public void update() {
			lastAccess = System.currentTimeMillis();
		}
	}
}

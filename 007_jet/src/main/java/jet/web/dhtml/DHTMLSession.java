/*
 * Keeps the state of one DHTML viewer session: the report sets opened in it, keyed by name, and
 * the session-wide feature, component, context-menu, toolbar, grid, timeout, format and NLS
 * settings that each new report set starts from. The constructor binds the session to a
 * "pagereport" directory in its VFS process. initUserPreferences must run next, because
 * addDHTMLRptSet, setFeatures and setBrowserLocale read the managers, default properties and
 * NLSApplyParam it sets up. setFeatures recomputes every setting from merged preference
 * properties. addDHTMLRptSet copies those settings into each report set once, at creation. destroy
 * closes the sets through DHTMLService and deletes the directory.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.vfs.HostDir;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JDException;
import jet.ReportEnv;
import jet.cs.util.APIUtil;
import jet.server.api.ProfileManager;
import jet.server.api.UserPreferenceManager;
import jet.server.jrc.resource.nls.NLSUtil;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.NLSDictionary;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.main.SessionScene;

/**
 * One instance per session id; the report sets it holds are released one by one by removeRptSet,
 * or all at once by destroy.
 */
public class DHTMLSession implements Discardable {

	/**
	 * Maps report set name to DHTMLRptSet; it is filled only by addDHTMLRptSet and read by
	 * lookups, counting and destroy.
	 */
	public Hashtable dhtmlRptSets = null; // hash table of current opened report sets.

	/**
	 * Created lazily by setOpenRPTParams; maps a report id to the Hashtable of parameters stored
	 * for it.
	 */
	private Hashtable openRptParams = null; // opened params. for open existing report;

	private String sessionId = null; // session id.

	private String userName = null; // user name.

	/**
	 * Absolute path of the session's "pagereport" directory; it is passed to every new DHTMLRptSet
	 * and deleted by destroy.
	 */
	private String path = null; // storage report path for one session

	/**
	 * Rebuilt by setFeatures as one Vector per toolbar, each entry a String[3] of {item, "false",
	 * "false"}; it is shared by reference with new report sets.
	 */
	private List toolbarItems = null; // toolbarItems list; one session this
									  // value only one;

	private List toolbarsInfo = null; // toolbarsInfo list; one session this
									  // value only one;

	private String skinName = "standard"; // default skin name

	private List dhtmlSkins = null; // ALL skins list.

	/**
	 * Copied into each new report set; nothing in this class changes it after construction.
	 */
	public int closeMode = 0; // after browser close properties.

	private String title = "Powered by JReport"; // title bar string.

	private boolean noFrame = true; // noFrame properties.

	private boolean adhoc = false;

	/**
	 * Percent zoom; setFeatures overwrites it from dhtml.zoom.default, taking the API config value
	 * before the properties.
	 */
	public int zoomValue = 100;

	/**
	 * Stays -1 until setFeatures finds dhtml.recordnumber.default in the API config or the
	 * properties.
	 */
	public int recordNumber = -1;

	/**
	 * Per-session report limit from dhtml.report.max_reports_per_session; it stays -1 when that
	 * key is absent and is also exposed through getMAX_OpenRptSetNum.
	 */
	public int rptNum = -1;

	/**
	 * Read only from defaultProfile, and only when dhtml.report.max_reports.edit there is exactly
	 * "true".
	 */
	public int maxRptNum = -1;

	public boolean hasExceedingMaxReports = false;

	private boolean showGrid = false;

	private boolean snapGrid = false;

	/**
	 * Grid step as the dhtml.grid_inches_size value times 100, truncated to int; for example
	 * "0.25" gives 25.
	 */
	private int gridSize = 7;

	private Color gridColor = Color.DARK_GRAY;

	private boolean linkCatalogEnabled = true;

	private String linkCatalogMode = "default";

	/**
	 * Feature key to Boolean; setFeatures writes every featureKeys entry, so an absent preference
	 * reads as false rather than missing.
	 */
	private Hashtable featureFlags = new Hashtable();

	/**
	 * Component key to Boolean visibility, filled from componentKeys by setFeatures; each new
	 * report set gets a clone.
	 */
	private Hashtable componentVisibility = new Hashtable();

	/**
	 * Context-menu key to Boolean visibility, filled from contextMenuKeys by setFeatures; each new
	 * report set gets a clone.
	 */
	private Hashtable contextMenuItems = new Hashtable();

	public boolean showPopupMenu = true;

	private boolean advanceUser = false;

	/**
	 * Either "interactive" or "basic", chosen in initUserPreferences; "basic" makes every new
	 * report set use simple view.
	 */
	private String viewMode = "interactive";

	private boolean pipeLineMode = false;

	private boolean onDemandMode = false;

	public boolean popupDetailLink = false;

	public boolean isRsdViewMode = false;

	public boolean showMasterReport = false;

	/**
	 * Set by setFeatures to 0 unless dhtml.reportset.timeout.edit is "true" and the value parses
	 * as an int.
	 */
	public int reportSetTimeOut = 0;

	/**
	 * Same rule as reportSetTimeOut, using the dhtml.report.timeout keys.
	 */
	public int reportTimeOut = 0;

	/**
	 * Same rule, using dhtml.locktimeout.edit and dhtml.locktimeout.
	 */
	public int lockScrTimeOut = 0;

	public boolean isLocal = false;

	public boolean forTestLoadRunner = false;

	public List rptSetIdList = new ArrayList();

	/**
	 * Supplies the per-user server preferences that become defaultPreferences, and the default
	 * used for default_view_for_dhtml.
	 */
	private UserPreferenceManager servsPreferenceManager;

	/**
	 * Supplies the DHTML preferences, including dhtml.currentprofile; setBCFilterPromptAgain also
	 * saves through it.
	 */
	private UserPreferenceManager dhtmlPreferenceManager;
	private ProfileManager profileManager = null;
	/**
	 * Null until initUserPreferences; setFeatures, isFeatureEnabled and initNlsParams read it.
	 */
	private Properties defaultPreferences;
	/**
	 * The DHTML manager's default user preference; setFeatures reads the max-reports limit from it
	 * alone.
	 */
	private Properties defaultProfile;
	private transient PropertyMessageResourcesFactory messageResourcesFactory = null;

	private boolean displayNameSort = true;

	private int sortDisplayNameSortType = 0;

	private int filterDisplayNameSortType = 0;

	private int searchDisplayNameSortType = 0;

	private String serverHost = null;

	private String serverPort = null;

	private String jspUrl = null;

	private String servletUrl = null;

	private String contextPath = null;

	private String serverScheme = "http";

	private Locale browserLocale = null;

	/**
	 * True from construction until addDHTMLRptSet creates its first report set.
	 */
	private boolean firstCreate = true;

	private int reportScroll = 3;

	/**
	 * Package-visible override table that the constructor leaves empty; where setFeatures finds a
	 * key here, it wins over the properties for title, frame, feature and component flags, zoom
	 * and record number.
	 */
	Hashtable APIConfigHt = null;
	private boolean designerViewMode;
	public String showSpalshScreen = null;
	private UISceneContainer sceneContainer;
	private boolean bcFilterPromptAgain = true;
	/**
	 * Null until set_current_browser_time; index 0 holds the browser's clock in milliseconds and
	 * index 1 the server time when it was recorded.
	 */
	private long[] browserTimes = null;
	/**
	 * Toolbar id to "true"; a toolbar counts as used only while its key is present.
	 */
	private Hashtable usedToolbars = null;

	private Hashtable createReportParams = null;

	/**
	 * Set from locale_nls in initUserPreferences only while still null; getNlsLocaleStr returns it
	 * only when the session user has no locale.
	 */
	private String nlsLocaleStr = null;
	private String currentLanguageInProp = null;
	public boolean verticalGroup = false;

	private boolean formatEnabled = true;
	private String dateFormat;
	private String timeFormat;
	private String timestampFormat;

	/**
	 * Rebuilt on every initUserPreferences call through initNlsParams, and set to null by destroy.
	 */
	public NLSApplyParam NLSApplyParam = null;

	/**
	 * Needs a VFS process already registered under pSessionId; reportSetId is not used here.
	 */
	public DHTMLSession(String reportSetId, String pSessionId, String pUserName) throws IOException, JDException {
		dhtmlRptSets = new Hashtable();
		sessionId = pSessionId;
		userName = pUserName;
		// The process registered under the session id owns the session's working files.
		com.mirevo.web.vfs.Process proc = (com.mirevo.web.vfs.Process) ServiceContext.getInstance().getVFS().getProc().getFile(sessionId);
		// An existing "pagereport" child is reused; otherwise a HostDir is made over a
		// "pagereport" folder in the process's real directory, and that folder is created on disk
		// when missing.
		HostDir dir = (HostDir) proc.getFile("pagereport");
		if (dir == null) {
			dir = new HostDir(proc, "pagereport", new File(proc.getRealFile(), "pagereport"));
			File fileDir = dir.getRealFile();
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
		}
		// Every report set created later keeps its files under this path.
		path = dir.getRealFile().getAbsolutePath();
		APIConfigHt = new Hashtable();
		firstCreate = true;
		sceneContainer = new SessionScene(pSessionId);

		// usedToolbars is still null at this point, so the three toolbars named in the default
		// toolbar info string always start out marked as used.
		if (usedToolbars == null) {
			usedToolbars = new Hashtable();
			setUsedToolbar("Standard", true);
			setUsedToolbar("View", true);
			setUsedToolbar("Analysis", true);
		}
	}

	/**
	 * Call once after construction and before opening report sets. It loads user and profile
	 * preferences, sets up NLS, computes all settings through setFeatures, and reads the date and
	 * time formats from the "common" JSON.
	 */
	public void initUserPreferences(UserPreferenceManager dhtmlPreferenceManager, ProfileManager profileManager,
									UserPreferenceManager servsPreferenceManager) {
		this.servsPreferenceManager = servsPreferenceManager;
		this.dhtmlPreferenceManager = dhtmlPreferenceManager;
		this.profileManager = profileManager;
		defaultProfile = dhtmlPreferenceManager.getDefaultUserPreference();
		defaultPreferences = servsPreferenceManager.getUserPreference(userName);
		// The locale_nls preference is recorded only when display-language setting is enabled, and
		// an nlsLocaleStr already set is kept.
		if ("true".equals(defaultPreferences.getProperty("enable_setting_display_language"))) {
			String localeNLS = defaultPreferences.getProperty("locale_nls");
			currentLanguageInProp = localeNLS;
			if (nlsLocaleStr == null) {
				nlsLocaleStr = localeNLS;
			}
		}
		// Runs after defaultPreferences is loaded, since the NLS model and locale come from it.
		initNlsParams();
		// Profile values are merged into a clone, so the Properties the manager returned are not
		// changed.
		Properties prefs = (Properties) dhtmlPreferenceManager.getUserPreference(userName).clone();
		String currentProfileId = prefs.getProperty("dhtml.currentprofile");
		Properties profProps = null;

		// A missing or blank profile id selects the default profile; if the profile lookup gives
		// null, prefs are used unmerged.
		if (currentProfileId == null || currentProfileId.trim().length() == 0) {
			profProps = profileManager.getDefaultProfile();
		} else {
			profProps = profileManager.getProfile(currentProfileId);
		}

		if (profProps != null) {
			// Profile entries override user preferences with the same key.
			for (Iterator i = profProps.keySet().iterator(); i.hasNext(); ) {
				String key = (String) i.next();
				String value = profProps.getProperty(key);
				prefs.setProperty(key, value);
			}
		}

		String defaultViewForDHTML = defaultPreferences.getProperty("default_view_for_dhtml");
		if (defaultViewForDHTML == null) {
			defaultViewForDHTML = servsPreferenceManager.getDefaultUserPreference().getProperty("default_view_for_dhtml");
		}
		// 0 is passed as the fallback value; "1" selects interactive, "0" selects basic, and any
		// other number leaves viewMode as it was.
		int defaultViewDHTML = APIUtil.parseInt(defaultViewForDHTML, 0);
		if (defaultViewDHTML == 1) {
			viewMode = "interactive";
		} else if (defaultViewDHTML == 0) {
			viewMode = "basic";
		}
		// Runs after defaultProfile and defaultPreferences are set, because setFeatures reads
		// both.
		setFeatures(prefs);
		String common = defaultPreferences.getProperty("common");
		// A user with no "common" entry gets this built-in JSON, so formats start as M/d/yyyy,
		// h:mm:ss a and M/d/yyyy h:mm:ss a.
		if (common == null) {
			common = "{\"isFormat\":\"true\",\"dateFormat\":\"M/d/yyyy\",\"timeFormat\":\"h:mm:ss a\",\"timestampFormat\":\"M/d/yyyy h:mm:ss a\",\"sortable\":true,\"filterable\":false,\"sfStatus\":false}";
		}
		KVMapDef def = null;
		// If parsing throws JSONException, the four format fields keep their earlier values.
		try {
            def = KVMapDef.parse(common);
			formatEnabled = APIUtil.getBoolean((String) def.get("isFormat"));
			dateFormat = (String) def.get("dateFormat");
			timeFormat = (String) def.get("timeFormat");
			timestampFormat = (String) def.get("timestampFormat");
		} catch (JSONException e) {
		}
	}

	public UserPreferenceManager getDHTMLPreferenceManager() {
		return dhtmlPreferenceManager;
	}

	public UserPreferenceManager getServsPreferenceManager() {
		return servsPreferenceManager;
	}

	public ProfileManager getProfileManager() {
		return profileManager;
	}

	public UISceneContainer getSceneContainer() {
		return sceneContainer;
	}

	/**
	 * Passes null params, so there is no per-call profile, and the resolution falls back to
	 * jrs.dhtml_resolution.
	 */
	public DHTMLRptSet addDHTMLRptSet(String reportSetName) throws IOException, JDException {
		return addDHTMLRptSet(reportSetName, null);
	}

	/**
	 * Synchronized get-or-create: an existing set is returned unchanged, so session settings apply
	 * only when a set is created. Any exception is logged and rethrown as JDException.
	 */
	public synchronized DHTMLRptSet addDHTMLRptSet(String reportSetName, Map params) throws IOException, JDException {
		try {

			DHTMLRptSet rptSet = (DHTMLRptSet) dhtmlRptSets.get(reportSetName);
			if (rptSet == null) {
				rptSet = new DHTMLRptSet(path, sessionId, reportSetName);
				// Basic view mode turns into simple view for the new set.
				rptSet.setSimpleView(viewMode.equals("basic"));
				Properties prop = (Properties) dhtmlPreferenceManager.getUserPreference(userName).clone();
				String currentResolution = null;
				// Only a reportset_profile key in params causes a profile merge and a setFeatures
				// rerun; otherwise prop stays the user's DHTML preferences with no profile merged.
				if (params != null) {
					String currentProfileId = (String) params.get("reportset_profile");
					Properties currentPropProps = (Properties) dhtmlPreferenceManager.getUserPreference(userName).clone();
					String currentPropProfileId = currentPropProps.getProperty("dhtml.currentprofile");

					// Profile choice: a non-blank reportset_profile that exists wins; otherwise
					// the user's dhtml.currentprofile is used, or the default profile when that is
					// blank. For example, "" with no current profile gives the default profile.
					if (currentProfileId != null) {
						Properties profProps = null;
						if (!"".equals(currentProfileId.trim())) {
							if (profileManager.getProfile(currentProfileId) != null) {
								profProps = profileManager.getProfile(currentProfileId);
							} else if (currentPropProfileId == null || currentPropProfileId.trim().length() == 0) {
								profProps = profileManager.getDefaultProfile();
							} else {
								profProps = profileManager.getProfile(currentPropProfileId);
							}
						} else if (currentPropProfileId == null || currentPropProfileId.trim().length() == 0) {
							profProps = profileManager.getDefaultProfile();
						} else {
							profProps = profileManager.getProfile(currentPropProfileId);

						}
						if (profProps != null) {
							for (Enumeration e = profProps.keys(); e.hasMoreElements(); ) {
								String key = (String) e.nextElement();
								String value = profProps.getProperty(key);
								prop.setProperty(key, value);
							}
						}
						// This recomputes the session-wide tables and fields too, so the per-set
						// profile also shapes the session values cloned below.
						setFeatures(prop);
					}
					// An explicit reportset_resolution wins over the stored preference; a
					// non-numeric value makes Integer.parseInt throw, and that ends in
					// JDException.
					currentResolution = (String) params.get("reportset_resolution");
					if (currentResolution != null) {
						rptSet.setDefResolution(Integer.parseInt(currentResolution));
					}
				}
				// Falls back to jrs.dhtml_resolution from the user's server preferences; when that
				// is absent, the set keeps its own default.
				if (currentResolution == null) {
					currentResolution = defaultPreferences.getProperty("jrs.dhtml_resolution");
					if (currentResolution != null) {
						rptSet.setDefResolution(Integer.parseInt(currentResolution));
					}
				}

				rptSet.setFeatures(prop);
				rptSet.isNoFrame = noFrame;
				rptSet.isAdhoc = adhoc;
				rptSet.closeMode = closeMode;
				rptSet.zoomValue = zoomValue;
				rptSet.recordNumber = recordNumber;
				rptSet.isAdvanceUser = advanceUser;

				rptSet.closeMode = closeMode;
				rptSet.DHTMLtitle = title;
				rptSet.isNoFrame = noFrame;
				rptSet.isAdhoc = adhoc;
				rptSet.zoomValue = zoomValue;
				rptSet.recordNumber = recordNumber;
				rptSet.rptNum = rptNum;
				rptSet.hasExceedingMaxReports = hasExceedingMaxReports;

				// The flag tables are cloned, so later changes to the session tables and to the
				// set's tables do not affect each other.
				rptSet.setEnableFeatures((Hashtable) featureFlags.clone());

				rptSet.setVisibleComponents((Hashtable) componentVisibility.clone());

				rptSet.setVisibleContextMenuItem((Hashtable) contextMenuItems.clone());

				rptSet.reportSetTimeOut = reportSetTimeOut;

				rptSet.reportTimeOut = reportTimeOut;

				rptSet.showPopupMenu = showPopupMenu;
				rptSet.setPipeLineMode(pipeLineMode);
				rptSet.setOnDemandMode(onDemandMode);
				rptSet.popupDetailLink = popupDetailLink;
				rptSet.lockScrTimeOut = lockScrTimeOut;
				rptSet.setShowGrids(showGrid);
				rptSet.setSnapGrids(snapGrid);
				rptSet.setGridColor(gridColor);
				rptSet.setGridSize(gridSize);

				// The toolbar item and info lists are passed as the same objects, while
				// usedToolbars is cloned.
				rptSet.setSkinName(getSkinName());
				rptSet.setToolbarItems(getToolbarItems());
				rptSet.setToolbarsInfo(getToolbarsInfo());
				rptSet.setRsdViewMode(isRsdViewMode());
				rptSet.setUsedToolbars((Hashtable) usedToolbars.clone());

				// The set is stored before the style check, so a repeated call with the same name
				// returns it even if the style step changes its flags.
				dhtmlRptSets.put(reportSetName, rptSet);
				firstCreate = false;
				// styleEnabled can switch feature_Style off on both the new set and the session,
				// depending on how many styles are available.
				if (isFeatureEnabled("feature_Style")) {
					styleEnabled(rptSet);
				}
			}
			return rptSet;
		} catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910018, e);
			throw new JDException(e);
		}
	}

	/**
	 * Returns null for a null name. On a table miss, it asks the open-task manager for this
	 * session's run info, and only a foreground run that has finished and was not stopped may
	 * build the set; any exception also gives null.
	 */
	public DHTMLRptSet getDHTMLRptSet(String reportSetName) {
		DHTMLRptSet rptSet = null;
		if (reportSetName != null) {
			rptSet = (DHTMLRptSet) dhtmlRptSets.get(reportSetName);
		}
		if (reportSetName != null && rptSet == null) {
			RunTimeReportInfo rti = DHTMLService.getInstance().openTaskManager.getRunTimeReportInfo(getSessionId());
			if (rti != null && rti.getOpenTaskId().equals(getSessionId()) && !rti.isBackground() && rti.runFinish() && !rti.isStoped()) {
				try {
					rptSet = rti.afterInitDHTMLRptSet(getSessionId(), reportSetName);
				} catch (Exception e) {
				}
			}
		}
		return rptSet;
	}

	public Hashtable getDHTMLRptSets() {
		return dhtmlRptSets;
	}

	/**
	 * An unknown name does nothing; a found set is removed from the table before it is destroyed.
	 */
	public void removeRptSet(String reportSetName) {
		DHTMLRptSet rptSet = (DHTMLRptSet) dhtmlRptSets.remove(reportSetName);
		if (rptSet != null) {
			rptSet.destroy();
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Logs before and after when tracing is on. Report sets are closed through DHTMLService only
	 * when run-time info exists and the task is not in background; the directory is deleted in
	 * every case.
	 */
	public void destroy() {
		if (Logger.T) {
			StringBuilder sb = new StringBuilder();
			sb.append("B-DHTML-DHTMLSession.destroy ");
			sb.append(" pid=").append(getSessionId());
			Logger.logT(sb);
		}
		DHTMLService dhtmlServs = DHTMLService.getInstance();
		RunTimeReportInfo rti = dhtmlServs.openTaskManager.getRunTimeReportInfo(sessionId);

		// close each open report set unless the task runs in background
		if (rti != null && !rti.isBackground()) {
			Enumeration e = getDHTMLRptSets().keys();
			while (e.hasMoreElements()) {
				String rptSetId = (String) e.nextElement();
				dhtmlServs.closeReportSet(sessionId, rptSetId);
			}
		}

		// Deletes the session's pagereport directory, the same path every report set was given.
		DToolkit.deleteFile(path);
		NLSApplyParam = null;

		if (Logger.T) {
			StringBuilder sb = new StringBuilder();
			sb.append("A-DHTML-DHTMLSession.destroy ");
			sb.append(" pid=").append(getSessionId());
			Logger.logT(sb);
		}
	}

	/**
	 * Returns the Vector of item arrays for one toolbar, or null when toolbarItems is not built
	 * yet or the index is past its end.
	 */
	public Vector getToolbarItems(int toolbarIndex) {
		if ((toolbarItems != null) && (toolbarItems.size() > toolbarIndex)) {
			return (Vector) toolbarItems.get(toolbarIndex);

		} else {
			return null;
		}
	}

	/**
	 * Each row pairs a preference key (column 0) with the feature flag key (column 1) that
	 * setFeatures stores.
	 */
	private static String[][] featureKeys = { { "dhtml.charttype", "feature_ChartType" }, { "dhtml.checkstaticresource", "feature_CheckStaticResource" },
			{ "dhtml.create", "feature_New" }, { "dhtml.drill", "feature_Drill" }, { "dhtml.dso", "feature_DSOTree" },
			{ "dhtml.exportto", "feature_ExportTo" }, { "dhtml.filter", "feature_Filter" }, { "dhtml.goto", "feature_goto" },
			{ "dhtml.group", "feature_Group" }, { "dhtml.help", "feature_Help" }, { "dhtml.menu", "feature_Menu" },
			{ "dhtml.merge", "feature_Merge" }, { "dhtml.nav", "feature_Navigation" }, { "dhtml.open", "feature_Open" },
			{ "dhtml.pagesetup", "feature_PageSetup" }, { "dhtml.popup", "feature_PopupMenu" }, { "dhtml.print", "feature_Print" },
			{ "dhtml.refresh", "feature_Refresh" }, { "dhtml.reportsetbar", "feature_RptSetBar" }, { "dhtml.reset", "feature_Reset" },
			{ "dhtml.rotatecrosstab", "feature_RotateCrosstab" }, { "dhtml.save", "feature_Save" },
			{ "dhtml.saveas", "feature_SaveAs" }, { "dhtml.saveresult", "feature_SaveResult" },
			{ "dhtml.search", "feature_Search" }, { "dhtml.simpleedit", "feature_EditReport" }, { "dhtml.skin", "feature_Skin" },
			{ "dhtml.sort", "feature_Sort" }, { "dhtml.split", "feature_Split" }, { "dhtml.style", "feature_Style" },
			{ "dhtml.toc", "feature_TOCTree" }, { "dhtml.tochart", "feature_ToChart" }, { "dhtml.tocrosstab", "feature_ToCrosstab" },
			{ "dhtml.toolbar", "feature_ToolBar" }, { "dhtml.unredo", "feature_UndoRedo" }, { "dhtml.userbar", "feature_UserInfoBar" },
			{ "dhtml.zoom", "feature_Zoom" }, { "dhtml.recordnumber", "feature_RecordNumber" }, { "dhtml.toc.groupbyname", "feature_showgroupbyname" },
			{ "dhtml.save.filter.criteria", "feature_filter_critera" },
			{ "dhtml.save.sort.criteria", "feature_sort_critera" },
			{ "dhtml.save.save.subreprots", "feature_save_subreports" }, { "dhtml.save.popup.criteria", "feature_popup_critera" },
			{ "dhtml.save.showmessage", "feature_show_message" }, { "dhtml.toolbox", "feature_Toolbox" },
			{ "dhtml.preview", "feature_preview" },
			{ "dhtml.master.default", "feature_ShowMasterReport" },
			{ "dhtml.bcfilter", "feature_BusinessFilter" }, { "dhtml.grid", "feature_grid" },
			{ "dhtml.pivot", "feature_pivot" },
			{ "dhtml.insert_or_remove", "feature_insertorremove" },
			{ "dhtml.create_reportset", "feature_createreportset" },
			{ "dhtml.create_report", "feature_createreport" }, { "dhtml.resize", "feature_resize" },
			{ "dhtml.convertquery_prompt", "feature_convertqueryPrompt" },
			{ "dhtml.move", "feature_move" },
			{ "dhtml.createreport_prompt", "feature_createreport_prompt" },
			{ "dhtml.customize_indent", "feature_customize_indent" },
			{ "dhtml.customize_indent_size", "feature_customize_indent_size" },
			{ "dhtml.align_summaries", "feature_align_summaries" },
			{ "dhtml.switch.reports.with.tab", "feature_switchreportwithtab" }, { "dhtml.tooltips", "feature_show_tool_tips" },
			{ "dhtml.vertical_group_header", "feature_vertical_group_header" }, { "dhtml.mwttp.default", "feature_mouse_wheel_turn_to_page" },
			{ "dhtml.show_interactive_view", "feature_interactive_view" } };

	/**
	 * Rows are {preference key, component key, invert}; only preview_mode has invert "true".
	 * dhtml.switch.reports.with.tab also appears in featureKeys, so one preference drives both a
	 * feature and a component.
	 */
	private static String[][] componentKeys = { { "dhtml.userbar.default", "component_UserInfoBar ", "false" }, { "dhtml.menu.default", "component_MainMenu", "false" },
			{ "dhtml.dso.default", "component_DSOTree", "false" }, { "dhtml.linkpanel.default", "component_LinkPanel", "false" },
			{ "dhtml.switch.reports.with.tab", "component_RptSetBar", "false" }, { "dhtml.toc.default", "component_TOCTree", "false" },
			{ "dhtml.toolbar.default", "component_ToolBar", "false" }, { "dhtml.toolbox.default", "component_Toolbox", "false" },
			{ "dhtml.preview.default", "preview_mode", "true" } };

	/**
	 * Rows pair a preference key with a context-menu key; setFeatures reads these only from the
	 * properties, with no API override.
	 */
	private static String[][] contextMenuKeys = { { "dhtml.contextmenu.displayname", "contextment_displayname" },
			{ "dhtml.contextmenu.filter", "contextment_filter" },
			{ "dhtml.contextmenu.sort", "contextment_sort" },
			{ "dhtml.contextmenu.goto", "contextment_goto" },
			{ "dhtml.contextmenu.drill", "contextment_drill" },
			{ "dhtml.contextmenu.show_or_hide", "contextment_showorhide" },
			{ "dhtml.contextmenu.rotate", "contextment_rotate" },
			{ "dhtml.contextmenu.reset", "contextment_reset" },
			{ "dhtml.contextmenu.refresh", "contextment_refresh" },
			{ "dhtml.contextmenu.search", "contextment_search" },
			{ "dhtml.contextmenu.charttype", "contextment_charttype" },
			{ "dhtml.contextmenu.tochart", "contextment_tochart" },
			{ "dhtml.contextmenu.tocrosstab", "contextment_tocrosstab" },
			{ "dhtml.contextmenu.linkreport", "contextment_linkreport" },
			{ "dhtml.contextmenu.detailreport", "contextment_detailreport" },
			{ "dhtml.contextmenu.delete", "contextment_delete" },
			{ "dhtml.contextmenu.bcFilter", "contextment_bcfilter" },
			{ "dhtml.contextmenu.properties", "contextment_properties" },
			{ "dhtml.contextmenu.expand", "contextment_expand" },
			{ "dhtml.contextmenu.style", "contextment_style" } };

	/**
	 * Recomputes every session setting from props. For features and components, a value forced off
	 * in a non-ad hoc environment comes first, then APIConfigHt, then props. defaultProfile must
	 * already be set, and defaultPreferences too whenever the skin is blank.
	 */
	public void setFeatures(Properties props) {
		toolbarsInfo = new ArrayList();
		String toolbarsInfoStr = props.getProperty("dhtml.toolbar.info");
		String ts = null;
		// A missing or empty toolbar info string falls back to the three default toolbars and logs
		// an error.
		if (toolbarsInfoStr == null || toolbarsInfoStr.equals("")) {
			toolbarsInfoStr = "Standard|View|Analysis|";
			if (JDLog.isError(3))
				JDLog.error(3, 3910191);
		}
		// Splits on '|': "Standard|View|Analysis|" gives three names, "A|B" also gives two because
		// the non-empty tail is added, and "A||B" keeps an empty middle entry.
		int start = 0;
		int index = toolbarsInfoStr.indexOf('|', start);
		while (index != -1) {
			ts = toolbarsInfoStr.substring(start, index);
			toolbarsInfo.add(ts);
			start = index + 1;
			index = toolbarsInfoStr.indexOf('|', start);
		}
		if (!toolbarsInfoStr.substring(start).equals("")) {
			toolbarsInfo.add(toolbarsInfoStr.substring(start));
		}
		// set skin.
		String _skinName = props.getProperty("dhtml.currentskin", "standard");
		if (_skinName == null || _skinName.trim().length() == 0) {
			_skinName = defaultPreferences.getProperty("skin_format");
		}
		setSkinName(_skinName.toLowerCase());

		// If neither the API config nor props has a title, the previous title is kept.
		if (APIConfigHt.get("dhtml.title") != null) {
			title = (String) APIConfigHt.get("dhtml.title");
		} else {
			String dhtmlTitle = props.getProperty("dhtml.title");
			if (dhtmlTitle != null) {
				title = dhtmlTitle;
			}
		}

		// The API value is compared case-insensitively and the props value must be exactly "true";
		// noFrame is the inverse of either.
		if (APIConfigHt.get("dhtml.frame") != null) {
			String frame = (String) APIConfigHt.get("dhtml.frame");
			noFrame = !frame.equalsIgnoreCase("true");
		} else {
			String frame = props.getProperty("dhtml.frame");
			if ((frame != null) && frame.equals("true")) {
				noFrame = false;
			} else {
				noFrame = true;
			}
		}

		if (ReportEnv.isWebAdHoc()) {
			adhoc = true;
		} else {
			adhoc = false;
		}

		Hashtable featuresTable = new Hashtable();
		Hashtable componentsTable = new Hashtable();
		Hashtable contextMenuTable = new Hashtable();

		// Outside the ad hoc environment these editing features are forced off. preview_mode is
		// forced to "true", which the inversion below turns into not visible.
		if (!ReportEnv.isWebAdHoc()) {
			featuresTable.put("feature_ChartType", "false");
			featuresTable.put("feature_New", "false");
			featuresTable.put("feature_Drill", "false");
			featuresTable.put("feature_DSOTree", "false");
			featuresTable.put("feature_Toolbox", "false");
			featuresTable.put("feature_New", "false");
			featuresTable.put("feature_Merge", "false");
			featuresTable.put("feature_RotateCrosstab", "false");
			featuresTable.put("feature_EditReport", "false");
			featuresTable.put("feature_Split", "false");
			featuresTable.put("feature_ToChart", "false");
			featuresTable.put("feature_ToCrosstab", "false");
			featuresTable.put("feature_preview", "false");
			featuresTable.put("feature_insertorremove", "false");

			componentsTable.put("component_DSOTree", "false");
			componentsTable.put("component_Toolbox", "false");
			componentsTable.put("preview_mode", "true");

		}

		// feature keys
		for (int i = 0; i < featureKeys.length; i++) {
			String value = null;
			if (featuresTable.size() > 0 && featuresTable.get(featureKeys[i][1]) != null) {
				value = (String) featuresTable.get(featureKeys[i][1]);
			} else if (APIConfigHt.get(featureKeys[i][1]) != null) {
				value = (String) APIConfigHt.get(featureKeys[i][1]);
			} else {
				value = props.getProperty(featureKeys[i][0]);
			}
			if (value != null && value.equalsIgnoreCase("true")) {
				setFeatureEnabled(featureKeys[i][1], true);
			} else {
				setFeatureEnabled(featureKeys[i][1], false);
			}
		}

		// component keys
		for (int i = 0; i < componentKeys.length; i++) {
			String value = null;
			if (componentsTable.size() > 0 && componentsTable.get(componentKeys[i][1]) != null) {
				value = (String) componentsTable.get(componentKeys[i][1]);
			} else if (APIConfigHt.get(componentKeys[i][1]) != null) {
				value = (String) APIConfigHt.get(componentKeys[i][1]);
			} else {
				value = props.getProperty(componentKeys[i][0]);
			}
			// a "true" third column means the stored value is inverted
			if ("true".equals(componentKeys[i][2])) {
				// For preview_mode, a "true" preference becomes false, and a missing preference
				// (null) becomes "true", so preview is visible by default.
				value = "true".equals(value) ? "false" : "true";
			}
			if (value != null && value.equalsIgnoreCase("true")) {
				setComponentVisible(componentKeys[i][1], true);
			} else {
				setComponentVisible(componentKeys[i][1], false);
			}
		}

		// contextMenuTable is never filled here, so each item's visibility comes straight from its
		// preference, and a missing one is false.
		for (int i = 0; i < contextMenuKeys.length; i++) {
			String value = null;
			if (contextMenuTable.size() > 0 && contextMenuTable.get(contextMenuKeys[i][1]) != null) {
				value = (String) contextMenuTable.get(contextMenuKeys[i][1]);
			} else {
				value = props.getProperty(contextMenuKeys[i][0]);
			}
			if (value != null && value.equalsIgnoreCase("true")) {
				setContextMenuItemVisible(contextMenuKeys[i][1], true);
			} else {
				setContextMenuItemVisible(contextMenuKeys[i][1], false);
			}
		}
		// Unlike the feature flags, this one needs exactly "true", in any case variant other than
		// lower case it is false.
		String popup = props.getProperty("dhtml.popup.default");
		if ((popup != null) && popup.equals("true")) {
			showPopupMenu = true;
		} else {
			showPopupMenu = false;
		}
		String zoomValueStr = null;
		// The API value is parsed without a guard, so a non-numeric one throws out of setFeatures;
		// with no value in either place, zoomValue is kept.
		if (APIConfigHt.get("dhtml.zoom.default") != null) {
			zoomValueStr = (String) APIConfigHt.get("dhtml.zoom.default");
			zoomValue = Integer.parseInt(zoomValueStr);
		} else {
			zoomValueStr = props.getProperty("dhtml.zoom.default");
			if (zoomValueStr != null) {
				zoomValue = Integer.parseInt(zoomValueStr);
			}
		}
		String recordNumberNumberStr = null;
		if (APIConfigHt.get("dhtml.recordnumber.default") != null) {
			recordNumberNumberStr = (String) APIConfigHt.get("dhtml.recordnumber.default");
			recordNumber = Integer.parseInt(recordNumberNumberStr);
		} else {
			recordNumberNumberStr = props.getProperty("dhtml.recordnumber.default");
			if (recordNumberNumberStr != null) {
				recordNumber = Integer.parseInt(recordNumberNumberStr);
			}
		}
		String pipeLine = props.getProperty("dhtml.report.pipe_line");
		if ((pipeLine != null) && pipeLine.equals("true")) {
			pipeLineMode = true;
		} else {
			pipeLineMode = false;
		}
		String onDemand = props.getProperty("dhtml.report.on_demand");
		if ((onDemand != null) && onDemand.equals("true")) {
			onDemandMode = true;
		} else {
			onDemandMode = false;
		}
		String detailLink = props.getProperty("dhtml.popup.link.detail.default");
		if ((detailLink != null) && detailLink.equals("true")) {
			popupDetailLink = true;
		} else {
			popupDetailLink = false;
		}
		// Boolean.valueOf accepts "true" in any case and gives false for null.
		String masterReport = props.getProperty("dhtml.master.default");
		showMasterReport = Boolean.valueOf(masterReport).booleanValue();

		String maxRptNumEdit = defaultProfile.getProperty("dhtml.report.max_reports.edit");
		if ((maxRptNumEdit != null) && maxRptNumEdit.equals("true")) {
			String maxRptNumStr = defaultProfile.getProperty("dhtml.report.max_reports");
			if (maxRptNumStr != null) {
				maxRptNum = Integer.parseInt(maxRptNumStr);
			}
		}
		// hasExceedingMaxReports only mirrors the .edit flag; rptNum below is read whether or not
		// that flag is set.
		String hasExceedingMaxRptsEdit = props.getProperty("dhtml.report.max_reports_per_session.edit");
		if ((hasExceedingMaxRptsEdit != null) && hasExceedingMaxRptsEdit.equals("true")) {
			hasExceedingMaxReports = true;
		} else {
			hasExceedingMaxReports = false;
		}
		String rptNumStr = props.getProperty("dhtml.report.max_reports_per_session");
		if (rptNumStr != null) {
			rptNum = Integer.parseInt(rptNumStr);
		}
		String advanceUserStr = props.getProperty("dhtml.advanceuser");
		if (advanceUserStr != null && advanceUserStr.equalsIgnoreCase("true")) {
			advanceUser = true;
		} else {
			advanceUser = false;
		}

		String showGridStr = props.getProperty("dhtml.show_grids");
		if (showGridStr != null && showGridStr.equalsIgnoreCase("true")) {
			showGrid = true;
		} else {
			showGrid = false;
		}

		String snapGridStr = props.getProperty("dhtml.snap_to_grids");
		if (snapGridStr != null && snapGridStr.equalsIgnoreCase("true")) {
			snapGrid = true;
		} else {
			snapGrid = false;
		}

		// For example, "0.125" gives 12.5, truncated to 12; when the key is absent, the earlier
		// size stays.
		String inchesStr = props.getProperty("dhtml.grid_inches_size");
		if (inchesStr != null) {
			gridSize = (int) (Double.valueOf(inchesStr).doubleValue() * 100);
		}

		String colorStr = props.getProperty("dhtml.grid_color");
		// Only "#"-prefixed hex is used, read as a 24-bit RGB value, so "#FF0000" gives red;
		// anything else keeps the previous color.
		if (colorStr != null && colorStr.startsWith("#")) {
			gridColor = new Color(Integer.parseInt(colorStr.substring(1), 16));
		}

		// A null or non-numeric timeout makes parseInt throw NumberFormatException; that is
		// trace-logged and the timeout becomes 0.
		String reporteSetOutEdit = props.getProperty("dhtml.reportset.timeout.edit");
		if (reporteSetOutEdit != null && reporteSetOutEdit.equals("true")) {
			String reportSetOutStr = props.getProperty("dhtml.reportset.timeout");
			try {
				reportSetTimeOut = Integer.parseInt(reportSetOutStr);
			} catch (NumberFormatException e) {
				if (JDLog.isTrace(5)) {
					JDLog.trace(5, 34930347, "" + reportSetOutStr);
				}
				reportSetTimeOut = 0;
			}
		} else {
			reportSetTimeOut = 0;
		}

		reporteSetOutEdit = props.getProperty("dhtml.report.timeout.edit");
		if (reporteSetOutEdit != null && reporteSetOutEdit.equals("true")) {
			String reportSetOutStr = props.getProperty("dhtml.report.timeout");
			try {
				reportTimeOut = Integer.parseInt(reportSetOutStr);
			} catch (NumberFormatException e) {
				if (JDLog.isTrace(5)) {
					JDLog.trace(5, 34930348, "" + reportSetOutStr);
				}
				reportTimeOut = 0;
			}
		} else {
			reportTimeOut = 0;
		}

		reporteSetOutEdit = props.getProperty("dhtml.locktimeout.edit");
		if (reporteSetOutEdit != null && reporteSetOutEdit.equals("true")) {
			String lockSetOutStr = props.getProperty("dhtml.locktimeout");
			try {
				lockScrTimeOut = Integer.parseInt(lockSetOutStr);
			} catch (NumberFormatException e) {
				if (JDLog.isTrace(5)) {
					JDLog.trace(5, 34930349, "" + lockSetOutStr);
				}
				lockScrTimeOut = 0;
			}
		} else {
			lockScrTimeOut = 0;
		}
		// Overwritten only when present, so an absent key keeps the earlier value.
		String showSplashScreen = props.getProperty("dhtml.showSplashScreen");
		if ((showSplashScreen != null)) {
			showSpalshScreen = showSplashScreen;
		}
		String bcfilterPromptStr = props.getProperty("dhtml.bcfilter_prompt");
		if ((bcfilterPromptStr != null) && bcfilterPromptStr.equals("true")) {
			bcFilterPromptAgain = true;
		} else {
			bcFilterPromptAgain = false;
		}
		// When the edit flag is "true", only an exact "default" keeps default mode and anything
		// else, including absent, selects "link"; when the flag is off, the mode is left
		// unchanged.
		String catalogLinkedModeEdit = props.getProperty("dhtml.save.catalog_linked_mode_edit");
		if ((catalogLinkedModeEdit != null) && catalogLinkedModeEdit.equals("true")) {
			linkCatalogEnabled = true;
			String linkCatalogModeStr = props.getProperty("dhtml.save.catalog_linked_mode");
			if ((linkCatalogModeStr != null) && linkCatalogModeStr.equals("default")) {
				linkCatalogMode = "default";
			} else {
				linkCatalogMode = "link";
			}
		} else {
			linkCatalogEnabled = false;
		}
		String verticalGroupStr = props.getProperty("dhtml.vertical_group_header");
		if (verticalGroupStr != null && verticalGroupStr.equals("true")) {
			verticalGroup = true;
		} else {
			verticalGroup = false;
		}

		// set toolbar.
		toolbarItems = new ArrayList();
		String toolbarItemsStr = props.getProperty("dhtml.toolbar.items");

		String t = null;
		if (toolbarItemsStr == null || toolbarItemsStr.equals("")) {
			toolbarItemsStr = "16|17|18|19|20|22|0|7|8|43|0|,0|11|13|0|25|24|9|1|0|,0|28|29|0|23|0|,";
			if (JDLog.isError(3))
				JDLog.error(3, 2910071);
		}
		start = 0;
		index = toolbarItemsStr.indexOf(',', start);
		List vector = new ArrayList();
		int oneItem;
		while (index != -1) {
			t = toolbarItemsStr.substring(start, index);
			vector.add(t);
			start = index + 1;
			index = toolbarItemsStr.indexOf(',', start);
		}
		if (!toolbarItemsStr.substring(start).equals("")) {
			vector.add(toolbarItemsStr.substring(start));
		}
		for (oneItem = 0; oneItem < vector.size(); oneItem++) {
			t = null;
			int i2 = 0;
			String barStr = (String) vector.get(oneItem);
			int rowItem = barStr.indexOf('|', i2);
			List barItems = new ArrayList();
			while (rowItem != -1) {
				t = barStr.substring(i2, rowItem);
				barItems.add(t);
				i2 = rowItem + 1;
				rowItem = barStr.indexOf('|', i2);
			}
			if (!barStr.substring(i2).equals("")) {
				barItems.add(barStr.substring(i2));
			}
			Vector oneBar = new Vector();
			for (rowItem = 0; rowItem < barItems.size(); rowItem++) {
				String oneImgName = (String) barItems.get(rowItem);
				String[] rest = new String[3];
				rest[0] = oneImgName;
				rest[1] = "false";
				rest[2] = "false";
				oneBar.add(rest);
			}
			toolbarItems.add(oneBar);
		}
		// Not in featureKeys, so this flag is switched on after every recompute, whatever props
		// say.
		setFeatureEnabled("feature_change_parameters", true);
	}

	public String getDHTMLtitle() {
		return title;
	}

	public void setDHTMLtitle(String title) {
		this.title = title;
	}

	public String getSkinName() {
		return skinName;
	}

	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}

	public List getToolbarItems() {
		return toolbarItems;
	}

	public void setToolbarItems(List toolbarItems) {
		this.toolbarItems = toolbarItems;
	}

	public List getToolbarsInfo() {
		return toolbarsInfo;
	}

	public void setToolbarsInfo(List toolbarsInfo) {
		this.toolbarsInfo = toolbarsInfo;
	}

	public boolean getIsNoFrame() {
		return noFrame;
	};

	public void setNoFrame(boolean noFrame) {
		this.noFrame = noFrame;
	}

	public int getFilterDisplayNameSortType() {
		return filterDisplayNameSortType;
	}

	public void setFilterDisplayNameSortType(int filterDisplayNameSortType) {
		this.filterDisplayNameSortType = filterDisplayNameSortType;
	}

	public boolean isDisplayNameSort() {
		return displayNameSort;
	}

	public void setDisplayNameSort(boolean displayNameSort) {
		this.displayNameSort = displayNameSort;
	}

	public int getSearchDisplayNameSortType() {
		return searchDisplayNameSortType;
	}

	public void setSearchDisplayNameSortType(int searchDisplayNameSortType) {
		this.searchDisplayNameSortType = searchDisplayNameSortType;
	}

	public int getSortDisplayNameSortType() {
		return sortDisplayNameSortType;
	}

	public void setSortDisplayNameSortType(int sortDisplayNameSortType) {
		this.sortDisplayNameSortType = sortDisplayNameSortType;
	}

	/**
	 * Sums getActiveRptSheetNumber over all open report sets; with no sets, it returns 0.
	 */
	public int getActiveRptSheetNumber() {
		int number = 0;
		Enumeration e = dhtmlRptSets.elements();
		while (e.hasMoreElements()) {
			DHTMLRptSet rptSet = (DHTMLRptSet) e.nextElement();
			number += rptSet.getActiveRptSheetNumber();
		}
		return number;
	}

	public Locale getBrowserLocale() {
		return browserLocale;
	}

	/**
	 * Needs NLSApplyParam from initUserPreferences. With NLS model 1, the profile's fixed locale
	 * stays and the browser locale is only stored.
	 */
	public void setBrowserLocale(Locale browserLocale) {
		this.browserLocale = browserLocale;
		if (browserLocale != null && NLSApplyParam.getNLSModel() != 1) {
			NLSApplyParam.setLocale(browserLocale);
		}
	}

	public void setJspUrl(String jspUrl) {
		this.jspUrl = jspUrl;
	}

	public String getJspUrl() {
		return jspUrl;
	}

	public void setServletUrl(String servletUrl) {
		this.servletUrl = servletUrl;
	}

	public String getServletUrl() {
		return servletUrl;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public String getServerHost() {
		return serverHost;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public String getServerPort() {
		return serverPort;
	}

	public int getMAX_OpenRptSetNum() {
		return rptNum;
	}

	public void setMAX_OpenRptSetNum(int rptNum) {
		this.rptNum = rptNum;
	}

	/**
	 * "jrs.enable_nls" is answered from the user's server preferences, not the flag table; unknown
	 * keys give false.
	 */
	public boolean isFeatureEnabled(String featureKey) {
		if ("jrs.enable_nls".equals(featureKey)) {
			return "true".equals(defaultPreferences.getProperty("enable_setting_display_language"));
		}
		if (featureFlags != null) {
			Boolean value = (Boolean) featureFlags.get(featureKey);

			if (value != null) {
				return value.booleanValue();
			}
		}
		return false;
	}

	/**
	 * Returns true when the key already had a value that was replaced, and false when it is new.
	 */
	public boolean setFeatureEnabled(String featureKey, boolean enabled) {
		if (featureFlags != null) {
			Object previous = featureFlags.put(featureKey, enabled);

			if (previous != null) {
				return true;
			}
		}
		return false;
	}

	public boolean isComponentVisible(String componentKey) {
		if (componentVisibility != null) {
			Boolean visible = (Boolean) componentVisibility.get(componentKey);

			if (visible != null) {
				return visible.booleanValue();
			}
		}
		return false;
	}

	/**
	 * Returns true only when the key already had a visibility value.
	 */
	public boolean setComponentVisible(String componentKey, boolean visible) {
		if (componentKey.endsWith("preview_mode")) {
			int x = 66;
		}
		if (componentVisibility != null) {
			Object previous = componentVisibility.put(componentKey, visible);

			if (previous != null) {
				return true;
			}
		}
		return false;
	}

	public boolean isContextMenuItemVisible(String menuItemKey) {
		if (contextMenuItems != null) {
			Boolean visible = (Boolean) contextMenuItems.get(menuItemKey);

			if (visible != null) {
				return visible.booleanValue();
			}
		}
		return false;
	}

	/**
	 * Returns true only when the key already had a visibility value.
	 */
	public boolean setContextMenuItemVisible(String menuItemKey, boolean visible) {
		if (contextMenuItems != null) {
			Object previous = contextMenuItems.put(menuItemKey, visible);

			if (previous != null) {
				return true;
			}
		}
		return false;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public boolean isAdhoc() {
		return adhoc;
	}

	public boolean isAdvanceUser() {
		return advanceUser;
	}

	public boolean isFistCreat() {
		return firstCreate;
	}

	public int getReportScroll() {
		return reportScroll;
	}

	public void setReportScroll(int scroll) {
		reportScroll = scroll;
	}

	public String getServerScheme() {
		return serverScheme;
	}

	public void setServerScheme(String serverScheme) {
		this.serverScheme = serverScheme;
	}

	public void setDesignerViewMode(boolean viewMode) {
		this.designerViewMode = viewMode;
	}

	public boolean isDesignerViewMode() {
		return designerViewMode;
	}

	/**
	 * Null when nothing was stored for reportId or no parameters were ever set.
	 */
	public Hashtable getOpenRPTParams(String reportId) {
		if (openRptParams != null) {
			return (Hashtable) openRptParams.get(reportId);
		}
		return null;
	}

	/**
	 * Returns the table previously stored for reportId, or null.
	 */
	public Hashtable setOpenRPTParams(String reportId, Hashtable params) {
		if (openRptParams == null) {
			openRptParams = new Hashtable();
		}
		return (Hashtable) openRptParams.put(reportId, params);
	}

	public void removeOpenRPTParams(String reportId) {
		if (openRptParams != null) {
			openRptParams.remove(reportId);
		}
	}

	public boolean isRsdViewMode() {
		return isRsdViewMode;
	}

	public void setRsdViewMode(boolean isRsdViewMode) {
		this.isRsdViewMode = isRsdViewMode;
	}

	/**
	 * Saves the choice right away by changing the manager's Properties in place; if saving fails
	 * with an IOException, it is logged and the in-memory value still changes.
	 */
	public void setBCFilterPromptAgain(boolean bcFilterPromptAgain) {
		this.bcFilterPromptAgain = bcFilterPromptAgain;
		Properties properties = dhtmlPreferenceManager.getUserPreference(getUserName());
		properties.setProperty("dhtml.bcfilter_prompt", String.valueOf(bcFilterPromptAgain));
		try {
			dhtmlPreferenceManager.saveUserPreference(getUserName(), properties);
		} catch (IOException e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
	}

	public boolean getBCFilterPromptAgain() {
		return bcFilterPromptAgain;
	}

	public Color getGridColor() {
		return gridColor;
	}

	public void setGridColor(Color gridColor) {
		this.gridColor = gridColor;
	}

	public int getGridSize() {
		return gridSize;
	}

	public void setGridSize(int gridSize) {
		this.gridSize = gridSize;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public boolean isSnapGrid() {
		return snapGrid;
	}

	public void setSnapGrid(boolean snapGrid) {
		this.snapGrid = snapGrid;
	}

	/**
	 * objTime must be the browser's clock as a String of milliseconds, and it is paired with the
	 * server's current time.
	 */
	public void set_current_browser_time(Object objTime) {
		if (objTime != null) {
			if (browserTimes == null) {
				browserTimes = new long[2];
			}
			browserTimes[0] = Long.parseLong((String) objTime);
			browserTimes[1] = new Date().getTime();
		}
	}

	public long get_current_browser_time() {
		long now = new Date().getTime();
		if (browserTimes != null) {
			// browser time at sync plus the server time elapsed since then
			long diff = now - browserTimes[1];
			// For example, a browser time of 1,000,000 recorded 5,000 ms ago gives 1,005,000.
			return browserTimes[0] + diff;
		} else {
			return now;
		}
	}

	public boolean enableLinkCatalogMode() {
		return linkCatalogEnabled;
	}

	public void setEnableLinkCatalogMode(boolean linkCatalogEnabled) {
		this.linkCatalogEnabled = linkCatalogEnabled;
	}

	public String getLinkCatalogMode() {
		return linkCatalogMode;
	}

	public void setLinkCatalogMode(String linkCatalogMode) {
		this.linkCatalogMode = linkCatalogMode;
	}

	/**
	 * The locale of the process's "user" attribute wins, for example fr_FR gives "fr_FR";
	 * nlsLocaleStr is used only when that locale is null.
	 */
	public String getNlsLocaleStr() {
		com.mirevo.web.vfs.Process proc = (com.mirevo.web.vfs.Process) ServiceContext.getInstance().getVFS().getProc().getFile(sessionId);
		UserInfo userInfo = (UserInfo) proc.getAttribute("user");
		Locale userLocate = userInfo.getLocale();
		if (userLocate != null) {
			return userLocate.toString();
		}
		return nlsLocaleStr;
	}

	public void setNlsLocaleStr(String nlsLocaleStr) {
		this.nlsLocaleStr = nlsLocaleStr;
	}

	public String getCurrentLanguageInProp() {
		return currentLanguageInProp;
	}

	public void setCurrentLanguageInProp(String currentLanguageInProp) {
		this.currentLanguageInProp = currentLanguageInProp;
	}

	public void setDHTMLSkins(List skins) {
		dhtmlSkins = skins;
	}

	public List getDHTMLSkins() {
		return dhtmlSkins;
	}

	/**
	 * Passing false removes the entry rather than storing "false".
	 */
	public void setUsedToolbar(String toolbarID, boolean toUse) {
		if (toUse) {
			usedToolbars.put(toolbarID, "true");
		} else {
			usedToolbars.remove(toolbarID);
		}
	}

	public Hashtable getUsedToolbars() {
		return usedToolbars;
	}

	public String getPath() {
		return path;
	}

	/**
	 * The previous table is emptied before it is replaced, so any other holder of it sees it
	 * empty.
	 */
	public void setCreateReportParams(Hashtable createReport) {
		clearCreateReportParams();
		this.createReportParams = createReport;
	}

	public Hashtable getCreateReportParams() {
		return createReportParams;
	}

	void clearCreateReportParams() {
		if (createReportParams != null) {
			createReportParams.clear();
		}
	}

	CreateReport crObj = null;

	public void setCreateReportObj(CreateReport obj) {
		crObj = obj;
	}

	public CreateReport getCreateReportObj() {
		return crObj;
	}

	public boolean isPipeLineMode() {
		return pipeLineMode;
	}

	public void setPipeLineMode(boolean pipeLineMode) {
		this.pipeLineMode = pipeLineMode;
	}

	public boolean isOnDemandMode() {
		return onDemandMode;
	}

	public void setOnDemandMode(boolean onDemandMode) {
		this.onDemandMode = onDemandMode;
	}

	void styleEnabled() {
		styleEnabled(null);
	}

	/**
	 * Counts the available styles, skipping "*" names when only_css_style is "true". The session
	 * flag stays on only for more than one style, while a set's flag stays on with at least one;
	 * for example, ["A","B*"] under CSS-only gives a count of 1, so the session is off and the set
	 * is on.
	 */
	void styleEnabled(DHTMLRptSet rptSet) {
		if (isFeatureEnabled("feature_Style")) {
			String[][] styleList = DHTMLUtil.getStyleList();
			boolean enabled = styleList != null && styleList.length > 0;
			int count = 0;

			if (enabled) {
				String onlyCSSStyleStr = servsPreferenceManager.getUserPreference(userName).getProperty("only_css_style");
				// styles ending with "*" are skipped when only CSS styles are allowed
				boolean includeAll = !"true".equals(onlyCSSStyleStr);
				for (int i = 0; i < styleList.length; i++) {
					if (includeAll || !styleList[i][0].endsWith("*")) {
						count++;
					}
				}
				enabled = count > 1;
			}

			// The set's flag is only lowered here, never raised when it is already off.
			if (rptSet != null && rptSet.isFeatureEnabled("feature_Style")) {
				rptSet.setFeatureEnabled("feature_Style", count > 0);
			}
			setFeatureEnabled("feature_Style", enabled);
		}
	}

	public boolean isFormat() {
		return formatEnabled;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public String getTimestampFormat() {
		return timestampFormat;
	}

	public void setFormat(boolean formatEnabled) {
		this.formatEnabled = formatEnabled;
	}

	public void setDateFormat(String pattern) {
		dateFormat = pattern;
	}

	public void setTimeFormat(String pattern) {
		timeFormat = pattern;
	}

	public void setTimestampFormat(String pattern) {
		timestampFormat = pattern;
	}

	/**
	 * Builds a new NLSApplyParam: model 1 when profile_enable_default_nls is true, otherwise 2.
	 * The locale comes from profile_nls_locale split on "_", so "en_US" gives language en and
	 * country US, and "de" gives language only; without it the JVM default locale is used. Model 1
	 * also attaches the global dictionary.
	 */
	private void initNlsParams() {
		int model = 2;
		String enableDefaultNLS = defaultPreferences.getProperty("profile_enable_default_nls");
		if (enableDefaultNLS != null && Boolean.parseBoolean(enableDefaultNLS)) {
			model = 1;
		}

		NLSApplyParam = new NLSApplyParam();
		NLSApplyParam.setNLSModel(model);

		Locale locale = null;

		boolean enableDefault = APIUtil.getBoolean(defaultPreferences.getProperty("profile_enable_default_nls"));
		String localeStr = enableDefault ? defaultPreferences.getProperty("profile_nls_locale") : null;
		if (localeStr != null) {
			String[] localArray = localeStr.split("_");
			String language = localArray[0];
			String country = null;
			// Parts after the country, such as a variant, are ignored.
			if (localArray.length > 1) {
				country = localArray[1];
			}
			if (language != null) {
				if (country == null) {
					locale = new Locale(language);
				} else {
					locale = new Locale(language, country);
				}
			}
		} else {
			locale = Locale.getDefault();
		}

		NLSApplyParam.setLocale(locale);
		if (model == 1) {
			NLSDictionary globalNLSDictionary = NLSUtil.getGlobalNLSDictionary();
			NLSApplyParam.setDictionary(globalNLSDictionary);
		}
	}
}

/*
 * Keeps the viewing state of one report inside a report set of a web session, and turns engine
 * pages into DHTML output. The constructor reads settings from the service and the report set and
 * creates a temporary directory for the sheet. exportReport fetches the current page through
 * getDSPage, which sets pageNum and totalPages according to the on-demand, pipeline, RSD or plain
 * mode. It then refreshes the sheet info and runs a new DHTMLExporter, whose runtime maps back the
 * id lookups such as getRstObj and getPagePanel. Drill paths are recorded per component name and
 * turned into a ComponentDrillPath by getDrillPath, from the go-to chain, the master/detail chain
 * or the selected component. Sheets are linked through master, detail and head; close unlinks a
 * sheet from that chain and destroy releases everything it holds.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.SheetInfoImpl;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.pagereport.service.exporter.BidiHashMap;
import com.mirevo.web.modules.resource.service.util.CatalogWrapper;
import com.mirevo.web.modules.resource.service.util.ReportsWrapper;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.UserAgent;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.VFileSystem;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.JDException;
import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.CTGridInfo;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSTabular;
import jet.datastream.DSTemplatible;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.naming.EnumerationConstant;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageStart;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSortContainer;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.IActionParameter;
import jet.rptservice.api.design.BrowseInfo;
import jet.rptservice.api.design.DrillPathInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.ReportRst;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.security.PageFilter;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;
import jet.util.DbValueComparer;
import jet.util.HeadlessHelper;
import jet.web.dhtml.drillpath.ComponentDrillPath;
import jet.web.dhtml.drillpath.DrillPath;
import jet.web.dhtml.drillpath.DrillPathNode;
import jet.web.dhtml.exception.ConfirmDialog;
import jet.web.dhtml.pro.E;

/**
 * Only the page-number accessors, getDSPage and the link-chain methods synchronize on the
 * instance; the other state is read and written without locking.
 */
public class DHTMLRptSheet{
		
	private String rptId = null;
	private String rptSetId = null;
	private String sessionId = null;
	private String displayName = null;
	/**
	 * Starts true, and only setSaved changes it.
	 */
	private boolean saved = true;
	private String path = null;
	
	//engine pageNumber...
	private int pageNum = 1;
	/**
	 * -1 means the total is not known yet, for example while a pipeline or on-demand engine is
	 * still running; canDoNextPage and canDoLastPage treat -1 as "more pages may follow".
	 */
	private int totalPages = -1;
	/**
	 * Page cache used only in RSD mode, keyed by the page number as a string, such as "3".
	 */
	public Hashtable rsdDSPages = null;
	
	//rpt obj count
	private int objectCount = 0;	//include section etc.
	/**
	 * Incremented by countObjects only in RSD mode, and by countChildren for each template object
	 * and each of its nested descendants.
	 */
	private int adhocCount = 0;		//only adhoc object count include tabular

	private String style = "";
	
	/**
	 * Zoom in percent, read from the DHTML config for this session and report set.
	 */
	int zoom = 0;
	/**
	 * Resolution at 100% zoom; set from the report set, or from the screen resolution when the
	 * report set gives zero or less.
	 */
	private int defResolution = -1;
	/**
	 * Display resolution after zoom, derived from zoom and defResolution in the constructor.
	 */
	private int curResolution = -1;
	/**
	 * Resolution the engine renders at; replaced by the communicator's value on each exportReport.
	 */
	private int engineRes = -1;

	public int reportTimeOut = 300;

	/**
	 * Component type name to Integer count; countObjects expects a "COM_TYPE_TABULAR" entry to
	 * exist before it meets a tabular.
	 */
	private HashMap compCounts = null;
	
	/**
	 * Set by the constructor from the body template of page 1: false when the body holds a page
	 * start or page end object.
	 */
	private boolean oldReport = false;
	
	public int currentToolBarId = 0;

	private boolean locked = false;		/* current report is locked or not */
	
	/**
	 * Exporter of the most recent exportReport; its runtime info supplies the "objMap" and
	 * "tmpMap" used for id lookups.
	 */
	private DHTMLExporter exporter = null;
	
	private int dsIndex = 0;

	private Search search;
	
	public boolean enableNLS = false;

	public String encoding = "UTF_8";
	//NLS
	public String country = null;
	public String language = null;	
	//group drill down
	public Hashtable groups;
	public Hashtable expandItem;
	//crosstab expand or collapse	
	private Hashtable crosstabStates;
	/**
	 * Taken from the first data stream of the communicator on each exportReport.
	 */
	private int ieVersion = 1;

	private Find find;
	private Find mdTarget;
	
	private boolean heightLight = false;

	/**
	 * Makes destroy run its cleanup only once.
	 */
	private boolean destroyed = false;
	private long createdAt = System.currentTimeMillis();

	/**
	 * Last sort dialog state, read and written through getDlgStatus and setDlgStatus with type
	 * "sort".
	 */
	private Vector sortState;
	/**
	 * Last filter dialog state, reached with type "filter".
	 */
	private Vector filterState;
	private DHTMLWebAction webAction = null;
	private byte[] byteContent = null;
	private boolean rsd = false;
	/**
	 * Pipeline mode lets getDSPage wait for pages that the engine has not yet produced.
	 */
	private boolean pipeLineMode = false;
	/**
	 * Once set, pipeline page requests are clamped to the pages already produced, with no waiting.
	 */
	private boolean finishPipeline = false; 
	private int pipelineThreadId = -1;
	/**
	 * On-demand mode makes getDSPage ask a JCommunicator for single pages.
	 */
	private boolean onDemand = false;
	/**
	 * Browse trees keyed by browseKey(component name, page number), each value a root
	 * BrowseInfoNode.
	 */
	private Hashtable browseInfos = new Hashtable();
	public Hashtable valueDisplayFormat = null;
	public Hashtable valueInputFormat = null;
	
	/**
	 * Presence map: a toolbar id is in use when it has any entry here.
	 */
	private Hashtable usedToolbars = new Hashtable();
	private boolean logicPage = false;

	//LINK/MD
	private DHTMLRptSheet master = null;
	/**
	 * The next sheet opened from this one; each sheet has at most one.
	 */
	private DHTMLRptSheet detail = null;
	/**
	 * First sheet of the link chain; it stays null on that first sheet itself.
	 */
	private DHTMLRptSheet head = null;
	/**
	 * Column read from linkRecord to produce the link field value shown in the link path.
	 */
	private String linkColumnName = null;
	private boolean link = false;
	private JRecord linkRecord = null;
	/**
	 * Cached value computed from linkRecord; cleared whenever the record changes.
	 */
	private String linkFieldValue = null;
	/**
	 * Value given by setLinkFieldValue; while set it takes precedence over the record.
	 */
	private String linkFieldValueSet = null;

	//drill path
	private Hashtable drillPaths = new Hashtable();
	/**
	 * Entries removed by undoDrillPath, popped back by redoDrillPath.
	 */
	private Stack drillHistory = new Stack();
	/**
	 * Path last built by getDrillPath.
	 */
	private ComponentDrillPath currentDrillPath = null;
	ReportRst EmptyDetaiRst;
	/**
	 * Fallback positions used when trimming: index 0 is a group level, index 1 is a node index
	 * within it.
	 */
	private int[] changedPosition = new int[2];
	/**
	 * Copied from curEngineKey each time getDrillPath runs, and returned by
	 * getCurrentSubEngineKey.
	 */
	private String defEngineKey = null;
	
	private String curEngineKey = null;	
	private String selectedComp = null;	
	
	DHTMLService service = DHTMLService.getInstance();
	private DHTMLSession session;
	private DHTMLRptSet rptSet;

	private String gridImagePath = null;
	private boolean goToDetailMode = false;

	//goto report
	String gotoRptSetId;
	String gotoRptId;
	/**
	 * Value shown for the go-to step; getGotoValue reads it without a null check.
	 */
	GoToValue gotoValue;
	boolean hasGotoReport = false;
	/**
	 * When true, buildGoToPath returns null and buildLinkPath starts its walk at this sheet.
	 */
	boolean toNewWin = false;
	/**
	 * Number of indent units that getGotoValue puts before the value.
	 */
	int gotoIndent = 1;

	private int autoRefreshInterval = 15;

	/**
	 * Builds the sheet for rptId inside rptSet; the set id and the session id are taken from
	 * rptSet. Problems while reading report metadata are logged and construction goes on, but a
	 * sheet directory that cannot be created raises JDException 910006.
	 */
	public DHTMLRptSheet(String rptSetId, DHTMLRptSet rptSet, String rptId)throws JDException {

		this.onCacheAction = false;
		this.rptId = rptId;
		this.rptSetId = rptSet.getRptSetId();
		this.sessionId = rptSet.getSessionId();
		// The parent directory is the VFS entry at session id / "pagereport" / report set id; each
		// sheet gets a child named after its report id.
		HostDir parent = (HostDir)(ServiceContext.getInstance()
									.getVFS()
									.getProc()
									.getFile(this.sessionId)
									.getFile("pagereport")
									.getFile(this.rptSetId)); 
		this.hostDir = new HostDir(parent, rptId, new File(parent.getRealFile(), rptId));
		this.path = this.hostDir.getRealFile().getAbsolutePath();
		File f = new File(this.path);
		if (f.exists()) {
			f.mkdirs();
		}
		this.compCounts = new HashMap();
		
		this.groups = new Hashtable();
		this.expandItem = new Hashtable();
		
		//Crosstab
		crosstabStates = new Hashtable();
	
		// Any failure here leaves displayName null, which the next step replaces with the report
		// id.
		try{
			displayName = service.ds.getReportSetById(this.rptSetId)
									.getReport(rptId)
									.getDisplayName();
		}catch(Exception e){
		}
		if(displayName == null || displayName.equals("")) 
			displayName = rptId;
		this.zoom = service.getDHTMLConfig().getZoomValue(sessionId, this.rptSetId);				
		this.session = DHTMLService.getInstance().getDHTMLSession(sessionId);		
		this.rptSet = rptSet;
	
		defResolution = this.rptSet.getDefResolution();	
		if(defResolution <= 0){
			defResolution = HeadlessHelper.getScreenResolution();
		}
		// Example: zoom 150 and defResolution 96 give (150 / 100.0) * 96 = 144.
		curResolution = (int)((zoom / 100.0) * defResolution);
		engineRes = HeadlessHelper.getScreenResolution();	
		sortState = null;
		filterState = null;
		this.webAction = new DHTMLWebAction();
		this.pipeLineMode = this.rptSet.isPipeLineMode();
		this.onDemand = this.rptSet.isOnDemandMode();
		this.sheetInfo = (SheetInfoImpl)(rptSet.getReportInfo()).getSheetInfo(rptId);
		this.rsd = this.rptSet.isRsd();
		try{			
			if(!this.rsd){
				Communicator jc = service.ds.getCommunicator(this.rptSetId, this.rptId);
				E.L("DHTMLRptSheet init -- service.ds.getCommunicator(rptSetId, rptId); jc:"+jc);
				// Fetching page 1 here also sets pageNum and totalPages as a side effect of
				// getDSPage.
				DSPage page = this.getDSPage(jc, 1);
				if(page!= null){
					Vector objects = page.getChildren();
					for(int i = 0; i < objects.size(); i++){
						JRObjectResult obj = (JRObjectResult) page.getObject(i);
	
						// Only the first DSBody on the page is inspected, because of the break
						// after it.
						if (obj instanceof DSBody) {
							Vector vec = ((JetRptObject)obj.getTemplate()).getChildren();
							for(int ii = 0; ii<vec.size(); ii++){
								Object jos = vec.get(ii);
								
								// One page start or page end child clears oldReport and stops the
								// scan. Every other child sets oldReport to true, so the result is
								// true only when the body has children and none of them is a page
								// marker; a body with no children leaves the default false.
								if( jos instanceof JetRptPageStart 
								|| jos instanceof JetRptPageEnd){
									this.setOldReport(false);									
									break;	   
								}else
									this.setOldReport(true);
							}
							break;
						}
					}
				}
				JetRptReport jrptreport = service.ds.getReport(this.rptSetId, this.rptId, null);
				// A page mode equal to "logic_page", ignoring case, marks the report as
				// logical-page.
				this.setLogicPage(jrptreport.getPageMode().equalsIgnoreCase("logic_page"));
			}
			
			String style = service.ds.getCSSFileName(this.rptSetId, this.rptId);
			// A blank CSS name keeps the default empty style.
			if(style != null && style.trim().length() != 0) {
				this.style = style;
			}
		}catch(Exception e){
			if(JDLog.isError(2))
				JDLog.error(2, e);
		}	
		
		if(!f.exists()){
			if(!f.mkdirs()){
				if(JDLog.isError(2))
					JDLog.error(2, 2910029, path);
				throw new JDException(910006, new Object[]{ path });
			}
		}
		initDefaults();	
	}
	
	/**
	 * Returns 0 for any type that has never been counted.
	 */
	public int getCompCount(String compType) {
		if(compCounts.containsKey(compType))
			return ((Integer)compCounts.get(compType)).intValue();
		else 
			return 0;
	}	
	
	/**
	 * clear all datas
	 */
	public void destroy(){
		if(destroyed)return;

		if(exporter != null){
			exporter.destroy();
			exporter = null;
		}
		if(search != null){
			search.clear();
			search = null;
		}
		// Cutting the master's link first keeps the master from reaching a destroyed detail.
		if(master != null) 
			master.detail = null;
		this.resetLinkValue();
		linkRecord = null;
		master = detail = head = null;
		
		if(drillPaths != null) {
			drillPaths.clear();
			drillPaths = null;
		}
		if(drillHistory != null) {
			drillHistory.clear();
			drillHistory = null;
		}
		currentDrillPath = null;

		clearAdhocParams();
		if(rsdDSPages != null)rsdDSPages = null;
		destroyed = true;
		if(expandItem != null){
			expandItem.clear();
			expandItem = null;
		}
		if(groups != null){
			groups.clear();
			groups = null;
		}
		if(crosstabStates != null){
			crosstabStates.clear();
			crosstabStates = null;
		}
		// Deletes the sheet's directory from its parent and destroys the returned entry.
		if(hostDir !=null && hostDir.getParent() != null)
			hostDir.getParent().delete(hostDir.getName()).destroy();  //remove the sheet's temporary directory
		clearBrowseInfos();
		sheetInfo = null;

		gotoValue = null;
	}

	public byte[] exportReport(Communicator communicator)
			throws JDException {
		return this.exportReport(communicator,null);
	}
	
	/**
	 * Only refreshes pageNum and totalPages through getDSPage; the page itself is dropped, and
	 * errors are only logged.
	 */
	public void initPageEnv(Communicator communicator)
	{
		DSPage page = null;
		try{
			page = getDSPage(communicator,pageNum);	
		}catch(Exception e){
			if(JDLog.isError(2))
				JDLog.error(2, e);
		}
	}
	
	/**
	 * An engine that stops while the page is being fetched yields an empty array, not an
	 * exception. The sheet info is updated before export so that it carries the page numbers just
	 * set by getDSPage.
	 */
	public byte[] exportReport(Communicator communicator,Map m)
			throws JDException {
	
		DSPage page = null;
		engineRes = communicator.getResolution();

		try {
			DataStream ds = (DataStream)communicator.getDataStream(0);
			ieVersion = ds.ie();
		} catch (JRStopEngineException e1) {
			if (JDLog.isError(3)) {
				JDLog.error(3, e1);
			}
		}

		try {
			page = getDSPage(communicator, pageNum);
		} catch (JRStopEngineException e) {	
			return new byte[0];
		}

		updateSheetInfo();

		DHTMLExporter dhtmlExporter = new DHTMLExporter();
		byte[] bbuff = dhtmlExporter.exportReport(communicator, page, this, m);

		// The previous exporter is destroyed only after the new one has finished, and it is
		// replaced before loadGridImage, which reads the exporter field.
		if (exporter == null) {
			exporter = dhtmlExporter;
		} else {
			exporter.destroy();
			exporter = null;
			exporter = dhtmlExporter;
		}
	
		loadGridImage();
		return bbuff;
	}
	

	/**
	 * The grid image is produced once per sheet; when it fails, the path stays null and the next
	 * export tries again.
	 */
	private void loadGridImage() {
		if (gridImagePath == null) {
			try {
				gridImagePath = exporter.getGridImage(rptSet.getGridSize(),
						rptSet.getGridColor());
			} catch (JDException e) {
				if (JDLog.isError(3)) {
					JDLog.error(3, e);
				}
			} catch (Exception e) {
				if (JDLog.isError(3)) {
					JDLog.error(3, e);
				}
			}
		}
	}

	/**
	 * Used only for the 50 ms timed waits while polling the engine; the method itself synchronizes
	 * on the sheet.
	 */
	private Object lock = new Object();
	/**
	 * Picks the first matching mode: on-demand with a JCommunicator, then pipeline, then RSD, then
	 * plain. Each branch fetches the page and sets pageNum and totalPages, then the session's task
	 * manager is told the new numbers. In plain mode with a null communicator nothing is fetched
	 * and both numbers keep their values.
	 */
	public synchronized DSPage getDSPage(Communicator communicator,int pageNumber) throws JRStopEngineException {

		DSPage dspage = null;
		E.L("DHTMLRptSheet getDSPage Communicator jc:"+communicator);
		// Page 0 is treated as the first page.
		if (0 == pageNumber) {
			pageNumber = 1;
		}
		
		if(isOnDemandMode() && communicator instanceof JCommunicator)
		{
			dspage = ((JCommunicator)communicator).getOnDemandPage(pageNumber);
			// A different page number on the result means the request went past the end; that
			// page's number becomes both the total and the current page. Example: asking for 10
			// and getting page 7 sets both to 7.
			if(dspage.getPageNum() != pageNumber)
			{
				totalPages = dspage.getPageNum();
				pageNum = totalPages;
			}
			else
			{
				// The total is known only once the stream engine exists and has finished;
				// otherwise it stays -1.
				if( ((JCommunicator)communicator).getStreamEngine() != null && communicator.isEngineFinished())
				{
					totalPages = communicator.getPageNum();
					pageNum = dspage.getPageNum();
				}
				else
				{
					totalPages = -1;
					pageNum = dspage.getPageNum();	
				}
			}
		}
		else if (isPipeLineMode()) {
			
			if(communicator instanceof JCommunicator)
			{
				 if (isFinishPipeline()) {
					 /* finish getPage */
						if (pageNumber==-1||pageNumber>communicator.getPageNum()) {
							pageNumber = communicator.getPageNum();
						}
						totalPages = communicator.getPageNum();
						pageNum = pageNumber;
				}else {
					// -1 asks for the last page, so this waits until the engine finishes before
					// the count is final.
					if (pageNumber==-1) {
						JCommunicator jc = (JCommunicator)communicator;
						while(jc.getStreamEngine() != null && communicator.isEngineFinished() == false) {
							synchronized(lock) {
								try {
									lock.wait(50);
								}catch(Exception e) {}
							}
						}
						pageNumber = communicator.getPageNum();
						totalPages = communicator.getPageNum();
						pageNum = pageNumber;
					} else {
						// Waits in 50 ms steps until enough pages exist, or until the engine
						// finishes, in which case the request is clamped to the last page.
						if (pageNumber > communicator.getPageNum()) {
							JCommunicator jc = (JCommunicator)communicator;
							while(jc.getStreamEngine() != null && pageNumber > communicator.getPageNum()) {
								if (communicator.isEngineFinished()) {
									pageNumber = communicator.getPageNum();
									totalPages = communicator.getPageNum();
									pageNum = pageNumber;
									break;
								}
								synchronized(lock) {
									try {
										lock.wait(50);
									}catch(Exception e) {}
								}
								totalPages = -1;
								pageNum = pageNumber;
							}
						}else {
							totalPages = -1;
							pageNum = pageNumber;
						}
					}
				}
				// Any failure while fetching leaves a null page.
				try {
					dspage = communicator.getPage(pageNumber);
				}catch(Exception e) {
					dspage = null;
				}
			}
			else
			{				
				try {
					dspage = communicator.getPage(pageNumber);
				}catch(Exception e) {
					dspage = null;
				}
				// A failed or missing page falls back to the last page the communicator reports.
				if (dspage==null) {
					pageNumber=communicator.getPageNum();
					dspage = communicator.getPage(pageNumber);
				}
				
				// A PageFilter reports the filtered page count.
				if (communicator instanceof PageFilter) {
					totalPages = ((PageFilter)communicator).getPageNum();
				} else {
					totalPages = communicator.getPageNum();
				}
				pageNum = pageNumber;
			}
		} else if (isRsd()) {
			if (rsdDSPages == null) {
				rsdDSPages = new Hashtable();
			}
			// On a cache hit pageNum and totalPages are not updated; they change only when the
			// engine is asked for the page.
			dspage = (DSPage) rsdDSPages.get(String.valueOf(pageNumber));
			if (dspage == null) {
				dspage = communicator.getPage(pageNumber);
				// When the requested page does not exist, the last page is used and cached under
				// its own number.
				if (dspage == null) {
					pageNumber = communicator.getPageNum();
					dspage = (DSPage) rsdDSPages.get(String.valueOf(pageNumber));
					if (dspage == null) {
						dspage = communicator.getPage(pageNumber);
						rsdDSPages.put(String.valueOf(pageNumber), dspage);
					}
				} else {
					rsdDSPages.put(String.valueOf(pageNumber), dspage);
				}

				pageNum = pageNumber;
				totalPages = communicator.getPageNum();
			}
		} else if (communicator != null) {
			try {
				dspage = communicator.getPage(pageNumber);
			}catch(Exception e) {
				dspage = null;
			}
			if (dspage == null) {
				pageNumber = communicator.getPageNum();
				// A PageFilter with no pages returns a null page rather than requesting page 0.
				if (communicator instanceof PageFilter && pageNumber == 0) {
					dspage = null;
				} else {
					dspage = communicator.getPage(pageNumber);
				}
			}
			pageNum = pageNumber;
			totalPages = communicator.getPageNum();
		}
		
		// Listeners for this session receive the page numbers after every fetch, including cache
		// hits.
		RunTimeReportInfo rti = DHTMLService.getInstance().openTaskManager.getRunTimeReportInfo(getSessionId());
		if(rti != null){
			rti.notifyRefreshPageNumber(rptSetId, rptId, pageNum, totalPages);
		}
		
		return dspage;									
	}

	public synchronized int getTotalPageNum(){
		return totalPages;
	}

	public synchronized void setTotalPageNum(int num){
		totalPages = num;
	}
	
	/**
	 * Outside pipeline and on-demand modes the physical total from jc replaces the stored total.
	 * In RSD mode jc's page count then overrides it, so jc must not be null there.
	 */
	public synchronized int getTotalPageNum(Communicator jc) {
		if( jc != null && !isPipeLineMode() && !isOnDemandMode())
			totalPages = jc.getPhysicalTotalPageNum();

		if(rsd)
			totalPages = jc.getPageNum();
		
		return totalPages;				
	}
	
	public boolean isPipeLineMode() {
		return pipeLineMode;
	}

	protected void setPipeLineMode(boolean pipeLineMode) {
		this.pipeLineMode = pipeLineMode;
	}
	
	/**
	 * Needs an exporter, so exportReport must have run first.
	 */
	public void publishCss(Writer writer) throws JDException,IOException{			
		exporter.publishCss(this,writer);
	}
		
	/**
	 * Group results are skipped along with everything under them. Other results are unwrapped by
	 * DHTMLExporter.getRealObject and counted, and then their crosstab cells or container children
	 * are counted recursively. Each tabular also raises the "COM_TYPE_TABULAR" entry in
	 * compCounts.
	 */
	private void countObjects(JRObjectResult res){
		
		if (res instanceof DSGroup) 
			return;
		
		JRObjectResult obj = DHTMLExporter.getRealObject(res);
		
		obj.getTemplate().getInvisible(obj);
		++objectCount;
		if(rsd) {
			++adhocCount;
		}

		if(obj instanceof DSCrossTab) {
			Vector vec = ((DSCrossTab)obj).getGridInfos();
			for(int i=0;i<vec.size();i++){
				Vector gridRow = (Vector)vec.elementAt(i);
				for(int j=0;j<gridRow.size();j++){
					CTGridInfo info = (CTGridInfo)gridRow.elementAt(j);
					Vector children = info.getChildren();
					for(int k=0;k<children.size();k++)
						countObjects((JRObjectResult)children.elementAt(k));	
				}
			}
		} else if(obj instanceof DSContainer) {

			if (obj instanceof DSTabular) {			
				int newCount =  ((Integer) compCounts
						.get("COM_TYPE_TABULAR")).intValue();
				newCount++;
				compCounts.put("COM_TYPE_TABULAR", new Integer(newCount));
			}

			List children = ((DSContainer) obj).getChildren();
			for (int j = 0; j < children.size(); j++) {
				countObjects((JRObjectResult) children.get(j));
			}
		}
	}		
	
	/**
	 * Counts the template and every nested JetRptObject below it; children that are not
	 * JetRptObject are skipped, and any failure is wrapped in JDException.
	 */
	private void countChildren(JetRptObject to) throws JDException{
		++adhocCount;
		try{
			if(to instanceof JetContainable){
				List children = ((JetContainable)to).getChildren();
				for(int i=0;i<children.size();i++){
					if(children.get(i) instanceof JetRptObject)countChildren((JetRptObject)children.get(i));
				}
			}
		}catch(Exception e){
			throw new JDException(e);
		}
	}
	
	private void fillEntry(Map tips, Map typeMap, Object comp, int classid,String isPro) {}	
			
	/**
	 * Both maps come from the current exporter's runtime info, so the id lookups below work only
	 * after exportReport.
	 */
	private BidiHashMap objMap(){
		return (BidiHashMap)exporter.getRuntimeInfo().get("objMap");
	}
	
	private BidiHashMap tmpMap(){
		return (BidiHashMap)exporter.getRuntimeInfo().get("tmpMap");
	}
	
	/**
	 * The id-keyed side of the map; getRstObj casts its values to JRObjectResult.
	 */
	Map getRstIdMap(){
		return objMap().getKOMap();
	}
	
	public Map getRstObjMap(){
		return objMap().getOKMap();
	}
	
	public Map getTmplIdMap(){
		return tmpMap().getKOMap();
	}
	
	public Map getTmplObjMap(){
		return tmpMap().getOKMap();
	}
	
	/**
	 * A null id or an unknown id both give null.
	 */
	public JRObjectResult getRstObj(String id){
		if(id == null)return null;
		return (JRObjectResult)getRstIdMap().get(id);
	}
	
	public JetRptObject getJetRptObject(String id){
		JRObjectResult obj = getRstObj(id);
		if(obj == null)return null;
		return (JetRptObject)obj.getTemplate();
	}
	
	/**
	 * The id must resolve to a result, or the call fails.
	 */
	String getInstanceName(String id){
		return getJetRptObject(id).getInstName();
	}
	
	public synchronized int getCurPageNum(){
		return this.pageNum;
	}

	public synchronized void setCurPageNum(int pageNum){
		this.pageNum = pageNum;
	}

	public int getZoom(){
		return zoom;
	}
	
	/**
	 * Only zoom changes; curResolution has to be set separately through setCurResolution.
	 */
	void setZoom(int zoom) 	{
		this.zoom = zoom;
	}

	public int getBrowserType(){
		return rptSet.getBROWSER_TYPE();
	}	

	public Search getSearch(){
		return this.search;
	}

	public void setSearch(Search search){
		this.search = search;
	}

	public int getIe(){
		return ieVersion;
	}	

	public String getRptId(){
		return rptId;
	}	
	
	public void setRptId(String rptId){
		this.rptId = rptId;
	}	
	
	public String getRptSetId(){
		return this.rptSetId;
	}

	public String getSessionId(){
		return sessionId;
	}
	
	public String getPath(){
		return path;
	}	
	
	/**
	 * Empties the group and expand-item state so that an export starts from the default layout.
	 */
	public void initGroupforExport(){
		groups.clear();
		expandItem.clear();
	}	

	public void setLocked(boolean locked){
		this.locked = locked;
	}
	
	public boolean getLocked(){
		return locked;
	}
	
	public int getCurResolution(){
		return this.curResolution;
	}

	public int getDefResolution(){
		return this.defResolution;
	}

	public void setCurResolution(int curResolution){
		this.curResolution = curResolution;
	}

	public void setDefResolution(int defResolution){
		this.defResolution = defResolution;
	}

	// --- Expand or Collapse ---
	public void setExpandCrosstabState(String checkID, Boolean isExpanded){
		crosstabStates.put(checkID, isExpanded);
	}

	public Hashtable getExpandCrosstabState(){
		return crosstabStates;
	}
	
	public void initCrosstabforExport(){
		crosstabStates.clear();
	}

	// ---------- Drill Down
	public void setSelectedComp(String engineKey, String id) {
		this.curEngineKey = engineKey;
		this.selectedComp = id;
	}
	public String getSelectedComp(){
		return this.selectedComp;
	}	
	public String getCurEngineKey(){
		return this.curEngineKey;
	}

	/**
	 * Uses the info's own action op, so a non-null info is always stored as a real entry.
	 */
	public void addDrillPath(String compName, DrillPathInfo info) {
		if(info != null)
			this.addDrillPath(info.getActionOp(), compName, info);
	}
	
	/**
	 * Adds a null placeholder when action differs from the info's op. Null entries still count for
	 * hasDrillPath but carry no drill data. A null info adds nothing.
	 */
	public void addDrillPath(int action, String compName, DrillPathInfo info) {
		if(info == null) 
			return;
		
		Vector dplist = (Vector)drillPaths.get(compName);
		if(dplist == null) {
			dplist = new Vector();
			drillPaths.put(compName, dplist);
		}
		if(action == info.getActionOp()) {
			dplist.add(info);
		} else {
			dplist.add(null);
		}
	}
	/**
	 * Acts only when the report has exactly one filter component with no recorded drill path: it
	 * selects that component and records its current drill info. Schedule errors are logged.
	 */
	public void activateDrillPath() {
		try {
			String compNames[] = service.getDHTMLDataInfo().getFilterComponents(this.rptSetId, this.rptId, null);
			if(compNames != null && compNames.length == 1) {
				Vector vec = (Vector)drillPaths.get(compNames[0]);
				if(vec == null || vec.size() == 0) {
					setSelectedComp(null, compNames[0]);
					DrillPathInfo info = service.ds.getDrillPathInfo(this.rptSetId, this.rptId, null, compNames[0]);
					addDrillPath(compNames[0], info);
				}
			}			
		} catch(JRScheduleException ex) {
			if(JDLog.isError(2))
				JDLog.error(2, ex);
		}	
	}
	/**
	 * Drill history is shared by all components, so clearing one component also discards redo
	 * entries for the others.
	 */
	public void clearDrillPath(String compName) {
		drillHistory.clear();
		Vector vec = (Vector)drillPaths.get(compName);
		if(vec != null) 
			vec.clear();
		if(currentDrillPath != null) 
			currentDrillPath.clear();
		currentDrillPath = null;
	}

	public boolean hasDrillPath(String compName) {
		Vector vec = (Vector)drillPaths.get(compName);
		if(vec != null && vec.size() > 0) 
			return true;
		return false;
	}

	/**
	 * When the list is empty or missing, info is added first so that there is always an entry to
	 * remove. A missing list is created locally and not stored, so the pushed entry cannot later
	 * be redone into drillPaths.
	 */
	public void undoDrillPath(String compName, DrillPathInfo info) {
		Vector vec = (Vector)drillPaths.get(compName);
		if(vec == null)
			vec = new Vector();
		if(vec.size() == 0)
			vec.add(info);
		Object object = vec.remove(vec.size()-1);
		drillHistory.push(object);
	}
	/**
	 * Needs at least one undone entry, since Stack.pop throws on an empty stack; nothing happens
	 * when the component has no list.
	 */
	public void redoDrillPath(String compName) {
		Vector vec = (Vector)drillPaths.get(compName);
		if(vec != null){
			Object obj = drillHistory.pop();
			vec.add(obj);
		}
	}


	// for LINK/MD
	public synchronized void addDetail(DHTMLRptSheet detailSheet) {
		if(detailSheet == null) 
			return;
		
		detailSheet.head = head == null ? this : head;
		detailSheet.master = this;
		detail = detailSheet;
	}
	
	/**
	 * Sets head on this sheet and on every sheet reached through detail links.
	 */
	public synchronized void setHead(DHTMLRptSheet head){
		DHTMLRptSheet curr = this;
		while(curr != null) {
			curr.head = head;
			curr = curr.detail;
		}
	}
		
	/**
	 * Closing the head of a chain with no detail destroys it and returns null. Closing a head that
	 * has a detail makes that detail the new head and returns it. Closing any other sheet destroys
	 * it together with all sheets after it and returns its master. Example: in chain A, B, C,
	 * closing B destroys B and C, clears A's detail and returns A.
	 */
	public synchronized DHTMLRptSheet close() {
		DHTMLRptSheet ret = null;

		if(master == null) {
			if(detail == null) {
				ret = null;
				head = null;
				this.destroy();
			} else {
				ret = detail;
				head = detail = null;
				ret.master = null;
				ret.head = null;
				// The sheets after the new head get it as their head.
				if(ret.detail != null)
					ret.detail.setHead(ret);
				this.destroy();
			} 
		} else {
			DHTMLRptSheet curr = this;
			ret = master;
			// Clears head on this sheet and all later sheets before they are destroyed.
			setHead(null);
			while(curr != null) {
				curr.master.detail = null;
				curr.master = null;
				DHTMLRptSheet next = curr.detail;
				curr.destroy();
				curr = next;
			}
		}
		return ret;
	}

	/**
	 * Must only be called while a master is set.
	 */
	synchronized void removeRelation() {
		master.detail = null;
		master = null;
		head = null;
	}
	
	/**
	 * Always a single-element list; building it also replaces currentDrillPath.
	 */
	public synchronized List getLinkChain(){
		List list = new ArrayList();
		ComponentDrillPath path = getDrillPath();
		list.add(path);
		return list;
	}

	private boolean hasPopupDetailLink() {
		return rptSet != null && rptSet.popupDetailLink;
	}
	
	private boolean showMaster() {
		return session != null && session.showMasterReport;
	}	
	
	ComponentDrillPath getCurrentDrillPath() {
		return currentDrillPath;
	}
	
	String getCurrentSubEngineKey(){
		return defEngineKey;
	}	
	void setChangedPosition(int[] changedPosition) {
		this.changedPosition = changedPosition;
	}
	
	/**
	 * Tries a go-to path first when in go-to detail mode, then a link path when the sheet has a
	 * master or a detail, and falls back to a plain path for the selected component. The result
	 * becomes currentDrillPath. An empty go-to path is replaced by the link path, but an empty
	 * link path is returned as it is.
	 */
	public ComponentDrillPath getDrillPath() 	{
		ComponentDrillPath dp = null;
		
		// With no selection, the component of the previous path is reused.
		if(selectedComp == null && currentDrillPath != null) {
			selectedComp = currentDrillPath.getInstName();
		}

		if(curEngineKey != null){
			defEngineKey = curEngineKey;
		}

		if(goToDetailMode){
			dp = buildGoToPath();	
		}

		if((dp == null || dp.isEmpty()) && (master != null || detail != null)){
			dp = buildLinkPath();				
		}

		if(dp == null) {
			dp = new ComponentDrillPath(selectedComp);
			if(selectedComp != null) {
				try {
					JetRptObject to = service.ds.getObjectByInstName( this.rptSetId, this.rptId, selectedComp, curEngineKey);
					setPathDisplay(dp, to);
				}catch(Exception e) {}
			}
		}

		currentDrillPath = dp;
		return dp;
	}
	
	/**
	 * A template with no display name is labelled by its object type; the template must also be a
	 * DSTemplatible.
	 */
	void setPathDisplay(ComponentDrillPath dp, JetRptObject to) {
		if(to == null)
			return;
		String display = to.getDisplayName();
		if(display == null || display.length() == 0) {
			display = getTypeString(((DSTemplatible)to).getObjectType());
		}
		dp.setDisplay(display);
	}
	
	/**
	 * Four object type codes map to localized messages in the session's UI language; every other
	 * code yields an empty string.
	 */
	String getTypeString(int type) {
		PropertyMessageResourcesFactory msgres = PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(
				service.getDHTMLConfig().getUILanguage(this.sessionId, this.rptSetId));

		String typeS = "";
		
		switch(type) {
			case 45:
				typeS = msgres.getMessage("31011425");
				break;
			case 34:
				typeS = msgres.getMessage("31011427");
				break;
			case 16385:
			case 262179:
				typeS = msgres.getMessage("31011426");
					break;
			case 64:
				typeS = msgres.getMessage("31011428");
					break;
		}
	
		return typeS;
	}
		
	/**
	 * Walks from this sheet to the sheet that started the go-to chain through the main report set
	 * ids. That sheet becomes the first node, linked unless it is this sheet, and addGotoNodes
	 * then appends one node per go-to step.
	 */
	private ComponentDrillPath buildGoToPath(){
		if(toNewWin){
			return null;
		}

		DHTMLRptSheet curSheet = this;
		ComponentDrillPath cdp;
		DrillPath drillpath;
		DrillPathNode node;

		String curRptSetId = rptSetId;
		String curRptId = rptId;

		while(curSheet.isGoToDetailMode()){
			curRptSetId = curSheet.getRptSet().getMainRptSetId();
			curRptId = service.getCurReportId(curRptSetId);
			curSheet = session.getDHTMLRptSet(curRptSetId).getDHTMLRptSheet(curRptId);				
		}

		cdp = new ComponentDrillPath(selectedComp == null ? rptId : selectedComp);
		cdp.setType(3);
		drillpath = new DrillPath("Root");
		
		node = new DrillPathNode(curRptId, curRptId);
		if(this != curSheet){
			node.setLink("changeGotoList(\"" + URLEncoder.encode(curSheet.getRptSetId()) + "," + URLEncoder.encode(curRptId) + "\")");
		}
		
		drillpath.addNode(node);
		cdp.add(0, drillpath);
	
		addGotoNodes(curSheet, drillpath);

		return cdp;
	}

	/**
	 * Appends the unindented go-to value of each sheet, then moves to the sheet it points to and
	 * repeats until a sheet has no go-to report. Every node except the one that leads to this
	 * sheet gets a changeGotoList link.
	 */
	private void addGotoNodes(DHTMLRptSheet gotoSheet, DrillPath drillpath){
		DrillPathNode node;

		String value;
		String link;
		String rptSetId;
		String rptId;

		if(gotoSheet != null && gotoSheet.hasGotoReport()){
			value = gotoSheet.getGotoValue(false);
			rptSetId = gotoSheet.getGotoRptSetId();
			rptId = gotoSheet.getGotoRptId();
			
			link = "changeGotoList(\"" + URLEncoder.encode(rptSetId) + "," + URLEncoder.encode(rptId) + "\")";
			
			node = new DrillPathNode(value, value);
			drillpath.addNode(node);


			gotoSheet = session.getDHTMLRptSet(rptSetId).getDHTMLRptSheet(rptId);
			if(gotoSheet != this){
				node.setLink(link);
			}

			addGotoNodes(gotoSheet, drillpath);
		}
	}


	private ComponentDrillPath buildDrillPath(String compName) {		
		ComponentDrillPath dp = null;
		if(compName != null)  {
			try {
				dp = new ComponentDrillPath(compName);
				try{
					JetRptObject to = service.ds.getObjectByInstName( this.rptSetId, this.rptId, compName, curEngineKey);
					setPathDisplay(dp, to);
				}catch(Exception e ){}

				Vector dplist = (Vector)drillPaths.get(compName);			
				if(dplist != null && dplist.size() > 0) {
					dp.setType(1);
					DrillPathInfo dpinfo = null;
					for(int i=0;i<dplist.size();i++) {
						dpinfo = (DrillPathInfo)dplist.get(i);
						if(dpinfo != null) 
							fillDrillPath(dp, dpinfo);
					}
				}
			} catch(Exception ex) {
				if(JDLog.isError(2))
					JDLog.error(2, ex);
			}	
		}
		return dp;
	}
	
	/**
	 * The group panel, group name and display arrays are parallel, one entry per group level.
	 * Structural actions are handled completely by applyDrillAction; otherwise each level is
	 * created, moved into place or given a new current node carrying the comparer and encoded
	 * value for that level. Levels beyond the panel count are then removed; for example 3 levels
	 * with 2 panels drop the last one.
	 */
	private void fillDrillPath(ComponentDrillPath path, DrillPathInfo drillPathInfo) {
		String panels[] = drillPathInfo.getGroupPanelNames();
		String names[] = drillPathInfo.getGroupNames();
		String displays[] = drillPathInfo.getDisplayNames();
		
		boolean actionDone = applyDrillAction(path, drillPathInfo);
		if(actionDone)
			return;
				
		for(int i=0;i<panels.length;i++) {						
			DrillPath dp = null;
			// A missing display name falls back to the group name, written back into the array.
			if(displays[i] == null)
				displays[i] = names[i];
			dp = (DrillPath)path.getDrillPath(panels[i]);
			if(dp == null) {
				dp = new DrillPath(panels[i]);
				dp.addNode(names[i], displays[i]);
				path.add(i, dp);
			} else if(path.indexOf(dp) != i) {
				path.add(i, path.remove(path.indexOf(dp)));
			} else {	
				DrillPathNode node = dp.getCurrentNode();
				if(node == null || !names[i].equals(node.getName()))
					node = dp.addNode(names[i], displays[i]);
				node.setFullValue(getComparer(drillPathInfo, i));
				node.setValue(encodeValue(drillPathInfo, i));
			}
		}
		
		//remove extra groups
		int count = path.size();
		if(count > panels.length) {
			for(int i=count-1;i>=panels.length;i--)
				path.remove(i);
		}	
	}
	
	/**
	 * Ops 26, 51 and 63 rebuild the level structure and end the fill. Op 102 trims nodes and still
	 * lets the regular fill run; every other op returns false.
	 */
	private boolean applyDrillAction(ComponentDrillPath path, DrillPathInfo drillPathInfo) {
		boolean ret = false;
		
		switch(drillPathInfo.getActionOp()) {
			case 26:
				addGroupPath(path, drillPathInfo);
				ret = true;
				break;
			case 51:
				swapGroups(path, drillPathInfo);
				ret = true;
				break;
			case 63:
				removeGroupPath(path, drillPathInfo);
				ret = true;
				break;
			case 102:
				trimDrillPath(path, drillPathInfo);
				break;
		}
		return ret;
	}
	
	/**
	 * Finds the first two levels whose current node name differs from the info's group names,
	 * swaps those levels and then swaps their group names back, so each position keeps its panel
	 * name. Example: current A, B, C against names A, C, B swaps levels 1 and 2.
	 */
	private void swapGroups(ComponentDrillPath path, DrillPathInfo drillPathInfo) {
		String names[] = drillPathInfo.getGroupNames();
		int cols[] = {-1, -1};
		int n = 0;
		for(int i = 0; i < names.length; i ++) {
			String groupName = ((DrillPath)path.getDrillPath(i)).getCurrentNode().getName();
			if(!names[i].equals(groupName)) { 
				cols[n++] = i;
			}
			if(n > 1) {	//at most 2 groups to swap
				break;
			}
		}
		
		if(n > 0) {
			DrillPath dp1 = path.getDrillPath(cols[0]);
			DrillPath dp2 = path.getDrillPath(cols[1]);
			path.setDrillPath(cols[1], dp1);
			path.setDrillPath(cols[0], dp2);
			
			String dpath = dp1.getGroupName();			
			dp1.setGroupName(dp2.getGroupName());
			dp2.setGroupName(dpath);
		}
	}
	
	/**
	 * Inserts a new level at the first position whose name differs, or at the last name index when
	 * none differ, and then renames every level after its panel. Example: levels X, Y with names
	 * X, Z, Y insert Z at index 1.
	 */
	private void addGroupPath(ComponentDrillPath path, DrillPathInfo drillPathInfo) {
		String panels[] = drillPathInfo.getGroupPanelNames();
		String names[] = drillPathInfo.getGroupNames();
		String displays[] = drillPathInfo.getDisplayNames();

		int index = findDiffIndex(path, names);
		if(index < 0) {
			index = names.length -1;
		}
		DrillPath dp2 = new DrillPath("");
		dp2.addNode(names[index], displays[index]);
		path.add(index, dp2);
		
		for(int i = 0; i < panels.length; i++) {
			DrillPath dp = (DrillPath)path.getDrillPath(i);
			dp.setGroupName(panels[i]);
		}
	}
	
	/**
	 * Removes the first level whose name differs, or the last level when none differ, then renames
	 * the remaining levels after their panels.
	 */
	private void removeGroupPath(ComponentDrillPath path, DrillPathInfo drillPathInfo) {
		String panels[] = drillPathInfo.getGroupPanelNames();
		String names[] = drillPathInfo.getGroupNames();

		int index = findDiffIndex(path, names);
		if(index < 0) {
			index = path.size() - 1;
		}
		path.remove(index);
		
		for(int i = 0; i < panels.length; i++) {
			DrillPath dp = (DrillPath)path.getDrillPath(i);
			dp.setGroupName(panels[i]);
		}
	}
	
	/**
	 * Finds the level and the matching node, then drops nodes from the end until the level has
	 * exactly colIndex nodes, so the matched node goes too. Example: nodes a, b, c, d with the
	 * match at 1 leave only a.
	 */
	private void trimDrillPath(ComponentDrillPath path, DrillPathInfo drillPathInfo) {
		int rowIndex = findGroupIndex(path, drillPathInfo);
		if(rowIndex < 0) {
			if(JDLog.isError(2))
				JDLog.error(2, 30940028);
			return;
		}
		
		int colIndex = findNodeIndex(rowIndex, (DrillPath)path.getDrillPath(rowIndex), drillPathInfo);

		DrillPath dp = (DrillPath)path.getDrillPath(rowIndex);
		if(dp != null) {
			while(colIndex < dp.size()) {
				dp.removeNode(dp.size() - 1);
			}		
		}
	}	

	/**
	 * For op 102 with no differing level, the first key of the action value map gives the level,
	 * or changedPosition[0] when that map is empty.
	 */
	private int findGroupIndex(ComponentDrillPath path, DrillPathInfo drillPathInfo) {
		String names[] = drillPathInfo.getGroupNames();
		int groupIndex = findDiffIndex(path, names);
		if(drillPathInfo.getActionOp() == 102 && groupIndex < 0) {
			Map colpaths = (Map) drillPathInfo.getActionValue();
			if(colpaths != null && colpaths.size() > 0) {
				groupIndex = ((Integer)colpaths.keySet().iterator().next()).intValue();
			} else {
				groupIndex = changedPosition[0];	
			}
		}
		return groupIndex;
	}
	
	/**
	 * Searches from the newest node backwards for one with this level's group name and the
	 * comparer's value; two null values also match. With no match, changedPosition[1] is used.
	 */
	private int findNodeIndex(int groupIndex, DrillPath group, DrillPathInfo drillPathInfo) {
		
		int nodeIndex = -1;
		String names[] = drillPathInfo.getGroupNames();
		DbValueComparer comp = getComparer(drillPathInfo, groupIndex);
		String value = parseComparer(comp);

		for(int i = group.size() - 1; i >= 0; i--) {
			DrillPathNode node = (DrillPathNode)group.getNode(i);
			if(nodeMatches(node, names[groupIndex], value)) {
				nodeIndex = i;
				break;
			}
		}	
		if(nodeIndex < 0) {
			nodeIndex = changedPosition[1];
		}
		return nodeIndex;
	}
	
	/**
	 * Compares only as many levels as the path has, so extra names are ignored. Example: a 2-level
	 * path with names X, Y, Z whose first two match gives -1.
	 */
	private int findDiffIndex(ComponentDrillPath path, String names[]) {
		int index = -1;
		for(int i=0;i<names.length;i++) {
			if(i < path.size()) {
				DrillPath dp = (DrillPath)path.getDrillPath(i);
				DrillPathNode node = dp.getCurrentNode();
				String name = node.getName();
				if(!names[i].equals(name)) {
					return i;
				}
			}
		}
		return index;
	}	

	/**
	 * The action value map is keyed by Integer level; a comparer or a plain DbValue at that level
	 * is converted with the sheet's encoding, and anything else gives null.
	 */
	private String encodeValue(DrillPathInfo drillPathInfo, int cat) {
		String value = null;
		
		Map colpaths = (Map) drillPathInfo.getActionValue();
		if(colpaths != null && colpaths.size() > 0) {
			Object dv = colpaths.get(new Integer(cat));
			if(dv instanceof DbValueComparer) {				
				value = parseComparer((DbValueComparer)dv);
			} else if(dv instanceof DbValue){
				value = DataTools.parseValueToString((DbValue)dv, encoding);
			}		
		}
		return value;
	}
	
	private String parseComparer(DbValueComparer comp) {
		String value = null;
		if(comp != null) {
			DbValue dv = comp.value;
			value = DataTools.parseValueToString(dv, encoding);
		}
		return value;
	}
	
	/**
	 * Only a DbValueComparer is returned; a plain DbValue at that level gives null.
	 */
	private DbValueComparer getComparer(DrillPathInfo drillPathInfo, int cat) {
		DbValueComparer comp = null;
		
		Map colpaths = (Map) drillPathInfo.getActionValue();
		if(colpaths != null && colpaths.size() > 0) {
			Object dv = colpaths.get(new Integer(cat));
			if(dv instanceof DbValueComparer)
				comp = (DbValueComparer)dv;
		}		
		return comp;
	}
	
	private boolean nodeMatches(DrillPathNode node, String name, String value) {
		boolean ret = false;
		if(node != null && name.equals(node.getName())) {
			if(value == null) {
				ret = node.getValue() == null;
			} else {
				ret = value.equals(node.getValue());
			}
		}
		return ret;
	}

	//link Path
	private ComponentDrillPath buildLinkPath() {
		ComponentDrillPath drillPath = new ComponentDrillPath("", 2);
		int dltToNewWin =  toNewWin ? 1 : (head == null || head == this)? 1 : 0;
		DHTMLRptSheet sheet = dltToNewWin == 1 ? this : head;

		int level = 0;
		com.mirevo.web.vfs.Process process = (com.mirevo.web.vfs.Process)VFileSystem.getFileSystem()
																			 .getProc()
																			 .getFile(this.sessionId);

		// level also counts skipped sheets, so setActiveReport indexes follow positions in the
		// chain. Example: in chain A, B, C built for C without the master shown, A is skipped, B
		// gets setActiveReport(1) and C is added without a link.
		while(sheet != this) {
			if(sheet != head || showMaster()) {
				DrillPath dp = new DrillPath(sheet.rptId);
				NLSKit.getNLSEngine(process, sheet.rptSetId);
				String displayName = NLSKit.transText4RptLocale(10, sheet.displayName);
				DrillPathNode node = new DrillPathNode(sheet.rptId, displayName);
				// A node gets no link when this sheet or the following one was opened in a new
				// window.
				if(!toNewWin && (sheet.detail == null || ((sheet.detail != null) && !sheet.detail.toNewWin))) {
					node.setValue(sheet.displayName);
					node.setLink("setActiveReport("+level+")");
				}
				dp.addNode(node);
			
				String fieldValue = sheet.getLinkFieldValue();
				if(fieldValue != null) {
					DrillPathNode vnode = new DrillPathNode(fieldValue, fieldValue);					
					dp.addNode(0, vnode);
				}
				drillPath.add(dp);
			}
			sheet = sheet.detail;
			level++;
		}

		if(dltToNewWin == 0 || toNewWin) {
			DrillPath dp = new DrillPath(rptId);
			NLSKit.getNLSEngine(process, this.rptSetId);
			String displayName = NLSKit.transText4RptLocale(10, this.displayName);
			DrillPathNode node = new DrillPathNode(rptId, displayName);
			dp.addNode(node);	
			drillPath.add(dp);
		
			sheet = this.detail;
			level++;		
			while(sheet != null && !sheet.toNewWin) {
				if(sheet != this.head || showMaster()) {
					dp = new DrillPath(sheet.rptId);
					NLSKit.getNLSEngine(process, sheet.rptSetId);
					displayName = NLSKit.transText4RptLocale(10, sheet.displayName);
					node = new DrillPathNode(sheet.rptId, displayName);
					node.setValue(sheet.displayName);
					node.setLink("setActiveReport("+level+")");
					dp.addNode(node);				
			
					String fieldValue = sheet.getLinkFieldValue();
					if(fieldValue != null) {
						DrillPathNode vnode = new DrillPathNode(fieldValue, fieldValue);					
						dp.addNode(0, vnode);
					}
					drillPath.add(dp);
				}
				sheet = sheet.detail;
				level++;
			}
		}
		
		return drillPath;
	}

	/**
	 * The listed ops map to type 1; every other op gives -1.
	 */
	public int getDrillPathType(int actionOp) {
		int type = -1;
		switch(actionOp) {
			case 26:
			case 27:
			case 32:
			case 33:
			case 35:
			case 36:
			case 38:
			case 39:
			case 50:
			case 51:
			case 63:
			case 64:
			case 78:
			case 79:
			case 80:
			case 81:
			case 102:
				type = 1;
				break;		
		}
		return type;
	}
	
	private void setDrillBackLinks(ComponentDrillPath drillPath) {
		int count = 0;
		int i,j;
		for(i=0;i<drillPath.size();i++) {
			DrillPath dp = drillPath.getDrillPath(i);
			if(dp != null && dp.size() > 1) {
				for(j=0;j<dp.size()-1;j++) {
					DrillPathNode node = dp.getNode(j);
					node.setLink("drillBackTo("+i+", "+j+")");
					count++;
				}
			}
		}
		if(count == 0)
			drillPath.setType(-1);	
	}	

	public boolean hasMaster() {
		return (master != null);
	}
	
	public boolean hasDetail() {
		return (detail != null);
	}
	
	public DHTMLRptSheet master(){
		return master;
	}
	
	public DHTMLRptSheet detail(){
		return detail;
	}
	
	public DHTMLRptSheet head(){
		return head;
	}		
	/**
	 * A value given by setLinkFieldValue wins; otherwise a cached value is returned, or computed
	 * once from the record's link column. A conversion failure leaves null and is retried on the
	 * next call, and with no link column the cached value is returned unchanged.
	 */
	public String getLinkFieldValue() {		
		if(this.linkColumnName != null) {
			if(this.linkFieldValueSet != null) {
				linkFieldValue = this.linkFieldValueSet;
			} else if(linkFieldValue == null){
				if(linkRecord != null) {
					try {						
						DbValue val = linkRecord.getCell(linkColumnName);
						linkFieldValue = DataTools.parseValueToString(val, encoding);					
					} catch(Exception e) {}
				} 
			} 
		}
		return linkFieldValue;
	}
	
	/**
	 * Clearing both the cached and the given value makes the next read come from the new record.
	 */
	void setLinkRecord(JRecord val) {
		linkRecord = val;
		this.resetLinkValue();
		linkFieldValueSet = null;
	}	
	void resetLinkValue() {
		linkFieldValue = null;
	}	
	/**
	 * Dropping the record leaves the given value as the only source.
	 */
	public void setLinkFieldValue(String linkFieldValue) {
		linkFieldValueSet = linkFieldValue;
		linkRecord = null;
	}	
	public void setLinkColumnName(String val) {
		this.linkColumnName = val;
	}
	
	
	public boolean isLink(){
		return link;
	}
	
	public void setLink(boolean isLink){
		link = isLink;
	}
	
	/**
	 * Created lazily; getMDTarget keeps a separate Find for the same report.
	 */
	public Find getFind(){
	    if(this.find == null)
            this.find = new Find(this.getSessionId(), this.getRptSetId(), this.getRptId());

        return this.find;
	}
	public Find getMDTarget(){
	    if(this.mdTarget == null)
            this.mdTarget = new Find(this.getSessionId(), this.getRptSetId(), this.getRptId());

        return this.mdTarget;
	}
	
	public boolean getHeightLight(){
		return heightLight;
	}

	public void setHeightLight(boolean bln){
		heightLight = bln;
	}

	/**
	 * Only "sort" and "filter" are known, any other type gives null, and type must not be null.
	 */
	public Vector getDlgStatus(String type){
		if(type.equals("sort")){
			return sortState;
		}else if(type.equals("filter")){
			return filterState;
		}else{
			return null;
		}
	}

	/**
	 * Types other than "sort" and "filter" are ignored.
	 */
	public void setDlgStatus(String type, Vector vec){
		if(type.equals("sort")){
			sortState = vec;
		}else if(type.equals("filter")){
			filterState = vec;
		}else{
			return;
		}
	}
	
	/**
	 * With a null id, the templates are scanned for the first one with a section object among its
	 * ancestors, and that section's page is returned, or null when none has one. Otherwise the id
	 * is turned into its template's instance name when it is a result id, and that object is
	 * looked up for the given version; failures are logged and give null.
	 */
	public JetRptObject getPagePanel(String rptSetId, String rptId, String id, String version){	
		JetRptObject result = null;
		
		JetRptObject entry = null;
		JRObjectResult obj = null;
		boolean b = false;
		if(id == null) {
			Map table = getTmplIdMap();
			Iterator it = table.keySet().iterator();
			while(it.hasNext()) {
				Object key = it.next();
				entry = (JetRptObject)table.get(key);
				while(entry != null) {
					if( entry instanceof JetRptSectionObject) {
						b = true;
						entry = ((JetRptSectionObject)entry).getPage();
						break;						
					}
					else entry = (JetRptObject)entry.getParent();
				}
				if(b) 
					return entry;
			}
			return entry;
		}
		
		try{
			obj = getRstObj(id);
			if(obj != null) {
				id = obj.getTemplate().getInstName();
			}
			result = (JetRptObject)service.ds.getObjectByInstName(rptSetId, rptId, id, version);
		}catch(Exception e){
			if(JDLog.isError(2))
				JDLog.error(2, 2910068);
		}
		return result;
	}
	
	/**
	 * Returns the first JetRptReport found among the template ancestors, or null when there is
	 * none.
	 */
	public JetRptReport getReportPanel(){
		Map table = getTmplIdMap();
		Iterator it = table.keySet().iterator();
		JetObject entry = null;
		while(it.hasNext()) {
			entry = (JetObject)table.get(it.next());
			while(entry != null) {
				if( entry instanceof JetRptReport)
					break;
				else entry = (JetObject)entry.getParent();
			}
			if(entry != null) 
				break;
		}
		return (JetRptReport)entry;
	}

	public DHTMLWebAction getDhtmlWebAction() {
		return webAction;
	}

	public void setDhtmlWebAction(DHTMLWebAction webAction) {
		this.webAction = webAction;
	}

	public void setByteArrayContent(byte[] content){
		byteContent = content;
	}
	
	public byte[] getByteArrayContent(){
		return byteContent;
	}
	
    public boolean isAdhoc()
    {
        return rptSet.isAdhoc;
    }	
     
	public boolean isRsd() {
		return rptSet.isRsd();
	}
	
	/**
	 * True for any page mode other than the first PAGEMODE constant, compared ignoring case.
	 */
	public boolean isPageLayout() throws JRScheduleException{
		JetRptReport report = service.ds.getReport(rptSetId, rptId, getCurrentSubEngineKey());
		
		return !(EnumerationConstant.PAGEMODE[0].equalsIgnoreCase(report.getPageMode()));
	}
	
	/**
	 * Builds the browse tree of the crosstab-level component that contains the result. A tree is
	 * built when none exists for the component and page, or when sync is set, in which case the
	 * old tree is dropped. Each root group registers its group name on the root and grows its
	 * branch from its last group level.
	 */
	void initBrowseInfos(String subEngineKey, JRObjectResult rst, int pageNum) {
		JetRptObject to = (JetRptObject)rst.getTemplate();
		JetRptObject comp = RptToolkit.getCrosstabLevelComponentBySubObject(to, new String[]{"SectionObject"});
		String compName = comp.getInstName();
		
		BrowseInfoNode root = getRootNode(compName, pageNum);
		
		BrowseInfo infos[];
		try {
			infos = service.ds.getLogicRootGroup(rptSetId, rptId, subEngineKey, compName, pageNum);
			boolean sync = false;
			for(int i = 0; i < infos.length; i++) {
				BrowseInfo info = infos[i];
				// sync is overwritten on every pass, so only the last root entry decides it.
				sync = info.getValue() != null;
			}
			if(root == null || sync) {
				if(sync) {
					clearBrowseInfos(compName, pageNum);
				}
				root = new BrowseInfoNode(0, null, null);
				browseInfos.put(browseKey(compName, pageNum), root);
				for(int i = 0; i < infos.length; i++) {
					BrowseInfo info = infos[i];
					int groups[][] = info.getGroupNodeIndex();
					int index = groups[0].length - 1;
					root.setGroupBy(info.getBranchIndex(), info.getGroupName());
					buildBrowseTree(root, subEngineKey, compName, pageNum, groups, info, index);			
				}
			}
		}catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, null, e);
			}
		}
	}
	
	/**
	 * Example: component "cross1" on page 3 gives "cross1|gTreeIdx|3".
	 */
	private String browseKey(String compName, int pageNum) {
		StringBuffer sb = new StringBuffer(compName)
							  .append("|gTreeIdx|")
							  .append(pageNum);
		return sb.toString();
	}
	
	/**
	 * root only guards against null; nodes are placed under the stored root of the component and
	 * page. For each branch below the node, the branch's group name is recorded and every go-to
	 * value of that branch is added recursively with its own group index path.
	 */
	private void buildBrowseTree(BrowseInfoNode root, String subEngineKey, String compName, int pageNum, int groups[][], BrowseInfo info, int startIndex) throws JRScheduleException {
		if(root == null || info == null) {
			return;
		}
		
		BrowseInfoNode tmpRoot = getRootNode(compName, pageNum);
		BrowseInfoNode node = ensureNode(tmpRoot, rebuildGroupNodeIndex(groups, startIndex), info);		
		BrowseInfo infos[] = service.ds.getGoDownBranches(rptSetId, rptId, subEngineKey, compName, pageNum, groups);
		for(int i = 0; i < infos.length; i++) {
			int index = infos[i].getBranchIndex();
			node.setGroupBy(index, infos[i].getGroupName());
			BrowseInfo gotoVales[] = service.ds.getGoToValues(rptSetId, rptId, subEngineKey, compName, pageNum, groups, index);
			for(int j = 0; j < gotoVales.length; j++) {
				buildBrowseTree(node, subEngineKey, compName, pageNum, gotoVales[j].getGroupNodeIndex(), gotoVales[j], startIndex);
			}
		}
	}
	
	/**
	 * Row 0 holds branch indexes and row 1 node indexes; the first startIndex columns are dropped
	 * from both. Example: [[0,1,2],[5,6,7]] with startIndex 1 becomes [[1,2],[6,7]]. Index 0
	 * returns the same array.
	 */
	static int[][] rebuildGroupNodeIndex(int groups[][], int startIndex) {
		if(startIndex == 0) {
			return groups; 
		}
		int index = groups[0].length - startIndex;
		int tmpGroups[][] = new int[2][index];
		for(int i = 0; i < index; i++) {
			tmpGroups[0][i] = groups[0][i + startIndex];
			tmpGroups[1][i] = groups[1][i + startIndex];
		}
		return tmpGroups;
	}
	
	/**
	 * Creates the missing nodes along the path and always stores info on the final node.
	 */
	private BrowseInfoNode ensureNode(BrowseInfoNode root, int groups[][], BrowseInfo info) {
		BrowseInfoNode node = findNode(root, groups);
		if(node == null) {
			node = root.initNodeList(groups);
		}
		node.setValue(info);
		return node;
	}
	
	/**
	 * Fills indexes from the deepest node upwards through its parents; when the path is not found
	 * every entry stays 0.
	 */
	int[] getBrowseGroupIndexs(BrowseInfoNode root, DHTMLAssembler.BrowseActionInfo actionInfo) {
		int groups[][] = actionInfo.getGroupNodexIndex();
		int idxs[] = new int[groups[0].length];
		BrowseInfoNode node = findNode(root, groups);
		for(int i = groups[0].length - 1; i >= 0; i--) {
			if(node != null) {
				BrowseInfo info = node.getValue();
				idxs[i] = info.getGroupIndex();
				node = node.getParent();				
			}
		}
		return idxs;
	}
	
	/**
	 * Same walk as getBrowseGroupIndexs; when the path is not found every value stays null.
	 */
	DbValue[] getBrowseValues(BrowseInfoNode root, DHTMLAssembler.BrowseActionInfo actionInfo) {
		int groups[][] = actionInfo.getGroupNodexIndex();
		DbValue values[] = new DbValue[groups[0].length];
		BrowseInfoNode node = findNode(root, groups);
		for(int i = groups[0].length - 1; i >= 0; i--) {
			if(node != null) {
				BrowseInfo info = node.getValue();
				values[i] = info.getValue();
				node = node.getParent();				
			}
		}
		return values;
	}
	
	/**
	 * Each level steps to the child at (branch, index); the result is null as soon as one level is
	 * missing.
	 */
	private BrowseInfoNode findNode(BrowseInfoNode root, int groups[][]) {
		BrowseInfoNode node = root;
		for(int i = 0; i < groups[0].length; i++) {
			node = node.getChild(groups[0][i], groups[1][i]);
			if(node == null) {
				break;
			}
		}
		return node;
	}
	
	BrowseInfoNode getRootNode(String compName, int pageNum) {
		return (BrowseInfoNode) browseInfos.get(browseKey(compName, pageNum));
	}
	
	/**
	 * One entry per branch of the root: the child at index 0 of that branch. Null when no tree
	 * exists.
	 */
	BrowseInfoNode[] getRoots(String compName, int pageNum) {
		BrowseInfoNode root = getRootNode(compName, pageNum);
		BrowseInfoNode tmpRoot[]=null;
		if(root != null) {
			tmpRoot = new BrowseInfoNode[root.size()];
			Integer keys[] = root.getBranchKeys();
			for(int i = 0; i < keys.length; i++) {
				tmpRoot[i] = root.getChild(keys[i], 0);
			}
		}
		return tmpRoot;
	}
	
	/**
	 * Removing through the iterator lets entries be dropped while the map is being walked.
	 */
	void clearBrowseInfos() {
		Iterator itr = browseInfos.entrySet().iterator();
		while(itr.hasNext()) {
			Map.Entry entry = (Map.Entry) itr.next();
			BrowseInfoNode root = (BrowseInfoNode) entry.getValue();
			root.clear();
			itr.remove();
		}
	}
	
	void clearBrowseInfos(String compName, int pageNum) {
		BrowseInfoNode root = (BrowseInfoNode) browseInfos.remove(browseKey(compName, pageNum));
		if(root != null) {
			root.clear();
		}
	}

	
	public boolean isUsedToolbar(String toolBarId) {	
		return usedToolbars.get(toolBarId) != null;
	}
	
	public void setUsedToolbar(String name, boolean b) {
		if (b) {
			usedToolbars.put(name, "true");
		}else {
			usedToolbars.remove(name);
		}
	}	
	
	/**
	 * First and previous are possible only past page 1.
	 */
	public boolean canDoFirstPage() {
		if (pageNum > 1) {
			return true;
		}
		return false;
	}
	
	public boolean canDoPreviousPage() {
		if(pageNum > 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Next and last are possible when the current page is below the total or the total is unknown.
	 * Example: page 5 of 5 gives false, page 5 with total -1 gives true.
	 */
	public boolean canDoNextPage() {
		if(pageNum > 0 && (pageNum < totalPages || totalPages == -1)) {
			return true;
		}
		return false;
	}

	public boolean canDoLastPage() {
		if(pageNum > 0 && (pageNum < totalPages || totalPages == -1)) {
			return true;
		}
		return false;
	}

	
	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
	

	public boolean isOldReport() {
		return oldReport;
	}


	public void setOldReport(boolean oldReport) {
		this.oldReport = oldReport;
	}
	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public boolean isLogicPage() {
		return logicPage;
	}


	public void setLogicPage(boolean logicPage) {
		this.logicPage = logicPage;
	}

	private Map adhocParams = new Hashtable();
	/**
	 * One cached engine action: its op code and its parameter table.
	 */
	static class Action implements IActionParameter {
		private int op;
		private Hashtable params;
		private String engineKey;
		Action(int op, Hashtable params){
			this.op = op;
			this.params = params;
		}
		public int getOp() {
			return op;
		}
		public Hashtable getParams() {
			return params;
		}
		
	}
	
	/**
	 * Collects cached actions into a single parameter table. The engine key is taken from the
	 * first action that supplies one.
	 */
	class CombindedAction implements IActionParameter {
		private Stack actions;
		
		private String engineKeyword;
		
		public void setEngineKey(String engineKey) throws Exception {
			if (engineKey == null || this.engineKeyword != null) {
				return;
			}
			this.engineKeyword = engineKey;
		}
		
		public int getOp() {
			return 0;
		}

		/**
		 * Hands over the collected actions and resets them and the engine key, so each batch is
		 * read once. have_cache_actions is false again until the next push.
		 */
		public Hashtable getParams() {
			Hashtable table = new Hashtable();
			table.put("rpt_set_id", DHTMLRptSheet.this.getRptSetId());
			table.put("rpt_name", DHTMLRptSheet.this.getRptId());
		
			if (engineKeyword != null) {
				table.put("engine_keyword", engineKeyword);
			}
			
			table.put("sub_action_params", actions);
			actions = null;
			engineKeyword = null;
			
			return table;
		}

		public void push(Action action) {
			if (actions == null) {
				actions = new Stack();
			}
			actions.push(action);
		}
		
		public int size() {
			return actions == null ? 0 : actions.size();
		}
	}
	
	private CombindedAction cacheActions;
	
	/**
	 * params must not be null; the same collector is reused and returned for every call.
	 */
	public CombindedAction putCacheAction(int op, Hashtable params) throws Exception {
		Action a = new Action(op, params);
		
		if (cacheActions == null) {
			cacheActions = new CombindedAction();
		}
		
		cacheActions.setEngineKey((String) params.get("engine_keyword"));
		cacheActions.push(a);
		
		return cacheActions;
	}
	
	public boolean have_cache_actions() {
		return cacheActions != null && cacheActions.size() > 0;
	}
	
	/**
	 * Must only be called while have_cache_actions is true.
	 */
	public Hashtable getCacheActionParameter() {
		return cacheActions.getParams();
	}
	
	Map getAdhocParams() {
		return adhocParams;
	}

	/**
	 * The current map is emptied before it is replaced, so passing the current map again leaves it
	 * empty.
	 */
	void setAdhocParams(Map adhocParams) {
		clearAdhocParams();
		this.adhocParams = adhocParams;
	}
	
	void clearAdhocParams() {
		adhocParams.clear();
	}
	
	public int getEngineRes() {
		return engineRes;
	}

	DHTMLRptSet getRptSet() {
		return rptSet;
	}

	DHTMLSession getDHTMLSession() {
		return session;
	}
	public String getGridImagePath() {
		return gridImagePath;
	}

	public void setGridImagePath(String gridImagePath) {
		this.gridImagePath = gridImagePath;
	}

	public UserAgent getUserAgent(){
		return this.rptSet.getUserAgent();
	}
	
	public Hashtable getUsedToolbars() {
		return usedToolbars;
	}

	public void setUsedToolbars(Hashtable usedToolbars) {
		this.usedToolbars = usedToolbars;
	}
	
	public boolean isFinishPipeline() {
		return finishPipeline;
	}

	public void setFinishPipeline(boolean finishPipeline) {
		this.finishPipeline = finishPipeline;
	}
	
	public boolean isGoToDetailMode(){
		return this.goToDetailMode;
	}

	public void setGoToDetailMode(boolean isGotoMode){
		this.goToDetailMode = isGotoMode;
	}		

	public int getPipelineThreatId() {
		return pipelineThreadId;
	}

	public void setPipelineThreatId(int pipelineThreadId) {
		this.pipelineThreadId = pipelineThreadId;
	}

	public String getGotoRptSetId(){
		return this.gotoRptSetId;
	}

	public void setGotoRptSetId(String rptSetId){
		this.gotoRptSetId = rptSetId;
	}

	public String getGotoRptId(){
		return this.gotoRptId;
	}

	public void setGotoRptId(String rptId){
		this.gotoRptId = rptId;
	}
	
	public boolean hasGotoReport() {
		return hasGotoReport;
	}
	
	public void setHasGotoReport(boolean hasGotoReport) {
		this.hasGotoReport = hasGotoReport;
	}
	
	/**
	 * Same value with the configured indent in front.
	 */
	public String getGotoValue(){
		return getGotoValue(true);
	}

	/**
	 * Each indent level adds three &nbsp;; gotoIndent 2 adds six. A null value shows as "NULL".
	 * With NLS, a failed report lookup keeps the plain text. gotoValue must be set.
	 */
	public String getGotoValue(boolean containIndentFlag){
		String indentStr = "";
	
		if(containIndentFlag){
			for(int i = 0; i < gotoIndent; i ++)
				indentStr += "&nbsp;&nbsp;&nbsp;";
		}
		DbValue curGotoValue = gotoValue.value;
		String retValue = curGotoValue.isNull() ? "NULL" : DataTools.parseValueToString(curGotoValue, encoding);
		
		if(enableNLS ){
			try{
				JetRptReport report = service.ds.getReport(this.getRptSetId(), this.getRptId(), this.gotoValue.subRptKey);
				JetRptObject jetRptObj = (JetRptObject)report.nameToObject(this.gotoValue.compName);
				retValue = DHTMLAssembler.getGoToNLSValue(curGotoValue, this, this.gotoValue.subRptKey, jetRptObj);
			}catch (JRScheduleException e) {
				
			}	
		}
		
		return indentStr + retValue;
	}
	
	public void setGotoValue(GoToValue value){
		this.gotoValue = value;
	}
	
	public void setGotoIndent(int indent){
		this.gotoIndent = indent;		
	}
	
	public int getGotoIndent(){
		return this.gotoIndent;
	}
	
	public boolean isOnDemandMode() {
		return onDemand;
	}

	public void setOnDemandMode(boolean onDemand) {
		this.onDemand = onDemand;
	}
	
	/**
	 * Fetches the current page; a stopped engine is logged and yields null.
	 */
	public DSPage getDsPage(Communicator jc) throws JDException{
  		DSPage content = null;
  		try{
  			content = getDSPage(jc, pageNum);
  		}catch(JRStopEngineException e){
  			if(JDLog.isError(3))
  				JDLog.error(3, e);
  		}
		return content;
	}
	
	public int getAutoRefreshReportIntervalTime() {
		return this.autoRefreshInterval;
	}
	
	
	public void setAutoRefreshReportIntervalTime(int val) {		
		this.autoRefreshInterval = val;
	}
	/**
	 * Sets the auto-refresh interval to 15.
	 */
	private void initDefaults() {
		setAutoRefreshReportIntervalTime(15);
	}
	
	private ConfirmDialog confirmDialog = null;
	
	public void registerConfirmDialog(ConfirmDialog dialog) {
		confirmDialog = dialog;
	}
	
	/**
	 * Returns the registered dialog without clearing it.
	 */
	public ConfirmDialog ungisterConfirmDialog() {
		return confirmDialog;
	}
	
	private boolean onCacheAction;

	public boolean isOnCacheAction() {
		return onCacheAction;
	}

	public void setOnCacheAction(boolean onCacheAction) {
		this.onCacheAction = onCacheAction;
	}
	

	/**
	 * Value chosen for a go-to step, with the subreport key and the component name used for its
	 * NLS lookup.
	 */
	static class GoToValue{
		DbValue value;
		String subRptKey;
		String compName;
		public GoToValue(DbValue value, String subRptKey, String compName){
			this.value = value;
			this.subRptKey = subRptKey;
			this.compName = compName;			
		}
	}
	
	/**
	 * Sheet directory created in the constructor and deleted in destroy.
	 */
	private HostDir hostDir;
	public String getVFilePath() {
		return hostDir.getPath();
	}

	private SheetInfoImpl sheetInfo;

	/**
	 * For each data container of the report, collects its browse-action filter expression and sort
	 * container. Containers that raise an invalid-parameter error are logged and skipped. The maps
	 * are attached as "comp.filters" and "comp.sorts", then the sheet info is updated and given
	 * zoom, style and page numbers. Finally the sheet becomes the report's current sheet and the
	 * path node gets its id and name.
	 */
	public void updateSheetInfo() {

		ReportInfoImpl repoInfo = (ReportInfoImpl)(rptSet.getReportInfo());
		CatalogWrapper cw = (CatalogWrapper)repoInfo.getAttachedObject("catWrap");
		ReportsWrapper rw = (ReportsWrapper)repoInfo.getAttachedObject("rptWrap");
		
		Map attaches = new HashMap();
		
		Map filters = null;
		Map sortings = null;
				
		Collection all = DataKit.getAllDataContainerNames(rw.rptinfo1, rptId);
	
		if(all.size() > 0) { /* create the maps only when there is any data container */
			filters = new HashMap();
			sortings = new HashMap();				
		}
			
		for(Iterator itr = all.iterator(); itr.hasNext(); ) {
			String nm = (String)itr.next();
			try {
				IExpression expr = service.ds.getIExpressionForBrowseAction(rptSetId, rptId, null, nm);
				if(expr != null) {
					filters.put(nm, expr);
				}
			} catch(JRSInvalidParameterException e) {
				Logger.logW(new WRException(327682, e, new String[0]));
			}	
			try {
				JetRptSortContainer sc = service.ds.getSortContainerForBrowseAction(rptSetId, rptId, null, nm);
				if(sc != null) {
					sortings.put(nm, sc);
				}
			} catch(JRSInvalidParameterException e) {
				Logger.logW(new WRException(327682, e, new String[0]));
			}
		}
				
		if(filters != null) {
			attaches.put("comp.filters", filters);
		}
		if(sortings != null) {
			attaches.put("comp.sorts", sortings);
		}
		
		// Passes the catalog and report info wrappers attached to the report info under "catWrap"
		// and "rptWrap".
		ResourceKit.updateSheetInfo(cw.catalog, rw.rptinfo1,
									repoInfo.getReportName(), sheetInfo,								
									repoInfo.getOwner(), attaches);

		sheetInfo.setZoom(zoom);
		sheetInfo.setStyle(style);
		// totalPages may be -1 while the total is not yet known.
		sheetInfo.setPageTotal(totalPages);
		sheetInfo.setPageNumber(pageNum);				
		repoInfo.setCurrentSheetName(sheetInfo.getSheetName());	

		KVMapDef node = rptSet.getPathNode();
		node.put("reportid", this.rptId);
		node.put("reportName", sheetInfo.getDisplayName());
     }
		
}

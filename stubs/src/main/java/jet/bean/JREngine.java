// Stand-in for a class of the missing report engine, written from its callers.
// It runs a report set for viewing: the set given, or the one read from its file (the report-set
// XML layout), bound to the catalog given; its report-set engine gives the reports, and the rows of
// their data sets come from the catalog's queries (jet.dataengine.DataSetRows) with the parameter
// values of the run. A failed run keeps its error as the thread error; an engine given a key
// refuses to run, and a report set that did not run exports nothing.
package jet.bean;

import com.mirevo.web.modules.component.service.action.PrintAction;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import jet.dataengine.api.query.DatabaseMetadataInfo;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datasource.JRExternalQueryRunner;
import jet.datastream.Communicator;
import jet.dataengine.DataSetRows;
import jet.ireport.IDataContainer;
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptengine.JReportEngine;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptservice.agent.RuntimeInfoAgent;
import jet.rptservice.api.IRuntimeQueryInfoProvider;
import jet.rptservice.api.ISecurityProvider;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.design.BreakPoint;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.JROAttributes;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;

public class JREngine {

	private Object reportName;

	private JetRptReportSet reportSet;

	private JetUUniverse universe;

	private Object catalogKey;

	private Object dataService;

	private final Map paramValues = new java.util.HashMap();

	private Locale locale = Locale.getDefault();

	private JRptSetEngine rptSetEngine;

	private Exception threadError;

	private String key;

	public JREngine() {
	}

	public JREngine(EngineProperties engineProperties) {
	}

	public JREngine(Object object, Object object2, String string) {
		key = string;
	}

	public boolean IsAgentInfoEquals(String string, RuntimeInfo runtimeInfo, boolean b) {
		return false;
	}

	public void addEngineListener(EngineErrorListener engineErrorListener) {
	}

	public void addScheduleListeners(ScheduleListener scheduleListener) {
	}

	public void clearEngine() {
	}

	public void exit() {
		rptSetEngine = null;
	}

	public boolean exportToHtml(Object object, HtmlParameter htmlParameter) {
		ExportInfo info = (ExportInfo) object;
		// a report to several files has one file per page, named <name>_<page>.html
		if (htmlParameter.multiFiles && info.fileName != null)
			info.fileName = info.fileName.replaceFirst("\\.html$", "_1.html");
		// The HTML written here is a bare table of DB-field values for each data container, not
		// the laid-out report pages that the engine's exportToHtml renders; no other HtmlParameter
		// setting is read.
		return export(info, true, ',', false);
	}

	public boolean exportToPDF(Object object, PDFParameter pDFParameter) {
		// PDF, PostScript, RTF, XML and Excel export return false and write nothing in this stub,
		// unlike the engine, which writes the exported file.
		return false;
	}

	public boolean exportToPS(Object object, PSParameter pSParameter) {
		return false;
	}

	public boolean exportToRtf(Object object, RtfParameter rtfParameter) {
		return false;
	}

	public boolean exportToText(Object object, TextParameter textParameter) {
		// Text export likewise writes only the data rows of each container and reads only the
		// delimiter and quote settings of the TextParameter.
		return export((ExportInfo) object, false, textParameter.delimiter, textParameter.quote);
	}

	public boolean exportToXML(Object object, XmlParameter xmlParameter) throws ClassNotFoundException {
		return false;
	}

	public boolean exportToXls(Object object, ExcelParameter excelParameter) {
		return false;
	}

	// The report's data in plain output (an HTML page or delimited text): for each data container
	// showing DB fields, a header of the fields' display names and the rows of its data set.
	private boolean export(ExportInfo info, boolean html, char delimiter, boolean quote) {
		if (rptSetEngine == null)
			return false;
		try {
			OutputStream out = info.stream != null ? info.stream : new FileOutputStream(info.fileName);
			Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
			JReportEngine engine = rptSetEngine.getReportEngine(info.reportName);
			if (html)
				w.write("<html><body>\n");
			for (String name : engine.getReportViewCenter().getAllDataContainerNames()) {
				JetRptObject dc = (JetRptObject) engine.getReport().nameToObject(name);
				Vector fields = new Vector();
				ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(dc, JetRptDBField.class, fields);
				if (fields.isEmpty())
					continue;
				DataSetRows rows = rptSetEngine.rows((IDataContainer) dc);
				int[] cols = new int[fields.size()];
				String[] head = new String[cols.length];
				for (int i = 0; i < cols.length; i++) {
					JetRptDBField f = (JetRptDBField) fields.get(i);
					cols[i] = rows.column((String) f.getColumnName());
					Object dname = f.getPropertyByName("DisplayName") == null ? null : f.getPropertyByName("DisplayName").getObject();
					head[i] = dname != null ? dname.toString() : (String) f.getColumnName();
				}
				w.write(html ? "<table id=\"" + name + "\">\n" : "");
				line(w, head, html, "th", delimiter, quote);
				for (Object[] row : rows.getRows()) {
					String[] cells = new String[cols.length];
					for (int i = 0; i < cols.length; i++)
						cells[i] = cols[i] < 0 || row[cols[i]] == null ? "" : row[cols[i]].toString();
					line(w, cells, html, "td", delimiter, quote);
				}
				w.write(html ? "</table>\n" : "\n");
			}
			if (html)
				w.write("</body></html>\n");
			w.flush();
			if (info.stream == null)
				out.close();
			return true;
		} catch (Exception e) {
			threadError = e;
			return false;
		}
	}

	private static void line(Writer w, String[] cells, boolean html, String tag, char delimiter, boolean quote) throws java.io.IOException {
		StringBuilder b = new StringBuilder(html ? "<tr>" : "");
		for (int i = 0; i < cells.length; i++) {
			if (html)
				b.append('<').append(tag).append('>').append(cells[i].replace("&", "&amp;").replace("<", "&lt;")).append("</").append(tag).append('>');
			else
				b.append(i == 0 ? "" : String.valueOf(delimiter)).append(quote ? '"' + cells[i].replace("\"", "\"\"") + '"' : cells[i]);
		}
		w.write(b.append(html ? "</tr>\n" : "\n").toString());
	}

	public String[] getAvailableDrillMappingName(String string, JetRptObject jetRptObject) {
		return null;
	}

	public BreakPoint getBreakPoint() {
		return null;
	}

	public Communicator getCommunicator() {
		return null;
	}

	// The pages of a report of the set that ran.
	public Communicator getCommunicator(String string) {
		return rptSetEngine == null ? null : new Communicator(rptSetEngine.getReportEngine(string));
	}

	public RuntimeInfoAgent getCurRuntimeInfoAgent(String string) {
		return null;
	}

	public CurrentReport getCurrentReport() {
		return null;
	}

	public int getEngineErrorCode() {
		// Both error-code getters give 0 in this stub even after a failed run, unlike the engine;
		// a failure here shows only through getThreadError.
		return 0;
	}

	public int getEngineErrorCode(String string) {
		return 0;
	}

	public EngineProperties getEngineProperties() {
		return null;
	}

	public EngineErrorListener getErrorListener() {
		return null;
	}

	public JCommunicator getJCommunicator() {
		return null;
	}

	public Object getReason() {
		return null;
	}

	public Vector getReportParams() {
		return rptSetEngine == null ? null : new Vector(rptSetEngine.getParamsBuffer().values());
	}

	public JetRptReportSet getReportSet() {
		return rptSetEngine == null ? reportSet : rptSetEngine.getReportSet();
	}

	public JRptSetEngine getRptSetEngine() {
		return rptSetEngine;
	}

	public String getStatus() {
		return null;
	}

	public Exception getThreadError() {
		return threadError;
	}

	public Throwable getThrowable() {
		return null;
	}

	/**
	 * Printing does nothing in this stub, unlike the engine, which prints the report.
	 */
	public void printReport(ExportInfo exportInfo, Object object, boolean b, String string, boolean b2, PrintAction printAction, int i, String string2, Vector vector, String string3) {
	}

	public boolean restore(String string, RuntimeInfoAgent runtimeInfoAgent) {
		// restore answers true in this stub without restoring any run.
		return true;
	}

	public void runPLSReportResult(RSDBurstingProvidor rSDBurstingProvidor) {
	}

	public void runReport(Object object) {
		if (key != null) {
			threadError = new IllegalStateException("The engine key is refused.");
			return;
		}
		try {
			if (rptSetEngine == null) {
				JetRptReportSet set = reportSet != null ? reportSet
						: jet.rptservice.util.ReportTools.loadReportSet((String) reportName, null, true, universe, null);
				set.setBoundUniverse(universe);
				rptSetEngine = new JRptSetEngine(this, set, universe, catalogKey, dataService, paramValues, locale);
			}
			threadError = null;
		} catch (Exception e) {
			threadError = e;
		}
	}

	public void runReport(String string, JROAttributes jROAttributes) {
	}

	// The result of the run (a report set document): the current report's data as an HTML page,
	// gzipped when compressed; a report set that did not run leaves the file empty.
	public void saveRunnableResult(String string, boolean b) {
		ExportInfo info = new ExportInfo();
		info.setReportName(getReportSet().getCurReportId());
		try (OutputStream out = new FileOutputStream(string)) {
			info.stream = b ? new java.util.zip.GZIPOutputStream(out) : out;
			if (export(info, true, ',', false))
				info.stream.close();
		} catch (java.io.IOException e) {
			threadError = e;
		}
	}

	public void setAllowFFP(Object object) {
	}

	public void setCatName(String string) {
	}

	public void setCatalogBean(Object object) {
	}

	public void setClientName(Object object) {
	}

	public void setConnection(Connection connection) {
	}

	public void setConnection(String string, Connection connection) {
	}

	public void setConnection(String string, String string2, String string3, String string4) {
	}

	public void setConnection(String string, String string2, String string3, String string4, boolean b) {
	}

	public void setConnectionInfoProvider(ConnectionInfoProvider connectionInfoProvider) {
	}

	public void setConvertEncoding(Object object, Object object2) {
	}

	public void setDHTML(boolean b) {
	}

	public void setDataService(Object object, JetUUniverse jetUUniverse, Object object2) {
		catalogKey = object;
		universe = jetUUniverse;
		dataService = object2;
	}

	public void setDhtmlInteract(boolean b) {
	}

	public void setEncoding(Object object) {
	}

	public void setEngineStableSecurityData(Object object) {
	}

	public void setEngineType(int i) {
	}

	public void setExternalEnv(Object object) {
	}

	public void setExternalQueryRunner(String string, JRExternalQueryRunner jRExternalQueryRunner) {
	}

	public void setIRuntimeQueryInfoProvider(IRuntimeQueryInfoProvider iRuntimeQueryInfoProvider) {
	}

	public void setIsDHtmlPipe(boolean b) {
	}

	public void setIsLinkReport(Object object, boolean b) {
	}

	public void setKey(String string) {
		key = string;
	}

	public void setLimitedRecNum(Object object) {
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setLogFile(String string) {
	}

	public void setLogLevel(int i) {
	}

	public void setNLSApplyParamInfo(NLSApplyParam nLSApplyParam) {
	}

	public void setNamedWherePortion(String string) {
	}

	public void setOnDemandReport(boolean b) {
	}

	public void setParamDescs(Vector vector) {
	}

	public void setParamFile(String string) {
	}

	public void setParamValueDescs(Map map) {
		paramValues.putAll(map);
	}

	public void setParamValues(String string) {
	}

	public void setPriority(Object object) {
	}

	public void setReportHome(String string) {
	}

	public void setReportName(Object object) {
		reportName = object;
	}

	public void setReportSet(Object object) {
		reportSet = (JetRptReportSet) object;
	}

	public void setReportSetAttributes(JROAttributes jROAttributes) {
	}

	public void setReportSetProvider(ReportSetProvider reportSetProvider) {
	}

	public void setRuntimeDatabaseMetadataInfo(String string, String string2, DatabaseMetadataInfo databaseMetadataInfo) {
	}

	public void setRuntimeInfo(RuntimeInfo runtimeInfo) {
	}

	public void setRuntimeInfo(String string, RuntimeInfo runtimeInfo) {
	}

	public void setSecurityContext(Object object) {
	}

	public void setSecurityProvider(ISecurityProvider iSecurityProvider) {
	}

	public void setServerInfo(Object object) {
	}

	public void setSingleThread(Object object) {
	}

	public void setSortMemorySize(Object object) {
	}

	public void setStyleGroup(String string) {
	}

	public void setTempPath(String string) {
	}

	public void setTemplatePath(String string) {
	}

	public void setTimeZone(Object object) {
	}

	public void setUID(String string) {
	}

	public void setUnvAndRptSet(JetUUniverse jetUUniverse, JetRptReportSet jetRptReportSet) {
	}

	public void setUnvAttributes(JROAttributes jROAttributes) {
	}

	public void setUserName(Object object) {
	}

	public void setUserResultSet(ResultSet resultSet) {
	}

	public void setUserResultSet(String string, ResultSet resultSet, MappingNameBindInfo[] mappingNameBindInfos) {
	}

	public void setWherePortion(String string) {
	}
}

package com.mirevo.web.modules.pagereport;

import static com.mirevo.web.client.WebReportJobsTest.assertErr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.client.WebOSServletTest;
import com.mirevo.web.client.WebReportJobsTest;
import com.mirevo.web.util.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The page report viewer's jobs over HTTP: a report that the web report studio saved into the
 * store (a table of the sample orders) is opened for viewing, and the pagereport actions answer
 * from it.
 */
public class PageReportJobsTest {
    static String pid;

    static final String REPORT = "/MyReports/Orders.cls";

    static final String CATALOG = "/Samples/Sample.cat.xml";

    @BeforeClass
    public static void start() throws Exception {
        WebReportJobsTest.start();
        saveReport();
        pid = WebOSServletTest.login();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebOSServletTest.stop();
    }

    /** The studio's wizard report (customers and amounts of the orders), saved as /MyReports/Orders.cls. */
    public static void saveReport() throws IOException {
        String rptset = WebReportJobsTest.run("");
        assertErr(0, WebReportJobsTest.act("SaveReportAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_saveas\":{\"folder\":\"/MyReports\","
                + "\"name\":\"Orders.cls\",\"catalog\":\"" + CATALOG + "\",\"status\":1,\"wover\":true,\"attached\":{\"link\":true}}}"));
    }

    /** Opens the report for viewing in the process; the report set id from the redirect to its page. */
    static String open(String process) throws IOException {
        HttpURLConnection c = WebOSServletTest.open("dhtmlrun?j$vm_pid=" + URLEncoder.encode(process, "UTF-8") + "&jrs.report=" + REPORT
                + "&jrs.catalog=" + CATALOG);
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String page = c.getHeaderField("Location");
        assertTrue(page, page.contains("dhtml?j$vm_pid=") && page.endsWith("&rptname=report"));
        return page.replaceAll(".*rptsetid=([^&]*).*", "$1");
    }

    static JSONObject act(String action, String params) throws IOException {
        return WebOSServletTest.act(pid, "pagereport", action, params);
    }

    @Test
    public void openedReportAnswersItsInfo() throws Exception {
        String rptset = open(pid);
        JSONObject info = act("GetReportInfoAction", "{\"jrd_rptsetid\":\"" + rptset + "\"}").getJSONObject("obj");
        assertEquals(REPORT, info.getJSONObject("rptdef").getString("name"));
        assertEquals(CATALOG, info.getJSONObject("catdef").getString("name"));
        assertEquals(rptset, info.getString("rptsetid"));
        JSONObject sheet = info.getJSONArray("sheets").getJSONObject(0);
        assertEquals("report", sheet.getString("sheet"));
        assertEquals("[Chart1, Table1]", new java.util.TreeSet(sheet.getJSONObject("dcinfos").keySet()).toString());
    }

    @Test
    public void aCatalogNotInTheStoreIsNotOpened() throws Exception {
        HttpURLConnection c = WebOSServletTest.open("dhtmlrun?j$vm_pid=" + URLEncoder.encode(pid, "UTF-8") + "&jrs.report=" + REPORT
                + "&jrs.catalog=/Samples/None.cat.xml");
        assertErr(262152, new JSONObject(WebOSServletTest.read(c)));
    }

    /** The exported file, downloaded from the process. */
    static String export(String rptset, String format, String attrs) throws IOException {
        JSONObject done = act("ExportAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_reportid\":\"report\",\"jrd_objdef\":{\"format\":\""
                + format + "\",\"fileName\":\"orders\",\"attrs\":" + attrs + "}}");
        assertErr(0, done);
        return WebOSServletTest.read(WebOSServletTest.open("vfs" + done.getJSONObject("obj").getString("file")));
    }

    @Test
    public void exportsHoldTheReportsRows() throws Exception {
        String rptset = open(pid);
        assertEquals("Customer,Amount\nAlpine Outfitters,120.00\nAlpine Outfitters,75.50\nBaltic Traders,310.25\nCoastal Supplies,42.00\n"
                + "Baltic Traders,18.90\n\n", export(rptset, "text", "{\"quote_mark\":{\"name\":\"quote_mark\",\"type\":1,\"value\":false}}"));
        String html = export(rptset, "html", "{}");
        assertTrue(html, html.contains("<table id=\"Table1\">\n<tr><th>Customer</th><th>Amount</th></tr>\n"
                + "<tr><td>Alpine Outfitters</td><td>120.00</td></tr>\n"));
        assertTrue(html, html.contains("<tr><td>Baltic Traders</td><td>18.90</td></tr>\n</table>"));
    }

    @Test
    public void switchingAndClosingReportSets() throws Exception {
        String rptset = open(pid);
        JSONObject switched = act("SwitchRptsetAction", "{\"jrd_objdef\":{\"rptsetid\":\"" + rptset + "\",\"reportid\":\"report\"}}");
        assertEquals(rptset, switched.getJSONObject("obj").getString("rptsetid"));
        assertEquals("report", switched.getJSONObject("obj").getString("reportid"));
        assertErr(0, act("CloseReportAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_rptsheet\":\"report\"}"));
        assertErr(0, act("CloseRptsetsAction", "{\"jrd_objdef\":{\"rptsetids\":[\"" + rptset + "\"]}}"));
        // the set is gone: the action finds no set to answer from
        assertErr(16711681, act("GetReportInfoAction", "{\"jrd_rptsetid\":\"" + rptset + "\"}"));
    }

    /** Printing is an ad hoc op: refused while web ad hoc reporting is not licensed. */
    @Test
    public void printIsRefused() throws Exception {
        String rptset = open(pid);
        JSONObject refused = act("PrintAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_reportid\":\"report\",\"jrd_objdef\":{\"format\":\"pdf\",\"range\":\"ALL\"}}");
        assertErr(16711681, refused);
    }

    /** Closing a report needs its report set: the service action's own check answers. */
    @Test
    public void closeReportWithoutReportSetIsRefusedByTheAction() throws Exception {
        assertEquals("80080003", act("CloseReportAction", "{}").getString("err"));
    }
}

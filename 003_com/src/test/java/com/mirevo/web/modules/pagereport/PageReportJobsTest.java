/*
 * Opens the report that the studio saved and checks what the pagereport actions and pages return
 * for it over HTTP. start reuses the studio tests' setup and saveReport to put
 * /MyReports/Orders.cls in the store, then logs in its own process. Each test opens a fresh report
 * set through dhtmlrun, taking the set id from the redirect, or loads the viewreport.jsp tag page,
 * and then calls actions with that id. Exports are read back by downloading the vfs path named in
 * the action's answer. Filter controls, parameters, profiles and logout are checked through the
 * same actions or through the in-process DHTMLService.
 */
package com.mirevo.web.modules.pagereport;

import static com.mirevo.web.client.WebReportJobsTest.assertErr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.client.WebOSServletTest;
import com.mirevo.web.client.WebReportJobsTest;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;

import jet.server.api.http.HttpUtil;
import jet.web.dhtml.DHTMLService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The page report viewer's jobs over HTTP: a report that the web report studio saved into the
 * store (a table of the sample orders) is opened for viewing, and the pagereport actions answer
 * from it.
 */
public class PageReportJobsTest {
    /**
     * This process's id, separate from WebReportJobsTest.pid, which is only used to build and save
     * the report.
     */
    static String pid;

    /**
     * The store path that WebReportJobsTest.save gives for folder "/MyReports" and name
     * "Orders.cls".
     */
    static final String REPORT = "/MyReports/Orders.cls";

    static final String CATALOG = "/Samples/Sample.cat.xml";

    @BeforeClass
    public static void start() throws Exception {
        // This starts the server, copies the home, loads the tables and logs in the studio's own
        // process.
        WebReportJobsTest.start();
        // The report must be in the store before any test opens it; it is saved under the studio's
        // process, not this one.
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
        assertErr(0, WebReportJobsTest.save(rptset, "/MyReports", "Orders.cls"));
    }

    /** Opens the report for viewing in the process; the report set id from the redirect to its page. */
    static String open(String process) throws IOException {
        return open(process, CATALOG);
    }

    /** Opens the report on a catalog (and the request's further arguments). */
    static String open(String process, String catalogAndArgs) throws IOException {
        // catalogAndArgs is not URL-encoded, so callers can add further query arguments after the
        // catalog, for example "&reportset_profile=blue".
        HttpURLConnection c = WebOSServletTest.open("dhtmlrun?j$vm_pid=" + URLEncoder.encode(process, "UTF-8") + "&jrs.report=" + REPORT
                + "&jrs.catalog=" + catalogAndArgs);
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String page = c.getHeaderField("Location");
        assertTrue(page, page.contains("dhtml?j$vm_pid=") && page.endsWith("&rptname=report"));
        // Takes the value of rptsetid up to the next '&'. If the Location held no rptsetid, the
        // regex would not match and the whole string would be returned.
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

    /** The parameters' names, values and current values, as the action answers them. */
    static String params(JSONObject answer) {
        StringBuilder b = new StringBuilder();
        com.mirevo.web.util.json.JSONArray data = answer.getJSONObject("obj").getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject p = data.getJSONObject(i);
            // The output per parameter is its name, then aoValues, then soValues. optJSONArray
            // lets soValues be missing, and a missing value is appended as "null".
            b.append(p.getString("name")).append(p.getJSONArray("aoValues")).append(p.optJSONArray("soValues")).append(' ');
        }
        // Quotes are stripped, so an entry reads as pCountry[AT,DE,US][DE].
        return b.toString().replace("\"", "");
    }

    /**
     * The saved report viewed on the catalog whose customer orders take a country and one of its
     * customers (a cascade): the parameters answer their value lists and values, a new country
     * gives the customers of that country, and the rows follow the values the open gives.
     */
    @Test
    public void parametersCascade() throws Exception {
        String rptset = open(pid, "/Samples/Countries.cat.xml");
        // On opening, the country's current value is DE, and the customer list holds only that
        // country's customer.
        assertEquals("pCountry[AT,DE,US][DE] pCustomer[Baltic Traders][Baltic Traders] ",
                params(act("GetParameterAction", "{\"jrd_rptsetid\":\"" + rptset + "\"}")));
        // The cascade answers only the dependent parameter, here the customers of AT.
        assertEquals("pCustomer[Alpine Outfitters][Alpine Outfitters] ",
                params(act("CascadingParamAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_param$\":{\"pCountry\":\"AT\"}}")));
        // After the cascade call, the export still shows DE's rows, so the cascade answers values
        // without changing the set's current ones.
        assertEquals("Customer,Amount\nBaltic Traders,310.25\nBaltic Traders,18.90\n\n", export(rptset, "text", NO_QUOTES));
        // values given with the open
        String at = open(pid, "/Samples/Countries.cat.xml&jrs.param$pCountry=AT&jrs.param$pCustomer=" + URLEncoder.encode("Alpine Outfitters", "UTF-8"));
        // Parameter values passed on the open as jrs.param$<name> pick the rows: AT's customer
        // gives the two Alpine Outfitters orders.
        assertEquals("Customer,Amount\nAlpine Outfitters,120.00\nAlpine Outfitters,75.50\n\n", export(at, "text", NO_QUOTES));
        // unparsable values: the action's own check
        assertErr(196610, act("CascadingParamAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_param$\":\"{bad\"}"));
    }

    /** Several countries chosen at once: the customers of each of them. */
    @Test
    public void cascadingTakesSeveralValues() throws Exception {
        String rptset = open(pid, "/Samples/Countries.cat.xml");
        // With AT and US both chosen, the list holds a customer of each country, while the current
        // value is the first one.
        assertEquals("pCustomer[Alpine Outfitters,Coastal Supplies][Alpine Outfitters] ",
                params(act("CascadingParamAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_param$\":{\"pCountry\":[\"AT\",\"US\"]}}")));
    }

    /**
     * Sets the text export's quote_mark attribute to false, so the exported lines carry no quotes
     * and compare as plain text.
     */
    static final String NO_QUOTES = "{\"quote_mark\":{\"name\":\"quote_mark\",\"type\":1,\"value\":false}}";

    /** The exported file, downloaded from the process. */
    static String export(String rptset, String format, String attrs) throws IOException {
        // Exported under the file name "orders". The answer's obj.file is a path that the server
        // serves under "vfs".
        JSONObject done = act("ExportAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_reportid\":\"report\",\"jrd_objdef\":{\"format\":\""
                + format + "\",\"fileName\":\"orders\",\"attrs\":" + attrs + "}}");
        assertErr(0, done);
        // The export is read back by downloading that path, so the test sees the file itself and
        // not just the action's answer.
        return WebOSServletTest.read(WebOSServletTest.open("vfs" + done.getJSONObject("obj").getString("file")));
    }

    @Test
    public void exportsHoldTheReportsRows() throws Exception {
        String rptset = open(pid);
        // The text export is a header line, then one line per order in table order, then an empty
        // line.
        assertEquals("Customer,Amount\nAlpine Outfitters,120.00\nAlpine Outfitters,75.50\nBaltic Traders,310.25\nCoastal Supplies,42.00\n"
                + "Baltic Traders,18.90\n\n", export(rptset, "text", NO_QUOTES));
        // Passing empty attributes uses the HTML format's defaults. Only the start and the end of
        // the table are checked.
        String html = export(rptset, "html", "{}");
        assertTrue(html, html.contains("<table id=\"Table1\">\n<tr><th>Customer</th><th>Amount</th></tr>\n"
                + "<tr><td>Alpine Outfitters</td><td>120.00</td></tr>\n"));
        assertTrue(html, html.contains("<tr><td>Baltic Traders</td><td>18.90</td></tr>\n</table>"));
        // no attributes sent: the format's defaults
        assertErr(0, act("ExportAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_reportid\":\"report\",\"jrd_objdef\":{\"format\":\"text\",\"fileName\":\"orders\"}}"));
    }

    /** Saved in local, an HTML export comes as a zip: the file keeps its dotted name and takes the suffix .zip. */
    @Test
    public void exportSavedInLocalIsZipped() throws Exception {
        JSONObject done = act("ExportAction", "{\"jrd_rptsetid\":\"" + open(pid) + "\",\"jrd_reportid\":\"report\",\"jrd_objdef\":{\"format\":\"html\","
                + "\"target\":1,\"fileName\":\"orders.v2.html\",\"attrs\":{}}}");
        assertErr(0, done);
        String file = done.getJSONObject("obj").getString("file");
        // From "orders.v2.html", the HTML suffix is dropped, the dotted "orders.v2" is kept,
        // digits follow it, and ".zip?opentype=1" ends the path.
        assertTrue(file, file.matches(".*/orders\\.v2[0-9]+\\.zip\\?opentype=1"));
        // A zip file begins with the bytes "PK".
        assertTrue(WebOSServletTest.read(WebOSServletTest.open("vfs" + file)).startsWith("PK"));
    }

    @Test
    public void switchingAndClosingReportSets() throws Exception {
        String rptset = open(pid);
        JSONObject switched = act("SwitchRptsetAction", "{\"jrd_objdef\":{\"rptsetid\":\"" + rptset + "\",\"reportid\":\"report\"}}");
        // The switch answers the same set and report ids it was given.
        assertEquals(rptset, switched.getJSONObject("obj").getString("rptsetid"));
        assertEquals("report", switched.getJSONObject("obj").getString("reportid"));
        assertErr(0, act("CloseReportAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_rptsheet\":\"report\"}"));
        // The report sheet is closed before its set. After the set is closed, any action on its id
        // is refused.
        assertErr(0, act("CloseRptsetsAction", "{\"jrd_objdef\":{\"rptsetids\":[\"" + rptset + "\"]}}"));
        // the set is gone: the action finds no set to answer from
        assertErr(16711681, act("GetReportInfoAction", "{\"jrd_rptsetid\":\"" + rptset + "\"}"));
    }

    /** A report set profile given with the open shapes that report set: the user's own preferences keep their values. */
    @Test
    public void aReportSetProfileLeavesTheUsersPreferences() throws Exception {
        File profile = new File(System.getProperty("install.root"), "profiles/blue.properties");
        profile.getParentFile().mkdirs();
        // The profile file lives under the install.root system property's profiles folder, and its
        // name without ".properties" is what reportset_profile names.
        Files.write(profile.toPath(), "dhtml.currentskin=Blue\n".getBytes("UTF-8"));
        String rptset = open(pid, CATALOG + "&reportset_profile=blue");
        // The opened set's skin name is checked through the in-process DHTMLService by process and
        // set id.
        assertEquals("blue", DHTMLService.getInstance().getDHTMLRptSet(pid, rptset).getSkinName());
        // The user's stored preference for the same key stays unset, so the profile applies only
        // to that report set.
        assertNull(HttpUtil.getHttpRptServer().getUserDHTMLPreferenceManager().getUserPreference("alice").getProperty("dhtml.currentskin"));
    }

    /** Logging out ends the process: every report set viewed in it is closed, not only the first. */
    @Test
    public void loggingOutClosesEveryReportSetOfTheProcess() throws Exception {
        // A fresh process is used, so logging it out leaves pid open for the other tests.
        String process = WebOSServletTest.login();
        String first = open(process), second = open(process, "/Samples/Countries.cat.xml");
        assertErr(0, WebOSServletTest.act(process, "webos", "LogoutAction", "{}"));
        // Both sets, on two different catalogs, are gone from the service's store after the
        // logout.
        assertNull(DHTMLService.getInstance().ds.getReportSetById(first));
        assertNull(DHTMLService.getInstance().ds.getReportSetById(second));
    }

    /**
     * A filter control on the customers of the orders is added to the viewed report (once: asked
     * again, the same control answers), and its values are the customers in the database, paged;
     * on the amounts, the amounts as numbers; a control the report does not hold is refused by the
     * action's own check.
     */
    @Test
    public void filterControlAnswersItsColumnsValues() throws Exception {
        String rptset = open(pid);
        String ask = "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_reportid\":\"report\",\"jrd_objdef\":{\"comp\":\"Table1\",\"fields\":[{\"ds\":\"Data Source 1\","
                + "\"bv\":\"Customer Orders\",\"scope\":2,\"iname\":\"Customer Orders.Customer\"}]}}";
        // The first request creates FilterControl1 and marks it isNew.
        assertEquals("{\"isNew\":true,\"ctrls\":[\"FilterControl1\"]}", act("GetFilterControlAction", ask).getJSONObject("obj").toString());
        // The same request again answers the existing control without isNew.
        assertEquals("{\"ctrls\":[\"FilterControl1\"]}", act("GetFilterControlAction", ask).getJSONObject("obj").toString());
        String values = "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_reportid\":\"report\",\"jrd_objdef\":{\"comp\":\"FilterControl1\"";
        JSONObject all = act("GetFCValuesAction", values + "}}").getJSONObject("obj");
        // Without start or length, all distinct customers are answered in order, with indexes 0, 1
        // and 2.
        assertEquals("[Alpine Outfitters, Baltic Traders, Coastal Supplies]", real(all));
        assertEquals("[0,1,2]", all.getJSONArray("aIndexs").toString());
        // start is 1-based and passed as text: start 2 with length 1 gives the second of the three
        // customers.
        assertEquals("[Baltic Traders]", real(act("GetFCValuesAction", values + ",\"start\":\"2\",\"length\":\"1\"}}").getJSONObject("obj")));
        // a numeric column (its SQL type given): its values are numbers of that type
        act("GetFilterControlAction", ask.replace("Customer Orders.Customer\"", "Customer Orders.Amount\",\"sqlType\":2"));
        // Changing the field to Amount with a sqlType adds a second control, FilterControl2.
        // Length 2 without a start gives the first two values.
        JSONObject amounts = act("GetFCValuesAction", values.replace("FilterControl1", "FilterControl2") + ",\"length\":\"2\"}}").getJSONObject("obj");
        // The amounts come back ascending as two-decimal values, and the answer's sqlType is 3,
        // not the 2 sent.
        assertEquals("[18.90, 42.00] 3", real(amounts) + " " + amounts.getInt("sqlType"));
        // No FilterControl9 was ever made on this report.
        assertErr(16711681, act("GetFCValuesAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_reportid\":\"report\",\"jrd_objdef\":{\"comp\":\"FilterControl9\"}}"));
    }

    /** A filter control on the order numbers (an integer column): its values are the numbers, paged. */
    @Test
    public void filterControlOnAnIntegerColumn() throws Exception {
        String rptset = open(pid);
        String ids = "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_reportid\":\"report\",\"jrd_objdef\":";
        act("GetFilterControlAction", ids + "{\"comp\":\"Table1\",\"fields\":[{\"ds\":\"Data Source 1\",\"bv\":\"Customer Orders\",\"scope\":2,"
                + "\"iname\":\"Customer Orders.Order\",\"sqlType\":4}]}}");
        // Starting at position 2 with length 3, the order numbers come back as the second to
        // fourth values in order.
        assertEquals("[102, 103, 104]", real(act("GetFCValuesAction", ids + "{\"comp\":\"FilterControl1\",\"start\":\"2\",\"length\":\"3\"}}").getJSONObject("obj")));
    }

    static String real(JSONObject values) {
        // Collects the "real" member of each entry of the answer's list, in list order.
        java.util.List<String> real = new java.util.ArrayList<String>();
        for (int i = 0; i < values.getJSONArray("list").length(); i++)
            real.add(values.getJSONArray("list").getJSONObject(i).getString("real"));
        return real.toString();
    }

    /**
     * The tag page shows the report's page, each object with its result id (dsid); the action
     * answers the data container a page object lies in: the table of an order's amount, the chart
     * itself.
     */
    @Test
    public void pageObjectsAnswerTheirDataContainer() throws Exception {
        String page = view(REPORT);
        assertTrue(page, page.matches("(?s).*>Alpine&nbsp;Outfitters</div>.*>120.00</div>.*>Baltic&nbsp;Traders</div>.*>18.90</div>.*"));
        // The tag page carries its report set id in a data-rptsetid attribute.
        String rptset = page.replaceAll("(?s).*data-rptsetid=\"([^\"]+)\".*", "$1");
        // The dsid is taken from the div whose text is 120.00. Spaces in cell text appear as
        // &nbsp;, which the page check above allows for.
        String amount = page.replaceAll("(?s).*dsid=\"([^\"]+)\"[^>]*>120.00</div>.*", "$1");
        // The chart's dsid is the attribute right after its id jro_Chart1.
        String chart = page.replaceAll("(?s).*id=\"jro_Chart1\" dsid=\"([^\"]+)\".*", "$1");
        assertEquals("{\"type\":\"jet.report.table.JetRptNewTable\",\"iname\":\"Table1\",\"dname\":null}", container(rptset, amount));
        assertEquals("{\"type\":\"jet.report.chart.JetRptChartPlatform\",\"iname\":\"Chart1\",\"dname\":null}", container(rptset, chart));
    }

    /** The tag page of a report in the process. */
    static String view(String report) throws IOException {
        return WebOSServletTest.read(WebOSServletTest.open("viewreport.jsp?j$vm_pid=" + URLEncoder.encode(pid, "UTF-8") + "&jrs.report=" + report
                + "&jrs.catalog=" + CATALOG));
    }

    /**
     * The tag page's header labels and row cells have a size and are not hidden; a row's cells lie
     * side by side, the rows under the title one under another, placed by the page's CSS.
     */
    @Test
    public void tagPageRowsAreVisible() throws Exception {
        String page = view(REPORT);
        assertTrue(page, page.matches("(?s).*visible;z-index:1;width:96px;height:24px;top:0px;left:0px;\">Customer</div>.*"
                + "visible;z-index:1;width:96px;height:21px;top:0px;left:0px;\">120.00</div>.*"));
        // The header starts at top 21px across 192px, which is two 96px cells, and the second cell
        // sits at left 96px. Detail rows are placed at top 45px and 65px.
        assertTrue(page, page.matches("(?s).*\"jro_TableHeader1\"[^>]*top:21px;width:192px;.*\"jro_TableCell2\"[^>]*left:96px;.*"
                + "\"jro_TableDetail1\"[^>]*top:45px;.*\"jro_TableDetail1\"[^>]*top:65px;.*"));
        // The class of the first detail row is taken so the check below can find its CSS rule.
        String row = page.replaceAll("(?s).*\"jro_TableDetail1\" dsid=\"[^\"]+\" class=\"([^\"]+)\".*", "$1");
        assertTrue(page, page.contains("." + row + " {margin:0px;padding:0px;overflow:hidden;position:absolute;}"));
    }

    /** Two reports viewed in one process: each page shows its own report; the first one's set again when asked again. */
    @Test
    public void tagPagesOfTwoReports() throws Exception {
        String largest = WebReportJobsTest.run(",\"sorts\":[{\"target\":\"Table\",\"exp\":[\"desc\",{\"id\":\"s1\",\"type\":\"detail\",\"iname\":\"Customer Orders.Amount\"}]}]");
        assertErr(0, WebReportJobsTest.save(largest, "/MyReports", "Largest.cls"));
        String first = view(REPORT), other = view("/MyReports/Largest.cls");
        // The reluctant .*? picks the first two-decimal amount on each page.
        String amount = "(?s).*?>([0-9]+\\.[0-9]{2})</div>.*", set = "(?s).*data-rptsetid=\"([^\"]+)\".*";
        // The plain report's first amount is 120.00; the report sorted by amount descending starts
        // with the largest, 310.25.
        assertEquals("120.00 310.25", first.replaceAll(amount, "$1") + " " + other.replaceAll(amount, "$1"));
        // Viewing the same report again in this process returns the first view's report set id.
        assertEquals(first.replaceAll(set, "$1"), view(REPORT).replaceAll(set, "$1"));
    }

    static String container(String rptset, String dsid) throws IOException {
        // Returns the data container that holds the page object with the given dsid, as JSON text
        // with type, iname and dname.
        return act("GetDataContainerAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_reportid\":\"report\",\"jrd_objdef\":{\"dsid\":\"" + dsid + "\"}}")
                .getJSONObject("obj").getJSONObject("comp").toString();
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
        // The full err string is compared here, not through assertErr, so its first two characters
        // count as well.
        assertEquals("80080003", act("CloseReportAction", "{}").getString("err"));
    }
}

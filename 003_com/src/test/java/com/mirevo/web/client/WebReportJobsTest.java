/*
 * Drives the web report studio through WebOSServletTest's server on a copied home. Before anything
 * else it loads the sample tables into PostgreSQL over JDBC and logs in once for all tests. Most
 * tests start with run, which opens the wizard on the sample catalog, builds a definition with
 * wizard, then submits and runs it and returns the report set ID. rows reads pages of the
 * resulting table through the component module, and save, RunWebStudioAppAction and the close
 * actions all work on that ID. Error answers are checked with assertErr, which compares codes from
 * their third character on.
 */
package com.mirevo.web.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web report studio's jobs over HTTP, on the shipped home (the sample catalog) and the sample
 * tables (sample.sql) on the local PostgreSQL: the wizard makes a report with a table of two fields
 * and a chart, the report runs and its table gives the database's rows, it is saved into the store,
 * opened again in the studio, and closed.
 */
public class WebReportJobsTest {
    /**
     * Process ID from the one login in start, used by act, comp and most direct calls.
     */
    static String pid;
    /**
     * The copied home; the save test looks for the stored report file under it.
     */
    static File home;

    /**
     * A catalog descriptor that travels as a JSON string value inside the request, so its quotes
     * are escaped twice. In the source \\\" becomes \" in the request text.
     */
    static final String CATALOG = "{\\\"name\\\":\\\"/Samples/Sample.cat.xml\\\",\\\"ver\\\":-1}";

    /**
     * Takes four values: the field id, the column after "Customer Orders.", the display name, and
     * extra member text placed after the field object. For example ("f1","Customer","Customer","")
     * gives {"field":{"id":"f1","type":"detail","iname":"Customer
     * Orders.Customer","dname":"Customer"}}.
     */
    static final String FIELD = "{\"field\":{\"id\":\"%s\",\"type\":\"detail\",\"iname\":\"Customer Orders.%s\",\"dname\":\"%s\"}%s}";

    @BeforeClass
    public static void start() throws Exception {
        WebOSServletTest.start();
        home = WebOSServletTest.copyHome();
        // save writes into resources/MyReports, so the folder has to exist in the copied home.
        Files.createDirectories(home.toPath().resolve("resources/MyReports"));
        createSampleTables();
        pid = WebOSServletTest.login();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebOSServletTest.stop();
    }

    /** The sample tables (sample.sql) on the local PostgreSQL. */
    public static void createSampleTables() throws Exception {
        // URL, user and password can each be overridden with the jdbc.url, jdbc.user and
        // jdbc.password system properties; otherwise the local defaults are used.
        try (Connection c = DriverManager.getConnection(System.getProperty("jdbc.url", "jdbc:postgresql://localhost:5432/jet"),
                System.getProperty("jdbc.user", "jet"), System.getProperty("jdbc.password", "jet"))) {
            // The whole script is sent in one execute. Its path is relative to the working
            // directory, not to the copied home.
            c.createStatement().execute(new String(Files.readAllBytes(Paths.get("home/resources/Samples/sample.sql")), StandardCharsets.UTF_8));
        }
    }

    /**
     * Unlike the preference test, nothing is added to params; they are sent as given.
     */
    public static JSONObject act(String action, String params) throws IOException {
        return WebOSServletTest.act(pid, "webreport", action, params);
    }

    public static void assertErr(int code, JSONObject answer) {
        // Skips the first two characters of both the expected code string and the answer's err.
        // The whole answer is the failure message.
        assertEquals(answer.toString(), WRException.intToErrString(code).substring(2), answer.getString("err").substring(2));
    }

    /** The wizard's definition: the first document tag and its page, a grid of two cells, a table of two fields and a chart. */
    static String wizard(String rptset, String sorts) throws IOException {
        // The wizard's page and doctag are copied unchanged into the definition built below.
        JSONObject def = act("GetWizardInfoAction", "{\"jrd_rptsetid\":\"" + rptset + "\"}").getJSONObject("obj").getJSONObject("wizarddef");
        // Takes four values: id, iname, dname and the single real entry. The type text is sent
        // exactly as written.
        String title = "\"title\":{\"id\":\"%s\",\"iname\":\"%s\",\"dname\":\"%s\",\"real\":[\"%s\"],\"type\":\"lable\"}";
        // The sorts text is spliced in right after the title, so it must be "" or start with a
        // comma. The table gets fields f1 (Customer) and f2 (Amount).
        String table = "{\"clazz\":\"TableDef\",\"ds\":\"Data Source 1\",\"bv\":\"Customer Orders\",\"type\":0,"
                + String.format(title, "t1", "t1", "Orders", "Orders") + sorts + ",\"details\":[{\"fields\":["
                + String.format(FIELD, "f1", "Customer", "Customer", "") + "," + String.format(FIELD, "f2", "Amount", "Amount", "") + "]}]}";
        // The chart uses Customer as its category field f3, with empty attrs, and a clustered bar
        // series of Amount as f4.
        String chart = "{\"clazz\":\"ChartDef\",\"ds\":\"Data Source 1\",\"bv\":\"Customer Orders\","
                + String.format(title, "t2", "t2", "Amounts", "Amounts") + ",\"category\":"
                + String.format(FIELD, "f3", "Customer", "Customer", ",\"attrs\":{}").substring(0)
                + ",\"primary\":[{\"type\":\"Clustered Bar 2-D\",\"dim\":[1],\"values\":[" + String.format(FIELD, "f4", "Amount", "Amount", "") + "]}]}";
        // Two cells side by side, each half the width, hold the comps in order: the table, then
        // the chart.
        return "{\"page\":" + def.getJSONObject("page") + ",\"doctag\":" + def.getJSONObject("doctag")
                + ",\"tabular\":{\"cols\":2,\"rows\":1,\"cells\":[{\"colIndex\":0,\"rowIndex\":0,\"colSpan\":1,\"rowSpan\":1,\"width\":0.5,\"height\":1},"
                + "{\"colIndex\":1,\"rowIndex\":0,\"colSpan\":1,\"rowSpan\":1,\"width\":0.5,\"height\":1}]},\"comps\":[" + table + "," + chart
                + "],\"compIndex\":1,\"style\":\"None\"}";
    }

    /** A new report set made by the wizard and run; its ID. */
    public static String run(String sorts) throws IOException {
        JSONObject created = act("RunWizardAppAction", "{\"jrd_catalog\":\"" + CATALOG + "\"}");
        // The new report set ID comes back as a top-level member, not inside obj.
        String rptset = created.getString("jrd_rptsetid");
        String def = wizard(rptset, sorts);
        assertErr(0, act("SubmitWizardAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_objdef\":" + def + "}"));
        // The same definition string is sent to both the submit and the run.
        JSONObject ran = act("WRunReportAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_objdef\":" + def + "}");
        assertErr(0, ran);
        JSONObject containers = ran.getJSONObject("obj").getJSONArray("sheets").getJSONObject(0).getJSONObject("dcinfos");
        // The container names are sorted through a TreeSet so that their order in the answer does
        // not matter. The name Table1 is what rows and the dialog test use later.
        assertEquals("[Chart1, Table1]", new java.util.TreeSet(containers.keySet()).toString());
        return rptset;
    }

    /** A component action on the report set, with the studio's ids; params go on in the JSON object ("" or ",..."). */
    static JSONObject comp(String rptset, String action, String params) throws IOException {
        // params goes in just before the closing brace, so it must be "" or start with a comma.
        // The report set ID is also sent as jrd_lcid.
        return WebOSServletTest.act(pid, "component", action, "{\"j$vm_app\":\"jreport-webstudio\",\"jrd_product\":\"webreport\","
                + "\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_reportid\":\"report\",\"jrd_dsbid\":\"webreport\",\"jrd_lcid\":\"" + rptset + "\"" + params + "}");
    }

    /** Saves the report set into the store's folder under the name, on the sample catalog; the answer. */
    public static JSONObject save(String rptset, String folder, String name) throws IOException {
        // Sends the catalog path as plain text here rather than as the escaped descriptor used
        // when opening.
        return act("SaveReportAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_saveas\":{\"folder\":\"" + folder + "\",\"name\":\"" + name
                + "\",\"catalog\":\"/Samples/Sample.cat.xml\",\"status\":1,\"wover\":true,\"attached\":{\"link\":true}}}");
    }

    /** The rows the table of a report set shows: each row's cells as text. */
    static List<String> rows(String rptset, int from, int count) throws IOException {
        // Positions start at 1: rows(id, 1, 20) returns all five sample rows, and rows(id, 5, 2)
        // returns only the fifth.
        JSONObject data = comp(rptset, "GetTableDataAction", ",\"jrd_comp\":\"Table1\",\"jrd_objdef\":{\"rowPos\":" + from + ",\"rowCnt\":" + count + "}");
        assertErr(0, data);
        JSONArray records = data.getJSONObject("obj").getJSONObject("group").getJSONArray("d");
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < records.length(); i++) {
            // Each cell is an array of one string, so a row reads as text like [["Alpine
            // Outfitters"],["120.00"]].
            rows.add(records.getJSONObject(i).getJSONArray("vs").toString());
        }
        return rows;
    }

    /**
     * The five sample rows in the order the unsorted table shows them, with amounts as text with
     * two decimals.
     */
    static final List<String> ORDERS = List.of("[[\"Alpine Outfitters\"],[\"120.00\"]]", "[[\"Alpine Outfitters\"],[\"75.50\"]]",
            "[[\"Baltic Traders\"],[\"310.25\"]]", "[[\"Coastal Supplies\"],[\"42.00\"]]", "[[\"Baltic Traders\"],[\"18.90\"]]");

    @Test
    public void wizardReportRunsWithTheDatabaseRows() throws Exception {
        assertEquals(ORDERS, rows(run(""), 1, 20));
    }

    @Test
    public void tableRowsAreSortedAndPaged() throws Exception {
        // Sorts the table by Amount, descending. The first page of two holds 310.25 and 120.00,
        // and a page starting at row 5 holds only the smallest amount, 18.90.
        String rptset = run(",\"sorts\":[{\"target\":\"Table\",\"exp\":[\"desc\",{\"id\":\"s1\",\"type\":\"detail\",\"iname\":\"Customer Orders.Amount\"}]}]");
        assertEquals(List.of("[[\"Baltic Traders\"],[\"310.25\"]]", "[[\"Alpine Outfitters\"],[\"120.00\"]]"), rows(rptset, 1, 2));
        assertEquals(List.of("[[\"Baltic Traders\"],[\"18.90\"]]"), rows(rptset, 5, 2));
    }

    @Test
    public void savedReportOpensAgainWithTheSameTableAndRows() throws Exception {
        String rptset = run("");
        JSONObject saved = save(rptset, "/MyReports", "Orders.cls");
        assertErr(0, saved);
        // The answer's name joins the folder and the file name.
        assertEquals("/MyReports/Orders.cls", saved.getJSONObject("obj").getJSONObject("rptdef").getString("name"));
        assertTrue(new File(home, "resources/MyReports/Orders.cls").isFile());

        // The report descriptor is escaped twice, like CATALOG.
        JSONObject opened = act("RunWebStudioAppAction", "{\"j$vm_app\":\"jreport-webstudio\",\"jrd_report\":\"{\\\"name\\\":\\\"/MyReports/Orders.cls\\\",\\\"ver\\\":-1}\","
                + "\"jrd_catalog\":\"" + CATALOG + "\"}");
        assertErr(0, opened);
        assertEquals(ORDERS, rows(opened.getString("jrd_rptsetid"), 1, 20));
        // a report the store has not
        assertErr(262153, act("RunWebStudioAppAction", "{\"j$vm_app\":\"jreport-webstudio\",\"jrd_report\":\"{\\\"name\\\":\\\"/MyReports/None.cls\\\",\\\"ver\\\":-1}\","
                + "\"jrd_catalog\":\"" + CATALOG + "\"}"));
    }

    @Test
    public void closingTheReportSetsAndTheApp() throws Exception {
        String rptset = run("");
        assertErr(0, act("CloseRptsetsAction", "{\"jrd_objdef\":{\"rptsetids\":[\"" + rptset + "\"]}}"));
        JSONObject ids = act("GetAllReportsetIDsAction", "{}").getJSONObject("obj");
        // The quotes are stripped, so ["webreport"] compares as [webreport].
        assertEquals("[webreport]", ids.getJSONArray("ids").toString().replace("\"", ""));
        assertTrue(!ids.getJSONObject("webreport").getJSONArray("ids").toString().contains(rptset));
        // A second login is closed instead of pid, so the process the other tests use stays open.
        String other = WebOSServletTest.login();
        assertErr(0, WebOSServletTest.act(other, "webreport", "CloseAppAction", "{}"));
        // the process is gone
        assertErr(524305, WebOSServletTest.act(other, "webreport", "GetAllReportsetIDsAction", "{}"));
    }

    @Test
    public void aCatalogNotInTheStoreGivesTheCodesError() throws Exception {
        // A well-formed descriptor naming a catalog that does not exist gives a different code
        // from the unparsable one below.
        assertErr(262152, act("RunWizardAppAction", "{\"jrd_catalog\":\"{\\\"name\\\":\\\"/Samples/NoSuch.cat.xml\\\",\\\"ver\\\":-1}\"}"));
        // an unparsable catalog definition: the code's own check
        assertErr(196610, act("RunWizardAppAction", "{\"jrd_catalog\":\"{name\"}"));
    }

    @Test
    public void theWizardOpensAgainWhenItsTaskWasAlreadyTaken() throws Exception {
        // a reload: the task's parked parameters are gone, the request's own are used
        assertErr(0, act("RunWizardAppAction", "{\"jrd_task\":\"taken\",\"jrd_catalog\":\"" + CATALOG + "\"}"));
    }

    @Test
    public void submitWithoutDefinitionAndProductsWithoutTemp() throws Exception {
        String rptset = act("RunWizardAppAction", "{\"jrd_catalog\":\"" + CATALOG + "\"}").getString("jrd_rptsetid");
        // A submit without jrd_objdef is answered with an error instead of a definition.
        assertErr(524293, act("SubmitWizardAction", "{\"jrd_rptsetid\":\"" + rptset + "\"}"));
        assertEquals("[\"webreport\"]", act("GetProductIDsAction", "{}").getJSONObject("obj").getJSONArray("ids").toString());
    }

    @Test
    public void aTabularThatCannotBeBuiltLeavesTheReportAsItWas() throws Exception {
        String rptset = run("");
        // a cell alignment without a name
        JSONObject answer = act("WCreateTabularAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_objdef\":{\"cols\":1,\"rows\":1,\"cells\":"
                + "[{\"colIndex\":0,\"rowIndex\":0,\"colSpan\":1,\"rowSpan\":1,\"width\":1,\"height\":1,\"alignment\":9}]}}");
        // Any err not ending in eight zeros counts as a failure. The rows check after it shows the
        // table still gives the same data.
        assertTrue(answer.toString(), !answer.getString("err").endsWith("00000000"));
        assertEquals(ORDERS, rows(rptset, 1, 20));
    }

    @Test
    public void theGroupPropertiesDialogGetsTheComponentsProperties() throws Exception {
        String rptset = run("");
        // call returns the dialog page as text, not JSON. The check looks for the params script
        // variable that opens with Table1's properties.
        String page = WebOSServletTest.call(pid, "webreport", "OpenPropertiesAction", "{\"jrd_dialog\":\"GroupProperties\",\"componentName\":\"Table1\",\"j$vm_app\":\"jreport-webstudio\","
                + "\"jrd_product\":\"webreport\",\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_reportid\":\"report\"}");
        assertTrue(page, page.contains("var params = [{\"comp\":\"Table1\",\"props\":{\"X\""));
    }
}

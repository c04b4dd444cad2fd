/*
 * Drives the component module's data actions over HTTP against reports made by the studio's
 * wizard, and checks their JSON answers. Most tests open a report set with WebReportJobsTest.run,
 * countryReport or reopen, send actions with comp or act under that report set's ID, and read the
 * results back with rows or with this class's flatteners (texts, headers, cells, sums, values,
 * locales), which turn an answer into one line for assertEquals. The server setup is started once
 * before all tests and stopped after them; tests that save under /MyReports reopen what they
 * saved. Many expected values come from the sample's five orders: Alpine Outfitters (AT) 120.00
 * and 75.50, Baltic Traders (DE) 310.25 and 18.90, and Coastal Supplies (US) 42.00. The last test
 * builds a table model in memory and makes no server call.
 */
package com.mirevo.web.client;

import static com.mirevo.web.client.WebOSServletTest.OK;
import static com.mirevo.web.client.WebReportJobsTest.comp;
import static com.mirevo.web.client.WebReportJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.modules.component.client.data.TableDataModelImpl;
import com.mirevo.web.modules.component.client.data.TableInfoImpl;
import com.mirevo.web.modules.component.client.data.WDbValueImpl;
import com.mirevo.web.modules.component.client.data.WGroupImpl;
import com.mirevo.web.modules.component.client.data.WGroupModelImpl;
import com.mirevo.web.modules.component.client.data.WMetaDataImpl;
import com.mirevo.web.modules.component.client.data.WRecordImpl;
import com.mirevo.web.modules.component.client.layout.chart.calculate.data.Chart1DDataSet;
import com.mirevo.web.modules.component.client.util.TableDummyDataCreator;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WRecord;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The component module's data jobs over HTTP on reports the web report studio's wizard made (the
 * setup of WebReportJobsTest: the sample catalog and its tables): sort, filter and drill a table, a crosstab's data,
 * a chart's data, filter controls, measures, its column values, parameters and their defaults, special dates,
 * export and print, the report's languages and its texts in the chosen one, and a closed report.
 */
public class ComponentDataJobsTest {

    /**
     * Runs once before every test here and delegates to WebReportJobsTest.start, so these tests
     * use that class's server, sample catalog and tables.
     */
    @BeforeClass
    public static void start() throws Exception {
        WebReportJobsTest.start();
    }

    /**
     * Runs once after the last test and hands the shutdown to WebReportJobsTest.stop.
     */
    @AfterClass
    public static void stop() throws Exception {
        WebReportJobsTest.stop();
    }

    /**
     * The whole answer is the failure message, so a failed check prints everything the server sent
     * back, not just the error code.
     */
    static void assertErr(String err, JSONObject answer) {
        assertEquals(answer.toString(), err, answer.getString("err"));
    }

    /**
     * Builds a detail field of the Customer Orders view as JSON text, with the name as both id and
     * the tail of iname; field("Amount") gives id Amount and iname Customer Orders.Amount.
     */
    static String field(String name) {
        return "{\"id\":\"" + name + "\",\"type\":\"detail\",\"iname\":\"Customer Orders." + name + "\"}";
    }

    /**
     * Keeps the rows of Table1 whose Amount is more than 50. Unlike the sort expressions, jrd_exp
     * is the expression serialized as a JSON string here, hence the doubled escapes; other tests
     * swap Table1 for another component with replace. On the sample it keeps 120.00, 75.50 and
     * 310.25 and drops 18.90 and 42.00.
     */
    static final String OVER_50 = ",\"jrd_comp\":\"Table1\",\"jrd_exp\":\"[\\\"AND\\\",[\\\"MORE THAN\\\",{\\\"id\\\":\\\"a\\\",\\\"type\\\":\\\"detail\\\","
            + "\\\"iname\\\":\\\"Customer Orders.Amount\\\"},{\\\"id\\\":\\\"v\\\",\\\"type\\\":\\\"constant\\\",\\\"real\\\":[\\\"50\\\"]}]]\"";

    @Test
    public void sortFilterDrillAndRefreshATable() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // Amount descending orders the five rows 310.25, 120.00, 75.50, 42.00, 18.90; rows(rptset,
        // 1, 2) then yields just the first two.
        assertErr(OK, comp(rptset, "SortAction", ",\"jrd_comp\":\"Table1\",\"jrd_exp\":[\"AND\",[\"dsc\"," + field("Amount") + "]]"));
        assertEquals(List.of("[[\"Baltic Traders\"],[\"310.25\"]]", "[[\"Alpine Outfitters\"],[\"120.00\"]]"), rows(rptset, 1, 2));

        // The filter applies on top of the kept sort, so the three amounts above 50 stay in
        // descending order.
        assertErr(OK, comp(rptset, "FilterAction", OVER_50));
        assertEquals(List.of("[[\"Baltic Traders\"],[\"310.25\"]]", "[[\"Alpine Outfitters\"],[\"120.00\"]]", "[[\"Alpine Outfitters\"],[\"75.50\"]]"),
                rows(rptset, 1, 20));

        // Drill expression Customer equals Alpine Outfitters; GoToAction narrows the already
        // filtered rows to that customer's 120.00 and 75.50.
        String piece = "[\"AND\",[\"EQUALS\"," + field("Customer") + ",{\"id\":\"v\",\"type\":\"constant\",\"real\":[\"Alpine Outfitters\"]}]]";
        assertErr(OK, comp(rptset, "GoToAction", ",\"jrd_comp\":\"Table1\",\"jrd_exp\":" + piece + ",\"jrd_dimension_name\":\"Customer Orders.Customer\""));
        assertEquals(List.of("[[\"Alpine Outfitters\"],[\"120.00\"]]", "[[\"Alpine Outfitters\"],[\"75.50\"]]"), rows(rptset, 1, 20));
        // no drill step kept: the filtered rows again
        assertErr(OK, comp(rptset, "DrillFilterAction", ",\"jrd_comp\":\"Table1\",\"jrd_exp\":[\"AND\"]"));
        assertEquals(3, rows(rptset, 1, 20).size());

        // Operation 2 of the simple browser action answers, under the report set ID as the key
        // inside obj, an array of components; the check reads the names of its first two entries.
        JSONArray refreshed = comp(rptset, "BrowserSimpleAction", ",\"jrd_sim_op\":\"2\"").getJSONObject("obj").getJSONArray(rptset);
        assertEquals("Table1 Chart1", refreshed.getJSONObject(0).getString("name") + " " + refreshed.getJSONObject(1).getString("name"));
        // saved without its browse filter (the flag): opened again it has all rows, in the kept sort
        assertErr(OK, WebReportJobsTest.act("SaveReportAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_saveas\":{\"folder\":\"/MyReports\","
                + "\"name\":\"Unfiltered.cls\",\"catalog\":\"/Samples/Sample.cat.xml\",\"status\":1,\"wover\":true,\"attached\":{\"savefilter\":false}}}"));
        // The reopened copy has all five rows, still sorted descending, so the smallest, Baltic
        // Traders 18.90, is fifth.
        List<String> all = rows(reopen("Unfiltered.cls"), 1, 20);
        assertEquals(5, all.size());
        assertEquals("[[\"Baltic Traders\"],[\"18.90\"]]", all.get(4));
        // the studio saves a report that has browse filters (saving them is the default): opened again, the filtered rows in the kept sort
        assertErr(OK, WebReportJobsTest.act("SaveReportAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_saveas\":{\"folder\":\"/MyReports\","
                + "\"name\":\"Filtered.cls\",\"catalog\":\"/Samples/Sample.cat.xml\",\"status\":1,\"wover\":true,\"attached\":{}}}"));
        // reopen gives a new report set ID, so these rows come from the saved file and not from
        // rptset's live state.
        assertEquals(List.of("[[\"Baltic Traders\"],[\"310.25\"]]", "[[\"Alpine Outfitters\"],[\"120.00\"]]", "[[\"Alpine Outfitters\"],[\"75.50\"]]"),
                rows(reopen("Filtered.cls"), 1, 20));
        // viewed as a page report, its export holds those rows in that order
        HttpURLConnection view = WebOSServletTest.open("dhtmlrun?j$vm_pid=" + URLEncoder.encode(WebReportJobsTest.pid, "UTF-8")
                + "&jrs.report=/MyReports/Filtered.cls&jrs.catalog=/Samples/Sample.cat.xml");
        // Redirects are not followed, so that the Location header read below is the redirect's
        // own.
        view.setInstanceFollowRedirects(false);
        // The regex drops everything in Location except the rptsetid query value, and that ID is
        // sent to the pagereport module with an HTML export named filtered.
        JSONObject export = WebOSServletTest.act(WebReportJobsTest.pid, "pagereport", "ExportAction", "{\"jrd_rptsetid\":\""
                + view.getHeaderField("Location").replaceAll(".*rptsetid=([^&]*).*", "$1") + "\",\"jrd_reportid\":\"report\",\"jrd_objdef\":"
                + "{\"format\":\"html\",\"fileName\":\"filtered\",\"attrs\":{}}}");
        // The export answer's obj.file is a path read through the vfs servlet; the HTML must hold
        // the header row and the three filtered rows in the saved descending order.
        assertTrue(WebOSServletTest.read(WebOSServletTest.open("vfs" + export.getJSONObject("obj").getString("file"))).contains("<tr><th>Customer</th>"
                + "<th>Amount</th></tr>\n<tr><td>Baltic Traders</td><td>310.25</td></tr>\n<tr><td>Alpine Outfitters</td><td>120.00</td></tr>\n"
                + "<tr><td>Alpine Outfitters</td><td>75.50</td></tr>\n</table>"));
    }

    /** A report of /MyReports opened again in the studio; its report set's ID. */
    static String reopen(String name) throws IOException {
        // The report's name and version sit inside jrd_report as a JSON string, hence the escaped
        // quotes; the catalog is WebReportJobsTest.CATALOG.
        JSONObject opened = WebReportJobsTest.act("RunWebStudioAppAction", "{\"j$vm_app\":\"jreport-webstudio\",\"jrd_report\":\"{\\\"name\\\":\\\"/MyReports/"
                + name + "\\\",\\\"ver\\\":-1}\",\"jrd_catalog\":\"" + WebReportJobsTest.CATALOG + "\"}");
        // A failed open stops the test here, before an absent jrd_rptsetid is read.
        assertErr(OK, opened);
        return opened.getString("jrd_rptsetid");
    }

    @Test
    public void aTablesGroupsAreSortedByTheGroupsOrder() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // the country column becomes the table's group (as in ComponentDesignJobsTest)
        assertErr(OK, ComponentDesignJobsTest.comp(rptset, "InsertTableColumnAction", ComponentDesignJobsTest.COUNTRY));
        // Column index 1 is the country column just inserted; once it becomes the group, the first
        // row from ComponentDesignJobsTest.rows is the group header G["AT"].
        assertErr(OK, ComponentDesignJobsTest.comp(rptset, "TableDetailToGroupAction", "{\"jrd_comp\":\"Table1\",\"jrd_cidx\":\"1\"}"));
        assertEquals("G[\"AT\"]", ComponentDesignJobsTest.rows(rptset, "Table1").get(0));
        // Sorting on the group element descending gives US, DE, AT; US holds one detail row,
        // Coastal Supplies 42.00, so it sits between the US and DE headers.
        // ComponentDesignJobsTest.rows prints values unquoted, unlike WebReportJobsTest.rows.
        assertErr(OK, comp(rptset, "SortAction", ",\"jrd_comp\":\"TableGroup1\",\"jrd_exp\":[\"AND\",[\"dsc\",{\"id\":\"c\",\"type\":\"group\","
                + "\"iname\":\"Customer Orders.Country\"}]]"));
        assertEquals(List.of("G[\"US\"]", "[[Coastal Supplies],[42.00]]", "G[\"DE\"]"), ComponentDesignJobsTest.rows(rptset, "Table1").subList(0, 3));
    }

    @Test
    public void aTableIsSortedOnTwoColumnsInOneRequest() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // Two keys in one AND: Country descending first, then Amount ascending within each
        // country, which gives US 42.00, DE 18.90 then 310.25, AT 75.50 then 120.00.
        assertErr(OK, comp(rptset, "SortAction", ",\"jrd_comp\":\"Table1\",\"jrd_exp\":[\"AND\",[\"dsc\"," + field("Country") + "],[\"asc\"," + field("Amount") + "]]"));
        assertEquals(List.of("[[\"Coastal Supplies\"],[\"42.00\"]]", "[[\"Baltic Traders\"],[\"18.90\"]]", "[[\"Baltic Traders\"],[\"310.25\"]]",
                "[[\"Alpine Outfitters\"],[\"75.50\"]]", "[[\"Alpine Outfitters\"],[\"120.00\"]]"), rows(rptset, 1, 20));
    }

    @Test
    public void crosstabDataOfADesignedReportAndItsFilter() throws Exception {
        // DesignerExample.design is given the Samples resource folder before /Samples/Orders.cls
        // is opened from it; that report's crosstab is CTCrossTab1.
        jet.api.DesignerExample.design(new java.io.File(WebReportJobsTest.home, "resources/Samples").getPath());
        String rptset = WebReportJobsTest.act("RunWebStudioAppAction", "{\"j$vm_app\":\"jreport-webstudio\",\"jrd_report\":"
                + "\"{\\\"name\\\":\\\"/Samples/Orders.cls\\\",\\\"ver\\\":-1}\",\"jrd_catalog\":\"" + WebReportJobsTest.CATALOG + "\"}").getString("jrd_rptsetid");
        // One request body serves both reads, before and after the filter; objdef is empty.
        String get = ",\"jrd_comp\":\"CTCrossTab1\",\"jrd_objdef\":{}";
        JSONObject ct = comp(rptset, "GetCrosstabDataAction", get).getJSONObject("obj");
        // Columns are countries and rows customers, each axis closed by Total; headers prints the
        // columns before the rows.
        assertEquals("AT DE US Total / Alpine Outfitters Baltic Traders Coastal Supplies Total", headers(ct));
        // Alpine Outfitters: its AT cell, none in DE and US, its total; the grand total last
        assertEquals("[[\"195.50\"]] [[null]] [[null]] [[\"195.50\"]]", cells(ct, 0));
        // Row 3 is the totals row: AT 195.50 (120.00 + 75.50), DE 329.15 (310.25 + 18.90), US
        // 42.00, and 566.65 in all.
        assertEquals("[[\"195.50\"]] [[\"329.15\"]] [[\"42.00\"]] [[\"566.65\"]]", cells(ct, 3));

        // After the filter the US column and the Coastal Supplies row vanish, since their only
        // order is 42.00, and DE keeps just 310.25; the totals row, now index 2, reads 195.50,
        // 310.25 and 505.75.
        assertErr(OK, comp(rptset, "FilterAction", OVER_50.replace("Table1", "CTCrossTab1")));
        ct = comp(rptset, "GetCrosstabDataAction", get).getJSONObject("obj");
        assertEquals("AT DE Total / Alpine Outfitters Baltic Traders Total", headers(ct));
        assertEquals("[[\"195.50\"]] [[\"310.25\"]] [[\"505.75\"]]", cells(ct, 2));
    }

    @Test
    public void aCrosstabWithDimensionsOnOneAxisOnly() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // cols is an empty array, so the crosstab has customers down and no column dimension; each
        // row holds one cell, its customer's Amount sum.
        assertErr(OK, comp(rptset, "InsertCrosstabAction", ",\"jrd_comp\":\"ReportBody1\",\"jrd_objdef\":{\"clazz\":\"CrosstabDef\",\"ds\":\"Data Source 1\","
                + "\"bv\":\"Customer Orders\",\"rows\":[{\"field\":" + field("Customer") + "}],\"cols\":[],\"sums\":[{\"field\":" + field("Amount") + "}]}"));
        JSONObject ct = comp(rptset, "GetCrosstabDataAction", ",\"jrd_comp\":\"CTCrossTab1\",\"jrd_objdef\":{}").getJSONObject("obj");
        // each customer's sum, then the grand total
        assertEquals("[[\"195.50\"]] [[\"329.15\"]] [[\"42.00\"]] [[\"566.65\"]]", cells(ct, 0) + " " + cells(ct, 1) + " " + cells(ct, 2) + " " + cells(ct, 3));
    }

    @Test
    public void aTableLaidOutByTheClient() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // The client's resolution goes to the webos module before any layout is asked for.
        assertErr(OK, WebOSServletTest.act(WebReportJobsTest.pid, "webos", "ClientInfoAction", "{\"j$vm_app\":\"jreport-webstudio\",\"jrd_objdef\":{\"resolution\":96}}"));
        // Without a client size in objdef the table model is refused with C0080020; the next
        // request gives clientW, clientH and page 1.
        assertErr("C0080020", comp(rptset, "GetTableModelAction", ",\"jrd_comp\":\"Table1\""));
        JSONObject table = comp(rptset, "GetTableModelAction", ",\"jrd_comp\":\"Table1\",\"jrd_objdef\":{\"clientW\":800,\"clientH\":600,\"page\":1}")
                .getJSONObject("obj").getJSONObject("dataModel");
        // the header row, then one row a record
        assertEquals("Customer Amount Alpine Outfitters 120.00 Alpine Outfitters 75.50 Baltic Traders 310.25 Coastal Supplies 42.00 Baltic Traders 18.90",
                texts(table));
    }

    @Test
    public void aTablesDummyModelIsAskedTwice() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // The same request is sent twice so the second answer can be compared with the first's
        // content.
        String get = ",\"jrd_comp\":\"Table1\",\"jrd_objdef\":{\"clientW\":800,\"page\":1}";
        assertErr(OK, comp(rptset, "GetDummyTableModelAction", get));
        // the second time from the component's cache entry
        assertEquals("Customer Amount", texts(comp(rptset, "GetDummyTableModelAction", get).getJSONObject("obj").getJSONObject("dataModel")));
    }

    @Test
    public void aTableThatCannotBeLoadedGivesTheLoadError() throws Exception {
        String rptset = WebReportJobsTest.run("");
        String none = ",\"jrd_comp\":\"Table9\",\"jrd_objdef\":{\"clientW\":800,\"clientH\":600,\"page\":1}";
        // no such component: its own error (80080008), not a generic one
        assertErr("80080008", comp(rptset, "GetTableModelAction", none));
    }

    @Test
    public void aCrosstabAndItsSlicesLaidOutByTheClient() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // Customers down, countries across, Amount summed; the new crosstab is then addressed as
        // CTCrossTab1.
        assertErr(OK, comp(rptset, "InsertCrosstabAction", ",\"jrd_comp\":\"ReportBody1\",\"jrd_objdef\":{\"clazz\":\"CrosstabDef\",\"ds\":\"Data Source 1\","
                + "\"bv\":\"Customer Orders\",\"rows\":[{\"field\":" + field("Customer") + "}],\"cols\":[{\"field\":" + field("Country") + "}],\"sums\":[{\"field\":"
                + field("Amount") + "}]}"));
        // As in the table layout test, the client's resolution is given before the layout is asked
        // for.
        assertErr(OK, WebOSServletTest.act(WebReportJobsTest.pid, "webos", "ClientInfoAction", "{\"j$vm_app\":\"jreport-webstudio\",\"jrd_objdef\":{\"resolution\":96}}"));
        // The layout answer holds the pieces colheader, rowheader and aggarea, each flattened by
        // texts into the texts it shows.
        JSONObject ct = comp(rptset, "GetCrosstabLayoutAction", ",\"jrd_comp\":\"CTCrossTab1\",\"jrd_objdef\":{}").getJSONObject("obj");
        // Empty cells have no text, so aggarea lists only the filled cells: each customer's one
        // country cell and its total, then the totals row.
        assertEquals("AT DE US Total / Alpine Outfitters Baltic Traders Coastal Supplies Total", texts(ct.get("colheader")) + " / " + texts(ct.get("rowheader")));
        // each customer's cell and total, then the totals row
        assertEquals("195.50 195.50 329.15 329.15 42.00 42.00 195.50 329.15 42.00 566.65", texts(ct.get("aggarea")));

        // Shared prefix of the slice requests; each one appends its own objdef.
        String slice = ",\"jrd_comp\":\"CTCrossTab1\",\"jrd_objdef\":";
        // The skeleton request returns the aggregate area's wlist, here with four entries.
        assertEquals(4, comp(rptset, "GetSliceCrosstabLayoutAction", slice + "{\"isGetSkeleton\":true}").getJSONObject("obj").getJSONObject("aggarea")
                .getJSONArray("wlist").length());
        // The indexes are 0-based and inclusive, as the result shows: columns 1 to 2 are DE and
        // US, rows 1 to 2 Baltic Traders and Coastal Supplies. Of those four cells only Baltic in
        // DE (329.15) and Coastal in US (42.00) hold values, so aggarea shows two texts.
        ct = comp(rptset, "GetSliceCrosstabLayoutAction", slice + "{\"colStartIndex\":1,\"colEndIndex\":2,\"rowStartIndex\":1,\"rowEndIndex\":2}")
                .getJSONObject("obj");
        assertEquals("DE US / Baltic Traders Coastal Supplies / 329.15 42.00", texts(ct.get("colheader")) + " / " + texts(ct.get("rowheader")) + " / "
                + texts(ct.get("aggarea")));
    }

    /** The texts a client layout shows, in its order. */
    static String texts(Object layout) {
        // Walks arrays in their order and objects in their keySet's order. Only textNodes add
        // text, taking element 4 of each of their entries; any other scalar reaches neither branch
        // and adds an empty string.
        StringBuilder s = new StringBuilder();
        if (layout instanceof JSONArray)
            for (int i = 0; i < ((JSONArray) layout).length(); i++)
                s.append(" ").append(texts(((JSONArray) layout).get(i)));
        else if (layout instanceof JSONObject)
            for (Object key : ((JSONObject) layout).keySet()) {
                Object value = ((JSONObject) layout).get(key);
                // A textNodes value is taken to be an array of arrays; its entries are not walked
                // any deeper.
                if (key.equals("textNodes"))
                    for (int i = 0; i < ((JSONArray) value).length(); i++)
                        s.append(" ").append(((JSONArray) value).getJSONArray(i).get(4));
                else
                    s.append(" ").append(texts(value));
            }
        // Each step prefixes a space, so empty parts leave runs of spaces; trimming and collapsing
        // them to one space give a single-spaced line.
        return s.toString().trim().replaceAll(" +", " ");
    }

    /**
     * Joins the column labels, then the row labels, into one line with the two axes split by a
     * slash.
     */
    static String headers(JSONObject ct) {
        StringBuilder s = new StringBuilder();
        for (String axis : new String[] { "cols", "rows" }) {
            JSONArray cells = ct.getJSONArray(axis);
            // The slash is added only after text already present, so an empty column axis yields
            // no slash; otherwise the next label's leading space makes it " / ".
            s.append(s.length() == 0 ? "" : " /");
            for (int i = 0; i < cells.length(); i++) {
                // Each header cell's label is the first entry of its v array.
                s.append(s.length() == 0 ? "" : " ").append(cells.getJSONObject(i).getJSONArray("v").getString(0));
            }
        }
        return s.toString();
    }

    /**
     * Takes row number row of aggs and joins each cell's fields array as JSON text; an empty cell
     * shows as [[null]].
     */
    static String cells(JSONObject ct, int row) {
        JSONArray cells = ct.getJSONArray("aggs").getJSONObject(row).getJSONArray("cells");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < cells.length(); i++) {
            s.append(i == 0 ? "" : " ").append(cells.getJSONObject(i).getJSONArray("fields"));
        }
        return s.toString();
    }

    @Test
    public void chartDataAndItsDrawingOfTheFilteredRows() throws Exception {
        String rptset = WebReportJobsTest.run("");
        String get = ",\"jrd_comp\":\"Chart1\",\"jrd_objdef\":{}";
        JSONObject chart = comp(rptset, "GetChartDataAction", get).getJSONObject("obj");
        // Each category is a customer, valued at its Amount sum: 120.00 + 75.50 = 195.50, 310.25 +
        // 18.90 = 329.15, and 42.00.
        assertEquals("Alpine Outfitters=195.50 Baltic Traders=329.15 Coastal Supplies=42.00", sums(chart));
        // the client drew the chart's parts from their properties
        JSONObject props = chart.getJSONObject("chartProps");
        // plarProsp is spelled as the answer's key; the check reads the insN of three property
        // blocks.
        assertEquals("Chart1 ChartPaper1 ChartLegend1", props.getJSONObject("plarProsp").getString("insN") + " "
                + props.getJSONObject("paperProps").getString("insN") + " " + props.getJSONObject("legendProps").getString("insN"));
        // With the filter Coastal Supplies' only order, 42.00, drops out along with its category,
        // and Baltic Traders' sum falls to 310.25.
        assertErr(OK, comp(rptset, "FilterAction", OVER_50.replace("Table1", "Chart1")));
        assertEquals("Alpine Outfitters=195.50 Baltic Traders=310.25", sums(comp(rptset, "GetChartDataAction", get).getJSONObject("obj")));
    }

    /** Each category of a chart's data with its value. */
    static String sums(JSONObject chart) {
        // Categories and values are parallel: category i's label is the first entry of its array,
        // and its value is v of entry i in values[0][0]; any further series or block is not read.
        JSONArray cats = chart.getJSONObject("model").getJSONArray("category");
        JSONArray values = chart.getJSONObject("model").getJSONArray("values").getJSONArray(0).getJSONArray(0);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < cats.length(); i++) {
            s.append(i == 0 ? "" : " ").append(cats.getJSONArray(i).getString(0)).append('=').append(values.getJSONObject(i).getString("v"));
        }
        return s.toString();
    }

    static String control(String column, String applyTo) {
        // A null applyTo makes applyToAll true with an empty applyInsts; otherwise applyToAll is
        // false and one instance, named applyTo, is listed. The field comes from Data Source 1's
        // Customer Orders view, with the given column.
        return "{\"fcTitle\":\"" + column + "\",\"filterType\":0,\"applyToAll\":" + (applyTo == null) + ",\"applyInsts\":["
                + (applyTo == null ? "" : "{\"iname\":\"" + applyTo + "\"}") + "],\"fields\":[{\"field\":{\"id\":\"c\",\"type\":\"detail\","
                + "\"iname\":\"Customer Orders." + column + "\",\"ds\":\"Data Source 1\",\"bv\":\"Customer Orders\"}}]}";
    }

    @Test
    public void filterControlValuesFilterTheRowsOfTheContainersItAppliesTo() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // A null applyTo puts the Country control on every container.
        assertErr(OK, comp(rptset, "InsertFilterControlAction", ",\"jrd_comp\":\"ReportBody1\",\"jrd_objdef\":" + control("Country", null)));
        // Asks the control for its values; column is left empty, and the same request is reused
        // after the control's column changes.
        String values = ",\"jrd_comp\":\"FilterControl1\",\"jrd_objdef\":{\"compName\":\"FilterControl1\",\"column\":\"\",\"sqlType\":12,\"num\":20,\"type\":33}";
        // The distinct countries of the sample, in the order the answer lists them.
        assertEquals("[\"AT\",\"DE\",\"US\"]", values(comp(rptset, "GetColumnValuesAction", values)));
        // %s takes the escaped list of chosen values; as in OVER_50, jrd_exp is a JSON string.
        String choose = ",\"jrd_comp\":\"FilterControl1\",\"jrd_exp\":\"{\\\"id\\\":\\\"v\\\",\\\"type\\\":\\\"constant\\\",\\\"real\\\":[%s]}\"";
        // Choosing AT and US keeps Alpine Outfitters' two orders and Coastal Supplies' one: three
        // rows.
        assertErr(OK, comp(rptset, "OnScreenFilterAction", String.format(choose, "\\\"AT\\\",\\\"US\\\"")));
        assertEquals(3, rows(rptset, 1, 20).size());
        // on the customers, for the chart alone: the table shows all its rows again
        assertErr(OK, comp(rptset, "ChangeFilterCtrlColumnAction", ",\"jrd_comp\":\"FilterControl1\",\"jrd_fc\":\"" + control("Customer", "Chart1").replace("\"", "\\\"") + "\""));
        // The same request now lists customers, because the control's column changed.
        assertEquals("[\"Alpine Outfitters\",\"Baltic Traders\",\"Coastal Supplies\"]", values(comp(rptset, "GetColumnValuesAction", values)));
        // Baltic Traders is chosen on a control that reaches only Chart1: the chart shows 329.15
        // while the table keeps all five rows.
        assertErr(OK, comp(rptset, "OnScreenFilterAction", String.format(choose, "\\\"Baltic Traders\\\"")));
        String chart = ",\"jrd_comp\":\"Chart1\",\"jrd_objdef\":{}";
        assertEquals("Baltic Traders=329.15", sums(comp(rptset, "GetChartDataAction", chart).getJSONObject("obj")));
        assertEquals(5, rows(rptset, 1, 20).size());
        // Clearing the control brings all three customers back into the chart.
        assertErr(OK, comp(rptset, "ClearFilterControlAction", ",\"jrd_comp\":\"FilterControl1\""));
        assertEquals(3, comp(rptset, "GetChartDataAction", chart).getJSONObject("obj").getJSONObject("model").getJSONArray("category").length());
        // a definition that is no JSON: the code's own check
        assertErr("80030002", comp(rptset, "ChangeFilterCtrlColumnAction", ",\"jrd_comp\":\"FilterControl1\",\"jrd_fc\":\"{bad\""));
    }

    /**
     * A fly measure named Orders over Amount; String.format puts the function (Count, Max or Sum)
     * into %s, and objdef is sent as a JSON string.
     */
    static final String MEASURE = ",\"jrd_objdef\":\"{\\\"id\\\":\\\"m\\\",\\\"iname\\\":\\\"Customer Orders.Orders\\\",\\\"dname\\\":\\\"Orders\\\","
            + "\\\"base\\\":\\\"Customer Orders.Amount\\\",\\\"func\\\":\\\"%s\\\",\\\"ds\\\":\\\"Data Source 1\\\",\\\"bv\\\":\\\"Customer Orders\\\"}\"";

    /** A business-view element as a component's field ({@code %1$s} its name). */
    static final String ELEMENT = "{\"field\":{\"id\":\"%1$s\",\"type\":\"detail\",\"iname\":\"Customer Orders.%1$s\",\"dname\":\"%1$s\"}}";

    /** Inserts a crosstab of the measure Orders, Country down and Customer across; the answer. */
    static JSONObject insertOrdersCrosstab(String rptset) throws IOException {
        // The crosstab sums Orders, so callers insert that measure before calling this.
        return comp(rptset, "InsertCrosstabAction", ",\"jrd_comp\":\"ReportBody1\",\"jrd_objdef\":{\"clazz\":\"CrosstabDef\",\"ds\":\"Data Source 1\","
                + "\"bv\":\"Customer Orders\",\"rows\":[" + String.format(ELEMENT, "Country") + "],\"cols\":[" + String.format(ELEMENT, "Customer")
                + "],\"sums\":[" + String.format(ELEMENT, "Orders") + "]}");
    }

    @Test
    public void measuresSummarizeACrosstabsCellsAndAreNotDeletedWhileShown() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // The Count measure must exist before the crosstab below uses it.
        assertErr(OK, comp(rptset, "InsertFlyMeasureAction", String.format(MEASURE, "Count")));
        assertErr(OK, insertOrdersCrosstab(rptset));
        String get = ",\"jrd_comp\":\"CTCrossTab1\",\"jrd_objdef\":{}";
        // the totals row: the orders of each customer, then of all
        assertEquals("[[\"2\"]] [[\"2\"]] [[\"1\"]] [[\"5\"]]", cells(comp(rptset, "GetCrosstabDataAction", get).getJSONObject("obj"), 3));
        // Max gives each customer's largest order, 120.00 over 75.50 for Alpine Outfitters, 310.25
        // for Baltic Traders and 42.00 for Coastal Supplies, and 310.25 overall.
        assertErr(OK, comp(rptset, "UpdateFlyMeasureAction", String.format(MEASURE, "Max")));
        assertEquals("[[\"120.00\"]] [[\"310.25\"]] [[\"42.00\"]] [[\"310.25\"]]", cells(comp(rptset, "GetCrosstabDataAction", get).getJSONObject("obj"), 3));
        // a name the view has, and a measure the crosstab shows: the engine's refusals
        assertErr("80050002", comp(rptset, "InsertFlyMeasureAction", String.format(MEASURE, "Sum")));
        assertErr("80050002", comp(rptset, "DeleteFlyMeasureAction", String.format(MEASURE, "Max")));
        // The measure can be deleted once the crosstab that shows it is removed.
        assertErr(OK, comp(rptset, "RemoveComponentAction", ",\"jrd_comp\":\"CTCrossTab1\""));
        assertErr(OK, comp(rptset, "DeleteFlyMeasureAction", String.format(MEASURE, "Max")));
    }

    @Test
    public void aMeasureAChartShowsIsNotDeleted() throws Exception {
        String rptset = WebReportJobsTest.run("");
        assertErr(OK, comp(rptset, "InsertFlyMeasureAction", String.format(MEASURE, "Count")));
        // Country is the category, with attrs added by rewriting the element's closing braces, and
        // one clustered bar series has Orders as its values; the chart is then addressed as
        // Chart2, beside the report's Chart1.
        assertErr(OK, comp(rptset, "InsertChartAction", ",\"jrd_comp\":\"ReportBody1\",\"jrd_objdef\":{\"clazz\":\"ChartDef\",\"ds\":\"Data Source 1\","
                + "\"bv\":\"Customer Orders\",\"category\":" + String.format(ELEMENT, "Country").replace("}}", "},\"attrs\":{}}") + ",\"primary\":[{\"type\":\"Clustered Bar 2-D\",\"dim\":[1],"
                + "\"values\":[" + String.format(ELEMENT, "Orders") + "]}]}"));
        // Order counts per country: AT 2, DE 2, US 1.
        assertEquals("AT=2 DE=2 US=1", sums(comp(rptset, "GetChartDataAction", ",\"jrd_comp\":\"Chart2\",\"jrd_objdef\":{}").getJSONObject("obj")));
        // Deleting is refused while Chart2 shows the measure, and accepted once Chart2 is removed.
        assertErr("80050002", comp(rptset, "DeleteFlyMeasureAction", String.format(MEASURE, "Count")));
        assertErr(OK, comp(rptset, "RemoveComponentAction", ",\"jrd_comp\":\"Chart2\""));
        assertErr(OK, comp(rptset, "DeleteFlyMeasureAction", String.format(MEASURE, "Count")));
    }

    @Test
    public void formulasAndMeasuresAreSavedWithTheReport() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // A formula Tax defined as @amount * 0.5 on the Customer Orders view.
        assertErr(OK, comp(rptset, "InsertFlyFormulaAction", ",\"jrd_objdef\":{\"id\":\"x\",\"iname\":\"Customer Orders.Tax\",\"dname\":\"Tax\","
                + "\"exp\":\"@amount * 0.5\",\"ds\":\"Data Source 1\",\"bv\":\"Customer Orders\"}"));
        // The COUNTRY column definition is reused with Country replaced by Tax, so the table gets
        // a Tax column.
        assertErr(OK, ComponentDesignJobsTest.comp(rptset, "InsertTableColumnAction", ComponentDesignJobsTest.COUNTRY.replace("Country", "Tax")));
        assertErr(OK, comp(rptset, "InsertFlyMeasureAction", String.format(MEASURE, "Count")));
        assertErr(OK, insertOrdersCrosstab(rptset));
        assertErr(OK, WebReportJobsTest.save(rptset, "/MyReports", "Fly.cls"));
        String opened = WebReportJobsTest.act("RunWebStudioAppAction", "{\"j$vm_app\":\"jreport-webstudio\",\"jrd_report\":"
                + "\"{\\\"name\\\":\\\"/MyReports/Fly.cls\\\",\\\"ver\\\":-1}\",\"jrd_catalog\":\"" + WebReportJobsTest.CATALOG + "\"}").getString("jrd_rptsetid");
        // First row: Alpine Outfitters, Tax 60.000 (120.00 × 0.5) and Amount 120.00, so the
        // formula and its column came back with the saved file.
        assertEquals("[[Alpine Outfitters],[60.000],[120.00]]", ComponentDesignJobsTest.rows(opened, "Table1").get(0));
        // The saved Count measure still gives the totals row 2, 2, 1 and 5.
        assertEquals("[[\"2\"]] [[\"2\"]] [[\"1\"]] [[\"5\"]]", cells(comp(opened, "GetCrosstabDataAction", ",\"jrd_comp\":\"CTCrossTab1\",\"jrd_objdef\":{}")
                .getJSONObject("obj"), 3));
        // The formula list for Data Source 1 and Customer Orders names the saved formula by its
        // qualified name.
        assertEquals("Customer Orders.Tax", comp(opened, "GetFormulaListAction", ",\"jrd_datasource_name\":\"Data Source 1\",\"jrd_bv_name\":\"Customer Orders\"")
                .getJSONObject("obj").getJSONArray("formulas").getJSONObject(0).getString("qdname"));
    }

    @Test
    public void columnValuesOfAllRowsOrOfTheFilteredOnes() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // The prefix ends at "type":, so each call appends its type and the closing brace.
        String def = ",\"jrd_comp\":\"Table1\",\"jrd_objdef\":{\"compName\":\"Table1\",\"column\":\"Customer Orders.Customer\",\"sqlType\":12,\"num\":20,\"type\":";
        // Type 27 gives all three customers.
        assertEquals("[\"Alpine Outfitters\",\"Baltic Traders\",\"Coastal Supplies\"]", values(comp(rptset, "GetColumnValuesAction", def + "27}")));
        assertErr(OK, comp(rptset, "FilterAction", OVER_50));
        // After the filter, type 28 leaves out Coastal Supplies, whose only order is 42.00.
        assertEquals("[\"Alpine Outfitters\",\"Baltic Traders\"]", values(comp(rptset, "GetColumnValuesAction", def + "28}")));
        // a data request without its definition: the code's own check
        assertErr("80080005", comp(rptset, "GetTableDataAction", ",\"jrd_comp\":\"Table1\""));
    }

    /**
     * Gathers real of each entry in obj.data.list, in the answer's order, and returns them as JSON
     * array text.
     */
    static String values(JSONObject answer) {
        JSONArray list = answer.getJSONObject("obj").getJSONObject("data").getJSONArray("list");
        JSONArray real = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            real.add(list.getJSONObject(i).getString("real"));
        }
        return real.toString();
    }

    /** A wizard report on the business view whose query takes the country parameter (the catalog asks for no parameter page). */
    static String countryReport() throws IOException {
        // The catalog descriptor sets param_page to false, and the wizard's report set ID is kept
        // for the steps below.
        String rptset = WebReportJobsTest.act("RunWizardAppAction", "{\"jrd_catalog\":\"{\\\"name\\\":\\\"/Samples/Sample.cat.xml\\\",\\\"ver\\\":-1,"
                + "\\\"param_page\\\":false}\"}").getString("jrd_rptsetid");
        // Swaps every Customer Orders in WebReportJobsTest.wizard's definition for Country Orders,
        // the view whose query takes the country parameter.
        String def = WebReportJobsTest.wizard(rptset, "").replace("Customer Orders", "Country Orders");
        // The definition is submitted first, then run with the same text; each answer must be OK
        // before rows are read.
        assertErr(OK, WebReportJobsTest.act("SubmitWizardAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_objdef\":" + def + "}"));
        assertErr(OK, WebReportJobsTest.act("WRunReportAction", "{\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_objdef\":" + def + "}"));
        return rptset;
    }

    @Test
    public void parametersGetSetAndTheUsersDefaults() throws Exception {
        String rptset = countryReport();
        // the catalog's default value, DE
        assertEquals(List.of("[[\"Baltic Traders\"],[\"310.25\"]]", "[[\"Baltic Traders\"],[\"18.90\"]]"), rows(rptset, 1, 20));
        // The first entry of the parameter list must be pCountry with prompt Country.
        JSONObject param = comp(rptset, "GetParameterAction", "").getJSONObject("obj").getJSONArray("data").getJSONObject(0);
        assertEquals("pCountry Country", param.getString("name") + " " + param.getString("prompt"));

        // AT is sent with jrd_default true, which also makes it the user's default, as
        // hasUserDefault shows later.
        assertErr(OK, comp(rptset, "RuntimeParameterAction", ",\"jrd_param$\":{\"pCountry\":\"AT\"},\"jrd_default\":true"));
        assertEquals(List.of("[[\"Alpine Outfitters\"],[\"120.00\"]]", "[[\"Alpine Outfitters\"],[\"75.50\"]]"), rows(rptset, 1, 20));
        // US is sent without jrd_default, so it applies to this run; one row.
        assertErr(OK, comp(rptset, "RuntimeParameterAction", ",\"jrd_param$\":{\"pCountry\":\"US\"}"));
        assertEquals(List.of("[[\"Coastal Supplies\"],[\"42.00\"]]"), rows(rptset, 1, 20));

        assertEquals(true, comp(rptset, "RuntimeParamSetAction", ",\"jrd_op\":\"get\"").getJSONObject("obj").getJSONObject("info").get("hasUserDefault"));
        // Restoring the user's default gives two rows, as AT does; DE would give two as well, so
        // the check counts rows.
        assertErr(OK, comp(rptset, "RuntimeParamSetAction", ",\"jrd_op\":\"user_default\""));
        assertEquals(2, rows(rptset, 1, 20).size());
    }

    @Test
    public void anOptionalParameterTakesAnEmptyListOfValues() throws Exception {
        // An empty array for pCountry is accepted.
        assertErr(OK, comp(countryReport(), "RuntimeParameterAction", ",\"jrd_param$\":{\"pCountry\":[]}"));
    }

    @Test
    public void theParametersOfACatalogGivenByItsFilePath() throws Exception {
        // An absolute file path, not a catalog path in the server's resource tree.
        String file = new File(WebReportJobsTest.home, "resources/Samples/Sample.cat.xml").getAbsolutePath();
        // The parameters of Data Source 1 are asked for synchronously (jrd_sync); the answer is
        // checked for OK.
        assertErr(OK, WebOSServletTest.act(WebReportJobsTest.pid, "component", "GetParametersInDSAction",
                "{\"jrd_sync\":true,\"jrd_objdef\":{\"catalog\":\"" + file + "\",\"ds\":\"Data Source 1\"}}"));
    }

    @Test
    public void specialDatesAreTheStartsOfTheirIntervals() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // set leaves the current milliseconds in t; each result below starts its interval, so they
        // do not show.
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MAY, 17, 13, 45, 10);
        long t = c.getTimeInMillis();
        // Unit -1 keeps the date; YEAR gives 1 January; MONTH with DateTime gives 1 May at
        // midnight; HOUR_OF_DAY with Time turns 13:45:10 into 13:00:00.
        assertEquals("2024-05-17", spec(rptset, "Date", -1, t));
        assertEquals("2024-01-01", spec(rptset, "Date", Calendar.YEAR, t));
        assertEquals("2024-05-01 00:00:00.000", spec(rptset, "DateTime", Calendar.MONTH, t));
        assertEquals("13:00:00", spec(rptset, "Time", Calendar.HOUR_OF_DAY, t));

        // 86400000 ms is one day, so the dates are 17 May, 18 May and 26 June. spfunc 2 turns each
        // into its month start: 1 May twice, then 1 June.
        JSONArray months = comp(rptset, "GetSpecDataArrayAction", ",\"paramType\":\"Date\",\"spfunc\":\"2\",\"dateArr\":[" + t + "," + (t + 86400000L)
                + "," + (t + 40 * 86400000L) + "]").getJSONObject("obj").getJSONObject("data").getJSONArray("dateArr");
        assertEquals("2024-05-01 2024-06-01", months.getJSONObject(0).getString("value") + " " + months.getJSONObject(1).getString("value"));
        // The answer holds each month start once, so the two May dates give one entry.
        assertEquals(2, months.length());
        // without dates: the code's own check
        assertErr("80000000", comp(rptset, "GetSpecDataArrayAction", ",\"paramType\":\"Date\",\"spfunc\":\"2\""));
    }

    /**
     * Sends the unit as funcType text and the time as epoch milliseconds in datetime, and returns
     * obj.real.
     */
    static String spec(String rptset, String type, int unit, long t) throws IOException {
        return comp(rptset, "GetSpecDataAction", ",\"paramType\":\"" + type + "\",\"funcType\":\"" + unit + "\",\"datetime\":" + t).getJSONObject("obj").getString("real");
    }

    @Test
    public void exportRunsToTheEngineBeanThatRefusesItsKeyAndPrintAnswers() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // An export with format 3 gets the error 80050010.
        assertErr("80050010", comp(rptset, "ExportAction", ",\"jrd_objdef\":{\"format\":3}"));
        StringBuilder attrs = new StringBuilder();
        // Each pair is a print attribute's name and value.
        for (String[] a : new String[][] { { "method", "0" }, { "job_name", "orders" }, { "printer", "none" }, { "mediaTray", "main" }, { "color", "0" },
                { "sides", "0" }, { "quality", "0" }, { "collate", "0" } }) {
            // Each pair becomes name:{name, value} as escaped JSON, comma-separated, since objdef
            // is sent as a JSON string.
            attrs.append(attrs.length() == 0 ? "" : ",").append("\\\"" + a[0] + "\\\":{\\\"name\\\":\\\"" + a[0] + "\\\",\\\"value\\\":\\\"" + a[1] + "\\\"}");
        }
        // The print request asks for pdf with these attributes; only an OK answer is checked.
        assertErr(OK, comp(rptset, "PrintAction", ",\"jrd_objdef\":\"{\\\"format\\\":\\\"pdf\\\",\\\"attrs\\\":{" + attrs + "}}\""));
    }

    @Test
    public void languagesOfTheReportAndTheChosenOne() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // All the report's languages, sorted by locales' TreeSet.
        assertEquals("[de_DE, fr_FR]", locales(comp(rptset, "GetAvailableNLSAction", ""), false));
        // Turning on fr_FR marks it as used.
        assertErr(OK, comp(rptset, "ChangeAvailNLSAction", ",\"jrd_lang\":\"fr\",\"jrd_country\":\"FR\",\"enableNLS\":true"));
        assertEquals("[fr_FR]", locales(comp(rptset, "GetAvailableNLSAction", ""), true));
        // Type 0 translates Orders and Amount; Customer has no French entry and comes back
        // unchanged.
        assertEquals("[\"Commandes\",\"Customer\",\"Montant\"]", texts(rptset, ",\"jrd_nls_type\":0").toString());
        // Without jrd_nls_type the dictionary answers with an error, and texts returns the whole
        // answer, hence the cast.
        assertErr("80FF0001", (JSONObject) texts(rptset, ""));
        assertErr(OK, comp(rptset, "ChangeAvailNLSAction", ",\"jrd_lang\":\"de\",\"jrd_country\":\"DE\",\"enableNLS\":true"));
        assertEquals("[\"Bestellungen\",\"Customer\",\"Betrag\"]", texts(rptset, ",\"jrd_nls_type\":0").toString());
        // With NLS turned off the texts are the report's own again.
        assertErr(OK, comp(rptset, "ChangeAvailNLSAction", ",\"enableNLS\":false"));
        assertEquals("[\"Orders\",\"Customer\",\"Amount\"]", texts(rptset, ",\"jrd_nls_type\":0").toString());
    }

    @Test
    public void aReopenedReportsOwnLanguageFileComesFirst() throws Exception {
        String rptset = WebReportJobsTest.run("");
        assertErr(OK, WebReportJobsTest.save(rptset, "/MyReports", "Nls.cls"));
        // A German properties file is written next to the saved report, with a text for Orders and
        // a font line.
        java.nio.file.Files.write(new java.io.File(WebReportJobsTest.home, "resources/MyReports/Nls_de_DE.properties").toPath(),
                "Orders=Umsatzliste\nArial,10=Verdana,12\n".getBytes("UTF-8"));
        String reopened = reopen("Nls.cls");
        assertErr(OK, comp(reopened, "ChangeAvailNLSAction", ",\"jrd_lang\":\"de\",\"jrd_country\":\"DE\",\"enableNLS\":true"));
        // Orders comes from the report's own file (Umsatzliste), while Amount keeps the other
        // German text, Betrag.
        assertEquals("[\"Umsatzliste\",\"Customer\",\"Betrag\"]", texts(reopened, ",\"jrd_nls_type\":0").toString());
        // its font line in the merged dictionary, sizes in pixels
        JSONObject font = ((JSONObject) texts(reopened, ",\"jrd_nls_type\":4")).getJSONObject("Arial_13");
        // The point sizes 10 and 12 become 13 and 16 pixels at 96 pixels an inch: 10 × 96 / 72 ≈
        // 13.3, shown as 13, and 12 × 96 / 72 = 16.
        assertEquals("Verdana 16", font.getString("fontName") + " " + font.getInt("fontSize"));
        // NLS is turned off again at the end of the test.
        assertErr(OK, comp(reopened, "ChangeAvailNLSAction", ",\"enableNLS\":false"));
    }

    /** The dictionary's NLSQueryAction on the report's texts Orders, Customer and Amount: its answer. */
    static Object texts(String rptset, String type) throws IOException {
        // jrd_lcid also carries the report set ID, and type is spliced in raw, so an empty type
        // sends no jrd_nls_type.
        JSONObject answer = WebOSServletTest.act(WebReportJobsTest.pid, "dictionary", "NLSQueryAction", "{\"j$vm_app\":\"jreport-webstudio\",\"jrd_product\":\"webreport\","
                + "\"jrd_rptsetid\":\"" + rptset + "\",\"jrd_reportid\":\"report\",\"jrd_dsbid\":\"webreport\",\"jrd_lcid\":\"" + rptset + "\"" + type
                + ",\"jrd_objdef\":[\"Orders\",\"Customer\",\"Amount\"]}");
        // The answer's obj.data when obj is there, which tests use as an array or an object by
        // type; otherwise the whole answer, so errors can be checked.
        return answer.has("obj") ? answer.getJSONObject("obj").opt("data") : answer;
    }

    /**
     * Collects language_country of each entry, of all or only of the used ones; the TreeSet sorts
     * them and drops duplicates, giving text like [de_DE, fr_FR].
     */
    static String locales(JSONObject answer, boolean used) {
        JSONArray data = answer.getJSONObject("obj").getJSONArray("data");
        TreeSet<String> s = new TreeSet<String>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject l = data.getJSONObject(i);
            // An entry without used counts as unused.
            if (!used || l.optBoolean("used", false)) {
                s.add(l.getString("language") + "_" + l.getString("country"));
            }
        }
        return s.toString();
    }

    @Test
    public void aClosedReportHasNoDataAnyMore() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // Before the close the report has all five rows.
        assertEquals(5, rows(rptset, 1, 20).size());
        assertErr(OK, WebReportJobsTest.act("CloseRptsetsAction", "{\"jrd_objdef\":{\"rptsetids\":[\"" + rptset + "\"]}}"));
        // Once the report set is closed, any error code other than OK passes.
        assertTrue(!OK.equals(comp(rptset, "GetTableDataAction", ",\"jrd_comp\":\"Table1\",\"jrd_objdef\":{\"rowPos\":1,\"rowCnt\":20}").getString("err")));
    }

    @Test
    public void aChartLaidOutByTheClient() throws Exception {
        String rptset = WebReportJobsTest.run("");
        // The chart layout model is asked for without an objdef.
        JSONObject model = comp(rptset, "GetChartLayoutModelAction", ",\"jrd_comp\":\"Chart1\"").getJSONObject("obj");
        assertEquals("Chart1 ChartPaper1", model.getJSONObject("chartProps").getJSONObject("plarProsp").getString("insN") + " "
                + model.getJSONObject("chartProps").getJSONObject("paperProps").getString("insN"));
        // a data set's cells hold their values under "v"
        JSONObject cell = new JSONObject();
        cell.put("v", 42);
        // Three nested arrays wrap the one cell {v: 42}; Chart1DDataSet gets it with null for its
        // other two arguments, and 42 is an integer, so isIntegerData holds.
        JSONArray block = new JSONArray(List.of(new JSONArray(List.of(new JSONArray(List.of(cell))))));
        assertTrue(new Chart1DDataSet(null, block, null).isIntegerData());
    }

    @Test
    public void aDummyTableModelKeepsEachValueAtItsColumn() throws Exception {
        // formula gets metaType 2 and amount the pattern #,##0.00; their order is the detail
        // columns' order.
        WMetaDataImpl formula = new WMetaDataImpl(), amount = new WMetaDataImpl();
        formula.setMetaType(2);
        amount.setPatterns(List.of("#,##0.00"));
        WGroupModelImpl groupModel = new WGroupModelImpl();
        groupModel.setDetailMetaDatas(List.of(formula, amount));
        TableInfoImpl info = new TableInfoImpl();
        info.setGroupModel(groupModel);
        // The record's values follow the metadata's column order: 60.00 for the formula, 120.00
        // for the amount.
        WDbValueImpl tax = new WDbValueImpl(), sum = new WDbValueImpl();
        tax.setString("60.00");
        sum.setString("120.00");
        WRecordImpl record = new WRecordImpl();
        record.setValues(List.of(tax, sum));
        WGroupImpl group = new WGroupImpl();
        group.setDetailRecords(List.of(record));
        // The model joins the table info (columns) and the group (records) that the converter
        // reads.
        TableDataModelImpl table = new TableDataModelImpl();
        table.setTableInfo(info);
        table.setGroup(group);
        // the formula's value is copied in both modes; the other column shows its pattern, or its value when edited
        for (boolean edit : new boolean[] { false, true }) {
            // Converts the model once in each mode and reads the first detail record's values.
            List values = ((WRecord) TableDummyDataCreator.convertTableDataModel(table, edit).getGroup().getDetailRecords().get(0)).getValues();
            assertEquals("60.00 " + (edit ? "120.00" : "#,##0.00"), ((WDbValue) values.get(0)).getString() + " " + ((WDbValue) values.get(1)).getString());
        }
    }
}

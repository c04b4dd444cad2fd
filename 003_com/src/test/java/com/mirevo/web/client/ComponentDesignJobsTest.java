/*
 * Tests the component design actions through the studio's HTTP entry, on a fresh report set that
 * WebReportJobsTest.run opens for each test. The comp helper wraps each action, and parts and rows
 * turn the GetComponentAction tree and the GetTableDataAction groups into flat string lists that
 * assertions can compare. start must run before any test, because it boots the shared server and
 * points the home's map config at this server. Each test first changes a report set through one or
 * more actions. It then checks the change through a read action and the error code that assertErr
 * expects, where 0 means accepted.
 */
package com.mirevo.web.client;

import static com.mirevo.web.client.WebReportJobsTest.assertErr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The component viewer's design jobs over HTTP on a report the web report studio made (a table of
 * Customer and Amount and a chart over the sample tables): table columns and groups, components,
 * properties, conditional formats, links and detail reports, the URL frame, the wizard entry and UI parameters. Each
 * change shows in GetComponentAction's answer and in the table's data.
 */
public class ComponentDesignJobsTest {

    @BeforeClass
    public static void start() throws Exception {
        // The shared server must be up and its home unpacked before the config can be read, so
        // this call comes first.
        WebReportJobsTest.start();
        // the map services of the shipped home ask this program, at the test's port
        Path config = WebReportJobsTest.home.toPath().resolve("gisinfo/config.json");
        // Each occurrence of the fixed local address in the map config is replaced by
        // WebOSServletTest.base, so geocode and polygon lookups reach this test's port.
        Files.writeString(config, Files.readString(config).replace("http://localhost:8080/", WebOSServletTest.base));
    }

    @AfterClass
    public static void stop() throws Exception {
        // Stops the server started in start, once after all tests of the class.
        WebReportJobsTest.stop();
    }

    /** A component action on the report set, with the studio's ids. */
    static JSONObject comp(String rptset, String action, String params) throws IOException {
        // Strips the outer braces from params and joins its members to the studio's own ids after
        // a comma. For example, {"jrd_comp":"Table1"} becomes ,"jrd_comp":"Table1". The empty
        // object {} adds nothing. params must be a JSON object text with its braces at both ends.
        return WebReportJobsTest.comp(rptset, action, params.equals("{}") ? "" : "," + params.substring(1, params.length() - 1));
    }

    /** The texts (labels) and columns (fields) of a component's tree, in order. */
    static List<String> parts(String rptset, String name) throws IOException {
        // Fails the calling test unless the engine returns code 0 for the component.
        JSONObject c = comp(rptset, "GetComponentAction", "{\"jrd_comp\":\"" + name + "\"}");
        assertErr(0, c);
        List<String> out = new ArrayList<String>();
        walk(c.getJSONObject("obj"), out);
        return out;
    }

    /**
     * Walks the tree depth first in pre-order: a node's own values come before its children's, so
     * the list follows the tree from top to bottom.
     */
    private static void walk(JSONObject o, List<String> out) {
        // On each node, Text is read before BLColumnName, and a property without a "v" value adds
        // nothing; that is why labels and columns mix in one list.
        for (String p : new String[] { "Text", "BLColumnName" })
            if (o.optJSONObject(p) != null && o.getJSONObject(p).opt("v") != null)
                out.add(o.getJSONObject(p).get("v").toString());
        // A node without Children ends the branch; the null check in the loop condition covers
        // that case.
        JSONArray kids = o.optJSONArray("Children");
        for (int i = 0; kids != null && i < kids.length(); i++)
            walk(kids.getJSONObject(i), out);
    }

    /** The table's rows as text, and for grouped data the group values before their rows. */
    static List<String> rows(String rptset, String table) throws IOException {
        // Asks only for rows 1 to 20, so a table with more rows would show just its first twenty
        // here.
        JSONObject data = comp(rptset, "GetTableDataAction", "{\"jrd_comp\":\"" + table + "\",\"jrd_objdef\":{\"rowPos\":1,\"rowCnt\":20}}");
        assertErr(0, data);
        List<String> out = new ArrayList<String>();
        // The top group is passed with root true, so its own name is never added and an ungrouped
        // table yields only rows.
        group(data.getJSONObject("obj").getJSONObject("group"), out, true);
        return out;
    }

    /**
     * For a group, the output is its G-prefixed name, then all its subgroups recursively, then its
     * own detail rows. For example, a country group gives G["AT"] followed by its amounts.
     */
    private static void group(JSONObject g, List<String> out, boolean root) {
        // The group name keeps its JSON quotes, as in G["AT"], while row values below lose theirs.
        if (!root)
            out.add("G" + g.get("n"));
        // Either array may be absent: a leaf group has only d, and a parent group may have only
        // subs.
        JSONArray subs = g.optJSONArray("subs"), d = g.optJSONArray("d");
        for (int i = 0; subs != null && i < subs.length(); i++)
            group(subs.getJSONObject(i), out, false);
        // Each row's vs array is printed with every double quote removed. For example,
        // [["AT"],["120.00"]] becomes [[AT],[120.00]].
        for (int i = 0; d != null && i < d.length(); i++)
            out.add(d.getJSONObject(i).getJSONArray("vs").toString().replace("\"", ""));
    }

    /**
     * Inserts the Country column of the Customer Orders view into Table1 after column index 0
     * (before is false). That is why Country lands between Customer and Amount.
     */
    static final String COUNTRY = "{\"jrd_comp\":\"Table1\",\"jrd_objdef\":{\"ds\":\"Data Source 1\",\"bv\":\"Customer Orders\","
            + "\"columns\":[\"Customer Orders.Country\"],\"sqls\":[\"12\"],\"posIdx\":\"0\",\"before\":\"false\",\"type\":\"0\"}}";

    @Test
    public void tableColumnsAndGroupsShowInTheComponentAndItsData() throws Exception {
        // An empty argument gives the studio's default report, whose Table1 has Customer and
        // Amount columns.
        String rs = WebReportJobsTest.run("");
        assertErr(0, comp(rs, "InsertTableColumnAction", COUNTRY));
        // The labels come first, from the header (title, then Customer, Country, Amount), followed
        // by the detail fields' columns, in the order that walk meets them.
        assertEquals(List.of("Orders", "Customer", "Country", "Amount", "Customer Orders.Customer", "Customer Orders.Country",
                "Customer Orders.Amount"), parts(rs, "Table1"));
        // The first row now holds three values, so the new column reached both the design and the
        // data.
        assertEquals("[[Alpine Outfitters],[AT],[120.00]]", rows(rs, "Table1").get(0));
        // the country column becomes a group; the customer column goes
        assertErr(0, comp(rs, "TableDetailToGroupAction", "{\"jrd_comp\":\"Table1\",\"jrd_cidx\":\"1\"}"));
        assertErr(0, comp(rs, "RemoveTableColumnAction", "{\"jrd_comp\":\"Table1\",\"jrd_cidx\":\"0\"}"));
        // Three groups in data order, each followed by its amounts: two rows for AT, two for DE
        // and one for US.
        assertEquals(List.of("G[\"AT\"]", "[[120.00]]", "[[75.50]]", "G[\"DE\"]", "[[310.25]]", "[[18.90]]", "G[\"US\"]", "[[42.00]]"),
                rows(rs, "Table1"));
        // a column the table has not: the engine's refusal
        assertErr(327682, comp(rs, "RemoveTableColumnAction", "{\"jrd_comp\":\"Table1\",\"jrd_cidx\":\"7\"}"));
    }

    @Test
    public void componentsAreInsertedAndRemoved() throws Exception {
        // Each test builds its own report set, so changes made here never reach another test.
        String rs = WebReportJobsTest.run("");
        // A field template in which %1$s fills the id, the qualified name and the display name
        // with one column name.
        String field = "{\"field\":{\"id\":\"%1$s\",\"type\":\"detail\",\"iname\":\"Customer Orders.%1$s\",\"dname\":\"%1$s\"}}";
        String title = "\"title\":{\"id\":\"t9\",\"iname\":\"t9\",\"dname\":\"Countries\",\"real\":[\"Countries\"],\"type\":\"lable\"}";
        // Inserting a second table without a name makes the engine call it Table2. That name is
        // used by the rows call below.
        assertErr(0, comp(rs, "InsertTableAction", "{\"jrd_comp\":\"ReportBody1\",\"jrd_x\":10,\"jrd_y\":500,\"jrd_objdef\":{\"clazz\":\"TableDef\","
                + "\"ds\":\"Data Source 1\",\"bv\":\"Customer Orders\",\"type\":0," + title + ",\"details\":[{\"fields\":["
                + String.format(field, "Country") + "," + String.format(field, "Order") + "]}]}}"));
        // With no grouping, the rows come in the view's order: five orders, two each for AT and DE
        // and one for US.
        assertEquals(List.of("[[AT],[101]]", "[[AT],[102]]", "[[DE],[103]]", "[[US],[104]]", "[[DE],[105]]"), rows(rs, "Table2"));
        assertErr(0, comp(rs, "InsertCrosstabAction", "{\"jrd_comp\":\"ReportBody1\",\"jrd_objdef\":{\"clazz\":\"CrosstabDef\",\"ds\":\"Data Source 1\","
                + "\"bv\":\"Customer Orders\"," + title + ",\"rows\":[" + String.format(field, "Country") + "],\"cols\":[" + String.format(field, "Customer")
                + "],\"sums\":[" + String.format(field, "Amount") + "]}}"));
        // Here jrd_objdef is a JSON text inside a string, hence the escaped quotes. It names the
        // column dimension to drop from the first crosstab.
        assertErr(0, comp(rs, "RemoveCrosstabDimensionsAction", "{\"jrd_comp\":\"CTCrossTab1\",\"jrd_objdef\":\"{\\\"columns\\\":[\\\"Customer Orders.Customer\\\"]}\"}"));
        assertTrue(!parts(rs, "CTCrossTab1").contains("Customer Orders.Customer"));
        // The original table is removed; the read that follows must then fail with the code for a
        // missing component.
        assertErr(0, comp(rs, "RemoveComponentAction", "{\"jrd_comp\":\"Table1\"}"));
        assertErr(524296, comp(rs, "GetComponentAction", "{\"jrd_comp\":\"Table1\"}"));
    }

    @Test
    public void aGeoMapShowsItsGroupsAtTheirSavedPlaces() throws Exception {
        String rs = WebReportJobsTest.run("");
        // geoType 3 with Country as the root field, and the tooltip set to the Amount formula.
        assertErr(0, comp(rs, "InsertGMapAction", "{\"jrd_comp\":\"ReportBody1\",\"jrd_x\":10,\"jrd_y\":500,\"jrd_objdef\":{\"clazz\":\"GMapDef\","
                + "\"ds\":\"Data Source 1\",\"bv\":\"Customer Orders\",\"geoType\":3,\"root\":{\"field\":{\"id\":\"c\",\"type\":\"detail\","
                + "\"iname\":\"Customer Orders.Country\"},\"tip\":\"Customer Orders.Amount\",\"tipFormula\":true}}}"));
        // The Country root field must show up as the map's GroupBy property.
        assertTrue(comp(rs, "GetComponentAction", "{\"jrd_comp\":\"GeoMap1\"}").toString().contains("\"GroupBy\":{\"t\":0,\"a\":0,\"v\":\"Customer Orders.Country\"}"));
        // the countries with a saved geocode (home/gisinfo), each with its first order's amount; US has none and is left out
        String sized = "{\"jrd_comp\":\"GeoMap1\",\"jrd_objdef\":{\"renderInfo\":{\"width\":600,\"height\":400}}}";
        JSONObject map = comp(rs, "GetNewMapModelAction", sized);
        assertErr(0, map);
        // Layer index 2 of geoLayers holds one marker per country with a geocode.
        JSONArray markers = map.getJSONObject("obj").getJSONArray("geoLayers").getJSONArray(2);
        assertEquals("[\"AT\"] 120.00 [\"DE\"] 310.25", markers.getJSONObject(0).getJSONArray("groupValues") + " " + markers.getJSONObject(0).getString("title")
                + " " + markers.getJSONObject(1).getJSONArray("groupValues") + " " + markers.getJSONObject(1).getString("title"));
        // Two markers, not three, because US has no saved geocode at this point.
        assertEquals(2, markers.length());
        assertEquals("[51.17,14.55,47.52,10.45]", map.getJSONObject("obj").getJSONObject("attrs").getJSONObject("mapInfo").getJSONArray("lnglatRect").toString());
        // Without renderInfo (no width and height), the model request is refused with this code.
        assertErr(524308, comp(rs, "GetNewMapModelAction", "{\"jrd_comp\":\"GeoMap1\"}"));
        // saved with the report and opened again
        assertErr(0, WebReportJobsTest.save(rs, "/MyReports", "Geo.cls"));
        // Reopening the saved file through the studio gives a new report set id. The markers read
        // from it must equal those of the unsaved set.
        String opened = WebReportJobsTest.act("RunWebStudioAppAction", "{\"j$vm_app\":\"jreport-webstudio\",\"jrd_report\":\"{\\\"name\\\":\\\"/MyReports/Geo.cls\\\"}\","
                + "\"jrd_catalog\":\"" + WebReportJobsTest.CATALOG + "\"}").getString("jrd_rptsetid");
        assertEquals(markers.toString(), comp(opened, "GetNewMapModelAction", sized).getJSONObject("obj").getJSONArray("geoLayers").getJSONArray(2).toString());
        // US gets a geocode (in the README's form, no attrs) but no polygon: the polygon service finds none, and its area is
        // the geocode's bounding box, on this call and the next
        assertErr(0, WebOSServletTest.act(WebReportJobsTest.pid, "map", "SaveGeoCodeAction", "{\"geopath\":\"US\",\"geocode\":{\"id\":\"us\",\"lng\":-98.5,"
                + "\"lat\":39.8,\"boundingbox\":[49.4,-66.9,24.5,-124.8]}}"));
        assertErr(0, comp(opened, "ChangePropertiesAction", "{\"jrd_objdef\":{\"comp\":\"GeoMap1\",\"props\":{\"DisplayAs\":{\"name\":\"DisplayAs\",\"type\":0,"
                + "\"value\":\"3\",\"compName\":\"GeoMap1\"}}}}"));
        map = comp(opened, "GetNewMapModelAction", sized);
        // With DisplayAs set to 3, layer index 1 holds three entries, one for each country, now
        // that US has a geocode.
        assertEquals(3, map.getJSONObject("obj").getJSONArray("geoLayers").getJSONArray(1).length());
        // The southern and western bounds, 24.5 and -124.8, are the last two values of the US
        // bounding box saved above.
        assertEquals("[55.06,17.16,24.5,-124.8]", map.getJSONObject("obj").getJSONObject("attrs").getJSONObject("mapInfo").getJSONArray("lnglatRect").toString());
        // A second request must give exactly the same model, so the fallback area found on the
        // first call is repeated.
        assertEquals(map.toString(), comp(opened, "GetNewMapModelAction", sized).toString());
    }

    @Test
    public void propertiesStylesAndPageSizeAreChanged() throws Exception {
        // The default report's header cell TableCell1 holds Label2, whose Text is Customer; the
        // property list reports it with child Label2.
        String rs = WebReportJobsTest.run("");
        String props = comp(rs, "GetComponentPropertiesAction", "{\"jrd_objdef\":{\"comp\":\"TableCell1\"}}").toString();
        assertTrue(props, props.contains("\"name\":\"Text\",\"type\":0,\"child\":\"Label2\",\"value\":\"Customer\""));
        // Label1's Text is changed. The first label that parts finds in Label1's own tree must
        // then be the new text.
        assertErr(0, comp(rs, "ChangePropertiesAction", "{\"jrd_objdef\":{\"comp\":\"Label1\",\"props\":{\"Text\":{\"name\":\"Text\",\"type\":0,"
                + "\"value\":\"Orders by customer\",\"compName\":\"Label1\"}}}}"));
        assertEquals("Orders by customer", parts(rs, "Label1").get(0));
        // Applying the Blue style to Table1 shows as a Style value with a <CSS> suffix in its
        // properties.
        assertErr(0, comp(rs, "ApplyStyleAction", "{\"jrd_comp\":\"Table1\",\"jrd_objdef\":{\"name\":\"Blue\"}}"));
        props = comp(rs, "GetComponentPropertiesAction", "{\"jrd_objdef\":{\"comp\":\"Table1\"}}").toString();
        assertTrue(props, props.contains("\"name\":\"Style\",\"type\":0,\"value\":\"Blue<CSS>\""));
        // The new page is 11.69 wide and 8.27 high, and the page panel then reports Landscape.
        assertErr(0, comp(rs, "ChangePageSizeAction", "{\"jrd_objdef\":{\"type\":\"iso-a4\",\"media\":1,\"orient\":1,\"width\":11.69,\"height\":8.27}}"));
        JSONObject page = comp(rs, "GetComponentAction", "{\"jrd_comp\":\"PagePanel1\"}").getJSONObject("obj");
        assertEquals("Landscape", page.getJSONObject("Orientation").getString("v"));
        // the body's tabular: the page's height (8.27 in) less the header, the footer and the new margins (none)
        assertEquals("34896", comp(rs, "GetComponentAction", "{\"jrd_comp\":\"Tabular1\"}").getJSONObject("obj").getJSONObject("Height").getString("v"));
    }

    @Test
    public void aStylesRulesSetThePropertiesOfTheObjectsOfTheirClass() throws Exception {
        // The style file comes from the shared home's style folder; the test loads it by name
        // only.
        String rs = WebReportJobsTest.run("");
        assertErr(0, comp(rs, "ApplyStyleAction", "{\"jrd_comp\":\"Table1\",\"jrd_objdef\":{\"name\":\"Blue\"}}"));
        // Blue.css: a text field's colour and font, on the header's background; the detail's fields on white
        JSONObject label = comp(rs, "GetComponentAction", "{\"jrd_comp\":\"Label2\"}").getJSONObject("obj");
        // Subtracting 0x1000000 turns each RGB value into the signed int of the same colour with
        // full alpha. For example, 0x1f3a68 becomes 0xff1f3a68, which is -14730648.
        assertEquals((0x1f3a68 - 0x1000000) + " " + (0xc6d9f1 - 0x1000000) + " SansSerif", label.getJSONObject("Foreground").getString("v") + " "
                + label.getJSONObject("Background").getString("v") + " " + label.getJSONObject("FontFace").getString("v"));
        // -1 is 0xffffffff, an opaque white background on the detail's field.
        assertEquals("-1", comp(rs, "GetComponentAction", "{\"jrd_comp\":\"DBField1\"}").getJSONObject("obj").getJSONObject("Background").getString("v"));
        // a rule without its end: the engine's refusal
        java.nio.file.Files.writeString(WebReportJobsTest.home.toPath().resolve("style/Broken.css"), "JetRptTextField { color: #ff0000");
        assertErr(327682, comp(rs, "ApplyStyleAction", "{\"jrd_comp\":\"Table1\",\"jrd_objdef\":{\"name\":\"Broken\"}}"));
    }

    @Test
    public void linksAndDetailReportsAreSavedAndFollowed() throws Exception {
        // The link target is a default report saved as /Samples/Target.cls before a second report
        // set is opened as the source.
        String target = WebReportJobsTest.run("");
        assertErr(0, WebReportJobsTest.save(target, "/Samples", "Target.cls"));
        String rs = WebReportJobsTest.run("");
        // the target's table shows the rows of the clicked row's customer
        String customer = "{\\\"id\\\":\\\"%s\\\",\\\"type\\\":\\\"detail\\\",\\\"iname\\\":\\\"Customer Orders.Customer\\\",\\\"mname\\\":\\\"name\\\"}";
        // The condition compares the source's Customer (id s) with the target's Customer (id m) on
        // the target's Table1. The whole link definition travels as a JSON string.
        assertErr(0, comp(rs, "SaveLinkDefAction", "{\"jrd_objdef\":\"{\\\"field\\\":\\\"DBField1\\\",\\\"type\\\":0,"
                + "\\\"desRptset\\\":\\\"/Samples/Target.cls\\\",\\\"desRptsheet\\\":\\\"report\\\",\\\"srcComp\\\":\\\"Table1\\\","
                + "\\\"condDefs\\\":[{\\\"desComps\\\":[\\\"Table1\\\"],\\\"exp\\\":[\\\"AND\\\",[\\\"EQUALS\\\"," + String.format(customer, "s") + ","
                + String.format(customer, "m") + "]]}]}\"}"));
        JSONObject link = comp(rs, "GetLinkDefAction", "{\"jrd_comp\":\"DBField1\"}").getJSONObject("obj").getJSONObject("linkDef");
        // The link is stored with the target's full path, but GetLinkDefAction reports only the
        // file name.
        assertEquals("Target.cls", link.getString("desRptset"));
        // condis carries the clicked row's value under the key name, matching the mname of the
        // condition's fields.
        JSONObject opened = comp(rs, "OpenLinkReportAction", "{\"jrd_comp\":\"DBField1\",\"jrd_objdef\":{\"target\":2,\"condis\":{\"name\":\"Baltic Traders\"}}}");
        assertErr(0, opened);
        // The opened report is a new report set, and its Table1 holds only the two orders of the
        // chosen customer.
        assertEquals(List.of("[[Baltic Traders],[310.25]]", "[[Baltic Traders],[18.90]]"), rows(opened.getString("jrd_rptsetid"), "Table1"));
        // a detail report's fields are kept on the field
        String fd = "{\"field\":{\"id\":\"%1$s\",\"type\":\"detail\",\"iname\":\"Customer Orders.%1$s\",\"dname\":\"%1$s\"}}";
        // The detail report keeps both fields in order, so index 1 is the Country field.
        assertErr(0, comp(rs, "SaveDetailDefAction", "{\"jrd_objdef\":{\"field\":\"DBField2\",\"target\":2,\"fields\":[" + String.format(fd, "Customer")
                + "," + String.format(fd, "Country") + "]}}"));
        JSONArray fields = comp(rs, "GetDetailDefAction", "{\"jrd_comp\":\"DBField2\",\"jrd_objdef\":{\"field\":\"DBField2\"}}").getJSONObject("obj")
                .getJSONArray("fields");
        assertEquals("Customer Orders.Country", fields.getJSONObject(1).getJSONObject("field").getString("iname"));
        // the detail report of a clicked group holds that group's rows
        assertErr(0, comp(rs, "TableDetailToGroupAction", "{\"jrd_comp\":\"Table1\",\"jrd_cidx\":\"0\"}"));
        // Each entry holds a group index for gPath, a customer for condis, and the country
        // expected beside it in every row.
        for (String[] piece : new String[][] { { "0", "Alpine Outfitters", "AT" }, { "1", "Baltic Traders", "DE" } }) {
            // gPath is the group index followed by a semicolon; group 0 is the first customer and
            // group 1 the second.
            JSONObject detail = comp(rs, "OpenDetailReportAction", "{\"jrd_comp\":\"DBField2\",\"jrd_objdef\":{\"field\":\"DBField2\",\"target\":2,"
                    + "\"condis\":{\"Customer\":\"" + piece[1] + "\"},\"params\":{\"gPath\":\"" + piece[0] + ";\"}}}");
            assertErr(0, detail);
            String row = "[[" + piece[1] + "],[" + piece[2] + "]]";
            // Both customers have two orders each, so each detail table shows its customer and
            // country twice.
            assertEquals(List.of(row, row), rows(detail.getString("jrd_rptsetid"), "Table1"));
        }
        // Without jrd_objdef the call is refused with this code.
        assertErr(524293, comp(rs, "OpenDetailReportAction", "{\"jrd_comp\":\"DBField2\"}"));
    }

    @Test
    public void aLinksParametersWithoutPrefsRunTheLinkedReport() throws Exception {
        // The target, built by ComponentDataJobsTest.countryReport, has a pCountry parameter; the
        // link below defines no conditions.
        assertErr(0, WebReportJobsTest.save(ComponentDataJobsTest.countryReport(), "/Samples", "CountryTarget.cls"));
        String rs = WebReportJobsTest.run("");
        assertErr(0, comp(rs, "SaveLinkDefAction", "{\"jrd_objdef\":\"{\\\"field\\\":\\\"DBField1\\\",\\\"type\\\":0,"
                + "\\\"desRptset\\\":\\\"/Samples/CountryTarget.cls\\\",\\\"desRptsheet\\\":\\\"report\\\",\\\"srcComp\\\":\\\"Table1\\\"}\"}"));
        // the link's parameter value, not the catalog's default DE
        JSONObject opened = comp(rs, "OpenLinkReportAction", "{\"jrd_comp\":\"DBField1\",\"jrd_objdef\":{\"target\":2,\"params\":{\"pCountry\":\"AT\"}}}");
        // The pCountry value AT comes through params alone, and the target runs with it.
        assertErr(0, opened);
        assertEquals(List.of("[[Alpine Outfitters],[120.00]]", "[[Alpine Outfitters],[75.50]]"), rows(opened.getString("jrd_rptsetid"), "Table1"));
    }

    @Test
    public void aLinkToAWlsReportIsSavedAgainAsListed() throws Exception {
        // The target is saved with a .wls name rather than .cls.
        assertErr(0, WebReportJobsTest.save(WebReportJobsTest.run(""), "/Samples", "Target.wls"));
        String rs = WebReportJobsTest.run("");
        assertErr(0, comp(rs, "SaveLinkDefAction", "{\"jrd_objdef\":\"{\\\"field\\\":\\\"DBField1\\\",\\\"type\\\":0,"
                + "\\\"desRptset\\\":\\\"/Samples/Target.wls\\\",\\\"desRptsheet\\\":\\\"report\\\",\\\"srcComp\\\":\\\"Table1\\\"}\"}"));
        JSONObject link = comp(rs, "GetLinkDefAction", "{\"jrd_comp\":\"DBField1\"}").getJSONObject("obj").getJSONObject("linkDef");
        // Although the link was saved with type 0, a .wls target is reported back with type 4.
        assertEquals(4, link.getInt("type"));
        // The listed definition is sent back unchanged, quoted as a JSON string because
        // SaveLinkDefAction expects jrd_objdef as a string; the save must succeed.
        assertErr(0, comp(rs, "SaveLinkDefAction", "{\"jrd_objdef\":" + org.json.JSONObject.quote(link.toString()) + "}"));
    }

    @Test
    public void aDbFieldsPropertiesAreListed() throws Exception {
        // DBField2 is the Amount field of the default table; its DisplayName must be listed.
        String props = comp(WebReportJobsTest.run(""), "GetComponentPropertiesAction", "{\"jrd_objdef\":{\"comp\":\"DBField2\"}}").toString();
        assertTrue(props, props.contains("\"name\":\"DisplayName\",\"type\":0,\"value\":\"Amount\""));
    }

    @Test
    public void conditionalFormatsOfAFieldAreKeptAndListed() throws Exception {
        String rs = WebReportJobsTest.run("");
        String amount = "{\\\"id\\\":\\\"a\\\",\\\"type\\\":\\\"detail\\\",\\\"iname\\\":\\\"Customer Orders.Amount\\\"}";
        // A condition template whose three %s fill in the operator, the constant compared with
        // Amount, and the background colour; font and border stay fixed.
        String condition = "{\\\"exp\\\":[\\\"AND\\\",[\\\"%s\\\"," + amount + ",{\\\"id\\\":\\\"v\\\",\\\"type\\\":\\\"constant\\\","
                + "\\\"real\\\":[\\\"%s\\\"]}]],\\\"font\\\":{\\\"name\\\":\\\"Arial\\\",\\\"size\\\":10,\\\"color\\\":\\\"#ff0000\\\"},"
                + "\\\"border\\\":{},\\\"bgcolor\\\":\\\"%s\\\"}";
        // The two conditions are stored as one JSON string: MORE THAN 100 on yellow, then LESS
        // THAN 20 on green.
        assertErr(0, comp(rs, "ConditionFormatAction", "{\"jrd_comp\":\"DBField2\",\"jrd_objdef\":\"{\\\"conditions\\\":["
                + String.format(condition, "MORE THAN", "100", "#ffff00") + "," + String.format(condition, "LESS THAN", "20", "#00ff00") + "]}\"}"));
        JSONArray listed = comp(rs, "ListConditionFormatAction", "{\"jrd_comp\":\"DBField2\"}").getJSONObject("obj").getJSONArray("conditions");
        // Both conditions come back in the order given, so index 1 is the LESS THAN rule.
        assertEquals(2, listed.length());
        JSONArray exp = listed.getJSONObject(1).getJSONArray("exp");
        assertEquals("LESS THAN Customer Orders.Amount [\"20\"] #00ff00", exp.getString(0) + " " + exp.getJSONObject(1).getString("iname") + " "
                + exp.getJSONObject(2).getJSONArray("real") + " " + listed.getJSONObject(1).getString("bgcolor"));
        // formats that are no JSON: the code's own check
        assertErr(196610, comp(rs, "ConditionFormatAction", "{\"jrd_comp\":\"DBField2\",\"jrd_objdef\":\"{bad\"}"));
        // A conditions array that is never closed is refused with the same code as text that is
        // not JSON.
        assertErr(196610, comp(rs, "ConditionFormatAction", "{\"jrd_comp\":\"DBField2\",\"jrd_objdef\":\"{\\\"conditions\\\":[\"}"));
    }

    @Test
    public void formulasAreComputedInTheData() throws Exception {
        // The formula template is shared by insert, update and delete; only its exp changes
        // between calls.
        String rs = WebReportJobsTest.run("");
        String formula = "{\"jrd_objdef\":{\"id\":\"x1\",\"iname\":\"Customer Orders.Tax\",\"dname\":\"Tax\",\"exp\":\"%s\",\"ds\":\"Data Source 1\",\"bv\":\"Customer Orders\"}}";
        // Tax is @amount * 0.5. For the first row, 120.00 * 0.5 gives 60.000.
        assertErr(0, comp(rs, "InsertFlyFormulaAction", String.format(formula, "@amount * 0.5")));
        JSONObject listed = comp(rs, "GetFormulaListAction", "{\"jrd_datasource_name\":\"Data Source 1\",\"jrd_bv_name\":\"Customer Orders\"}");
        assertEquals("Customer Orders.Tax", listed.getJSONObject("obj").getJSONArray("formulas").getJSONObject(0).getString("qdname"));
        // The column insert is reused with Tax in place of Country and "8" in place of "12". Tax
        // then sits at index 1, between Customer and Amount.
        assertErr(0, comp(rs, "InsertTableColumnAction", COUNTRY.replace("Customer Orders.Country", "Customer Orders.Tax").replace("\"12\"", "\"8\"")));
        assertEquals("[[Alpine Outfitters],[60.000],[120.00]]", rows(rs, "Table1").get(0));
        // After the update, the fifth row's amount 18.90 gives (18.90 - 20) * 2 = -2.20.
        assertErr(0, comp(rs, "UpdateFlyFormulaAction", String.format(formula, "(@amount - 20) * 2")));
        // in decimals, as the amounts are
        assertEquals("[[Baltic Traders],[-2.20],[18.90]]", rows(rs, "Table1").get(4));
        // an element the business view has not; a formula a column shows
        assertErr(524312, comp(rs, "InsertFlyFormulaAction", String.format(formula, "@nosuch * 2").replace("Tax", "Bad")));
        // Deletion is refused while a table column still shows the formula.
        assertErr(327682, comp(rs, "DeleteFlyFormulaAction", String.format(formula, "")));
        assertErr(0, comp(rs, "RemoveTableColumnAction", "{\"jrd_comp\":\"Table1\",\"jrd_cidx\":\"1\"}"));
        // The same delete succeeds once column 1, the Tax column, is gone.
        assertErr(0, comp(rs, "DeleteFlyFormulaAction", String.format(formula, "")));
    }

    @Test
    public void aNewFormulasExpressionPassesTheGrammarCheckBeforeItsType() throws Exception {
        String rs = WebReportJobsTest.run("");
        // jrd_type 2 with the Text property of DBField2 checks a new formula's expression; the
        // response must carry the code of the type check.
        JSONObject checked = comp(rs, "CheckDynamicResourceGrammarAction", "{\"jrd_type\":2,\"jrd_comp\":\"DBField2\",\"jrd_prop\":\"Text\","
                + "\"jrd_objdef\":{\"dname\":\"Tax\",\"exp\":\"@amount * 0.5\",\"ds\":\"Data Source 1\",\"bv\":\"Customer Orders\"}}");
        // past the grammar check (its refusal: 16711681) to the type check, which the stand-in's formula, without a column type, fails
        assertErr(524313, checked);
    }

    @Test
    public void urlFrameResolvesTheCatalogsParameters() throws Exception {
        String rs = WebReportJobsTest.run("");
        // ${pCountry} resolves from the catalog, while ${nobody} has no catalog parameter and is
        // listed under error.
        JSONObject u = comp(rs, "URLFrameLCAction", "{\"jrd_objdef\":{\"url\":\"http://localhost/x?c=${pCountry}&w=${nobody}\","
                + "\"catalog\":\"/Samples/Sample.cat.xml\",\"ds\":\"Data Source 1\",\"params\":[{\"pCountry\":\"pCountry\"},{\"nobody\":\"nobody\"}]}}");
        assertEquals("[\"nobody\"]", u.getJSONObject("obj").getJSONArray("error").toString());
        // a key the frame's params leave out is not found either
        u = comp(rs, "URLFrameLCAction", "{\"jrd_objdef\":{\"url\":\"http://localhost/x?c=${pCountry}&w=${nobody}\","
                + "\"catalog\":\"/Samples/Sample.cat.xml\",\"ds\":\"Data Source 1\",\"params\":[{\"pCountry\":\"pCountry\"}]}}");
        assertEquals("[\"nobody\"]", u.getJSONObject("obj").getJSONArray("error").toString());
        // Without jrd_objdef the frame call is refused with this code.
        assertErr(524293, comp(rs, "URLFrameLCAction", "{}"));
    }

    @Test
    public void wizardEntryDocumentTagsAndUIParams() throws Exception {
        String rs = WebReportJobsTest.run("");
        assertErr(0, comp(rs, "InsertTableColumnAction", COUNTRY));
        // The wizard's first detail lists the table's fields; Country sits at index 1 after the
        // earlier insert.
        JSONArray details = comp(rs, "EnterWizardAction", "{\"jrd_comp\":\"Table1\"}").getJSONObject("obj").getJSONArray("details")
                .getJSONObject(0).getJSONArray("fields");
        assertEquals("Country", details.getJSONObject(1).getString("label"));
        // The first document template listed is Blank.
        assertEquals("Blank", comp(rs, "GetDocumentInfoAction", "{}").getJSONArray("obj").getJSONObject(0).getString("name"));
        // Field content template of type 6 whose %s names the business view; the file name and
        // content type stay fixed.
        String content = "{\\\"field\\\":\\\"DBField1\\\",\\\"type\\\":6,\\\"queryInfo\\\":{\\\"ds\\\":\\\"Data Source 1\\\",\\\"bv\\\":\\\"%s\\\"},"
                + "\\\"fileName\\\":{\\\"value\\\":\\\"o.csv\\\"},\\\"contentType\\\":{\\\"value\\\":\\\"text/csv\\\"}}";
        // The Country Orders view needs pCountry, so the UI parameter list holds it, while
        // Customer Orders has no parameters and gives an empty list.
        assertEquals("[\"pCountry\"]", comp(rs, "GetUIParamsAction", "{\"jrd_objdef\":\"" + String.format(content, "Country Orders") + "\"}")
                .getJSONObject("obj").getJSONArray("plist").toString());
        assertEquals("[]", comp(rs, "GetUIParamsAction", "{\"jrd_objdef\":\"" + String.format(content, "Customer Orders") + "\"}")
                .getJSONObject("obj").getJSONArray("plist").toString());
    }
}

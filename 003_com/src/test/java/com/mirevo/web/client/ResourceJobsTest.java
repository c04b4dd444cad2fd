/*
 * Drives the resource module over HTTP against a store written under a copy of the server's home.
 * Setup starts the server, copies the home, writes two folders of one-character files and a style
 * sheet, then logs in and keeps the session in pid; act sends each action with jrd_sync added.
 * Tests assert node order through names, error codes through WebReportJobsTest.assertErr, and in
 * the last test save a report built by WebReportJobsTest and reopen its containers with
 * ResourceKit and TemplateKit.
 */
package com.mirevo.web.client;

import static com.mirevo.web.client.WebReportJobsTest.assertErr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jet.ireport.IDataContainer;
import jet.lc.LCObject;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The resource module's jobs over HTTP, on a resource store made under the server's home: browse,
 * search, rights, a report's catalog, saving, patterns, page setup, styles and export defaults.
 */
public class ResourceJobsTest {
    static String pid;
    /**
     * Root of the copied home; every store file is written relative to it.
     */
    static File home;

    @BeforeClass
    public static void start() throws Exception {
        WebOSServletTest.start();
        // the shipped home (pattern files), then a store of two folders and their files
        home = WebOSServletTest.copyHome();
        // One-character contents make each file's reported size 1.
        write("resources/Sales/sales2024.cls", "r");
        write("resources/Sales/Sales.cat.xml", "c");
        write("resources/HR/staff.dsh", "d");
        write("resources/HR/Archive/old.cls", "o");
        write("style/Blue.css", "td{color:navy}");
        // Login comes after the store is written.
        pid = WebOSServletTest.login();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebOSServletTest.stop();
    }

    /**
     * Creates missing parent folders and overwrites any file already at path.
     */
    static void write(String path, String text) throws IOException {
        File f = new File(home, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    static JSONObject act(String action, String params) throws IOException {
        // Same splice as in the other job tests: the first character of params is dropped, so
        // params must start with a brace.
        return WebOSServletTest.act(pid, "resource", action, "{\"jrd_sync\":true," + params.substring(1));
    }

    /**
     * Collects each node's iname in array order, so the string comparisons check order as well as
     * content.
     */
    static List<String> names(JSONArray nodes) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < nodes.length(); i++) {
            names.add(nodes.getJSONObject(i).getString("iname"));
        }
        return names;
    }

    @Test
    public void treeListsTheFoldersAndFilesOfTheStore() throws Exception {
        JSONObject root = act("GetResourceTreeAction", "{\"jrd_path\":\"/\",\"jrd_recursive\":true}").getJSONObject("obj");
        // /Samples is listed though start writes no such folder.
        assertEquals("[/HR, /Sales, /Samples]", names(root.getJSONArray("nodes")).toString());
        JSONObject hr = root.getJSONArray("nodes").getJSONObject(0);
        // The subfolder Archive is listed before the file staff.dsh.
        assertEquals("[/HR/Archive, /HR/staff.dsh]", names(hr.getJSONArray("nodes")).toString());
        JSONObject sales = root.getJSONArray("nodes").getJSONObject(1);
        // Sales.cat.xml is listed first, so index 1 is the report.
        JSONObject report = sales.getJSONArray("nodes").getJSONObject(1);
        assertEquals("pagereport", report.getString("type"));
        assertEquals("sales2024", report.getString("dname"));
        // bytes is a string; 1 matches the one-character content.
        assertEquals("1", report.getString("bytes"));
        // only the suffixes asked for
        JSONObject cats = act("GetResourceTreeAction", "{\"jrd_path\":\"/Sales\",\"jrd_exts\":\"cat.xml\"}").getJSONObject("obj");
        assertEquals("[/Sales/Sales.cat.xml]", names(cats.getJSONArray("nodes")).toString());
        // A path missing from the store answers with an error code instead of an empty list.
        assertErr(262164, act("GetResourceTreeAction", "{\"jrd_path\":\"/Nowhere\"}"));
    }

    @Test
    public void theComponentRootHoldsTheLibraryAndNoOrganizationFolder() throws Exception {
        // __COMP_ROOT__ is passed in place of a path.
        JSONObject comps = act("GetResourceTreeAction", "{\"jrd_path\":\"__COMP_ROOT__\"}").getJSONObject("obj");
        assertEquals("[/COMPONENT_LIB]", names(comps.getJSONArray("nodes")).toString());
    }

    @Test
    public void searchFindsNodesByName() throws Exception {
        // The timestamp is echoed back unchanged; insensitive lets sales match the folder Sales
        // and both files.
        JSONObject found = act("SearchRptResourceAction", "{\"keyword\":\"sales\",\"timestamp\":\"t1\",\"options\":{\"insensitive\":true}}").getJSONObject("obj");
        assertEquals("t1", found.getString("timestamp"));
        assertEquals("[/Sales, /Sales/Sales.cat.xml, /Sales/sales2024.cls]", names(found.getJSONArray("nodes")).toString());
        JSONObject cs = act("SearchRptResourceAction", "{\"keyword\":\"old\",\"options\":{}}").getJSONObject("obj");
        // The first node found for old is the folder /HR/Archive.
        JSONObject old = cs.getJSONArray("nodes").getJSONObject(0);
        assertEquals("/HR/Archive", old.getString("path"));
        // Without insensitive, SALES matches nothing, so the default matching is case-sensitive.
        assertEquals(0, act("SearchRptResourceAction", "{\"keyword\":\"SALES\",\"options\":{}}").getJSONObject("obj").getJSONArray("nodes").length());
    }

    @Test
    public void rightsAndTheCatalogOfAReport() throws Exception {
        // True for a report in the store and false for a file that is not there.
        assertTrue(act("CheckResourcePermissionAction", "{\"jrd_path\":\"/Sales/sales2024.cls\",\"jrd_permission\":6}").getJSONObject("obj").getBoolean("hasPermission"));
        assertFalse(act("CheckResourcePermissionAction", "{\"jrd_path\":\"/Sales/none.cls\",\"jrd_permission\":2}").getJSONObject("obj").getBoolean("hasPermission"));
        // The catalog returned for the report is the .cat.xml in its folder.
        assertEquals("/Sales/Sales.cat.xml", act("GetCatalogAction", "{\"jrd_path\":\"/Sales/sales2024.cls\"}").getJSONObject("obj").getString("name"));
        // a dashboard has no catalog: the code's own check
        assertErr(262151, act("GetCatalogAction", "{\"jrd_path\":\"/HR/staff.dsh\"}"));
    }

    @Test
    public void saveChecksTheNameAndAPageReportStopsAtTheLicence() throws Exception {
        // A name holding ':' is refused with its own code.
        assertErr(262160, act("SaveResourceAction", "{\"jrd_savedef\":{\"folder\":\"/Sales\",\"name\":\"a:b.cls\",\"attached\":{}}}"));
        // A valid name passes that check but still fails, and the file must not exist afterwards.
        assertErr(16711681, act("SaveResourceAction", "{\"jrd_savedef\":{\"folder\":\"/Sales\",\"name\":\"q1.cls\",\"desc\":\"\",\"attached\":{\"sessionId\":\"s\"}}}"));
        assertFalse(new File(home, "resources/Sales/q1.cls").exists());
    }

    @Test
    public void colourAndShapePatterns() throws Exception {
        // jrd_cp_type 0 gives discrete lists, whose first colour is checked; 1 gives gradient
        // patterns.
        JSONArray discrete = act("GetColorPatternsAction", "{\"jrd_cp_type\":0}").getJSONObject("obj").getJSONArray("data");
        assertEquals("#1f77b4", discrete.getJSONObject(0).getJSONArray("colors").getString(0));
        JSONArray gradient = act("GetColorPatternsAction", "{\"jrd_cp_type\":1}").getJSONObject("obj").getJSONArray("data");
        assertTrue(gradient.getJSONObject(0).getBoolean("gradient"));
        JSONObject shapes = act("GetShapePatternsAction", "{}").getJSONObject("obj").getJSONArray("data").getJSONObject(0);
        assertEquals(3, shapes.getJSONObject("p3").getInt("ends"));
    }

    @Test
    public void pageSetupStylesAndExportDefaults() throws Exception {
        JSONArray papers = act("GetProductConstantsAction", "{\"jrd_type\":6}").getJSONObject("obj").getJSONArray("prtPageTypes");
        boolean a4 = false;
        for (int i = 0; i < papers.length(); i++) {
            JSONObject p = papers.getJSONObject(i);
            // |= keeps a4 true once any entry matches; width and height are compared with ==, so
            // the server has to return exactly 8.27 and 11.69.
            a4 |= "iso-a4".equals(p.getString("type")) && p.getDouble("width") == 8.27 && p.getDouble("height") == 11.69;
        }
        assertTrue(a4);
        // obj is an array here; None is listed besides the Blue.css written in start.
        assertEquals("[None, Blue]", names(act("GetReportStylesAction", "{}").getJSONArray("obj")).toString());
        JSONObject pdf = act("GetExportDialogObjectAction", "{}").getJSONObject("obj").getJSONObject("attributes").getJSONObject("pdf");
        assertFalse(pdf.getJSONObject("b_toc").getBoolean("value"));
        // Without jrd_type the action answers with an error.
        assertErr(524293, act("GetProductConstantsAction", "{}"));
    }

    @Test
    public void aStudioReportsTableAndChartBecomeLibraryComponents() throws Exception {
        WebReportJobsTest.createSampleTables();
        // WebReportJobsTest's helpers read its static pid, so this class's session is copied in
        // before run and save.
        WebReportJobsTest.pid = pid;
        assertErr(0, WebReportJobsTest.save(WebReportJobsTest.run(""), "/Samples", "Orders.cls"));
        JSONObject tree = act("GetResourceTreeAction", "{\"jrd_path\":\"/Samples/Orders.cls\"}").getJSONObject("obj");
        // The saved report's path, '!', then an inner path names each data container inside it.
        assertEquals("[/Samples/Orders.cls!/report/Table1, /Samples/Orders.cls!/report/Chart1]", names(tree.getJSONArray("nodes")).toString());
        for (String dc : new String[] {"Table1", "Chart1"}) {
            JSONObject lc = act("ConvertLCAction", "{\"jrd_path\":\"/Samples/Orders.cls!/report/" + dc + "\"}").getJSONObject("obj");
            assertEquals("/Samples/Sample.cat.xml", lc.getJSONObject("dependence").getString("catalog"));
            // the file holds the container bound to its own copy of the data set
            LCObject read = ResourceKit.loadLCObject(lc.getString("name"), null, "alice");
            // The container is found by name in the loaded content and asked for its bound data
            // set.
            DataSet ds = ((IDataContainer) read.getContent().nameToObject(dc)).getBindedDataSet();
            assertEquals("Customer Orders", ds.getBlName());
            // The bound data set has to be among the data source's children of the loaded file.
            assertTrue(read.getContent().getDataSource().getChildren().contains(ds));
            // and opens as a report set of that container on that data set
            JetRptReportSet set = TemplateKit.convertLCToRptSet(read, "alice");
            // == demands the very same object: the report set's data set of that name must be the
            // one bound to the container.
            assertTrue(set.getDataSet(ds.getInstName()) == ((IDataContainer) set.nameToObject(dc)).getBindedDataSet());
        }
        // A container name not in the report gives an error.
        assertErr(16711681, act("ConvertLCAction", "{\"jrd_path\":\"/Samples/Orders.cls!/report/Nope\"}"));
    }
}

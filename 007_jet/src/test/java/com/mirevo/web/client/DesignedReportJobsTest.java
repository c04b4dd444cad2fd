/*
 * Designs a report set into the sample folder, then opens it through the web studio action on the
 * server that WebReportJobsTest starts and stops once for the class. The test checks the opened
 * report's data containers and its table rows.
 */
package com.mirevo.web.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.util.TreeSet;

import jet.api.DHTMLDesigner;
import jet.api.DesignerExample;
import jet.api.DesignerUserInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The report design API's job: a report set designed through DHTMLDesigner on the sample catalog of
 * the store (a table of two fields, a chart and a crosstab) and saved beside it opens in the web
 * report studio over HTTP, and its table gives the database's rows.
 */
public class DesignedReportJobsTest {

    @BeforeClass
    public static void start() throws Exception {
        // Reuses the server and database setup of WebReportJobsTest, so both tests see the same
        // home and catalog.
        WebReportJobsTest.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebReportJobsTest.stop();
    }

    @Test
    public void designedReportOpensInTheStudio() throws Exception {
        String folder = new File(WebReportJobsTest.home, "resources/Samples").getPath();
        DesignerExample.design(folder);
        // Sends the report reference as a JSON string inside the JSON request, hence the doubled
        // escaping; ver -1 is passed as the version.
        JSONObject opened = WebReportJobsTest.act("RunWebStudioAppAction", "{\"j$vm_app\":\"jreport-webstudio\",\"jrd_report\":"
                + "\"{\\\"name\\\":\\\"/Samples/Orders.cls\\\",\\\"ver\\\":-1}\",\"jrd_catalog\":\"" + WebReportJobsTest.CATALOG + "\"}");
        // Checks the response's error field against 0 through the shared helper before the body is
        // read.
        WebReportJobsTest.assertErr(0, opened);
        JSONObject containers = opened.getJSONObject("obj").getJSONArray("sheets").getJSONObject(0).getJSONObject("dcinfos");
        // Sorting the keys in a TreeSet makes the check independent of the order the server lists
        // them in.
        assertEquals("[CTCrossTab1, Chart1, Table1]", new TreeSet(containers.keySet()).toString());
        // Asks for rows 1 to 20 of the opened report set and compares them with the expected
        // orders.
        assertEquals(WebReportJobsTest.ORDERS, WebReportJobsTest.rows(opened.getString("jrd_rptsetid"), 1, 20));
        // a catalog the folder has not: the designer opens none
        assertNull(new DHTMLDesigner(folder, "NoSuch.cat.xml", new DesignerUserInfo("YOUR_DESIGNER_KEY", null)).getCatalogAPI());
    }
}

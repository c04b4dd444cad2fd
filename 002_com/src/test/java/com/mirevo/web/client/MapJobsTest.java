/*
 * Saves geocodes and polygons through the map actions and reads them back, polling because they
 * are written on another thread. It checks that a leading slash in a geopath makes no difference,
 * that a missing place gives no key rather than an error, and that paths outside the gisinfo
 * folder are refused. One test reads a polygon page directly with MQDetailHtmlReader.
 */
package com.mirevo.web.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The map module's jobs over HTTP: geocodes and polygons saved under the server's gisinfo folder
 * and read back, and the tree of the saved geocode folders.
 */
public class MapJobsTest {
    static String pid;

    @BeforeClass
    public static void start() throws Exception {
        WebOSServletTest.start();
        pid = WebOSServletTest.login();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebOSServletTest.stop();
    }

    /** Asks until the saved item is there: the map module writes its files on its own thread. */
    static JSONObject readBack(String action, String params, String key) throws Exception {
        JSONObject obj = null;
        // Asks up to 50 times, the first at once and the rest 100 ms apart, about five seconds in
        // all. The loop stops as soon as obj has the key.
        for (int i = 0; i < 50 && (obj == null || !obj.has(key)); i++) {
            Thread.sleep(i == 0 ? 0 : 100);
            obj = WebOSServletTest.act(pid, "map", action, params).getJSONObject("obj");
        }
        return obj.getJSONObject(key);
    }

    static void save(String action, String params) throws Exception {
        // Checks only that the save was accepted. The file may not be written yet, which is why
        // reads go through readBack.
        assertEquals(WebOSServletTest.OK, WebOSServletTest.act(pid, "map", action, params).getString("err"));
    }

    @Test
    public void geocodesAreSavedAndReadBack() throws Exception {
        save("SaveGeoCodeAction", "{\"geopath\":\"FRANCE/PARIS\",\"geocode\":{\"id\":\"paris\",\"lng\":2.3522,\"lat\":48.8566,"
            + "\"boundingbox\":[48.9,2.47,48.81,2.22],\"attrs\":{\"q\":\"PARIS,FRANCE\"}}}");
        // Saved with a leading slash and read below without one, the reverse of the PARIS case, so
        // both spellings must name the same place.
        save("SaveGeoCodeAction", "{\"geopath\":\"/USA/NEW YORK\",\"geocode\":{\"id\":\"nyc\",\"lng\":-74.006,\"lat\":40.7128}}");
        JSONObject paris = readBack("GetGeoCodeAction", "{\"geopath\":\"/FRANCE/PARIS\"}", "geocode");
        assertEquals("paris", paris.getString("id"));
        assertEquals(2.3522, paris.getDouble("lng"), 0);
        // Index 2 of the bounding box was sent as 48.81, so this checks the order is kept.
        assertEquals(48.81, paris.getJSONArray("boundingbox").getDouble(2), 0);
        assertEquals("PARIS,FRANCE", paris.getJSONObject("attrs").getString("q"));
        JSONObject nyc = readBack("GetGeoCodeAction", "{\"geopath\":\"USA/NEW YORK\"}", "geocode");
        assertEquals(-74.006, nyc.getDouble("lng"), 0);
        // Asked without polling, because a place never saved gives an obj without geocode rather
        // than an error.
        assertFalse(WebOSServletTest.act(pid, "map", "GetGeoCodeAction", "{\"geopath\":\"/NOWHERE\"}").getJSONObject("obj").has("geocode"));
        // no geopath: the action's generic error
        assertEquals(WRException.intToErrString(16711681).substring(2),
            WebOSServletTest.act(pid, "map", "GetGeoCodeAction", "{}").getString("err").substring(2));
    }

    @Test
    public void polygonsAreSavedAndReadBack() throws Exception {
        save("SavePolygonAction", "{\"poly\":\"lyon\",\"polygon\":{\"coordinates\":[[[4.77,45.7],[4.9,45.7],[4.9,45.8]]]}}");
        // Two rings are sent, so the answer's coordinates hold two entries, and the first point of
        // the second ring starts at -70.9.
        save("SavePolygonAction", "{\"poly\":\"boston\",\"polygon\":{\"coordinates\":[[[-71.2,42.2],[-71.0,42.2],[-71.0,42.4]],[[-70.9,42.3],[-70.8,42.3],[-70.8,42.4]]]}}");
        JSONArray lyon = readBack("GetPolygonAction", "{\"poly\":\"lyon\"}", "multipolygon").getJSONArray("coordinates");
        assertEquals(1, lyon.length());
        assertEquals(45.8, lyon.getJSONArray(0).getJSONArray(2).getDouble(1), 0);
        JSONArray boston = readBack("GetPolygonAction", "{\"poly\":\"boston\"}", "multipolygon").getJSONArray("coordinates");
        assertEquals(2, boston.length());
        assertEquals(-70.9, boston.getJSONArray(1).getJSONArray(0).getDouble(0), 0);
    }

    @Test
    public void aPolygonPageWithSpacesAfterItsCommasIsRead() throws Exception {
        // Points are separated by a comma and a space. The two parenthesised groups become two
        // polygons, and the second starts at x 7.
        String page = "<a href='x?q=POLYGON((1 2, 3 4, 5 6), (7 8, 9 10, 11 12))'>";
        java.util.List polygons = new com.mirevo.web.modules.map.service.MQDetailHtmlReader()
            .read(new java.io.ByteArrayInputStream(page.getBytes("UTF-8"))).getPolygons();
        assertEquals(2, polygons.size());
        assertEquals(7, ((com.mirevo.web.modules.map.Poly) polygons.get(1)).getPoints()[0].getX(), 0);
    }

    @Test
    public void theTreeListsTheSavedFolders() throws Exception {
        save("SaveGeoCodeAction", "{\"geopath\":\"ITALY/ROME\",\"geocode\":{\"id\":\"rome\",\"lng\":12.4964,\"lat\":41.9028}}");
        save("SaveGeoCodeAction", "{\"geopath\":\"SPAIN/MADRID\",\"geocode\":{\"id\":\"madrid\",\"lng\":-3.7038,\"lat\":40.4168}}");
        // Waits for the last save, so both folders exist before the tree is read.
        readBack("GetGeoCodeAction", "{\"geopath\":\"SPAIN/MADRID\"}", "geocode");
        // call returns the answer as text, which is searched for both folder names with a leading
        // slash.
        String root = WebOSServletTest.call(pid, "map", "GetGisinfoTreeAction", "{}");
        assertEquals(true, root.contains("\"iname\":\"/ITALY\"") && root.contains("\"iname\":\"/SPAIN\""));
        // Asking for one folder by jrd_path lists its children by their full paths from the
        // gisinfo root.
        JSONArray italy = WebOSServletTest.act(pid, "map", "GetGisinfoTreeAction", "{\"jrd_path\":\"/ITALY\"}").getJSONObject("obj").getJSONArray("nodes");
        assertEquals("/ITALY/ROME", italy.getJSONObject(0).getString("iname"));
        // a path out of the gisinfo folder is refused
        assertEquals(WRException.intToErrString(262151).substring(2),
            WebOSServletTest.act(pid, "map", "GetGisinfoTreeAction", "{\"jrd_path\":\"../..\"}").getString("err").substring(2));
    }
}

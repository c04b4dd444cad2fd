/*
 * Drives the preference module through WebOSServletTest's shared server. It logs in once for the
 * whole class and sends each job as JSON under the returned process ID. Values are written with
 * SetPreferenceAction and checked with GetPreferenceAction, both by category and by key list, and
 * also in the properties file the server keeps under install.root. All tests act as one user on
 * one login, so a value set by one test can still be stored when another runs.
 */
package com.mirevo.web.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The preference module's jobs over HTTP: a user's preferences set and read back, a dashboard
 * profile applied, the map-service settings.
 */
public class PreferenceJobsTest {
    /**
     * Process ID from the login in start; every act call sends it, so no test may run before start
     * has set it.
     */
    static String pid;

    @BeforeClass
    public static void start() throws Exception {
        // The server has to be up before the login request can be answered.
        WebOSServletTest.start();
        pid = WebOSServletTest.login();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebOSServletTest.stop();
    }

    /**
     * Puts "jrd_sync":true in as the first member by dropping the first character of params, so
     * params must be JSON object text starting with "{". For example {"category":"common"} goes
     * out as {"jrd_sync":true,"category":"common"}.
     */
    static JSONObject act(String action, String params) throws IOException {
        return WebOSServletTest.act(pid, "preference", action, "{\"jrd_sync\":true," + params.substring(1));
    }

    @Test
    public void preferencesAreSetAndReadBack() throws Exception {
        assertEquals(WebOSServletTest.OK, act("SetPreferenceAction", "{\"category\":\"webreport\",\"prefers\":{\"theme\":\"blue\",\"pageSize\":20}}").getString("err"));
        // This set names no category; the same keys are read back by name with a keys list further
        // down.
        assertEquals(WebOSServletTest.OK, act("SetPreferenceAction", "{\"prefers\":{\"lang\":\"de\",\"recent\":[\"/a.cls\"]}}").getString("err"));
        JSONObject webreport = act("GetPreferenceAction", "{\"category\":\"webreport\"}").getJSONObject("obj");
        assertEquals("blue", webreport.getString("theme"));
        // pageSize was sent as the JSON number 20 and is read back as an int, not as text.
        assertEquals(20, webreport.getInt("pageSize"));
        JSONObject keys = act("GetPreferenceAction", "{\"keys\":[\"lang\",\"recent\"]}").getJSONObject("obj");
        assertEquals("de", keys.getString("lang"));
        assertEquals("/a.cls", keys.getJSONArray("recent").getString(0));
        // kept under the server's home
        File stored = new File(System.getProperty("install.root"), "preferences/server/alice.properties");
        // Reads the whole file as UTF-8 and looks for the properties line lang=de.
        assertTrue(new String(Files.readAllBytes(stored.toPath()), "UTF-8").contains("lang=de"));
        // the defaults shipped with the program
        assertEquals("false", act("GetPreferenceAction", "{\"category\":\"common\"}").getJSONObject("obj").getString("isFormat"));
        String err = act("GetPreferenceAction", "{\"category\":\"nosuch\"}").getString("err");
        // Compares only the ending: the error text must end with the code's string minus its first
        // two characters. The full err is the failure message.
        assertTrue(err, err.endsWith(WRException.intToErrString(196610).substring(2)));
    }

    /** A character outside the basic plane is answered as one four-byte UTF-8 sequence. */
    @Test
    public void anEmojiIsReadBackWhole() throws Exception {
        // The Java literal is two UTF-16 units. Equality after the round trip shows both came back
        // together.
        act("SetPreferenceAction", "{\"category\":\"webreport\",\"prefers\":{\"mood\":\"sunny \uD83D\uDE00\"}}");
        assertEquals("sunny \uD83D\uDE00", act("GetPreferenceAction", "{\"category\":\"webreport\"}").getJSONObject("obj").getString("mood"));
    }

    @Test
    public void aDashboardProfileSwitchesOptionsOff() throws Exception {
        File profile = new File(System.getProperty("install.root"), "profiles/dashboard/sales.properties");
        // Files.write does not create folders, so the parent is made first.
        profile.getParentFile().mkdirs();
        // Each of the two lines holds a JSON object as its value. The profile turns Export off in
        // editMode and Print off in viewMode.
        Files.write(profile.toPath(), "editMode={\"Export\":false}\nviewMode={\"Print\":false}\n".getBytes("UTF-8"));
        // The user asks for all three toolbar options on and names the sales profile. The
        // assertions expect the profile's false to win for Export and Print, while Save, which the
        // profile does not name, stays true.
        act("SetPreferenceAction", "{\"category\":\"dashboard\",\"prefers\":{\"DSHCurrentProfile\":\"sales\","
            + "\"editMode\":{\"toolbarExport\":true,\"toolbarSave\":true},\"viewMode\":{\"toolbarPrint\":true}}}");
        JSONObject dashboard = act("GetPreferenceAction", "{\"category\":\"dashboard\"}").getJSONObject("obj");
        assertFalse(dashboard.getJSONObject("editMode").getBoolean("toolbarExport"));
        assertTrue(dashboard.getJSONObject("editMode").getBoolean("toolbarSave"));
        assertFalse(dashboard.getJSONObject("viewMode").getBoolean("toolbarPrint"));
    }

    @Test
    public void mapServiceSettings() throws Exception {
        JSONObject geo = act("GetGoogleAPIPreferenceAction", "{}").getJSONObject("obj");
        assertEquals("DEFAULT", geo.getString("policy"));
        // Only the presence of the key "18" is checked, not its value.
        assertTrue(geo.has("18"));
    }

    /** A dashboard preference stored in the old form, without editMode and theme, gets the default options. */
    @Test
    public void anOldDashboardPreferenceGetsTheDefaultOptions() throws Exception {
        // The dashboard goes in as a nested object under prefers with no category, yet it is read
        // back as the dashboard category.
        act("SetPreferenceAction", "{\"prefers\":{\"dashboard\":{\"pageSize\":10}}}");
        JSONObject dashboard = act("GetPreferenceAction", "{\"category\":\"dashboard\"}").getJSONObject("obj");
        assertTrue(dashboard.getJSONObject("editMode").getBoolean("OptionAlign"));
        assertFalse(dashboard.getJSONObject("viewMode").getBoolean("compOptionAbout"));
    }
}

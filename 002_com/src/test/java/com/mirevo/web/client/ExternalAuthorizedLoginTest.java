/*
 * Prepares the key table before the server starts, turns on external sign-in through a system
 * property, and logs in by sending a key and a user id as request headers. Each test gets a new
 * cookie store, so every login opens a fresh session. The last test ends that session on the
 * server and checks that the process the login made goes with it.
 */
package com.mirevo.web.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sign-in through the SSO plug-in of 004_part, turned on by its setting, against the key table in
 * the database its config/databaseCfg.ini names.
 */
public class ExternalAuthorizedLoginTest {

    @BeforeClass
    public static void start() throws Exception {
        Properties cfg = new Properties();
        // getResourceAsStream gives null when the file is not on the classpath, and load then
        // fails, so the config file must be present.
        try (InputStream in = ExternalAuthorizedLoginTest.class.getResourceAsStream("/config/databaseCfg.ini")) {
            cfg.load(in);
        }
        try (Connection con = DriverManager.getConnection(cfg.getProperty("dbUrl"), cfg.getProperty("dbUser"), cfg.getProperty("dbPassword"));
             InputStream schema = ExternalAuthorizedLoginTest.class.getResourceAsStream("/config/jr_auth.sql")) {
            try (Statement st = con.createStatement()) {
                // The whole schema file is run as one statement text.
                st.execute(new String(schema.readAllBytes(), StandardCharsets.UTF_8));
            }
            try (PreparedStatement del = con.prepareStatement("DELETE FROM jr_auth WHERE auth_uid = ?");
                 PreparedStatement ins = con.prepareStatement("INSERT INTO jr_auth (auth_key, auth_uid) VALUES (?, ?)")) {
                // Deleting the user's row first lets the insert run again on a table left from an
                // earlier run without adding a second row.
                del.setString(1, "carol");
                del.executeUpdate();
                ins.setString(1, "key-carol");
                ins.setString(2, "carol");
                ins.executeUpdate();
            }
        }
        // Set before WebOSServletTest.start, so the server started below runs with the plug-in
        // setting and without the shared authorization.
        System.setProperty("jet.server.externalAuthorized", "DemoExternalAuthorized");
        WebOSServletTest.authorization = null;
        WebOSServletTest.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebOSServletTest.stop();
    }

    @Before
    public void newSession() {
        // A fresh CookieManager as the default handler drops the previous test's cookies, so each
        // test starts without a session.
        CookieHandler.setDefault(new CookieManager());
    }

    static HttpURLConnection login(String key, String id) throws Exception {
        // The path has no process id, because the user is not logged in yet.
        HttpURLConnection c = WebOSServletTest.open("webos/.vt?$=" + URLEncoder.encode("[\"webos\",\"LoginAction\",{}]", "UTF-8"));
        // The headers are only set here. The request goes out when the caller first reads from the
        // connection.
        c.setRequestProperty("jrauth_key", key);
        c.setRequestProperty("jrauth_id", id);
        return c;
    }

    @Test
    public void keyPairInTheTableLetsTheUserIn() throws Exception {
        String res = WebOSServletTest.read(login("key-carol", "carol"));
        assertTrue(res, res.contains("\"user\":\"carol\""));
    }

    @Test
    public void wrongKeyGetsThePluginsNotice() throws Exception {
        HttpURLConnection c = login("key-nobody", "carol");
        // A refused key still gets status 200. The refusal shows only in the body text.
        assertEquals(200, c.getResponseCode());
        assertTrue(WebOSServletTest.read(c).contains("Unauthorized request is handled by SSO module: DemoExternalAuthorized"));
    }

    @Test
    public void endOfTheSessionEndsItsProcess() throws Exception {
        String res = WebOSServletTest.read(login("key-carol", "carol"));
        String pid = new com.mirevo.web.util.json.JSONObject(res).getJSONObject("obj").getString("pid");
        assertNotNull(ClientContext.getInstance().getProcess(pid));
        // The fresh store holds only this test's cookies, and the first is taken as the session
        // cookie. Its value up to the first dot is used as the session id the handler knows.
        HttpCookie cookie = ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().get(0);
        String id = cookie.getValue().substring(0, cookie.getValue().indexOf('.'));
        // Invalidating the session on the server side must remove the process the login made.
        WebOSServletTest.webapp.getSessionHandler().getSession(id).invalidate();
        assertNull(ClientContext.getInstance().getProcess(pid));
    }
}

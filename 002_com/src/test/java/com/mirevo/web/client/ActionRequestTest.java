/*
 * Starts the servlet once for the class and logs in to get a process id. Requests go through the
 * shared helpers in WebOSServletTest. Each test reads the err field of the JSON answer and expects
 * 00000000 for requests that run.
 */
package com.mirevo.web.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * How a request names its module, action and parameters, and how the servlet answers a module it
 * does not know.
 */
public class ActionRequestTest {
    /**
     * The process id from the login, put into each .vt path.
     */
    static String pid;

    @BeforeClass
    public static void start() throws Exception {
        // The server must be running before login, which asks it for a process.
        WebOSServletTest.start();
        pid = WebOSServletTest.login();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebOSServletTest.stop();
    }

    /**
     * Sends a GET, reads the whole answer and parses it as one JSON object.
     */
    static JSONObject get(String url) throws Exception {
        return new JSONObject(WebOSServletTest.read(WebOSServletTest.open(url)));
    }

    /** "$" carries [module, action, {params}] raw or in base64; an empty "$" gives way to jrd_input. */
    @Test
    public void packedArrayIsReadFromDollarOrJrdInput() throws Exception {
        String input = "[\"webos\",\"HeartBeatAction\",{}]";
        // The base64 text is URL-encoded as well, because base64 can hold plus, slash and equals
        // signs, which a query string would change.
        assertEquals("00000000", get("webos/" + pid + ".vt?$=" + URLEncoder.encode(StringUtil.base64Encode(input), "UTF-8")).getString("err"));
        // Here $ is sent empty, so the same array must come from jrd_input, which is URL-encoded
        // but not base64.
        assertEquals("00000000", get("webos/" + pid + ".vt?$=&jrd_input=" + URLEncoder.encode(input, "UTF-8")).getString("err"));
    }

    /**
     * A plain query on action.do is redirected into jrd_B64Pack form, which runs the webreport
     * action named by jrd_action with the packed parameters.
     */
    @Test
    public void plainQueryOnActionDoRunsTheWebreportAction() throws Exception {
        HttpURLConnection c = WebOSServletTest.open("webos/app/webstudio/action.do?jrd_action=PutWizardInfoAction&jrd_rptsetid=r1&jrd_reportid=e1");
        JSONObject res = new JSONObject(WebOSServletTest.read(c));
        // Once the answer is read, getURL gives the URL the connection ended at after following
        // redirects, so the packed parameter shows in its query.
        assertTrue(c.getURL().getQuery().contains("&jrd_B64Pack="));
        assertEquals("00000000", res.getString("err"));
        // the webreport module's default product, and the ids sent in the plain query
        assertEquals("webreport", res.getString("jrd_product"));
        assertEquals("r1", res.getString("jrd_rptsetid"));
        assertEquals("e1", res.getString("jrd_reportid"));
    }

    /**
     * A module with no factory is error 524309 (0x80015), marked 0xC0000000 as raised on the client
     * side and written as the high half in hex and the low half in four decimal digits.
     */
    @Test
    public void unknownModuleIsAnError() throws Exception {
        // The array is sent raw, not base64, which the first test shows $ also accepts.
        assertEquals("C0080021", get("webos/" + pid + ".vt?$=" + URLEncoder.encode("[\"nosuch\",\"XAction\",{}]", "UTF-8")).getString("err"));
    }
}

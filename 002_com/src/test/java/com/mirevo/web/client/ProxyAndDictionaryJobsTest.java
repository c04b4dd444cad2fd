/*
 * Runs two jobs against the program that WebOSServletTest starts: the webos proxy fetching a page
 * the same server serves, once with no process and once inside a logged-in one, and the dictionary
 * lookup of a list of words. Start and stop delegate to WebOSServletTest, so this class shares its
 * server, base URL and install root.
 */
package com.mirevo.web.client;

import static org.junit.Assert.assertEquals;

import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The HTTP proxy of the webos module, with and without a process, and the client-side words
 * lookup of the dictionary module.
 */
public class ProxyAndDictionaryJobsTest {

    @BeforeClass
    public static void start() throws Exception {
        WebOSServletTest.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebOSServletTest.stop();
    }

    @Test
    public void proxyReturnsAPageServedOnLocalhost() throws Exception {
        // install.root is set by WebOSServletTest.start, so the class setup must have run first;
        // the page written here is then expected under vfs/webroot on the server.
        File page = new File(System.getProperty("install.root"), "public_html/hello.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<p>hello</p>".getBytes("UTF-8"));
        // The target is the server's own base URL, so the proxy fetches from localhost.
        String target = "{\"target\":\"" + WebOSServletTest.base + "vfs/webroot/hello.html\"}";
        assertEquals("<p>hello</p>", WebOSServletTest.call("", "webos", "HttpProxyGetAction", target));
        assertEquals("<p>hello</p>", WebOSServletTest.call(WebOSServletTest.login(), "webos", "HttpProxyGetAction", target));
    }

    @Test
    public void wordsAreLookedUp() throws Exception {
        JSONObject words = WebOSServletTest.act(WebOSServletTest.login(), "dictionary", "QueryAction",
            "{\"jrd_sync\":true,\"locale\":\"en_US\",\"words\":[\"2220408\",\"2221798\"]}").getJSONObject("obj");
        // the message stand-in ships no texts: each word answers with its marked id
        assertEquals("?2220408", words.getString("2220408"));
        assertEquals("?2221798", words.getString("2221798"));
    }
}

package com.mirevo.web.client;

import static org.junit.Assert.assertEquals;

import com.mirevo.web.util.json.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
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
        File page = new File(System.getProperty("install.root"), "public_html/hello.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<p>hello</p>".getBytes("UTF-8"));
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

    /** A page of another server (here on another port of this host) is not relayed. */
    @Test
    public void proxyRelaysNoPageOfAnotherServer() throws Exception {
        HttpServer other = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        other.createContext("/", x -> {
            x.sendResponseHeaders(200, 0);
            x.getResponseBody().write("<p>elsewhere</p>".getBytes("UTF-8"));
            x.close();
        });
        other.start();
        try {
            String target = "{\"target\":\"http://localhost:" + other.getAddress().getPort() + "/page.html\"}";
            assertEquals("", WebOSServletTest.call("", "webos", "HttpProxyGetAction", target));
        } finally {
            other.stop(0);
        }
    }
}

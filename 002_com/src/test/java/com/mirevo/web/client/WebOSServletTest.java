/*
 * Starts the web application from src/main/webapp in an embedded Jetty server on a free port, and
 * drives its module actions over HTTP the way the browser client does. Every request passes
 * through open, which adds the shared Basic sign-in and the XMLHttpRequest header. call packs
 * module, action and JSON parameters into the $ query parameter of a .vt URL, and act parses the
 * answer. The static server and base URL are shared with other test classes, which reuse start and
 * stop, so start must run before any helper. Most tests log in first to get a process id, then
 * inspect that process on the server through ClientContext.
 */
package com.mirevo.web.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ClientInfo;
import com.mirevo.web.NLSProviderImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;
import java.util.stream.Stream;

import jet.JRException;

import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web program's jobs, asked over HTTP of the program started from its web.xml.
 */
public class WebOSServletTest {
    static Server server;
    static WebAppContext webapp;
    static String base;
    /** The sign-in header of each request: the stand-in server lets a Basic user in by name. */
    static String authorization = "Basic " + Base64.getEncoder().encodeToString("alice:".getBytes(StandardCharsets.UTF_8));

    @BeforeClass
    public static void start() throws Exception {
        // The server's home is a fresh temporary folder, set before the server starts so that the
        // application reads it during startup.
        System.setProperty("install.root", Files.createTempDirectory("jet-home").toString());
        // One process-wide cookie manager lets HttpURLConnection carry session cookies from one
        // request to the next.
        CookieHandler.setDefault(new CookieManager());
        // Port 0 lets the operating system pick a free port; the actual port is read back once the
        // server has started.
        server = new Server(0);
        webapp = new WebAppContext("src/main/webapp", "/jet");
        // Classes come from the test class path first, so ClientContext.getInstance() in the tests
        // is the same instance the application uses.
        webapp.setParentLoaderPriority(true);
        // JSP pages as jetty:run serves them
        webapp.setAttribute("org.eclipse.jetty.containerInitializers",
            Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        // Runs the container initializers registered just above when the context starts, which is
        // what gets the JSP pages compiled.
        webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
        server.setHandler(webapp);
        server.start();
        // The first connector is the one created by new Server(0), and after start it reports the
        // port it was actually given.
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/jet/";
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** Copies the shipped home (web/home: the sample catalog, pattern files) into the server's home; that home. */
    public static File copyHome() throws IOException {
        File home = new File(System.getProperty("install.root"));
        // Files.walk lists a directory before its contents, so createDirectories has already run
        // before any file is copied into it; try-with-resources closes the stream.
        try (Stream<Path> files = Files.walk(Paths.get("home"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // The relative path is converted to a string before it is resolved, so
                // home/x/a.cat becomes install.root/x/a.cat.
                Path to = home.toPath().resolve(Paths.get("home").relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return home;
    }

    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + url).openConnection();
        // When authorization is null, requests are sent with no sign-in.
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        c.setRequestProperty("X-Requested-With", "XMLHttpRequest");
        return c;
    }

    public static String read(HttpURLConnection c) throws IOException {
        // Codes of 400 and above send their body on the error stream, so error answers can still
        // be read; a null stream gives an empty string.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(out);
        }
        // The body is decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }

    /** Runs module/action with the given JSON parameters in the process pid ("" for none). */
    public static String call(String pid, String module, String action, String params) throws IOException {
        // params is inserted as raw JSON, so a login becomes ["webos","LoginAction",{}].
        String input = "[\"" + module + "\",\"" + action + "\"," + params + "]";
        // An empty pid gives webos/.vt, a request made outside any process.
        return read(open("webos/" + pid + ".vt?$=" + URLEncoder.encode(input, "UTF-8")));
    }

    public static JSONObject act(String pid, String module, String action, String params) throws IOException {
        return new JSONObject(call(pid, module, action, params));
    }

    public static String login() throws IOException {
        // Each call opens a new process, so tests that need one call login themselves.
        return act("", "webos", "LoginAction", "{}").getJSONObject("obj").getString("pid");
    }

    /**
     * The err text that successful answers carry.
     */
    static final String OK = WRException.intToErrString(0);

    @Test
    public void logIn() throws Exception {
        JSONObject res = act("", "webos", "LoginAction", "{}");
        assertEquals(OK, res.getString("err"));
        JSONObject obj = res.getJSONObject("obj");
        String pid = obj.getString("pid");
        assertNotNull(ClientContext.getInstance().getProcess(pid));
        assertEquals("alice", obj.getJSONObject("userinfo").getString("user"));
        // The login answer also reports the client heartbeat interval.
        assertEquals(15000, obj.getInt("heartbeat"));
    }

    /** A Microsoft Office client (so named in its user agent) logs in as well. */
    @Test
    public void officeClientLogsIn() throws Exception {
        HttpURLConnection c = open("webos/.vt?$=" + URLEncoder.encode("[\"webos\",\"LoginAction\",{}]", "UTF-8"));
        // Only the user agent differs from a plain login.
        c.setRequestProperty("User-Agent", "Microsoft Office Word 2014");
        JSONObject res = new JSONObject(read(c));
        assertEquals(OK, res.getString("err"));
        assertNotNull(ClientContext.getInstance().getProcess(res.getJSONObject("obj").getString("pid")));
    }

    @Test
    public void heartBeatReachesTheService() throws Exception {
        assertEquals(OK, act(login(), "webos", "HeartBeatAction", "{}").getString("err"));
    }

    @Test
    public void clientInfoIsKeptOnTheProcess() throws Exception {
        String pid = login();
        // The jrd_objdef object is expected to end up as the ClientInfo stored under the process's
        // clientInfo attribute.
        assertEquals(OK, act(pid, "webos", "ClientInfoAction", "{\"jrd_objdef\":{\"platform\":\"Linux\"}}").getString("err"));
        ClientInfo info = (ClientInfo) ClientContext.getInstance().getProcess(pid).getAttribute("clientInfo");
        assertEquals("Linux", info.getPlatform());
    }

    @Test
    public void logOutEndsTheProcess() throws Exception {
        String pid = login();
        assertEquals(OK, act(pid, "webos", "LogoutAction", "{}").getString("err"));
        // Once logged out, the process is gone, and a heartbeat sent with the same pid must fail.
        assertNull(ClientContext.getInstance().getProcess(pid));
        // login timeout: the process is unknown
        assertTrue(act(pid, "webos", "HeartBeatAction", "{}").getString("err").endsWith(WRException.intToErrString(524305).substring(2)));
    }

    @Test
    public void uploadThenDownload() throws Exception {
        String pid = login();
        // Each boundary is made unique with nanoTime so that it cannot turn up inside the text.
        String path = upload(pid, "----jet" + System.nanoTime(), "notes.txt", "first line\r\nsecond line").getString("path");
        assertEquals("/proc/" + pid + "/notes.txt", path);
        File stored = new File(ClientContext.getInstance().getProcess(pid).getRealFile(), "notes.txt");
        // The CRLF inside the text is kept as it was; only the CRLF before the closing boundary
        // belongs to the multipart framing.
        assertEquals("first line\r\nsecond line", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));

        // The path reported in the answer, placed under vfs, serves the stored file back.
        HttpURLConnection d = open("vfs" + path);
        assertEquals("first line\r\nsecond line", read(d));
        assertTrue(d.getContentType().startsWith("text/plain"));

        assertEquals(404, open("vfs/proc/" + pid + "/missing.txt").getResponseCode());
    }

    @Test
    public void anUploadWhoseClosingBoundaryStraddlesAReadIsStoredWhole() throws Exception {
        String pid = login();
        String boundary = "----jet" + System.nanoTime();
        // the upload is read in pieces of 1024 bytes: the second piece ends one byte short of the closing boundary
        String text = "x".repeat(2048 - partHead(boundary, "long.txt").length() - 2 - (boundary.length() + 1));
        // For example, with a head of 120 bytes and a boundary of 20 characters, the text is 2048
        // − 120 − 2 − 21 = 1905 bytes long, so the first 2048 bytes end after the dashes and 19
        // boundary characters; the text is ASCII, so characters and bytes match.
        assertEquals("/proc/" + pid + "/long.txt", upload(pid, boundary, "long.txt", text).getString("path"));
        File stored = new File(ClientContext.getInstance().getProcess(pid).getRealFile(), "long.txt");
        assertEquals(text, new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
    }

    /** The head of a multipart part holding a text file. */
    static String partHead(String boundary, String fileName) {
        // Used both to build the body and to size the text in the straddle test, so the two stay
        // in agreement.
        return "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\nContent-Type: text/plain\r\n\r\n";
    }

    /** Uploads one text file into the process's folder; the answer's entry for it. */
    static JSONObject upload(String pid, String boundary, String fileName, String text) throws IOException {
        // Posts to the process's .vt URL with no $ parameter, with the file sent as the multipart
        // body.
        HttpURLConnection c = open("webos/" + pid + ".vt");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            // The body is one part followed by the closing boundary, which ends with two dashes.
            out.write((partHead(boundary, fileName) + text + "\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Returns the first entry of obj.uploads, which matches the single part that was sent.
        return new JSONObject(read(c)).getJSONObject("obj").getJSONArray("uploads").getJSONObject(0);
    }

    @Test
    public void submittedTaskIsCollectedAsAPendingResult() throws Exception {
        String pid = login();
        // The submit answers with an empty body; ticket t1 is what the pending-results lookup asks
        // for next.
        assertEquals("", call(pid, "webos", "SubmitTaskAction", "{\"makeout\":false,\"j$vm_ticket\":\"t1\",\"jrd_resext\":\"r\"}"));
        JSONObject obj = act(pid, "webos", "GetPendingResultsAction", "{\"ticket\":\"t1\"}").getJSONObject("obj");
        // obj.task names the process attribute that holds the submitted parameters.
        ActionParameter task = (ActionParameter) ClientContext.getInstance().getProcess(pid).getAttribute(obj.getString("task"));
        assertEquals("r", task.getParameter("jrd_resext"));
        // A second lookup of the same ticket answers with no obj, so each pending result is handed
        // out only once.
        assertFalse(act(pid, "webos", "GetPendingResultsAction", "{\"ticket\":\"t1\"}").has("obj"));
    }

    /** A JRException cause gives its localized message, also when it wraps a plain Java exception. */
    @Test
    public void aJRExceptionCauseGivesItsLocalizedMessage() {
        // Only getLocaleMessage is overridden, so this message is the one WRException has to pick.
        JRException cause = new JRException() {
            public String getLocaleMessage(Locale locale) {
                return "localized";
            }
        };
        // The wrapped plain exception must not replace the localized text.
        cause.initCause(new IllegalStateException("inner"));
        assertEquals("localized", new WRException(131073, cause).getMessage(NLSProviderImpl.getNLSProvider(Locale.ENGLISH, false, null)));
    }
}

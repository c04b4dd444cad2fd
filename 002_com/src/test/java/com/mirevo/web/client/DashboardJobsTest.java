/*
 * Runs against one servlet and one login shared by the class, calling dashboard, designer and
 * webos actions through WebOSServletTest. Expected licence errors are built with
 * WRException.intToErrString. Image actions are read back as pictures, and files are uploaded as
 * multipart posts before the upload list is asked for.
 */
package com.mirevo.web.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dashboard's client jobs over HTTP, and the dashboard and visual analysis (designer) actions
 * that stop at their licence checks.
 */
public class DashboardJobsTest {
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

    /**
     * Drops the first two characters of err. The tests drop the same from the expected string, so
     * only the rest of the code is compared.
     */
    static String err(String module, String action, String params) throws Exception {
        return WebOSServletTest.act(pid, module, action, params).getString("err").substring(2);
    }

    @Test
    public void dashboardAndAnalysisActionsStopAtTheirLicence() throws Exception {
        assertEquals(WRException.intToErrString(720897).substring(2), err("dashboard", "CreateDashboardAction", "{}"));
        assertEquals(WRException.intToErrString(786433).substring(2),
            err("designer", "OpenVAAction", "{\"j$vm_app\":\"designer\",\"jrd_vcid\":\"v1\"}"));
    }

    /**
     * Sends the packed array raw in $ and reads the body as an image. ImageIO.read returns null
     * for a body it cannot read, and then the size checks fail.
     */
    BufferedImage image(int x, int y, int width, int height) throws Exception {
        String input = "[\"dashboard\",\"ImageAction\",{\"x\":" + x + ",\"y\":" + y + ",\"width\":" + width + ",\"height\":" + height + "}]";
        HttpURLConnection c = WebOSServletTest.open("webos/" + pid + ".vt?$=" + URLEncoder.encode(input, "UTF-8"));
        return ImageIO.read(c.getInputStream());
    }

    @Test
    public void guideImagesHaveTheAskedSizeAndPoint() throws Exception {
        BufferedImage small = image(2, 3, 10, 8);
        assertEquals(10, small.getWidth());
        assertEquals(8, small.getHeight());
        // The low byte of getRGB is blue. The pixel at the requested point (2, 3) must be dark and
        // the one at (7, 6) light.
        assertEquals(true, (small.getRGB(2, 3) & 0xff) < 128);
        assertEquals(true, (small.getRGB(7, 6) & 0xff) > 128);
        // A second, larger request checks that the size follows the request rather than a fixed
        // image.
        BufferedImage large = image(30, 15, 40, 20);
        assertEquals(40, large.getWidth());
        assertEquals(20, large.getHeight());
    }

    @Test
    public void theToolTreeShowsItsLabels() throws Exception {
        JSONArray nodes = WebOSServletTest.act(pid, "dashboard", "GetToolTreeAction", "{}").getJSONObject("obj").getJSONArray("nodes");
        assertEquals(8, nodes.length());
        assertEquals("Title", nodes.getJSONObject(0).getString("dname"));
        assertEquals("Web Page", nodes.getJSONObject(6).getString("dname"));
    }

    /**
     * Builds one multipart part by hand. The boundary named in the header must match the
     * --b0undary lines, and the closing line ends with an extra --.
     */
    void upload(String name, byte[] content) throws Exception {
        HttpURLConnection c = WebOSServletTest.open("webos/" + pid + ".vt");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
        // Closing the output stream in try-with-resources finishes the body before the answer is
        // read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--b0undary\r\nContent-Disposition: form-data; name=\"f\"; filename=\"" + name
                + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(content);
            out.write("\r\n--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(WebOSServletTest.OK, new JSONObject(WebOSServletTest.read(c)).getString("err"));
    }

    @Test
    public void anInsertedImageIsKeptAmongTheUserUploads() throws Exception {
        upload("logo.png", new byte[] {1, 2, 3});
        // Two files are uploaded, but only the one named in InsertImageAction is expected among
        // the uploads afterwards.
        upload("banner.png", new byte[] {4, 5});
        // the client keeps the image, then the dashboard service refuses without its licence
        assertEquals(WRException.intToErrString(720897).substring(2),
            err("dashboard", "InsertImageAction", "{\"jrd_dsbid\":\"d1\",\"jrd_objdef\":{\"type\":0,\"url\":\"logo.png\",\"width\":3,\"height\":1}}"));
        // not in the process folder
        assertEquals(WRException.intToErrString(65538).substring(2),
            err("dashboard", "InsertImageAction", "{\"jrd_dsbid\":\"d1\",\"jrd_objdef\":{\"type\":0,\"url\":\"../none.png\"}}"));
        // The upload list is searched as JSON text, so the check depends on the path being printed
        // with exactly this quoting.
        String uploads = WebOSServletTest.act(pid, "webos", "GetUploadResourcesAction", "{}").getJSONObject("obj").getJSONArray("uploads").toString();
        assertEquals(true, uploads.contains("\"path\":\"/proc/" + pid + "/upload/logo.png\""));
        assertFalse(uploads.contains("banner.png"));
    }
}

package jet.web.dhtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.client.WebOSServletTest;
import com.mirevo.web.client.WebReportJobsTest;
import com.mirevo.web.modules.pagereport.PageReportJobsTest;

import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DHTML servlets and the tag library page, over HTTP of the program started from its web.xml.
 */
public class DHTMLServletsTest {
    static String pid;

    @BeforeClass
    public static void start() throws Exception {
        WebReportJobsTest.start();
        PageReportJobsTest.saveReport();
        pid = URLEncoder.encode(WebOSServletTest.login(), "UTF-8");
    }

    @AfterClass
    public static void stop() throws Exception {
        WebOSServletTest.stop();
    }

    /** Web ad hoc is not licensed, so every op counts as ad hoc and is refused with the alert page. */
    @Test
    public void dhtmlOpIsRefusedWithTheAlertPage() throws Exception {
        HttpURLConnection c = WebOSServletTest.open("dhtml?j$vm_pid=" + pid + "&op=1");
        String page = WebOSServletTest.read(c);
        assertEquals(200, c.getResponseCode());
        assertTrue(page, page.contains("<p id=\"jro_alertMsg\">This action is not available: the server is not licensed for web ad hoc reporting.</p>"));
    }

    /** A report the store does not hold is not opened: the answer is the resource error. */
    @Test
    public void reportNotInTheStoreIsNotOpened() throws Exception {
        HttpURLConnection c = WebOSServletTest.open("dhtmlrun?j$vm_pid=" + pid + "&jrs.report=/Nowhere/r.cls&jrs.catalog=/Nowhere/c.cat.xml");
        assertEquals("{\"err\":\"80040007\",\"msg\":\"MSG_80040007\"}", WebOSServletTest.read(c));
    }

    /** The tag library page opens the report of the store through its dhtml tag and shows it in its report tag. */
    @Test
    public void tagPageViewsAReportOfTheStore() throws Exception {
        String page = WebOSServletTest.read(WebOSServletTest.open("viewreport.jsp?jrs.report=/MyReports/Orders.cls&jrs.catalog=/Samples/Sample.cat.xml"));
        assertTrue(page, page.matches("(?s).*<div id=\"jro_dhtml\" data-sessionid=\"[^\"]+\" data-rptsetid=\"rs[0-9a-f]+\" data-rptname=\"report\">.*"));
        assertTrue(page, page.contains("<div id=\"report1\"") && page.contains("<span class=\"jro_report\">report</span>"));
    }

    /** The tag library page runs its dhtml tag, which shows the open error of a missing report. */
    @Test
    public void tagPageShowsTheOpenError() throws Exception {
        String page = WebOSServletTest.read(WebOSServletTest.open("viewreport.jsp?jrs.report=/Nowhere/r.cls&jrs.catalog=/Nowhere/c.cat.xml"));
        assertTrue(page, page.contains("<p class=\"error\">{&quot;err&quot;:&quot;80040007&quot;"));
    }

    /** An encrypted PDF with an owner password, the permissions box unticked: the password and its permissions are kept. */
    @Test
    public void pdfOwnerPasswordKeepsItsPermissions() throws Exception {
        HttpURLConnection c = WebOSServletTest.open("dhtmlrun?j$vm_pid=" + pid + "&jrs.report=/MyReports/Orders.cls&jrs.catalog=/Samples/Sample.cat.xml");
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String rptSetId = c.getHeaderField("Location").replaceAll(".*rptsetid=([^&]*).*", "$1");
        DHTMLSession session = DHTMLService.getInstance().getDHTMLSession(URLDecoder.decode(pid, "UTF-8"));
        DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
        Hashtable options = new Hashtable();
        options.put("option_format", "2");
        options.put("pdf_is_check_pdf_encrypt", "true");
        options.put("pdf_encrypt_doc_pasw", "reader");
        options.put("pdf_encrypt_permis_pasw", "owner");
        options.put("pdf_encrypt_printing_allowed", "4");
        Hashtable params = new DHTMLExportParameter(options, session, rptSet, rptSet.getDHTMLRptSheet("report"), null).getExportParam();
        assertEquals("reader", params.get("encrypt_user_password"));
        assertEquals("owner", params.get("encrypt_owner_password"));
        assertEquals("4", params.get("encrypt_print_allow"));
    }
}

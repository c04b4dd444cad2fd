package jet.web.dhtml;

import static org.junit.Assert.assertEquals;

import com.mirevo.web.client.WebOSServletTest;
import com.mirevo.web.client.WebReportJobsTest;
import com.mirevo.web.modules.pagereport.PageReportJobsTest;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The export parameters of a report opened in the process's DHTML session, built from the export options.
 */
public class DHTMLExportParameterTest {
    static String pid;

    @BeforeClass
    public static void start() throws Exception {
        WebReportJobsTest.start();
        PageReportJobsTest.saveReport();
        pid = WebOSServletTest.login();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebOSServletTest.stop();
    }

    /** An encrypted PDF with an owner password, the permissions box unticked: the password and its permissions are kept. */
    @Test
    public void pdfOwnerPasswordKeepsItsPermissions() throws Exception {
        HttpURLConnection c = WebOSServletTest.open("dhtmlrun?j$vm_pid=" + URLEncoder.encode(pid, "UTF-8")
                + "&jrs.report=/MyReports/Orders.cls&jrs.catalog=/Samples/Sample.cat.xml");
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String rptSetId = c.getHeaderField("Location").replaceAll(".*rptsetid=([^&]*).*", "$1");
        DHTMLSession session = DHTMLService.getInstance().getDHTMLSession(pid);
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

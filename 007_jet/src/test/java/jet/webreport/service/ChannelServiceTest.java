/*
 * A JUnit 4 suite that runs against one running web report server. The server is set up once
 * before all tests and torn down once after them. Most tests open the same stored report through
 * the `open` helper, which uses the shared ActiveReportServiceImpl singleton. Each then makes one
 * kind of call on the returned channel ID and closes the channel, so no channel outlives its test.
 * The file-handle test uses the FileAccessServiceImpl singleton instead. The formatting test calls
 * the static DataKit.formatValue and needs no channel.
 */
package jet.webreport.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Types;
import java.util.Locale;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import com.mirevo.web.client.WebOSServletTest;
import com.mirevo.web.client.WebReportJobsTest;
import com.mirevo.web.modules.pagereport.PageReportJobsTest;

import jet.webreport.ActionParameterImpl;
import jet.webreport.ActionResult;
import jet.webreport.ActiveReportService;
import jet.webreport.FileAccessService;
import jet.webreport.ReportInfo;
import jet.webreport.ReportSheetInfo;
import jet.webreport.Resource;
import jet.webreport.UserInfo;
import jet.webreport.beans.FieldName;
import jet.webreport.beans.FieldValue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The channel service's jobs: a report saved in the store by the web report studio opened on a
 * channel, its sortable and drillable components, its ops, its sheet exported and its result saved,
 * server files by handle, and values formatted as the viewer shows them.
 */
public class ChannelServiceTest {

    /**
     * Runs once before any test, in this order. Every test that opens /MyReports/Orders.cls relies
     * on what these two calls leave in place.
     */
    @BeforeClass
    public static void start() throws Exception {
        WebReportJobsTest.start();
        PageReportJobsTest.saveReport();
    }

    /**
     * Runs once after all tests. The teardown goes through WebOSServletTest, a different class
     * from the one used in start.
     */
    @AfterClass
    public static void stop() throws Exception {
        WebOSServletTest.stop();
    }

    /**
     * Reads up to `max` display values of column NAME in component Table1 and passes null, 0 and
     * false as fixed arguments. Each element is cast to FieldValue, so any other element type
     * fails with ClassCastException.
     */
    static List<String> values(ActiveReportService reports, String channel, int max) {
        List<String> values = new ArrayList<String>();
        for (Object v : reports.getColumnValues(channel, null, "Table1", "NAME", max, 0, false)) {
            values.add(((FieldValue) v).getDispValue());
        }
        return values;
    }

    @Test
    public void aSavedReportIsOpenedOnAChannel() throws Exception {
        ActiveReportService reports = ActiveReportServiceImpl.getInstance();
        // Opens the report as user alice, with locale en/US, UTF-8 and empty properties. The
        // Resource pairs the report path with its catalog path. An error code of 0 is what the
        // tests treat as success.
        ActionResult opened = reports.openReport(new UserInfo("alice", "en", "US", "UTF-8", new Properties()),
                new Resource("/MyReports/Orders.cls", -1, "/Samples/Sample.cat.xml", -1), new Properties());
        assertEquals(0, opened.getErrorCode());
        String channel = opened.getChannelID();
        ReportInfo info = reports.getReportInfo(channel);
        assertEquals("/MyReports/Orders.cls", info.getReportName());
        ReportSheetInfo sheet = (ReportSheetInfo) info.getAllReportSheetInfos().iterator().next();
        assertEquals("report", sheet.getReportSheetID());
        assertEquals(3, sheet.getReportSheetStatus());
        // Called before any column values are read, as the next test also does. Its result is not
        // checked.
        reports.getFilterableComponents(channel, null);
        // With max 10 all three names come back in stored order. With max 2 only the first two
        // come back.
        assertEquals(List.of("Alpine Outfitters", "Baltic Traders", "Coastal Supplies"), values(reports, channel, 10));
        assertEquals(List.of("Alpine Outfitters", "Baltic Traders"), values(reports, channel, 2));
        reports.closeReport(channel);
        // After closeReport the channel's info is null, so the channel is no longer known to the
        // service.
        assertNull(reports.getReportInfo(channel));
        // a report the store has not: the open answers the store's error
        ActionResult missing = reports.openReport(new UserInfo("alice", "en", "US", "UTF-8", new Properties()),
                new Resource("/MyReports/None.cls", -1, "/Samples/Sample.cat.xml", -1), new Properties());
        // When the store lacks the report, the open yields -1 and a null channel ID instead of
        // throwing.
        assertEquals(-1, missing.getErrorCode());
        assertNull(missing.getChannelID());
    }

    @Test
    public void aValueWindowPastTheEndGivesTheLastValues() {
        // The cast lets getReportChannel be called on the implementation type. The instance is the
        // same singleton the other tests use.
        ActiveReportServiceImpl reports = (ActiveReportServiceImpl) ActiveReportServiceImpl.getInstance();
        String channel = open(reports);
        reports.getFilterableComponents(channel, null);
        List<String> values = new ArrayList<String>();
        for (Object v : reports.getReportChannel(channel).getColumnValues(null, "Table1", "NAME", 5, 2, false)) {
            values.add(((FieldValue) v).getDispValue());
        }
        // With arguments 5 and 2 the expected result is the last two of the three names. With 3
        // and 1 it is a single value.
        assertEquals(List.of("Baltic Traders", "Coastal Supplies"), values);
        assertEquals(1, reports.getReportChannel(channel).getColumnValues(null, "Table1", "NAME", 3, 1, false).size());
        reports.closeReport(channel);
    }

    /**
     * Opens the report exactly as the first test does and keeps only the channel ID. A failed open
     * therefore gives null here, as the missing-report case expects.
     */
    static String open(ActiveReportService reports) {
        return reports.openReport(new UserInfo("alice", "en", "US", "UTF-8", new Properties()),
                new Resource("/MyReports/Orders.cls", -1, "/Samples/Sample.cat.xml", -1), new Properties()).getChannelID();
    }

    @Test
    public void theSortableComponentsListTheirColumns() {
        ActiveReportService reports = ActiveReportServiceImpl.getInstance();
        String channel = open(reports);
        // TreeMap and TreeSet sort component and column names, so the string compared below does
        // not depend on the order the service returns them. Chart1 is expected with an empty
        // column set.
        Map<String, Set<String>> sortable = new TreeMap<String, Set<String>>();
        for (Object o : reports.getSortableComponents(channel, null)) {
            SortableInfoImpl component = (SortableInfoImpl) o;
            Set<String> columns = new TreeSet<String>();
            for (Object c : component.getColumnNames()) {
                columns.add(((FieldName) c).getName());
            }
            sortable.put(component.getName(), columns);
        }
        assertEquals("{Chart1=[], Table1=[AMOUNT, NAME]}", sortable.toString());
        reports.closeReport(channel);
    }

    @Test
    public void theDrillableComponentsAreListed() {
        ActiveReportService reports = ActiveReportServiceImpl.getInstance();
        String channel = open(reports);
        List<String> names = new ArrayList<String>();
        for (Object o : reports.getDrillableComponents(channel, null)) {
            names.add(((DrillableInfoImpl) o).getName());
        }
        // A plain list keeps the service's order, so Table1 must come before Chart1.
        assertEquals(List.of("Table1", "Chart1"), names);
        reports.closeReport(channel);
    }

    @Test
    public void goToOpsStopAtTheAdHocLicence() {
        ActiveReportService reports = ActiveReportServiceImpl.getInstance();
        String channel = open(reports);
        // Each of the seven ops must fail with -1 and the licence message. The op name is passed
        // as the assertion message so that a failure shows which op broke the rule.
        String[] ops = {"GoToAction", "GoUpAction", "GoDnAction", "GotoDetailAction", "DetailReportAction", "LinkReportAction", "FilterAction"};
        for (String op : ops) {
            ActionResult done = reports.doAction(channel, new ActionParameterImpl(op));
            assertEquals(op, -1, done.getErrorCode());
            assertTrue(done.getErrorMessage(), done.getErrorMessage().endsWith(" is refused: web ad hoc is not licensed."));
        }
        reports.closeReport(channel);
    }

    @Test
    public void theSheetIsExportedWithItsRows() {
        ActiveReportService reports = ActiveReportServiceImpl.getInstance();
        String channel = open(reports);
        ActionResult done = reports.exportSheet(channel, new ActionParameterImpl("ExportSheetAction"));
        assertEquals(0, done.getErrorCode());
        // The export's bytes sit under result key "data" and are read as UTF-8 HTML. Spaces inside
        // a value are expected as &nbsp;, and amounts are expected with two decimals, such as
        // 18.90.
        String html = new String((byte[]) done.getResultByKey("data"), StandardCharsets.UTF_8);
        assertTrue(html, html.startsWith("<style>") && html.contains(">Baltic&nbsp;Traders</div>") && html.contains(">18.90</div>"));
        reports.closeReport(channel);
    }

    @Test
    public void theResultIsSavedWhereTheChannelSays() throws Exception {
        ActiveReportService reports = ActiveReportServiceImpl.getInstance();
        String channel = open(reports);
        ActionParameterImpl save = new ActionParameterImpl("SaveResultAction");
        // The save request is a JSON object definition: format rsd, file name orders, and a b_zip
        // attribute whose value is false.
        save.setParameter("jrd_objdef", "{\"format\":\"rsd\",\"fileName\":\"orders\",\"attrs\":{\"b_zip\":{\"name\":\"b_zip\",\"type\":1,\"value\":false}}}");
        ActionResult done = reports.saveResult(channel, save);
        assertEquals(0, done.getErrorCode());
        // The service returns the saved file's name under key "file". That name is resolved
        // against the folder getResultFilePath gives for the channel.
        File saved = new File(reports.getResultFilePath(channel), (String) done.getResultByKey("file"));
        String html = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // Expects a header row, then the first data row, each row ending with a bare \n.
        assertTrue(html, html.contains("<tr><th>Customer</th><th>Amount</th></tr>\n<tr><td>Alpine Outfitters</td><td>120.00</td></tr>\n"));
        reports.closeReport(channel);
    }

    @Test
    public void aFileIsWrittenAndReadByHandle() throws Exception {
        File f = File.createTempFile("channel", ".txt");
        FileAccessService files = FileAccessServiceImpl.getInstance();
        try {
            // Files are reached through an int handle from open. "hello channel" is 13 UTF-8
            // bytes, so the length is 13.
            int id = files.open(f.getPath(), "rw");
            files.write(id, "hello channel".getBytes(StandardCharsets.UTF_8));
            assertEquals(13, files.length(id));
            // After a seek to offset 6, asking for 100 bytes returns only the 7 left, "channel",
            // so read stops at end of file.
            files.seek(id, 6);
            assertArrayEquals("channel".getBytes(StandardCharsets.UTF_8), files.read(id, 100));
            files.close(id);
            // After close the whole text is on disk.
            assertEquals("hello channel", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            try {
                // A closed handle is unknown. Reading it throws FileNotFoundException whose
                // message is the handle number as text.
                files.read(id, 1);
                fail("a closed handle was read");
            } catch (FileNotFoundException e) {
                assertEquals(String.valueOf(id), e.getMessage());
            }
            try {
                // The path is a child of a regular file, so opening it for reading must throw
                // FileNotFoundException.
                files.open(new File(f, "none").getPath(), "r");
                fail("a missing file was opened");
            } catch (FileNotFoundException e) {
            }
        } finally {
            // Runs in finally, so destroy happens even when an assertion fails, and before the
            // temp file is deleted.
            files.destroy();
            f.delete();
        }
    }

    @Test
    public void valuesAreFormattedByTypeAndPattern() {
        // With pattern "#,##0.00" and Locale.US, 1234.5 becomes "1,234.50", with a grouping comma
        // and two decimals. With a null pattern, the integer and the text come back unchanged and
        // the date keeps its ISO text. A date pattern renders the month as a short English name.
        assertEquals("1,234.50", DataKit.formatValue(Types.DOUBLE, 10, 2, "1234.5", "#,##0.00", Locale.US, null));
        assertEquals("42", DataKit.formatValue(Types.INTEGER, 10, 0, "42", null, Locale.US, null));
        assertEquals("15 Feb 2024", DataKit.formatValue(Types.DATE, 0, 0, "2024-02-15", "dd MMM yyyy", Locale.US, null));
        assertEquals("2024-02-15", DataKit.formatValue(Types.DATE, 0, 0, "2024-02-15", null, Locale.US, null));
        assertEquals("abc", DataKit.formatValue(Types.VARCHAR, 10, 0, "abc", null, Locale.US, null));
    }
}

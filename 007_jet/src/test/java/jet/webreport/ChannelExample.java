/*
 * main runs three parts in order. The first opens a report through the singleton
 * ActiveReportService and passes the returned channel id to every later call, from reading info
 * and values through ops, export and saved results to closeReport; destroy sits in finally so the
 * service is released even if a call throws. The second uses FileAccessService, whose open returns
 * an int handle that write, read, seek and close take. The third formats values through
 * DataKit.formatValue with no report open.
 */
package jet.webreport;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import java.util.Properties;

import jet.server.api.http.HttpUtil;
import jet.webreport.beans.FieldName;
import jet.webreport.beans.FieldValue;
import jet.webreport.service.ActiveReportServiceImpl;
import jet.webreport.service.DataKit;
import jet.webreport.service.DrillableInfoImpl;
import jet.webreport.service.FileAccessServiceImpl;
import jet.webreport.service.SortableInfoImpl;

/**
 * The embedding application's part of the channel service: opens a report saved in the server's
 * store on a channel, reads its info and a column's values, lists its sortable and drillable
 * components, tries its ops, exports its sheet and saves its result, writes and reads a server file
 * by handle, formats values as the report viewer shows them, and asks with a handle that is not open.
 * The arguments are the file to use, the report and its catalog (store paths); the server's home
 * is -Dinstall.root.
 */
public class ChannelExample {

    public static void main(String[] args) throws Exception {
        // args[0] is the local file name, so the store paths of the report and catalog are the
        // second and third arguments.
        String report = args.length > 1 ? args[1] : "/MyReports/Orders.cls";
        String catalog = args.length > 2 ? args[2] : "/Samples/Sample.cat.xml";
        // the application starts the server it embeds (its home is -Dinstall.root)
        HttpUtil.initEnv(System.getProperties());
        ActiveReportService reports = ActiveReportServiceImpl.getInstance();
        try {
            // The Resource pairs the report's store path with its catalog's; the user info gives
            // language, country and encoding.
            ActionResult opened = reports.openReport(new UserInfo("alice", "en", "US", "UTF-8", new Properties()),
                    new Resource(report, -1, catalog, -1), new Properties());
            String channel = opened.getChannelID();
            System.out.println("opened " + report + ": error " + opened.getErrorCode() + ", channel " + channel);
            ReportInfo info = reports.getReportInfo(channel);
            System.out.println("report " + info.getReportName() + " on catalog " + info.getCatalogName());
            // The sheet infos come back as plain objects, so each is cast to ReportSheetInfo.
            for (Object o : info.getAllReportSheetInfos()) {
                ReportSheetInfo sheet = (ReportSheetInfo) o;
                System.out.println("  sheet " + sheet.getReportSheetID() + ", status " + sheet.getReportSheetStatus());
                // the report's own engine (no subreport engine keyword)
                reports.getFilterableComponents(channel, null);
                // The values of column NAME in component Table1 come back as FieldValue objects,
                // and each one's display value is printed.
                for (Object v : reports.getColumnValues(channel, null, "Table1", "NAME", 10, 0, false)) {
                    System.out.println("    Table1.NAME: " + ((FieldValue) v).getDispValue());
                }
            }
            for (Object o : reports.getSortableComponents(channel, null)) {
                SortableInfoImpl c = (SortableInfoImpl) o;
                List<String> columns = new ArrayList<String>();
                for (Object f : c.getColumnNames()) {
                    columns.add(((FieldName) f).getName());
                }
                System.out.println("sortable " + c.getName() + " " + columns);
            }
            for (Object o : reports.getDrillableComponents(channel, null)) {
                DrillableInfoImpl c = (DrillableInfoImpl) o;
                System.out.println("drillable " + c.getName() + ", dimensions " + c.getDrillToDimensions().size());
            }
            // NoSuchAction names no op, so its line shows the result of an unknown op; each other
            // op prints its own code and message.
            for (String op : new String[] {"GoToAction", "GoUpAction", "GoDnAction", "GotoDetailAction", "DetailReportAction", "LinkReportAction", "NoSuchAction"}) {
                ActionResult done = reports.doAction(channel, new ActionParameterImpl(op));
                System.out.println(op + ": error " + done.getErrorCode() + " " + done.getErrorMessage());
            }
            // the sheet as the viewer shows it (an HTML page), into <file>.html
            ActionResult exported = reports.exportSheet(channel, new ActionParameterImpl("ExportSheetAction"));
            // The exported HTML comes back as bytes under the result key data.
            byte[] page = (byte[]) exported.getResultByKey("data");
            Files.write(Paths.get((args.length > 0 ? args[0] : "channel-example.txt") + ".html"), page);
            System.out.println("exported: error " + exported.getErrorCode() + ", " + page.length + " bytes");
            // the result in a format (report set document, text), saved where the channel keeps its results
            for (String format : new String[] {"rsd", "text"}) {
                ActionParameterImpl save = new ActionParameterImpl("SaveResultAction");
                // jrd_objdef is a JSON object giving the format, the file name and one attribute,
                // b_zip, set to false.
                save.setParameter("jrd_objdef", "{\"format\":\"" + format + "\",\"fileName\":\"result\",\"attrs\":{\"b_zip\":{\"name\":\"b_zip\",\"type\":1,\"value\":false}}}");
                ActionResult saved = reports.saveResult(channel, save);
                // The saved file's name comes back under the key file and is resolved against the
                // channel's result folder; if no such file exists the output says none.
                File file = new File(reports.getResultFilePath(channel), String.valueOf(saved.getResultByKey("file")));
                System.out.println("saved " + format + ": error " + saved.getErrorCode() + ", " + file + ":\n"
                        + (file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "none"));
            }
            reports.closeReport(channel);
            // The channel was closed just above, so this shows what the service gives for a
            // channel that is no longer open.
            System.out.println("closed; info of the closed channel: " + reports.getReportInfo(channel));
        } finally {
            reports.destroy();
        }

        // This is the same base name as the export file, without .html, made absolute for the file
        // service.
        String fn = new File(args.length > 0 ? args[0] : "channel-example.txt").getAbsolutePath();
        FileAccessService files = FileAccessServiceImpl.getInstance();

        // Mode rw allows writing, and the returned int is the handle that every later call uses.
        int id = files.open(fn, "rw");
        files.write(id, "hello channel file".getBytes(StandardCharsets.UTF_8));
        // The text written is 18 bytes, so the length is 18 and the position follows the written
        // bytes.
        System.out.println("handle " + id + ": wrote, length " + files.length(id) + ", at " + files.getpos(id));
        // Seeking to 6 and reading 7 bytes covers bytes 6 to 12, the word channel.
        files.seek(id, 6);
        System.out.println("read from 6: " + new String(files.read(id, 7), StandardCharsets.UTF_8));
        files.close(id);

        id = files.open(fn, "r");
        // A read of 100 bytes from the start of the reopened file covers all 18 bytes written.
        System.out.println("reopened, read: " + new String(files.read(id, 100), StandardCharsets.UTF_8));
        files.close(id);
        try {
            // The handle was closed above, so this read is expected to throw
            // FileNotFoundException.
            files.read(id, 1);
        } catch (FileNotFoundException e) {
            System.out.println("closed handle refused: FileNotFoundException " + e.getMessage());
        }
        files.destroy();

        // Each value is passed as text with its SQL type, precision and scale; the pattern and
        // locale decide how it is shown, and the last two calls give no pattern.
        System.out.println("DOUBLE 1234.5 as #,##0.00: " + DataKit.formatValue(Types.DOUBLE, 10, 2, "1234.5", "#,##0.00", Locale.US, null));
        System.out.println("INTEGER 42: " + DataKit.formatValue(Types.INTEGER, 10, 0, "42", null, Locale.US, null));
        // The date text is in year-month-day form, and the pattern asks for day, short month name
        // and year in Locale.US.
        System.out.println("DATE 2024-02-15 as dd MMM yyyy: " + DataKit.formatValue(Types.DATE, 0, 0, "2024-02-15", "dd MMM yyyy", Locale.US, null));
        System.out.println("VARCHAR abc: " + DataKit.formatValue(Types.VARCHAR, 10, 0, "abc", null, Locale.US, null));
    }
}

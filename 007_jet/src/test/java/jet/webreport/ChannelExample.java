package jet.webreport;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.Locale;

import jet.webreport.service.DataKit;
import jet.webreport.service.FileAccessServiceImpl;

/**
 * The embedding application's part of the channel service: writes and reads a server file by
 * handle, formats values as the report viewer shows them, and asks with a handle that is not open.
 * The argument is the file to use.
 */
public class ChannelExample {

    public static void main(String[] args) throws Exception {
        String fn = new File(args.length > 0 ? args[0] : "channel-example.txt").getAbsolutePath();
        FileAccessService files = FileAccessServiceImpl.getInstance();

        int id = files.open(fn, "rw");
        files.write(id, "hello channel file".getBytes(StandardCharsets.UTF_8));
        System.out.println("handle " + id + ": wrote, length " + files.length(id) + ", at " + files.getpos(id));
        files.seek(id, 6);
        System.out.println("read from 6: " + new String(files.read(id, 7), StandardCharsets.UTF_8));
        files.close(id);

        id = files.open(fn, "r");
        System.out.println("reopened, read: " + new String(files.read(id, 100), StandardCharsets.UTF_8));
        files.close(id);
        try {
            files.read(id, 1);
        } catch (FileNotFoundException e) {
            System.out.println("closed handle refused: FileNotFoundException " + e.getMessage());
        }
        files.destroy();

        System.out.println("DOUBLE 1234.5 as #,##0.00: " + DataKit.formatValue(Types.DOUBLE, 10, 2, "1234.5", "#,##0.00", Locale.US, null));
        System.out.println("INTEGER 42: " + DataKit.formatValue(Types.INTEGER, 10, 0, "42", null, Locale.US, null));
        System.out.println("DATE 2024-02-15 as dd MMM yyyy: " + DataKit.formatValue(Types.DATE, 0, 0, "2024-02-15", "dd MMM yyyy", Locale.US, null));
        System.out.println("VARCHAR abc: " + DataKit.formatValue(Types.VARCHAR, 10, 0, "abc", null, Locale.US, null));
    }
}

// Stand-in for a class of the missing report engine, written from its callers.
// A component file is the component's tree in the layout of jet.reportset.RptXml.
package jet.lc.io;

import com.mirevo.resstore.ResourceStore;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.lc.LCObject;
import jet.reportset.RptXml;
import jet.universe.JetUUniverse;

public class LCObjectIO {

	public LCObjectIO() {
	}

	public static LCObject loadLCObject(File file, JetUUniverse jetUUniverse, ResourceStore resourceStore) {
		try (InputStream in = new FileInputStream(file)) {
			return (LCObject) RptXml.read(in);
		} catch (Exception e) {
			throw new ReadFailureException(e);
		}
	}

	public static void saveLCObject(LCObject lCObject, JetUUniverse jetUUniverse, File file, ResourceStore resourceStore) {
		try (OutputStream out = new FileOutputStream(file)) {
			RptXml.write(lCObject, out);
		} catch (Exception e) {
			throw new WriteFailureException(e);
		}
	}
}

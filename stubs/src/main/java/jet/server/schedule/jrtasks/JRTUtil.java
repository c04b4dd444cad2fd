// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.schedule.jrtasks;

import java.io.IOException;

public class JRTUtil {

	public JRTUtil() {
	}

	public static void updateHistFile(String string) throws IOException {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.export.pdf;

import java.io.InputStream;

public class SignatureTools {

	public SignatureTools() {
	}

	public static int checkDigitalIDFileAndPassword(InputStream inputStream, String string) {
		return 0;
	}
}

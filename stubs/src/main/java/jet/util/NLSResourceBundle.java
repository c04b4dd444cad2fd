// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import jet.util.nls.NLSBundle;

public class NLSResourceBundle extends NLSBundle {

	public NLSResourceBundle() {
	}

	// The entries of a bundle file (UTF-8 properties).
	NLSResourceBundle(File file) throws IOException {
		Properties props = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			props.load(in);
		}
		for (String key : props.stringPropertyNames())
			entries.put(key, props.getProperty(key));
	}

	// A font value "face,size": its face and size.
	public static String[] parseFontValueTexts(String string) {
		String[] texts = string.split(",");
		return new String[] { texts[0].trim(), texts[1].trim() };
	}
}

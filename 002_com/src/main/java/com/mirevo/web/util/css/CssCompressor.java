// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.css;

import java.io.StringWriter;

public class CssCompressor {

	public CssCompressor() {
	}

	public CssCompressor(StringBuffer stringBuffer) {
	}

	public void compress(StringWriter stringWriter, int i) {
	}
}

/*
 * Wraps the YUI Compressor's CSS compressor. The constructor hands it a copy of the buffer's text,
 * and compress writes the shortened sheet to out.
 */
package com.mirevo.web.util.css;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;

/**
 * Compresses a style sheet (comments and needless white space out); the work is done by the YUI
 * Compressor.
 */
public class CssCompressor {
	private final com.yahoo.platform.yui.compressor.CssCompressor compressor;

	public CssCompressor(StringBuffer css) throws IOException {
		compressor = new com.yahoo.platform.yui.compressor.CssCompressor(new StringReader(css.toString()));
	}

	/** Writes the compressed sheet; a line is broken after a rule once it passes linebreakpos chars. */
	public void compress(Writer out, int linebreakpos) throws IOException {
		compressor.compress(out, linebreakpos);
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public JPEGCodec() {
	}

	public static JPEGImageEncoder createJPEGEncoder(OutputStream outputStream) {
		return null;
	}
}

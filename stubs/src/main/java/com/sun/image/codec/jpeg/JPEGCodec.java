// Stand-in for the JPEG codec that JDK 7 removed (com.sun.image.codec.jpeg); it hands on to javax.imageio.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream outputStream) {
		return new JPEGImageEncoder(outputStream);
	}
}

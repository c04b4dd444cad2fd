// Stand-in for a class of the missing report engine, written from its callers.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;

public class JPEGImageEncoder {

	public JPEGImageEncoder() {
	}

	public void encode(BufferedImage bufferedImage) {
	}

	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage bufferedImage) {
		return null;
	}

	public void setJPEGEncodeParam(JPEGEncodeParam jPEGEncodeParam) {
	}
}

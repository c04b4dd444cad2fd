// Stand-in for a class of the missing report engine, written from its callers.
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

	public JPEGEncodeParam() {
	}

	public void setQuality(float f, boolean b) {
	}
}

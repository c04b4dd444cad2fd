// Stand-in for the JPEG codec that JDK 7 removed (com.sun.image.codec.jpeg); it hands on to javax.imageio.
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

	private float quality = 0.75f;

	/** quality from 0 to 1; the baseline flag is not used. */
	public void setQuality(float quality, boolean forceBaseline) {
		// In the JDK codec the flag limits the new quantization tables to baseline values.
		this.quality = quality;
	}

	public float getQuality() {
		return quality;
	}
}

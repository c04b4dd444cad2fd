// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Blob;

public class MirevoBlobBaseBytes extends Blob {

	public MirevoBlobBaseBytes() {
	}

	public MirevoBlobBaseBytes(byte[] bs) {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Clob;

public class MirevoClobBaseString extends Clob {

	public MirevoClobBaseString() {
	}

	public MirevoClobBaseString(String string) {
	}
}

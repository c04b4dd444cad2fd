// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Date;

public class MirevoDate extends Date {

	public MirevoDate() {
	}

	public MirevoDate(long l) {
	}

	public long getTime() {
		return 0;
	}
}

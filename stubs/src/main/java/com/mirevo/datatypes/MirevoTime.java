// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Time;

public class MirevoTime extends Time {

	public MirevoTime() {
	}

	public MirevoTime(long l) {
	}

	public long getTime() {
		return 0;
	}
}

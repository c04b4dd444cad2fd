// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Timestamp;

public class MirevoTimeStamp extends Timestamp {

	public MirevoTimeStamp() {
	}

	public MirevoTimeStamp(long l) {
	}

	public long getTime() {
		return 0;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Array;
import jet.dataservice.api.adapter.WDbValue;

public class MirevoArrayBaseObject extends Array {

	public MirevoArrayBaseObject() {
	}

	public MirevoArrayBaseObject(int i, WDbValue[] wDbValues) {
	}
}

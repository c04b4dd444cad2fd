// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util;

public class BinaryDataMap {

	public BinaryDataMap() {
	}

	public BitFormat createBinaryData(byte[] bs) {
		return null;
	}
}

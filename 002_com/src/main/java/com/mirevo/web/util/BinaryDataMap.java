/*
 * Stores byte arrays in the HashManager under IDs made from a hex text of their contents, and
 * reuses the entry when the same bytes come again.
 */
package com.mirevo.web.util;

/**
 * Keeps binary values (images and the like) under an ID made from their bytes, so a result can
 * send the ID and the bytes can be fetched by it.
 */
public class BinaryDataMap extends HashManager {

	public static class BinaryData implements Manageable {
		private ID id;
		private byte[] data;

		BinaryData(ID id, byte[] data) {
			this.id = id;
			this.data = data;
		}

		public ID getID() {
			return id;
		}
	}

	/** The same bytes give the same ID. */
	public BinaryData createBinaryData(byte[] bytes) {
		ID id = Tools.getUniqueID(new String[] { StringUtil.bytesToHexString(bytes) });
		BinaryData data = (BinaryData) super.get(id);
		// Only the first array passed for given content is stored; later calls with equal content
		// return that stored entry.
		if (data == null) {
			data = new BinaryData(id, bytes);
			super.put(data);
		}
		return data;
	}
}

/*
 * Reads one constant-pool entry of a Java class file; the tag byte decides whether a value or one
 * or two pool indices follow. Numeric and string constants are boxed into val, and references go
 * into ref0 and ref1. Typed getters unwrap these fields after load.
 */
package jet.universe;

import java.io.DataInputStream;
import java.io.IOException;

class cp_info {

	private int tag;

	int ref0, ref1;

	Object val;

	public final static int CONSTANT_Utf8 = 1;
	public final static int CONSTANT_Integer = 3;
	public final static int CONSTANT_Float = 4;
	public final static int CONSTANT_Long = 5;
	public final static int CONSTANT_Double = 6;
	public final static int CONSTANT_Class = 7;
	public final static int CONSTANT_String = 8;
	public final static int CONSTANT_Fieldref = 9;
	public final static int CONSTANT_Methodref = 10;
	public final static int CONSTANT_InterfaceMethodref = 11;
	public final static int CONSTANT_NameAndType = 12;

	public cp_info() {
	}

	/**
	 * Any tag outside the listed constants throws IOException. Utf8 uses readUTF, whose two-byte
	 * length prefix and modified UTF-8 match the class file layout.
	 */
	public void load(DataInputStream in) throws IOException {
		tag = in.readUnsignedByte();

		switch (tag) {
		case CONSTANT_Utf8:
			val = in.readUTF();
			break;
		case CONSTANT_Integer:
			val = new Integer(in.readInt());
			break;
		case CONSTANT_Float:
			val = new Float(in.readFloat());
			break;
		case CONSTANT_Long:
			val = new Long(in.readLong());
			break;
		case CONSTANT_Double:
			val = new Double(in.readDouble());
			break;

		case CONSTANT_Class:
		case CONSTANT_String:
			ref0 = in.readUnsignedShort();
			break;
		case CONSTANT_Fieldref:
		case CONSTANT_Methodref:
		case CONSTANT_InterfaceMethodref:
		case CONSTANT_NameAndType:
			ref0 = in.readUnsignedShort();
			ref1 = in.readUnsignedShort();
			break;
		default:
			throw new IOException("bad tag:" + tag);
		}
	}

	/**
	 * Each value getter casts val, so it works only on an entry loaded with the matching tag and
	 * throws ClassCastException otherwise.
	 */
	public int getInt() {
		return ((Integer) val).intValue();
	}

	public long getLong() {
		return ((Long) val).longValue();
	}

	public float getFloat() {
		return ((Float) val).floatValue();
	}

	public double getDouble() {
		return ((Double) val).doubleValue();
	}

	public int getIndex0() {
		return ref0;
	}

	public int getIndex1() {
		return ref1;
	}

	public String getUTF() {
		return (String) val;
	}

	public int getTag() {
		return tag;
	}
}

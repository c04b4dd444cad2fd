// Stand-in for a class of the missing report engine, written from its callers.
package util;

import java.io.UnsupportedEncodingException;
import jet.connect.DbChar;

public class ConvertDbChar {

	public ConvertDbChar() {
	}

	public static String getConvertedString(DbChar dbChar, String string) throws UnsupportedEncodingException {
		return null;
	}
}

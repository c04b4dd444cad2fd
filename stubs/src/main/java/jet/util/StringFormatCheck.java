// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class StringFormatCheck {

	public StringFormatCheck() {
	}

	public static int formatCount(String string) {
		return 0;
	}
}

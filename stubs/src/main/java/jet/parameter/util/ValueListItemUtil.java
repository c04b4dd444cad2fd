// Stand-in for a class of the missing report engine, written from its callers.
package jet.parameter.util;

import java.util.Locale;
import jet.parameter.UserInput;

public class ValueListItemUtil {

	public ValueListItemUtil() {
	}

	public static Locale getLocale(UserInput userInput) {
		return null;
	}
}

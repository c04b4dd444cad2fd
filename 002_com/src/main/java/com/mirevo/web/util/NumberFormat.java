// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util;

import java.math.RoundingMode;

public class NumberFormat {

	public NumberFormat() {
	}

	public String format(Object object) {
		return null;
	}

	public void setRoundingMode(RoundingMode roundingMode) {
	}
}

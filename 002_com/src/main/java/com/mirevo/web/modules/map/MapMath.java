// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map;

public class MapMath {

	public MapMath() {
	}

	public static boolean equals(double d, double d2) {
		return false;
	}
}

// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util;

import java.io.InputStream;
import java.util.Vector;

public class JProperties {

	public JProperties() {
	}

	public void clear() {
	}

	public Vector entrySet() {
		return null;
	}

	public Object get(String string) {
		return null;
	}

	public Object getJavaProperties() {
		return null;
	}

	public String getProperty(String string) {
		return null;
	}

	public String getProperty(String string, String string2) {
		return null;
	}

	public Vector keySet() {
		return null;
	}

	public void load(InputStream inputStream) {
	}

	public void put(String string, Object object) {
	}

	public void remove(String string) {
	}
}

// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

import java.util.List;
import java.util.Map;

public class RenderBuffer {

	public RenderBuffer() {
	}

	public RenderBuffer(int i) {
	}

	public RenderBuffer append(Object object) {
		return null;
	}

	public Object appendA(List list) {
		return null;
	}

	public RenderBuffer appendC(String string, Object object) {
		return null;
	}

	public void appendC(String string, String string2, String string3, String string4) {
	}

	public void appendC(String string, String string2, String string3, String string4, String string5) {
	}

	public RenderBuffer appendE(String string, Object object) {
		return null;
	}

	public RenderBuffer appendR(int i, int i2, int i3, int i4) {
		return null;
	}

	public Object appendR(int i, int i2, int i3, int i4, String string) {
		return null;
	}

	public Object appendU(Map map) {
		return null;
	}

	public void clear() {
	}

	public void delete(int i, int i2) {
	}

	public int length() {
		return 0;
	}
}

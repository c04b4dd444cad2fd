// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter.components;

public class MxN {

	public int m;

	public int n;

	public MxN() {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package chart.util;

import java.util.List;

public class ChartHtmlInfo {

	public ChartHtmlInfo() {
	}

	public List getDHtmlInfo() {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package chart.properties;

import java.util.List;

public class ChartMessageProperties {

	public ChartMessageProperties() {
	}

	public List getMessage() {
		return null;
	}
}

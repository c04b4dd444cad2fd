// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import java.util.Vector;

public class SubReportLinks {

	public Vector links;

	public SubReportLinks() {
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

public class RptSetIdGenerator {

	public RptSetIdGenerator() {
	}

	public static String getRptSetId() {
		return null;
	}
}

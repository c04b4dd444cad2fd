// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

public class RptSetIdGenerator {

	public RptSetIdGenerator() {
	}

	private static final java.util.concurrent.atomic.AtomicLong next = new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis());

	/** A new report set id, unique in this server. */
	public static String getRptSetId() {
		return "rs" + Long.toHexString(next.incrementAndGet());
	}
}

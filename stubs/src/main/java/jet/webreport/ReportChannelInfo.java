// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

public interface ReportChannelInfo {

	default String getChannelID() {
		return null;
	}

	default boolean isExpired() {
		return false;
	}
}

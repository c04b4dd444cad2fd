// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

// The link of an object: where a click on it goes.
public class SimpleLinkValue {

	private final NormalLinkValue normal;

	public SimpleLinkValue() {
		this(null);
	}

	public SimpleLinkValue(NormalLinkValue normal) {
		this.normal = normal;
	}

	public ToReportValue getLinkToRptValue() {
		return normal instanceof ToReportValue ? (ToReportValue) normal : null;
	}

	public ToURLValue getLinkToURLValue() {
		return normal instanceof ToURLValue ? (ToURLValue) normal : null;
	}

	public MasterDetailLinkValue getMasterDetailLinkValue() {
		return null;
	}

	public NormalLinkValue getNormalLinkValue() {
		return normal;
	}

	public boolean isMasterDetailLinkEmpty() {
		return true;
	}

	public boolean isNormalLinkEmpty() {
		return normal == null;
	}
}

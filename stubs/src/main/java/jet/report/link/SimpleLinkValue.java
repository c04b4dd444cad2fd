// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

public class SimpleLinkValue {

	public SimpleLinkValue() {
	}

	public ToReportValue getLinkToRptValue() {
		return null;
	}

	public ToURLValue getLinkToURLValue() {
		return null;
	}

	public MasterDetailLinkValue getMasterDetailLinkValue() {
		return null;
	}

	public NormalLinkValue getNormalLinkValue() {
		return null;
	}

	public boolean isMasterDetailLinkEmpty() {
		return false;
	}

	public boolean isNormalLinkEmpty() {
		return false;
	}
}

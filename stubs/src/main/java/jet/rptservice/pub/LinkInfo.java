// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.List;
import jet.report.JetRptObject;
import jet.reportset.JetRptReportSet;

// The link of a clicked object to the report it opens.
public class LinkInfo {

	private JetRptObject source;

	public LinkInfo() {
	}

	public LinkInfo(JetRptObject jetRptObject) {
		source = jetRptObject;
	}

	public List getParamLinks() {
		return null;
	}

	public Object getParentComponentName() {
		return null;
	}

	public Object getPropertyTransmission() {
		return null;
	}

	public String getRptName(JetRptReportSet jetRptReportSet) {
		return null;
	}

	public Object getRptSetName() {
		return null;
	}

	// The conditions the link puts on a component of the target.
	public List getSubLinks(String string) {
		List links = new java.util.ArrayList();
		Object link = source instanceof jet.report.link.Linkable ? ((jet.report.link.Linkable) source).getSimpleLinkValue() : null;
		jet.report.link.ToReportValue to = link == null ? null : ((jet.report.link.SimpleLinkValue) link).getLinkToRptValue();
		for (Object c : to == null || to.getTargetConditions() == null ? new java.util.ArrayList() : to.getTargetConditions())
			if (((jet.report.JetRptSubLinkContainer) c).targetCompInst.get().contains(string))
				links.addAll(((jet.report.JetRptSubLinkContainer) c).getSubLinks());
		return links;
	}

	public String getViewName(JetRptReportSet jetRptReportSet) {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import java.util.List;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.link.URLPattern;

public class JetLink extends JetProperty {

	public JetLink() {
	}

	public <R> R getFileName() {
		return null;
	}

	public SubReportLinks getLink() {
		return null;
	}

	public int getLinkType() {
		return 0;
	}

	public JetObject getParent() {
		return null;
	}

	public String getRptInstName() {
		return null;
	}

	public List getURLBLColumnNames() {
		return null;
	}

	public List<URLPattern> getURLPatternList() {
		return null;
	}

	public void setURLPatternList(List<URLPattern> list) {
	}
}

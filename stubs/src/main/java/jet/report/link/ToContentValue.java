// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

import java.util.List;
import jet.controls.QueryInfoImpl;
import jet.icontrols.PropValueInfo;
import jet.icontrols.QueryInfo;

public class ToContentValue extends NormalLinkValue {

	public ToContentValue() {
	}

	public List getParameterLinks() {
		return null;
	}

	public List getTargetConditions() {
		return null;
	}

	public String getTargetContent() {
		return null;
	}

	public PropValueInfo getTargetContentType() {
		return null;
	}

	public PropValueInfo getTargetFileName() {
		return null;
	}

	public QueryInfo getTargetQueryInfo() {
		return null;
	}

	public void setLinkedContent(QueryInfoImpl queryInfoImpl, PropValueInfo propValueInfo, PropValueInfo propValueInfo2, String string) {
	}

	public void setParameterLinks(List list) {
	}

	public void setTargetConditions(List list) {
	}
}

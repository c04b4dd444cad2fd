// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

import java.util.List;
import jet.controls.QueryInfoImpl;
import jet.icontrols.PropValueInfo;
import jet.icontrols.QueryInfo;

// A link to a content: the rows of a query (its data source, query or business view), the file name and
// content type they come as, and the parameters and conditions the link hands on.
public class ToContentValue extends NormalLinkValue {

	private List parameterLinks, targetConditions;

	private QueryInfo query;

	private PropValueInfo fileName, contentType;

	private String content;

	public ToContentValue() {
		type = 6;
	}

	public List getParameterLinks() {
		return parameterLinks;
	}

	public List getTargetConditions() {
		return targetConditions;
	}

	public String getTargetContent() {
		return content;
	}

	public PropValueInfo getTargetContentType() {
		return contentType;
	}

	public PropValueInfo getTargetFileName() {
		return fileName;
	}

	public QueryInfo getTargetQueryInfo() {
		return query;
	}

	public void setLinkedContent(QueryInfoImpl queryInfoImpl, PropValueInfo propValueInfo, PropValueInfo propValueInfo2, String string) {
		query = queryInfoImpl;
		fileName = propValueInfo;
		contentType = propValueInfo2;
		content = string;
	}

	public void setParameterLinks(List list) {
		parameterLinks = list;
	}

	public void setTargetConditions(List list) {
		targetConditions = list;
	}
}

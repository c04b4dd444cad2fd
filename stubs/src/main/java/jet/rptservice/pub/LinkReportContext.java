// Stand-in for a class of the missing report engine, written from its callers.
// What a linked report shows: the rows of a component meeting the link's conditions with the values of
// the clicked row.
package jet.rptservice.pub;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.universe.JetUUniverse;

public class LinkReportContext extends LinkToReportContext {

	private LinkInfo link;

	private List values;

	public LinkReportContext() {
	}

	public LinkReportContext(LinkInfo linkInfo, List list, Hashtable hashtable, JetUUniverse jetUUniverse) {
		this(linkInfo, list, (Map) hashtable, jetUUniverse, false);
	}

	public LinkReportContext(LinkInfo linkInfo, List list, Map map, JetUUniverse jetUUniverse, boolean b) {
		link = linkInfo;
		values = list;
	}

	// A component's column of each condition equal to the clicked row's value of the condition's column
	// (null without a condition on the component or a value).
	public jet.dataengine.api.expression.IExpression getCondition(String component) {
		jet.dataengine.api.expression.IExpression c = null;
		for (Object l : link == null ? new java.util.ArrayList() : link.getSubLinks(component)) {
			jet.report.JetRptSubLink sub = (jet.report.JetRptSubLink) l;
			if (sub.getOperator() != null && !"=".equals(sub.getOperator()) && !"EQUALS".equalsIgnoreCase(sub.getOperator()))
				throw new IllegalArgumentException("Unsupported link operator " + sub.getOperator());
			for (Object v : values == null ? new java.util.ArrayList() : values) {
				jet.util.DbValueComparer value = (jet.util.DbValueComparer) v;
				if (value.columnName != null && value.columnName.equalsIgnoreCase(sub.mainColumn.get()))
					c = jet.dataengine.api.expression.RowConditions.and(c,
							jet.dataengine.api.expression.RowConditions.equalTo(sub.blSubColumn.get(), value.value.toString()));
			}
		}
		return c;
	}
}

// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.dom;

import java.util.Collection;
import java.util.List;
import jet.report.JetRptSection;

public class FilterChildrenByUplevel {

	public FilterChildrenByUplevel() {
	}

	public static Collection<? extends Object> Filter(JetRptSection jetRptSection, List list, int i) {
		return null;
	}
}

// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.util.inspectortree;

import com.mirevo.web.modules.component.service.util.IElementNodeCreatorImpl;
import jet.reportset.JetRptReportSet;

public class ElementTreeNodeBuilderImpl {

	public ElementTreeNodeBuilderImpl() {
	}

	public ElementTreeNodeBuilderImpl(JetRptReportSet jetRptReportSet, IElementNodeCreatorImpl iElementNodeCreatorImpl) {
	}

	public Object getElementTreeNode() {
		return null;
	}
}

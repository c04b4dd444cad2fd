// Stand-in for a class of the missing report engine, written from its callers.
// A page of a report: its paper, orientation, margins, what it is used for (0 cover, 1 content,
// 2 back page) and its page header and footer panels.
package jet.report;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Collection;

import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetUnitNumber;

import com.mirevo.web.beans.PageTypes;

public class JetRptPagePanel extends JetRptObject implements JetContainable {

	public JetUnitNumber topmargin = new JetUnitNumber(this, "TopMargin");

	public JetUnitNumber bottommargin = new JetUnitNumber(this, "BottomMargin");

	public JetUnitNumber leftmargin = new JetUnitNumber(this, "LeftMargin");

	public JetUnitNumber rightmargin = new JetUnitNumber(this, "RightMargin");

	public JetRptChoice pageType = new JetRptChoice(this, "PageType", Unit.getPaperNames(), 0);

	public JetRptChoice pageOrient = new JetRptChoice(this, "Orientation", PageTypes.ORIENTNAMES(), 0);

	public JetEnumeration pageUsage = new JetEnumeration(this, "PageUsage", 0);

	// A content page on letter paper until told otherwise.
	public JetRptPagePanel() {
		pageUsage.set(Integer.valueOf(1));
		pageType.set("na-letter");
	}

	public Collection<? extends Object> getFooters() {
		return byClass(JetRptPageFooterPanel.class);
	}

	public Collection<? extends Object> getHeaders() {
		return byClass(JetRptPageHeaderPanel.class);
	}

	// The page less its margins.
	public int getUnitPageHeight() {
		return height.getUnit() - topmargin.getUnit() - bottommargin.getUnit();
	}

	public int getUnitPageWidth() {
		return width.getUnit() - leftmargin.getUnit() - rightmargin.getUnit();
	}

	private Collection byClass(Class c) {
		Collection r = new ArrayList();
		for (Object o : getChildren())
			if (c.isInstance(o))
				r.add(o);
		return r;
	}
}

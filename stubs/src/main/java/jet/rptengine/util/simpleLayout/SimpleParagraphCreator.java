// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine.util.simpleLayout;

import jet.report.paragraph.build.JetRptParagraph;

public class SimpleParagraphCreator {

	public SimpleParagraphCreator() {
	}

	public int getParagraphHeight() {
		return 0;
	}

	public void setParagraphTemplate(JetRptParagraph jetRptParagraph) {
	}

	public void setParagraphWidth(int i) {
	}
}

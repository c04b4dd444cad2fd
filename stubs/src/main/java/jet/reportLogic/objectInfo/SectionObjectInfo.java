// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

public class SectionObjectInfo {

	public SectionObjectInfo() {
	}

	public void addChild(Object object) {
	}

	public void addFooterInfo(FooterInfo footerInfo) {
	}

	public void addHeaderInfo(HeaderInfo headerInfo) {
	}

	public void addPageFooterInfo(FooterInfo footerInfo) {
	}

	public void addPageHeaderInfo(HeaderInfo headerInfo) {
	}

	public void setAlignSummaryVertically(boolean b) {
	}

	public void setClearCurStyle(boolean b) {
	}

	public void setHeight(int i) {
	}

	public void setHorizontal(boolean b) {
	}

	public void setStyle(String string) {
	}

	public void setStyleInherit(boolean b) {
	}

	public void setWidth(int i) {
	}
}

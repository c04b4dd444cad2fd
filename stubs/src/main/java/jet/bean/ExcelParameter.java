// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

public class ExcelParameter {

	public ExcelParameter() {
	}

	public void setBiff8(boolean b) {
	}

	public void setFileFormat(int i) {
	}

	public void setNewExcelLayout(boolean b) {
	}

	public void setParam(int i) {
	}

	public void setPrintGridlinesAble(boolean b) {
	}

	public void setPrintPageHeaderAndFooter(String string, String string2) {
	}

	public void setShareLable(boolean b) {
	}

	public void setWordWrapType(int i) {
	}
}

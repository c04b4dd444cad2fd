// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

public class TextParameter {

	char delimiter = ',';

	boolean quote;

	public TextParameter() {
	}

	public void setCompress(boolean b) {
	}

	public void setDelimiter(char c) {
		delimiter = c;
	}

	public void setForWinExport(boolean b) {
	}

	public void setHasHeadFoot(boolean b) {
	}

	public void setNormalTextFile(boolean b) {
	}

	public void setRepeat(boolean b) {
	}

	public void setResolution(int i) {
	}

	public void setUDCHHeight(int i) {
	}

	public void setUDCHWidth(int i) {
	}

	public void setUseQuoteMark(boolean b) {
		quote = b;
	}
}

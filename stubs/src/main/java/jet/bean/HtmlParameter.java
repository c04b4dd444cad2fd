// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

import java.util.Properties;

/**
 * Only the multi-file flag is kept in this stub; the engine's class applies the other settings
 * too.
 */
public class HtmlParameter {

	boolean multiFiles;

	public HtmlParameter() {
	}

	public void setBrowserType(int i) {
	}

	public void setDhtml(boolean b) {
	}

	public void setEmbededCSS(boolean b) {
	}

	public void setExportImageType(int i) {
	}

	public void setExportPageNumberList(int[] is) {
	}

	public void setExportPageNumberRange(int[][] is) {
	}

	public void setHasHyperlink(boolean b) {
	}

	public void setHasPageNumber(boolean b) {
	}

	public void setIsAbsoluteFontSize(boolean b) {
	}

	public void setIsExportAppletChart(boolean b) {
	}

	public void setIsExportToMultiFiles(boolean b) {
		multiFiles = b;
	}

	public void setIsIncludeDrillDownFile(boolean b) {
	}

	public void setIsNoMargin(boolean b) {
	}

	public void setIsTableFormatHtml(boolean b) {
	}

	public void setNLSProperties(Properties properties) {
	}

	public void setOverflowType(int i) {
	}

	public void setResolution(int i) {
	}

	public void setTitle(String string) {
	}

	public void setUseExtenalCSSValue(boolean b) {
	}

	public void setUseHtmlTable(boolean b) {
	}

	public void setUseScope(boolean b) {
	}
}
